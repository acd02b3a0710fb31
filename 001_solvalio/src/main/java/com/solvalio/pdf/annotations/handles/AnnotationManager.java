package com.solvalio.pdf.annotations.handles;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * The viewer's annotation manager: the selection and the components of hidden annotations.
 */
public interface AnnotationManager extends AnnotationSelectionManager {
	/** The components of hidden annotations; they are never selected. */
	Vector<JComponent> getHiddenComponents();
}
