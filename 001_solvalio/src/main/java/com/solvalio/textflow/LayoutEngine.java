package com.solvalio.textflow;

import com.solvalio.convert.TextMeasurer;
import com.solvalio.office.OfficeConvertOptions.SubstituteFontRecord;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.textflow.build.BuildException;
import com.solvalio.word.WordModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays a {@link WordModel} out into pages: breaks each paragraph into lines at spaces (a word too
 * long for a line is split), aligns the lines left, centred or right (justified lines are set
 * flush left), and starts a new page where the content area is full or a paragraph asks for a page
 * break. Text is measured as the PDF page will draw it. Positions are in points from the page's
 * top-left corner.
 */
public class LayoutEngine {

	/**
	 * Thrown when the document cannot be laid out at all; retrying cannot help.
	 */
	public static class AbortException extends BuildException {

		private static final long serialVersionUID = 1L;

		public AbortException(String message) {
			super(message);
		}
	}

	/** A piece of text in one format, placed with its baseline start at (x, y). */
	public static class Fragment {
		public final String text;
		public final Font font;
		public final Color color;
		public final boolean underline;
		public final float x;
		public final float y;
		public final float width;

		Fragment(String text, Font font, Color color, boolean underline, float x, float y, float width) {
			this.text = text;
			this.font = font;
			this.color = color;
			this.underline = underline;
			this.x = x;
			this.y = y;
			this.width = width;
		}
	}

	/** The fragments of one page. */
	public static class Page {
		public final List<Fragment> fragments = new ArrayList<Fragment>();
	}

	private static Set<String> installedFamilies;

	/** A run's text as it is being broken into lines. */
	private static class Piece {
		final WordModel.Run run;
		final Font font;
		final StringBuilder text = new StringBuilder();
		float width;

		Piece(WordModel.Run run, Font font) {
			this.run = run;
			this.font = font;
		}
	}

	private static class Line {
		final List<Piece> pieces = new ArrayList<Piece>();
		float ascent;
		float height;
	}

	private final WordConvertOptions options;
	private final TextMeasurer measurer = new TextMeasurer();

	public LayoutEngine(WordConvertOptions options) {
		this.options = options;
	}

	public List<Page> layout(WordModel model) {
		float top = (float) model.getMarginTop();
		float left = (float) model.getMarginLeft();
		float width = (float) (model.getPageWidth() - model.getMarginLeft() - model.getMarginRight());
		float bottom = (float) (model.getPageHeight() - model.getMarginBottom());
		if (width <= 0 || bottom <= top) {
			throw new AbortException("The page margins leave no room for text"); //$NON-NLS-1$
		}

		List<Page> pages = new ArrayList<Page>();
		Page page = new Page();
		pages.add(page);
		float y = top;
		for (WordModel.Paragraph p : model.getParagraphs()) {
			if (p.pageBreakBefore && y > top) {
				page = new Page();
				pages.add(page);
				y = top;
			}
			if (y > top) {
				y += p.spaceBefore;
			}
			float indent = (float) Math.min(p.indentLeft, width / 2);
			float available = width - indent;
			for (Line line : breakLines(p, available)) {
				if (y + line.height > bottom && y > top) {
					page = new Page();
					pages.add(page);
					y = top;
				}
				float lineWidth = 0;
				for (Piece piece : line.pieces) {
					lineWidth += piece.width;
				}
				float x = left + indent;
				if (p.alignment == WordModel.ALIGN_CENTER) {
					x += (available - lineWidth) / 2;
				} else if (p.alignment == WordModel.ALIGN_RIGHT) {
					x += available - lineWidth;
				}
				for (Piece piece : line.pieces) {
					if (piece.text.length() > 0) {
						page.fragments.add(new Fragment(piece.text.toString(), piece.font, piece.run.color, piece.run.underline, x,
								y + line.ascent, piece.width));
					}
					x += piece.width;
				}
				y += line.height;
			}
			y += p.spaceAfter;
		}
		return pages;
	}

	/** Breaks a paragraph into lines no wider than {@code available}. */
	private List<Line> breakLines(WordModel.Paragraph p, float available) {
		List<Line> lines = new ArrayList<Line>();
		Line line = new Line();
		lines.add(line);
		float lineWidth = 0;
		for (WordModel.Run run : p.runs) {
			Font font = font(run);
			Piece piece = add(line, new Piece(run, font));
			for (String token : tokens(run.text)) {
				if (token.equals("\n")) { //$NON-NLS-1$
					line = new Line();
					lines.add(line);
					lineWidth = 0;
					piece = add(line, new Piece(run, font));
					continue;
				}
				float w = width(font, token);
				boolean space = token.trim().isEmpty();
				if (!space && lineWidth + w > available && lineWidth > 0) {
					trimTrailingSpace(line);
					line = new Line();
					lines.add(line);
					lineWidth = 0;
					piece = add(line, new Piece(run, font));
				}
				if (space && lineWidth == 0 && lines.size() > 1) {
					continue;
				}
				// a word longer than a whole line is split where the line is full
				while (!space && w > available && token.length() > 1) {
					int n = 1;
					while (n < token.length() && width(font, token.substring(0, n + 1)) <= available) {
						n++;
					}
					piece.text.append(token, 0, n);
					piece.width += width(font, token.substring(0, n));
					token = token.substring(n);
					w = width(font, token);
					line = new Line();
					lines.add(line);
					piece = add(line, new Piece(run, font));
				}
				piece.text.append(token);
				piece.width += w;
				lineWidth += w;
			}
		}
		trimTrailingSpace(line);
		for (Line l : lines) {
			measure(l);
		}
		return lines;
	}

	private static Piece add(Line line, Piece piece) {
		line.pieces.add(piece);
		return piece;
	}

	/** Sets a line's ascent and height from the fonts of its text (of all its pieces when it has none). */
	private void measure(Line line) {
		boolean empty = true;
		for (Piece piece : line.pieces) {
			empty &= piece.text.length() == 0;
		}
		for (Piece piece : line.pieces) {
			if (empty || piece.text.length() > 0) {
				LineMetrics m = measurer.lineMetrics(piece.font);
				line.ascent = Math.max(line.ascent, m.getAscent());
				line.height = Math.max(line.height, m.getAscent() + m.getDescent() + m.getLeading());
			}
		}
	}

	private void trimTrailingSpace(Line line) {
		for (int i = line.pieces.size() - 1; i >= 0; i--) {
			Piece piece = line.pieces.get(i);
			int end = piece.text.length();
			while (end > 0 && piece.text.charAt(end - 1) == ' ') {
				end--;
			}
			if (end < piece.text.length()) {
				piece.text.setLength(end);
				piece.width = width(piece.font, piece.text.toString());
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
		for (int i = 1; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n' || text.charAt(i - 1) == '\n'
					|| (text.charAt(i) == ' ') != (text.charAt(i - 1) == ' ')) {
				tokens.add(text.substring(start, i));
				start = i;
			}
		}
		return tokens;
	}

	private float width(Font font, String text) {
		return measurer.width(font, text);
	}

	/**
	 * The font for a run. A family with a substitute in the options is replaced by it when the
	 * substitute is preferred or the family is not installed.
	 */
	private Font font(WordModel.Run run) {
		String family = run.fontFamily;
		if (family != null && options != null) {
			SubstituteFontRecord substitute = options.getSubstituteFontsMap().get(family);
			if (substitute != null && (substitute.isSubstitutePreferred() || !isInstalled(family))) {
				family = substitute.getSubstituteFontFamily();
			}
		}
		int style = (run.bold ? Font.BOLD : Font.PLAIN) | (run.italic ? Font.ITALIC : Font.PLAIN);
		return new Font(family != null ? family : Font.SERIF, style, 1).deriveFont(run.fontSize);
	}

	private static synchronized boolean isInstalled(String family) {
		if (installedFamilies == null) {
			installedFamilies = new HashSet<String>(
					Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
		}
		return installedFamilies.contains(family);
	}
}
