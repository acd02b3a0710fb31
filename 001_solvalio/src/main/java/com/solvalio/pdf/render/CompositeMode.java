package com.solvalio.pdf.render;

/**
 * How a form is composited onto what lies under it.
 */
public enum CompositeMode
{
	/** Plain source-over painting: the form's own graphics states set any alpha it has. */
	NORMAL
}
