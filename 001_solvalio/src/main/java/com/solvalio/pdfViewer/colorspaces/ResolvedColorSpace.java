package com.solvalio.pdfViewer.colorspaces;

import com.solvalio.pdfViewer.items.ViewerItem;

/**
 * A colour space resolved to its device family, as a colour-space check meets it.
 */
public interface ResolvedColorSpace extends ViewerItem {
	/**
	 * The family as a java.awt.color.ColorSpace type (TYPE_GRAY, TYPE_RGB, TYPE_CMYK).
	 */
	int getColorSpaceType();

	/**
	 * The family without "Device": "Gray", "RGB" or "CMYK".
	 */
	String getSpaceName();
}
