package com.solvalio.pdf.color;

/**
 * Changes a colour in place; the components run from 0 to 1.
 */
public interface ColorTransform {

	/**
	 * Writes the result back into the same array; its length is set by the caller's colour space.
	 */
	public void transform(float[] components);
}
