package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.annotations.components.EditorPopupMenu;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.ContentPane;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.edit.TextEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Editing overlay for a free text annotation; grows the annotation rectangle to fit the typed
 * text, then commits the change as an undoable edit.
 */
public class AnnotationTextEditor extends AnnotationOverlay {
	boolean edited = false;

	public AnnotationTextEditor(AnnotationComponent2 pageComponent) {
		super(pageComponent);
		addFocusListener(this);
	}

	public void setEdited(boolean bEdited) {
		edited = bEdited;
	}

	@Override
	public void updateLayout() {
		// second pass works from the bounds set by the first
		layoutBounds();
		layoutBounds();
	}

	private void layoutBounds() {

		if (getPageComponent().getPage() == null)
			return;
		double zoom = getPageComponent().getZoom();

		double fheight = 0;
		double fwidth = 0;

		// Preferred size is in screen pixels, so dividing by zoom gives page units; at zoom 2.0 a
		// 300 pixel wide editor needs a 150 unit wide rectangle.
		fheight= getPreferredSize().getHeight()/zoom;
		fwidth = getPreferredSize().getWidth()/zoom;


		// When page plus viewer rotation is 90 or 270, screen width runs along the page's vertical
		// axis, so width and height swap.
		if (ObjectUtils.normalizeRotation(getPageComponent().getPage().getPageRotation() + getPageComponent().getViewer().getRotation()) % 180 != 0) {
			fheight= getPreferredSize().getWidth()/zoom;
			fwidth = getPreferredSize().getHeight()/zoom;
		}
		// The border line is drawn on both sides, so twice its width is added; a 1.5 line width
		// adds 3 units in each direction.
		fheight+=2*getAnnotation().getComponentLineWidth();
		fwidth += 2*getAnnotation().getComponentLineWidth();
		Rectangle2D rect = getAnnotation().getRectangle();
		int rotation = ObjectUtils.normalizeRotation(getAnnotation().getRotate());
		double x, y, w, h;


		// The rectangle grows away from the corner that stays fixed on screen for each annotation
		// rotation.
		if (rotation == 0){
			x = rect.getX();
			y = rect.getY();
			h = fheight;
			//don't flow off screen
			w = Math.min(fwidth, getPageComponent().getPage().getDisplayWidth()-getAnnotation().getRectangle().getMinX());
		}
		else if (rotation == 180){
			//grow up and left
			x = rect.getX() - (fwidth - rect.getWidth());
			y = rect.getY() - (fheight - rect.getHeight());
			w = fwidth;
			h = fheight;
			// If growing left would push x below zero, the original rectangle is kept instead of
			// being clipped.
			if (x < 0){
				x = rect.getX();
				w = rect.getWidth();
			}
		}
		else if (rotation == 270){
			//grow left
			x = rect.getX() - (fwidth - rect.getWidth());
			y = rect.getY();
			w = fwidth;
			//don't flow off screen
			h = Math.min(fheight, getPageComponent().getPage().getDisplayHeight()-getAnnotation().getRectangle().getMinY());
		}
		else {
			x = rect.getX();
			y = rect.getY() - (fheight - rect.getHeight());
			w = fwidth;
			h = fheight;
			// Same fallback as the 180 case, applied to the vertical axis.
			if (y < 0){
				y = rect.getY();
				h = rect.getHeight();
			}
		}
		// The rectangle is set before the refresh so the component is resized from it;
		// updateBounds then reads that new size.
		getAnnotation().setRectangle(x, y, w, h);
		this.getPageComponent().refresh();

		this.updateBounds();
	}




	@Override
	public void setVisible(boolean b) {

		// Only hiding is honored here; showing the editor has to go through setVisibleInternal.
		if (!b) {
			setVisibleInternal(false);
		}
	}

	public void setVisibleInternal(boolean b) {
		super.setVisible(b);
	}

	@Override
	public void updateBounds() {
		double zoom = getPageComponent().getZoom();
		double w = getAnnotation().getComponentLineWidth();
		w = w*zoom;
		int r = (int)Math.round(w);
		// The overlay is inset by the rounded line width on the top and left, and by about twice
		// that overall so it stays inside the border. At line width 1 and zoom 1.5 that gives r =
		// 2 and padding = 4.
		int padding = (int)Math.floor(2*w) + 1;

		Dimension dim = new Dimension(getPageComponent().getWidth() - padding, getPageComponent().getHeight() - padding);
		// the editor lies in the annotation's component, or beside it in the page view (a typewriter's)
		Point at = getParent() == getPageComponent() ? new Point() : getPageComponent().getLocation();
		setLocation(at.x + r, at.y + r);
		setSize(dim);
	}

	
	@Override
	public void commit() {
		// Returns early when not editing, so a second commit, such as one from losing focus after
		// the first commit, does nothing.
		if (!isEditing())
		return;			
			
		setEditingEnabled(false);
		setCommitting(true);
		endEdit(); 
		
		String str = getText();
		
		try {
			TextEdit mc = new TextEdit(getAnnotation(), str, this.initialText, this.initialAttributes);

			mc.setDescription(MessageFormat.format(LocalizedStrings.getString("ChangeAnnotation"), getAnnotation().getTypeName()));

			
			// A marked edit, or the annotation's first text, is applied here, other changes below.
			// Only marked edits are sent through the annotation manager and clear the
			// selection.
			if (edited == true || (ObjectUtils.isNull((Object) getAnnotation().getTextValue()))) {
				mc.execute();
				if (edited == true) {
					( (AnnotationManager)getPageComponent().getViewer().getAnnotationManager() ).execute(mc);
					getPageComponent().getViewer().getAnnotationManager().clearSelection();
					edited = false;
				}
			} else {
				//apply the text change and record it for undo
				if (str != null && ! str.equals(initialText)) {
					((PDFNotesBean) getPageComponent().getViewer()).getUndoManager().execute(mc);
				}
			}

		} catch (PDFException e) {
			e.printStackTrace();
		}
		//take focus away from the editor		
		ContentPane vf = (ContentPane) getPageComponent().getViewer().getRootPane().getContentPane();
		vf.grabFocus();
		
		setVisible(false);			
		getPageComponent().getAnnotation().setSelected(true);
		getPageComponent().repaint();
	}

	@Override
	public SimpleAttributeSet getTextAttributes() {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		AnnotationComponent2 comp = getPageComponent();
		FreeTextAnnotation ant = (FreeTextAnnotation) comp.getAnnotation();

		FontSpec fs = ant.getFontSpec();
		StyleConstants.setFontFamily(attributes, fs.getFamily());
		TextStyles.setFontSize(attributes, fs.getSize());
		StyleConstants.setBold(attributes, fs.isBold());
		StyleConstants.setItalic(attributes, fs.isItalic());
		StyleConstants.setStrikeThrough(attributes, ant.isStrikeThrough());
		StyleConstants.setUnderline(attributes, ant.isUnderlined());
		StyleConstants.setForeground(attributes, ant.getTextColor());

		// Bidi level 0 sets left-to-right as the base direction for the edited text.
		StyleConstants.setBidiLevel(attributes, 0);

		return attributes;
	}
	
	@Override
	public void scrollRectToVisible(Rectangle rect) {
		//only scroll if the annotation editor is visible
		if (isVisible())
			super.scrollRectToVisible(rect);
	}
	

	private float opacity = 1f;

	/** Starts editing the text loaded into the editor. */
	public void prepareEditing() {
		prepare();
	}

	/** Lays the text out again and repaints it, after the zoom or the annotation changed. */
	public void refresh() {
		invalidateViews();
		revalidate();
		repaint();
	}

	/** Gives the whole text the annotation's font, size, styles and colour again. */
	public void refreshFont() {
		applyAttributes(getTextAttributes());
	}

	/** Shows the copy, cut and paste menu at the mouse position; copy and cut need a selection. */
	public void showPopupMenu(MouseEvent e) {
		EditorPopupMenu menu = new EditorPopupMenu(this);
		boolean selected = !ObjectUtils.isNullOrEmpty((Object) getSelectedText());
		menu.getCopyItem().setEnabled(selected);
		menu.getCutItem().setEnabled(selected);
		menu.show(this, e.getX(), e.getY());
	}

	/** The text is painted with the annotation's opacity (0 transparent to 1 opaque). */
	public void setOpacity(float opacity) {
		this.opacity = opacity;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, Math.min(1f, opacity))));
		super.paintComponent(g2);
		g2.dispose();
	}

	/** Starts editing the text as it stands (the caret where it was put) and takes the focus. */
	public void activate() {
		if (!isEditing())
			prepare();
		requestFocusInWindow();
	}

	/** The same as refresh. */
	public void refreshDisplay() {
		refresh();
	}

	/** Gives the annotation and the edited text the font size. */
	public void applyFontSize(float size) {
		getAnnotation().setFontSize(size);
		refreshFont();
		refresh();
	}

	/** The same as setOpacity. */
	public void applyOpacity(float opacity) {
		setOpacity(opacity);
	}

	/** The same as commit: the typed text goes to the annotation. */
	public void commitEdit() {
		commit();
	}

	/** Places the pane over the text box again and lays the text out. */
	public void relayout() {
		updateBounds();
		refresh();
	}

	/** The same as refreshFont: the text takes the annotation's font, size, styles and colour. */
	public void applyAnnotationStyle() {
		refreshFont();
	}

	/** Takes the keyboard focus for typing. */
	public void requestEditFocus() {
		requestFocusInWindow();
	}
}
