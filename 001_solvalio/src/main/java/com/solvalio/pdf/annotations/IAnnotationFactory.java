package com.solvalio.pdf.annotations;

import com.solvalio.pdf.PDFException;

/**
 * Creates annotations for a document; the caller places them with addAnnotation on a page.
 */
public interface IAnnotationFactory {

	/** A Square annotation with the given contents. */
	Square createSquare(String contents) throws PDFException;

	/** A note (Text) annotation with the given contents, open state and icon name. */
	Text createText(String contents, boolean open, String iconName) throws PDFException;
}
