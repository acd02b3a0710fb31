package com.solvalio.pdf;

/**
 * A layer (optional content group) of a document, which can be shown or hidden.
 */
public interface Layer {

	String getName();

	/** @return 1 when the layer is on by default, 0 when it is off */
	int getDefaultState();

	/** @return true when the user may not change the layer's visibility */
	boolean isLocked();

	boolean isVisible();

	void setVisible(boolean visible);

	/**
	 * Listeners hear of each switch between on and off.
	 */
	void addLayerListener(LayerListener listener);
}
