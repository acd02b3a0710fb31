package com.solvalio.pdf.annotations;

import java.util.Vector;

/**
 * The selection of annotation components in a viewer.
 */
public interface IAnnotationManager {
	/** The selected components, typed as the caller reads them (all of the caller's type while it drives the selection). */
	<T extends AnnotationComponent> Vector<T> getSelectedComponents();

	boolean isSelected(AnnotationComponent component);

	/** Makes the component the only selected one. */
	void selectAnnotationComponent(AnnotationComponent component);

	/**
	 * Keeps the components already selected, unlike selectAnnotationComponent.
	 */
	void addComponentToSelection(AnnotationComponent component);

	void deselectAnnotationComponent(AnnotationComponent component);

	void clearSelection();

	void addSelectionListener(IAnnotSelectionListener listener);
}
