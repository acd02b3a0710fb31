/*
 * Holds process-wide static defaults for new free text annotations and copies them onto a FreeText
 * through applyDefaults. Every setter writes a shared static field, so a change made by one caller
 * is seen by all later applyDefaults calls. The one-line methods at the end are alternate names
 * that read or write the same fields.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;

import java.awt.Color;

/**
 * 
 * Stores the settings used as defaults for new free text annotations
 * 
 */

public class FreeTextDefaults {
	/**
	 * Candidate values for mode; nothing here restricts mode to them.
	 */
	public static int MODE_OFF = 0;
	public static int MODE_ON  = 1;

	private static Color textColor = Color.black;
	private static boolean fontEnabled = true;
	private static String fontName = "Courier";
	private static float fontSize = 12;
	/**
	 * A percentage that applyDefaults turns into opacity as (100 - transparency) / 100, so 30
	 * gives 0.7 and 100 gives 0.
	 */
	private static int transparency = 0;
	private static boolean autoFit =  false;
	private static boolean  wrapText = false; 
	private static int mode = MODE_OFF;

	public static void applyDefaults(FreeText freeText){
		// Uses the static values current at call time, so a later setter change does not touch
		// annotations already set up.
		freeText.setPDFFont(getFontName(), getFontSize());
		freeText.setTextColor(getTextColor());
		
		// Fill and border colors are cleared and border width set to 0 on every call; there is no
		// stored setting for them.
		freeText.setColor(null);
		freeText.setBorderColor(null);
		freeText.setBorderWidth(0);
		freeText.setOpacity((100 - getTransparency()) / 100.0f);

		((FreeTextAnnotation)freeText).setUnderlined(autoFit);
		((FreeTextAnnotation)freeText).setStrikeThrough(wrapText);
	}
	
	public static Color getTextColor() {
		return textColor;
	}

	public static void setTextColor(Color textColor) {
		FreeTextDefaults.textColor = textColor;
	}

	public static boolean isSupported() {
		return fontEnabled;
	}

	public static void setFontEnabled(boolean fontEnabled) {
		FreeTextDefaults.fontEnabled = fontEnabled;
	}

	public static String getFontName() {
		return fontName;
	}

	public static void setFontName(String fontName) {
		FreeTextDefaults.fontName = fontName;
	}

	public static float getFontSize() {
		return fontSize;
	}

	public static void setFontSize(float fontSize) {
		FreeTextDefaults.fontSize = fontSize;
	}

	public static int getTransparency() {
		return transparency;
	}

	public static void setTransparency(int transparency) {
		FreeTextDefaults.transparency = transparency;
	}

	public static boolean isWrapText() {
		return wrapText;
	}

	public static void setWrapText(boolean wrapText) {
		FreeTextDefaults.wrapText = wrapText;
	}

	public static boolean isAutoFit() {
		return autoFit;
	}

	public static void setAutoFit(boolean autoFit) {
		FreeTextDefaults.autoFit = autoFit;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		FreeTextDefaults.mode = mode;
	}

	/**
	 * Each alias forwards to a getter or setter above or reads its field directly. For instance,
	 * setSticky, setToolSticky and setFontEnabled all write fontEnabled, and getDefaultUnderline,
	 * getUnderline and isAutoFit all return autoFit.
	 */
	public static int getShowOption() { return mode; }
	public static void setShowOption(int value) { setMode(value); }
	public static Color getDefaultColor() { return textColor; }
	public static void setDefaultColor(Color value) { setTextColor(value); }
	public static boolean isToolSticky() { return fontEnabled; }
	public static void setToolSticky(boolean value) { setFontEnabled(value); }
	public static void setSticky(boolean value) { setFontEnabled(value); }
	public static int getDefaultTransparency() { return transparency; }
	public static void setDefaultTransparency(int value) { setTransparency(value); }
	public static String getDefaultFontName() { return fontName; }
	public static void setDefaultFontName(String value) { setFontName(value); }
	public static float getDefaultFontSize() { return fontSize; }
	public static void setDefaultFontSize(float value) { setFontSize(value); }
	public static boolean getDefaultUnderline() { return autoFit; }
	public static void setDefaultUnderline(boolean value) { setAutoFit(value); }
	public static boolean getUnderline() { return autoFit; }
	public static void setUnderline(boolean value) { setAutoFit(value); }
	public static boolean getDefaultStrikethrough() { return wrapText; }
	public static void setDefaultStrikethrough(boolean value) { setWrapText(value); }
	public static boolean getStrikethrough() { return wrapText; }
	public static void setStrikethrough(boolean value) { setWrapText(value); }
}
