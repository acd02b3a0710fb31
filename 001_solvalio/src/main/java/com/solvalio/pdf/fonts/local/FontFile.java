package com.solvalio.pdf.fonts.local;

import com.solvalio.pdf.LocalFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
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
		// The extension alone chooses the loader: .pfb and .pfa are read as Type 1, and every
		// other file may hold several faces.
		String n = filePath.toLowerCase(Locale.ROOT);
		if (n.endsWith(".pfb") || n.endsWith(".pfa")) {
			font = Font.createFont(Font.TYPE1_FONT, new File(filePath));
		} else {
			Font[] faces = Font.createFonts(new File(filePath));
			// -1 selects the first face.
			int i = Math.max(fontIndex, 0);
			// An index past the last face leaves font null, so load returns false.
			font = i < faces.length ? faces[i] : null;
		}
		return font != null;
	}

	/** The loaded face, read on first use; null if it cannot be read. */
	public Font getFont() {
		// A face that failed to load is tried again on every call.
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

	public String getFamilyName() {
		Font f = getFont();
		return f == null ? null : f.getFamily(Locale.ROOT);
	}

	public String getFullName() {
		Font f = getFont();
		return f == null ? null : f.getFontName(Locale.ROOT);
	}

	/**
	 * True where the font's licence lets it be embedded: its OS/2 fsType is not "restricted
	 * licence" (2) and does not allow bitmap embedding only (0x200). A file that cannot be read
	 * is not embeddable.
	 */
	public boolean isEmbeddable() {
		int fsType = readFsType();
		// For example, fsType 0x0004 is embeddable, while 0x0002 and 0x0200 are not.
		return fsType >= 0 && (fsType & 0x000F) != 0x0002 && (fsType & 0x0200) == 0;
	}

	/** True where the font may only be embedded whole: its fsType forbids subsetting (0x100). */
	public boolean isAlternateEmbedding() {
		int fsType = readFsType();
		return fsType >= 0 && (fsType & 0x0100) != 0;
	}

	private int readFsType() {
		String n = filePath.toLowerCase(Locale.ROOT);
		if (n.endsWith(".pfb") || n.endsWith(".pfa")) {
			// A Type 1 program has no embedding flags
			return 0;
		}
		try {
			return getFsType(Files.readAllBytes(Paths.get(filePath)), fontIndex);
		} catch (IOException | IndexOutOfBoundsException e) {
			// not a font file whose tables can be read
			return -1;
		}
	}

	/**
	 * The fsType (embedding permissions) of the OS/2 table of a TrueType or OpenType program, or of
	 * face index of a collection; 0 (installable) where the program has no OS/2 table.
	 */
	public static int getFsType(byte[] b, int index) {
		int base = 0;
		if (b.length >= 16 && b[0] == 't' && b[1] == 't' && b[2] == 'c' && b[3] == 'f') {
			// Collection offsets start at byte 12, four bytes per face. Face 2's offset is read at
			// byte 20, and -1 reads face 0.
			base = u32(b, 12 + 4 * Math.max(index, 0));
		}
		// numTables is at offset 4. Table records start at offset 12 and are 16 bytes each, with
		// the table offset at rec + 8. fsType sits at byte 8 of the OS/2 table.
		int tables = u16(b, base + 4);
		for (int i = 0; i < tables; i++) {
			int rec = base + 12 + 16 * i;
			if (b[rec] == 'O' && b[rec + 1] == 'S' && b[rec + 2] == '/' && b[rec + 3] == '2') {
				return u16(b, u32(b, rec + 8) + 8);
			}
		}
		return 0;
	}

	private static int u16(byte[] b, int off) {
		return (b[off] & 0xFF) << 8 | b[off + 1] & 0xFF;
	}

	private static int u32(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | b[off + 3] & 0xFF;
	}
}
