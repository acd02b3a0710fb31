/*
 * Answers two questions about the encoding of one font usage: whether the font dictionary names
 * one of three predefined encodings, and whether every glyph that the encoding or the current text
 * run needs has a known glyph name. Any PDFException makes either answer false.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.FontProgramLink;
import com.solvalio.pdfViewer.fonts.FontRenderer;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.pdfViewer.fonts.program.FontProgram;
import com.solvalio.pdfViewer.fonts.program.Type1Program;
import com.solvalio.pdfViewer.fonts.encoding.GlyphNames;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.Iterator;

public class FontEncodingChecker {
	private FontUsage font;
	
	public FontEncodingChecker(FontUsage font) {
		this.font = font;
	}

	public boolean hasStandardEncoding() {
		try {
			PdfObject encoding = font.getFontDictionary().getValue("Encoding");
			if (!(encoding instanceof PdfName))
				return false;
			
			PdfName encName = (PdfName) encoding;
			// Only these three names count; other names and any non-name Encoding give false.
			if (encName.nameEquals("WinAnsiEncoding")
					|| encName.nameEquals("MacRomanEncoding")
					|| encName.nameEquals("MacExpertEncoding")) {
				return true;
			}
		} catch (PDFException pdfx) {
			return false;
		}
		
		return false;
	}
	
	public boolean hasValidEncoding() {
		try {
		PdfObject encoding =	font.getFontDictionary().getValue("Encoding");
		if (encoding instanceof PdfDictionary) {
			
			PdfObject differences = ((PdfDictionary) encoding).getValue("Differences");
			// A Differences array is walked entry by entry, and one unknown glyph name fails the
			// font; a dictionary without that array passes.
			if (differences instanceof PdfArray) {
				Iterator iterator = new DifferencesParser((PdfArray)differences).iterator();
				while (iterator.hasNext()) {
					DifferencesParser.Difference diff = (DifferencesParser.Difference) iterator.next();
					if (!isKnownGlyphName(diff.getName())) {
						return false;
					}
				}

			}
			return true;
		} else {
			PdfFont pdfFont = font.getFont();
			// Without an Encoding dictionary only Type1 fonts are examined; other font types give
			// false, and a Type1 font whose program is not a linked Type1Program gives true.
			if (pdfFont instanceof Type1Font) {
				FontRenderer renderer = ((Type1Font) pdfFont).getFontProgram();
				if (renderer instanceof FontProgramLink) {
					FontProgram program = ((FontProgramLink) renderer).getFontFile();
					if (program instanceof Type1Program) {
						String[] glyphMap = ((Type1Program) program).getGlyphNames();
						if (glyphMap == null)
							return false;
						
						char[] charCodes = font.getFontEntry().getEncoding()
								.getEntry(font.getFontEntry().getTextRun().codes)
								.getCharCodes(true);
						
						if (charCodes == null)
							return false;
						
						// Each char code indexes the program's glyph names and must land in range
						// on a name with a known code. Example: with 256 names, code 65 mapped to
						// a known name passes, while code 300 returns false.
						for (int i = 0; i < charCodes.length; ++i) {
							if (charCodes[i] >= glyphMap.length) {
								return false;
							}
							String glyphName = glyphMap[charCodes[i]];
							if (null == glyphName || GlyphNames.getCode(glyphName) == null) {
								return false;
							}
						}
						return true;
					}
				}
				return true;
			}
			return false;
		}
		} catch (PDFException pdfx) {
			return false;
		}
	}
	
	private boolean isKnownGlyphName(String name) {
		if (GlyphNames.getCode(name) != null)
			return true;
		return false;
	}
	

}
