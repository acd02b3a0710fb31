package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.util.FontSpec;

/**
 * A text box whose text is edited in place (a free-text annotation, a text field): the font its
 * editor starts with.
 */
public interface EditorPopupMenu {

	/** @return the font of the text, as family, size and style */
	FontSpec getFontSpec();
}
