package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdfNotes.PDFNotesBean;

import java.util.Vector;

/**
 * Adds annotations of any annotation class (copies, pasted ones) to one page; undo removes them again.
 */
public class AddAnnotationsEdit extends AddAnnotationEdit {

	public AddAnnotationsEdit(Vector<? extends Annotation> annotations, PDFNotesBean notesBean, int pageIndex, boolean select) {
		// Vector of a subtype isn't a Vector of Annotation, so the list is copied; later changes
		// to the caller's vector don't reach the edit.
		super(new Vector<Annotation>(annotations), notesBean, pageIndex, select);
	}
}
