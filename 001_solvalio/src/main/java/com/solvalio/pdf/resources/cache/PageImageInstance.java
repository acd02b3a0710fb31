/*
 * Describes one image as drawn on a page, pairing the PdfImage with its page index and display
 * rectangle in points. Pixel size, compression, colour space and component layout are read from
 * the image on each call. Display size and position come from the rectangle, and the DPI values
 * are derived from both.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.images.ImageUtils;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.resources.IImageInstance;
import com.solvalio.pdfViewer.page.DocumentHelper;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PageImageInstance implements IImageInstance {
	private DocumentResourceManager resourceManager;
	private PdfImage image;
	private int pageIndex;
	private Rectangle2D.Float displayRect;

	public PageImageInstance(DocumentResourceManager resourceManager, PdfImage image, int pageIndex, Rectangle2D.Float displayRect) {
		this.resourceManager = resourceManager;
		this.image = image;
		this.pageIndex = pageIndex;
		this.displayRect = displayRect;
	}

	@Override
	public BufferedImage getImage() throws PDFException {
		BufferedImage buffImage = image.getBufferedImage();

		// When DocumentHelper.isDemo reports true for the manager's viewer, the buffer goes
		// through ImageUtils.adjustImage before it is returned.
		if (DocumentHelper.isDemo(resourceManager.getViewer())) {
			ImageUtils.adjustImage(buffImage);
		}
		return buffImage;
	}

	@Override
	public int getWidth() throws PDFException {
		return image.getWidth();
	}

	@Override
	public int getHeight() throws PDFException {
		return image.getHeight();
	}

	@Override
	public String getCompression() throws PDFException {
		return image.getCompression();
	}

	@Override
	public String getColorSpace() throws PDFException {
		return image.getColorSpaceName();
	}

	@Override
	public int getNumComponents() throws PDFException {
		return image.getNumComponents();
	}

	@Override
	public int getBitsPerComponent() throws PDFException {
		return image.getBitsPerComponent();
	}
	
	@Override
	public float getDisplayWidth() {
		return (float) displayRect.getWidth();
	}

	@Override
	public float getDisplayHeight() {
		return (float) displayRect.getHeight();
	}

	@Override
	public float getDisplayX() {
		return (float) displayRect.getX();
	}
	
	@Override
	public float getDisplayY() {
		return (float) displayRect.getY();
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	
	@Override
	public float getDPI_X() throws PDFException {
		// Pixels divided by display inches (points / 72). For example, 400 pixels over 200 points
		// is 200/72 inches, which gives 144 DPI. A zero display width yields infinity in float
		// arithmetic, or NaN when the pixel count is also zero.
		return getWidth() / ((float) displayRect.getWidth() / 72.0F);
	}
	
	@Override
	public float getDPI_Y() throws PDFException {
		// Same derivation on the vertical axis, using the image height and display height.
		return getHeight() / ((float) displayRect.getHeight() / 72.0F);
	}
}
