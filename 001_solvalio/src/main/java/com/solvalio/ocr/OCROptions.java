package com.solvalio.ocr;

/**
 * Settings of an OCR run: the recognition language (a Tesseract language code), whether pages that
 * already hold invisible text are recognised again, and whether a page is turned to the text angle
 * found.
 */
public class OCROptions {

	/**
	 * The default language is English. Both flags start false.
	 */
	private String language = "eng"; //$NON-NLS-1$
	private boolean discardInvisibleText;
	private boolean rotatePages;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isDiscardInvisibleText() {
		return discardInvisibleText;
	}

	public boolean isRotatePages() {
		return rotatePages;
	}
}
