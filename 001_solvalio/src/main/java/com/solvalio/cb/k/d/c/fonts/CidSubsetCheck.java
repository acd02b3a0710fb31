/*
 * Compares a CID font's declared CIDSet with the CIDs the font actually uses, and on a mismatch
 * either removes the CIDSet or reports it. fix reads the font dictionary into CidFontData and
 * builds a key from it. It then asks determineEquivalence for a verdict, which is cached per key
 * in results. Only an INEQUIVALENT verdict leads to action. A fixable usage has its CIDSet removed
 * and its key recached as MISSING, so later usages with an equal key are left alone.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CidSubsetCheck implements FontSubsetFixer {

	private enum Equivalence {
		EQUIVALENT,
		MISSING,
		INEQUIVALENT
	}
	
	/**
	 * Verdict cache shared by every fix call on this instance and never cleared, so a key's first
	 * verdict stands unless markMissing overwrites it.
	 */
	private Map<FontKey, Equivalence> results = new HashMap<FontKey, Equivalence>();
	
	@Override
	public void fix(FontUsage fontUsage) {
		try {
			PdfDictionary dict = fontUsage.getFontDictionary();
			
			CidFontData cidData = new CidFontData(dict);
			
			FontKey key = cidData.createKey();
			
			PdfFont font = fontUsage.getFontResource().getFont();
			if (!(font instanceof CidFont)){
				ErrorLogger.log(new RuntimeException("Font is not a CID font"));
				return;
			}
			
			CidFont cidFont = (CidFont)font;
			
			Equivalence equiv = determineEquivalence(key, cidData, cidFont);
			
			if (equiv != Equivalence.INEQUIVALENT)
				return;
			
			if (fontUsage.canFix()) {
				markMissing(key, cidData);
			} else {
				fontUsage.addResult("Font Subsets", "CID font subset: " + cidFont.getFontName() + " CIDSet incomplete.", true);
			}
		} catch (PDFException e) {
			ErrorLogger.log(new RuntimeException(e));
		}
	}
	
	private void markMissing(FontKey key, CidFontData cidData) {
		cidData.removeCidSet();
		
		results.put(key, Equivalence.MISSING);
	}

	private Equivalence determineEquivalence(FontKey key, CidFontData cidData, CidFont cidFont) {
		// see if we've already done this font
		Equivalence result = results.get(key);
		
		if (result != null)
			return result;
		
		// does the font have a cid set?
		Set<Integer> defined = cidData.getCidSet();
		if (defined == null) {
			results.put(key, Equivalence.MISSING);
			return Equivalence.MISSING;
		}
		
		// CID 0 is dropped from the declared set here and from the used set below, so it never
		// decides the comparison.
		defined.remove(0);
		
		if (!cidFont.isType2()){
			Set<Integer> used = cidFont.getCidSetNames();
			// The font returns a new set on each call.
			used.remove(0);
				
			if (defined.equals(used)) {
				results.put(key, Equivalence.EQUIVALENT);
				return Equivalence.EQUIVALENT;
			}
			
			results.put(key, Equivalence.INEQUIVALENT);
			return Equivalence.INEQUIVALENT;
		} else if (cidFont.isType2()) {
			CidFont cff = cidFont;
			
			// The expected set comes from the glyph count. With 5 glyphs maxGid is 4, and without
			// a CIDToGIDMap the CIDSet must be exactly {1, 2, 3, 4} once 0 is removed.
			int maxGid = cff.getGlyphCount() - 1;
						
			Set<Integer> used = null;
			
			GlyphMapper gidMap = cidData.getCidToGidMap();
			if (gidMap != null) {
				// With a map, the used CIDs are the map positions whose glyph id is at most
				// maxGid.
				used = gidMap.glyphIdsUpTo(maxGid);
				used.remove(0);
				
				if (defined.equals(used)) {
					results.put(key, Equivalence.EQUIVALENT);
					return Equivalence.EQUIVALENT;
				}
				
				results.put(key, Equivalence.INEQUIVALENT);
				return Equivalence.INEQUIVALENT;
			}
			
			used = new HashSet<Integer>();
			for (int id = 1; id <= maxGid; id++) {
				used.add(id);
			}
			
			if (defined.equals(used)) {
				results.put(key, Equivalence.EQUIVALENT);
				return Equivalence.EQUIVALENT;
			}
			
			results.put(key, Equivalence.INEQUIVALENT);
			return Equivalence.INEQUIVALENT;
		} else {
			// can't verify equality for other types of fonts, declare unequal
			results.put(key, Equivalence.INEQUIVALENT);
			return Equivalence.INEQUIVALENT;
		}
	}
}
