package com.solvalio.pdf.content.operators;

/**
 * An operation that shows text (Tj, TJ, ' and "): painted, stroked or added to the clip as the
 * text render mode says.
 */
public interface TextOperator extends ContentElement
{
}
