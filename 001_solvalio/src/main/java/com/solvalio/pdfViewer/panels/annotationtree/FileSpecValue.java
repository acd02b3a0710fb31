package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.IEmbeddedFile;

/**
 * A table or list value that stands for an embedded file.
 */
public interface FileSpecValue {

	/**
	 * The embedded file this value stands for.
	 */
	IEmbeddedFile getEmbeddedFile();
}
