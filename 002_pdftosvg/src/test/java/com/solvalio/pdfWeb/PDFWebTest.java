package com.solvalio.pdfWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PDFException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PDFWebTest {

	/** A PDF of the given page contents (Letter size, Helvetica as /F1, /GS0 multiplies), written with a correct xref table. */
	public static File writePdf(String... contents) throws Exception {
		int n = contents.length;
		// Catalog, pages and font, then a page and a content stream per page: 3 + 2n objects.
		// Object number is index + 1, so page i is 4 + 2i and its content is 5 + 2i.
		String[] objs = new String[3 + 2 * n];
		objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < n; i++)
			kids.append(4 + 2 * i).append(" 0 R ");
		objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>";
		objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
		for (int i = 0; i < n; i++) {
			objs[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> /ExtGState << /GS0 << /BM /Multiply >> >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>";
			// Length counts chars, which equals bytes because contents are ASCII written as
			// ISO-8859-1.
			objs[4 + 2 * i] = "<< /Length " + contents[i].length() + " >>\nstream\n" + contents[i] + "\nendstream";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			// Each object's byte offset is taken before it is written, for its xref entry.
			offsets[i] = out.size();
			out.write(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int xref = out.size();
		// Size is objects + 1 because object 0 is the free list head with generation 65535.
		StringBuilder tail = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets)
			tail.append(String.format("%010d 00000 n \n", offset));
		tail.append("trailer\n<< /Size " + (objs.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		out.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
		File f = File.createTempFile("pdfweb", ".pdf");
		f.deleteOnExit();
		try (FileOutputStream fos = new FileOutputStream(f)) {
			out.writeTo(fos);
		}
		return f;
	}

	@Test
	public void pageIsWrittenAsSvgInDemoMode() throws Exception {
		File pdf = writePdf("1 0 0 rg 72 600 200 60 re f", "BT /F1 24 Tf 72 720 Td (Second) Tj ET");
		// Any key is rejected here, so the output must carry the demo marker.
		assertFalse(PDFWeb.setKey("any key"));
		PDFWeb web = new PDFWeb(pdf.getAbsolutePath(), null);
		assertEquals(2, web.getPageCount());

		SVGOptions options = new SVGOptions();
		options.setPageBorder(true);
		StringWriter svg = new StringWriter();
		web.savePageAsSVG(0, options, new PrintWriter(svg));
		String s = svg.toString();
		assertTrue(s, s.contains("<svg"));
		// The viewBox comes from the 612 x 792 MediaBox.
		assertTrue(s, s.contains("viewBox=\"0 0 612 792\""));
		assertTrue(s, s.contains("class=\"solvalio_pageborder\""));
		assertTrue(s, s.contains("Demo Version"));
		// the red rectangle of the page content, 200 x 60 points
		assertTrue(s, s.contains("red") && s.contains("200") && s.contains("60"));
	}

	@Test
	public void yellowThatMultipliesLetsTheTextShowThroughInTheBrowser() throws Exception {
		// GS0 (multiply) is set after the text, so only the yellow rectangle multiplies.
		PDFWeb web = new PDFWeb(writePdf("BT /F1 24 Tf 72 700 Td (Marked) Tj ET /GS0 gs 1 1 0 rg 72 690 100 30 re f").getAbsolutePath(), null);
		StringWriter svg = new StringWriter();
		web.savePageAsSVG(0, null, new PrintWriter(svg));
		String s = svg.toString();
		int blend = s.indexOf("style=\"mix-blend-mode:multiply\"");
		assertTrue(s, blend > 0);
		String painted = s.substring(s.lastIndexOf('<', blend), s.indexOf("/>", blend)); // the element, or the group and its first element
		assertTrue(painted, painted.contains("fill=\"yellow\""));
		// split with -1 keeps trailing pieces, so pieces minus one counts every occurrence.
		assertEquals("only the yellow multiplies", 1, s.split("mix-blend-mode", -1).length - 1);
	}

	@Test
	public void documentHoldsEveryPage() throws Exception {
		PDFWeb web = new PDFWeb(writePdf("0 0 1 rg 10 10 50 50 re f", "0 0 1 rg 10 10 50 50 re f", "0 0 1 rg 10 10 50 50 re f").getAbsolutePath(), null);
		StringWriter out = new StringWriter();
		web.saveDocumentAsSVG(new PrintWriter(out), new SVGOptions());
		assertEquals(3, out.toString().split("<svg", -1).length - 1);
		// Options with the border left unset give no border element.
		assertFalse(out.toString().contains("solvalio_pageborder"));
	}

	@Test
	public void pageOutsideTheDocumentIsRefused() throws Exception {
		PDFWeb web = new PDFWeb(writePdf("0 0 1 rg 10 10 50 50 re f").getAbsolutePath(), null);
		try {
			// PDFToSVG passes -1 when the request names no page
			web.savePageAsSVG(-1, new SVGOptions(), new PrintWriter(new StringWriter()));
			fail();
		} catch (PDFException e) {
			// expected
		}
	}

	@Test
	public void imageIsWrittenIntoTheSvg() throws Exception {
		// An inline image must reach the SVG as a PNG data URI through the writer registered in
		// PDFWeb.
		PDFWeb web = new PDFWeb(writePdf("q 100 0 0 100 72 300 cm BI /W 2 /H 1 /CS /RGB /BPC 8 /F /AHx ID ff000000ff00> EI Q").getAbsolutePath(), null);
		StringWriter svg = new StringWriter();
		web.savePageAsSVG(0, null, new PrintWriter(svg));
		assertTrue(svg.toString(), svg.toString().contains("data:image/png;base64,"));
	}
}
