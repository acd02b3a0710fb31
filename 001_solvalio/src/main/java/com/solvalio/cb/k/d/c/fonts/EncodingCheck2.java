/*
 * Checks the Encoding entry and cmap tables of TrueType fonts and, for each problem, either
 * reports it or, when the usage can be fixed, applies a fix. Symbolic fonts must have no Encoding
 * and exactly one cmap encoding. Non-symbolic fonts must use WinAnsiEncoding or MacRomanEncoding;
 * the -Delta names pass only if FontEncodingChecker and EmbeddedCMapCheck also pass.
 * enforceStandardEncoding and rejectSymbolicEncoding always throw a PreflightException. When
 * either is called, the result line after it is not reached. fixCmapTables does its work once per
 * font dictionary, tracked in checkedFonts.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;
import com.solvalio.pdfViewer.fonts.encoding.FontEncoding;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

import java.util.HashSet;
import java.util.Set;

public class EncodingCheck2 extends PreflightCheck implements StructVisitor {

	/**
	 * Font dictionaries already passed to fixCmapTables by this instance; kept for the life of the
	 * check, so repeated usages of one font fix its cmap only once.
	 */
	private Set<PdfDictionary> checkedFonts = new HashSet<PdfDictionary>();

	@Override
	public String getKind() {
		return "Font encodings";
	}

	@Override
	public String getName() {
		return "PDFA Font encodings";
	}

	@Override
	public void visit(FontUsage fontUsage) throws PreflightException, PDFException {

		// Trace output is printed only when the named debug flag is enabled.
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		PdfFont font = fontUsage.getFontResource().getFont();

		if (!(font instanceof TrueTypeFont)){
			return;
		}
		
		TrueTypeFont truetype = (TrueTypeFont)font;
		
		PdfDictionary fontDict = fontUsage.getFontDictionary();

		if (fontDict == null){
			ErrorLogger.log(new RuntimeException("Font dictionary is null, can not determine if encoding is valid."));
			return; 
		}			

		PdfObject encoding = fontDict.get("Encoding");

		// An explicit null Encoding counts the same as a missing one.
		if (encoding instanceof PdfNull)
			encoding = null;

		if (truetype.isSymbolic()) {
			if (encoding != null){
				// When fixable this call throws, so the result below is added only for usages that
				// cannot be fixed.
				if (fontUsage.canFix())
					rejectSymbolicEncoding(truetype);
				fontUsage.addResult(this, "Font is symbolic but specifies an Encoding entry.", false);
			} else {
				int encodingCount = truetype.getCmapCount();
				if (encodingCount != 1) {
					// The font's own platform and encoding ids are passed to the fix. Unlike the
					// other branches, the result is still added afterwards, with the flag set to
					// true.
					if (fontUsage.canFix())
						fixCmapTables(fontUsage, truetype.getPlatformId(), truetype.getEncodingId());
						
					fontUsage.addResult(this, "Font " + font.getFontName() + "'s cmap table contains " + encodingCount
									+ " encodings, but should only contain 1", true);
				}
			}
		} else {
			FontEncoding nonSymbolicEnc = truetype.getEncoding(); 
			// A null encoding fails, and so does any name other than the two standard ones. The
			// -Delta names are the exception and go through the further checks below.
			if (nonSymbolicEnc == null || (!nonSymbolicEnc.getName().equals("WinAnsiEncoding") && !nonSymbolicEnc.getName().equals("MacRomanEncoding"))){
				if (nonSymbolicEnc != null && (nonSymbolicEnc.getName().equals("WinAnsiEncoding-Delta") || nonSymbolicEnc.getName().equals("MacRomanEncoding-Delta"))) {
					FontEncodingChecker fontEnc = new FontEncodingChecker(fontUsage);
					
					if (!fontEnc.hasValidEncoding()) {
						if (fontUsage.canFix())
							enforceStandardEncoding(fontUsage);

						fontUsage.addResult(this, "Font " + font.getFontName()
								+ " has encoding differences with Glyph Names outside the Adobe Glyph List", false);
					} else {
						// For a -Delta encoding, valid glyph names are not enough; the font must
						// also pass EmbeddedCMapCheck.isEmbedded.
						EmbeddedCMapCheck embCmap = new EmbeddedCMapCheck(truetype);
						
						if (!embCmap.isEmbedded()) {
							if (fontUsage.canFix())
								enforceStandardEncoding(fontUsage);
							
							fontUsage.addResult(this, "Font " + font.getFontName()
									+ " has encoding differences but font's cmap table does not have a Windows Unicode submap", false);
						}
					}
				} else {
					if (fontUsage.canFix())
						enforceStandardEncoding(fontUsage);
					
					fontUsage.addResult(this, "Font " + font.getFontName()
							+ " is not symbolic but Encoding is not WinAnsiEncoding or MacRomanEncoding", false);
				}
			}
		}
	}

	private void enforceStandardEncoding(FontUsage fontUsage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix1:  " + getName());
		}
		throw new PreflightException("encoding should be WinAnsiEncoding or MacRomanEncoding");
	}

	private void fixCmapTables(FontUsage fontUsage, int unicodePlatformID, int unicodeEncodingID) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix2:  " + getName());
		}
		
		PdfFont font = fontUsage.getFontObject();
		try {
			FontEmbedder embedder = PdfGraphicsFactory.createFontEmbedder((PDFPage)fontUsage.getContext().getPage());
			DocFontResource fontRec = new DocFontResource(font, fontUsage.getFontDictionary());
			
			PdfDictionary dict = fontRec.getDictionary();
			// A null dictionary is not recorded, so such a font is fixed on every call.
			if (dict != null) {
				if (checkedFonts.contains(dict))
					return;
				checkedFonts.add(dict);
			}

			embedder.fixCmapTables(fontRec, unicodePlatformID, unicodeEncodingID);
		} catch (Exception e) {
			throw new PreflightException(String.format("Could not fix multiple 'cmap' tables in font: %s", e.getMessage()));
		}
	}

	private void rejectSymbolicEncoding(TrueTypeFont truetype) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix3:  " + getName());
		}
		throw new PreflightException("encoding shouldn't be present for symbolic true type font");
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
