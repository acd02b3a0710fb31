package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.geom.Rectangle2D;

/**
 * A page outside the page tree whose dictionary is a form XObject: what is drawn on it becomes
 * the form's content, and the form is then placed on its owner page.
 */
public class PdfTemporaryPage extends PDFPage {

	private final EditStream form;
	private final boolean checkPermissions;

	/**
	 * @param owner the page the form is made for, or null
	 * @param box the bounding box of the form, in the owner page's space
	 */
	public PdfTemporaryPage(PDFDocument document, PDFPage owner, Rectangle2D box) throws PDFException {
		// By default permissions are checked only when the owner is a page of the document, that
		// is, with a page index of 0 or more. A null owner, or one with a negative index, gives
		// false.
		this(document, owner, box, owner != null && owner.getPageIndex() >= 0);
	}

	/**
	 * @param checkPermissions whether drawing on the form needs the document's change permission
	 */
	public PdfTemporaryPage(PDFDocument document, PDFPage owner, Rectangle2D box, boolean checkPermissions) throws PDFException {
		super(document, box.getWidth(), box.getHeight());
		this.checkPermissions = checkPermissions;
		form = new EditStream();
		form.put("Type", new PdfName("XObject"));
		form.put("Subtype", new PdfName("Form"));
		form.put("BBox", PdfConverter.rectangleToPdfArray(box));
		// The form stream stands in as the page dictionary, so resources added while drawing go
		// into the form and not into a page of the tree.
		pageDictionary = form;
		resources = new PdfResources(form);
		// Both boxes are copies, so later changes to the caller's rectangle do not move the page's
		// boxes.
		mediaBox = (Rectangle2D) box.clone();
		cropBox = (Rectangle2D) box.clone();
	}

	/** @return the form's content stream: the form itself */
	@Override
	protected EditStream getEditStream() {
		return form;
	}

	/** @return the form with what was drawn on it, for use as an appearance stream */
	public EditStream getAppearanceStream() {
		return form;
	}

	/**
	 * @return true when drawing on the form needs the document's change permission (by default: when
	 *         its owner is a page of the document)
	 */
	public boolean isCheckingPermissions() {
		return checkPermissions;
	}
}
