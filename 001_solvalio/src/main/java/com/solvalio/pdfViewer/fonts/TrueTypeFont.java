package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;
import com.solvalio.pdfViewer.fonts.program.TrueTypeProgram;

/**
 * A simple TrueType font; a symbolic one selects glyphs by code through the program's (3,0) or
 * (1,0) cmap rather than by glyph name.
 */
public class TrueTypeFont extends SimpleFont {
	/**
	 * This is set by the caller at construction, apart from the GlyphMapping's flag.
	 */
	private final boolean symbolic;

	public TrueTypeFont(String fontName, GlyphMapping glyphMapping, PdfReference reference, FontMetrics metrics, boolean symbolic) {
		super(fontName, glyphMapping, reference, metrics);
		this.symbolic = symbolic;
	}

	public boolean isSymbolic() {
		return symbolic;
	}

	/** The encoding the font's codes are read in, or null where it has none. */
	public com.solvalio.pdfViewer.fonts.encoding.FontEncoding getEncoding() {
		return glyphMapping.getEncoding();
	}

	/** The cmap table of the embedded TrueType program, or null without one. */
	private TrueTypeProgram.CMapTable cmapTable() {
		FontRenderer r = getFontProgram();
		// Only an embedded TrueType program reached through a FontProgramLink has a cmap. A Type 1
		// or CFF program, or no program, gives null.
		return r instanceof FontProgramLink && ((FontProgramLink) r).getFontFile() instanceof TrueTypeProgram
				? ((TrueTypeProgram) ((FontProgramLink) r).getFontFile()).getCMapTable() : null;
	}

	/** The number of encoding subtables in the embedded program's cmap table (0 without a program). */
	public int getCmapCount() {
		// A program that is not TrueType also counts 0.
		return cmapTable() == null ? 0 : cmapTable().getCount();
	}

	/** True where the embedded program has a (3,0) Microsoft Symbol cmap subtable. */
	public boolean hasSymbolCmap() {
		return cmapTable() != null && cmapTable().hasWindowsSymbol();
	}

	/** The platform id of the cmap subtable a symbolic font keeps: (3,0) where present, else the first. */
	public int getPlatformId() {
		// -1 where there is no embedded TrueType program.
		return cmapTable() == null ? -1 : cmapTable().getKeptPlatformId();
	}

	/** The encoding id of the cmap subtable a symbolic font keeps. */
	public int getEncodingId() {
		// -1 where there is no embedded TrueType program.
		return cmapTable() == null ? -1 : cmapTable().getKeptEncodingId();
	}

	/** True where the embedded program has a (3,1) Microsoft Unicode cmap subtable. */
	public boolean hasWindowsUnicodeCmap() {
		return cmapTable() != null && cmapTable().hasWindowsUnicode();
	}
}
