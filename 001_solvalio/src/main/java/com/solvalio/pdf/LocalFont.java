package com.solvalio.pdf;

/**
 * A font installed on this machine, read from a font file.
 */
public interface LocalFont {
	/**
	 * The path of the font file on this machine that the font was read from.
	 */
	public String getFilePath();
}
