/*
 * Holds the default look of free text annotations in static fields shared by the whole process,
 * and stamps those values onto an annotation in applyTo. Values change through the plain setters
 * or through the getDefault/setDefault pairs at the end, which read and write the same fields, so
 * every caller sees one shared state. Nothing is copied: colors, the stroke and the size are
 * stored and returned as the same objects.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

public class ContentFreeTextTools {
	private static Color fillColor = null;
	private static Color borderColor = null;
	private static double borderWidth = 1;
	private static Color textColor = Color.black;
	private static int alignHorizontal = 0;
	private static int alignVertical = 0;
	/**
	 * Kept apart from borderWidth, so setting one leaves the other unchanged; applyTo passes both
	 * to the annotation.
	 */
	private static BasicStroke stroke = new BasicStroke(1);
	private static boolean visible = true;
	/**
	 * Not used by applyTo. setDefaultSize stores the caller's Dimension object itself, so changing
	 * that object later changes the default.
	 */
	private static Dimension defaultSize = new Dimension(50, 50);
	private static String fontName = "Courier";
	private static float fontSize = 12f;
	/**
	 * Stored as a transparency percentage, where 0 is fully opaque; applyTo turns it into an
	 * opacity fraction.
	 */
	private static int opacity = 0;
	private static boolean autoFit = false;
	private static boolean locked = false;
	
	
	/**
	 * Codes for setStyle, returned by getStyle and getShowOption.
	 */
	public static int STYLE_SOLID = 0;
	public static int STYLE_DASHED = 1;
	
	private static int style = STYLE_SOLID;
	
	/**
	 * Copies every stored default except the size, style and visible flag onto aFT, reading each
	 * through its getter.
	 */
	public static void applyTo(FreeText aFT) {
		aFT.setPDFFont(getFontName(), getFontSize());
		aFT.setTextColor(getTextColor());
		aFT.setStroke(getStroke());
		aFT.setBorderWidth(getBorderWidth());
		aFT.setColor(getFillColor());
		aFT.setBorderColor(getBorderColor());
		aFT.setAlignHorizontal(getAlignHorizontal());
		aFT.setAlignVertical(getAlignVertical());
		// The stored percentage is inverted into a fraction: 0 gives 1.0 and 25 gives 0.75. The
		// casts that follow need aFT to be a FreeTextAnnotation; any other FreeText throws
		// ClassCastException after all the setters above have already run.
		aFT.setOpacity((100-getOpacity())/(float)100);
		((FreeTextAnnotation)aFT).setUnderlined(autoFit);
		((FreeTextAnnotation)aFT).setStrikeThrough(locked);
	}
	
	public static Color getFillColor() {
		return fillColor;
	}
	
	public static void setFillColor(Color aFillColor) {
		fillColor = aFillColor;
	}
	
	public static Color getBorderColor() {
		return borderColor;
	}
	
	public static void setBorderColor(Color aBorderColor) {
		borderColor = aBorderColor;
	}
	
	public static double getBorderWidth() {
		return borderWidth;
	}
	
	public static void setBorderWidth(double aBorderWidth) {
		borderWidth = aBorderWidth;
	}
	
	public static Color getTextColor() {
		return textColor;
	}
	
	public static void setTextColor(Color atextColor) {
		textColor = atextColor;
	}
	
	public static int getAlignHorizontal() {
		return alignHorizontal;
	}
	
	public static void setAlignHorizontal(int aAlignHorizontal) {
		alignHorizontal = aAlignHorizontal;
	}
	
	public static int getAlignVertical() {
		return alignVertical;
	}
	
	/**
	 * Values other than 3 and 4 are stored unchanged, with no range check.
	 */
	public static void setAlignVertical(int aAlignVertical) {
		// values 3 and 4 are mapped to 0 and 2
		
		switch(aAlignVertical){
		case 3:
			aAlignVertical = 0;
			break;
		
		case 4:
			aAlignVertical = 2;
			break;
		}
		alignVertical = aAlignVertical;
	}
	
	public static BasicStroke getStroke() {
		return stroke;
	}
	
	public static void setStroke(BasicStroke aStroke){
		stroke = aStroke;
	}
	
	public static boolean isVisible() {
		return true;
	}
	
	public static void setVisible(boolean aVisible) {
		visible = aVisible;
	}

	public static int getStyle() {
		return style;
	}

	/**
	 * The style is stored without checking it against STYLE_SOLID or STYLE_DASHED.
	 */
	public static void setStyle(int style) {
		ContentFreeTextTools.style = style;
	}

	public static Dimension getDefaultSize() {
		return defaultSize;
	}

	public static void setDefaultSize(Dimension defaultSize) {
		ContentFreeTextTools.defaultSize = defaultSize;
	}

	public static String getFontName() {
		return fontName;
	}

	public static void setFontName(String fontName) {
		ContentFreeTextTools.fontName = fontName;
	}

	public static float getFontSize() {
		return fontSize;
	}

	public static void setFontSize(float fontSize) {
		ContentFreeTextTools.fontSize = fontSize;
	}

	public static int getOpacity() {
		return opacity;
	}

	/**
	 * Any int is stored. In applyTo, 100 gives an opacity of 0.0 and any value above 100 gives a
	 * negative fraction, such as -0.2 for 120.
	 */
	public static void setOpacity(int opacity) {
		ContentFreeTextTools.opacity = opacity;
	}

	public static boolean isLocked() {
		return locked;
	}

	public static void setLocked(boolean locked) {
		ContentFreeTextTools.locked = locked;
	}

	public static boolean isAutoFit() {
		return autoFit;
	}

	public static void setAutoFit(boolean autoFit) {
		ContentFreeTextTools.autoFit = autoFit;
	}
	
	
	
	

	/**
	 * The pairs below alias the fields above: the show option is the style, enabled and sticky
	 * both read the visible flag, setToolSticky writes it, and the default color is the text
	 * color.
	 */
	public static int getShowOption() { return style; }
	public static void setShowOption(int value) { setStyle(value); }
	public static boolean isEnabled() { return visible; }
	public static boolean isToolSticky() { return visible; }
	public static void setToolSticky(boolean value) { setVisible(value); }
	public static Color getDefaultBorderColor() { return borderColor; }
	public static void setDefaultBorderColor(Color value) { setBorderColor(value); }
	public static Color getDefaultFillColor() { return fillColor; }
	public static void setDefaultFillColor(Color value) { setFillColor(value); }
	public static Color getDefaultColor() { return textColor; }
	public static void setDefaultColor(Color value) { setTextColor(value); }
	public static double getDefaultBorderWidth() { return borderWidth; }
	public static void setDefaultBorderWidth(double value) { setBorderWidth(value); }
	public static BasicStroke getDefaultBasicStroke() { return stroke; }
	public static void setDefaultBasicStroke(BasicStroke value) { setStroke(value); }
	public static int getDefaultHorizontalAlign() { return alignHorizontal; }
	public static void setDefaultHorizontalAlign(int value) { setAlignHorizontal(value); }
	public static int getDefaultVerticalAlign() { return alignVertical; }
	public static void setDefaultVerticalAlign(int value) { setAlignVertical(value); }
	public static int getDefaultTransparency() { return opacity; }
	public static void setDefaultTransparency(int value) { setOpacity(value); }
	public static String getDefaultFontName() { return fontName; }
	public static void setDefaultFontName(String value) { setFontName(value); }
	public static float getDefaultFontSize() { return fontSize; }
	public static void setDefaultFontSize(float value) { setFontSize(value); }
	public static boolean getDefaultUnderline() { return autoFit; }
	public static void setDefaultUnderline(boolean value) { setAutoFit(value); }
	public static boolean getDefaultStrikethrough() { return locked; }
	public static void setDefaultStrikethrough(boolean value) { setLocked(value); }
	public static void applyDefaults(FreeText annot) { applyTo(annot); }
}
