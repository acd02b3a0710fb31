package com.solvalio.pdf.util;

/**
 * The units that page sizes are shown and laid out in: "Inches", "Centimeters", "Millimeters" and
 * "Points" (any other name counts as points).
 */
public class UnitConverter {

	/** PDF points (1/72 inch) in one of the unit. */
	public static double getPointsPerUnit(String unitName) {
		if ("Inches".equals(unitName)) { //$NON-NLS-1$
			return 72;
		} else if ("Centimeters".equals(unitName)) { //$NON-NLS-1$
			return 72 / 2.54;
		} else if ("Millimeters".equals(unitName)) { //$NON-NLS-1$
			return 72 / 25.4;
		}
		return 1;
	}

	/** The abbreviation shown after a number in the unit ("in", "cm", "mm", "pt"). */
	public static String getUnitSuffix(String unitName) {
		if ("Inches".equals(unitName)) { //$NON-NLS-1$
			return ColorSpaces.strings.getString("InchesAbbrev"); //$NON-NLS-1$
		} else if ("Centimeters".equals(unitName)) { //$NON-NLS-1$
			return ColorSpaces.strings.getString("CentimetersAbbrev"); //$NON-NLS-1$
		} else if ("Millimeters".equals(unitName)) { //$NON-NLS-1$
			return ColorSpaces.strings.getString("MillimetersAbbrev"); //$NON-NLS-1$
		}
		return ColorSpaces.strings.getString("PointsAbbrev"); //$NON-NLS-1$
	}
}
