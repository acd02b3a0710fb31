/*
 * Compares a Type1 font's CharSet with the glyph names the font uses, caching each verdict by key.
 * apply builds the key through FontCharSetAccessor, and only an INEQUIVALENT verdict leads to
 * action. A fixable usage has its CharSet removed and its key recached as MISSING; other usages
 * get a result with the flag set to true. A missing CharSet gives MISSING and triggers nothing. A
 * PDFException ends apply silently.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Type1SubsetCheck2 implements FontAction {
	private enum Equivalence {
		EQUIVALENT,
		MISSING,
		INEQUIVALENT
	}
	
	private Map<FontKey, Equivalence> results = new HashMap<FontKey, Equivalence>();
	
	@Override
	public void apply(FontUsage fontUsage) {
		try {
			PdfDictionary dict = fontUsage.getFontDictionary();
			
			FontCharSetAccessor charSetAccessor = new FontCharSetAccessor(dict);
			
			FontKey key = charSetAccessor.createKey();
			
			PdfFont font = fontUsage.getFontResource().getFont();
			if (!(font instanceof Type1Font)){
				ErrorLogger.log(new RuntimeException("Wrong Font type: should be Type1: " + font));
				return;
			}
			
			Type1Font type1Font = (Type1Font)font;
			
			Equivalence equiv = determineEquivalence(key, charSetAccessor, type1Font);
			
			if (equiv != Equivalence.INEQUIVALENT)
				return;
			
			if (fontUsage.canFix())
				markMissing(key, charSetAccessor);
			else {
				fontUsage.addResult("Font Subsets", "Type1 font subset: " + type1Font.getFontName() + " CharSet incomplete.", true);
			}
		} catch (PDFException e) {
		}
	}
	
	private void markMissing(FontKey key, FontCharSetAccessor charSetAccessor) throws PDFException {
		charSetAccessor.removeCharSet();
		
		results.put(key, Equivalence.MISSING);
	}

	private Equivalence determineEquivalence(FontKey key, FontCharSetAccessor charSetAccessor, Type1Font font) throws PDFException {
		Equivalence result = results.get(key);
		if (result != null) // we've already done this one
			return result;
		
		Set<String> defined = charSetAccessor.getCharSet();

		Set<String> used = font.getUsedCharNames();
		
		// .notdef is removed from both sets so it never decides the comparison; for example, a
		// CharSet {.notdef, A, B} against used {A, B} is EQUIVALENT. The font's set is changed in
		// place.
		used.remove(".notdef");
		if (defined != null)
			defined.remove(".notdef");    // remove the undefined entry
				
		if (defined == null)
			result = Equivalence.MISSING;
		else if (!defined.equals(used))
			result = Equivalence.INEQUIVALENT;
		else
			result = Equivalence.EQUIVALENT;
		
		// Every verdict, MISSING included, is cached, so later usages with an equal key skip the
		// comparison.
		results.put(key, result);
		
		return result;
	}
}
