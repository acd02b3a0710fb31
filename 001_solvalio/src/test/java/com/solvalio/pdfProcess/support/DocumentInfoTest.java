package com.solvalio.pdfProcess.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.parser.DirectXrefEntry;
import com.solvalio.pdf.parser.XrefEntry;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The information of a document (title, author, dates ...) as PDFDocument reads and changes it
 * through PdfOutputInfo on its object store.
 */
public class DocumentInfoTest {

	/** A one-page PDF with an information dictionary, its xref offsets computed. */
	static byte[] pdf(String info) {
		// Object numbers are the array index plus one, so the info dictionary is object 4, as the
		// trailer's /Info 4 0 R expects.
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>", info };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Offsets count characters; the ISO-8859-1 encoding below writes one byte per
			// character, so they are also the byte offsets the xref needs.
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		// The section starts at object 0, the head of the free list, so it holds objects.length +
		// 1 entries, each padded to the fixed 20-byte form.
		sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) {
			sb.append(String.format("%010d 00000 n \n", off));
		}
		sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	public void theInformationIsReadAndChangesAreRegisteredForSaving() throws Exception {
		ObjectStore store = new ObjectStore(new InputStreamPDFSource(new ByteArrayInputStream(
				pdf("<< /Title (Quarterly report) /Author (A. Writer) /CreationDate (D:20240131120000Z00'00') >>"))), null);
		PdfOutputInfo info = new PdfOutputInfo(1, store.getTrailer(), store);

		assertEquals("Quarterly report", info.getTitle());
		assertEquals("A. Writer", info.getAuthor());
		assertNull(info.getSubject());
		// The date string is in UTC (Z00'00'), so the fields are read in GMT; a local zone could
		// shift the day off the 31st.
		Calendar created = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		created.setTime(info.getCreationDate());
		assertEquals(2024, created.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, created.get(Calendar.MONTH));
		assertEquals(31, created.get(Calendar.DAY_OF_MONTH));

		info.setTitle("Annual report");
		info.setAuthor(null);

		// the changed dictionary is put in the store for object 4 (no longer read from the file), so
		// saves write it
		PdfReference ref = (PdfReference) store.getTrailer().getDirect("Info");
		XrefEntry entry = store.getXRefTable().get(ref);
		assertTrue(entry instanceof DirectXrefEntry);
		assertSame(info.getInfoDictionary(), entry.resolve(store, null, ref));
		assertEquals("Annual report", new PdfOutputInfo(1, store.getTrailer(), store).getTitle());
		assertNull(info.getAuthor());
	}
}
