/*
 * Maps Matterhorn font checkpoint indexes such as "31-009" to the PDF/UA rules that check them.
 * The map is filled once in the static initializer and is then only read through getRule. Several
 * indexes share one rule: for example, 31-001 to 31-003 all go to the CID system info rule.
 */
package com.solvalio.pdfPreflight.profiles;

import com.solvalio.preflight.rules.pdfua.fonts.CMapReferenceRule;
import com.solvalio.preflight.rules.pdfua.fonts.CharSetRule;
import com.solvalio.preflight.rules.pdfua.fonts.CidSetRule;
import com.solvalio.preflight.rules.pdfua.fonts.CidSystemInfoRule;
import com.solvalio.preflight.rules.pdfua.fonts.CidToGidMapRule;
import com.solvalio.preflight.rules.pdfua.fonts.CidWModeRule;
import com.solvalio.preflight.rules.pdfua.fonts.FontEmbeddingRule;
import com.solvalio.preflight.rules.pdfua.fonts.FontEncodingRule;
import com.solvalio.preflight.rules.pdfua.fonts.FontWidthRule;
import com.solvalio.preflight.rules.pdfua.fonts.NotdefGlyphRule;
import com.solvalio.preflight.rules.pdfua.fonts.UnicodeSupportRule;

import java.util.HashMap;
import java.util.Map;

public class PDF_UA_MatterhornRules {


	// Matterhorn checkpoint index -> rule
	private static Map<String, PDFUA_Rule> rules = new HashMap<String, PDFUA_Rule>();
	
	static {
		rules.put("31-001", CidSystemInfoRule.getInstance());
		// the other checkpoints that the font rules name
		rules.put("31-002", CidSystemInfoRule.getInstance());
		rules.put("31-003", CidSystemInfoRule.getInstance());
		rules.put("31-004", CidToGidMapRule.getInstance());
		rules.put("31-005", CidToGidMapRule.getInstance());
		rules.put("31-006", CidWModeRule.getInstance());
		rules.put("31-008", CMapReferenceRule.getInstance());
		rules.put("31-009", FontEmbeddingRule.getInstance());
		rules.put("31-012", CharSetRule.create());
		rules.put("31-014", CidSetRule.create());
		rules.put("31-015", CidSetRule.create());
		rules.put("31-016", FontWidthRule.getInstance());
		// The keys are built by string concatenation: i = 19 gives "31-0" + 19 = "31-019", up to
		// "31-026". This works only while i stays two digits.
		for (int i = 19; i <= 26; i++) {
			rules.put("31-0" + i, FontEncodingRule.getInstance());
		}
		rules.put("31-027", UnicodeSupportRule.getInstance());
		rules.put("31-030", NotdefGlyphRule.getInstance());
	}
	
	/**
	 * Throws IllegalArgumentException for any unregistered index: only the font checkpoints (31)
	 * that a rule names are mapped.
	 */
	public static PDFUA_Rule getRule(String index){
		// HashMap accepts a null key, so a null index also finds no entry and reaches the throw.
		PDFUA_Rule r = rules.get(index);
		if (r == null)
			throw new IllegalArgumentException("No rule for index: " + index);
		return r;
	}
}
