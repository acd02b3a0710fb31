package com.solvalio.pdf.fonts.sources;

/**
 * A font program bundled with the product, named by its resource path and its index in a font
 * collection. Two equal names load the same font.
 */
public class ResourceFont {

	private final String resourcePath;
	private final int index;

	public ResourceFont(String resourcePath, int index) {
		this.resourcePath = resourcePath;
		this.index = index;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public int getIndex() {
		return index;
	}

	/** Whether the font's codes run in reverse order; the bundled fonts read here run forward. */
	public boolean isReversedEncoding() {
		return false;
	}

	/** Whether the font's glyphs are stored in visual (display) order; not so for bundled fonts. */
	public boolean isVisualOrder() {
		return false;
	}

	@Override
	public boolean equals(Object o) {
		// Path and index must both match. Two faces of one collection are therefore different
		// fonts.
		return o instanceof ResourceFont && ((ResourceFont) o).index == index
				&& ((ResourceFont) o).resourcePath.equals(resourcePath);
	}

	@Override
	public int hashCode() {
		// Uses the same two values as equals, so equal fonts hash alike.
		return resourcePath.hashCode() * 31 + index;
	}
}
