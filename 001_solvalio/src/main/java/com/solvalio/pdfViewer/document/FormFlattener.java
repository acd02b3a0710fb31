package com.solvalio.pdfViewer.document;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.util.Vector;

/**
 * Draws the form fields' widgets of a page into its content and removes them from the page.
 */
public class FormFlattener {

	/**
	 * Flattens the widgets of one page.
	 *
	 * @param includeNoView whether widgets marked not to be viewed (NoView) are flattened too
	 * @param resetOutdatedAppearance whether each widget's appearance is built anew from its value first
	 */
	public static void flatten(ViewerGraphicsContext document, int pageIndex, boolean includeNoView, boolean resetOutdatedAppearance)
			throws PDFException {
		// Only a PDFPage can flatten widgets; any other page is left as it is.
		IPDFPage page = document.getIPage(pageIndex);
		if (!(page instanceof PDFPage))
			return;
		Vector<Annotation> annotations = page.getAnnotations();
		// A page without annotations has nothing to flatten.
		if (annotations == null)
			return;
		// backwards: flattening removes the widget from the list
		for (int i = annotations.size() - 1; i >= 0; i--) {
			// Only form widgets are flattened; other annotations stay on the page.
			if (!(annotations.get(i) instanceof FormAnnotation))
				continue;
			FormAnnotation widget = (FormAnnotation) annotations.get(i);
			if (widget.isNoView() && !includeNoView)
				continue;
			// Rebuilding first makes the drawn appearance show the field's current value.
			if (resetOutdatedAppearance)
				widget.rebuildAppearance();
			((PDFPage) page).flattenWidget(widget);
		}
	}
}
