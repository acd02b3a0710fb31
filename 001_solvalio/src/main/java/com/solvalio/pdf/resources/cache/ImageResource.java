/*
 * Exposes an image XObject through IImageResource, reloading its image data from the referenced
 * stream on each getter call. getImageData resolves the reference and hands the stream to the
 * resource manager with no resources dictionary. Every getter reads its value from that result.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.images.ImageUtils;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IImageResource;
import com.solvalio.pdfViewer.page.DocumentHelper;

import java.awt.image.BufferedImage;

public class ImageResource extends PdfResource implements IImageResource {
	public ImageResource(DocumentResourceManager resourceManager, PdfReference reference) {
		super(resourceManager, reference);
	}

	@Override
	public BufferedImage getImage() throws PDFException {
		// In the viewer's demo mode the image is marked in place before it is returned.
		BufferedImage bi = getImageData().getBufferedImage();
		if (DocumentHelper.isDemo(resourceManager.getViewer())){
			ImageUtils.adjustImage(bi);
		}
		return bi;
	}

	@Override
	public int getWidth() throws PDFException {
		return getImageData().getWidth();
	}

	@Override
	public int getHeight() throws PDFException {
		return getImageData().getHeight();
	}

	@Override
	public String getCompression() throws PDFException {
		return getImageData().getCompression();
	}

	@Override
	public String getColorSpace() throws PDFException {
		return getImageData().getColorSpaceName();
	}

	@Override
	public int getNumComponents() throws PDFException {
		return getImageData().getNumComponents();
	}

	@Override
	public int getBitsPerComponent() throws PDFException {
		return getImageData().getBitsPerComponent();
	}
	
	/**
	 * The reference must resolve to a stream; anything else fails the cast with a
	 * ClassCastException.
	 */
	protected PdfImage getImageData() throws PDFException {
		return resourceManager.loadForm((PdfStream)reference.resolve(), null);
	}
}
