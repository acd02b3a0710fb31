package com.solvalio.ooxml.model;

import com.solvalio.ooxml.ColorHolder;
import com.solvalio.ooxml.SheetEntry;
import com.solvalio.ooxml.TextRunList;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * A string of a workbook in its runs, each run's text with its colour (null where the run takes
 * the cell's).
 */
public class RichText implements TextRunList {
	private final List<SheetEntry> entries = new ArrayList<SheetEntry>();
	private final String text;

	public RichText(XSSFRichTextString s) {
		text = s.getString();
		// Without runs, the whole text is one entry in the cell's colour.
		if (s.numFormattingRuns() == 0) {
			entries.add(entry(text, null));
			return;
		}
		// text before the first formatted run is in the cell's font
		if (s.getIndexOfFormattingRun(0) > 0) {
			entries.add(entry(text.substring(0, s.getIndexOfFormattingRun(0)), null));
		}
		// For example, "abcdef" with runs at 2 and 4, each of length 2, after the leading "ab"
		// gives "ab", "cd", "ef".
		for (int i = 0; i < s.numFormattingRuns(); i++) {
			int start = s.getIndexOfFormattingRun(i);
			XSSFFont font = s.getFontOfFormattingRun(i);
			// A run without a font or colour takes the cell's colour.
			ColorHolder color = font == null || font.getXSSFColor() == null ? null : new XssfColorValue(font.getXSSFColor());
			entries.add(entry(text.substring(start, start + s.getLengthOfFormattingRun(i)), color));
		}
	}

	private static SheetEntry entry(final String text, final ColorHolder color) {
		return new SheetEntry() {
			@Override
			public String getText() {
				return text;
			}

			@Override
			public ColorHolder getColorHolder() {
				return color;
			}
		};
	}

	@Override
	public List<SheetEntry> getEntries() {
		return entries;
	}

	@Override
	public String getText() {
		return text;
	}
}
