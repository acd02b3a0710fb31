/*
 * Shared static defaults for new rubber stamps: a transparency percentage, an image compression
 * setting and a current type. applyOpacity turns the stored percentage into the annotation's
 * opacity.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.RubberStamp;
import com.solvalio.pdf.settings.ImageCompression;

public class ContentRubberStampTools {
	
	/**
	 * Kept as a percentage of transparency: 0 gives opacity 1.0, and 25 gives 0.75.
	 */
	private static int opacity = 0;
	private static ImageCompression compression = new ImageCompression(1, 0.8f);
	
	//rubber stamp types
	public static int DEFAULT_TYPE = 0;
	public static int ALTERNATE_TYPE = 1;
	private static int currentType = DEFAULT_TYPE;
	
	
	/**
	 * Apply opacity to rubberstamp `annot`
	 */
	public static void applyOpacity (RubberStamp annot) {
		annot.setOpacity((100.0f - getOpacity()) / 100.0f);
	}

	public static int getOpacity() {
		return opacity;
	}

	public static void setOpacity(int opacity) {
		ContentRubberStampTools.opacity = opacity;
	}

	public static int getCurrentType() {
		return currentType;
	}

	public static void setCurrentType(int currentType) {
		ContentRubberStampTools.currentType = currentType;
	}

	public static void setCompression(ImageCompression compression) {
		ContentRubberStampTools.compression = compression;
	}

	public static ImageCompression getCompression() {
		return compression;
	}

	
	

	/**
	 * Alias methods; getShowOption and getCreationAction both read currentType.
	 */
	public static int getDefaultTransparency() { return getOpacity(); }
	public static void setDefaultTransparency(int value) { setOpacity(value); }
	public static ImageCompression getImageCompression() { return getCompression(); }
	public static void setImageCompression(ImageCompression value) { setCompression(value); }
	public static int getShowOption() { return currentType; }
	public static void setShowOption(int value) { setCurrentType(value); }
	public static int getCreationAction() { return currentType; }
	public static void applyDefaults(RubberStamp annot) { applyOpacity(annot); }
}
