package com.solvalio.pdfProcess.redaction;

/**
 * A class that is notified when PaintObject has changed, form objects
 * may use this to adjust their contents
 */
public interface PaintListener {

	/**
	 * Triggered before and after attributes of the paint object have changed such as
	 * state, clip or transformations.
	 *
	 * @param pgo the paint object that changes
	 * @param before true if this is occurring before the change, false if it is after
	 */
	public void onPaintObject(PaintObject pgo, boolean before);
}
