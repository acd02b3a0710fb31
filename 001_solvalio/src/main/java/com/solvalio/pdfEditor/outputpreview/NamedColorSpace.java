package com.solvalio.pdfEditor.outputpreview;

import java.awt.color.ColorSpace;

/**
 * An output colour space offered by the output preview, with the name it is listed under.
 */
public class NamedColorSpace {
	private final String name;
	private final ColorSpace colorSpace;

	public NamedColorSpace(String name, ColorSpace colorSpace) {
		this.name = name;
		this.colorSpace = colorSpace;
	}

	public String getName() {
		return name;
	}

	public ColorSpace getColorSpace() {
		return colorSpace;
	}

	/**
	 * The combo box lists items by toString, so this gives the name shown.
	 */
	@Override
	public String toString() {
		return name;
	}
}
