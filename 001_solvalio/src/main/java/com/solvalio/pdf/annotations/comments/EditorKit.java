package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;

/**
 * Editor kit of the text editors of fields and annotations: its documents are FontRunDocuments that
 * pick their fonts among the document's fonts, starting from the given default attributes. In plain
 * text mode typed text takes the default attributes, not the style at the caret.
 */
public class EditorKit extends StyledEditorKit {

	private static final long serialVersionUID = 1L;

	private final ViewerGraphicsContext document;
	private final AttributeSet defaultAttributes;
	private int textMode = EditableTextPane.TEXT_MODE_PLAIN;

	public EditorKit(ViewerGraphicsContext document) {
		this(document, null);
	}

	public EditorKit(ViewerGraphicsContext document, SimpleAttributeSet defaultAttributes) {
		this.document = document;
		// A copy is taken, so later changes to the caller's set do not reach the defaults; null
		// gives an empty set.
		this.defaultAttributes = defaultAttributes != null ? defaultAttributes.copyAttributes() : SimpleAttributeSet.EMPTY;
	}

	/** @param textMode one of EditableTextPane.TEXT_MODE_PLAIN, TEXT_MODE_FORMATTED, TEXT_MODE_STYLED */
	public void setTextMode(int textMode) {
		this.textMode = textMode;
	}

	public int getTextMode() {
		return textMode;
	}

	@Override
	public Document createDefaultDocument() {
		// The context's resource manager must be a DocumentResourceManager, or this cast throws.
		DocumentResourceManager resources = (DocumentResourceManager) document.getResourceManager();
		FontRunDocument doc = new FontRunDocument(resources.getFontResources().getFontRunList());
		// Text without attributes of its own shows in the defaults, because they go into the
		// default style.
		doc.getStyle(StyleContext.DEFAULT_STYLE).addAttributes(defaultAttributes);
		return doc;
	}

	@Override
	protected void createInputAttributes(Element element, MutableAttributeSet set) {
		if (textMode == EditableTextPane.TEXT_MODE_PLAIN) {
			// Removing the set from itself clears every attribute, so none of the style at the
			// caret carries over into typed text.
			set.removeAttributes(set);
			set.addAttributes(defaultAttributes);
		} else {
			super.createInputAttributes(element, set);
		}
	}
}
