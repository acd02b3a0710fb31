package com.solvalio.pdf.fonts.local;

import com.solvalio.pdf.LocalFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * A font file on this machine (TrueType, OpenType, a face of a TrueType collection, or Type 1),
 * read through Java2D when it is first needed.
 */
public class FontFile implements LocalFont {
	private final String filePath;
	private final int fontIndex;
	private Font font;
	private boolean fallback;

	/**
	 * @param fontIndex the face within a TrueType collection, or -1 for a file of one font
	 */
	public FontFile(String filePath, int fontIndex) {
		this.filePath = filePath;
		this.fontIndex = fontIndex;
	}

	/** Reads the font; false when the file holds no such face. */
	public boolean load() throws IOException, FontFormatException {
		String n = filePath.toLowerCase(Locale.ROOT);
		if (n.endsWith(".pfb") || n.endsWith(".pfa")) {
			font = Font.createFont(Font.TYPE1_FONT, new File(filePath));
		} else {
			Font[] faces = Font.createFonts(new File(filePath));
			int i = Math.max(fontIndex, 0);
			font = i < faces.length ? faces[i] : null;
		}
		return font != null;
	}

	/** The loaded face, read on first use; null if it cannot be read. */
	public Font getFont() {
		if (font == null) {
			try {
				load();
			} catch (IOException | FontFormatException e) {
				return null;
			}
		}
		return font;
	}

	/** Releases the loaded face; it is read again when next needed. */
	public void unload() {
		font = null;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getFontIndex() {
		return fontIndex;
	}

	/** Marks the font as the last resort for characters that no other font covers. */
	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}

	public boolean isFallback() {
		return fallback;
	}

	public String getFamilyName() {
		Font f = getFont();
		return f == null ? null : f.getFamily(Locale.ROOT);
	}

	public String getFullName() {
		Font f = getFont();
		return f == null ? null : f.getFontName(Locale.ROOT);
	}
}
