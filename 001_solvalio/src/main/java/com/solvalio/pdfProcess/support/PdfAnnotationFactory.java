package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.IAnnotationFactory;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

/**
 * Creates annotations for a document, ready to be placed on one of its pages with addAnnotation.
 */
public class PdfAnnotationFactory implements IAnnotationFactory {

	/**
	 * Its resource manager must be a DocumentResourceManager; resources() casts it.
	 */
	private final ViewerGraphicsContext document;

	public PdfAnnotationFactory(ViewerGraphicsContext document) {
		this.document = document;
	}

	private DocumentResourceManager resources() {
		return (DocumentResourceManager) document.getResourceManager();
	}

	@Override
	public Square createSquare(String contents) throws PDFException {
		SquareAnnotation square = new SquareAnnotation("Square", resources());
		square.setContents(contents);
		return square;
	}

	@Override
	public Text createText(String contents, boolean open, String iconName) throws PDFException {
		// A text annotation is made as an AnnotationField with the given icon name and open state.
		return new AnnotationField(resources(), contents, open, iconName);
	}
}
