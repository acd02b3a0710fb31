package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.annotations.handles.HandleComponent;
import com.solvalio.pdf.util.FontSpec;

import java.awt.Color;

/**
 * A page component whose annotation text is edited in a text pane; the text toolbar reads and
 * records its text style.
 */
public interface TextEditComponent extends HandleComponent {

	/**
	 * The pane whose text and style the toolbar reads. refreshText replaces its content with the
	 * annotation's text.
	 */
	EditableTextPane getTextPane();

	/** The text as the annotation holds it, before the edits in the pane. */
	String getOriginalText();

	/** Loads the annotation's text into the pane again. */
	void refreshText();

	FontSpec getFontSpec();

	boolean isUnderlined();

	boolean isStrikethrough();

	/** The horizontal alignment: 0 left, 1 centre, 2 right. */
	int getAlignment();

	Color getTextColor();
}
