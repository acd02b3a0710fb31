package com.solvalio.pdf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/**
 * A page-range field reads "1, 3-5" into ranges and writes them back; bad text is a parse error.
 */
public class PageRangeFormatterTest {

	@Test
	public void rangesRoundTrip() throws ParseException {
		PageRangeFormatter f = new PageRangeFormatter(null);
		// Spaces around numbers and commas are dropped, and the written text has none.
		Object ranges = f.stringToValue(" 1, 3-5 ,9");
		assertEquals("1,3-5,9", f.valueToString(ranges));
	}

	@Test
	public void badTextIsRejected() {
		PageRangeFormatter f = new PageRangeFormatter(null);
		for (String text : new String[] { "", "0", "2-x" }) {
			try {
				f.stringToValue(text);
				fail("accepted: " + text);
			} catch (ParseException expected) {
				// empty, below page 1, not a number
			}
		}
	}
}
