package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;

import java.util.ResourceBundle;

public class ColorSpaces {

	public static LabelLookup strings = new LabelLookup();
	private static ResourceBundle bundle;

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
				return bundle.getString(key);
			}
		}
	}

	static {

		if (ScaleProvider.getJavaVersion() >= 9 || ScaleProvider.useDefaultBundleControl()) {
			bundle = ResourceBundle.getBundle("labels/ViewerLabels"); //$NON-NLS-1$


		} else {

			bundle = ResourceBundle.getBundle("labels/ViewerLabels", //$NON-NLS-1$
					new LabelBundleControl());
		}
	}
}
