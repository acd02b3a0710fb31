package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.util.Vector;

/**
 * Breaks text into lines that fit a width in a font: at line feeds, and between words where a line
 * would grow too wide (a word wider than the width alone is broken between characters). The last
 * result is kept until the input changes or {@link #reset()} is called.
 */
public class LineWrapper {

	/**
	 * This is shared by all wrappers and used only to measure widths.
	 */
	private static final TextState MEASURE_STATE = new TextState();

	private String lastText;
	private double lastWidth;
	private PdfFont lastFont;
	private Vector<String> lastLines;
	private Vector<Integer> lastBreaks;

	/**
	 * @param breaks when not null, receives the offset in text at which each line starts
	 * @return the lines, without their line feeds
	 */
	public Vector<String> wrap(String text, double width, Vector<Integer> breaks, PdfFont font) {
		if (text == null)
			text = "";
		// The font is compared by identity and the width exactly. Any difference recomputes the
		// lines.
		if (lastLines == null || !text.equals(lastText) || width != lastWidth || font != lastFont) {
			lastLines = new Vector<String>();
			lastBreaks = new Vector<Integer>();
			// The -1 keeps trailing empty strings, so "a\n\nb" gives "a", "", "b".
			String[] paragraphs = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
			int offset = 0;
			for (String p : paragraphs) {
				wrapParagraph(p, offset, width, font);
				// the line feed (two characters for CR LF) that ended the paragraph
				offset += p.length();
				// Offsets point into the unchanged text. For "a\r\nb" the breaks are 0 and 3.
				if (offset < text.length() && text.startsWith("\r\n", offset))
					offset += 2;
				else
					offset++;
			}
			// "a\n" gives "a" and "" before this step, and only "a" after it.
			if ((text.endsWith("\n") || text.endsWith("\r")) && lastLines.size() > 1) {
				// a final line feed ends the last line; it starts no new one
				lastLines.remove(lastLines.size() - 1);
				lastBreaks.remove(lastBreaks.size() - 1);
			}
			lastText = text;
			lastWidth = width;
			lastFont = font;
		}
		if (breaks != null)
			breaks.addAll(lastBreaks);
		// The cache is copied so callers cannot change it. breaks is appended to, not cleared.
		return new Vector<String>(lastLines);
	}

	private void wrapParagraph(String p, int offset, double width, PdfFont font) {
		int lineStart = 0;
		while (true) {
			if (measure(p.substring(lineStart), font) <= width) {
				add(p.substring(lineStart), offset + lineStart);
				return;
			}
			// the longest start of the rest that fits, ended at a space where there is one
			int end = lineStart + 1;
			while (end < p.length() && measure(p.substring(lineStart, end + 1), font) <= width)
				end++;
			int space = p.lastIndexOf(' ', end);
			// The line breaks at a space only when the cut falls inside a word and a space lies
			// after the line start.
			if (space > lineStart && end < p.length() && p.charAt(end) != ' ') {
				add(p.substring(lineStart, space), offset + lineStart);
				lineStart = space + 1;
			} else {
				add(p.substring(lineStart, end), offset + lineStart);
				lineStart = end;
				// Spaces at the cut are skipped, so the next line and its offset start at the next
				// character.
				while (lineStart < p.length() && p.charAt(lineStart) == ' ')
					lineStart++;
			}
			if (lineStart >= p.length())
				return;
		}
	}

	private void add(String line, int start) {
		lastLines.add(line);
		lastBreaks.add(start);
	}

	private static double measure(String s, PdfFont font) {
		return font.measureWidth(PdfString.toChars(font.encode(s, false)).toCharArray(), MEASURE_STATE);
	}

	/** Forgets the last result, so the next wrap measures again. */
	public void reset() {
		// Clearing lastLines alone forces the next wrap to measure again.
		lastLines = null;
		lastText = null;
		lastFont = null;
	}
}
