package com.solvalio.textflow;

import com.solvalio.document.DocumentResources;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.state.StateKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the placed pages and the per-key element states used during layout, with a saved copy that can be restored.
 */
public class StateStore {

	List<PlacedPage> pages = new ArrayList<PlacedPage>();

	private DocumentResources resources;

	private Map<StateKey, Flowable> activeStates = new HashMap<StateKey, Flowable>();

	private Map<StateKey, Flowable> savedStates = new HashMap<StateKey, Flowable>();

	public StateStore(DocumentResources resources) {
		this.resources = resources;
	}

	public void addPage(PlacedPage placedPage) {
		pages.add(placedPage);
	}

	public List<PlacedPage> getPages() {
		return pages;
	}

	/**
	 * @param key
	 * @return a copy of the state stored for the key, or null if there is none
	 */
	public Flowable getState(StateKey key) {
		// Returns a clone so callers cannot change the stored state by using it.
		Flowable state = activeStates.get(key);
		if (state != null) {
			return state.clone();
		} else
			return null;
	}

	public void putState(StateKey key, Flowable state) {
		activeStates.put(key, state);
	}

	/**
	 * Removes the states that are exhausted.
	 */
	public void pruneDone() {
		// Iterates over a copy of the keys so entries can be removed without a
		// concurrent-modification error.
		for (StateKey key : activeStates.keySet().toArray(new StateKey[0])) {
			if (activeStates.get(key).isExhausted())
				activeStates.remove(key);
		}
	}

	/**
	 * @return the resources
	 */
	public DocumentResources getResources() {
		return resources;
	}

	/**
	 * Active states are replaced with clones of the saved ones, so the snapshot survives further
	 * use and can be restored again.
	 */
	public void restoreSaved() {
		activeStates.clear();

		for (StateKey key : savedStates.keySet()) {
			activeStates.put(key, savedStates.get(key).clone());
		}
	}

	/**
	 * Saves clones, so later changes to active states do not alter the snapshot.
	 */
	public void saveState() {
		savedStates.clear();
		for (StateKey key : activeStates.keySet()) {
			savedStates.put(key, activeStates.get(key).clone());
		}
	}

}
