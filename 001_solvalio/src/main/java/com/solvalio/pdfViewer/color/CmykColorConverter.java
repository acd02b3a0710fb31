package com.solvalio.pdfViewer.color;

import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Converts CMYK colour components for display, and gives the CMYK colour space of the output
 * profile that conversions to CMYK use: the first CMYK output profile (by path) in the system's
 * colour profile folders, such as Debian's libgs-common profiles in /usr/share/color/icc. Where
 * none is installed there is no CMYK colour space, and colours are converted with the DeviceCMYK
 * formula.
 */
public class CmykColorConverter {

	private static final CmykColorConverter INSTANCE = new CmykColorConverter();

	public static CmykColorConverter getInstance() {
		return INSTANCE;
	}

	private ICC_ColorSpace colorSpace;
	private boolean loaded;

	/** The CMYK colour space of a loaded profile, or null when none is loaded. */
	public synchronized ColorSpace getColorSpace() {
		// The flag is set before the search, so a search that finds nothing is not repeated: later
		// calls return null straight away. Because the method is synchronized, only one search
		// runs.
		if (!loaded) {
			loaded = true;
			String home = System.getProperty("user.home");
			// The folders are searched in this order, and the first matching profile wins.
			for (String dir : new String[] { "/usr/share/color/icc", "/usr/local/share/color/icc", home + "/.local/share/icc", home + "/.color/icc",
					"/Library/ColorSync/Profiles", System.getenv("WINDIR") + "\\System32\\spool\\drivers\\color" }) {
				for (Path file : profileFiles(dir)) {
					try {
						ICC_Profile profile = ICC_Profile.getInstance(file.toString());
						if (profile.getColorSpaceType() == ColorSpace.TYPE_CMYK && profile.getProfileClass() == ICC_Profile.CLASS_OUTPUT) {
							colorSpace = new ICC_ColorSpace(profile);
							return colorSpace;
						}
					} catch (IOException | IllegalArgumentException e) {
						// not a profile Java reads
					}
				}
			}
		}
		return colorSpace;
	}

	/** The .icc and .icm files under a folder, sorted by path. */
	private static List<Path> profileFiles(String dir) {
		// Searches all subfolders. A folder that is missing or can't be read, or a malformed path,
		// gives an empty list instead of an error.
		try (Stream<Path> files = Files.walk(Paths.get(dir))) {
			// Matching is case-insensitive and covers the whole path, so ".ICM" qualifies but
			// "x.icc.bak" does not.
			return files.filter(f -> f.toString().toLowerCase().matches(".*\\.ic[cm]")).sorted().collect(Collectors.toList());
		} catch (IOException | RuntimeException e) {
			return List.of();
		}
	}

	/** The RGB value (0xRRGGBB) of CMYK components in 0..1. */
	public int toRgb(float[] cmyk) {
		float[] rgb = DeviceCmykColorSpace.getInstance().toRgb(cmyk);
		// Each channel is rounded to 0..255 and packed. For example, RGB (1, 0.5, 0) gives 255,
		// 128 and 0, which is 0xFF8000.
		return (Math.round(rgb[0] * 255) << 16) | (Math.round(rgb[1] * 255) << 8) | Math.round(rgb[2] * 255);
	}
}
