package com.solvalio.pdfViewer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The viewer's page-count label shows the current page number only when the document has page
 * labels: it asks PageLabels.getPageLabel for the label range of the page.
 */
public class ViewerPageLabelsTest {

	/**
	 * This builds a two-page PDF in memory. Offsets are character positions, which equal byte
	 * positions because the text is encoded as ISO-8859-1 and all of it is ASCII. Object numbers
	 * are i + 1, and entry 0 is the head of the free list.
	 */
	private static ViewerGraphicsContext open(String catalogEntries) throws Exception {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R" + catalogEntries + " >>", "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets)
			sb.append(String.format("%010d 00000 n \n", off));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return new ViewerDocument(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.ISO_8859_1)), null);
	}

	@Test
	public void theLabelRangeIsFoundOnlyInALabelledDocument() throws Exception {
		// The first page (index 0) is roman. The second page starts a decimal range with prefix
		// "A-" starting at 7, so index 1 reads "A-7".
		ViewerGraphicsContext labelled = open(" /PageLabels << /Nums [0 << /S /r >> 1 << /P (A-) /S /D /St 7 >>] >>");
		assertNotNull(PageLabels.getPageLabel(labelled, 1));
		assertEquals("A-7", labelled.getPageLabel(1));
		// A document without PageLabels has no label range, so the result is null.
		assertNull(PageLabels.getPageLabel(open(""), 1));
	}

	@Test
	public void aRangeLikeThePreviousOneStartsItsOwnNumbering() throws Exception {
		// The second range has the same style but starts its own numbering at 1. It does not
		// continue from the first range to give 2.
		assertEquals("1", open(" /PageLabels << /Nums [0 << /S /D >> 1 << /S /D >>] >>").getPageLabel(1));
	}
}
