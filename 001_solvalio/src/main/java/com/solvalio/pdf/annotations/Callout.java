package com.solvalio.pdf.annotations;

/**
 * A FreeText annotation drawn as a callout: a text box with a leader line (intent FreeTextCallout).
 */
public interface Callout extends FreeText {
}
