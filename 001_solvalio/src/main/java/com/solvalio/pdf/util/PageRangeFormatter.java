/*
 * Converts between a formatted text field's text and a list of page ranges. valueToString joins
 * the text of each range with commas. stringToValue parses through PageRange and rejects an empty
 * result, or any range starting below 1 or ending past the document's page count. When the
 * document is null, only the lower bound is checked.
 */
package com.solvalio.pdf.util;

import com.solvalio.pdf.dom.IPDFDocument;

import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.swing.JFormattedTextField;

/**
 * A PageRangeFormatter transforms a text to a list of {@link PageRange}
 *
 */
public class PageRangeFormatter extends JFormattedTextField.AbstractFormatter {
	final static String PLACEHOLDER = "Hello";
	private IPDFDocument document;
	
	public PageRangeFormatter(IPDFDocument aDocument) {
		super();
		document = aDocument;
	}
	
	public void setDocument(IPDFDocument doc){
		this.document = doc;
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (value == null)
			return "";
		// The value must be a List of PageRange; anything else fails here with a
		// ClassCastException, not a ParseException.
		List<PageRange> pageRanges = (List<PageRange>) value;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pageRanges.size(); i++) {
			sb.append(pageRanges.get(i).toString());
			if (i + 1 < pageRanges.size())
				sb.append(",");
		}
		return sb.toString();
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		try {
			Vector<PageRange> vRanges = PageRange.parse(text);
			if (vRanges.size() == 0)
				throw new ParseException("0 page ranges", 0);
			for (int i = 0; i < vRanges.size(); i++) {
				PageRange r = vRanges.get(i);
				if (r.getStart() < 1 || (document != null && r.getEnd() > document.getPageCount()))
					throw new ParseException("Page range out of bounds: " + r, 0);
			}

			return vRanges;
		} catch (NumberFormatException e) {
			// Number parse failures are rethrown as ParseException at offset 0, so the text field
			// treats the text as invalid.
			throw new ParseException(e.getMessage(), 0);
		}
	}

}
