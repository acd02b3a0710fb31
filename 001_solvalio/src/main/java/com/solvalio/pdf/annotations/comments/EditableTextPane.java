/*
 * Provides the base Swing editor pane for typing text into annotations and form fields drawn on a
 * PDF page. A subclass builds it with its page component and may set the text mode and popup
 * level; it then calls setupEditor, which installs the editor kit whose document the rest of the
 * class casts to FontRunDocument. setText and getText convert between the stored editor content
 * and plain or styled text according to the text mode. Edits flow through an optional document
 * listener that marks the pane modified, reselects fonts and defers onTextChanged to the event
 * thread. The attribute helpers push styling to the selection or the whole document, and also to
 * the typing attributes.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.annotations.components.EditorHost;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.resources.cache.PdfFont;
import com.solvalio.pdf.resources.cache.SizedFont;
import com.solvalio.pdf.annotations.components.EditorPopupMenu;
import com.solvalio.pdf.pageview.PageViewComponent;
import javax.swing.text.DefaultHighlighter;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ThemeUtil;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;
import javax.swing.text.View;

public abstract class EditableTextPane extends JEditorPane implements MouseListener, ActionListener, EditorHost {

	/**
	 * Page component the editor belongs to; its viewer supplies the document used as graphics
	 * context in setupEditor and the rotations used by updateCursor.
	 */
	private PageViewComponent formField;
	/**
	 * Set by markModified on each document change once installDocumentListener has run; this class
	 * only ever sets it to true.
	 */
	protected boolean modified = false;
	private final Color defaultCaretColor;

	/**
	 * Decides how setText and getText convert text and is handed to the editor kit in setupEditor,
	 * so it must be set before that call to reach the kit.
	 */
	private int textMode = TEXT_MODE_PLAIN;
	public static final int TEXT_MODE_PLAIN = 0, TEXT_MODE_FORMATTED = 1, TEXT_MODE_STYLED = 2;
	public static final int STATE_OFF = 0, STATE_ON = 1, STATE_LOCKED = 2;
	/**
	 * Holds one of the STATE constants; any value above STATE_OFF lets the popup trigger open the
	 * copy, cut and paste menu.
	 */
	private int popupLevel = STATE_OFF;

	private EditorPopupMenu contextMenu = null;
	private DocumentListener documentListener;
	private boolean wholeTextMode;

	/**
	 * Tab is remapped so it inserts a single space, and the caret colour is captured before any
	 * theme change so setText can restore it on a light theme.
	 */
	public EditableTextPane(PageViewComponent formField) {

		this.formField = formField;

		setBorder(null);

		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), new InsertSpaceAction());
		defaultCaretColor = getCaretColor();

		// Let the FlatLaf editor pane shrink below its minimum width
		try {
			// Reflection keeps FlatLaf optional: if the class is absent, the UI is of another type
			// or the field is missing, the exception is ignored and the pane keeps its usual
			// minimum width.
			Class<?> cls = Class.forName("com.formdev.flatlaf.ui.FlatEditorPaneUI");
			if (cls.isInstance(getUI())) {
				Field f = cls.getDeclaredField("minimumWidth");
				f.setAccessible(true);
				f.set(getUI(), 0);
			}
		} catch (Exception e) {
		}
	}

	public PageViewComponent getFormField() {
		return formField;
	}

	/**
	 * Reads textMode and popupLevel once, so both must be set before this call; the mouse listener
	 * for the context menu is added only if the popup level is nonzero at this point. The viewer's
	 * document must be a ViewerGraphicsContext or the cast fails.
	 */
	public void setupEditor(final PageViewComponent formField, SimpleAttributeSet defaultAttributes) {

		ViewerGraphicsContext vgc = (ViewerGraphicsContext) formField.getViewer().getDocument();
		EditorKit editorKit = createEditorKit(vgc, defaultAttributes);
		editorKit.setTextMode(textMode);
		setEditorKit(editorKit);

		if (popupLevel != 0) {
			this.addMouseListener(this);
		}

		setSelectionColor(FieldComponent.SELECTION_COLOR);
		// The pane is transparent so the rendered page shows beneath the text.
		setOpaque(false);

		// Each highlight is added, changed or removed and then the whole pane is repainted, so
		// selection highlights over the transparent background update at once.
		setHighlighter(new DefaultHighlighter() {
			@Override
			public Object addHighlight(int p0, int p1, Highlighter.HighlightPainter p) throws BadLocationException {
				Object tag = super.addHighlight(p0, p1, p);
				EditableTextPane.this.repaint();
				return tag;
			}

			@Override
			public void removeHighlight(Object tag) {
				super.removeHighlight(tag);
				EditableTextPane.this.repaint();
			}

			@Override
			public void changeHighlight(Object tag, int p0, int p1) throws BadLocationException {
				super.changeHighlight(tag, p0, p1);
				EditableTextPane.this.repaint();
			}

			@Override
			public void removeAllHighlights() {
				super.removeAllHighlights();
				EditableTextPane.this.repaint();
			}
		});
	}

	/**
	 * Package-private hook so subclasses in this package can supply their own editor kit.
	 */
	EditorKit createEditorKit(ViewerGraphicsContext vgc, SimpleAttributeSet defaultAttributes) {
		return new EditorKit(vgc, defaultAttributes);
	}

	/**
	 * Both text-model accessors assume the installed document is a FontRunDocument, that is,
	 * setupEditor has already run.
	 */
	public void setTextModel(XfaContext textModel) {
		((FontRunDocument) getDocument()).setXfaContext(textModel);
	}

	public XfaContext getTextModel() {
		return ((FontRunDocument) getDocument()).getXfaContext();
	}

	@Override
	public void setText(String text) {
		// The document's filter is off while the whole text is replaced and back on afterwards,
		// then fonts are reselected for the new content. Plain mode reduces the input to plain
		// text; the other modes convert it to formatted text using the XFA context's locale.
		FontRunDocument doc = (FontRunDocument) getDocument();
		doc.setFilterEnabled(false);

		if (textMode == TEXT_MODE_PLAIN) {
			super.setText(RichTextUtil.plainText(text));
		} else {
			super.setText(RichTextUtil.toFormatted(text, doc.getXfaContext().getLocale()));
		}

		doc.setFilterEnabled(true);
		doc.selectFonts2("XEP.setText()");
		
		// On a dark theme the caret takes the theme's text colour; otherwise the colour captured
		// in the constructor is restored.
		if (ThemeUtil.isDarkTheme()) {
			setCaretColor(UIColors.getInstance().getTextColor());
		} else {
			setCaretColor(defaultCaretColor);
		}
	}
	
	@Override
	public void setCaretColor(Color color) {
		// The reference comparison skips the superclass call when the same Color object is already
		// set.
		if (color != getCaretColor()) {
			super.setCaretColor(color);
		}
	}

	@Override
	public String getText() {
		// Mirrors setText: the raw editor content is reduced to plain text in plain mode and to
		// styled text in the other two modes.
		String sv = super.getText();
		if (textMode == TEXT_MODE_PLAIN)
			return RichTextUtil.extractPlain(sv);
		else
			return RichTextUtil.extractStyled(sv);
	}

	public int getTextMode() {
		return textMode;
	}

	public void setTextMode(int textMode) {
		this.textMode = textMode;
	}

	public int getPopupLevel() {
		return popupLevel;
	}

	public void setPopupLevel(int popupLevel) {
		this.popupLevel = popupLevel;
	}

	public abstract void onTextChanged();

	public abstract void onEditFinished();

	@Override
	public void actionPerformed(ActionEvent ev) {
		// Maps the popup menu's three commands to the standard clipboard operations; any other
		// command does nothing.
		if (ev.getActionCommand() == EditorPopupMenu.COPY_ACTION) {
			copy();
		} else if (ev.getActionCommand() == EditorPopupMenu.CUT_ACTION) {
			cut();
		} else if (ev.getActionCommand() == EditorPopupMenu.PASTE_ACTION) {
			paste();
		}
	}

	/**
	 * The menu is built on first use and reused; copy and cut are enabled only while some text is
	 * selected, checked again on each call, while paste is left as built.
	 */
	private JPopupMenu getContextMenu() {
		if (contextMenu == null)
			contextMenu = new EditorPopupMenu(this);
		if (ObjectUtils.isNullOrEmpty((Object) getSelectedText())) {
			contextMenu.getCopyItem().setEnabled(false);
			contextMenu.getCutItem().setEnabled(false);
		} else {
			contextMenu.getCopyItem().setEnabled(true);
			contextMenu.getCutItem().setEnabled(true);
		}
		return contextMenu;
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The popup trigger is checked on press, release and click because platforms differ in
		// which mouse event reports it.
		if (e.isPopupTrigger() && popupLevel > 0) {
			getContextMenu().show(this, (int) e.getPoint().getX(), (int) e.getPoint().getY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger() && popupLevel > 0)
			getContextMenu().show(this, (int) e.getPoint().getX(), (int) e.getPoint().getY());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger() && popupLevel > 0) {
			getContextMenu().show(this, (int) e.getPoint().getX(), (int) e.getPoint().getY());
		}
	}

	@Override
	public void processMouseEvent(MouseEvent ev) {
		super.processMouseEvent(ev);
	}

	@Override
	public FontMetrics getFontMetrics(Font font) {
		// PdfFont and SizedFont carry their own metrics, so text layout measures with those
		// instead of the toolkit's metrics for the font.
		if (font instanceof PdfFont) {
			return ((PdfFont) font).getMetrics();
		} else if (font instanceof SizedFont) {
			return ((SizedFont) font).getMetrics();
		}
		return super.getFontMetrics(font);
	}

	/**
	 * Listeners attach to the document present at call time, so this belongs after setupEditor has
	 * installed the editor kit.
	 */
	public void addTextListener(DocumentListener listener) {
		getDocument().addDocumentListener(listener);
	}

	public void removeTextListener(DocumentListener listener) {
		getDocument().removeDocumentListener(listener);
	}

	/**
	 * Walks every view below the root and calls preferenceChanged on each leaf's parent for both
	 * axes, so the layout recomputes sizes throughout the tree.
	 */
	public void invalidateViews() {
		View rview = getUI().getRootView(this);

		for (int i = 0; i < rview.getViewCount(); i++) {
			View v = rview.getView(i);
			if (v.getViewCount() == 0) {
				rview.preferenceChanged(v, true, true);
			} else {
				invalidateViewTree(v);
			}
		}
	}

	private void invalidateViewTree(View view) {
		for (int i = 0; i < view.getViewCount(); i++) {
			View cv = view.getView(i);
			if (cv.getViewCount() == 0) {
				view.preferenceChanged(cv, true, true);
			} else {
				invalidateViewTree(cv);
			}
		}
	}

	/**
	 * The cursor turns by the viewer rotation plus the page rotation minus the text model's view
	 * rotation; adding 360 - modelRot keeps the sum non-negative before normalising. Example:
	 * viewer 90, page 0, model 90 gives 90 + 0 + 270 = 360, a multiple of 180, so the upright
	 * cursor is chosen.
	 */
	public void updateCursor() {
		PDFViewerBean viewer = getFormField().getViewer();

		int docPageRot = getFormField().getPage().getPageRotation();
		int modelRot = getTextModel().getViewRotation();

		// generate a cursor that is rotated with model
		int rot = viewer.getRotation() + docPageRot + (360 - modelRot);
		rot = ObjectUtils.normalizeAngle(rot);

		int cs = CursorFactory.adjustSize(CursorFactory.scaleToViewer(24, viewer), 6);

		// The hot spot scales from the 24-pixel design, with x and y swapped for the turned
		// cursor: at size 48 it is (12, 20) upright and (20, 12) when turned.
		if (rot % 180 == 0)
			setCursor(CursorFactory.createCursor("SelectCursor", cs,
					new Point((int) (6 * cs / 24.0), (int) (10 * cs / 24.0))));
		else
			setCursor(CursorFactory.createCursor("SelectCursorRot", cs,
					new Point((int) (10 * cs / 24.0), (int) (6 * cs / 24.0))));
	}

	/**
	 * Inserts a space character; this editor binds it to the TAB key.
	 */
	public static class InsertSpaceAction extends TextAction {

		public InsertSpaceAction() {
			super("InsertSpaceAction");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			JTextComponent target = getTextComponent(e);
			if (target != null) {
				// A read-only or disabled target gets the look and feel's error feedback instead
				// of an edit.
				if ((!target.isEditable()) || (!target.isEnabled())) {
					UIManager.getLookAndFeel().provideErrorFeedback(target);
					return;
				}

				// Replaces any selected text, so pressing Tab over a selection leaves a single
				// space.
				target.replaceSelection(" ");
			}
		}
	}

	/**
	 * In whole-text mode the attribute helpers act on the selection; outside it they widen their
	 * range to the whole document.
	 */
	public void setWholeTextMode(boolean wholeTextMode) {
		this.wholeTextMode = wholeTextMode;
	}

	public boolean isWholeTextMode() {
		return wholeTextMode;
	}

	/**
	 * Call this if you modify a text field in a document.
	 */
	public void markModified() {
		modified = true;
	}

	/**
	 * The listener is created once and kept, so uninstallDocumentListener removes the same
	 * instance; each call adds it to the current document.
	 */
	public void installDocumentListener() {
		if (documentListener == null) {
			documentListener = new DocumentListener() {
				// All three callbacks do the same work: mark the pane modified, reselect fonts in
				// the changed document, then defer onTextChanged.
				@Override
				public void changedUpdate(DocumentEvent e) {
					markModified();
					((FontRunDocument) e.getDocument()).selectFonts2("FTCE.docListen.changedUpdate()");
					scheduleRefresh();
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					markModified();
					((FontRunDocument) e.getDocument()).selectFonts2("FTCE.docListen.insertUpdate()");
					scheduleRefresh();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					markModified();
					((FontRunDocument) e.getDocument()).selectFonts2("FTCE.docListen.removeUpdate()");
					scheduleRefresh();
				}

				/**
				 * Calls onTextChanged later on the event dispatch thread.
				 */
				private void scheduleRefresh() {
					// invokeLater makes onTextChanged run after the current document event has
					// been delivered to all listeners.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							onTextChanged();
						}
					});
				}
			};
		}

		getDocument().addDocumentListener(documentListener);
	}

	public void uninstallDocumentListener() {
		getDocument().removeDocumentListener(documentListener);
	}

	/**
	 * The range starts as the selection; outside whole-text mode, or when the selection covers the
	 * whole text, it widens to the full document and the attributes also go to every paragraph.
	 * Character attributes then go to a non-empty range, and are always merged into the input
	 * attributes so newly typed text picks them up. Example: whole-text mode with 3 of 10
	 * characters selected styles just those 3.
	 */
	public final void applyAttributes(AttributeSet as) {

		int start = getSelectionStart();
		int end = getSelectionEnd();

		StyledDocument doc = (StyledDocument) getDocument();

		// Outside whole-text mode, or when the whole text is selected, the attributes go to every paragraph.
		if (!isWholeTextMode() || doc.getLength() == end - start) {
			
			start = doc.getStartPosition().getOffset();
			end = doc.getEndPosition().getOffset();
			doc.setParagraphAttributes(start, end - start, as, false);
		}

		if (start != end)
			doc.setCharacterAttributes(start, end - start, as, false);

		MutableAttributeSet in = ((StyledEditorKit) getEditorKit()).getInputAttributes();
		in.addAttributes(as);
	}

	/**
	 * Outside whole-text mode the paragraph attributes cover the full document; inside it they
	 * cover the paragraphs in the selected range.
	 */
	public void applyParagraphAttributes(AttributeSet as) {

		int start = getSelectionStart();
		int end = getSelectionEnd();

		StyledDocument doc = (StyledDocument) getDocument();
		if (!isWholeTextMode()) {
			start = doc.getStartPosition().getOffset();
			end = doc.getEndPosition().getOffset();
		}
		doc.setParagraphAttributes(start, end - start, as, false);
	}

}
