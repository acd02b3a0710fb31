package com.solvalio.pdf.annotations;

/**
 * A 3D annotation.
 */
public interface ThreeDimensional extends Annotation {
}
