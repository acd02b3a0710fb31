package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.render.text.TextExtractor;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A font of a PDF document at a size. A string's bytes become codes ({@link #getCodes}); each code
 * has an advance ({@link #getWidth}, in ems: text space units per unit of font size), a glyph
 * outline ({@link #getGlyphOutline}, in ems, y up) and the text it stands for
 * ({@link #getUnicode}). The content processor places and paints the glyphs.
 */
public abstract class PdfFont implements Cloneable {
	protected String fontName;
	protected PdfReference reference;
	protected float size;
	protected FontRenderer renderer;
	private boolean embedded;
	private boolean substitute;
	private boolean standardFont;
	/** The lowest code of each character, built on first use of {@link #encode}. */
	private java.util.Map<Character, Integer> codesByChar;
	/** Ascent and descent in ems, from the descriptor or the drawing font; Latin proportions until then. */
	protected double ascent = 0.8, descent = -0.2;

	protected PdfFont(String fontName, PdfReference reference, float size) {
		this.fontName = fontName;
		this.reference = reference;
		this.size = size;
	}

	public String getFontName() {
		return fontName;
	}

	public float getSize() {
		return size;
	}

	/** The reference of the font dictionary, or null. */
	public PdfReference getReference() {
		return reference;
	}

	/** The same font at another size. */
	public PdfFont deriveFont(float newSize) {
		try {
			// The clone is shallow. The copy shares the renderer, the reference and, once it is
			// built, the encode map.
			PdfFont copy = (PdfFont) clone();
			copy.size = newSize;
			return copy;
		} catch (CloneNotSupportedException e) {
			// PdfFont implements Cloneable, so this is not reached.
			throw new InternalError(e);
		}
	}

	/** The same font at another size (as {@link #deriveFont}). */
	public PdfFont withSize(float newSize) {
		return deriveFont(newSize);
	}

	/** The font's BaseFont name. */
	public String getBaseName() {
		return fontName;
	}

	/**
	 * True for a font that cannot set new text: none of its one-byte codes stands for a
	 * character, so no text can be encoded in it.
	 */
	public boolean isUnusable() {
		// Only one-byte codes are tried, also for composite fonts.
		for (int code = 0; code < 256; code++) {
			if (getUnicode(code).length() > 0) {
				return false;
			}
		}
		return true;
	}

	/** What draws the font's glyphs (its program, or a Java2D font), with the descriptor it was loaded with; null before it is set. */
	public FontRenderer getFontProgram() {
		return renderer;
	}

	public void setFontRenderer(FontRenderer renderer) {
		this.renderer = renderer;
	}

	public boolean isEmbedded() {
		return embedded;
	}

	/**
	 * True for a subset: the name begins with a tag of six capital letters and "+".
	 */
	public boolean isSubset() {
		return fontName != null && fontName.matches("[A-Z]{6}\\+.*");
	}

	/**
	 * True for a font embedded as a TrueType collection: its FontFile2 (the descendant's, for a
	 * Type 0 font) begins with the tag "ttcf".
	 */
	public boolean isTrueTypeCollection() {
		try {
			PdfObject dict = reference == null ? null : reference.resolve();
			if (dict instanceof PdfDictionary && ((PdfDictionary) dict).get("DescendantFonts") instanceof PdfArray) {
				// Only the first descendant font is examined.
				dict = ((PdfArray) ((PdfDictionary) dict).get("DescendantFonts")).get(0);
			}
			PdfObject fd = dict instanceof PdfDictionary ? ((PdfDictionary) dict).get("FontDescriptor") : null;
			PdfObject file = fd instanceof PdfDictionary ? ((PdfDictionary) fd).get("FontFile2") : null;
			if (file instanceof PdfStream) {
				byte[] data = ((PdfStream) file).getDecodedData();
				// Latin-1 maps each byte to one char. "ttcf" is the TrueType collection header
				// tag.
				return data.length >= 4 && new String(data, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("ttcf");
			}
		} catch (PDFException e) {
			// Any failure reading the font objects is logged and gives false.
			ErrorLogger.log(e);
		}
		return false;
	}

	/**
	 * True where the embedded program is of another kind than the font's Subtype (the
	 * descendant's, for a Type 0 font) names: a Type 1 font takes FontFile or a FontFile3 of
	 * Type1C; a TrueType or CIDFontType2 font FontFile2; a CIDFontType0 font a FontFile3 of
	 * CIDFontType0C; a FontFile3 of OpenType fits all of them.
	 */
	public boolean hasInvalidFontFile() {
		try {
			PdfObject dict = reference == null ? null : reference.resolve();
			if (dict instanceof PdfDictionary && ((PdfDictionary) dict).get("DescendantFonts") instanceof PdfArray) {
				dict = ((PdfArray) ((PdfDictionary) dict).get("DescendantFonts")).get(0);
			}
			PdfObject fd = dict instanceof PdfDictionary ? ((PdfDictionary) dict).get("FontDescriptor") : null;
			if (!(fd instanceof PdfDictionary)) {
				// Without a descriptor, there is no program to compare.
				return false;
			}
			PdfDictionary descriptor = (PdfDictionary) fd;
			PdfObject subtype = ((PdfDictionary) dict).get("Subtype");
			String type = subtype == null ? "" : subtype.asString();
			PdfObject file3 = descriptor.get("FontFile3");
			// Only the first file present counts: FontFile, then FontFile2, then FontFile3's
			// Subtype.
			String kind = descriptor.get("FontFile") != null ? "FontFile" : descriptor.get("FontFile2") != null ? "FontFile2"
					: file3 instanceof PdfStream && ((PdfStream) file3).get("Subtype") != null ? ((PdfStream) file3).get("Subtype").asString() : null;
			// An unrecognised program, or OpenType, is never invalid.
			if (kind == null || kind.equals("OpenType")) {
				return false;
			}
			if (type.equals("Type1") || type.equals("MMType1")) {
				return !kind.equals("FontFile") && !kind.equals("Type1C");
			} else if (type.equals("TrueType") || type.equals("CIDFontType2")) {
				return !kind.equals("FontFile2");
			} else if (type.equals("CIDFontType0")) {
				return !kind.equals("CIDFontType0C");
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		// Any other Subtype, such as Type3, counts as fitting.
		return false;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public void setSubstitute(boolean substitute) {
		this.substitute = substitute;
	}

	/** True for a font drawn with a standard font program. */
	public boolean isStandardFont() {
		return standardFont;
	}

	public void setStandardFont(boolean standardFont) {
		this.standardFont = standardFont;
	}

	/** The height above the baseline at this font's size. */
	public double getAscent() {
		return ascent * size;
	}

	/** The depth below the baseline at this font's size, a negative number. */
	public double getDescent() {
		return descent * size;
	}

	/** The distance from the lowest to the highest point of the glyphs at this font's size. */
	public double getLineHeight() {
		return (ascent - descent) * size;
	}

	/** Takes ascent and descent from a descriptor where it gives them (thousandths of an em). */
	void setMetrics(FontDescriptor descriptor, double fontAscent, double fontDescent) {
		// Descriptor values are used only with the right sign, since 0 means absent. For example,
		// Ascent 718 gives 0.718 em.
		ascent = descriptor != null && descriptor.getAscent() > 0 ? descriptor.getAscent() / 1000 : fontAscent;
		descent = descriptor != null && descriptor.getDescent() < 0 ? descriptor.getDescent() / 1000 : fontDescent;
	}

	/** The character codes of a string's bytes. */
	public char[] getCodes(byte[] bytes) {
		char[] codes = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The mask makes bytes 0x80 to 0xFF codes 128 to 255 rather than negative values.
			codes[i] = (char) (bytes[i] & 0xFF);
		}
		return codes;
	}

	/**
	 * The string bytes that show a text in this font: for each character the lowest code that
	 * stands for it. A character without a code makes the result null when strict, and is left
	 * out otherwise.
	 */
	public byte[] encode(String text, boolean strict) {
		synchronized (this) {
			if (codesByChar == null) {
				java.util.Map<Character, Integer> map = new java.util.HashMap<Character, Integer>();
				// Codes are walked from highest to lowest, so a lower code, put later, replaces a
				// higher one. Only one-unit texts are entered.
				for (int code = getMaxCode(); code >= 0; code--) {
					String u = getUnicode(code);
					if (u.length() == 1) {
						map.put(u.charAt(0), code);
					}
				}
				codesByChar = map;
			}
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// A character is looked up per UTF-16 unit. A text two units long, such as a surrogate
		// pair or a ligature, has no code.
		for (int i = 0; i < text.length(); i++) {
			Integer code = codesByChar.get(text.charAt(i));
			if (code == null) {
				if (strict) {
					return null;
				}
				continue;
			}
			if (getMaxCode() > 0xFF) {
				// Two-byte codes write the high byte first: 0x0102 becomes 01 02. write keeps the
				// low 8 bits.
				out.write(code >> 8);
			}
			out.write(code);
		}
		return out.toByteArray();
	}

	/** The highest code of the font: 255 (one-byte codes); a composite font's are two bytes. */
	protected int getMaxCode() {
		return 0xFF;
	}

	/** True for the one-byte code 32, to which word spacing applies. */
	/** Whether every character of a text has a code in this font. */
	public boolean canDisplay(String text) {
		// A null text counts as not displayable.
		return text != null && encode(text, true) != null;
	}

	/** Whether the font can draw string bytes: it could be loaded and each code has a character. */
	public boolean canRender(byte[] codes) {
		// A font with no text for any one-byte code fails before its codes are checked.
		if (codes == null || isUnusable()) {
			return false;
		}
		for (char code : getCodes(codes)) {
			if (getUnicode(code).length() == 0) {
				return false;
			}
		}
		return true;
	}

	public boolean isWordSpace(int code) {
		// Word spacing applies only to the single-byte code 32 (PDF 32000-1, 9.3.3).
		return code == 32;
	}

	/** True for a font written top to bottom (a CID font with a vertical CMap). */
	public boolean isVertical() {
		return false;
	}

	/** For vertical writing: the position vector (x, y) and the vertical advance of a code, in ems. */
	protected double[] getVerticalMetrics(int code) {
		// The origin is at half the width and 0.88 em up, and the advance is 1 em downward, as
		// with DW2 [880 -1000]. A width of 1 em gives the position (0.5, 0.88).
		return new double[] { getWidth(code) / 2, 0.88, -1 };
	}

	/** The horizontal advance of a code in ems. */
	public abstract double getWidth(int code);

	/** The text a code stands for (empty where none is known). */
	public abstract String getUnicode(int code);

	/** The outline of a code's glyph in ems (y up), or null where it has none. */
	public Shape getGlyphOutline(int code) {
		return renderer == null ? null : renderer.getOutline(code);
	}

	/** Receives the glyphs of a shown string. */
	public interface GlyphSink {
		/**
		 * @param trm the glyph's text rendering matrix without the CTM: glyph space (ems, y up;
		 *            for a Type 3 font text space, before its FontMatrix) to user space
		 * @param advance the displacement in text space that follows the glyph (vertical in
	 *            vertical writing)
		 */
		void glyph(int code, AffineTransform trm, double advance) throws PDFException;
	}

	/**
	 * Shows a string (PDF 32000-1, 9.4.4): each glyph goes to the sink with its text rendering
	 * matrix, then the text matrix of the state moves by the glyph's width, the character spacing
	 * and (for code 32) the word spacing, scaled horizontally. A text extraction running on this
	 * thread records each glyph too.
	 */
	public void showText(byte[] string, TextState ts, GlyphSink sink) throws PDFException {
		double fs = ts.fontSize;
		double th = ts.horizontalScaling / 100.0;
		AffineTransform tm = ts.getTextMatrix();
		for (char code : getCodes(string)) {
			// Works on a copy, so rise and scaling never reach the text matrix. Only the advance
			// moves it.
			AffineTransform trm = new AffineTransform(tm);
			// Rise is applied before scaling, so it is in unscaled text space units.
			trm.translate(0, ts.rise);
			double spacing = ts.charSpacing + (isWordSpace(code) ? ts.wordSpacing : 0);
			if (isVertical()) {
				// Vertical writing (9.7.4.3): the glyph's origin is moved by its position vector
				// and the advance goes down, without horizontal scaling.
				double[] v = getVerticalMetrics(code);
				trm.scale(fs, fs);
				trm.translate(-v[0], -v[1]);
				// For example, with v[2] -1, size 12 and no spacing, ty is -12, which moves 12
				// units down. Spacing is not scaled by th here.
				double ty = v[2] * fs + spacing;
				if (sink != null) {
					sink.glyph(code, trm, ty);
				}
				// The extractor sees the glyph before the matrix advances.
				TextExtractor.glyphShown(this, code, trm);
				tm.translate(0, ty);
				continue;
			}
			trm.scale(fs * th, fs);
			// For example, width 0.5, size 10, Tc 1 and Th 100% give tx 6. At Th 50% it is 3.
			double tx = (getWidth(code) * fs + spacing) * th;
			if (sink != null) {
				sink.glyph(code, trm, tx);
			}
			TextExtractor.glyphShown(this, code, trm);
			tm.translate(tx, 0);
		}
	}

	/**
	 * Draws one-byte string values (a char each) from the origin of the context's user space,
	 * moved by tx, at this font's size: filled in the fill colour (render modes 0, 2, 4 and 6) and
	 * outlined with the given stroke in the stroke colour (render modes 1, 2, 5 and 6).
	 */
	public void drawGlyphs(char[] bytes, RenderContext ctx, BasicStroke stroke, AffineTransform tx) {
		// Each char is narrowed to its low byte, so a value above 255 loses its high byte.
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			b[i] = (byte) bytes[i];
		}
		int mode = ctx.getGraphicsState().textState.renderMode;
		AffineTransform m = new AffineTransform(tx);
		for (char code : getCodes(b)) {
			Shape outline = getGlyphOutline(code);
			if (outline != null) {
				AffineTransform g = new AffineTransform(m);
				// Outlines are in ems, and the size scales them to user space.
				g.scale(size, size);
				Shape glyph = g.createTransformedShape(outline);
				// Modes 3 and 7 draw nothing.
				if (mode == 0 || mode == 2 || mode == 4 || mode == 6) {
					ctx.fill(glyph);
				}
				if (mode == 1 || mode == 2 || mode == 5 || mode == 6) {
					ctx.graphics.setStroke(stroke);
					ctx.graphics.setPaint(ctx.getGraphicsState().getStrokeColor().getPaint(ctx.graphics.getTransform()));
					ctx.graphics.draw(glyph);
				}
			}
			// The advance leaves out character and word spacing.
			m.translate(getWidth(code) * size, 0);
		}
	}

	/** The advance of codes at this font's size with the spacing of a text state, in text space. */
	public double measureWidth(char[] codes, TextState ts) {
		double th = ts.horizontalScaling / 100.0;
		double w = 0;
		for (char code : codes) {
			// This is the same horizontal advance as in showText, but at this font's size rather
			// than ts.fontSize.
			w += (getWidth(code) * size + ts.charSpacing + (isWordSpace(code) ? ts.wordSpacing : 0)) * th;
		}
		return w;
	}

	@Override
	public String toString() {
		return fontName + " " + size;
	}
}
