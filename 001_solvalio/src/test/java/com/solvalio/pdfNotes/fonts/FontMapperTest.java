package com.solvalio.pdfNotes.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.pageview.WidgetFontCombo;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The widget font combo lists the form's fonts and the standard fonts, and a field's font name finds
 * its entry.
 */
public class FontMapperTest {

	/** A one-page document whose form resources hold a font "F1" with base font "Courier-Bold". */
	private static PDFDocument formDocument() throws Exception {
		// The writer is built from a trailer ID of two equal strings.
		PdfArray id = new PdfArray();
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		id.add(new PdfString(new byte[] { 1, 2, 3, 4 }, 1));
		IncrementalPdfWriter writer = new IncrementalPdfWriter(id);
		// The writer's trailer already has a Root catalog, which gets the page tree and the form.
		PdfDictionary catalog = (PdfDictionary) writer.getTrailer().get("Root");
		PdfDictionary pages = new PdfDictionary();
		pages.set("Type", new PdfName("Pages"));
		PdfReference pagesRef = writer.addObject(pages);
		PdfDictionary page = new PdfDictionary();
		page.set("Type", new PdfName("Page"));
		page.set("Parent", pagesRef);
		PdfArray box = new PdfArray();
		for (int v : new int[] { 0, 0, 300, 200 }) {
			box.add(new PdfNumber(v));
		}
		page.set("MediaBox", box);
		PdfArray kids = new PdfArray();
		kids.add(writer.addObject(page));
		pages.set("Kids", kids);
		pages.set("Count", new PdfNumber(1));
		catalog.set("Pages", pagesRef);

		// The font goes in the form's default resources (/DR) under the key "F1", not on the page.
		PdfDictionary font = new PdfDictionary();
		font.set("Type", new PdfName("Font"));
		font.set("Subtype", new PdfName("Type1"));
		font.set("BaseFont", new PdfName("Courier-Bold"));
		PdfDictionary fonts = new PdfDictionary();
		fonts.set("F1", writer.addObject(font));
		PdfDictionary dr = new PdfDictionary();
		dr.set("Font", fonts);
		PdfDictionary form = new PdfDictionary();
		form.set("Fields", new PdfArray());
		form.set("DR", dr);
		catalog.set("AcroForm", writer.addObject(form));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Saved to memory and read again, so the mapper sees the fonts as parsed from a file.
		writer.saveIncremental(out);
		return new PDFDocument(new ByteArrayInputStream(out.toByteArray()), null);
	}

	@Test
	public void listsFormAndStandardFonts() throws Exception {
		WidgetFontCombo combo = new WidgetFontCombo();
		FontMapper mapper = new FontMapper(FontMapper.STANDARD | FontMapper.FORM, formDocument(), combo);

		// 14 standard fonts plus the form's font, and the form's font comes first.
		assertEquals(15, combo.getItemCount());
		assertTrue(combo.getItemAt(0) instanceof DictFontEntry);
		// The entry shows the base font name, not the resource key.
		assertEquals("Courier-Bold", combo.getItemAt(0).toString());

		// a field names its font by the resource key; the form's entry is found, not the standard one
		assertSame(combo.getItemAt(0), mapper.lookup("F1"));
		// A standard name that the form does not define maps to a standard entry.
		assertTrue(mapper.lookup("Helvetica") instanceof NamedFontEntry);
		mapper.select("Helvetica");
		assertEquals("Helvetica", combo.getSelectedItem().toString());
	}

	@Test
	public void unknownFontNameGetsItsOwnEntry() throws Exception {
		WidgetFontCombo combo = new WidgetFontCombo();
		// With only STANDARD set, no document is needed.
		FontMapper mapper = new FontMapper(FontMapper.STANDARD, null, combo);
		assertEquals(14, combo.getItemCount());

		// A name that matches nothing gets an entry, which is added to the combo: 14 becomes 15.
		FontEntry entry = mapper.lookup("Frutiger");
		assertTrue(entry instanceof NameFontEntry);
		assertEquals(15, combo.getItemCount());
		// A second lookup returns the same entry and adds no other.
		assertSame(entry, mapper.lookup("Frutiger"));
		// The dictionary made for that entry carries the looked-up name as its BaseFont.
		assertEquals("Frutiger", ((NameFontEntry) entry).createFontDictionary("WinAnsiEncoding").get("BaseFont").toString());
	}
}
