package com.solvalio.pdf;

import java.awt.Font;
import java.nio.charset.Charset;

/**
 * How plain text is laid out on pages when it is converted to PDF. Defaults: US Letter pages with
 * one-inch margins, 10 point monospaced text, form feed as page break, UTF-8 input.
 */
public class TextToPDFSettings {

	/**
	 * In points: 612 x 792 is 8.5 x 11 inches, at 72 points to the inch.
	 */
	private double pageWidth = 612;
	private double pageHeight = 792;
	/**
	 * 72 points is one inch, which leaves 468 x 648 points for text on the default page.
	 */
	private double marginLeft = 72;
	private double marginRight = 72;
	private double marginTop = 72;
	private double marginBottom = 72;
	private Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
	private Character pageBreakChar = Character.valueOf('\f');
	/**
	 * Every Java platform must support UTF-8, so this lookup does not fail.
	 */
	private Charset charset = Charset.forName("UTF-8");
	private boolean useBackground;
	private String bgndFile;

	public double getPageWidth() {
		return pageWidth;
	}

	public double getPageHeight() {
		return pageHeight;
	}

	/** Sets the page size in points. */
	public void setPageSize(double width, double height) {
		this.pageWidth = width;
		this.pageHeight = height;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	/** Sets the margins in points. */
	public void setMargins(double left, double top, double right, double bottom) {
		// Takes left, top, right, bottom in that order, which differs from the order in which the
		// fields are declared.
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/** @return the character that starts a new page, or null for none */
	public Character getPageBreakChar() {
		return pageBreakChar;
	}

	public void setPageBreakChar(Character pageBreakChar) {
		this.pageBreakChar = pageBreakChar;
	}

	/** @return the encoding of the text */
	public Charset getCharset() {
		return charset;
	}

	public void setCharset(Charset charset) {
		this.charset = charset;
	}

	public boolean isUseBackground() {
		return useBackground;
	}

	/** @return the path of the image drawn under the text of every page, or null */
	public String getBgndFile() {
		return bgndFile;
	}

	/**
	 * @param bgndFile the path of an image drawn under the text of every page; null for none
	 */
	public void setBackground(String bgndFile) {
		this.bgndFile = bgndFile;
		// useBackground follows the path, so the two always agree; null turns the background off.
		this.useBackground = bgndFile != null;
	}
}
