/*
 * Builds a font list named "Fallback" holding at most one entry, a bundled utility TrueType file
 * found through ObjectUtils.resolvePath. A missing file, a load that returns false, or an
 * exception leaves the list empty; exceptions are printed and not rethrown.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdf.util.ObjectUtils;

import java.io.File;

public class FallbackFontLoader extends BaseFontList {

	public FallbackFontLoader() {
		name = "Fallback";
		loadFallbackFont();
	}

	private void loadFallbackFont() {
		String utilityFontPath = "/fonts/qutil.ttf";
		String fontPath = ObjectUtils.resolvePath(utilityFontPath);
		File fontFile = new File(fontPath);

		if (!fontFile.exists()) {
			if (ErrorLogger.isDebugEnabled())
				System.out.printf("Could not find utility font @ '%s'\n", utilityFontPath);
			return;
		}

		FontFile file = new FontFile(fontPath, -1);
		try {
			// The font is added and marked as a fallback only when load() reports success.
			if (file.load()) {
				file.setFallback(true);
				fonts.add(new FontReference(file));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
