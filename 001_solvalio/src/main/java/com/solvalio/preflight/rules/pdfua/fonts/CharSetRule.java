/*
 * Checks each embedded Type 1 font usage for glyphs that its CharSet string does not list.
 * checkFont builds a key and accessor from the font dictionary, and classifyCharSet compares the
 * CharSet with the font's used glyph names. Results are cached per key, so later usages of the
 * same font reuse the first outcome.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.k.d.c.fonts.FontCharSetAccessor;
import com.solvalio.cb.k.d.c.fonts.FontKey;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CharSetRule extends FontRule {
	/**
	 * Outcome per font key, kept for the life of this rule instance; each create() call starts
	 * with an empty map.
	 */
	private Map<FontKey, CharSetState> cache = new HashMap<FontKey, CharSetState>();

	public static CharSetRule create() {
		return new CharSetRule();
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-012";
	}

	private enum CharSetState {
		EQUIVALENT, MISSING, INEQUIVALENT
	}

	private CharSetRule() {}

	@Override
	public void checkFont(FontUsage fu) throws PreflightException, PDFException {
		PdfFont fo = fu.getFontObject();
		if (fo.isEmbedded() && fo instanceof Type1Font) {
			PdfDictionary fontDict = fu.getFontDictionary();
			FontCharSetAccessor accessor = new FontCharSetAccessor(fontDict);
			FontKey key = accessor.createKey();
			Type1Font type1 = (Type1Font) fo;
			// Only INEQUIVALENT produces a report; a font without a CharSet (MISSING) passes with
			// no record.
			CharSetState state = classifyCharSet(key, accessor, type1);

			switch (state) {
				case EQUIVALENT:
					break;
				case INEQUIVALENT:
					report("Type1 font subset: " + type1.getFontName() + " CharSet incomplete.", fu);
					break;
				case MISSING:
					break;
				default:
					break;
			}
		}
	}

	@Override
	public String getDescription() {
		return "The FontDescriptor dictionary of an embedded Type 1 font contains a CharSet string, but at least one of the glyphs present in the font program is not listed in the CharSet string.";
	}

	private CharSetState classifyCharSet(FontKey key, FontCharSetAccessor accessor, Type1Font font) throws PDFException {
		CharSetState cached = this.cache.get(key);
		if (cached != null)
			return cached;

		Set<String> charSet = accessor.getCharSet();

		Set<String> glyphList = font.getUsedCharNames();
		// .notdef is dropped from both sets so it never counts as unlisted; for example, used
		// names {.notdef, A, B} against CharSet {A} give INEQUIVALENT because B is absent.
		glyphList.remove(".notdef");

		if (charSet != null) {
			charSet.remove(".notdef");
		}

		CharSetState res;
		if (charSet == null) {
			res = CharSetState.MISSING;
		} else if (!charSet.containsAll(glyphList)) {
			res = CharSetState.INEQUIVALENT;
		} else {
			res = CharSetState.EQUIVALENT;
		}

		this.cache.put(key, res);
		return res;
	}

	@Override
	public boolean matches(PDFUA_ResultRecord rr) {
		// Matches by type rather than identity, so a record caused by any CharSetRule instance
		// counts.
		return rr.getCause() instanceof CharSetRule;
	}
}
