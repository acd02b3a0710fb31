package com.solvalio.pdfProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.print.PageFormat;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * An RTF file laid out on pages by PDFDocument.loadRTF.
 */
public class PDFDocumentRtfTest {

	@Test
	public void eachLineIsOnOnePageOnly() throws Exception {
		// a list of short paragraphs, then one long paragraph that wraps over a page break
		StringBuilder rtf = new StringBuilder("{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\fs24\n");
		// 60 short lines and 600 words give 660 tokens, each of which must appear on exactly one
		// page. A line drawn on both sides of a break fails seen.add, and a dropped one lowers the
		// count.
		for (int i = 1; i <= 60; i++) {
			rtf.append("Line").append(i).append("\\par\n");
		}
		for (int i = 1; i <= 600; i++) {
			rtf.append("word").append(i).append(' ');
		}
		rtf.append("}");
		File file = File.createTempFile("text", ".rtf");
		try {
			Files.write(file.toPath(), rtf.toString().getBytes(StandardCharsets.US_ASCII));
			// Uses the default Java page size and margins.
			PDFDocument doc = PDFDocument.loadRTF(file.getPath(), new PageFormat());
			assertTrue(doc.getPageCount() > 1);

			Set<String> seen = new HashSet<String>();
			int count = 0;
			for (int p = 0; p < doc.getPageCount(); p++) {
				for (String token : doc.getPage(p).getText().split("\\s+")) {
					if (token.matches("(Line|word)\\d+")) {
						assertTrue(token + " twice", seen.add(token));
						count++;
					}
				}
			}
			assertEquals(660, count);
		} finally {
			// Removes the file even when an assertion fails.
			file.delete();
		}
	}
}
