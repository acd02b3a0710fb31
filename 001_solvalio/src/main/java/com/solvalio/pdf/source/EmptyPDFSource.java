package com.solvalio.pdf.source;

import com.solvalio.pdf.parser.ByteArrayContent;

/**
 * The source of a new document that has no bytes yet.
 */
public class EmptyPDFSource extends PDFSource {

	@Override
	protected PDFContent openContent() {
		return new ByteArrayContent(new byte[0]);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getPath() {
		// No file backs this source, so callers must allow a null path.
		return null;
	}
}
