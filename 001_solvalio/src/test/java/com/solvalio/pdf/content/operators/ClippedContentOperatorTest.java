package com.solvalio.pdf.content.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.filters.JpegFilter;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.images.ImageMaskFilter;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.util.ImageStream;
import com.solvalio.pdfViewer.images.DefaultImage;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ClippedContentOperatorTest {

	private static ClippedContentOperator operator() throws Exception {
		ImageStream s = new ImageStream(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), 72, 72, 3, 0.8f);
		// Starts from a placeholder image drawn by "Do" under the name "Im1".
		return new ClippedContentOperator(new DefaultImage(s, null, null), null, "Im1", "Do");
	}

	@Test
	public void replacedImageIsDrawnByTheDecoderOfItsFilter() throws Exception {
		ClippedContentOperator op = operator();
		PdfImage jpeg = new PdfImage(ImageStream.create(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), 0.8f), null);
		op.setSource(jpeg);
		// The new source is JPEG-encoded, so its filter's decoder draws it. The width of 20 comes
		// from the new image, not the placeholder.
		assertTrue(op.getContent() instanceof JpegFilter);
		assertEquals(20, op.getContent().getWidth());
		assertSame(jpeg, op.getSource());
	}

	@Test
	public void replacedMaskIsDrawnAsStencil() throws Exception {
		ClippedContentOperator op = operator();
		ImageStream mask = new ImageStream(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), 72, 72, 3, 0.8f);
		// /ImageMask true makes the image a stencil, whatever its RGB data.
		mask.put("ImageMask", new PdfBoolean(true));
		op.setSource(new PdfImage(mask, null));
		assertTrue(op.getContent() instanceof ImageMaskFilter);
		assertEquals(6, op.getSource().getWidth());
	}
}
