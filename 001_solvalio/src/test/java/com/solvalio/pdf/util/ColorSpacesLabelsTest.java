package com.solvalio.pdf.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The viewer's labels come from ColorSpaces, which picks its bundle loading by the Java version
 * that ScaleProvider reports.
 */
public class ColorSpacesLabelsTest {

	@Test
	public void viewerLabelComesOutInEnglish() {
		assertEquals("Fit to page", ColorSpaces.strings.getString("FitToPage"));
		assertEquals("Cancel", ColorSpaces.messages.get("Cancel"));
	}

	@Test
	public void unknownKeyComesBackAsItself() {
		// A missing key gives back the key itself instead of throwing.
		assertEquals("NoSuchLabel", ColorSpaces.strings.getString("NoSuchLabel"));
	}
}
