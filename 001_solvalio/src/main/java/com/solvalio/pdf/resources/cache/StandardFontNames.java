/*
 * Maps font names, compared case-insensitively, to standard base font names through four static
 * tables filled once at class load. resolveStandardName lowercases its input and consults the
 * plain, bold, oblique and bold-oblique tables in that order. It returns the first hit, or null if
 * no table holds the name. Since every key is lowercase, any mixed-case spelling of a key resolves
 * the same way. Several keys appear in more than one table, and then only the earliest table's
 * value can be returned.
 */
package com.solvalio.pdf.resources.cache;

import java.util.Hashtable;

public class StandardFontNames {

	/**
	 * Holds the base names themselves, the Java logical font family names, a few common family
	 * names and two prefixed spellings. The later entries also cover styled variants of the
	 * prefixed spellings.
	 */
	private static Hashtable<String, String> standardAliases = new Hashtable<String, String>();
	static {
		standardAliases.put("helvetica", "Helvetica");
		standardAliases.put("courier", "Courier");
		standardAliases.put("times-roman", "Times-Roman");
		standardAliases.put("symbol", "Symbol");
		standardAliases.put("zapfdingbats", "ZapfDingbats");

		standardAliases.put("dialog", "Helvetica");
		standardAliases.put("dialoginput", "Courier");
		standardAliases.put("serif", "Times-Roman");
		standardAliases.put("sansserif", "Helvetica");
		standardAliases.put("monospaced", "Courier");
		standardAliases.put("timesroman", "Times-Roman");

		standardAliases.put("times new roman", "Times-Roman");
		standardAliases.put("arial", "Helvetica");

		standardAliases.put("qhelvetica", "Helvetica");
		standardAliases.put("qcourier", "Courier");
		standardAliases.put("qtimesroman", "Times-Roman");
		standardAliases.put("qsymbol", "Symbol");
		standardAliases.put("qzapfdingbats", "ZapfDingbats");

		standardAliases.put("solvalio-hv", "Helvetica");
		standardAliases.put("solvalio-co", "Courier");
		standardAliases.put("solvalio-tr", "Times-Roman");
		standardAliases.put("solvalio-sy", "Symbol");
		standardAliases.put("solvalio-zd", "ZapfDingbats");

		// special cases

		standardAliases.put("qhelvetica-boldoblique", "Helvetica-BoldOblique");
		// Because this table is consulted first, each styled prefixed key here resolves at once
		// and never reaches the later tables that repeat it.
		standardAliases.put("qcourier-boldoblique", "Courier-BoldOblique");
		standardAliases.put("qtimes-bolditalic", "Times-BoldItalic");

		// The prefixed italic key for the first family maps to its Oblique face, not an Italic
		// one.
		standardAliases.put("qhelvetica-italic", "Helvetica-Oblique");
		standardAliases.put("qcourier-oblique", "Courier-Oblique");
		standardAliases.put("qtimes-italic", "Times-Italic");

		// These keys also appear in boldAliases with the same values, so the result does not
		// depend on which table answers.
		standardAliases.put("qhelvetica-bold", "Helvetica-Bold");
		standardAliases.put("qcourier-bold", "Courier-Bold");
		standardAliases.put("qtimes-bold", "Times-Bold");

		standardAliases.put("solvalio-hv-boldoblique", "Helvetica-BoldOblique");
		standardAliases.put("solvalio-co-boldoblique", "Courier-BoldOblique");
		standardAliases.put("solvalio-tr-bolditalic", "Times-BoldItalic");

		standardAliases.put("solvalio-hv-oblique", "Helvetica-Oblique");
		standardAliases.put("solvalio-co-oblique", "Courier-Oblique");
		standardAliases.put("solvalio-tr-italic", "Times-Italic");

		standardAliases.put("solvalio-hv-bold", "Helvetica-Bold");
		standardAliases.put("solvalio-co-bold", "Courier-Bold");
		standardAliases.put("solvalio-tr-bold", "Times-Bold");
	}

	/**
	 * Of these keys, only the three unprefixed ones can be returned from this table; the prefixed
	 * ones already resolve in standardAliases.
	 */
	private static Hashtable<String, String> boldAliases = new Hashtable<String, String>();
	static {
		boldAliases.put("helvetica-bold", "Helvetica-Bold");
		boldAliases.put("courier-bold", "Courier-Bold");
		boldAliases.put("times-bold", "Times-Bold");

		boldAliases.put("qhelvetica-bold", "Helvetica-Bold");
		boldAliases.put("qcourier-bold", "Courier-Bold");
		boldAliases.put("qtimes-bold", "Times-Bold");

		boldAliases.put("solvalio-hv-bold", "Helvetica-Bold");
		boldAliases.put("solvalio-co-bold", "Courier-Bold");
		boldAliases.put("solvalio-tr-bold", "Times-Bold");
	}

	private static Hashtable<String, String> obliqueAliases = new Hashtable<String, String>();
	static {
		// Only these three unprefixed keys are reached here; the prefixed keys below all resolve
		// in standardAliases first.
		obliqueAliases.put("helvetica-oblique", "Helvetica-Oblique");
		obliqueAliases.put("courier-oblique", "Courier-Oblique");
		obliqueAliases.put("times-italic", "Times-Italic");

		obliqueAliases.put("qhelvetica-italic", "Helvetica-Oblique");
		obliqueAliases.put("qcourier-oblique", "Courier-Oblique");
		obliqueAliases.put("qtimes-italic", "Times-Italic");

		obliqueAliases.put("solvalio-hv-oblique", "Helvetica-Oblique");
		obliqueAliases.put("solvalio-co-oblique", "Courier-Oblique");
		obliqueAliases.put("solvalio-tr-italic", "Times-Italic");
	}

	/**
	 * Consulted last. For "qcourier-bold" and "solvalio-co-bold", the earlier tables already return
	 * Courier-Bold, so the BoldOblique values given here are not what the lookup yields.
	 */
	private static Hashtable<String, String> boldObliqueAliases = new Hashtable<String, String>();
	static {
		// These three unprefixed keys are in no earlier table, so this table answers for them.
		boldObliqueAliases.put("helvetica-boldoblique", "Helvetica-BoldOblique");
		boldObliqueAliases.put("courier-boldoblique", "Courier-BoldOblique");
		boldObliqueAliases.put("times-bolditalic", "Times-BoldItalic");

		// The only prefixed key found in this table alone; the other prefixed keys below resolve
		// in standardAliases.
		boldObliqueAliases.put("qhelv-bold-oblique", "Helvetica-BoldOblique");
		boldObliqueAliases.put("qcourier-boldoblique", "Courier-BoldOblique");
		boldObliqueAliases.put("qcourier-bold", "Courier-BoldOblique");
		boldObliqueAliases.put("qtimes-bolditalic", "Times-BoldItalic");

		boldObliqueAliases.put("solvalio-hv-boldoblique", "Helvetica-BoldOblique");
		boldObliqueAliases.put("solvalio-co-boldoblique", "Courier-BoldOblique");
		boldObliqueAliases.put("solvalio-co-bold", "Courier-BoldOblique");
		boldObliqueAliases.put("solvalio-tr-bolditalic", "Times-BoldItalic");
	}

	/**
	 * A null fontName throws NullPointerException from toLowerCase. Example: "QTimes-Italic"
	 * becomes "qtimes-italic", is found in standardAliases and is returned from there without
	 * reaching obliqueAliases. A name in no table, such as "serif-bold", gives null, because no
	 * suffix is stripped or matched partly.
	 */
	public static String resolveStandardName(String fontName) {
		fontName = fontName.toLowerCase();
		if (standardAliases.containsKey(fontName)) {
			return standardAliases.get(fontName);
		} else if (boldAliases.containsKey(fontName)) {
			return boldAliases.get(fontName);
		} else if (obliqueAliases.containsKey(fontName)) {
			return obliqueAliases.get(fontName);
		} else if (boldObliqueAliases.containsKey(fontName)) {
			return boldObliqueAliases.get(fontName);
		}
		return null;
	}
}
