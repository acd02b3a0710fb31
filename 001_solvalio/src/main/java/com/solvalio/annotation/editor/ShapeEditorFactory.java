package com.solvalio.annotation.editor;

import com.solvalio.editing.editor.EditorPageView;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfEditor.redaction.RedactionAnnotationComponent;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

import java.awt.geom.Point2D;

public class ShapeEditorFactory extends EditorPageView {

	public ShapeEditorFactory(IPDFPage page, PDFNotesBean notesBean, boolean buildAnnot, TileManager renderCount){
		super(page, notesBean, buildAnnot, renderCount);
	}

	/**
	 * StatusAnnotation instances get a RedactionAnnotationComponent. Every other annotation falls
	 * through to the PageView default.
	 */
	@Override
	protected AnnotationComponent2 createComponent(Annotation2 annot, Point2D location, PDFViewerBean viewer){
		if (annot instanceof StatusAnnotation){
			return new RedactionAnnotationComponent((StatusAnnotation) annot, location, viewer);
		}
		return super.createComponent(annot, location, viewer);

	}
}
