package com.solvalio.pdfProcess.ocr;

import java.util.Locale;

/**
 * A recognition language of the OCR engine: its Tesseract code (such as "eng" or "chi_sim"), shown
 * by its English name where the code's first part is an ISO 639-2 code.
 */
public class Language {

	private final String code;

	public Language(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		// For example, "chi_sim" gives the base "chi".
		String base = code.split("_")[0]; //$NON-NLS-1$
		for (String iso : Locale.getISOLanguages()) {
			Locale locale = new Locale(iso);
			// A base such as "eng" matches a three-letter ISO code and shows as "English"; a code
			// with a suffix is added in parentheses.
			if (locale.getISO3Language().equals(base)) {
				return locale.getDisplayLanguage(Locale.ENGLISH) + (base.equals(code) ? "" : " (" + code + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		// Codes with no matching locale are shown as they are.
		return code;
	}
}
