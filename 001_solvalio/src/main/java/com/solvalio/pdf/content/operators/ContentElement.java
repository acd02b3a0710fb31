package com.solvalio.pdf.content.operators;

/**
 * An operation that marks the page (a painted path, an image, text).
 */
public interface ContentElement extends Operation
{
}
