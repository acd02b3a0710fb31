package com.solvalio.pdf;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide font settings: the user's font directories, whose fonts stand in for fonts a
 * document names but does not embed, and whether a missing font may be replaced at all.
 */
public class FontSettings {
	/**
	 * Substitution is allowed unless this is turned off.
	 */
	private static boolean useSubstituteFont = true;
	private static Map<String, Font> userFonts = new LinkedHashMap<String, Font>();
	private static List<String> userFontDirectories = new ArrayList<String>();
	/**
	 * Keyed by the CJK type code listed at setCJKSystemFontName.
	 */
	private static Map<Integer, String> cjkSystemFonts = new HashMap<Integer, String>();

	/** Loads the TrueType, OpenType and Type 1 fonts of the given directories. */
	public static synchronized void setUserFontDirectories(List<String> directories) {
		// A fresh map, so fonts of directories set before are dropped, not merged.
		Map<String, Font> fonts = new LinkedHashMap<String, Font>();
		if (directories != null) {
			for (String dir : directories) {
				File[] files = new File(dir).listFiles();
				// listFiles gives null for a missing path or a plain file; that entry is skipped.
				if (files == null) {
					continue;
				}
				for (File f : files) {
					String n = f.getName().toLowerCase(Locale.ROOT);
					// The lower-cased extension decides the format; files with any other extension
					// are skipped.
					int format = n.endsWith(".ttf") || n.endsWith(".otf") ? Font.TRUETYPE_FONT : n.endsWith(".pfb") || n.endsWith(".pfa") ? Font.TYPE1_FONT : -1;
					if (format < 0) {
						continue;
					}
					try {
						Font font = Font.createFont(format, f);
						// Each font is keyed by its full name and its PostScript name, both
						// lower-cased. putIfAbsent keeps the first font found, in directory order.
						fonts.putIfAbsent(font.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT), font);
						fonts.putIfAbsent(font.getPSName().toLowerCase(Locale.ROOT), font);
					} catch (Exception e) {
						// not a font that Java2D can read
					}
				}
			}
		}
		userFonts = fonts;
		// The list is copied, so later changes to the caller's list have no effect.
		userFontDirectories = directories == null ? new ArrayList<String>() : new ArrayList<String>(directories);
	}

	public static synchronized List<String> getUserFontDirectories() {
		return new ArrayList<String>(userFontDirectories);
	}

	/** The user font whose name or PostScript name is the given name (subset tag dropped), or null. */
	public static synchronized Font getSubstituteFont(String fontName) {
		if (fontName == null) {
			return null;
		}
		// A subset tag is six characters and a plus sign: "ABCDEFG+Arial" is not cut,
		// "ABCDEF+Arial" becomes "Arial".
		String name = fontName.indexOf('+') == 6 ? fontName.substring(7) : fontName;
		return userFonts.get(name.toLowerCase(Locale.ROOT));
	}

	public static boolean isUseSubstituteFont() {
		return useSubstituteFont;
	}

	/** The families of the user fonts, tried first when a font is substituted. */
	public static synchronized List<String> getSubFontFamilyList() {
		List<String> families = new ArrayList<String>();
		for (Font f : userFonts.values()) {
			// Each family appears once, in the order its fonts were loaded.
			if (!families.contains(f.getFamily(Locale.ROOT))) {
				families.add(f.getFamily(Locale.ROOT));
			}
		}
		return families;
	}

	/**
	 * Sets the system font family that draws CJK text of a font that is not embedded. Types: 1
	 * Japanese serif, 2 Japanese sans-serif, 3 Chinese serif, 4 Chinese sans-serif, 5 simplified
	 * Chinese, 6 Korean serif, 7 Korean sans-serif.
	 */
	public static synchronized void setCJKSystemFontName(int type, String family) {
		// A later call for the same type replaces the family; the type is not checked.
		cjkSystemFonts.put(type, family);
	}

	/** The family set for the CJK type, or null. */
	public static synchronized String getCJKSystemFontName(int type) {
		return cjkSystemFonts.get(type);
	}
}
