package com.solvalio.pdf.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File name extensions and the file filters of the image and PDF choosers.
 */
public class FileUtil {

	private static final String[][] IMAGE_TYPES = { { "jpg", "jpeg", "jpe" }, { "png" }, { "tif", "tiff" }, { "gif" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	private static final String[] IMAGE_NAMES = { "JPEG", "PNG", "TIFF", "GIF" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The extension of the file name in lower case, without the dot; null when it has none. */
	public static String getExtension(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// A leading dot (".profile") or a trailing dot ("a.") gives null, so the extension is
		// never empty.
		if (dot <= 0 || dot == name.length() - 1) {
			return null;
		}
		return name.substring(dot + 1).toLowerCase();
	}

	/**
	 * A filter for each image type (JPEG, PNG, TIFF, GIF); with <code>allImages</code> a filter for
	 * all of them comes first.
	 */
	public static FileFilter[] getFileFilters(boolean allImages) {
		// With allImages every per-type filter moves up one place, because index 0 holds the
		// combined filter.
		int first = allImages ? 1 : 0;
		FileFilter[] filters = new FileFilter[IMAGE_TYPES.length + first];
		if (allImages) {
			int n = 0;
			for (String[] exts : IMAGE_TYPES) {
				n += exts.length;
			}
			// The combined list is every IMAGE_TYPES entry in order: eight extensions for the four
			// types.
			String[] all = new String[n];
			n = 0;
			for (String[] exts : IMAGE_TYPES) {
				System.arraycopy(exts, 0, all, n, exts.length);
				n += exts.length;
			}
			filters[0] = new ExtensionFileFilter(all, "Images"); //$NON-NLS-1$
		}
		for (int i = 0; i < IMAGE_TYPES.length; i++) {
			// IMAGE_NAMES must stay parallel to IMAGE_TYPES, with the same length and order.
			filters[first + i] = new ExtensionFileFilter(IMAGE_TYPES[i], IMAGE_NAMES[i]);
		}
		return filters;
	}

	/** The extensions of PDF files. */
	public static String[] getPdfExtensions() {
		return new String[] { "pdf" }; //$NON-NLS-1$
	}
}
