package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.fonts.program.CffProgram;
import com.solvalio.pdfViewer.fonts.program.FontProgram;

import java.awt.Shape;
import java.util.HashSet;
import java.util.Set;

/**
 * A composite (Type 0) font: its CMap splits strings into codes and maps codes to CIDs; widths
 * come from the CIDFont's W and DW entries.
 */
public abstract class CidFont extends PdfFont {
	protected final CidFontInfo info;

	protected CidFont(CidFontInfo info, float size) {
		super(info.baseFont, info.reference, size);
		this.info = info;
		setMetrics(info.fontDescriptor, ascent, descent);
	}

	public String getFontRegistry() {
		return info.registry;
	}

	/** The Registry of the encoding CMap's CIDSystemInfo (the font's own for a named CMap). */
	public String getCMapRegistry() {
		return info.cmapRegistry;
	}

	/** The Ordering of the encoding CMap's CIDSystemInfo. */
	public String getCMapOrdering() {
		return info.cmapOrdering;
	}

	/** True for a CIDFont of Subtype CIDFontType2 (TrueType glyphs). */
	public boolean isType2() {
		com.solvalio.pdf.objects.PdfObject subtype = info.descendantFont == null ? null : info.descendantFont.getRaw("Subtype");
		return subtype != null && subtype.nameEquals("CIDFontType2");
	}

	/** True where the CIDFont dictionary has a CIDToGIDMap entry. */
	public boolean hasCidToGidMap() {
		return info.descendantFont != null && info.descendantFont.getRaw("CIDToGIDMap") != null;
	}

	/** The embedded font program, or null where the font is not embedded. */
	public FontProgram getProgram() {
		return null;
	}

	/** The number of glyphs of the embedded program (0 without one). */
	public int getGlyphCount() {
		// Counts the glyphs of the program alone, whatever CMap the font uses.
		return getProgram() == null ? 0 : getProgram().getGlyphCount();
	}

	/** The CIDs the embedded CID-keyed CFF program has glyphs for (none for other programs). */
	public Set<Integer> getCidSetNames() {
		return getProgram() instanceof CffProgram ? ((CffProgram) getProgram()).getCids() : new HashSet<Integer>();
	}

	/** True where the Encoding was read: a predefined CMap found by its name, or an embedded CMap. */
	public boolean hasKnownCMap() {
		return info.cmap != null;
	}

	/**
	 * True unless the Encoding is an embedded CMap stream whose WMode entry differs from the WMode
	 * its content sets.
	 */
	public boolean hasMatchingWModes() {
		try {
			PdfObject encoding = encoding();
			if (!(encoding instanceof PdfStream) || info.cmap == null) {
				return true;
			}
			PdfObject wmode = ((PdfStream) encoding).get("WMode");
			// A missing WMode entry counts as 0, horizontal.
			return (wmode instanceof PdfNumber ? ((PdfNumber) wmode).intValue() : 0) == info.cmap.getWMode();
		} catch (PDFException e) {
			// A font whose Encoding cannot be read counts as matching.
			return true;
		}
	}

	/** The Type 0 font's Encoding entry, or null where the font is not an indirect object. */
	private PdfObject encoding() throws PDFException {
		PdfObject font = info.reference == null ? null : info.reference.resolve();
		return font instanceof PdfDictionary ? ((PdfDictionary) font).get("Encoding") : null;
	}

	/** True where the Encoding is an embedded CMap stream. */
	public boolean hasEmbeddedCMap() throws PDFException {
		return encoding() instanceof PdfStream;
	}

	/** True where the Encoding is Identity-H or Identity-V. */
	public boolean isIdentityEncoded() throws PDFException {
		PdfObject encoding = encoding();
		return encoding != null && (encoding.nameEquals("Identity-H") || encoding.nameEquals("Identity-V"));
	}

	public String getFontOrdering() {
		return info.ordering;
	}

	@Override
	public char[] getCodes(byte[] bytes) {
		// Without a CMap the bytes are split as Identity-H would split them.
		return info.cmap != null ? info.cmap.toCodes(bytes) : CMap.identity(0).toCodes(bytes);
	}

	/** Two-byte codes, as the Identity CMaps and the Unicode CMaps give them. */
	@Override
	protected int getMaxCode() {
		return 0xFFFF;
	}

	public int getCID(int code) {
		return info.cmap != null ? info.cmap.toCID(code) : code;
	}

	/** Word spacing applies to a one-byte code 32 only, which Identity CMaps never give. */
	@Override
	public boolean isWordSpace(int code) {
		// A non-Identity CMap can give a code 32 that is one byte long.
		return code == 32 && info.cmap != null && !info.cmap.isIdentity();
	}

	@Override
	public boolean isVertical() {
		return info.cmap != null && info.cmap.getWMode() == 1;
	}

	/** DW2: the position vector's y and the vertical advance (W2 entries are not read). */
	@Override
	protected double[] getVerticalMetrics(int code) {
		if (info.widths == null) {
			return super.getVerticalMetrics(code);
		}
		// Returns {x, y, advance} in ems: the x half the width, e.g. a DW2 of 880 and -1000 gives
		// y 0.88 and advance -1.0.
		return new double[] { getWidth(code) / 2, info.widths.verticalOrigin / 1000.0, info.widths.verticalAdvance / 1000.0 };
	}

	@Override
	public double getWidth(int code) {
		// Without widths every glyph is 1000 units, one em.
		return (info.widths == null ? 1000 : info.widths.getWidth(getCID(code))) / 1000.0;
	}

	/**
	 * The font's ToUnicode map by code, then the character collection's map by CID, then what the
	 * font program says of the glyph; empty where none knows.
	 */
	@Override
	public String getUnicode(int code) {
		// Code-keyed ToUnicode wins over the CID-keyed collection map.
		String s = info.toUnicode == null ? null : info.toUnicode.findCode(code);
		if (s == null && info.cidToUnicode != null) {
			s = info.cidToUnicode.findCode(getCID(code));
		}
		if (s == null) {
			s = programUnicode(getCID(code));
		}
		return s == null ? "" : s;
	}

	/** The text the font program gives a CID's glyph, or null. */
	protected String programUnicode(int cid) {
		return null;
	}

	@Override
	public Shape getGlyphOutline(int code) {
		return getOutline(code, getCID(code));
	}

	protected abstract Shape getOutline(int code, int cid);
}
