package com.solvalio.pdf.content.operators;

/**
 * A text-state parameter given as one number (e.g. "Tw").
 */
public interface ParameterOperation extends TextOperation
{
}
