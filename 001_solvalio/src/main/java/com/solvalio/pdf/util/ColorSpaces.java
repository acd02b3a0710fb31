/*
 * Loads the viewer label bundle once, when the class initializes, and serves lookups through one
 * shared LabelLookup; strings and messages are the same instance.
 */
package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;

import java.util.ResourceBundle;

public class ColorSpaces {

	public static LabelLookup strings = new LabelLookup();
	public static LabelLookup messages = strings;
	public static ResourceBundle bundle;

	public static class LabelLookup {
		public String getLabel(String key) {
			try {
				return bundle.getString(key);
			} catch (RuntimeException t) {
				ErrorLogger.log(t);
				return key;
			}
		}

		public String getLabel(String key, boolean bdefault) {
			if (bdefault) {
				return getLabel(key);
			} else {
				// With bdefault false, a missing key throws from getString instead of falling back
				// to the key.
				return bundle.getString(key);
			}
		}

		public String getString(String key) {
			return getLabel(key);
		}

		public String get(String key) {
			return getLabel(key);
		}
	}

	/** The name a colour space is shown under (DeviceGray, the initial space, for null). */
	public static String getDisplayName(com.solvalio.pdfViewer.colorspace.PdfColorSpace colorSpace) {
		return colorSpace == null ? "DeviceGray" : colorSpace.getName(); //$NON-NLS-1$
	}

	static {

		// Java 9 and later use the default bundle lookup; older runtimes use LabelBundleControl
		// unless the default is requested.
		if (ScaleProvider.getJavaVersion() >= 9 || ScaleProvider.useDefaultBundleControl()) {
			bundle = ResourceBundle.getBundle("labels/ViewerLabels"); //$NON-NLS-1$


		} else {

			bundle = ResourceBundle.getBundle("labels/ViewerLabels", //$NON-NLS-1$
					new LabelBundleControl());
		}
	}
}
