package com.solvalio.pdfViewer;

import java.awt.image.BufferedImage;

/**
 * Receives the image of an area that the user captured with the snapshot tool.
 */
public interface ISnapshotHandler {
	/**
	 * Called with the captured image of the area.
	 */
	public void handleSnapshot(PDFViewerBean viewer, BufferedImage image);
}
