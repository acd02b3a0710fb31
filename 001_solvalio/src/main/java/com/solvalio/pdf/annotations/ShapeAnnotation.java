package com.solvalio.pdf.annotations;

import java.awt.BasicStroke;

/**
 * An annotation drawn with a stroke (shapes, lines, text boxes).
 */
public interface ShapeAnnotation extends Annotation {

	/**
	 * The stroke the outline is drawn with: its width and any dash pattern.
	 */
	BasicStroke getStroke();
}
