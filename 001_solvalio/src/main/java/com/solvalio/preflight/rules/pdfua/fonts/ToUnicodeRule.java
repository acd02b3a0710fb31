/*
 * Loads the ToUnicode CMap from the usage's font dictionary and searches it for three Unicode
 * values: zero, U+FEFF and U+FFFE. Each value found adds its own report, so one font can get up to
 * three results, while a font with no ToUnicode map gets none.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.fonts.ToUnicodeMap;
import com.solvalio.pdf.resources.cache.PdfFontFactory;

public class ToUnicodeRule extends FontRule {
	
	private static ToUnicodeRule instance = new ToUnicodeRule();
	
	public static ToUnicodeRule getInstance() {
		return instance;
	}
	
	private ToUnicodeRule() {
		// nothing
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		ToUnicodeMap toUnicodeCmap = PdfFontFactory.loadToUnicode(fontUsage.getFontDictionary());
		if (toUnicodeCmap != null) {
			// A non-null result from findCode means the map holds an entry for that value.
			if (toUnicodeCmap.findCode((char) 0, true) != null) {
				report("One or more Unicode values specified in the ToUnicode CMap are zero (0).", fontUsage);
			}
			if (toUnicodeCmap.findCode((char) 0xfeff, true) != null) {
				report("One or more Unicode values specified in the ToUnicode CMap are 0xFEFF.", fontUsage);
			}
			if (toUnicodeCmap.findCode((char) 0xfffe, true) != null) {
				report("One or more Unicode values specified in the ToUnicode CMap are 0xFFFE.", fontUsage);
			}
		}
	}

	@Override
	public String getDescription() {
		return "One or more Unicode values specified in the ToUnicode CMap are zero (0) or are equal to either U+FEFF or U+FFFE.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-004 and 31-005";
	}

}
