/*
 * Processes one page's content stream and records every drawn image together with where it appears
 * on the page. collectImages creates a collector for the page's crop box and runs the page's
 * graphics operators through ContentProcessor.process. handleElement is then called for each
 * element, measures each ImageOperator's placement from the current transform and stores a
 * PageImageInstance. The resulting list is returned in drawing order.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.resources.IImageInstance;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class PageImageCollector extends ContentProcessor {
	
	private ArrayList<IImageInstance> images;
	private DocumentResourceManager resourceManager;
	private int pageIndex;
	private Rectangle2D cropBox;

	private PageImageCollector(DocumentResourceManager resourceManager, int pageIndex, Rectangle2D cropBox) {
		super(cropBox);
		this.resourceManager = resourceManager;
		this.images = new ArrayList<IImageInstance>();
		this.pageIndex = pageIndex;
		this.cropBox = cropBox;
		
	}
	
	public static List<IImageInstance> collectImages(DocumentResourceManager resourceManager, int pageIndex, BasePage page) throws PDFException {
		// A new collector is made per call, so the image list never carries over between pages.
		PageImageCollector sis = new PageImageCollector(resourceManager, pageIndex, page.getCropBox());
		sis.process(page.getPDFGraphicsOperators(true));
		return sis.images;
	}
	
	@Override
	protected void handleElement(ContentElement component) throws PDFException {
		if (component instanceof ImageOperator) {
			PdfImage image = ((ImageOperator) component).getImage();
			int imageWidth = image.getWidth();
			int imageHeight = image.getHeight();
			// The CTM maps the unit square onto the page, and the scale by 1/width and -1/height
			// turns image-pixel vectors back into unit vectors. For example, with a 400x300 image
			// and a CTM scale of 200x100, the vector (400,0) becomes (1,0) and then (200,0),
			// giving a width of 200 points; (0,300) becomes (0,-100), giving a height of 100.
			AffineTransform txf2 = new AffineTransform(state.transform);
			txf2.scale(1.0/image.getWidth(), -1.0/image.getHeight());
			txf2.translate(0, -image.getHeight());
			// Lengths are taken with distance, so for rotated or skewed placements these are edge
			// lengths, while x and y below come only from the CTM's translation.
			float displayWidth = (float) txf2.deltaTransform(new Point2D.Float(imageWidth, 0), null).distance(0, 0);
			float displayHeight = (float) txf2.deltaTransform(new Point2D.Float(0, imageHeight), null).distance(0, 0);
			
			// Converts PDF's bottom-up y to top-down. For example, a translation y of 300, a
			// height of 100 and a crop box height of 792 give y = 792 - 400 = 392.
			Rectangle2D.Float displayRect = new Rectangle2D.Float((float) state.transform.getTranslateX(),
					(float) (cropBox.getHeight() - (state.transform.getTranslateY() + displayHeight)), displayWidth, displayHeight);
			
			images.add(new PageImageInstance(resourceManager, image, pageIndex, displayRect));
		}
	}
}
