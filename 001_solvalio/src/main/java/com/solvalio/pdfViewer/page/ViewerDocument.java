package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.source.URLPDFSource;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A document read for viewing.
 */
public class ViewerDocument extends ViewerGraphicsContext {

	public ViewerDocument(PDFSource source, IPassword passwords) throws PDFException {
		super(source, passwords);
	}

	public ViewerDocument(URL url, IPassword passwords) throws PDFException {
		super(new URLPDFSource(url), passwords);
	}

	public ViewerDocument(InputStream in, IPassword passwords) throws PDFException {
		super(new InputStreamPDFSource(in), passwords);
	}

	/**
	 * @param location a URL (with its protocol) or the path of a file
	 */
	public ViewerDocument(String location, IPassword passwords) throws PDFException {
		super(toSource(location), passwords);
	}

	/**
	 * location must not be null, since matches is called on it.
	 */
	private static PDFSource toSource(String location) {
		// The scheme needs two or more characters before ":/", so "file:/x" is tried as a URL
		// while a drive path such as "C:/x" goes to a file.
		if (location.matches("^[A-Za-z][A-Za-z0-9+.-]+:/.*")) {
			try {
				// A string that matches but that URL rejects, as with an unknown protocol, is read
				// as a file path.
				return new URLPDFSource(new URL(location));
			} catch (MalformedURLException e) {
				// not a URL: a file path
			}
		}
		return new FilePDFSource(location);
	}
}
