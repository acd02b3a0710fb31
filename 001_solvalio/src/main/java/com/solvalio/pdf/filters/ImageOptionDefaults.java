package com.solvalio.pdf.filters;

import com.solvalio.pdf.util.ColorSpaces;

import java.util.Arrays;
import java.util.Vector;

/**
 * The choices the image option boxes share: "Default" (keep what the image has), "Other" (a
 * resolution typed in) and the preset resolutions in DPI.
 */
public class ImageOptionDefaults {
	public static final String DEFAULT_OPTION = ColorSpaces.strings.getString("Default"); //$NON-NLS-1$
	public static final String OTHER_OPTION = ColorSpaces.strings.getString("Other"); //$NON-NLS-1$
	/**
	 * The first entry is the Default choice and the last the Other choice; the strings between
	 * them are DPI values.
	 */
	public static final Vector<String> DPI_OPTIONS = new Vector<String>(Arrays.asList(DEFAULT_OPTION,
			"72", "96", "150", "200", "300", "600", OTHER_OPTION)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
}
