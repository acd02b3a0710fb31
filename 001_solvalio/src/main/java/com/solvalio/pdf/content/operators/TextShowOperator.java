package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.render.ContentStreamParser;
import com.solvalio.pdfViewer.fonts.GlyphData;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type3Font;
import com.solvalio.pdfViewer.text.TextBounds;
import com.solvalio.pdfViewer.text.TextFilter;
import com.solvalio.pdfViewer.text.layout.TextLayout;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a string with the font of the text state ("Tj"), or strings with position adjustments
 * between them ("TJ"). Each glyph is filled, stroked, both, neither, and/or added to the text
 * clip as the render mode says; a Type 3 glyph runs its glyph procedure.
 */
public class TextShowOperator implements TextOperator, TextRunContent
{
	/** The string's bytes, one a char. */
	protected char[] chars;
	/** For "TJ": the adjustment (thousandths of an em) before each char and after the last; null for "Tj". */
	protected double[] adjustments;
	/** The string and adjustments as parsed, which reset brings back. */
	private final char[] originalChars;
	/**
	 * The originals are kept by reference, so changing the chars array in place also changes what
	 * reset brings back. setText builds new adjustments, so those stay.
	 */
	private final double[] originalAdjustments;
	/** The glyph procedures of Type 3 fonts, parsed once. */
	private final Map<PdfStream, List<Operation>> glyphProcs = new IdentityHashMap<PdfStream, List<Operation>>();

	/**
	 * @param chars the bytes of the string, one a char
	 * @param adjustments for "TJ", chars.length + 1 adjustments in thousandths of an em (the one
	 *            at i moves the text before chars[i]); null for "Tj"
	 */
	public TextShowOperator(char[] chars, double[] adjustments)
	{
		this.chars = chars;
		this.adjustments = adjustments;
		this.originalChars = chars;
		this.originalAdjustments = adjustments;
	}

	/**
	 * The string's bytes, one a char.
	 */
	public char[] getChars()
	{
		return chars;
	}

	public void apply(final RenderContext g)
	{
		final TextState ts = g.getGraphicsState().textState;
		final PdfFont font = ts.font;
		// Without a font nothing is painted and the text matrix does not move.
		if (font == null)
			return;
		// The render mode is read once, before any glyph is shown.
		final int mode = ts.renderMode;
		PdfFont.GlyphSink sink = new PdfFont.GlyphSink()
		{
			public void glyph(int code, AffineTransform trm, double advance) throws PDFException
			{
				paintGlyph(g, font, code, trm, mode);
			}
		};
		try {
			// On an error, the glyphs before it stay painted and the matrix stays past them.
			show(ts, sink);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Moves the text matrix of the state past the string, as showing it does.
	 */
	public void advance(TextState ts) throws PDFException
	{
		// Without a font the text matrix stays where it is.
		if (ts.font != null)
			show(ts, null);
	}

	/**
	 * The outlines of the string's glyphs as the text state would show them, in text space (before
	 * the state's text matrix); the state itself does not move. A glyph without an outline counts
	 * as a box one em high and as wide as its advance (so does each glyph of a Type 3 font).
	 */
	public GlyphData getGlyphs(TextState ts)
	{
		// Shown on a copy, so ts does not move.
		final TextState shown = ts.copy();
		final GeneralPath outline = new GeneralPath();
		if (shown.font != null) {
			final PdfFont font = shown.font;
			try {
				show(shown, new PdfFont.GlyphSink()
				{
					public void glyph(int code, AffineTransform trm, double advance)
					{
						Shape glyph = font instanceof Type3Font ? null : font.getGlyphOutline(code);
						if (glyph == null) {
							// The em is kept above zero for a font size of 0. An advance of 6 at
							// size 12 gives a box 0.5 wide.
							double em = Math.max(Math.abs(shown.fontSize), 1e-6);
							glyph = new Rectangle2D.Double(0, 0, Math.abs(advance) / em, 1);
						}
						outline.append(trm.createTransformedShape(glyph), false);
					}
				});
				// On any error, a singular text matrix among them, it is logged and the outline
				// gathered so far is returned without the inverse.
				return new GlyphData(ts.getTextMatrix().createInverse().createTransformedShape(outline));
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return new GlyphData(outline);
	}

	/**
	 * The string as shown from the text state (which stays where it is) without the glyphs whose
	 * box, from the font's descent to its ascent in user space, reaches into the area: each one left out
	 * becomes an adjustment of its advance, so the glyphs after it keep their places. This
	 * operator itself where no glyph reaches into the area.
	 */
	public TextShowOperator without(TextState ts, final Shape area) throws PDFException
	{
		final PdfFont font = ts.font;
		// ts must have a font; ascent and descent come from the font derived at size 1.
		PdfFont em = font.deriveFont(1);
		final double ascent = em.getAscent();
		final double descent = em.getDescent();
		final List<Boolean> hit = new ArrayList<Boolean>();
		final List<Double> advances = new ArrayList<Double>();
		show(ts.copy(), new PdfFont.GlyphSink()
		{
			public void glyph(int code, AffineTransform trm, double advance)
			{
				// a thousandth of the em in from each side, so one that only touches the area (or meets it within rounding) stays
				Rectangle2D box = new Rectangle2D.Double(0.001, descent + 0.001, font.getWidth(code) - 0.002, ascent - descent - 0.002);
				// The box's bounds are tested, so a rotated or skewed glyph counts by its
				// axis-aligned bounds.
				hit.add(area.intersects(trm.createTransformedShape(box).getBounds2D()));
				advances.add(advance);
			}
		});
		// The same object is returned, not a copy.
		if (!hit.contains(true))
			return this;
		// An adjustment of 1 moves by a thousandth of the font size (scaled horizontally unless vertical)
		double unit = ts.fontSize * (font.isVertical() ? 1 : ts.horizontalScaling / 100) / 1000;
		// Assumes every glyph takes the same number of bytes: 6 bytes showing 3 glyphs give 2
		// each.
		int per = chars.length / hit.size();
		StringBuilder kept = new StringBuilder();
		double[] adj = new double[chars.length + 1];
		double pending = 0;
		for (int k = 0; k < hit.size(); k++) {
			// Only the adjustment at a glyph's first byte carries over; those between its bytes
			// are lost.
			pending += adjustments == null ? 0 : adjustments[k * per];
			if (hit.get(k)) {
				// A left-out glyph's advance becomes a negative adjustment, summed with any before
				// it until the next kept glyph. An advance of 6 at size 12 and scaling 100 gives
				// -500.
				pending -= advances.get(k) / unit;
			} else {
				// kept.length() is the index of the kept glyph's first byte in the new string.
				adj[kept.length()] = pending;
				kept.append(chars, k * per, per);
				pending = 0;
			}
		}
		// The trailing adjustment takes whatever the glyphs left out at the end still owe.
		adj[kept.length()] = pending + (adjustments == null ? 0 : adjustments[chars.length]);
		// The result always has adjustments, so a "Tj" comes back as a "TJ".
		return new TextShowOperator(kept.toString().toCharArray(), Arrays.copyOf(adj, kept.length() + 1));
	}

	/**
	 * Shows the string with the font of the text state: each glyph goes to the sink (null for
	 * none) and the text matrix moves past it and past each adjustment.
	 */
	private void show(TextState ts, PdfFont.GlyphSink sink) throws PDFException
	{
		PdfFont font = ts.font;
		int start = 0;
		// i runs to chars.length so that the trailing adjustment applies and the last run is
		// shown; adjustments need chars.length + 1 entries.
		for (int i = 0; i <= chars.length; i++) {
			boolean adjusted = adjustments != null && adjustments[i] != 0;
			// Unadjusted chars are gathered into one showText call; a run breaks only at a nonzero
			// adjustment.
			if (i < chars.length && !adjusted)
				continue;
			if (i > start) {
				byte[] run = new byte[i - start];
				for (int j = 0; j < run.length; j++)
					run[j] = (byte) chars[start + j];
				font.showText(run, ts, sink);
			}
			start = i;
			if (adjusted) {
				// A positive adjustment moves the next glyph left (down in vertical writing)
				double d = -adjustments[i] / 1000 * ts.fontSize;
				// An adjustment of 250 at size 12 gives d = -3; at horizontal scaling 50 the move
				// is -1.5.
				if (font.isVertical())
					ts.getTextMatrix().translate(0, d);
				else
					ts.getTextMatrix().translate(d * ts.horizontalScaling / 100, 0);
			}
		}
	}

	/**
	 * Paints one glyph whose glyph space trm maps to user space.
	 */
	private void paintGlyph(final RenderContext g, PdfFont font, int code, final AffineTransform trm, int mode) throws PDFException
	{
		if (font instanceof Type3Font) {
			// Type 3 glyphs are skipped in the invisible modes 3 and 7 and painted by their
			// procedure in all others. They never join the text clip.
			if (mode == 3 || mode == 7)
				return;
			final Type3Font t3 = (Type3Font) font;
			PdfStream proc = t3.getCharProc(code);
			if (proc == null)
				return;
			List<Operation> ops;
			// The same operations may be painted and read for text on two threads
			synchronized (glyphProcs) {
				ops = glyphProcs.get(proc);
				if (ops == null) {
					ContentStreamParser parser = new ContentStreamParser(t3.getResources(), t3.getResourceManager(), proc);
					// Parsed inside the lock, so another thread waits instead of parsing the same
					// procedure again.
					parser.parse(new ByteArrayInputStream(proc.getDecodedData()));
					ops = parser.getOperators();
					glyphProcs.put(proc, ops);
				}
			}
			final List<Operation> glyph = ops;
			g.paintIsolated(new Runnable()
			{
				public void run()
				{
					// Points pass through the font matrix first, then trm, into user space.
					g.graphics.transform(trm);
					g.graphics.transform(t3.getFontMatrix());
					for (Operation op : glyph)
						op.apply(g);
				}
			});
			return;
		}
		Shape outline = font.getGlyphOutline(code);
		// A glyph without an outline is neither painted nor added to the clip.
		if (outline == null)
			return;
		Shape shape = trm.createTransformedShape(outline);
		// Modes 0 to 3 fill, stroke, both or neither; 4 to 7 do the same and also add to the clip.
		if (mode == 0 || mode == 2 || mode == 4 || mode == 6)
			g.fill(shape);
		if (mode == 1 || mode == 2 || mode == 5 || mode == 6)
			g.stroke(shape);
		if (mode >= 4) {
			TextState ts = g.getGraphicsState().textState;
			if (ts.textClip == null)
				ts.textClip = new GeneralPath();
			// Gathered across the text object until "ET" applies it.
			ts.textClip.append(shape, false);
		}
	}

	public void write(ContentWriter contentWriter)
	{
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) chars[i];
		if (adjustments == null) {
			// ISO-8859-1 maps each byte to one char and back, so the encoded bytes are written as
			// they are.
			String encoded = new String(PdfString.encode(bytes, true, false), StandardCharsets.ISO_8859_1);
			contentWriter.writeRaw(("(" + encoded + ") Tj").getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		PdfArray array = new PdfArray();
		int start = 0;
		// Grouped as show groups them. Zero adjustments are not written, so "AB" with {0, -120, 0}
		// becomes [(A) -120 (B)].
		for (int i = 0; i <= chars.length; i++) {
			if (i < chars.length && adjustments[i] == 0)
				continue;
			if (i > start) {
				byte[] run = new byte[i - start];
				System.arraycopy(bytes, start, run, 0, run.length);
				array.add(new PdfString(run));
			}
			if (adjustments[i] != 0)
				array.add(new PdfReal(adjustments[i]));
			start = i;
		}
		try {
			// A failure is logged, not thrown.
			contentWriter.writeArray("TJ", array);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	public TextRunContent copy()
	{
		// The copy's originals are the clones, so reset on the copy returns it to its state at
		// copying.
		return new TextShowOperator(chars.clone(), adjustments == null ? null : adjustments.clone());
	}

	public boolean isVisible(TextFilter filter)
	{
		// A null filter shows all text.
		return filter == null || filter.accept(this);
	}

	/**
	 * Moves the text matrix of the enclosing state past the text, as showing it does, without
	 * painting.
	 */
	public void applyState(RenderContext enclosed)
	{
		TextState ts = enclosed.getGraphicsState().textState;
		if (ts.font == null)
			return;
		try {
			show(ts, null);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * The union of the glyph boxes; empty at the text position where nothing is shown.
	 */
	public TextBounds getBounds(RenderContext gshapes)
	{
		Rectangle2D bounds = null;
		try {
			for (Rectangle2D r : layout(gshapes).getGlyphBounds())
				bounds = bounds == null ? r : bounds.createUnion(r);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		// When nothing is shown or layout fails, the box is empty at the text matrix's
		// translation.
		if (bounds == null) {
			AffineTransform tm = gshapes.getGraphicsState().textState.getTextMatrix();
			bounds = new Rectangle2D.Double(tm.getTranslateX(), tm.getTranslateY(), 0, 0);
		}
		return new TextBounds(bounds);
	}

	/**
	 * Replaces the string; for "TJ" the adjustments before the chars that remain are kept.
	 */
	public void setText(char[] theNewText)
	{
		if (adjustments != null) {
			double[] adj = new double[theNewText.length + 1];
			// The trailing adjustment always becomes 0: {a0, a1, a2, a3} for three chars becomes
			// {a0, a1, 0} for two.
			System.arraycopy(adjustments, 0, adj, 0, Math.min(adjustments.length - 1, theNewText.length));
			adjustments = adj;
		}
		chars = theNewText;
	}

	public char[] getText()
	{
		return chars;
	}

	/**
	 * The advance of each glyph in text space (with character and word spacing and horizontal
	 * scaling), from the font of the text state; empty without a font.
	 */
	public double[] getGlyphWidths(RenderContext g)
	{
		final List<Double> widths = new ArrayList<Double>();
		TextState ts = g.getGraphicsState().textState.copy();
		if (ts.font != null) {
			try {
				// One showText call over all bytes, on a copy of the state: "TJ" adjustments are
				// not applied and the state does not move.
				ts.font.showText(bytes(), ts, new PdfFont.GlyphSink()
				{
					public void glyph(int code, AffineTransform trm, double advance)
					{
						widths.add(advance);
					}
				});
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		double[] w = new double[widths.size()];
		for (int i = 0; i < w.length; i++)
			w[i] = widths.get(i);
		return w;
	}

	/**
	 * The text as content operations: one "Tj" or "TJ" showing it.
	 */
	public List<Operation> toOperations(RenderContext g)
	{
		// A copy, so the returned operation can be edited without changing this one.
		return Collections.<Operation>singletonList(copy());
	}

	/**
	 * Brings back the string as parsed.
	 */
	public void reset()
	{
		// Restores the original arrays themselves, not copies.
		chars = originalChars;
		adjustments = originalAdjustments;
	}

	/**
	 * Lays the text out from the text matrix of the state (which stays where it is): each glyph's
	 * text and its box, from the font's descent to its ascent, in user space.
	 */
	public TextLayout layout(RenderContext gshapes) throws PDFException
	{
		TextState ts = gshapes.getGraphicsState().textState.copy();
		final PdfFont font = ts.font;
		// Unlike getGlyphs and apply, a missing font is an error here.
		if (font == null)
			throw new PDFException("No font selected for the text");
		PdfFont em = font.deriveFont(1);
		final double ascent = em.getAscent();
		final double descent = em.getDescent();
		final List<String> text = new ArrayList<String>();
		final List<Rectangle2D> boxes = new ArrayList<Rectangle2D>();
		show(ts, new PdfFont.GlyphSink()
		{
			public void glyph(int code, AffineTransform trm, double advance)
			{
				text.add(font.getUnicode(code));
				// The box spans the font's width for the code rather than the advance; its bounds
				// are axis aligned.
				boxes.add(trm.createTransformedShape(new Rectangle2D.Double(0, descent, font.getWidth(code), ascent - descent)).getBounds2D());
			}
		});
		return new TextLayout(text.toArray(new String[0]), boxes.toArray(new Rectangle2D[0]));
	}

	/**
	 * The string's bytes.
	 */
	private byte[] bytes()
	{
		byte[] b = new byte[chars.length];
		// Only the low 8 bits of each char are kept.
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) chars[i];
		return b;
	}

	public String getOperator()
	{
		return adjustments == null ? "Tj" : "TJ";
	}
}
