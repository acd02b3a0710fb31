/*
 * Derives one consistent set of names (display, PostScript, family, and family plus style), bold
 * and italic flags and a numeric weight for a font. It works from either a family name with style
 * flags or a single display name. Every constructor stores its inputs and then calls parseName,
 * which picks one of three paths from the standard, parsed and familyResolved fields and fills in
 * the remaining fields. The static helpers strip subset prefixes and style suffixes, guess a
 * weight from a name and compare two specs.
 */
package com.solvalio.pdf.util;

public class FontSpec  {
	/**
	 * The separated forms (space, hyphen, comma) are tried before the bare word, and stripping
	 * restarts after each removal, so "Arial,BoldItalic" first loses "Italic", then ",Bold",
	 * leaving "Arial".
	 */
	private static final String[] STYLE_SUFFIXES = {
		" Bold", "-Bold", ",Bold", "Bold", 
		" Italic", "-Italic", ",Italic", "Italic", 
		" Oblique", "-Oblique", ",Oblique", "Oblique" };
	
	private String display, postScript, family, familyStyle, style;
	private float size;
	private boolean bold, italic, standard, parsed, familyResolved;
	private int weight;
	
	/**
	 * Six capital letters and a plus sign, as in "ABCDEF+Arial".
	 */
	public final static String SUBSET_PREFIX_REGEX = "[A-Z]{6}\\+";
	
	public FontSpec (String familyName, int flags, float size) {
		this (familyName, true, flags, size);
	}
	
	/**
	 * Bit 0 of flags sets bold and bit 1 sets italic, so flags 3 gives bold italic. With
	 * familyNameParsed false, the name may still carry a "-Bold", "-Italic" or "-BoldItalic"
	 * suffix, which parseName splits off.
	 */
	public FontSpec (String familyName, boolean familyNameParsed, int flags, float size) {
		this.family = familyName;
		this.familyResolved = familyNameParsed;
		this.bold = (flags & 0x1) == 1;
		this.italic = (flags & 0x2) == 2;
		this.parsed = true;
		this.size = size;
		parseName ();
	}
	
	public FontSpec (String familyName, boolean bold, boolean italic, float size) {
		this.family = familyName;
		this.familyResolved = true;
		this.bold = bold;
		this.italic = italic;
		this.parsed = true;
		this.size = size;
		parseName ();
	}
	
	/**
	 * standard is set and parsed stays false, so parseName either matches one of the fourteen
	 * fixed names or infers style and weight from the text.
	 */
	public FontSpec (String displayName, float size) {
		this.display = displayName;
		this.standard = true;
		this.size = size;
		parseName();
	}
	
	public float getSize () {
		return size;
	}
	
	public String getPostScriptName () {
		return postScript;
	}
	
	public String getFamily () {
		return family;
	}
	
	public String getDisplayName () {
		return display;
	}
	
	public String getFamilyStyleName () {
		return familyStyle;
	}
	
	public String getStyleName () {
		return style;
	}
	
	public boolean isBold () {
		return bold;
	}
	
	public boolean isItalic () {
		return italic;
	}
	
	public int getFlags () {
		return DebugUtil.toFontFlags(bold, italic);
	}
	
	public int getWeight () {
		return weight;
	}
	
	/**
	 * A display name equal to one of the fixed names gets hard-coded values. Otherwise, when the
	 * family is resolved or the spec came from a display name, the names are built from family and
	 * style. Only a parsed but unresolved family reaches the suffix split at the end.
	 */
	private void parseName () {
		if (standard) {
			boolean setStandard = false;
			if (display.equals("Times-Roman")) {
				bold = italic = false;
				family = "Times";
				postScript = "TimesRoman";
				familyStyle = "TimesRoman";
				style = "Regular";
				weight = 400;
				setStandard = true;
			} else if (display.equals("Times-Bold")) {
				bold = true; italic = false;
				family = "Times";
				postScript = "Times-Bold";
				familyStyle = "Times,Bold";
				style = "Bold";
				weight = 700;
				setStandard = true;
			} else if (display.equals("Times-BoldItalic")) {
				bold = true; italic = true;
				family = "Times";
				postScript = "Times-BoldItalic";
				familyStyle = "Times,BoldItalic";
				style = "Bold Italic";
				weight = 700;
				setStandard = true;
			} else if (display.equals("Times-Italic")) {
				bold = false; italic = true;
				family = "Times";
				postScript = "Times-Italic";
				familyStyle = "Times,Italic";
				style = "Italic";
				weight = 400;
				setStandard = true;
			} else if (display.equals("Helvetica")) {
				bold = false; italic = false;
				family = "Helvetica";
				postScript = "Helvetica";
				familyStyle = "Helvetica";
				style = "Regular";
				weight = 400;		
				setStandard = true;
			} else if (display.equals("Helvetica-Bold")) {
				bold = true; italic = false;
				family = "Helvetica";
				postScript = "Helvetica-Bold";
				familyStyle = "Helvetica,Bold";
				style = "Bold";	
				weight = 700;
				setStandard = true;
			} else if (display.equals("Helvetica-BoldOblique")) {
				bold = true; italic = true;
				family = "Helvetica";
				postScript = "Helvetica-BoldOblique";
				familyStyle = "Helvetica,BoldOblique";
				style = "Bold Oblique";
				weight = 700;
				setStandard = true;
			} else if (display.equals("Helvetica-Oblique")) {
				bold = false; italic = true;
				family = "Helvetica";
				postScript = "Helvetica-Oblique";
				familyStyle = "Helvetica,Oblique";
				style = "Oblique";
				weight = 400;
				setStandard = true;
			} else if (display.equals("Courier")) {
				bold = false; italic = false;
				family = "Courier";
				postScript = "Courier";
				familyStyle = "Courier";
				style = "Regular";			
				weight = 400;
				setStandard = true;
			} else if (display.equals("Courier-Bold")) {
				bold = true; italic = false;
				family = "Courier";
				postScript = "Courier-Bold";
				familyStyle = "Courier,Bold";
				style = "Bold";				
				weight = 700;
				setStandard = true;
			} else if (display.equals("Courier-BoldOblique")) {
				bold = true; italic = true;
				family = "Courier";
				postScript = "Courier-BoldOblique";
				familyStyle = "Courier,BoldOblique";
				style = "Bold Oblique";
				weight = 700;
				setStandard = true;
			} else if (display.equals("Courier-Oblique")) {
				bold = false; italic = true;
				family = "Courier";
				postScript = "Courier-Oblique";
				familyStyle = "Courier,Oblique";
				style = "Oblique";
				weight = 400;
				setStandard = true;
			} else if (display.equals("Symbol")) {
				bold = false; italic = false;
				family = "Symbol";
				postScript = "Symbol";
				familyStyle = "Symbol";
				style = "";				
				weight = 400;
				setStandard = true;
			} else if (display.equals("Zapf Dingbats")) {
				bold = false; italic = false;
				family = "Zapf Dingbats";
				postScript = "ZapfDingbats";
				familyStyle = "ZapfDingbats";
				style = "";		
				weight = 400;
				setStandard = true;
			}
			
			if (setStandard) {
				parsed = true;
				familyResolved = true;
				return;
			}
		}		
		
		if (!parsed || familyResolved) {
			if (standard) {
				// A display-name spec takes its weight from the words in the name; a flags spec
				// only knows bold, which maps to 700 or 400.
				weight = weightFromName (display);
			} else if (parsed) {
				weight = bold ? 700 : 400;
			}
			
			if (parsed) {
				updateStyleName ();
				// Example: family "Times New Roman" with bold only gives display "Times New Roman
				// Bold", PostScript "TimesNewRoman-Bold" and family-style "TimesNewRoman,Bold".
				// With no style, all three equal the family.
				if (!style.isEmpty()) {
					display = family + ' ' + style;
					postScript = family.replace(" ", "") + '-' + style;
					familyStyle = family.replace(" ","") + ',' + style.replace(" ", "");
				} else {
					display = family;
					postScript = family;
					familyStyle = family;
				}
			} else if (standard) {
				if (display.contains("Italic") || display.contains("Oblique"))
					italic = true;
				// Bold follows the weight guess, so a semibold name (600) counts as bold and a
				// medium one (500) does not.
				bold = (weight >= 600);
				updateStyleName ();
				String prev = null;
				// Example: "Arial Bold Italic" yields weight 700, italic, style "Bold Italic",
				// family "Arial", PostScript "Arial-Bold Italic" and family-style
				// "Arial,BoldItalic". The display name is kept as given.
				family = stripStyleSuffixes (display);
				
				do {
					prev = family;
					
					for (int i = 0; i < STYLE_SUFFIXES.length; i++) {
						if (family.endsWith (STYLE_SUFFIXES[i])) {
							family = family.substring (0, family.length () - STYLE_SUFFIXES[i].length ());
							break;
						}
					}
				} while (!family.equals (prev));
				
				if (!style.isEmpty()) {
					postScript = family.replace (" ", "") + '-' + style;
					familyStyle = family.replace (" ", "") + ',' + style.replace (" ", "");
				} else {
					postScript = family;
					familyStyle = family;
				}
			}
			
			return;
		}
		
		// The hyphen and comma forms have the same length, so one substring length serves both.
		// "Arial-Bold" keeps that as PostScript and becomes family "Arial" with display "Arial
		// Bold". A name with none of these suffixes leaves display, PostScript, style and
		// family-style unset and weight at 0.
		if (family.endsWith ("-Bold") || family.endsWith (",Bold")) {
			weight = 700;
			bold = true;
			postScript = family;
			style = "Bold";
			family = family.substring(0, family.length() - "-Bold".length());
			display = family + ' ' + style;
			familyStyle = family + ",Bold";
		} else if (family.endsWith ("-BoldItalic") || family.endsWith (",BoldItalic")) {
			weight = 700;
			bold = italic = true;
			postScript = family;
			style = "Bold Italic";
			family = family.substring(0, family.length() - "-BoldItalic".length());
			display = family + ' ' + style;
			familyStyle = family + ",BoldItalic";
		} else if (family.endsWith ("-Italic") || family.endsWith (",Italic")) {
			weight = 400;
			italic = true;
			postScript = family;
			style = "Italic";
			family = family.substring(0, family.length() - "-Italic".length());
			display = family + ' ' + style;
			familyStyle = family + ",Italic";
		}
	}
	
	/**
	 * An empty style marks a regular face and makes parseName use the bare family for every name.
	 */
	private void updateStyleName () {
		if (bold && italic) {
			style = "Bold Italic";
		} else if (bold) {
			style = "Bold";
		} else if (italic) {
			style = "Italic";
		} else {
			style = "";
		}
	}
	
	/**
	 * this method determines if the font is using a subset prefix
	 */
	public static boolean hasSubsetPrefix (String fontFamily) {
		// The length test guards the seven-character substring; only a prefix at the very start
		// counts.
		if (fontFamily.length() > 6
				&& fontFamily.substring (0, 7).matches (FontSpec.SUBSET_PREFIX_REGEX )) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * This method strips out the subset prefix from the passed font name
	 */
	public static String stripSubsetPrefix (String fontFamily) {
		return fontFamily.replaceFirst(FontSpec.SUBSET_PREFIX_REGEX, "");
	}
	
	/**
	 * This method returns true if the two passed font specifications point to the same font with same size and parameters
	 */
	public static boolean sameFont (FontSpec fontSpecRef1, FontSpec fontSpecRef2) {		
		// Two nulls compare as unequal. Only family, size and the two style flags are compared;
		// weight and the derived names are not.
		if (fontSpecRef1 == null || fontSpecRef2 == null) {
			return false;
		}
		
		if (!ObjectUtils.isEqual(fontSpecRef1.getFamily(), fontSpecRef2.getFamily()) || fontSpecRef1.getSize() != fontSpecRef2.getSize() || fontSpecRef1.isBold() != fontSpecRef2.isBold() || 
				fontSpecRef1.isItalic() != fontSpecRef2.isItalic()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns 0 for null and 400 when no known word is found. The first check that matches wins,
	 * and " bold" with its leading space comes before the semibold spellings. So "Arial Semi Bold"
	 * gives 700, while "Arial SemiBold" gives 600.
	 */
	public static int weightFromName (String name) {
		int weight = 0;
		if (name != null) {
			String lName = name.toLowerCase ();
			
			if (lName.contains ("regular") || lName.contains ("normal")) {
				weight = 400;
			} else if (lName.contains (" bold")) {
				weight = 700;
			} else if (lName.contains ("semi-bold") || lName.contains ("semibold") || lName.contains ("demi-bold") || lName.contains ("demibold")) {
				weight = 600;
			} else if (lName.contains ("extra-bold") || lName.contains ("ultra-bold")) {
				weight = 800;
			} else if (lName.contains ("bold")) {
				weight = 700;
			} else if (lName.contains ("medium")) {
				weight = 500;
			} else if (lName.contains ("light")) {
				weight = 300;
			} else if (lName.contains ("heavy") || lName.contains ("black")) {
				weight = 900;
			} else if (lName.contains ("thin")) {
				weight = 100;
			} else {
				weight = 400;
			}
		}
		
		return weight;
	}
	
	/**
	 * Removes one matching suffix per pass and stops after a pass with no match; a name made only
	 * of suffixes, such as "Bold", becomes empty.
	 */
	public static String stripStyleSuffixes (String fontName) {
		boolean anyChange = true;
		String family = fontName;
		
		while (anyChange) {
			anyChange = false;
			for (int i = 0; i < STYLE_SUFFIXES.length; i++) {
				if (family.endsWith (STYLE_SUFFIXES[i])) {
					family = family.substring (0, family.length () - STYLE_SUFFIXES[i].length ());
					anyChange = true;
					break;
				}
			}
		}
		
		return family;
	}

	/** The same as getFamily. */
	public String getFamilyName() {
		return getFamily();
	}

	/** This font at another size. */
	public FontSpec deriveSize(float size) {
		// Uses the bold and italic constructor, so the family counts as resolved and all names are
		// rebuilt from it.
		return new FontSpec(getFamily(), isBold(), isItalic(), size);
	}
}
