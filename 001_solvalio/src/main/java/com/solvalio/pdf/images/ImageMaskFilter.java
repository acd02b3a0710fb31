package com.solvalio.pdf.images;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.filters.ImageSource;
import com.solvalio.pdf.filters.SampleSource;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

/**
 * An image mask (ImageMask true): a 1-bit stencil painted in the current fill colour where its
 * samples, after Decode, are 0.
 */
public class ImageMaskFilter extends ImageFilter
{
	public ImageMaskFilter(PdfStream stream, IResourceManager resourceManager, PdfResources resources) throws PDFException
	{
		super(stream, resourceManager, resources);
	}

	@Override
	public PdfColorSpace getColorSpace()
	{
		// The samples are read as a single gray component.
		return DeviceGrayColorSpace.getInstance();
	}

	@Override
	public ImageSource createSource() throws PDFException
	{
		// One component of 1 bit per sample. Decode is applied here so that the samples match the
		// stencil rule.
		return applyDecode(new SampleSource(PdfImage.sampleData(stream, getWidth(), getHeight()), getWidth(), getHeight(), 1, 1));
	}

	@Override
	public void draw(RenderContext g)
	{
		try {
			// Paints in the fill colour at the time of drawing, at the origin of the current
			// transform. On failure the error is logged and nothing is drawn, so rendering goes
			// on.
			g.graphics.drawImage(new PdfImage(stream, resources).getStencil(g.getGraphicsState().getFillColor().getColor()), 0, 0, null);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}
}
