package com.solvalio.pdf.util;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.LayerListener;
import com.solvalio.pdf.objects.PdfReference;

import java.util.Vector;

/**
 * A layer backed by an optional content group dictionary of the document.
 */
public class OptionalContentGroup implements Layer {

	private final PdfReference reference;
	private final String name;
	private final int defaultState;
	private final boolean locked;
	private boolean visible;
	private final Vector<LayerListener> listeners = new Vector<LayerListener>();

	/**
	 * @param reference the reference of the group's dictionary
	 * @param defaultState 1 on, 0 off; the layer starts in this state
	 */
	public OptionalContentGroup(PdfReference reference, String name, int defaultState, boolean locked) {
		this.reference = reference;
		this.name = name;
		this.defaultState = defaultState;
		this.locked = locked;
		// Any non-zero default state starts the layer as visible.
		this.visible = defaultState != 0;
	}

	public PdfReference getReference() {
		return reference;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getDefaultState() {
		return defaultState;
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		// Listeners hear only a real change; setting the current value notifies no one.
		if (this.visible != visible) {
			this.visible = visible;
			// The size is read again on each pass, so a listener added during notification is
			// called too.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).stateChanged(this, visible);
			}
		}
	}

	@Override
	public void addLayerListener(LayerListener listener) {
		// A listener added twice is notified twice.
		listeners.add(listener);
	}
}
