package com.solvalio.pdfEditor.outputpreview;

/**
 * The settings of the output preview window: the colour space chosen (by name) and whether
 * overprinting is simulated.
 */
public class OutputPreviewOptions {
	/**
	 * Null until set; the window compares it with equals against the names it offers.
	 */
	private String colorSpaceName;
	/**
	 * False by default, so overprint is simulated only when set.
	 */
	private boolean simulateOverprint;

	/** The name of the chosen output colour space, or null for the first one offered. */
	public String getColorSpaceName() {
		return colorSpaceName;
	}

	public void setColorSpaceName(String colorSpaceName) {
		this.colorSpaceName = colorSpaceName;
	}

	public boolean isSimulateOverprint() {
		return simulateOverprint;
	}

	public void setSimulateOverprint(boolean simulateOverprint) {
		this.simulateOverprint = simulateOverprint;
	}
}
