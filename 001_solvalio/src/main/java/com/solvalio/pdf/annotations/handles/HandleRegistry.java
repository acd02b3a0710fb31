package com.solvalio.pdf.annotations.handles;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The handle components (resize, rotation, vertex handles) shown on the pages of a viewer, so
 * that closing a document can take them all off.
 */
public class HandleRegistry {
	private static final Vector<JComponent> handles = new Vector<JComponent>();

	private HandleRegistry() {
	}

	/**
	 * Takes every registered handle off its page and forgets it.
	 */
	public static void clear() {
		// Loops over a copy, so changes to the list while handles come off do not break the loop.
		for (JComponent h : new Vector<JComponent>(handles)) {
			Container parent = h.getParent();
			// A handle not on any page is only forgotten.
			if (parent != null) {
				parent.remove(h);
				parent.repaint();
			}
		}
		handles.clear();
	}
}
