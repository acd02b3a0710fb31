package com.solvalio.pdfViewer;

/**
 * Icon sizes, in unscaled pixels, of the toolbars and of the comments pane, in standard and in
 * touch mode.
 */
public class IconSettings {

	/**
	 * Sizes in unscaled pixels. The comments pane matches the toolbars in standard mode (16) but
	 * uses 22 rather than 24 in touch mode.
	 */
	private static final int STANDARD_ICON_SIZE = 16;
	private static final int TOUCH_ICON_SIZE = 24;
	private static final int COMMENTS_STANDARD_ICON_SIZE = 16;
	private static final int COMMENTS_TOUCH_ICON_SIZE = 22;

	public static int getStandardIconSize() {
		return STANDARD_ICON_SIZE;
	}

	public static int getTouchIconSize() {
		return TOUCH_ICON_SIZE;
	}

	public static int getCommentsPanelStandardIconSize() {
		return COMMENTS_STANDARD_ICON_SIZE;
	}

	public static int getCommentsPanelTouchIconSize() {
		return COMMENTS_TOUCH_ICON_SIZE;
	}
}
