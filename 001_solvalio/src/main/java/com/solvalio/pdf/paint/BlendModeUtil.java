package com.solvalio.pdf.paint;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The blend modes of ISO 32000-1 (11.3.5, tables 136 and 137).
 */
public class BlendModeUtil {
	private static final Set<String> STANDARD = new HashSet<String>(Arrays.asList("Normal", "Multiply", "Screen",
			"Overlay", "Darken", "Lighten", "ColorDodge", "ColorBurn", "HardLight", "SoftLight", "Difference",
			"Exclusion", "Hue", "Saturation", "Color", "Luminosity"));

	public static boolean isStandard(String name) {
		// Matching is exact and case sensitive; null gives false.
		return STANDARD.contains(name);
	}
}
