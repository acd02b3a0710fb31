package com.solvalio.pdfViewer.preview;

import com.solvalio.pdfViewer.color.CmykColorConverter;

import java.awt.color.ColorSpace;

/**
 * Chooses the colour space of the output preview: the CMYK colour space of the loaded CMYK
 * profile.
 */
public class OutputPreviewManager {

	private static final OutputPreviewManager INSTANCE = new OutputPreviewManager();

	public static OutputPreviewManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The colour space to preview the output in; {@link OutputPreview#DEFAULT} when no CMYK
	 * profile is loaded.
	 */
	public ColorSpace getPreview() {
		ColorSpace cs = CmykColorConverter.getInstance().getColorSpace();
		// Without a loaded CMYK profile, the preview falls back to the display colour space, which
		// means no preview.
		return cs != null ? cs : OutputPreview.DEFAULT;
	}
}
