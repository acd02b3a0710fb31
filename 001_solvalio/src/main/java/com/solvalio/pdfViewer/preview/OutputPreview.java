package com.solvalio.pdfViewer.preview;

import com.solvalio.pdfViewer.color.ColorProfiles;

import java.awt.color.ColorSpace;

/**
 * Output colour spaces of the page views.
 */
public class OutputPreview {

	/** No output preview: pages are shown in the display colour space. */
	public static final ColorSpace DEFAULT = ColorProfiles.defaultColorSpace;
}
