package com.solvalio.pdf.render;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ContentAnalyzerTest {

	@Test
	public void countsUnmatchedSavesAndRestores() throws Exception {
		ContentAnalyzer ca = new ContentAnalyzer(null, null);
		// Two leading Qs lack a save, "(Q)" is a string, and two q stay open.
		ca.analyze(new ByteArrayInputStream("Q Q q 0 0 1 1 re f q (Q) Tj Q q".getBytes("ISO-8859-1")));

		assertEquals(2, ca.getMissingSaveCount());
		assertEquals(2, ca.getMissingRestoreCount());
	}
}
