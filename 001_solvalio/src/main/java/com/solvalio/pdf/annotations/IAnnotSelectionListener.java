package com.solvalio.pdf.annotations;

import java.util.Vector;

/**
 * Told when annotation components join or leave the viewer's selection.
 */
public interface IAnnotSelectionListener {
	void componentSelected(AnnotationComponent selected);

	/**
	 * Several components can leave at once, so they arrive together in one vector.
	 */
	void componentsDeselected(Vector<AnnotationComponent> deselected);
}
