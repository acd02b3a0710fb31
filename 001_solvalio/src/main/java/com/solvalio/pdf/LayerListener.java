package com.solvalio.pdf;

/**
 * Told when a layer is switched on or off.
 */
public interface LayerListener {

	/**
	 * newState is true when the layer has just been switched on.
	 */
	void stateChanged(Layer layer, boolean newState);
}
