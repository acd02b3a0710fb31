/*
 * Holds process-wide static settings for an ink drawing tool: transparency, border width, color,
 * smoothing, an enabled flag, a show option, a history limit and a timer delay. applySettings
 * copies the transparency (as opacity), border width and color onto an Ink. The accessors from
 * getDefaultTransparency onward are aliases that read and write the same static fields, so a value
 * set through either name is seen through both. Every caller shares one copy of this state.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Ink;

import java.awt.Color;

public class ContentPencilTools {
	private static int historyLimit = 1000;
	private static int transparency = 0;
	private static double borderWidth = 1d;
	private static Color color = Color.red;
	private static boolean smoothing = true;
	private static boolean enabled = true;
	
	/**
	 * These are the values kept in defaultShowOption, which starts at SHOW_NEVER.
	 */
	public static int SHOW_NEVER = 0; 
	public static int SHOW_ALWAYS = 1;
	
	private static int defaultShowOption = SHOW_NEVER;
	
	public static void applySettings(Ink ink) {
		// Transparency is a percentage turned into opacity, e.g. 25 gives (100 - 25) / 100 = 0.75.
		// Nothing is clamped here, so transparency is expected to lie in 0–100 to give an opacity
		// in 0–1.
		ink.setOpacity((100 - getTransparency()) / 100.0f);
		ink.setBorderWidth(getBorderWidth());
		ink.setColor(getColor());
	}
	
	public static int getHistoryLimit() {
		return historyLimit;
	}

	public static void setHistoryLimit(int historyLimit) {
		ContentPencilTools.historyLimit = historyLimit;
	}
	
	public static int getTransparency(){
		return transparency;
	}
	
	public static void setTransparency(int trans){
		ContentPencilTools.transparency = trans;
	}
	
	public static double getBorderWidth(){
		return borderWidth;
	}
	
	public static void setBorderWidth(double bw){
		ContentPencilTools.borderWidth = bw;
	}

	public static Color getColor() {
		return color;
	}
	
	public static void setColor(Color color) {
		ContentPencilTools.color = color;
	}
	
	public static boolean isAvailable(){
		return true;
	}
	
	public static void setSmoothing(boolean smooth){
		ContentPencilTools.smoothing = smooth;
	}

	public static int getDefaultShowOption() {
		return defaultShowOption;
	}

	public static void setDefaultShowOption(int defaultShow) {
		ContentPencilTools.defaultShowOption = defaultShow;
	}
	
	public static void setEnabled(boolean enable){
		ContentPencilTools.enabled = enable;
	}
	
	public static boolean isEnabled(){
		return ContentPencilTools.enabled;
	}

	private static int timerDelay = 500;

	public static int getDefaultTransparency() { return getTransparency(); }
	public static void setDefaultTransparency(int value) { setTransparency(value); }
	public static double getDefaultBorderWidth() { return getBorderWidth(); }
	public static void setDefaultBorderWidth(double value) { setBorderWidth(value); }
	/**
	 * The 2D variants share the one borderWidth field with getBorderWidth and
	 * getDefaultBorderWidth.
	 */
	public static double getDefaultBorderWidth2D() { return getBorderWidth(); }
	public static void setDefaultBorderWidth2D(double value) { setBorderWidth(value); }
	public static Color getDefaultBorderColor() { return getColor(); }
	public static void setDefaultBorderColor(Color value) { setColor(value); }
	/**
	 * Sticky state is the same field as isEnabled and setEnabled, so toggling either changes both.
	 */
	public static boolean isToolSticky() { return enabled; }
	public static void setToolSticky(boolean value) { setEnabled(value); }
	public static int getShowOption() { return defaultShowOption; }
	public static void setShowOption(int value) { setDefaultShowOption(value); }
	/**
	 * Creation action reads the show option and has no setter of its own; it changes through
	 * setShowOption or setDefaultShowOption.
	 */
	public static int getCreationAction() { return defaultShowOption; }
	public static boolean isEnableCurveFit() { return smoothing; }
	public static void setEnableCurveFit(boolean value) { setSmoothing(value); }
	public static int getTimerDelay() { return timerDelay; }
	public static void setTimerDelay(int value) { timerDelay = value; }
	public static void applyDefaults(Ink ink) { applySettings(ink); }
}
