package com.solvalio.pdf.text;

import java.util.Vector;

/**
 * Helpers for extracted text.
 */
public class TextUtils {
	/** Put between the text of two pages (a form feed, as text extraction tools do). */
	public static final String PAGE_SEPARATOR = "\f";

	/** The words of a text: the runs of characters between white space. */
	public static Vector<String> splitWords(String text) {
		Vector<String> words = new Vector<String>();
		if (text == null) {
			return words;
		}
		// Leading white space gives an empty first element, which is dropped; blank text gives an
		// empty list.
		for (String w : text.split("\\s+")) {
			if (!w.isEmpty()) {
				words.add(w);
			}
		}
		return words;
	}
}
