package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.util.PdfPageContext;

import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.View;

import org.junit.Test;

public class TextViewFactoryTest {

	private static final Rectangle2D BOX = new Rectangle2D.Double(0, 0, 100, 100);
	/**
	 * The text area is the box inset by 2 on each side, so top-aligned, left-aligned text starts
	 * at x 2.
	 */
	private static final Rectangle2D TEXT = new Rectangle2D.Double(2, 2, 96, 96);

	private static AttributeSet style(String css) {
		return StyleUtil.parseStyle(css, null, null).getAttributes();
	}

	/** The Td positions of the text shown, in order. */
	private static List<double[]> positions(String content) {
		List<double[]> p = new ArrayList<double[]>();
		// Takes the two plain decimals before each Td. Exponent forms would not match.
		Matcher m = Pattern.compile("(-?[\\d.]+) (-?[\\d.]+) Td").matcher(content);
		while (m.find())
			p.add(new double[] { Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)) });
		return p;
	}

	@Test
	public void richTextWrapsAndIsWrittenInTheStandardFont() throws Exception {
		RichTextViewFactory f = new RichTextViewFactory(style("font: bold 'Helvetica' 12.0pt; color:#FF0000"));
		PdfPageContext g = new PdfPageContext(BOX, null);
		// The first paragraph is too long for 96 points at 12 pt and must wrap. The line feed
		// starts "nine" on its own line.
		f.render(g, RichTextUtil.toRichText("one two three four five six seven eight\nnine", null), BOX, TEXT, null);

		String content = new String(g.getContentStream().getDecodedData(), StandardCharsets.ISO_8859_1);
		List<double[]> p = positions(content);
		assertTrue("the first paragraph wraps", p.size() >= 3);
		for (int i = 1; i < p.size(); i++)
			assertTrue("lines go down the box", p.get(i)[1] < p.get(i - 1)[1]);
		assertTrue(content.contains("1 0 0 rg"));
		assertTrue(content.contains("(nine) Tj"));

		String name = f.getFontResourceName();
		PdfDictionary fonts = (PdfDictionary) ((PdfDictionary) g.getContentStream().get("Resources")).get("Font");
		// Bold Helvetica maps to the standard Helvetica-Bold font under the resource name the
		// factory reports.
		assertEquals("Helvetica-Bold", ((PdfDictionary) fonts.get(name)).get("BaseFont").asString());
	}

	@Test
	public void alignmentAndVerticalAlignmentMoveTheText() throws Exception {
		PdfPageContext top = new PdfPageContext(BOX, null);
		new RichTextViewFactory(style("font: 'Helvetica' 12pt")).render(top, "Hi", BOX, TEXT, null);
		PdfPageContext centred = new PdfPageContext(BOX, null);
		new RichTextViewFactory(style("font: 'Helvetica' 12pt; text-align:center; text-valign:middle")).render(centred, "Hi", BOX, TEXT,
				null);

		double[] a = positions(new String(top.getContentStream().getDecodedData(), StandardCharsets.ISO_8859_1)).get(0);
		double[] b = positions(new String(centred.getContentStream().getDecodedData(), StandardCharsets.ISO_8859_1)).get(0);
		assertEquals(2, a[0], 0.01);
		assertTrue("centred text starts further right", b[0] > 30);
		// Middle alignment in a 96-point-high area puts one line roughly half the height lower,
		// well over 30.
		assertTrue("middle-aligned text sits lower than top-aligned", b[1] < a[1] - 30);
	}

	@Test
	public void singleLineTextDoesNotWrap() {
		View v = new SingleLineViewFactory(style("font: 'Courier' 10pt")).buildView(null, "a long value that is wider than the box", BOX,
				new Rectangle2D.Double(0, 0, 20, 12), null);
		assertEquals(1, v.getViewCount());
		assertEquals(1, v.getView(0).getViewCount());
	}
}
