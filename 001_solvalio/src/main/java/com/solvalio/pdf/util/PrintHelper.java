package com.solvalio.pdf.util;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.GraphicsEnvironment;

/**
 * Print steps the viewer shares with its print controller.
 */
public class PrintHelper {

	private PrintHelper() {
	}

	/**
	 * Sets the viewer's "document was printed" mark (the print controller sets it once a job
	 * has printed); a new print starts with false.
	 */
	public static void prepare(PDFViewerBean viewer, boolean printed) {
		ViewerClientProperties.setKFlag(viewer, printed);
	}

	/**
	 * @return whether the platform print dialog can be shown: there is a screen and the viewer is
	 *         on it
	 */
	public static boolean useSystemDialog(PDFViewerBean viewer) {
		// isHeadless is checked first, because a headless JVM can show no dialog.
		return !GraphicsEnvironment.isHeadless() && viewer.isShowing();
	}
}
