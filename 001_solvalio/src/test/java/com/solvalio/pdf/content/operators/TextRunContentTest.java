package com.solvalio.pdf.content.operators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.text.TextBounds;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/**
 * A parsed "TJ" measured and rebuilt through TextRunContent.
 */
public class TextRunContentTest {

	private static String write(List<Operation> ops) {
		ContentWriter cw = new ContentWriter();
		for (Operation op : ops)
			op.write(cw);
		return new String(cw.toBytes(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void parsedTextGivesTextWidthsBoundsAndRebuildsToTheSameOperator() throws Exception {
		// A Type 3 font whose code 65 is 600 units wide: 60 at size 100
		PdfStream box = new PdfStream();
		// d1 gives glyph width 600 and a 500 by 500 box, then fills that box.
		box.setData("600 0 0 0 500 500 d1 0 0 500 500 re f".getBytes(StandardCharsets.ISO_8859_1));
		PdfDictionary procs = new PdfDictionary();
		procs.put("box", box);
		PdfArray differences = new PdfArray();
		differences.add(new PdfNumber(65));
		differences.add(new PdfName("box"));
		PdfDictionary encoding = new PdfDictionary();
		encoding.put("Differences", differences);
		PdfArray matrix = new PdfArray();
		// A FontMatrix of 0.001 with size 100 turns 600 glyph units into 60.
		for (double v : new double[] { 0.001, 0, 0, 0.001, 0, 0 })
			matrix.add(new PdfReal(v));
		PdfArray widths = new PdfArray();
		widths.add(new PdfNumber(600));
		PdfDictionary type3 = new PdfDictionary();
		type3.put("Type", new PdfName("Font"));
		type3.put("Subtype", new PdfName("Type3"));
		type3.put("FontMatrix", matrix);
		type3.put("CharProcs", procs);
		type3.put("Encoding", encoding);
		// FirstChar and LastChar are both 65, so /Widths holds the single width of code 65, which
		// /Differences maps to the /box procedure.
		type3.put("FirstChar", new PdfNumber(65));
		type3.put("LastChar", new PdfNumber(65));
		type3.put("Widths", widths);
		PdfDictionary fonts = new PdfDictionary();
		fonts.put("F3", type3);
		PdfDictionary resources = new PdfDictionary();
		resources.put("Font", fonts);
		PdfDictionary page = new PdfDictionary();
		page.put("Resources", resources);

		ContentStreamParser parser = new ContentStreamParser(new PdfResources(page), null, page);
		// In TJ, -500 thousandths at size 100 move the next glyph 50 right.
		parser.parse(new ByteArrayInputStream("BT /F3 100 Tf 10 20 Td [(A) -500 (A)] TJ ET".getBytes(StandardCharsets.ISO_8859_1)));
		List<Operation> ops = parser.getOperators();
		RenderContext ctx = new RenderContext(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
		TextRunContent run = null;
		for (Operation op : ops) {
			if (op instanceof TextRunContent) {
				run = (TextRunContent) op;
				break;
			}
			// The operators before the run are applied so the context has the font and the (10,
			// 20) position. The run itself is not applied.
			op.apply(ctx);
		}

		assertEquals("AA", new String(run.getText()));
		assertArrayEquals(new double[] { 60, 60 }, run.getGlyphWidths(ctx), 1e-9);
		// The -500 adjustment moves the second glyph 50 right: it ends at 10 + 60 + 50 + 60
		TextBounds bounds = run.getBounds(ctx);
		assertEquals(10, bounds.getMinX(), 1e-6);
		assertEquals(180, bounds.getMaxX(), 1e-6);
		List<Operation> rebuilt = run.toOperations(ctx);
		assertEquals(1, rebuilt.size());
		// The rebuilt run writes the same bytes as the parsed TJ.
		assertEquals(write(ops.subList(ops.indexOf(run), ops.indexOf(run) + 1)), write(rebuilt));
	}
}
