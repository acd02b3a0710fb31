package com.solvalio.pdf.annotations;

import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * A PDF annotation as the document and the viewer see it.
 */
public interface Annotation {

	/** The annotation's /Subtype name, e.g. "Text", "Link", "Square". */
	String getSubtype();

	/** The annotation's name (/NM). */
	String getName();

	/** The author (/T). */
	String getCreator();

	/** The annotation rectangle in page space. */
	Rectangle2D getRectangle();

	/** The zero-based index of the page the annotation lies on. */
	int getPageIndex();

	boolean isHidden();

	boolean isPrintable();

	boolean isLocked();

	boolean isReadOnly();

	/** The review checkmark set on the annotation (a reply with state model "Marked"), or null if none. */
	AnnotationCheckmarkStatus getCheckmarkStatus();

	/** The component that shows the annotation in the viewer, or null. */
	JComponent getComponent();

	/** The component, when it is an annotation component; else null. */
	default AnnotationComponent getAnnotationComponent() {
		// Any other component type, or null, gives null.
		JComponent c = getComponent();
		return c instanceof AnnotationComponent ? (AnnotationComponent) c : null;
	}
}
