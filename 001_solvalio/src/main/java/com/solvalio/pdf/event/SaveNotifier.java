package com.solvalio.pdf.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The save listeners of one document; the document tells them after each save.
 */
public class SaveNotifier {
	/**
	 * Copy-on-write, so a listener may add or remove listeners while being told; the loop sees the
	 * list as it was at the start.
	 */
	private final List<SaveListener> listeners = new CopyOnWriteArrayList<SaveListener>();

	public void addSaveListener(SaveListener l) {
		listeners.add(l);
	}

	public void removeSaveListener(SaveListener l) {
		listeners.remove(l);
	}

	public void fireDocumentSaved(boolean successful) {
		// An exception from one listener stops the listeners after it.
		for (SaveListener l : listeners)
			l.documentSaved(successful);
	}
}
