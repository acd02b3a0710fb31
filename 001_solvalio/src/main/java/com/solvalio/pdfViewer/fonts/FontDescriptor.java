package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Rectangle;

/**
 * A font descriptor dictionary (PDF 32000-1, 9.8): the embedded font file, the flags and the
 * metrics a font found by name is chosen by.
 */
public class FontDescriptor {
	/**
	 * Bit n of Flags, counting from 1, is 1 << (n-1). FixedPitch is bit 1, Serif bit 2, Symbolic
	 * bit 3, Italic bit 7 and ForceBold bit 19.
	 */
	private static final int FLAG_FIXED_PITCH = 1;
	private static final int FLAG_SERIF = 1 << 1;
	private static final int FLAG_SYMBOLIC = 1 << 2;
	private static final int FLAG_ITALIC = 1 << 6;
	private static final int FLAG_FORCE_BOLD = 1 << 18;

	private final int flags;
	private final PdfStream fontFile, fontFile2, fontFile3;
	private final double missingWidth, ascent, descent, italicAngle, fontWeight;
	private final Rectangle fontBBox;

	public FontDescriptor(PdfDictionary dict) throws PDFException {
		flags = (int) number(dict, "Flags", 0);
		fontFile = stream(dict, "FontFile");
		fontFile2 = stream(dict, "FontFile2");
		fontFile3 = stream(dict, "FontFile3");
		// -1 marks an absent MissingWidth, so a given width of 0 stays distinct.
		missingWidth = number(dict, "MissingWidth", -1);
		ascent = number(dict, "Ascent", 0);
		descent = number(dict, "Descent", 0);
		italicAngle = number(dict, "ItalicAngle", 0);
		// An absent FontWeight counts as 400, so boldness then rests on the ForceBold flag alone.
		fontWeight = number(dict, "FontWeight", 400);
		fontBBox = box(dict.get("FontBBox"));
	}

	/** The rectangle of a [llx lly urx ury] array, in glyph units; null where there is none. */
	private static Rectangle box(PdfObject o) throws PDFException {
		// A value that is not an array, or an array of fewer than four numbers, gives no box.
		if (!(o instanceof PdfArray) || ((PdfArray) o).size() < 4)
			return null;
		PdfArray a = (PdfArray) o;
		// The corners may come in either order. min/max put them in order, and floor/ceil widen
		// the box to whole units. For example, [10.5 -200 -3 900.2] gives x -3..11 and y
		// -200..901, so width 14 and height 1101.
		int x0 = (int) Math.floor(Math.min(a.get(0).doubleValue(), a.get(2).doubleValue()));
		int y0 = (int) Math.floor(Math.min(a.get(1).doubleValue(), a.get(3).doubleValue()));
		int x1 = (int) Math.ceil(Math.max(a.get(0).doubleValue(), a.get(2).doubleValue()));
		int y1 = (int) Math.ceil(Math.max(a.get(1).doubleValue(), a.get(3).doubleValue()));
		return new Rectangle(x0, y0, x1 - x0, y1 - y0);
	}

	/** The bounding box of all glyphs (/FontBBox), in glyph units (1000 an em); null where the descriptor has none. */
	public Rectangle getFontBBox() {
		return fontBBox;
	}

	private static PdfStream stream(PdfDictionary dict, String key) throws PDFException {
		PdfObject o = dict.get(key);
		// Any value that is not a stream counts as absent.
		return o instanceof PdfStream ? (PdfStream) o : null;
	}

	private static double number(PdfDictionary dict, String key, double dflt) throws PDFException {
		PdfObject o = dict.get(key);
		// Any value that is not a number gives the default.
		return o instanceof PdfNumber ? o.doubleValue() : dflt;
	}

	/** The Type 1 font program (FontFile), or null. */
	public PdfStream getFontFile() {
		return fontFile;
	}

	/** The TrueType font program (FontFile2), or null. */
	public PdfStream getFontFile2() {
		return fontFile2;
	}

	/** The font program given with a Subtype (FontFile3: CFF or OpenType), or null. */
	public PdfStream getFontFile3() {
		return fontFile3;
	}

	public boolean isEmbedded() {
		return fontFile != null || fontFile2 != null || fontFile3 != null;
	}

	public boolean isSymbolic() {
		return (flags & FLAG_SYMBOLIC) != 0;
	}

	public boolean isFixedPitch() {
		return (flags & FLAG_FIXED_PITCH) != 0;
	}

	public boolean isSerif() {
		return (flags & FLAG_SERIF) != 0;
	}

	public boolean isItalic() {
		// Any nonzero ItalicAngle counts as italic, even without the flag.
		return (flags & FLAG_ITALIC) != 0 || italicAngle != 0;
	}

	public boolean isBold() {
		// A font is bold by the ForceBold flag or by a weight of 600 or more.
		return (flags & FLAG_FORCE_BOLD) != 0 || fontWeight >= 600;
	}

	/** MissingWidth in thousandths of an em, or -1 where the descriptor has none. */
	public double getMissingWidth() {
		return missingWidth;
	}

	/** Ascent in thousandths of an em (0 where absent). */
	public double getAscent() {
		return ascent;
	}

	/** Descent in thousandths of an em, a negative number (0 where absent). */
	public double getDescent() {
		return descent;
	}
}
