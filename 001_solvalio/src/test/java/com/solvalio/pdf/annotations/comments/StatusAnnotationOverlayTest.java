package com.solvalio.pdf.annotations.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StatusAnnotationOverlayTest {

	/** A one-page PDF whose page holds the annotation dictionary given. */
	private static byte[] pdf(String annot) {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Annots [4 0 R] >>", annot };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Every xref entry is 20 bytes, the free head included.
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objs.length; i++) {
			// The offset is taken before the object is written, so it points at "N 0 obj".
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.writeBytes(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		// startxref holds the byte offset of the "xref" keyword.
		int start = out.size();
		out.writeBytes((xref + "trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	private static StatusAnnotation first(PDFDocument doc) throws Exception {
		return (StatusAnnotation) doc.getPage(0).getAnnotations().get(0);
	}

	@Test
	public void overlaySettingsOfARedactionAreReadEditedAndSaved() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf("<< /Type /Annot /Subtype /Redact /Rect [50 50 150 80]"
				+ " /OverlayText (Removed) /DA (1 0 0 rg /Helv 12 Tf) /Q 2 /Repeat true >>")), null);
		StatusAnnotation r = first(doc);
		assertEquals("Removed", r.getOverlayText());
		// The size comes from "12 Tf" in /DA, the colour from "1 0 0 rg", and the alignment from
		// /Q.
		assertEquals(12f, r.getOverlayFontSize(), 0f);
		assertEquals(Color.red, r.getOverlayTextColor());
		assertEquals(2, r.getOverlayTextAlignment());
		assertTrue(r.isOverlayTextRepeats());

		// What the redaction dialog applies
		r.setOverlayText("Secret");
		// A size of 0 must come back as 0 after the save, not be replaced.
		r.setOverlayFontSize(0);
		r.setOverlayTextColor(Color.blue);
		r.setOverlayTextAlignment(1);
		r.setOverlayTextRepeats(false);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		// Read back from the saved bytes, so each value must have been written to the dictionary.
		StatusAnnotation saved = first(new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null));
		assertEquals("Secret", saved.getOverlayText());
		assertEquals(0f, saved.getOverlayFontSize(), 0f);
		assertEquals(Color.blue, saved.getOverlayTextColor());
		assertEquals(1, saved.getOverlayTextAlignment());
		assertFalse(saved.isOverlayTextRepeats());
	}

	@Test
	public void aRedactionWithoutOverlaySettingsHasTheDefaults() throws Exception {
		StatusAnnotation r = first(new PDFDocument(new ByteArrayInputStream(pdf("<< /Type /Annot /Subtype /Redact /Rect [50 50 150 80] >>")), null));
		// With no /OverlayText the text is null, /Q defaults to 0 and /Repeat to false.
		assertEquals(null, r.getOverlayText());
		assertEquals(0, r.getOverlayTextAlignment());
		assertFalse(r.isOverlayTextRepeats());
		assertFalse(r.hasCreationDate());
	}
}
