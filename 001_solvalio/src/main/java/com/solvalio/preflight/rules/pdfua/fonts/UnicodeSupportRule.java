/*
 * Reports a font usage when no route to Unicode can be found for its character codes.
 * hasUnicodeMapping first tries a ToUnicode CMap. Fonts whose Subtype is not Type0 then pass with
 * a standard or valid encoding from FontEncodingChecker, and Type0 fonts pass with an Adobe CJK
 * character collection read through CidSystemInfo.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.k.d.c.fonts.CidSystemInfo;
import com.solvalio.cb.k.d.c.fonts.FontEncodingChecker;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfFontFactory;

public class UnicodeSupportRule extends FontRule {
	
	private static final UnicodeSupportRule instance = new UnicodeSupportRule();
	
	public static UnicodeSupportRule getInstance() {
		return instance;
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		if (!hasUnicodeMapping(fontUsage)) {
			report("Unicode info not available for font", fontUsage);
		}
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-027: Unicode Support";
	}
	
	private boolean hasUnicodeMapping(FontUsage fontUsage) throws PDFException {
		PdfDictionary fontDict = fontUsage.getFontDictionary();

		if (PdfFontFactory.loadToUnicode(fontDict) != null) {
			return true;
		} else if (isNotType0(fontDict)) {
			FontEncodingChecker checker = new FontEncodingChecker(fontUsage);
			if (checker.hasStandardEncoding() || checker.hasValidEncoding()) {
				return true;
			}
		} else {
			try {
				// If CidSystemInfo cannot be built from the dictionary it throws PDFException,
				// which counts as no mapping.
				CidSystemInfo info = new CidSystemInfo(fontDict);
				if (!info.isAdobeCjk()) {
					return false;
				}
				return true;
			} catch (PDFException e) {
				return false;
			}
		}
		
		return false;
	}
	
	private boolean isNotType0(PdfDictionary fontDict) {
		try {
			PdfObject typeObj = fontDict.get("Subtype");
			// A missing Subtype, or an error while reading it, treats the font as not Type0 and
			// sends it down the encoding branch.
			if (typeObj == null || !typeObj.isName("Type0")) {
				return true;
			}	}
		catch (PDFException e) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Fonts must support Unicode encoding for referenced character codes";
	}
}
