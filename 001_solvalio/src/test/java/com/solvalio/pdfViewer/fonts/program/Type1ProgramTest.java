package com.solvalio.pdfViewer.fonts.program;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Assume;
import org.junit.Test;

/**
 * An embedded Type 1 program as PDF writers often store it: cleartext and binary eexec part with
 * no trailer (Length3 0). Made at test time from the URW Nimbus Sans font file on this machine.
 */
public class Type1ProgramTest {
	/**
	 * The test is skipped, not failed, where this file is absent.
	 */
	private static final Path PFA = Paths.get("/usr/share/fonts/type1/urw-base35/NimbusSans-Regular.t1");

	@Test
	public void programWithoutTrailerIsLoaded() throws Exception {
		Assume.assumeTrue(Files.exists(PFA));
		byte[] t1 = Files.readAllBytes(PFA);
		// ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets in t1.
		String text = new String(t1, StandardCharsets.ISO_8859_1);
		// The .t1 file holds the cleartext part, the binary eexec part, then 512 zeros and
		// cleartomark: the zeros and what follows are the trailer a FontFile may leave out.
		int cleartext = text.indexOf("eexec") + 6;
		// The cleartext length is the index of "eexec" plus 6: five letters and the end-of-line
		// byte. The search for zeros starts there, so only the eexec part and the trailer are
		// scanned.
		int trailer = text.indexOf("0000000000", cleartext);
		ByteArrayOutputStream program = new ByteArrayOutputStream();
		program.write(t1, 0, trailer);

		PdfStream fontFile = new PdfStream();
		fontFile.setData(program.toByteArray());
		fontFile.put("Length1", new PdfNumber(cleartext));
		// With Length3 = 0, Length1 + Length2 equals the whole stream length.
		fontFile.put("Length2", new PdfNumber(program.size() - cleartext));
		fontFile.put("Length3", new PdfNumber(0));
		PdfDictionary descriptor = new PdfDictionary();
		descriptor.put("Type", new PdfName("FontDescriptor"));
		descriptor.put("FontName", new PdfName("NimbusSans-Regular"));
		// Flag value 32 is the Nonsymbolic bit of a PDF font descriptor.
		descriptor.put("Flags", new PdfNumber(32));
		descriptor.put("FontFile", fontFile);
		PdfDictionary dict = new PdfDictionary();
		dict.put("Type", new PdfName("Font"));
		dict.put("Subtype", new PdfName("Type1"));
		dict.put("BaseFont", new PdfName("NimbusSans-Regular"));
		dict.put("FontDescriptor", descriptor);

		PdfFont font = new PdfFontFactory(null).getFont(dict, 12f, null);
		assertTrue(font.isEmbedded());
		assertNotNull(font.getGlyphOutline('A'));
	}
}
