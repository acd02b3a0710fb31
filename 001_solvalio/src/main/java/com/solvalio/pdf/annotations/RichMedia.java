package com.solvalio.pdf.annotations;

/**
 * A RichMedia annotation.
 */
public interface RichMedia extends Annotation {
}
