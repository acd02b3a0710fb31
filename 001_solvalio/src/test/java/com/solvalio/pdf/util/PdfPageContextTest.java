package com.solvalio.pdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.content.operators.SetColorOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PdfPageContextTest {

	/** A semi-transparent stamp: a wrapped form drawn through an alpha graphics state, then a border. */
	@Test
	public void drawsWrappedFormWithAlphaAndBorder() throws Exception {
		PdfPageContext ctx = new PdfPageContext(new Rectangle2D.Double(0, 0, 100, 50), null);
		PdfStream inner = new PdfStream();
		String name = ctx.addXObject(inner, "MWFOForm");
		// The alpha becomes the ExtGState GS with ca 0.5, set by "/GS gs" ahead of the Do.
		ctx.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f), 0.5f);
		ctx.getContentStream().writeXObject(name);
		ctx.setStrokeColor(Color.red);
		ctx.setLineWidth(4);
		// Written as a closed path: from 2 2 round the corners 98 = 2 + 96 and 48 = 2 + 46, back
		// to 2 2, then h and S.
		ctx.stroke(new Rectangle2D.Double(2, 2, 96, 46));
		// With false, the colour is written as a fill colour, rg, not as RG.
		new SetColorOperator(Color.blue, null, false).write(ctx.getContentStream());

		String content = new String(ctx.getContentStream().getDecodedData(), StandardCharsets.ISO_8859_1);
		assertEquals("/GS gs\n/MWFOForm Do\n1 0 0 RG\n4 w\n2 2 m\n98 2 l\n98 48 l\n2 48 l\n2 2 l\nh\nS\n0 0 1 rg\n", content);
		PdfDictionary res = (PdfDictionary) ctx.getContentStream().get("Resources");
		PdfDictionary gs = (PdfDictionary) ((PdfDictionary) res.get("ExtGState")).get("GS");
		assertEquals(0.5, gs.get("ca").doubleValue(), 1e-6);
		// The form is put in the resources as given, not copied.
		assertSame(inner, ((PdfDictionary) res.get("XObject")).get("MWFOForm"));
	}

	/** A name taken by another object gets a numbered variant; the same object keeps its name. */
	@Test
	public void numbersTakenResourceNames() throws Exception {
		PdfPageContext ctx = new PdfPageContext(new Rectangle2D.Double(0, 0, 10, 10), null);
		PdfStream a = new PdfStream();
		assertEquals("Fm", ctx.addXObject(a, null));
		// A second object asking for Fm gets Fm1, while the first object asks again and keeps Fm.
		assertEquals("Fm1", ctx.addXObject(new PdfStream(), null));
		assertEquals("Fm", ctx.addXObject(a, null));
		assertTrue(ctx.getContentStream().get("BBox") != null);
	}
}
