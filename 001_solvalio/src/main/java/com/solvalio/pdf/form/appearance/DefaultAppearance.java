package com.solvalio.pdf.form.appearance;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.FontSpec;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

/**
 * A default appearance string (/DA, e.g. "/Helv 12 Tf 0 g"): the font resource, the font size (0 for auto size),
 * the leading and the text colour it sets.
 */
public class DefaultAppearance {

	private String fontName;
	private float fontSize;
	/**
	 * A negative value means no TL was seen; getLineHeight then falls back to the font size.
	 */
	private float leading = -1;
	/**
	 * Gray 0 (black) when the string sets no colour.
	 */
	private float[] colorValues = { 0 };
	private Font font;

	/**
	 * @param owner the dictionary with /DA (a widget, a field or a free-text annotation)
	 * @param resources the resources its font name refers to (/DR of the form), or null
	 * @param resourceManager the document's resources
	 * @param defaultDA the string to use when owner has no /DA (the form's), or null
	 */
	public DefaultAppearance(PdfDictionary owner, PdfResources resources, IResourceManager resourceManager, String defaultDA) {
		String da = defaultDA;
		try {
			PdfObject o = owner == null ? null : owner.get("DA");
			if (o != null)
				da = o.asString();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		parse(da == null ? "" : da);
		font = resolveFont(resources);
	}

	private void parse(String da) {
		// Each operator reads its operands from the tokens before it, and when an operator occurs
		// more than once the last one wins. An empty string sets nothing.
		String[] t = da.trim().split("\\s+");
		for (int i = 0; i < t.length; i++) {
			try {
				// Needs a name token two places back: "/Helv 12 Tf" gives font "Helv" at size 12.
				if ("Tf".equals(t[i]) && i >= 2 && t[i - 2].startsWith("/")) {
					fontName = t[i - 2].substring(1);
					fontSize = Float.parseFloat(t[i - 1]);
				} else if ("TL".equals(t[i]) && i >= 1) {
					leading = Float.parseFloat(t[i - 1]);
				} else if ("g".equals(t[i]) && i >= 1) {
					colorValues = new float[] { Float.parseFloat(t[i - 1]) };
				} else if ("rg".equals(t[i]) && i >= 3) {
					colorValues = new float[] { Float.parseFloat(t[i - 3]), Float.parseFloat(t[i - 2]), Float.parseFloat(t[i - 1]) };
				} else if ("k".equals(t[i]) && i >= 4) {
					colorValues = new float[] { Float.parseFloat(t[i - 4]), Float.parseFloat(t[i - 3]), Float.parseFloat(t[i - 2]),
							Float.parseFloat(t[i - 1]) };
				}
			} catch (NumberFormatException e) {
				// an operand that is no number: the operator is left out
			}
		}
	}

	/** A Java font for the font resource: its /BaseFont without subset prefix, mapped to a logical font. */
	private Font resolveFont(PdfResources resources) {
		String base = fontName;
		try {
			PdfObject f = resources == null || fontName == null ? null : resources.getResource("Font", fontName);
			PdfObject bf = f instanceof PdfDictionary ? ((PdfDictionary) f).get("BaseFont") : null;
			if (bf instanceof PdfName)
				base = ((PdfName) bf).getName();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		// Helvetica is assumed when there is neither a font name nor a /BaseFont.
		String name = base == null ? "Helvetica" : FontSpec.stripSubsetPrefix(base);
		String lower = name.toLowerCase(Locale.ROOT);
		int style = (lower.contains("bold") ? Font.BOLD : 0) | (lower.contains("italic") || lower.contains("oblique") ? Font.ITALIC : 0);
		String family;
		if (lower.startsWith("helv") || lower.startsWith("arial"))
			family = Font.SANS_SERIF;
		else if (lower.startsWith("times") || lower.startsWith("tiro"))
			family = Font.SERIF;
		else if (lower.startsWith("cour") || lower.startsWith("cou"))
			family = Font.MONOSPACED;
		else
			family = name.split("[,-]")[0];
		// Java fonts need a whole positive size. Auto size (0) is drawn at 12, and 0.3 rounds up
		// to 1.
		return new Font(family, style, Math.max(1, Math.round(fontSize == 0 ? 12 : fontSize)));
	}

	/** The font resource name ("Helv"), or null. */
	public String getFontName() {
		return fontName;
	}

	/** The font size; 0 means auto size. */
	public float getFontSize() {
		return fontSize;
	}

	/** The leading (TL), or the font size when the string sets none. */
	public float getLineHeight() {
		return leading >= 0 ? leading : fontSize;
	}

	public Font getFont() {
		return font;
	}

	/** The colour components (1 gray, 3 RGB or 4 CMYK). */
	public float[] getColorValues() {
		return colorValues;
	}

	/** The text colour. */
	public Color getColor() {
		float[] c = colorValues;
		if (c.length == 1)
			return new Color(c[0], c[0], c[0]);
		if (c.length == 3)
			return new Color(c[0], c[1], c[2]);
		// For CMYK, each channel is 1 minus the component plus black, capped at 1: C 0.2 with K
		// 0.5 gives red 0.3.
		float k = c[3];
		return new Color(1 - Math.min(1, c[0] + k), 1 - Math.min(1, c[1] + k), 1 - Math.min(1, c[2] + k));
	}

	public FontSpec getFontSpec() {
		return new FontSpec(font.getFamily(), font.isBold(), font.isItalic(), fontSize);
	}
}
