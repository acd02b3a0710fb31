package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ExtensionFileFilter;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdfNotes.DocumentFactory;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * Opens the files that can be dropped or pasted as pages: PDF files, and images, each image
 * becoming a page of a new document.
 */
public class DocumentFiles {

	/** True for "pdf" and the image extensions, in lower case. */
	public static boolean isSupported(String ext) {
		// The match is exact, so "PDF" gives false; callers pass the extension in lower case.
		return "pdf".equals(ext) || ExtensionFileFilter.IMAGE_EXTENSIONS.contains(ext); //$NON-NLS-1$
	}

	public static PDFDocument open(File file, IPassword password, Component parent) throws PDFException, IOException {
		String ext = FileUtil.getExtension(file);
		if ("pdf".equals(ext)) { //$NON-NLS-1$
			return DocumentFactory.openPdf(parent, file.getAbsolutePath(), password);
		}
		// A file with no extension gives null and is refused here.
		if (ext == null || !isSupported(ext)) {
			throw new PDFException("File extension is unknown: " + file.getName()); //$NON-NLS-1$
		}
		// An image becomes the page of a new document; the password is used only for PDF files.
		PDFDocument doc = DocumentFactory.createDocument(parent);
		doc.appendImage(file);
		return doc;
	}
}
