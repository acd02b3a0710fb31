package com.solvalio.pdf.resources.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;

import java.awt.Font;
import java.awt.FontMetrics;

import org.junit.Test;

/**
 * A font of the document, listed as a face: its name without subset prefix, its style and its
 * widths come from its font dictionary.
 */
public class FontReferenceTest {

	@Test
	public void documentFontMeasuresWithTheWidthsOfItsDictionary() throws Exception {
		PdfArray widths = new PdfArray();
		widths.add(new PdfNumber(777));
		widths.add(new PdfNumber(250));
		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Font"));
		dict.put("Subtype", new PdfName("Type1"));
		// The name carries a six-letter subset prefix and a "+". The face name, family and style
		// are all taken from what follows it.
		dict.put("BaseFont", new PdfName("ABCDEF+Frutiger-BoldItalic"));
		dict.put("Encoding", new PdfName("WinAnsiEncoding"));
		// The Widths array covers only codes 72 ("H") and 73 ("I"), at 777 and 250.
		dict.put("FirstChar", new PdfNumber(72));
		dict.put("LastChar", new PdfNumber(73));
		dict.put("Widths", widths);

		FontReference face = new FontReference(new DocFontResource((com.solvalio.pdf.resources.IResourceManager) null, dict));
		assertEquals("Frutiger-BoldItalic", face.getName());
		assertEquals("Frutiger", face.getFamily());
		assertTrue(face.isBold() && face.isItalic());
		assertTrue(face.getCoverage().contains('H'));

		// 1804 thousandths of an em times 10 gives 18.04 units, measured from the dictionary
		// widths.
		FontMetrics metrics = face.getMetrics(10, null, new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		// "HIH" is 777 + 250 + 777 thousandths of an em at size 10
		assertEquals(18.04, metrics.getStringBounds("HIH", null).getWidth(), 1e-6);
	}
}
