package com.solvalio.textflow.content;

import com.solvalio.convert.TextMeasurer;
import com.solvalio.document.DocumentResources;
import com.solvalio.office.OfficeException;
import com.solvalio.textflow.FlowFragment;
import com.solvalio.textflow.FlowLine;
import com.solvalio.textflow.FlowMeasure;
import com.solvalio.textflow.LayoutOutcome;
import com.solvalio.textflow.TextStyle;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.fragments.LineFragment;
import com.solvalio.textflow.fragments.TextLine;
import com.solvalio.word.WordModel;

import java.awt.Font;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph as it is laid out: broken into lines at spaces (a word too long for a line is
 * split), the lines aligned left, centred or right (justified lines are set flush left), a list
 * mark before the first line; each call places the lines that fit, and a paragraph that starts a
 * page ends the frame it would follow content in.
 */
public class ParagraphElement extends FlowElement {
	private final WordModel.Paragraph paragraph;
	private final DocumentResources resources;
	private List<TextLine> lines;
	private int next;
	private boolean breakDone;

	public ParagraphElement(WordModel.Paragraph paragraph, DocumentResources resources) {
		this.paragraph = paragraph;
		this.resources = resources;
	}

	@Override
	public LayoutOutcome<? extends FlowResult, ? extends FlowFragment> layout(FlowMeasure m) throws OfficeException {
		// The page break is produced once, and only on a line measure that is not at its top; at
		// the top of a frame the paragraph simply starts there.
		if (paragraph.pageBreakBefore && !breakDone && m instanceof FlowLine && !m.isAtTop()) {
			if (!((FlowLine) m).isLineEmpty()) {
				// what is on the line goes first; the break comes on the next, empty line
				return new LayoutOutcome.Pending<FlowResult, FlowFragment>(null);
			}
			breakDone = true;
			return new LayoutOutcome.Finished<FlowResult, FlowFragment>(new FlowFragment("page break")); //$NON-NLS-1$
		}
		// Set even when no break was due, so a later call in another frame never breaks again.
		breakDone = true;
		// The indent is capped at half the width: with 400 available and an indent of 300, lines
		// start at 200 and are 200 wide.
		float indent = (float) Math.min(paragraph.indentLeft, m.getAvailableWidth() / 2);
		// Lines are broken afresh only while none has been placed, at this frame's width; once
		// some are placed, the rest keep that breaking.
		if (lines == null || next == 0) {
			lines = breakLines(m.getAvailableWidth() - indent, indent);
		}
		// Space before goes only above the first part, and not at the top of a frame.
		float before = next == 0 && !m.isAtTop() ? (float) paragraph.spaceBefore : 0;
		float room = m.getRemainingHeight() - before;
		int n = 0;
		float h = 0;
		// Only whole lines are placed; a line that does not fit waits for the next frame.
		while (next + n < lines.size() && h + lines.get(next + n).getHeight() <= room) {
			h += lines.get(next + n).getHeight();
			n++;
		}
		if (n == 0) {
			if (!m.isAtTop()) {
				m.setFull();
				return new LayoutOutcome.Pending<FlowResult, FlowFragment>(null);
			}
			// a line taller than the frame still goes on it, or layout would never get past it
			n = 1;
			h = lines.get(next).getHeight();
		}
		boolean last = next + n == lines.size();
		float after = last && !m.ignoresLastGap() ? Math.max(0, Math.min((float) paragraph.spaceAfter, room - h)) : 0;
		// The sub-list is copied, so the fragment holds no view onto the list shared with clones.
		LineFragment fragment = new LineFragment(new ArrayList<TextLine>(lines.subList(next, next + n)), m.getAvailableWidth(),
				before, after);
		next += n;
		// Lines remain, so this frame ends here and the rest go to the next.
		if (!last) {
			m.setFull();
		}
		return new LayoutOutcome.Pending<FlowResult, FlowFragment>(fragment);
	}

	@Override
	public boolean isExhausted() {
		// False before the first layout, because lines are broken lazily.
		return lines != null && next >= lines.size();
	}

	@Override
	public ParagraphElement clone() {
		// The copy shares the broken lines and starts from the same line, but moves on
		// independently.
		ParagraphElement copy = new ParagraphElement(paragraph, resources);
		copy.lines = lines;
		copy.next = next;
		copy.breakDone = breakDone;
		return copy;
	}

	/** Breaks the paragraph into lines no wider than {@code available}, placed from {@code indent}. */
	private List<TextLine> breakLines(float available, float indent) throws OfficeException {
		TextMeasurer measurer = resources.getMeasurer();
		List<TextLine> result = new ArrayList<TextLine>();
		// The first line is added up front, so even a paragraph with no text yields one line with
		// a height.
		TextLine line = new TextLine();
		result.add(line);
		float lineWidth = 0;
		for (WordModel.Run run : paragraph.runs) {
			Font font = font(run);
			for (TextStyle segment : segments(run, font)) {
			font = segment.getFont();
			if (run instanceof WordModel.ImageRun) {
				// a picture is a word of its own, scaled down to the width of a line
				WordModel.ImageRun image = (WordModel.ImageRun) run;
				// The scale only shrinks: a 600 wide picture on a 300 wide line gets 0.5, and a
				// 100 wide one keeps 1.
				float scale = Math.min(1, available / image.width);
				// A new line is started only when the line already holds something, so a picture
				// on an empty line stays there.
				if (lineWidth + image.width * scale > available && lineWidth > 0) {
					trimTrailingSpace(line);
					line = new TextLine();
					result.add(line);
					lineWidth = 0;
				}
				TextLine.Piece piece = add(line, run, font);
				piece.image = image.image;
				piece.width = image.width * scale;
				piece.imageHeight = image.height * scale;
				lineWidth += piece.width;
				continue;
			}
			TextLine.Piece piece = add(line, run, font);
			for (String token : tokens(segment.getText())) {
				// A break always starts a new line, even after an empty one, so two breaks in a
				// row give a blank line.
				if (token.equals("\n")) { //$NON-NLS-1$
					line = new TextLine();
					result.add(line);
					lineWidth = 0;
					piece = add(line, run, font);
					continue;
				}
				float w = measurer.width(font, token);
				// Tokens are whole runs of spaces or of non-spaces. Spaces never wrap; they may
				// pass the edge and are trimmed when the line ends.
				boolean space = token.trim().isEmpty();
				// A word wraps only when the line holds something, so a word wider than a line
				// starts on a fresh line and is split below.
				if (!space && lineWidth + w > available && lineWidth > 0) {
					trimTrailingSpace(line);
					line = new TextLine();
					result.add(line);
					lineWidth = 0;
					piece = add(line, run, font);
				}
				// Spaces at the start of any line but the first are dropped, after a wrap or after
				// a break alike.
				if (space && lineWidth == 0 && result.size() > 1) {
					continue;
				}
				// a word longer than a whole line is split where the line is full
				while (!space && w > available && token.length() > 1) {
					int n = 1;
					// Takes the longest prefix that fits, but at least one character, so even a
					// very narrow line moves on.
					while (n < token.length() && measurer.width(font, token.substring(0, n + 1)) <= available) {
						n++;
					}
					piece.text.append(token, 0, n);
					piece.width += measurer.width(font, token.substring(0, n));
					token = token.substring(n);
					w = measurer.width(font, token);
					line = new TextLine();
					result.add(line);
					piece = add(line, run, font);
				}
				piece.text.append(token);
				piece.width += w;
				lineWidth += w;
			}
			}
		}
		// The last line is trimmed here; the other lines were trimmed when they ended.
		trimTrailingSpace(line);
		// Pieces are set side by side from 0, then the whole line is moved by the indent plus the
		// alignment offset.
		for (TextLine l : result) {
			float x = 0;
			for (TextLine.Piece p : l.pieces) {
				p.x = x;
				x += p.width;
			}
			float offset = indent;
			if (paragraph.alignment == WordModel.ALIGN_CENTER) {
				offset += (available - x) / 2;
			} else if (paragraph.alignment == WordModel.ALIGN_RIGHT) {
				offset += available - x;
			}
			l.shift(offset);
			measure(l);
		}
		// The mark is added after alignment and measuring, so it is not shifted and its font does
		// not count in the line's height. It sits at the indent less the hanging, never below 0:
		// indent 36 and hanging 18 give 18.
		if (paragraph.mark != null && !paragraph.runs.isEmpty()) {
			WordModel.Run first = paragraph.runs.get(0);
			TextLine.Piece mark = new TextLine.Piece(font(first), first.color, false);
			mark.text.append(paragraph.mark);
			mark.width = measurer.width(mark.font, paragraph.mark);
			mark.x = Math.max(0, indent - (float) paragraph.hanging);
			result.get(0).pieces.add(0, mark);
		}
		return result;
	}

	/**
	 * The run's text in pieces of one font each: its own, and a fallback font for characters its
	 * own has no glyph for. Each piece is a style whose text is the piece's text.
	 */
	private List<TextStyle> segments(WordModel.Run run, Font font) throws OfficeException {
		TextStyle style = style(run, font);
		List<TextStyle> segments = new ArrayList<TextStyle>();
		StringBuilder text = new StringBuilder();
		TextStyle current = style;
		for (char ch : run.text.toCharArray()) {
			TextStyle s = style.measureChar(ch);
			// both ways: a Java font equals the document font of its face, which does not equal it
			boolean same = s.getFont().equals(current.getFont()) && current.getFont().equals(s.getFont());
			// A change of font closes the open segment; an empty segment is not added here.
			if (!same && text.length() > 0) {
				current.setText(text.toString());
				segments.add(current);
				text.setLength(0);
			}
			// text in the run's own font after a fallback piece is a segment of its own
			current = same ? current : s == style ? style(run, font) : s;
			text.append(ch);
		}
		// A run with no text still yields one segment, and that is how a picture run gets placed.
		current.setText(text.toString());
		segments.add(current);
		return segments;
	}

	private TextStyle style(WordModel.Run run, Font font) {
		TextStyle style = new TextStyle(resources.getMeasurer());
		style.setFont(font);
		style.setFontInfo(run);
		return style;
	}

	/**
	 * Appends an empty piece in the run's colour and underline; callers fill in its text and
	 * width.
	 */
	private static TextLine.Piece add(TextLine line, WordModel.Run run, Font font) {
		TextLine.Piece piece = new TextLine.Piece(font, run.color, run.underline);
		line.pieces.add(piece);
		return piece;
	}

	/** Sets a line's metrics from the fonts of its text (of all its pieces when it has none). */
	private void measure(TextLine line) {
		// When no piece has text, every piece counts, so an empty line still takes the height of
		// its fonts.
		boolean empty = true;
		for (TextLine.Piece piece : line.pieces) {
			empty &= piece.text.length() == 0;
		}
		float ascent = 0;
		float height = 0;
		float leading = 0;
		for (TextLine.Piece piece : line.pieces) {
			if (empty || piece.text.length() > 0 || piece.image != null) {
				LineMetrics m = resources.getMeasurer().lineMetrics(piece.font);
				// A picture stands on the baseline: its height counts toward the ascent, with only
				// the font's descent below it.
				ascent = Math.max(ascent, Math.max(m.getAscent(), piece.imageHeight));
				height = Math.max(height, piece.imageHeight + m.getDescent());
				height = Math.max(height, m.getAscent() + m.getDescent() + m.getLeading());
				leading = Math.max(leading, m.getLeading());
			}
		}
		line.setMetrics(ascent, height, leading);
	}

	/**
	 * Walks back over pieces that are all spaces and stops at the first one with other text; each
	 * trimmed piece is measured again.
	 */
	private void trimTrailingSpace(TextLine line) {
		for (int i = line.pieces.size() - 1; i >= 0; i--) {
			TextLine.Piece piece = line.pieces.get(i);
			int end = piece.text.length();
			while (end > 0 && piece.text.charAt(end - 1) == ' ') {
				end--;
			}
			if (end < piece.text.length()) {
				piece.text.setLength(end);
				piece.width = resources.getMeasurer().width(piece.font, piece.text.toString());
			}
			if (end > 0) {
				return;
			}
		}
	}

	/** Splits text into words, runs of spaces and line breaks. */
	private static List<String> tokens(String text) {
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		// A token ends where spaces start or stop and on either side of a '\n', so "ab  c\n" gives
		// "ab", "  ", "c", "\n". Empty text gives no tokens.
		for (int i = 1; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n' || text.charAt(i - 1) == '\n'
					|| (text.charAt(i) == ' ') != (text.charAt(i - 1) == ' ')) {
				tokens.add(text.substring(start, i));
				start = i;
			}
		}
		return tokens;
	}

	private Font font(WordModel.Run run) {
		int style = (run.bold ? Font.BOLD : Font.PLAIN) | (run.italic ? Font.ITALIC : Font.PLAIN);
		return resources.getFont(run.fontFamily, style, run.fontSize);
	}
}
