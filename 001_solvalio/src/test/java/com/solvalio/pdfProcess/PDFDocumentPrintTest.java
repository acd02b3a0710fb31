package com.solvalio.pdfProcess;

import static com.solvalio.pdfProcess.PDFDocumentTest.onePage;
import static com.solvalio.pdfProcess.PDFDocumentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.PrintSettings;

import java.awt.print.PrinterException;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Printing through a real print queue: CUPS with the cups-pdf queue "PDF" (which .ci/run installs
 * and starts), which writes each job as a PDF file into ~/PDF.
 */
public class PDFDocumentPrintTest {

	@Test
	public void documentPrintsToTheQueue() throws Exception {
		File out = new File(System.getProperty("user.home"), "PDF");
		// Files already in ~/PDF are remembered, so only a new one counts as this job. list() is
		// null while the folder does not exist.
		Set<String> before = new HashSet<String>(Arrays.asList(out.list() == null ? new String[0] : out.list()));

		open(onePage(300), null).print("PDF", new PrintSettings(true, true, false, true));

		File printed = null;
		// Polls for up to 120 × 0.5 s = 60 s.
		for (int i = 0; i < 120 && printed == null; i++) {
			Thread.sleep(500);
			for (String name : out.list() == null ? new String[0] : out.list()) {
				if (!before.contains(name)) {
					printed = new File(out, name);
				}
			}
		}
		assertTrue("no job came out of the queue", printed != null);
		// Gives the queue time to finish writing the file before it is read.
		Thread.sleep(1000);
		assertEquals(1, new PDFDocument(printed.getPath(), null).getPageCount());
	}

	@Test
	public void printerIsChosenByItsName() throws Exception {
		try {
			open(onePage(300), null).print("NoSuchQueue", new PrintSettings(true, true, false, true));
			fail("printed on a queue not named NoSuchQueue");
		} catch (PrinterException expected) {
			// The message must name the queue that was asked for.
			assertEquals("No printer named NoSuchQueue", expected.getMessage());
		}
	}
}
