package com.solvalio.pdfNotes;

import com.solvalio.pdf.annotations.handles.AnnotationManager;

/**
 * The annotation manager of the notes viewer: the viewer's selection and hidden components, which the
 * notes manager drives with its clipboard, z-order, align and undoable edits.
 */
public interface IAnnotationManagerNotes extends AnnotationManager {
}
