package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Rectangle;

/**
 * A change of a typewriter annotation's text.
 */
public class ReadOnlyTextEdit extends TextEdit {

	public ReadOnlyTextEdit(FreeTextAnnotation annotation, String newText, String oldText, Rectangle oldBounds) {
		super(annotation, newText, oldText, oldBounds);
		// Replaces TextEdit's generic name, so this edit is presented as a typewriter text change.
		setPresentationName(LocalizedStrings.getString("EditTypewriterText"));
	}
}
