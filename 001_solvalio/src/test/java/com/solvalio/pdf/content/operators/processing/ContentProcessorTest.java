package com.solvalio.pdf.content.operators.processing;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The processor hands each painted element over with the state it paints in.
 */
public class ContentProcessorTest
{
	@Test
	public void tracksTransformAlphaAndClipAcrossSaveRestore() throws Exception
	{
		PdfDictionary gs = new PdfDictionary();
		gs.put("ca", new com.solvalio.pdf.objects.PdfReal(0.5));
		PdfDictionary extGStates = new PdfDictionary();
		extGStates.put("GS1", gs);
		PdfDictionary resources = new PdfDictionary();
		resources.put("ExtGState", extGStates);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		// Two fills, so two elements. The first is inside q, under a scale of 2, a move of 10, the
		// GS1 alpha and a clip. The second comes after Q. "re W n" only sets the clip and paints
		// nothing.
		parser.parse(new ByteArrayInputStream(
				"q 2 0 0 2 10 0 cm /GS1 gs 0 0 5 5 re W n 0 0 1 1 re f Q 0 0 1 1 re f".getBytes("ISO-8859-1")));

		final List<double[]> seen = new ArrayList<double[]>();
		new ContentProcessor(new Rectangle2D.Double(0, 0, 100, 100))
		{
			protected void handleElement(ContentElement element)
			{
				Rectangle2D clip = state.clip.getBounds2D();
				seen.add(new double[]{state.transform.getScaleX(), state.transform.getTranslateX(), state.getFillAlpha(), clip.getWidth()});
			}
		}.process(parser.getOperators());

		assertEquals(2, seen.size());
		// Inside q: scaled, moved, half alpha, clipped to the 5-unit square (10 on the page)
		assertEquals(2, seen.get(0)[0], 0);
		assertEquals(10, seen.get(0)[1], 0);
		assertEquals(0.5, seen.get(0)[2], 0);
		// The 5-unit clip times the scale of 2 gives a width of 10 on the page.
		assertEquals(10, seen.get(0)[3], 1e-9);
		// After Q: back to the page state
		assertEquals(1, seen.get(1)[0], 0);
		assertEquals(0, seen.get(1)[1], 0);
		assertEquals(1, seen.get(1)[2], 0);
		// After Q the clip is again the page rectangle given to the processor, 100 wide.
		assertEquals(100, seen.get(1)[3], 1e-9);
	}
}
