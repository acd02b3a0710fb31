package com.solvalio.pdfViewer.items;

/**
 * Something a check met in the document, by kind: 5 an image, 6 a font, 9 a colour space.
 */
public interface ViewerItem {
	/**
	 * The kind number, as listed above.
	 */
	int getType();
}
