package com.solvalio.pdfProcess.content;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The images a page's content draws.
 */
public class ElementSpan extends ContentProcessor {
	private final List<PageImage> images = new ArrayList<PageImage>();
	/**
	 * Holds the forms being walked now, keyed by identity of the dictionary object and not by
	 * equal content.
	 */
	private final Map<PdfDictionary, Boolean> openForms = new IdentityHashMap<PdfDictionary, Boolean>();

	private ElementSpan(PDFPage page) {
		super(page.getCropBox());
	}

	/**
	 * Each image the page content draws (inline images and those of its form XObjects too), in
	 * drawing order, with the size it is shown at: the lengths of the unit square's sides under
	 * the current transform.
	 */
	public static List<PageImage> getImages(PDFPage page) throws PDFException {
		ElementSpan span = new ElementSpan(page);
		span.process(page.getPDFGraphicsOperators(true));
		return span.images;
	}

	@Override
	protected void handleElement(ContentElement element) throws PDFException {
		if (element instanceof ImageOperator) {
			PdfImage image = ((ImageOperator) element).getImage();
			AffineTransform t = state.transform;
			// Side lengths of the unit square under the transform, so rotation does not change
			// them and mirroring still gives positive sizes. For example, cm 200 0 0 100 gives 200
			// by 100.
			float w = (float) Math.hypot(t.getScaleX(), t.getShearY());
			float h = (float) Math.hypot(t.getShearX(), t.getScaleY());
			images.add(new PageImage(image, w, h));
		}
	}

	/**
	 * Walks the form's content with the form matrix applied; a form met again inside itself is
	 * not walked again.
	 */
	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		XObjectDelegator form = xObject.getXObject();
		// put returns the earlier value, so a non-null result means the form is open on this path
		// and recursion stops. A form drawn twice in a row is walked both times, because it is
		// removed again after its walk.
		if (form == null || openForms.put(form.getDictionary(), Boolean.TRUE) != null) {
			return;
		}
		ElementState outer = state;
		// Works on a copy, so that the form matrix does not stay in the state after the form.
		state = state.copy();
		state.transform.concatenate(form.getMatrix());
		process(form.getOperations());
		state = outer;
		openForms.remove(form.getDictionary());
	}
}
