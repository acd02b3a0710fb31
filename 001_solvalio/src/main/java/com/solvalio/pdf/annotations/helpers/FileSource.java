package com.solvalio.pdf.annotations.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The content of a file on disk that an annotation embeds; it is read when the annotation takes it.
 */
public class FileSource {

	private final File file;

	public FileSource(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/** The bytes of the file. */
	public byte[] getData() throws IOException {
		// Reads the whole file on each call, so changes on disk show. IOException goes to the
		// caller.
		return Files.readAllBytes(file.toPath());
	}
}
