package com.solvalio.pdf.render.images;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.resources.IImageInstance;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PageImageCollector;
import com.solvalio.pdfViewer.page.BasePage;

import java.util.List;

/**
 * The images a page draws, each with its place on the page, collected when the model is made.
 */
public class ImageModel {

	private final List<IImageInstance> images;

	public ImageModel(BasePage page) throws PDFException {
		// The cast requires the document's resource manager to be a DocumentResourceManager; any
		// other type throws ClassCastException.
		DocumentResourceManager resourceManager = (DocumentResourceManager) page.getAbstractPDFDocument().getResourceManager();
		images = PageImageCollector.collectImages(resourceManager, page.getPageIndex(), page);
	}

	/**
	 * The list is returned as collected, not copied.
	 */
	public List<IImageInstance> getImages() {
		return images;
	}
}
