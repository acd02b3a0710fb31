package com.solvalio.annotation.editor;

import com.solvalio.annotation.clipboard.ClipboardHelper;
import com.solvalio.undo.AnnotationInsert;
import com.solvalio.undo.PageUpdate;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.ContentWriter;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.annotations.comments.RichTextUtil;
import com.solvalio.pdf.annotations.comments.XfaContext;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.pageview.PageTransformListener;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontMetrics2;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ContentBuilder;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.XmlEscaper;
import com.solvalio.pdfEditor.EditorHelperFactory;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.edit.PendingItemsEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.page.ContentStream;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.undo.PendingItem;
import com.solvalio.pdfViewer.undo.UndoableGroup;

import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Inline text editor placed over a text annotation on a page view; it also acts as the layout
 * context (XfaContext) for its own text, page transform updates and focus/key handling.
 */
public class TextAnnotationEditor2 extends EditableTextPane implements FocusListener, KeyListener, PageTransformListener, XfaContext {
	
	/**
	 * Items collected from the edit targets when editing begins; on finish they are grouped into
	 * the undo entry, or removed when nothing was modified.
	 */
	private Vector<PendingItem> pendingItems;
	/**
	 * Cached edit bounds in page space; set once from the annotation in getOriginalBounds and then
	 * resized in place by onTextChanged.
	 */
	private Rectangle2D bounds;
	private PDFPage page;
	private PDFEditorBean editorBean;
	
	public TextAnnotationEditor2(AnnotationHandle annotationEdit) {
		super(annotationEdit);
		page = getView().getPage();
		editorBean = (PDFEditorBean) getView().getViewerBean();
		// The styled editor kit is installed at once, so the handle can set the text's attributes
		// before the editor is opened.
		setupEditor(getView(), createAttributeSet());
		// The document shares the font run list of the document resources, so text runs resolve
		// against the same fonts used to write the content.
		setDocument(new FontRunDocument(getResources().getFontResources().getFontRunList()));
		setPopupLevel(1);
		setTextMode(0);
	}
	
	/*
	 * Builds the text style for the editor
	 */
	public SimpleAttributeSet createAttributeSet() {
		FontSpec fs = getView().getBounds2();
		SimpleAttributeSet answer = new SimpleAttributeSet();
		StyleConstants.setFontFamily(answer, fs.getFamily());
		StyleConstants.setFontSize(answer, Math.round(fs.getSize()));
		StyleConstants.setBold(answer,fs.isBold());
		StyleConstants.setItalic(answer, fs.isItalic());
		StyleConstants.setForeground(answer, getAnnotation().getTextColor());
		StyleConstants.setBidiLevel(answer, 0); // Default is LTR
		StyleConstants.setAlignment(answer, StyleConstants.ALIGN_LEFT); //Default is left
		
		// Custom attribute read by the text layout; 0 is the vertical alignment used for every run
		// built here.
		answer.addAttribute("text-valign", 0);
		return answer;
	}
	
	/*
	 * Copies the annotation string into the editor and shows the control     
	 */
	public void beginEditing(MouseEvent me){
		// Passing false makes the notes text pane unfocusable and registers this editor with the
		// glass pane, so keystrokes reach this editor while it is open.
		setEditing(false);		
		// Show control for editing
		getView().getParent().add(this);
		// The bean scale is a percentage, so 150 becomes a view scale of 1.5.
		getView().setScale(getEditorBean().getScale2D() / 100.0);
		getView().registerEditor(this);		
        
		/*
		 * editing handled by this editor
		 */
        setupEditor(getView(), createAttributeSet());        
        setTextModel(this);
        
        /*
         * Listen for keyboard events
         */
		
        addKeyListener(this);
        // Tab and Shift+Tab are cleared as traversal keys so they are typed into the text instead
        // of moving focus away, which would end the edit through focusLost.
        setFocusTraversalKeysEnabled(false);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
        addFocusListener(this);
        
        /*
         * No formatting or resize is allowed
         */
        getEditorHelper().setInteractive(false);
        
        // Whole-text mode marks the edit as open; onEditFinished returns at once when it is off,
        // so finishing happens only once even if Escape and focus loss both fire.
        setWholeTextMode(true);
        
        // The content is built before refreshItems so the markup reflects the annotation before
        // its items are collected.
        String pdfContent = buildContentXml();
        
        refreshItems();
        
        setText(pdfContent);
        // The editor is placed before onTextChanged, which needs a sized component to compute the
        // text bounds from its preferred size.
        updateLocation();
        onTextChanged();
        
        /*
         * Hide the annotation view while this editor is shown.
         */
        getView().setVisible(false);
        setVisible(true);
        requestFocusInWindow();
        
		// The document listener is installed only after setText, so loading the original text is
		// not counted as a change.
		installDocumentListener();
        
        // Runs after the component is visible and laid out, because viewToModel needs valid
        // geometry to map the click to a text offset.
        moveCaretToMouse(me);
        updateCursor();

        if (getView().getParent() instanceof PageViewPanel) {
			((PageViewPanel)getView().getParent()).refreshTiles();
		}
	}
	
	protected ClipboardHelper getEditorHelper() {
		return EditorHelperFactory.getHelper(editorBean);
	}
	
	@Override
	public void markModified() {
		super.markModified();
		getEditorHelper().setInteractive(true);
		getEditorHelper().setActive(true);
	}
	
	/*
	 * Make the caret follow the mouse click
	 */
	private void moveCaretToMouse(MouseEvent me) {
		Point pnt = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), this);
		
		int mpos = viewToModel(pnt);
        // viewToModel returns -1 when no position matches the point; the caret then goes to the
        // start of the text.
        if (mpos == -1) mpos = 0;
        setCaretPosition(mpos);
	}
	
	/**
	 * Replaces the pending item list; on a PDFException the items gathered before the failure are
	 * kept and the error is logged.
	 */
	public void refreshItems() {
		pendingItems = new Vector<PendingItem>();
		try {
			for (TextContent target : getTargetObjects()) {
				target.collectItems(pendingItems);
			}
		} catch (PDFException e1) {
			ErrorLogger.log(e1);
		}
	}

	public List<TextContent> getTargetObjects() {
		List<TextContent> objects = new ArrayList<TextContent>();
		objects.add(getAnnotation());
		return objects;
	}
	
	/**
	 * Applies the changes to the content and removes the editor.
	 */
	@Override
	public void onEditFinished() {
		// Also guards against re-entry: removing the editor from its parent can fire focusLost,
		// which calls back here.
		if (!isWholeTextMode())
			return; // already done
		
		setEditing(true);
		
		// Removed before the edit is applied so later document changes are not recorded as user
		// edits.
		uninstallDocumentListener();
		
		getEditorHelper().setInteractive(true);
		
		try {
			createUndoableEdit(null);
		} catch (PDFException e1) {
			ErrorDialog.showError(getEditorBean(), e1);
		}
        
        // getParent() is used before setWholeTextMode(false); the editor must still be attached
        // here or this throws.
        getParent().remove(this);
        setWholeTextMode(false);
        
        ((PageViewPanel)getEditorBean().getPageView(getPage2().getPageIndex() + 1)).refreshTiles();
	}
	
	/**
	 * Builds an UndoableEdit that represents the changes just made.
	 * @param undos
	 * @throws PDFException
	 */
	public List<AnnotationHandle> createUndoableEdit(List<? super PendingItem> undos) throws PDFException {
		List<AnnotationHandle> results = new Vector<AnnotationHandle>();
		if (modified) {
			// apply text changes to content stream
			Rectangle2D area = getTextRect();
			ContentBuilder builder = new ContentBuilder(area, getResources());
	        applyAppearance(builder);
		
			// Create a content stream object from this text, and add it to the document
			ContentStream content = new ContentStream(builder.build(), null, getResources());
			// The stream object must be added to the document before the insert operation refers
			// to it.
			PDFDocumentAccess.getObjectStore(getPage2().getDocument()).addObject(content.getObject());
	        
	        AnnotationInsert insertOp = new AnnotationInsert(
	        		getFontResources(), 
	        		getPage2().getPDFGraphicsOperators(true), 
	        		getEditBounds(), 
	        		content, 
	        		null);
	        
	        insertOp.apply();
	        
	        /*
	         * If there are any hanging edits, commit to page
	         */
	        getEditorHelper().applyToPage(getPage2(), true);
	        
			PageViewPanel pageView = (PageViewPanel) getEditorBean().getPageView(getPage2().getPageIndex() + 1);        	
	        
			Vector<PendingItem> tempItems = new Vector<PendingItem>();
			if (getEditorHelper().hasActiveEdit()){
				List<PaintObject> newEdits = content.getElements(getPage2());

				// Convert everything into edit targets.
				List<TextContent> targets = new ArrayList<TextContent>();

				for (PaintObject element : newEdits) {
					if (element instanceof TextContent) {
						TextContent resultAnnotationObject = getEditorHelper().toEditTarget((TextContent) element);
						
						if (resultAnnotationObject != null) {
							resultAnnotationObject.addItems(tempItems);
							targets.add(resultAnnotationObject);
						}
					}
				}

				// Create the annotation handles for the new targets.
				List<AnnotationHandle> newHandles = getEditorHelper().getAnnotationSetter().createHandles((AnnotationHandle) getView(), targets, pageView);
				results.addAll(newHandles);
			} else {
				pageView.refreshTiles();
			}
			
			/*
			 * Change text and add items for final placed text
			 */
			Vector ops = new Vector();
			// Order in the group: the original item edit first, then the insert, then items of the
			// placed text, so undo reverses them in the opposite order.
			ops.add(new PageUpdate(new PendingItemsEdit(new UndoableGroup(pendingItems), pageView), getEditorBean(), getPage2()));
	        ops.add(insertOp);
	        ops.addAll(tempItems);
			UndoableGroup undoable = new UndoableGroup(ops);
			undoable.setName(LocalizedStrings.getString("EditContent"));
			if (undos != null) {
				undos.add(undoable);
			} else {
				getEditorBean().getUndoManager().addEdit(undoable);
			}
		} else {
			getEditorHelper().setActive(false);
			// Nothing changed, so the collected items are removed from the page through the group,
			// leaving the page as before editing.
			UndoableGroup undoable = new UndoableGroup(pendingItems);
			undoable.removeItems();
			getEditorHelper().applyToPage(getPage2(), true);
			getEditorHelper().getAnnotationSetter().reset();
		}
        
		return results;
	}
	
	/**
	 * Replaces a referenced object in place so other references stay valid; writes the entry
	 * directly when it is missing or not a dictionary, and leaves an inline dictionary untouched.
	 */
	void setPdfEntry(String key, PdfDictionary dict, ContentBuilder builder) throws PDFException {
		PdfObject contentRef = dict.get(key);
		if (contentRef instanceof PdfReference && contentRef.getOwner() != null) {
			contentRef.getOwner().replaceObject((PdfReference)contentRef, (PdfObject) builder.build());
			builder.build().setReference((PdfReference)contentRef);
		} else if (contentRef == null || !(contentRef instanceof PdfDictionary)) {
			dict.put(key, builder.build());
		}
	}
	
	protected PdfResources getFontResources() {
		return PdfGraphicsFactory.getPageResources(getPage2());
	}

	protected PDFPage getPage2() {
		return page;
	}
	
	/*
	 * Writes the text to a ContentBuilder
	 */
	protected void applyAppearance(ContentBuilder builder) {
		new ContentWriter(createAttributeSet()).write(builder, getText(), getTextRect(), getBoundsRect(), this);
	}
	
	private Rectangle2D getBoundsRect() {
		return getTextRect();
	}
	
	protected DocumentResourceManager getResources() {
		return (DocumentResourceManager) getEditorBean().getDocument().getResourceManager();
	}

	/*
	 * Boundaries of text rect
	 */
	Rectangle2D getTextRect() {
		// One extra unit of width keeps the last glyph from wrapping; a 100 x 20 bounds gives a
		// 101 x 20 text area at origin 0,0.
		return new Rectangle2D.Double(0, 0, getEditBounds().getWidth()+1, getEditBounds().getHeight());
	}
	
	protected Rectangle2D getEditBounds() {
		return getOriginalBounds();
	}
	
	protected TextContent getAnnotation() {
		return (TextContent) getView().getEditedObject();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			onEditFinished();
			JComponent panel = (JComponent) getEditorBean().getRootPane().getContentPane();
			panel.grabFocus();
		}
	}

	@Override public void keyReleased(KeyEvent e) {}
	@Override public void keyTyped(KeyEvent e) {}

	@Override public void focusGained(FocusEvent e) {}
	@Override
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary()) {
			onEditFinished();
		}
	}
	
	/** The handle of the text object being edited. */
	protected TextAnnotationEditor3 getView() {
		return (TextAnnotationEditor3) getFormField();
	}

	/** Lays the text out again at the view's new scale. */
	private void rescale() {
		getView().setScale(getEditorBean().getScale2D() / 100.0);
		invalidateViews();
	}

	protected PDFEditorBean getEditorBean() {
		return editorBean;
	}
	

	/**
	 * Resizes the editor to its preferred size and updates the text bounds.
	 */
	@Override
	public void onTextChanged() {
		if (getView().getPage() == null)
			return;
		
		Dimension newSize = getPreferredSize();
		// One pixel is added on each side so the rounded-down preferred size still fits the text.
		setBounds(new Rectangle(0, 0, (int)newSize.getWidth() + 1, (int)newSize.getHeight() + 1));
		
		Dimension d = getSize();
		// Screen pixels divided by zoom give page units: 200 px at zoom 2.0 is 100 units.
		double w = d.getWidth() / getZoom();
		double h = d.getHeight() / getZoom();
		double x, y;
		
		// The anchor corner of the bounds depends on rotation so the text grows away from the
		// fixed edge: 0 keeps the top-left, 180 keeps bottom-right.
		int rot = ObjectUtils.normalizeRotation(getTextModel().getRotation());
		
		if (rot % 360 == 0) {
			x = getEditBounds().getMinX();
			y = getEditBounds().getMaxY() - h;
		} else if (rot % 180 == 0) {
			x = getEditBounds().getMaxX() - w;
			y = getEditBounds().getMinY();
		} else if (rot % 270 == 0) {
			x = getEditBounds().getMaxX() - w;
			y = getEditBounds().getMaxY() - h;
		} else {
			x = getEditBounds().getMinX();
			y = getEditBounds().getMinY();
		}
		
		setBoundsRect(x, y, w, h);
		
		updateLocation();
	}
	
    private void setBoundsRect(double x, double y, double width, double height) {
    	bounds.setRect(x, y, width, height);
    }

	/**
	 * Places the text area to the annotation bounds and current rotation of the page
	 */
	protected void updateLocation() {
		// PDF y grows upward, so the top of the rect is flipped against the media box top (height
		// plus y origin) before the page transform is applied.
		double pageHeight = page.getMediaBox().getHeight() + page.getMediaBox().getY();
		Rectangle2D rect = getEditBounds();
		double x = rect.getX() - page.getDisplayX();
		double y = (pageHeight - rect.getY() - rect.getHeight()) - page.getDisplayY();
		double w = rect.getWidth();
		double h = rect.getHeight();
		
		// Transform the desired area of the annotation to final bounds in screen coordinates
		Rectangle2D.Double boundsSrc = new Rectangle2D.Double(x, y, w, h);
		Shape shape = getPageView().getPageTransform().createTransformedShape(boundsSrc);
		
		setBounds(shape.getBounds());
	}

	public PageViewPanel getPageView() {
		return (PageViewPanel) getEditorBean().getPageView(page.getPageIndex() + 1);
	}
	
	/*
	 * Calculates base bounds on first call, returns same thereafter.
	 */
	protected Rectangle2D getOriginalBounds() {
		// The annotation bounds are read only once; later calls return the same object, which
		// onTextChanged changes in place.
		if (bounds == null) {
			bounds = getAnnotation().getBounds();
		}
		return bounds;
	}

	@Override
	public void onRotate(double angle, AffineTransform rotate2d) {	
	}
	
	@Override
	public void onScale(double scale, AffineTransform scale2d) {
		rescale();
		// Called twice: the first pass sets a new size at the new scale and the second recomputes
		// bounds from that size.
		onTextChanged();
		onTextChanged();
	}
	
	@Override
	public void replaceSelection(String str) {
		super.replaceSelection(str);
		onTextChanged();
	}

	public void onCancel() {
		onEditFinished(); 
	}
	
	protected String buildContentXml() {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\"?>"); //$NON-NLS-1$
		sb.append("<body "+RichTextUtil.BODY_ATTRIBUTES+" style=\""+ //$NON-NLS-1$ //$NON-NLS-2$
				"font-size:12.0pt;" + //$NON-NLS-1$
				"text-align:left;" + //$NON-NLS-1$
				"color:#000000;" +				 //$NON-NLS-1$
				"font-weight:normal;" + //$NON-NLS-1$
				"font-style:normal;" + //$NON-NLS-1$
				"font-family:Helvetica,sans-serif;" + //$NON-NLS-1$
				"font-stretch:normal" + //$NON-NLS-1$
				"\">"); //$NON-NLS-1$
		sb.append("<p dir=\"ltr\">");
		
		sb.append("<span style=\"");
		
		// The annotation font name is written raw into the style attribute and is not escaped,
		// unlike the text.
		sb.append(getAnnotation().getStyleString() + "\">"); //$NON-NLS-1$
		sb.append(XmlEscaper.escapeAttribute(getAnnotation().getText()) + "</span>"); //$NON-NLS-1$
		
		sb.append("</p>");
		
		sb.append("</body>");
		return sb.toString();
	}
	
	//----------------- XfaContext implementation

	@Override
	public int getViewRotation() {
		return getEditorBean().getRotation();
	}

	public int getPageRotation2() {
		if (getView().getPage() != null) {
			return getView().getPage().getPageRotation();
		}
		return 0;
	}
	
	public int getNormalizedRotation() {
		// Brought into the range 0..359
		int rot = getPageRotation2() + (360 - getRotation());
		while (rot >= 360) rot -= 360;
		while (rot < 0) rot += 360;
		
		return rot;
	}

	@Override
	public int getRotation() {
		return (int) Math.toDegrees(getAnnotation().getAngle());
	}

	public double getZoom() {
		return getEditorBean().getScale2D() / 100.0 * PageViewComponent.dpiScale;
	}

	public String getFontSpec() {
		return getAnnotation().getStyleString();
	}

	public Shape getOutline() {
		return getTextRect();
	}

	public boolean isVisibleInView() {
		return true;
	}
	
	private void setEditing(boolean editing) {
		// the tools' glass pane takes no key focus while text is typed in place
		((ViewerPanel)editorBean.getRootPane().getGlassPane()).setFocusable(editing);
	}
	
	public FontMetrics2 computeLayout(FontRunView fontRunView, float baseLeading, float inset) {
		float fontSize = fontRunView.getSize2D();
		// Descent is taken as 20% of the font size: 10pt gives 2pt.
		float baseDescent = fontSize * (float).2;
		
		// Grow the leading so that leading plus inset reach the font size
		float inset2 = 0f;
		// With size 12, leading 8 and inset 2, inset2 becomes 2 and the leading rises to 10.
		if (baseLeading + inset < fontSize)
			inset2 = fontSize - inset - baseLeading;
		baseLeading += inset2;
		
		float leading, descent;
		
		// Outline fonts that are not embedded get no extra descent room; other fonts reserve
		// baseDescent below the baseline.
		if (fontRunView.hasOutline() && !fontRunView.isEmbedded()) {
			leading = baseLeading + inset;
			descent = inset;
		} else {
			leading = baseLeading + inset + baseDescent;
			descent = inset + baseDescent;
		}
		
		FontMetrics2 fInfo = new FontMetrics2(leading, baseDescent, baseLeading, descent);
		
		return fInfo;
	}

	/*
	 * XfaContext implementation
	 */
	public int getDisplayRotation() {
		return getRotation();
	}
	
	Vector<PendingItem> getPendingItems() {
		return pendingItems;
	}

	/**
	 * Sets character attributes (font family, size, ...) over the whole text without opening the
	 * editor: the object's text is loaded first; the change is written into the page by commit.
	 */
	public void setCharacterAttributes(SimpleAttributeSet attributes) {
		if (getTextModel() == null) {
			setupEditor(getView(), createAttributeSet());
			setTextModel(this);
			setText(buildContentXml());
		}
		((StyledDocument) getDocument()).setCharacterAttributes(0, getDocument().getLength(), attributes, false);
		modified = true;
		getEditorHelper().setActive(true);
	}

	/** Starts an update made without opening the editor: the object's text leaves the page until commit. */
	public void beginUpdate() {
		refreshItems();
	}

	/** Lays the text out again after its attributes changed. */
	public void relayout() {
		invalidateViews();
	}

	/** Ends the update: the edit area follows the new layout. */
	public void endUpdate() {
		onTextChanged();
	}

	/**
	 * Writes the updated text into the page; the edit that did it is added to the commands, and the
	 * handles of the text it made are returned.
	 */
	public List<AnnotationHandle> commit(Vector<EditCommand> commands) throws PDFException {
		List<PendingItem> undos = new Vector<PendingItem>();
		List<AnnotationHandle> handles = createUndoableEdit(undos);
		commands.addAll(undos);
		return handles;
	}

	/** Adds the listener for the editor's key and focus events. */
	public void addListeners(TextAnnotationEditor2 listener) {
		addKeyListener(listener);
		addFocusListener(listener);
	}
}
