package com.solvalio.pdf.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads label bundles from their .properties files as UTF-8, which the default control does only
 * from Java 9 on.
 */
class LabelBundleControl extends ResourceBundle.Control {

	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {
		// Other formats, such as class bundles, load the default way.
		if (!"java.properties".equals(format)) { //$NON-NLS-1$
			return super.newBundle(baseName, locale, format, loader, reload);
		}
		InputStream in = loader.getResourceAsStream(toResourceName(toBundleName(baseName, locale), "properties")); //$NON-NLS-1$
		if (in == null) {
			// Returning null lets ResourceBundle go on to the next candidate locale.
			return null;
		}
		// Closing the reader also closes the resource stream.
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new PropertyResourceBundle(reader);
		}
	}
}
