package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;

/**
 * Reaches the viewer bean's package-level state from the editor and notes layers.
 */
public class ViewerUtils {

	/** The device scale of the viewer's window (2 on a double-density screen). */
	public static double getScaleFactor(PDFViewerBean viewer) {
		return viewer.getWindowScale();
	}

	public static double getResolutionFactor(PDFViewerBean viewer) {
		return getScaleFactor(viewer);
	}

	/** Gives the target viewer the window scale of the source viewer. */
	public static void copyWindowScale(PDFViewerBean source, PDFViewerBean target) {
		target.copyWindowScale(source);
	}

	public static void syncWindowScale(PDFViewerBean source, PDFViewerBean target) {
		copyWindowScale(source, target);
	}

	/** The name of the tool the viewer falls back to (its toString). */
	public static String getDefaultToolName(PDFViewerBean viewer) {
		return viewer.getDefaultTool();
	}

	/** Puts the viewer back to its default (hand) tool once a tool has finished. */
	public static void resetToolState(PDFViewerBean viewer) {
		viewer.toolReset();
	}

	public static void restoreDefaultMode(PDFViewerBean viewer) {
		resetToolState(viewer);
	}

	/**
	 * Passes the editor's licence state on to the viewer. A full-version state comes only with an
	 * accepted key, and no key is accepted, so the viewer keeps its demo level (-1) for it.
	 */
	public static void setLicenseState(int state) {
		PDFViewerBean.setLicenseLevel(state == ErrorLogger.FULL_VERSION ? -1 : state);
	}
}
