package com.solvalio.pdfViewer.icons;

import javax.swing.Icon;

/**
 * An icon that can be painted again at another size.
 */
public interface ScalableIcon extends Icon {

	/** The same icon at the given size in pixels. */
	Icon resize(int size);
}
