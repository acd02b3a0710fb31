/*
 * Declares one callback that applies an attribute set to the given editors and font-run document,
 * with a replace flag.
 */
package com.solvalio.pdfNotes.dialogs;

import java.util.List;

import javax.swing.text.AttributeSet;

import com.solvalio.pdf.annotations.comments.FontRunDocument;

public interface StyleApplier {
	void applyStyle(List<Object> affectedEditors, AttributeSet attrs, FontRunDocument frd, boolean replace);
}
