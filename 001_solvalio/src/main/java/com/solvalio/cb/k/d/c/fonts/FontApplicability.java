/*
 * Decides whether a font usage is applicable by testing in order. A ToUnicode map makes it
 * applicable at once. A Type0 font is applicable only when CidSystemInfo built from its dictionary
 * reports isAdobeCjk. Any other font is applicable when FontEncodingChecker accepts its encoding,
 * or when it is a non-symbolic TrueType font.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;
import com.solvalio.preflight.model.checks.FontUsage;

public class FontApplicability {

	private PdfDictionary fontDict;
	private FontUsage context;

	public FontApplicability(PdfDictionary fontDict, FontUsage context) {
		this.fontDict = fontDict;
		this.context = context;
	}

	public boolean isApplicable() {
		
		if (PdfFontFactory.loadToUnicode(fontDict) != null) // has glyph mapping, don't waste time finding glyph list
			return true;
		
		if (!isNotType0()){
			try {
				CidSystemInfo cidSystem = new CidSystemInfo(fontDict);
				
				if (!cidSystem.isAdobeCjk())
					return false;
				
				return true;
			} catch (PDFException e) {				
				// A dictionary that cannot be read as CID system info makes the Type0 font not
				// applicable.
				return false;
			}
		}
		
		FontEncodingChecker encodingCheck = new FontEncodingChecker(context);
		
		if (encodingCheck.hasStandardEncoding() || encodingCheck.hasValidEncoding())
			return true;
		
		// a non-symbolic TrueType font is applicable
		PdfFont font = context.getFontObject();
		if (font instanceof TrueTypeFont) {
			TrueTypeFont tTF = (TrueTypeFont)font;
			
			if (!tTF.isSymbolic()) { 
				return true;
			}
		}
		
		return false;
	}

	private boolean isNotType0() {
		try {
			PdfObject subType = fontDict.get("Subtype");
			// A missing Subtype, or one that cannot be read, is treated as not Type0.
			return subType == null ? true : !subType.equalsName("Type0");
		} catch (PDFException e) {
			return true;
		}
	}
}
