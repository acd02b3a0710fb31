package com.solvalio.pdf.render.text;

import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.TextSelection;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of a page in reading order, built from the glyphs shown on it: glyphs on one baseline
 * form a line (left to right along the baseline, a space where a gap is wider than a sixth of the
 * text height), lines go from the top of the page down. Searches and selections give back the
 * text with the glyph boxes it covers.
 */
public class TextModel {
	/**
	 * This is the number of characters of context on each side of a match, cut at that match's
	 * line.
	 */
	private static final int CONTEXT = 40;
	private final AffineTransform mirror;
	private final AffineTransform pageTransform;
	private final StringBuilder text = new StringBuilder();
	/** The glyph each character of the text comes from; null for an added space or line break. */
	private final List<TextGlyph> charGlyphs = new ArrayList<TextGlyph>();
	/**
	 * These are ascending offsets into text, one per line. Each start after the first is preceded
	 * by the '\n' that ends the previous line.
	 */
	private final List<Integer> lineStarts = new ArrayList<Integer>();

	/**
	 * @param glyphs what TextExtractor gave, in content order
	 * @param mirror PDF user space to mirrored PDF space (y down from the media box top)
	 * @param pageTransform PDF user space to page view space
	 */
	public TextModel(Vector<?> glyphs, AffineTransform mirror, AffineTransform pageTransform) {
		this.mirror = mirror;
		this.pageTransform = pageTransform;
		for (List<TextGlyph> line : lines(glyphs)) {
			// Lines are joined by a '\n' with no glyph; quads and findOccurrences split on it.
			if (text.length() > 0) {
				add("\n", null);
			}
			lineStarts.add(text.length());
			TextGlyph prev = null;
			for (TextGlyph g : line) {
				if (prev != null) {
					// The gap is measured along the new glyph's direction. For example, prev at 10
					// with width 6, g at 20 and height 12 give a gap of 4, which is over 2, so a
					// space is added.
					double gap = g.along(g.angle) - prev.along(g.angle) - prev.width();
					// No space is added when one is already there, so a font's own space glyph is
					// not doubled.
					boolean spaced = text.length() > 0 && text.charAt(text.length() - 1) == ' ' || g.text.startsWith(" ");
					if (gap > Math.max(g.height, prev.height) / 6 && !spaced) {
						add(" ", null);
					}
				}
				add(g.text, g);
				prev = g;
			}
		}
	}

	/**
	 * Every character gets one entry, so text and charGlyphs always have the same length.
	 */
	private void add(String s, TextGlyph g) {
		for (int i = 0; i < s.length(); i++) {
			text.append(s.charAt(i));
			charGlyphs.add(g);
		}
	}

	/** Groups glyphs by baseline (angle and offset across it), sorts each line and the lines. */
	private static List<List<TextGlyph>> lines(Vector<?> items) {
		List<List<TextGlyph>> lines = new ArrayList<List<TextGlyph>>();
		for (Object o : items) {
			// Any element other than a TextGlyph throws ClassCastException.
			TextGlyph g = (TextGlyph) o;
			if (g.text.isEmpty()) {
				continue;
			}
			List<TextGlyph> found = null;
			for (List<TextGlyph> line : lines) {
				TextGlyph f = line.get(0);
				// A glyph joins the first line whose first glyph has nearly the same angle and
				// lies less than half the smaller height away across it. Otherwise it starts a new
				// line.
				if (Math.abs(f.angle - g.angle) < 0.01 && Math.abs(f.across(f.angle) - g.across(f.angle)) < Math.min(f.height, g.height) / 2) {
					found = line;
					break;
				}
			}
			if (found == null) {
				found = new ArrayList<TextGlyph>();
				lines.add(found);
			}
			found.add(g);
		}
		List<List<TextGlyph>> result = new ArrayList<List<TextGlyph>>();
		for (List<TextGlyph> line : lines) {
			final double a = line.get(0).angle;
			// Sorting by position along the line makes content order irrelevant.
			line.sort(Comparator.comparingDouble(g -> g.along(a)));
			List<TextGlyph> kept = new ArrayList<TextGlyph>();
			for (TextGlyph g : line) {
				TextGlyph last = kept.isEmpty() ? null : kept.get(kept.size() - 1);
				// A glyph drawn again over itself (simulated bold, shadows) is read once.
				if (last != null && last.text.equals(g.text) && Math.abs(last.along(a) - g.along(a)) < g.height / 10) {
					// For example, glyphs of height 10 count as repeats when less than 1 unit
					// apart.
					continue;
				}
				kept.add(g);
			}
			result.add(kept);
		}
		// Lines are grouped by angle rounded to hundredths of a radian, then ordered top down in
		// user space (largest across first), then along the baseline.
		result.sort(Comparator.<List<TextGlyph>>comparingDouble(l -> Math.round(l.get(0).angle * 100))
				.thenComparingDouble(l -> -l.get(0).across(l.get(0).angle))
				.thenComparingDouble(l -> l.get(0).along(l.get(0).angle)));
		return result;
	}

	public String getText() {
		return text.toString();
	}

	private int lineOf(int index) {
		int line = 0;
		// The last start not after the index wins, so a line's '\n' belongs to the line it ends.
		while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= index) {
			line++;
		}
		return line;
	}

	private int lineEnd(int line) {
		// The end excludes the line's '\n'. On the last line it is the text length.
		return line + 1 < lineStarts.size() ? lineStarts.get(line + 1) - 1 : text.length();
	}

	/** One box per line that the range of characters covers, in PDF user space, corners in QuadPoints order. */
	private List<Point2D[]> quads(int start, int end) {
		List<Point2D[]> quads = new ArrayList<Point2D[]>();
		TextGlyph first = null, last = null;
		// The loop runs to end inclusive so the last box is closed at i == end. Added spaces
		// extend no box but do not split it.
		for (int i = start; i <= end; i++) {
			TextGlyph g = i < end ? charGlyphs.get(i) : null;
			if (g != null && first == null) {
				first = g;
			}
			if (g != null) {
				last = g;
			}
			if ((i == end || charGlyphs.get(i) == null && text.charAt(i) == '\n') && first != null) {
				// The corners are upper left, upper right, lower left and lower right, taken from
				// the first and last glyph of the run.
				quads.add(new Point2D[] { first.quad[3], last.quad[2], first.quad[0], last.quad[1] });
				first = null;
			}
		}
		return quads;
	}

	private static Shape shape(List<Point2D[]> quads) {
		GeneralPath path = new GeneralPath();
		for (Point2D[] q : quads) {
			path.moveTo(q[0].getX(), q[0].getY());
			// QuadPoints order is not a ring, so the corners are visited 0, 1, 3, 2 to trace the
			// outline.
			for (int i : new int[] { 1, 3, 2 }) {
				path.lineTo(q[i].getX(), q[i].getY());
			}
			path.closePath();
		}
		return path;
	}

	private double angle(int start) {
		for (int i = start; i < charGlyphs.size(); i++) {
			if (charGlyphs.get(i) != null) {
				return Math.toDegrees(charGlyphs.get(i).angle);
			}
		}
		// The angle is 0 when no glyph comes at or after start.
		return 0;
	}

	private TextPosition position(int start, int end, int page) {
		List<Point2D[]> quads = quads(start, end);
		AffineTransform viewOfMirrored = new AffineTransform(pageTransform);
		viewOfMirrored.concatenate(mirror);
		// The shape is in mirrored space while the quads stay in user space.
		return new TextPosition(text.substring(start, end), mirror.createTransformedShape(shape(quads)), angle(start), viewOfMirrored, page, quads);
	}

	private TextPositionWithContext withContext(int start, int end, int page) {
		TextPosition p = position(start, end, page);
		int line = lineOf(start);
		// For example, a match at 100 on a line starting at 90 gets the text from 90 to 100 as its
		// context before.
		String before = text.substring(Math.max(lineStarts.get(line), start - CONTEXT), start);
		// The context after stops at the end of the line the match ends on; Math.max keeps the
		// range from running backwards.
		String after = text.substring(end, Math.max(end, Math.min(lineEnd(lineOf(end)), end + CONTEXT)));
		AffineTransform viewOfMirrored = new AffineTransform(pageTransform);
		viewOfMirrored.concatenate(mirror);
		return new TextPositionWithContext(p.getText(), p.getPDFSelectionShape(), p.getAngle(), viewOfMirrored, page, p.getPDFQuadrilaterals(), before, after);
	}

	private TextSelection selection(int start, int end) {
		List<Point2D[]> quads = quads(start, end);
		return new TextSelection(text.substring(start, end), quads, pageTransform.createTransformedShape(shape(quads)), mirror.createTransformedShape(shape(quads)));
	}

	/** One position for each line of the page. */
	public Vector<TextPosition> getTextPositions(int page) {
		Vector<TextPosition> v = new Vector<TextPosition>();
		for (int line = 0; line < lineStarts.size(); line++) {
			v.add(position(lineStarts.get(line), lineEnd(line), page));
		}
		return v;
	}

	/** The words of the page: runs of characters between the delimiters (and line breaks). */
	public Vector<TextPosition> findOccurrences(String delimiters, int page) {
		Vector<TextPosition> v = new Vector<TextPosition>();
		int start = -1;
		for (int i = 0; i <= text.length(); i++) {
			// A '\n' always ends a word, whatever the delimiters. Added spaces split words only if
			// ' ' is a delimiter.
			boolean delim = i == text.length() || text.charAt(i) == '\n' || delimiters.indexOf(text.charAt(i)) >= 0;
			if (!delim && start < 0) {
				start = i;
			} else if (delim && start >= 0) {
				v.add(position(start, i, page));
				start = -1;
			}
		}
		return v;
	}

	private List<int[]> matches(String value, boolean matchCase, boolean wholeWord) {
		List<int[]> found = new ArrayList<int[]>();
		if (value == null || value.isEmpty()) {
			return found;
		}
		String all = text.toString();
		// The scan advances one character at a time, so overlapping matches are all reported: "aa"
		// in "aaa" gives two.
		for (int i = 0; i + value.length() <= all.length(); i++) {
			if (all.regionMatches(!matchCase, i, value, 0, value.length())) {
				int end = i + value.length();
				// A whole word must not have a letter or digit just before or just after it; the
				// ends of the text count as boundaries.
				if (wholeWord && (i > 0 && Character.isLetterOrDigit(text.charAt(i - 1)) || end < text.length() && Character.isLetterOrDigit(text.charAt(end)))) {
					continue;
				}
				found.add(new int[] { i, end });
			}
		}
		return found;
	}

	private List<int[]> matches(Pattern p) {
		List<int[]> found = new ArrayList<int[]>();
		Matcher m = p.matcher(text);
		while (m.find()) {
			// Empty regex matches cover no character and are dropped.
			if (m.end() > m.start()) {
				found.add(new int[] { m.start(), m.end() });
			}
		}
		return found;
	}

	public Vector<TextPosition> findText(String value, boolean matchCase, boolean wholeWord, int page) {
		Vector<TextPosition> v = new Vector<TextPosition>();
		for (int[] m : matches(value, matchCase, wholeWord)) {
			v.add(position(m[0], m[1], page));
		}
		return v;
	}

	public Vector<TextPositionWithContext> findTextWithContext(String value, int page, boolean matchCase, boolean wholeWord) {
		Vector<TextPositionWithContext> v = new Vector<TextPositionWithContext>();
		for (int[] m : matches(value, matchCase, wholeWord)) {
			v.add(withContext(m[0], m[1], page));
		}
		return v;
	}

	public Vector<TextPosition> findTextUsingRegex(Pattern p, int page) {
		Vector<TextPosition> v = new Vector<TextPosition>();
		for (int[] m : matches(p)) {
			v.add(position(m[0], m[1], page));
		}
		return v;
	}

	public Vector<TextPositionWithContext> findTextWithContextUsingRegex(Pattern p, int page) {
		Vector<TextPositionWithContext> v = new Vector<TextPositionWithContext>();
		for (int[] m : matches(p)) {
			v.add(withContext(m[0], m[1], page));
		}
		return v;
	}

	/** The centre of a character's glyph in view space, or null for an added character. */
	private Point2D viewCentre(int i) {
		TextGlyph g = charGlyphs.get(i);
		if (g == null) {
			return null;
		}
		// The centre is the midpoint of the lower left and upper right corners, taken in user
		// space and then moved to view space.
		Point2D c = new Point2D.Double((g.quad[0].getX() + g.quad[2].getX()) / 2, (g.quad[0].getY() + g.quad[2].getY()) / 2);
		return pageTransform.transform(c, null);
	}

	/** The characters whose glyph centres lie in a rectangle of view space, in reading order. */
	public TextSelection getTextInArea(Rectangle2D area) {
		int start = -1, end = -1;
		StringBuilder sb = new StringBuilder();
		List<Point2D[]> quads = new ArrayList<Point2D[]>();
		int runStart = -1;
		// Selected characters are gathered in runs. An added space neither starts nor ends a run,
		// but a line break ends one, so each run's quads stay per line.
		for (int i = 0; i <= text.length(); i++) {
			Point2D c = i < text.length() ? viewCentre(i) : null;
			boolean in = c != null && area.contains(c);
			if (in && runStart < 0) {
				if (end >= 0) {
					// end - 1 is the previous run's last character. Runs on different lines are
					// joined by a newline, otherwise by a space.
					sb.append(lineOf(end - 1) != lineOf(i) ? '\n' : ' ');
				}
				runStart = i;
			}
			if (!in && runStart >= 0 && (c != null || i == text.length() || text.charAt(i) == '\n')) {
				sb.append(text, runStart, i);
				quads.addAll(quads(runStart, i));
				if (start < 0) {
					start = runStart;
				}
				end = i;
				runStart = -1;
			}
		}
		if (start < 0) {
			return null;
		}
		// trim drops separators at the ends. The result is null when no character lies inside the
		// area.
		return new TextSelection(sb.toString().trim(), quads, pageTransform.createTransformedShape(shape(quads)), mirror.createTransformedShape(shape(quads)));
	}

	/** The index of the character whose glyph centre is nearest a point of view space, or -1. */
	private int nearest(Point2D p) {
		int best = -1;
		double bestDist = Double.MAX_VALUE;
		for (int i = 0; i < text.length(); i++) {
			Point2D c = viewCentre(i);
			// Among equally near characters, the first one wins.
			if (c != null && c.distance(p) < bestDist) {
				bestDist = c.distance(p);
				best = i;
			}
		}
		return best;
	}

	/** The text from the character nearest one point to the one nearest the other. */
	public TextSelection getTextWithCursors(Point2D from, Point2D to) {
		return selectRange(from, to);
	}

	public TextSelection selectRange(Point2D from, Point2D to) {
		int a = nearest(from), b = nearest(to);
		if (a < 0) {
			return null;
		}
		// The +1 includes the character nearest the later point.
		return selection(Math.min(a, b), Math.max(a, b) + 1);
	}

	public TextSelection selectWord(Point2D p) {
		int i = nearest(p);
		if (i < 0) {
			return null;
		}
		int s = i, e = i + 1;
		// The nearest character is always included, even when it is not a letter or digit.
		while (s > 0 && Character.isLetterOrDigit(text.charAt(s - 1))) {
			s--;
		}
		while (e < text.length() && Character.isLetterOrDigit(text.charAt(e))) {
			e++;
		}
		return selection(s, e);
	}

	public TextSelection selectLine(Point2D p) {
		int i = nearest(p);
		if (i < 0) {
			return null;
		}
		int line = lineOf(i);
		// The line's trailing '\n' is not selected.
		return selection(lineStarts.get(line), lineEnd(line));
	}

	/** True when a glyph box lies within a distance of a point of view space. */
	public boolean isNearText(Point2D p, double distance) {
		for (int i = 0; i < text.length(); i++) {
			TextGlyph g = charGlyphs.get(i);
			if (g != null) {
				// The distance is measured to the glyph's bounding box in view space and is zero
				// inside it.
				Rectangle2D r = pageTransform.createTransformedShape(shape(java.util.Collections.singletonList(g.quad))).getBounds2D();
				double dx = Math.max(0, Math.max(r.getMinX() - p.getX(), p.getX() - r.getMaxX()));
				double dy = Math.max(0, Math.max(r.getMinY() - p.getY(), p.getY() - r.getMaxY()));
				if (Math.hypot(dx, dy) <= distance) {
					return true;
				}
			}
		}
		return false;
	}
}
