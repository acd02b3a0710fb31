package com.solvalio.pdfEditor.outputpreview;

/**
 * Told when the editor's output preview starts or stops.
 */
public interface OutputPreviewListener {

	/**
	 * Called when the preview begins; no options are passed at the start.
	 */
	void outputPreviewStarted();

	/** @param options the settings the preview window had when it closed */
	void outputPreviewStopped(OutputPreviewOptions options);
}
