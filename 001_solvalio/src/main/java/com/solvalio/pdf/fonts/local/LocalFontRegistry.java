package com.solvalio.pdf.fonts.local;

import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.LocalFont;
import com.solvalio.pdf.PDFException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fonts of the user's font directories (FontSettings.setUserFontDirectories).
 */
public class LocalFontRegistry {
	/** One entry per font file (a TrueType collection: one per face). */
	public static List<LocalFont> getLocalFonts() throws PDFException {
		List<LocalFont> fonts = new ArrayList<LocalFont>();
		for (String dir : FontSettings.getUserFontDirectories()) {
			File[] files = new File(dir).listFiles();
			// listFiles returns null for a missing or unreadable directory. One such directory
			// fails the whole listing.
			if (files == null) {
				throw new PDFException("Font directory cannot be read: " + dir);
			}
			for (File f : files) {
				String n = f.getName().toLowerCase(Locale.ROOT);
				if (n.endsWith(".ttc")) {
					try {
						// A collection is opened once here only to count its faces. One that
						// cannot be read adds no entries.
						int faces = java.awt.Font.createFonts(f).length;
						for (int i = 0; i < faces; i++) {
							fonts.add(new FontFile(f.getPath(), i));
						}
					} catch (Exception e) {
						// not a collection Java2D can read
					}
				} else if (n.endsWith(".ttf") || n.endsWith(".otf") || n.endsWith(".pfb") || n.endsWith(".pfa")) {
					// -1 marks a file holding a single font.
					fonts.add(new FontFile(f.getPath(), -1));
				}
			}
		}
		return fonts;
	}
}
