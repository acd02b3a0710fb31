package com.solvalio.pdf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PdfPageReaderTest {

	/** A one-page PDF (page tree two levels deep, MediaBox inherited, content split in two streams). */
	private static byte[] pdf() {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 144 72] >>",
				"<< /Type /Pages /Parent 2 0 R /Kids [4 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 3 0 R /Contents [5 0 R 6 0 R] /Resources << >> >>",
				"<< /Length 14 >>\nstream\n0 0 10 10 re f\nendstream", "<< /Length 3 >>\nstream\n0 g\nendstream" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		// Entry 0 is the head of the free list, as in every xref.
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int o : offsets)
			sb.append(String.format("%010d 00000 n \n", o));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A stamp made from a page: the page's size, and its content drawn as a form into the unit square. */
	@Test
	public void drawsFirstPageAsFormInUnitSquare() throws Exception {
		PdfPageReader page = PdfPageReader.read(new ByteArrayInputStream(pdf()));
		// MediaBox comes from the root Pages node two levels up. 144 x 72 points at 72 per inch is
		// 2 x 1 inch.
		assertEquals(2.0, page.getWidthInches(), 1e-9);
		assertEquals(1.0, page.getHeightInches(), 1e-9);

		PdfPageContext ctx = new PdfPageContext(new Rectangle2D.Double(0, 0, 144, 72), null);
		ctx.drawPage(page);

		// The page goes in as one form between q and Q.
		assertEquals("q\n/Pg Do\nQ\n", new String(ctx.getContentStream().getDecodedData(), StandardCharsets.ISO_8859_1));
		PdfDictionary res = (PdfDictionary) ctx.getContentStream().get("Resources");
		PdfStream form = (PdfStream) ((PdfDictionary) res.get("XObject")).get("Pg");
		// Both content streams, each followed by a newline.
		assertEquals("0 0 10 10 re f\n0 g\n", new String(form.getDecodedData(), StandardCharsets.ISO_8859_1));
		PdfArray m = (PdfArray) form.get("Matrix");
		double[] matrix = new double[6];
		for (int i = 0; i < 6; i++)
			matrix[i] = m.get(i).doubleValue();
		// The Matrix scales the 144 x 72 page down to 1 x 1.
		assertArrayEquals(new double[] { 1 / 144.0, 0, 0, 1 / 72.0, 0, 0 }, matrix, 1e-6);
	}

	/** A document whose page tree has no leaf is refused. */
	@Test(expected = com.solvalio.pdf.PDFException.class)
	public void refusesDocumentWithoutPages() throws Exception {
		String s = "%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n";
		int o2 = s.length();
		s += "2 0 obj\n<< /Type /Pages /Kids [] /Count 0 >>\nendobj\n";
		int xref = s.length();
		// Object 1 starts at 9, right after the 9 bytes of "%PDF-1.4\n".
		s += "xref\n0 3\n0000000000 65535 f \n" + String.format("%010d 00000 n \n%010d 00000 n \n", 9, o2) + "trailer\n<< /Size 3 /Root 1 0 R >>\nstartxref\n"
				+ xref + "\n%%EOF\n";
		PdfPageReader.read(new ByteArrayInputStream(s.getBytes(StandardCharsets.ISO_8859_1)));
	}
}
