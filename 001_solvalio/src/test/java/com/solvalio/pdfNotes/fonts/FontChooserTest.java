package com.solvalio.pdfNotes.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The combo lists the 14 standard fonts first, then the fonts found on the document's pages.
 */
public class FontChooserTest {

	/** A one-page PDF whose page uses a TrueType font that is not one of the standard fonts. */
	private static byte[] pdf() {
		// The font is named with the subset prefix "ABCDEF+" and has no font file; the combo lists
		// it as "Verdana". The page has no contents.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 300] /Resources << /Font << /F1 4 0 R >> >> >>",
				"<< /Type /Font /Subtype /TrueType /BaseFont /ABCDEF+Verdana /Encoding /WinAnsiEncoding >>" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		// Offsets are taken from out.size(), which counts bytes written so far.
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.writeBytes(((i + 1) + " 0 obj\n" + objs[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = out.size();
		out.writeBytes((xref + "trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	@Test
	public void theComboListsTheStandardFontsThenTheDocumentsFonts() throws Exception {
		PDFDocument doc = new PDFDocument(new ByteArrayInputStream(pdf()), null);
		JComboBox<Object> combo = new JComboBox<Object>();
		FontChooser chooser = new FontChooser(FontChooser.STANDARD_FONTS | FontChooser.DOCUMENT_FONTS, doc, combo);
		// 14 standard fonts plus the one document font.
		assertEquals(15, combo.getItemCount());
		assertTrue(combo.getItemAt(0) instanceof StandardFontItem);
		FontItem last = (FontItem) combo.getItemAt(14);
		assertTrue(last instanceof EmbeddedFontItem);
		assertEquals("Verdana", last.getFontName());

		// Selecting by name picks the standard entry for "Helvetica" and the document entry for
		// "Verdana".
		chooser.selectFontByName("Helvetica");
		assertEquals("Helvetica", ((FontItem) combo.getSelectedItem()).getFontName());
		chooser.selectFontByName("Verdana");
		assertEquals(last, combo.getSelectedItem());
	}

	@Test
	public void withoutADocumentOnlyTheStandardFontsAreListed() throws Exception {
		JComboBox<Object> combo = new JComboBox<Object>();
		// A null document is accepted with DOCUMENT_FONTS set and adds nothing.
		new FontChooser(FontChooser.STANDARD_FONTS | FontChooser.DOCUMENT_FONTS, null, combo);
		assertEquals(14, combo.getItemCount());
	}
}
