/*
 * Shows a free-text annotation as a page component that can be resized by dragging handles and
 * edited in place. Text is typed into an AnnotationTextEditor, which is created on first use and
 * added as a child component. A double-click opens the editor, except on a reply annotation, where
 * it shows the popup of the annotation being replied to. While the editor is active, painting uses
 * the annotation's appearance painter instead of its normal paint. The properties dialog ends any
 * editing before it opens.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;
import com.solvalio.pdf.render.RenderHintKeys;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.RenderSupport;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.controls.AnnotationTextEditor;
import com.solvalio.pdfNotes.settings.FreeTextTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public class ConstrainedTool extends NoteAnnotation implements AnnotationTool,
		ResizableAnnotation, PropertiesTool, PopupOwner {
	/**
	 * Stays null until getEditor first runs; applyBounds reads this field directly so that a
	 * resize does not create an editor.
	 */
	private AnnotationTextEditor editor;
	private AnnotationHandleController helper;

	/**
	 * Flag indicate whether the annotation is autosize or not
	 */
	private boolean autoSize = false;

	public ConstrainedTool(FreeTextAnnotation note, Point2D frameSize,
			PDFViewerBean view) {
		super(note, frameSize, view);

		// The helper wires the drag listeners and adds both the corner resize handles and the
		// midpoint handles; setSelected later shows or hides them.
		helper = new AnnotationHandleController(this, view);
		helper.attachListeners();
		addMouseListener(this); // a double-click opens the editor
		helper.addResizeHandles();
		helper.addMidpointHandles();
	}

	@Override
	public void setSelected(boolean selected) {
		// Handles are visible only while the component is selected.
		helper.setHandlesVisible(selected);
		super.setSelected(selected);
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean,
			PageViewPanel pageView) {

		// Works on a copy of the annotation
		Annotation2 pdfAnnot = getAnnotation().createCopy();

		// A failed copy gives null; otherwise the copy sits at the origin, scaled by the bean's
		// percentage zoom, e.g. 150 becomes 1.5.
		if (pdfAnnot != null) {

			ConstrainedTool tempComp = new ConstrainedTool(
					(FreeTextAnnotation) pdfAnnot, new Point2D.Double(0, 0),
					viewer);
			tempComp.setScale(notesBean.getScale2D() / 100d);

			return tempComp;
		}

		return null;
	}

	@Override
	public void relocate(int x, int y) {
		moveTo(x, y);
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		// In auto-size mode the width is 300 and the height is twice the font size plus both
		// borders, both times the scale. For example, font 12 and border 1 give minH (12+2)*2 =
		// 28, and at scale 1.5 the result is 450 by 42.
		if (autoSize) {
			int minH = (int) ((ContentFreeTextTools.getFontSize() + ContentFreeTextTools
					.getBorderWidth() * 2) * 2);
			return new Dimension((int) (getScale() * 300), (int) (getScale() * minH));
		} else
			return FreeTextTool.getMinimumAnnotSize();

	}

	@Override
	public int showProperties(Window parent, boolean offerDelete) {

		return showPropertiesDialog(parent, offerDelete, autoSize);
	}

	/**
	 * @param autoSize
	 *            the autoSize to set
	 */
	
	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean offerDelete, boolean autoOpen) {
		// Typed text is committed before the dialog reads the annotation; if stopping fails, the
		// error is logged and the dialog still opens.
		if (getEditor().isEditing()) {
			try {
				getEditor().stopEditing();
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}

		FreeTextDialog dia = new FreeTextDialog();

		PDFPage page = (PDFPage) getPage();
		// Page index 0 is used when the component has no page.
		int pageIndex = 0;
		if (page != null) {
			pageIndex = page.getPageIndex();
		}
		// With autoOpen the title is just the localized "Properties"; otherwise it is the text-box
		// label followed by " - " and the annotation-properties label.
		return dia.editAnnotation(parent, viewer, pageIndex, offerDelete,
				(FreeTextAnnotation) annotation, getEditor(), autoOpen,
				(autoOpen ? LocalizedStrings.get("Properties") :
					new StringBuilder(String.valueOf(ColorSpaces.strings.get("TextBox"))) //$NON-NLS-1$
					.append(" - ") //$NON-NLS-1$
					.append(LocalizedStrings.get("AnnotationProperties")).toString())); //$NON-NLS-1$
	}

	@Override
	public boolean handleDrag(int handleIndex, Point2D anchor, Point2D pressed,
			Point2D dragged) {
		// Dragging handle 0 on a borderless annotation first gives it a one-unit border.
		if (handleIndex == 0
				&& getAnnotation().getBorderWidth() == 0) {
			getAnnotation().setBorderWidth(1); // the default border
		}

		// The new bounds are the rectangle spanned by the anchor and the drag point, so dragging
		// past the anchor flips sides. For example, anchor (100,50) and drag (40,80) give x 40, y
		// 50, w 60, h 30, applied at the viewer zoom as a fraction.
		if (handleIndex == 0
				|| handleIndex == 1) {
			int x = (int) Math.min(anchor.getX(), dragged.getX());
			int y = (int) Math.min(anchor.getY(), dragged.getY());
			int w = (int) Math.abs(dragged.getX() - anchor.getX());
			int h = (int) Math.abs(dragged.getY() - anchor.getY());
			applyBoundsScaled(x, y, w, h, viewer.getScale2D() / 100D);
		} else if (handleIndex == 3) {
			viewer.getAnnotationManager().selectAnnotationComponent(this);
			openEditor();
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a left double-click counts here, and not one coming from the editor, which forwards
		// its mouse events to this listener.
		if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1
				&& e.getSource() != getEditor()) {
			if (annotation.getIRTAnnotation() != null) {
				showPopup(e.getX(), e.getY());
				return;
			}
			// The editor opens only when the document's permissions allow editing this annotation.
			if (PermissionChecks.canEditAnnotation(annotation, viewer
					.getDocument())) {
				openEditor();
				Point point = SwingUtilities.convertPoint(this, e.getPoint(),
						getEditor());
				// The click point is mapped into editor coordinates to place the caret; -1 (no
				// text position) falls back to the start.
				int caretPos = getEditor().viewToModel(point);
				if (caretPos == -1) {
					caretPos = 0;
				}
				getEditor().setCaretPosition(caretPos);
				getEditor().activate();
			}
		} else {
			// Every other click keeps the superclass behaviour.
			super.mouseClicked(e);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A popup trigger on the editor shows the editor's own menu, but only when ScaleProvider
		// is not installed on it.
		if (e.getSource() == getEditor() && e.isPopupTrigger()) {
			if (ScaleProvider.isInstalled(getEditor())) {
				return;
			}
			getEditor().showPopupMenu(e);
		} else if (getEditor().isEditing()) {

			// While editing, presses are consumed so the superclass drag and selection handling
			// does not run.
			e.consume();
		} else {
			super.mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Popup triggers fire on press on some platforms and on release on others, so this mirrors
		// mousePressed.
		if (e.getSource() == getEditor() && e.isPopupTrigger()) {
			if (ScaleProvider.isInstalled(getEditor())) {
				return;
			}
			getEditor().showPopupMenu(e);
		} else {
			super.mouseReleased(e);
		}
	}

	@Override
	public void showPopup(int x, int y) {
		// Nothing happens unless the reply target's component is an AnnotationComponent2.
		if (annotation.getIRTAnnotation() != null
				&& annotation.getIRTAnnotation().getComponent() instanceof AnnotationComponent2) {
			((AnnotationComponent2) annotation.getIRTAnnotation()
					.getComponent()).showPopup(this, x, y);
		}
	}

	protected void openEditor() {
		AnnotationOverlay edit = getEditor();
		// The editor is added as a child only once.
		if (edit.getParent() == null) {
			add(edit);
		}

		// Contents are loaded before prepare so the editor is set up with the current text.
		loadContents();
		edit.prepare();

		// Reset rotation to zero while editing
		if (getAnnotation().getRotation() % 360 != 0) {
			getAnnotation().setRotation(0);
			refreshLayout();
		}

		// After it is made visible, the editor takes focus and selects all of its contents.
		getEditor().setVisibleInternal(true);
		edit.grabFocus();
		edit.selectContents();
	}

	@Override
	public void loadContents() {
		FreeTextAnnotation ann = (FreeTextAnnotation) getAnnotation();
		// The rich contents have CRLF line ends turned into LF; empty or missing contents give the
		// editor null text.
		String text = ObjectUtils.toStringOrNull((Object) ann.getRichContents());
		String xml = null;
		if (text != null && text.length() > 0) {
			xml = text.replaceAll("\r\n", "\n"); //$NON-NLS-1$//$NON-NLS-2$
		}

		AnnotationOverlay edit = getEditor();
		edit.setAnnotation(ann);
		edit.setText(xml);
	}

	@Override
	public void setScale(double level) {
		super.setScale(level);
		// The editor is refreshed after the scale changes so its display follows the new zoom.
		getEditor().refreshDisplay();
	}

	@Override
	public void refreshLayout() {
		// After the superclass layout, the appearance is refreshed too.
		super.refreshLayout();
		refreshAppearance();
	}

	@Override
	public void applyBounds(Rectangle newBounds) {
		super.applyBounds(newBounds);
		if (editor != null && editor.isEditing()) {
			editor.refreshDisplay();
		}
	}

	@Override
	public AnnotationTextEditor getEditor() {
		// The editor is created lazily; this component listens to its mouse events, and it gets
		// ScaleProvider installed.
		if (editor == null) {
			editor = new AnnotationTextEditor(this);
			editor.addMouseListener(this);
			addEditorComponent(editor);
			ScaleProvider.install(editor, true, false, true);
		}
		return editor;
	}

	@Override
	public void paint(Graphics g) {
		// Hints are set on a copy so they do not leak into the caller's graphics.
		final Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		if (RenderSupport.isHighQualityEnabled()) {
			g2d.setRenderingHint(RenderHintKeys.KEY_HIGH_QUALITY,
					RenderHintKeys.VALUE_HIGH_QUALITY);
		}

		// The saved transform is restored before the selection or border is painted, so those draw
		// in untransformed component coordinates.
		AffineTransform current = g2d.getTransform();
		g2d.transform(getAnnotationTransform());
		g2d.translate(offsetX, offsetY);
		if (!getEditor().isEditing()) {
			annotation.paint(g2d);
		} else {
			paintAnnotation(g2d);
		}
		g2d.setTransform(current);

		// A selected component gets the selection frame; otherwise it gets its border, each on a
		// fresh graphics copy.
		if (isSelected()) {
			paintSelection((Graphics2D) g.create());
		} else {
			paintBorder(g.create());
		}

		// Children are painted last, so the editor and handles sit on top of the annotation.
		paintChildren(g);
	}

	public void paintAnnotation(Graphics2D g2d) {
		try {
			((FreeTextAnnotation) getAnnotation()).paintAppearance(g2d);
		} catch (PDFException e) {
			// If appearance painting fails, the error is logged and nothing is drawn for the
			// annotation.
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected void refreshContent() {
		super.refreshContent();
	}

	@Override
	public int getShowOption() {
		return FreeTextTool.getShowOption();
	}

	@Override
	public void setFontSize(float size) {
		// The font size is applied through the editor, which is created if needed.
		getEditor().applyFontSize(size);
	}
}
