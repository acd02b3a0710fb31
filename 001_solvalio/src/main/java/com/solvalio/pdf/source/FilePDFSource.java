package com.solvalio.pdf.source;

import com.solvalio.pdf.parser.ByteArrayContent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A PDF file read whole into memory, so the file itself may be overwritten while the document is
 * open.
 */
public class FilePDFSource extends PDFSource {
	private final File file;

	public FilePDFSource(File file) {
		this.file = file;
	}

	public FilePDFSource(String fileName) {
		this(new File(fileName));
	}

	public File getFile() {
		return file;
	}

	@Override
	protected PDFContent openContent() throws IOException {
		// The file is read whole here, so memory use matches its size; a missing or unreadable
		// file throws IOException.
		return new ByteArrayContent(Files.readAllBytes(file.toPath()));
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public String getPath() {
		return file.getAbsolutePath();
	}
}
