package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdf.IEmbeddedFile;

/**
 * Cell value of the attachment table's file column: shows the file name and sorts by it.
 */
public class EmbeddedFileCell implements FileSpecValue, Comparable<EmbeddedFileCell> {

	private final IEmbeddedFile file;

	public EmbeddedFileCell(IEmbeddedFile file) {
		this.file = file;
	}

	@Override
	public IEmbeddedFile getEmbeddedFile() {
		return file;
	}

	@Override
	public int compareTo(EmbeddedFileCell o) {
		// The order ignores case, so "a.pdf" and "A.pdf" compare equal.
		return String.CASE_INSENSITIVE_ORDER.compare(toString(), o.toString());
	}

	@Override
	public String toString() {
		String name = file.getFileName();
		// A missing name shows as an empty cell and never makes sorting fail.
		return name != null ? name : ""; //$NON-NLS-1$
	}
}
