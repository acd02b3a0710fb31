package com.solvalio.pdf.annotations.defaults;

/**
 * The per-viewer holder of defaults for annotations added in that viewer; the viewer registers
 * one as a client property when it is built.
 */
public class AnnotationDefaults {
}
