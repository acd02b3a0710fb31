package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Gets its data from a {@link URL}.
 */
public class UrlSource {
	/**
	 * The {@link URL}.
	 */
	private final URL url;

	/**
	 * Constructs a new {@link UrlSource}.
	 * 
	 * @param urlStr the url string.
	 * @throws MalformedURLException if the url is malformated.
	 */
	public UrlSource(String urlStr) throws MalformedURLException {
		url = new URL(urlStr);
	}

	/**
	 * Constructs a new {@link UrlSource}.
	 * 
	 * @param aURL the url.
	 */
	public UrlSource(URL aURL) {
		url = aURL;
	}

	public URLConnection openConnection() throws IOException, PDFException {
		// Every connection is refused while networking is disabled, whatever the URL scheme.
		if (ScaleProvider.isNetworkDisabled()) {
			throw new PDFException(ColorSpaces.messages.getString("NoNetwork")); //$NON-NLS-1$
		}
		return url.openConnection();
	}


	public final InputStream openStream() throws IOException, PDFException {
		// Goes through openConnection, so the network-disabled check also covers streams.
		return openConnection().getInputStream();
	}
}
