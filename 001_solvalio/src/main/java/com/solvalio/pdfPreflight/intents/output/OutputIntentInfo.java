package com.solvalio.pdfPreflight.intents.output;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfPreflight.intents.common.IntentInfo;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * What the document's PDF/A output intent accepts.
 */
public class OutputIntentInfo implements IntentInfo {
	public static final String KEY = "OutputIntent";

	private final PdfaContext document;

	public OutputIntentInfo(PdfaContext document) {
		this.document = document;
	}

	/**
	 * A page needs no blending colour space of its own where the document has a PDF/A output
	 * intent (ISO 19005-2, 6.2.10).
	 */
	public boolean acceptsPage(PageContext page) {
		// The page is not looked at, so every page gets the same answer.
		return document.getOutputProfile() != null;
	}

	/**
	 * A device independent space, DeviceGray, or a device space of the output intent's family.
	 */
	public boolean acceptsColorSpace(PdfColorSpace colorSpace) {
		DeviceColorSpace device = colorSpace.getDeviceColorSpace();
		// Device independent spaces, which have no device space, and gray pass with or without an
		// output intent.
		if (device == null || device.getType() == ColorSpace.TYPE_GRAY) {
			return true;
		}
		ICC_Profile profile = document.getOutputProfile();
		// Other device spaces need an output profile of the same type, such as an RGB profile for
		// DeviceRGB; with no profile they are rejected.
		return profile != null && profile.getColorSpaceType() == device.getType();
	}
}
