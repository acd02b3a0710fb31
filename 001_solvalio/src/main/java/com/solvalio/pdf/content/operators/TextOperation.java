package com.solvalio.pdf.content.operators;

/**
 * A text-state operation; negate flips the sign of its vertical or spacing operand.
 */
public interface TextOperation extends GraphicsStateOperation
{
	/**
	 * Tf and Tz leave their operand as it is.
	 */
	public void negate();
}
