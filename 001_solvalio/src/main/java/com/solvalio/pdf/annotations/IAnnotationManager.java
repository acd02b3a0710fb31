package com.solvalio.pdf.annotations;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;

import java.util.Vector;

/**
 * The selection of annotation components in a viewer.
 */
public interface IAnnotationManager {
	Vector<AnnotationComponent2> getSelectedComponents();

	boolean isSelected(AnnotationComponent2 component);

	/** Makes the component the only selected one. */
	void selectAnnotationComponent(AnnotationComponent2 component);

	void addComponentToSelection(AnnotationComponent2 component);

	void deselectAnnotationComponent(AnnotationComponent2 component);

	void clearSelection();

	void addSelectionListener(IAnnotSelectionListener listener);
}
