package com.solvalio.pdfProcess;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ClippedContentOperator;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Hashtable;

/**
 * Puts image XObjects drawn by pasted content into a page's resources.
 */
public class PageContentUtil {

	/**
	 * Registers the operator's image, of the page's own document, under the operator's name; when
	 * the page uses that name for something else the operator gets a numbered variant.
	 */
	public static void attach(PDFPage page, ClippedContentOperator image) throws PDFException {
		// The stream must already belong to the page's document, because its reference is used as
		// it is.
		PdfReference ref = image.getSource().getStream().getReference();
		// The page may choose another name on a clash, so the operator takes the name that was
		// registered.
		image.setName(page.getResourceNamer().addNamedXObject(ref, image.getName()));
	}

	/**
	 * Copies an image stream of another document into the page's document and returns the name
	 * the page's resources give it.
	 */
	public static String addImageReference(PDFPage page, PdfStream stream) throws PDFException {
		PdfReference ref = PDFDocumentAccess.getObjectTable(page.getDocument())
				.copyObject(stream.getReference(), stream, new Hashtable<PdfObject, PdfReference>());
		return page.getResourceNamer().addXObject(ref);
	}
}
