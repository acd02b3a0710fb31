package com.solvalio.pdfProcess.redaction.elements;

/**
 * Something page content paints, as the accessibility rules see it; where it is marked content
 * it is also an ElementHolder of its markings, outermost first.
 */
public interface ContentElement {
}
