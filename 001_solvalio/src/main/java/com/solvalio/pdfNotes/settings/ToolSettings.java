package com.solvalio.pdfNotes.settings;

/**
 * What a tool shows after it places an annotation: nothing, the popup note or the properties dialog.
 */
public abstract class ToolSettings {

	/**
	 * Each tool's show option holds one of these; no other value is defined here.
	 */
	public static final int SHOW_NOTHING = 0;
	public static final int SHOW_POPUP = 1;
	public static final int SHOW_PROPS_DIALOG = 2;
}
