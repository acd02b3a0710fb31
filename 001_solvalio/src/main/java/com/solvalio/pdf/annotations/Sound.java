package com.solvalio.pdf.annotations;

/**
 * A Sound annotation.
 */
public interface Sound extends Annotation {
}
