package com.solvalio.pdfNotes.settings;

/**
 * Defaults for new file attachment annotations made with the tool; shared by all views.
 */
public class FileAttachmentTool extends ToolSettings {

	private static int showOption = SHOW_PROPS_DIALOG; // the dialog asks for the file first
	private static int defaultTransparency = 0;

	public static int getShowOption() {
		return showOption;
	}

	public static void setShowOption(int showOption) {
		FileAttachmentTool.showOption = showOption;
	}

	public static int getDefaultTransparency() {
		return defaultTransparency;
	}

	public static void setDefaultTransparency(int defaultTransparency) {
		FileAttachmentTool.defaultTransparency = defaultTransparency;
	}

	/**
	 * The older boolean form of the show option: true shows the properties dialog.
	 */
	public static void setShowPropDialog(boolean show) {
		// Any false call stores SHOW_NOTHING, replacing whatever option was set before, not only
		// the dialog.
		showOption = show ? SHOW_PROPS_DIALOG : SHOW_NOTHING;
	}

	public static boolean isShowPropDialog() {
		// True only for exactly SHOW_PROPS_DIALOG; every other option reads as false.
		return showOption == SHOW_PROPS_DIALOG;
	}
}
