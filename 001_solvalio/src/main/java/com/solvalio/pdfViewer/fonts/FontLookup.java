package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.cache.StandardFontNames;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.standard.StandardFontData;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the font to draw for a name: a standard font (exact or by alias), or a font installed on
 * the system (exact, or by family, style and descriptor flags).
 */
public class FontLookup {
	/**
	 * The order matters: getStandardNames gives these positions as font indices.
	 */
	private static final List<String> STANDARD_14 = Arrays.asList("Times-Roman", "Times-Bold", "Times-Italic",
			"Times-BoldItalic", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Courier",
			"Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Symbol", "ZapfDingbats");
	/** Families of the URW base 35 fonts, drawn to the metrics of the standard ones, where installed. */
	private static final String[][] STANDARD_FAMILIES = { { "helvetica", "Nimbus Sans", Font.SANS_SERIF },
			{ "arial", "Nimbus Sans", Font.SANS_SERIF }, { "times", "Nimbus Roman", Font.SERIF },
			{ "courier", "Nimbus Mono PS", Font.MONOSPACED }, { "symbol", "Standard Symbols PS", Font.SERIF },
			{ "zapfdingbats", "D050000L", Font.SERIF } };
	/**
	 * The map is built once, lazily, by systemFonts(). Its keys are lower case.
	 */
	private static Map<String, Font> systemFonts;

	/**
	 * A standard font of the given name (no system font), drawn with its program where that is
	 * available and with a system font of its family otherwise.
	 */
	public static PdfFont createFont(String name, float size, FontEncoding encoding, StandardFontData data) {
		GlyphMapping mapping = new GlyphMapping(encoding, null, false);
		SimpleFont font = new SimpleFont(name, mapping, (PdfReference) null, new FontMetrics());
		FontProgram program = data == null ? null : data.getProgram(name);
		if (program != null) {
			// Only a font drawn by its standard program is marked standard. A system-font fallback
			// is not.
			font.setFontRenderer(new FontProgramLink(program, font, mapping, size, null));
			font.setStandardFont(true);
		} else {
			font.setFontRenderer(new AwtFontLink(font, findSystemFont(name, null, size), size, mapping, null));
		}
		// Returns a copy at the requested size.
		return font.deriveFont(size);
	}

	/** The names of the 14 standard fonts, in the order of their indices (Times-Roman 0, Helvetica 4, ...). */
	public static List<String> getStandardNames() {
		return STANDARD_14;
	}

	/** The standard font of an exact standard name, or null. */
	public static StandardFont getStandardFont(String name) {
		return name != null && STANDARD_14.contains(name) ? new StandardFont(name) : null;
	}

	/** The standard font a name stands for: without a subset tag, by alias (Arial, Helv, ...), or null. */
	public static StandardFont findStandardFont(String name) {
		if (name == null) {
			return null;
		}
		String base = stripSubset(name);
		// Commas become hyphens, so "Arial,Bold" resolves like "Arial-Bold". An unresolved name
		// may still exactly match one of the 14.
		String std = StandardFontNames.resolveStandardName(base.replace(',', '-'));
		return std != null ? getStandardFont(std) : getStandardFont(base);
	}

	/** The installed font whose face, family or PostScript name is the given name, or null. */
	public static Font getSystemFont(String name) {
		// Locale.ROOT keeps lower-casing independent of the default locale. For example, a Turkish
		// locale would otherwise change the letter I.
		return name == null ? null : systemFonts().get(name.toLowerCase(Locale.ROOT));
	}

	/**
	 * A system font for a name that no font has exactly: by family and a style suffix (",Bold",
	 * "-BoldItalic", ...), then the standard family's metric-compatible or logical font, then a
	 * logical font chosen by the descriptor's serif and fixed-pitch flags.
	 */
	public static Font findSystemFont(String name, FontDescriptor descriptor, float size) {
		String base = name == null ? "" : stripSubset(name);
		String lower = base.toLowerCase(Locale.ROOT);
		// The style comes from the name. The descriptor can only add bold or italic, never remove
		// them.
		int style = (lower.contains("bold") || lower.contains("black") || lower.contains("heavy") ? Font.BOLD : 0)
				| (lower.contains("italic") || lower.contains("oblique") ? Font.ITALIC : 0);
		if (descriptor != null) {
			style |= (descriptor.isBold() ? Font.BOLD : 0) | (descriptor.isItalic() ? Font.ITALIC : 0);
		}
		// The family is the text before the first comma or hyphen: "Arial,BoldItalic" gives
		// "Arial".
		String family = base.split("[,\\-]")[0];
		Font font = getSystemFont(family);
		if (font == null) {
			// Spaces are dropped and the match is by prefix, so "Times New Roman" matches "times".
			String fam = family.toLowerCase(Locale.ROOT).replace(" ", "");
			for (String[] f : STANDARD_FAMILIES) {
				if (fam.startsWith(f[0])) {
					font = getSystemFont(f[1]);
					if (font == null) {
						// Uses a placeholder at size 1. Style and size are applied at the end.
						font = new Font(f[2], Font.PLAIN, 1);
					}
					break;
				}
			}
		}
		if (font == null) {
			// && binds tighter than ||, so the name alone can choose serif or fixed pitch.
			boolean serif = descriptor != null && descriptor.isSerif() || lower.contains("times") || lower.contains("roman");
			boolean fixed = descriptor != null && descriptor.isFixedPitch() || lower.contains("mono") || lower.contains("courier");
			// Fixed pitch wins over serif.
			font = new Font(fixed ? Font.MONOSPACED : serif ? Font.SERIF : Font.SANS_SERIF, Font.PLAIN, 1);
		}
		// A size of 0 or less becomes 1.
		return font.deriveFont(style, size > 0 ? size : 1f);
	}

	/** "ABCDEF+Name" (a subset) becomes "Name". */
	public static String stripSubset(String name) {
		int plus = name.indexOf('+');
		// Only a '+' at index 6 marks a tag. "AB+Name" stays unchanged.
		return plus == 6 ? name.substring(7) : name;
	}

	/**
	 * Synchronized so that concurrent first calls build the map only once.
	 */
	private static synchronized Map<String, Font> systemFonts() {
		if (systemFonts == null) {
			systemFonts = new HashMap<String, Font>();
			for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
				// putIfAbsent keeps the first font listed for each key.
				systemFonts.putIfAbsent(f.getFontName(Locale.ROOT).toLowerCase(Locale.ROOT), f);
				systemFonts.putIfAbsent(f.getPSName().toLowerCase(Locale.ROOT), f);
				// A family key is added only from plain fonts without weight or width words, so
				// the family maps to its regular face.
				if (f.getStyle() == Font.PLAIN && !f.getFontName(Locale.ROOT).matches("(?i).*(bold|italic|oblique|light|condensed).*")) {
					systemFonts.putIfAbsent(f.getFamily(Locale.ROOT).toLowerCase(Locale.ROOT), f);
				}
			}
		}
		return systemFonts;
	}
}
