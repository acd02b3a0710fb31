/*
 * Classifies a font descriptor by which embedded font-file stream it carries, giving an embedded
 * flag and a type code. The fields are set only inside forDescriptor, which is the sole way to get
 * an instance.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.fonts.FontDescriptor;

public class FontFileInfo {

	private boolean embedded = false;
	/**
	 * Stays -1 when no font file is present, or when a FontFile3 subtype is missing or not one of
	 * the three names checked.
	 */
	private int fontFileType = -1;

	private FontFileInfo() {
	}

	public boolean isEmbedded() {
		return embedded;
	}

	public int getFontFileType() {
		return fontFileType;
	}

	static public FontFileInfo forDescriptor(FontDescriptor fontDescriptor) {

		FontFileInfo info = new FontFileInfo();
		// The streams are checked in a fixed order, so a descriptor with several entries is
		// classified by the first one present. FontFile gives 1 and FontFile2 gives 0.
		if (fontDescriptor.getFontFile() != null) {
			info.embedded = true;
			info.fontFileType = 1;
		} else if (fontDescriptor.getFontFile2() != null) {
			info.embedded = true;
			info.fontFileType = 0;
		} else if (fontDescriptor.getFontFile3() != null) {
			// FontFile3 counts as embedded even when its subtype cannot be read; the type code
			// then stays -1.
			info.embedded = true;

			PdfName subType = null;
			// A PDFException while reading Subtype is swallowed and handled like a missing
			// subtype.
			try {
				subType = (PdfName) fontDescriptor.getFontFile3().get("Subtype");
			} catch (PDFException e) {
			}

			if (subType != null) {// Type1C, CIDFontType0C, OpenType
				String subTypeStr = subType.getName();
				// Type1C and CIDFontType0C both give 1 and OpenType gives 0.
				if ("Type1C".equals(subTypeStr)) {
					info.fontFileType = 1;
				} else if ("CIDFontType0C".equals(subTypeStr)) {
					info.fontFileType = 1;
				} else if ("OpenType".equals(subTypeStr)) {
					info.fontFileType = 0;
				}
			} else {
				if (ErrorLogger.isDebugEnabled()) {
					System.out.println("Bad FontFile3 - missing SubType");
				}
			}

		}
		return info;
	}
}
