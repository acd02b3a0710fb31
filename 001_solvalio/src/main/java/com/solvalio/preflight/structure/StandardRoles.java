package com.solvalio.preflight.structure;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The standard structure types of ISO 32000-1, 14.8.4.
 */
public class StandardRoles {
	/**
	 * Names match exactly and case matters. isStandard does no role mapping, so a custom type
	 * counts as non-standard until it is mapped.
	 */
	private static final Set<String> STANDARD = new HashSet<String>(Arrays.asList(
			"Document", "Part", "Art", "Sect", "Div", "BlockQuote", "Caption", "TOC", "TOCI", "Index",
			"NonStruct", "Private", "P", "H", "H1", "H2", "H3", "H4", "H5", "H6", "L", "LI", "Lbl", "LBody",
			"Table", "TR", "TH", "TD", "THead", "TBody", "TFoot", "Span", "Quote", "Note", "Reference",
			"BibEntry", "Code", "Link", "Annot", "Ruby", "RB", "RT", "RP", "Warichu", "WT", "WP",
			"Figure", "Formula", "Form"));

	public static boolean isStandard(String role) {
		// Null is never standard.
		return role != null && STANDARD.contains(role);
	}
}
