/*
 * Checks each embedded CID font usage for a CIDSet that disagrees with the glyphs in the font
 * program, and reports such subsets. classifyCidSet compares the CIDSet, minus CID 0, with a
 * reference set whose source depends on the font kind. The outcome is cached per font key, so a
 * font seen again is not recomputed.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.k.d.c.fonts.CidFontData;
import com.solvalio.cb.k.d.c.fonts.FontKey;
import com.solvalio.cb.k.d.c.fonts.GlyphMapper;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CidSetRule extends FontRule {
	/**
	 * Per-instance record of outcomes keyed by font key; create() returns a fresh rule and so a
	 * fresh cache.
	 */
	private Map<FontKey, CidSetState> cache = new HashMap<FontKey, CidSetState>();

	public static CidSetRule create() {
		return new CidSetRule();
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-014 and 31-015";
	}

	private enum CidSetState {
		EQUIVALENT, MISSING, INEQUIVALENT
	}

	private CidSetRule() {}

	@Override
	public void checkFont(FontUsage fu) throws PreflightException, PDFException {
		PdfFont fo = fu.getFontObject();

		if (fo.isEmbedded() && fo instanceof CidFont) {
			PdfDictionary fontDict = fu.getFontDictionary();
			CidFontData data = new CidFontData(fontDict);
			FontKey key = data.createKey();
			CidFont cidFont = (CidFont) fo;
			// A missing CIDSet yields MISSING and no report; only INEQUIVALENT is reported.
			CidSetState state = classifyCidSet(key, data, cidFont);

			switch (state) {
				case EQUIVALENT:
					break;
				case INEQUIVALENT:
					report("CID font subset: " + cidFont.getFontName() + " CIDSet incomplete.", fu);
					break;
				case MISSING:
					break;
				default:
			}
		}
	}

	@Override
	public String getDescription() {
		return "The FontDescriptor dictionary of an embedded CID font contains a CIDSet string, but the CIDs listed is not consistent with those in the font program.";
	}

	private CidSetState classifyCidSet(FontKey key, CidFontData data, CidFont font) {
		CidSetState cached = this.cache.get(key);
		if (cached != null)
			return cached;

		Set<Integer> cidSet = data.getCidSet();
		if (cidSet == null) {
			this.cache.put(key, CidSetState.MISSING);
			return CidSetState.MISSING;
		}

		// CID 0 is removed here and from every reference set below, so it never causes a mismatch.
		cidSet.remove(0);
		if (!font.isType2()) {
			// For fonts that are not Type 2, the reference is the font's own CID list. Set
			// equality is used, so extra CIDs fail just as missing ones do.
			Set<Integer> glyphSet = font.getCidSetNames();
			glyphSet.remove(0);
			if (!cidSet.equals(glyphSet)) {
				this.cache.put(key, CidSetState.INEQUIVALENT);
				return CidSetState.INEQUIVALENT;
			}
			this.cache.put(key, CidSetState.EQUIVALENT);
			return CidSetState.EQUIVALENT;
		}
		if (font.isType2()) {
			int glyphCount = font.getGlyphCount();

			GlyphMapper mapper = data.getCidToGidMap();
			if (mapper != null) {
				// With a CIDToGIDMap, the reference is the set of glyph ids the mapper returns for
				// the font's glyph count.
				Set<Integer> glyphSet = mapper.glyphIdsUpTo(glyphCount);
				glyphSet.remove(0);
				if (!cidSet.equals(glyphSet)) {
					this.cache.put(key, CidSetState.INEQUIVALENT);
					return CidSetState.INEQUIVALENT;
				}
				this.cache.put(key, CidSetState.EQUIVALENT);
				return CidSetState.EQUIVALENT;
			}
			// without a CIDToGIDMap every glyph id from 1 below the glyph count is expected
			Set<Integer> identitySet = new HashSet<Integer>();
			// Example: a glyphCount of 4 gives {1, 2, 3}. A CIDSet of {0, 1, 2, 3} passes once CID
			// 0 is dropped, while {1, 2} fails.
			for (int i = 1; i < glyphCount; i++) {
				identitySet.add(i);
			}
			if (!cidSet.equals(identitySet)) {
				this.cache.put(key, CidSetState.INEQUIVALENT);
				return CidSetState.INEQUIVALENT;
			}
			this.cache.put(key, CidSetState.EQUIVALENT);
			return CidSetState.EQUIVALENT;
		}

		this.cache.put(key, CidSetState.INEQUIVALENT);
		return CidSetState.INEQUIVALENT;
	}

	@Override
	public boolean matches(PDFUA_ResultRecord rr) {
		// Matches any CidSetRule instance by type, since each create() call yields a new object.
		return rr.getCause() instanceof CidSetRule;
	}
}
