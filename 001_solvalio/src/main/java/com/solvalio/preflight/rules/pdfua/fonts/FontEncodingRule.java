package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.k.d.c.fonts.EmbeddedCMapCheck;
import com.solvalio.cb.k.d.c.fonts.FontEncodingChecker;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;

/**
 * Applies the PDF/UA encoding rules to TrueType fonts only, with separate rules for symbolic and
 * nonsymbolic fonts.
 */
public class FontEncodingRule extends FontRule {
	
	private static final FontEncodingRule instance = new FontEncodingRule();
	
	public static FontEncodingRule getInstance() {
		return instance;
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31: Font Encodings";
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		PdfFont font = fontUsage.getFontObject();
		if (!(font instanceof TrueTypeFont)) {
			return;//we check only TrueType fonts
		}
		
		TrueTypeFont trueTypeFont = (TrueTypeFont) font;
		PdfDictionary fontDict = fontUsage.getFontDictionary();
		// A missing font dictionary is logged, not reported, so no result is added for this usage.
		if (fontDict == null) {
			ErrorLogger.logException(new RuntimeException("Font dictionary is null, can not determine if encoding is valid."));
			return;
		}
		
		PdfObject encodingObj = fontDict.get("Encoding");
		// An explicit null is treated the same as an absent Encoding entry.
		if (encodingObj instanceof PdfNull) {
			encodingObj = null;
		}

		// A symbolic font must not have an Encoding entry; its embedded cmap is checked instead.
		if (trueTypeFont.isSymbolic()) {
			// if symbolic
			if (encodingObj != null) {
				report("Font is symbolic but specifies an Encoding entry.", fontUsage);
			} else {
				// if symbolic without Encoding entry.
				int cmapCount = trueTypeFont.getCmapCount();
				// Zero cmaps fails. With more than one, a (3,0) Microsoft Symbol subtable is
				// required. Exactly one cmap passes.
				if (cmapCount == 0) {
					// no cmap in the embedded file
					report("The embedded font program for symbolic TrueType font " + font.getFontName() + " contains no cmap.", fontUsage);
				} else if (cmapCount > 1 && !trueTypeFont.hasSymbolCmap()) {
					// if symbolic font with the MS Symbol encoding that has
					// multiple cmap tables.
					report("The embedded font program for symbolic TrueType font " + font.getFontName()
							+ " contains more than one cmap, but none of the cmap entries is a (3,0) Microsoft Symbol cmap.", fontUsage);
				}
			}
		} else {
			// The nonsymbolic branch tests the encoding the font resolved, not the raw dictionary
			// entry.
			FontEncoding encodingName = trueTypeFont.getEncoding();
			if (encodingName == null) {
				// Nonsymbolic TrueType font without an Encoding entry;
				report("Nonsymbolic TryueType Font " + font.getFontName() + " does not contain an Encoding entry.", fontUsage);
			} else {
				// The empty branch is intentional: these two encodings pass as they are.
				if (encodingName.getName().equals("WinAnsiEncoding") || encodingName.getName().equals("MacRomanEncoding")) {
					// standard encodings need no further check
				} else if (encodingName.getName().equals("WinAnsiEncoding-Delta") || encodingName.getName().equals("MacRomanEncoding-Delta")) {
					// A -Delta encoding fails if a Differences glyph name is outside the Adobe
					// Glyph List, or else if the embedded cmap lacks a Windows Unicode subtable.
					FontEncodingChecker encodingChecker = new FontEncodingChecker(fontUsage);
					if (!encodingChecker.hasValidEncoding()) {
						// we need to check that the names in the differences entry are all in ADBE glyph list.
						report("Font " + font.getFontName() + " has encoding differences with Glyph Names outside the Adobe Glyph List", fontUsage);
					} else {
						// Reached only when the glyph names pass, so at most one of the two
						// reports is added.
						EmbeddedCMapCheck cmapChecker = new EmbeddedCMapCheck(trueTypeFont);
						if (!cmapChecker.isEmbedded()) {
							// we need to check that the font's cmap table
							// contains a Windows Unicode subtable.
							report("Font " + font.getFontName() + " has encoding differences but font's camp table does not have a Windows Unicode submap", fontUsage);
						}
					}
				} else {
					// Any other encoding name fails for a nonsymbolic font.
					report("Nonsymbolic TryueType Font " + font.getFontName() + " is not symbolic but Encoding is not WinAnsiEncoding or MacRomanEncoding", fontUsage);
				}

			}
		}
		
	}

	@Override
	public String getDescription() {
		// Appends the range of failure conditions this rule covers to its name.
		StringBuilder sb = new StringBuilder(getName());
		sb.append(" This rule checks Matterhorn failure conditions 31-019 thry 31-026");
		return sb.toString();
	}
	
}
