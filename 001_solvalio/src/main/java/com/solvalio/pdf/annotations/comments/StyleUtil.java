package com.solvalio.pdf.annotations.comments;

import java.awt.Color;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A CSS-like style string as text attributes, such as a free-text annotation's default style
 * ("font: bold 'Helvetica' 12.0pt; text-align:center; text-valign:middle; color:#FF0000").
 * Understood: font (style, weight, family and size in any order), font-family, font-size,
 * font-weight, font-style, color, text-align, text-valign and text-decoration.
 */
public class StyleUtil {

	/**
	 * Group 1 holds a single-quoted name and group 2 a double-quoted one. Only the first quoted
	 * part found becomes the family.
	 */
	private static final Pattern QUOTED = Pattern.compile("'([^']*)'|\"([^\"]*)\"");
	/**
	 * A number counts as a size only with its "pt" unit, e.g. "12.0pt" gives 12.0. A bare "12" is
	 * left to the family scan, which drops it.
	 */
	private static final Pattern SIZE = Pattern.compile("(\\d+(?:\\.\\d+)?)pt", Pattern.CASE_INSENSITIVE);

	private final SimpleAttributeSet attributes;

	private StyleUtil(SimpleAttributeSet attributes) {
		this.attributes = attributes;
	}

	public AttributeSet getAttributes() {
		return attributes;
	}

	/**
	 * @param base the attributes the style starts from, or null
	 * @param overrides attributes set after the style (winning over it), or null
	 */
	public static StyleUtil parseStyle(String style, AttributeSet base, AttributeSet overrides) {
		// The base is copied, so the caller's set is never changed.
		SimpleAttributeSet a = base == null ? new SimpleAttributeSet() : new SimpleAttributeSet(base);
		if (style != null) {
			for (String decl : style.split(";")) {
				int colon = decl.indexOf(':');
				// A declaration without a colon, or with nothing before it, is skipped.
				if (colon > 0)
					apply(a, decl.substring(0, colon).trim().toLowerCase(Locale.ROOT), decl.substring(colon + 1).trim());
			}
		}
		// Overrides are added last, so they win over both the base and the style.
		if (overrides != null)
			a.addAttributes(overrides);
		return new StyleUtil(a);
	}

	private static void apply(SimpleAttributeSet a, String key, String value) {
		// Keywords are matched in lower case. The raw value keeps its case for family names.
		String v = value.toLowerCase(Locale.ROOT);
		try {
			switch (key) {
			case "font":
				applyFont(a, value);
				break;
			case "font-family":
				// Only the first family of a list is used, without quotes: "'Arial', sans-serif"
				// gives "Arial".
				StyleConstants.setFontFamily(a, value.replace("'", "").replace("\"", "").split(",")[0].trim());
				break;
			case "font-size":
				TextStyles.setFontSize(a, Float.parseFloat(v.replace("pt", "").trim()));
				break;
			case "font-weight":
				// Weights 600 to 900 are bold. Any other weight, such as "normal" or "400", turns
				// bold off.
				StyleConstants.setBold(a, v.equals("bold") || v.matches("[6-9]00"));
				break;
			case "font-style":
				StyleConstants.setItalic(a, v.equals("italic") || v.equals("oblique"));
				break;
			case "color":
				// Only six hex digits are read. "#F00" or a colour name leaves the colour as it
				// was.
				if (v.matches("#[0-9a-f]{6}"))
					StyleConstants.setForeground(a, new Color(Integer.parseInt(v.substring(1), 16)));
				break;
			case "text-align":
				StyleConstants.setAlignment(a, v.equals("center") ? StyleConstants.ALIGN_CENTER : v.equals("right")
						? StyleConstants.ALIGN_RIGHT : v.equals("justify") ? StyleConstants.ALIGN_JUSTIFIED : StyleConstants.ALIGN_LEFT);
				break;
			case "text-valign":
				// The value is stored in lower case because render compares it with "middle" and
				// "bottom".
				a.addAttribute(TextViewFactory.VALIGN_KEY, v);
				break;
			case "text-decoration":
				StyleConstants.setUnderline(a, v.contains("underline"));
				StyleConstants.setStrikeThrough(a, v.contains("line-through"));
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			// a value that is no number leaves the attribute as it was
		}
	}

	/** The font shorthand: "[italic] [bold | weight] family size", the family quoted or not. */
	private static void applyFont(SimpleAttributeSet a, String value) {
		String rest = value;
		Matcher q = QUOTED.matcher(rest);
		boolean quoted = q.find();
		if (quoted) {
			StyleConstants.setFontFamily(a, q.group(1) != null ? q.group(1) : q.group(2));
			// The quoted part is replaced by a space so its words are not read again as keywords
			// or family words.
			rest = rest.substring(0, q.start()) + " " + rest.substring(q.end());
		}
		Matcher s = SIZE.matcher(rest);
		if (s.find()) {
			TextStyles.setFontSize(a, Float.parseFloat(s.group(1)));
			rest = rest.substring(0, s.start()) + " " + rest.substring(s.end());
		}
		StringBuilder family = new StringBuilder();
		for (String token : rest.trim().split("\\s+")) {
			String t = token.toLowerCase(Locale.ROOT);
			if (t.isEmpty() || t.equals("normal"))
				continue;
			if (t.equals("italic") || t.equals("oblique"))
				StyleConstants.setItalic(a, true);
			else if (t.equals("bold") || t.matches("[6-9]00"))
				StyleConstants.setBold(a, true);
			else if (!t.matches("\\d+"))
				family.append(family.length() > 0 ? " " : "").append(token);
		}
		// A quoted family wins over loose words. "bold Times New Roman 12pt" gives "Times New
		// Roman". The shorthand only turns bold and italic on, never off.
		if (family.length() > 0 && !quoted)
			StyleConstants.setFontFamily(a, family.toString());
	}
}
