package com.solvalio.textflow;

import com.solvalio.fonts.FontInfo;
import com.solvalio.convert.TextMeasurer;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.fonts.local.FontFile;

import java.awt.Font;

/**
 * Carries the font, font info, text and encoding used to measure characters with the given
 * measurer.
 */
public class TextStyle {
	private TextMeasurer measurer;

	private Font font = null;
	private FontInfo fontInfo = null;
	private String text;
	private FontFile encoding = null;

	public TextStyle(TextMeasurer measurer) {
		this.measurer = measurer;
	}

	/**
	 * @param font
	 *            the font to set
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * @return the font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * @param fontInfo
	 *            the fontInfo to set
	 */
	public void setFontInfo(FontInfo fontInfo) {
		this.fontInfo = fontInfo;
	}

	/**
	 * @return the fontInfo
	 */
	public FontInfo getFontInfo() {
		return fontInfo;
	}

	/**
	 * @param str
	 *            the text to set
	 */
	public void setText(String str) {
		this.text = str;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param encoding
	 *            the encoding to set
	 */
	public void setEncoding(FontFile encoding) {
		this.encoding = encoding;
	}

	/**
	 * @return the encoding
	 */
	public FontFile getEncoding() {
		return encoding;
	}

	/**
	 * Requires the font info to be set first.
	 */
	public String getFamilyName() {
		return fontInfo.getFamilyName();
	}

	/**
	 * Returns whatever the measurer returns for this style and character.
	 */
	public TextStyle measureChar(char ch) throws OfficeException {
		return measurer.measureChar(this, ch);
	}
}
