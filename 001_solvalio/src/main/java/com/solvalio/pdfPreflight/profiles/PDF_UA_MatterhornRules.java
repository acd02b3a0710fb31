package com.solvalio.pdfPreflight.profiles;

import com.solvalio.preflight.rules.pdfua.fonts.CidSystemInfoRule;

import java.util.HashMap;
import java.util.Map;

public class PDF_UA_MatterhornRules {


	// Matterhorn checkpoint index -> rule
	private static Map<String, PDFUA_Rule> rules = new HashMap<String, PDFUA_Rule>();
	
	static {
		rules.put("31-001", CidSystemInfoRule.getInstance());
	}
	
	/**
	 * Throws IllegalArgumentException for any unregistered index; only "31-001" is mapped, so
	 * every other checkpoint fails.
	 */
	public static PDFUA_Rule getRule(String index){
		PDFUA_Rule r = rules.get(index);
		if (r == null)
			throw new IllegalArgumentException("No rule for index: " + index);
		return r;
	}
}
