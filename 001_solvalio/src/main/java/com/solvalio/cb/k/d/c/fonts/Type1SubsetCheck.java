/*
 * Font action that decides, per font key, whether a Type 1 font's CharSet covers every glyph name
 * in the font, ignoring .notdef. Results are cached by FontKey, so each font's CharSet is read
 * once. A fix rewrites the CharSet to the full glyph set and marks the key COMPLETE. Without
 * fixing, a MISSING or INCOMPLETE state is reported under Font Subsets.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type1Font;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This callback looks for Type1 fonts which are supposed to be subset but do not have a CharSet key, and/or the CharSet key does not 
 * contain all the symbols used in the font.
 */
public class Type1SubsetCheck implements FontAction {
	/**
	 * COMPLETE: the CharSet holds every glyph name. MISSING: there is no CharSet. INCOMPLETE: at
	 * least one glyph name is absent.
	 */
	private enum SubsetState {
		COMPLETE, MISSING, INCOMPLETE
	};

	/**
	 * Per-font cache that lives as long as this action; nothing here clears it.
	 */
	private Map<FontKey, SubsetState> states = new HashMap<FontKey, SubsetState>();
	
	public Type1SubsetCheck () {
	}
	
	@Override
	public void apply(FontUsage usage) {
		try {
			PdfDictionary fontDict = usage.getFontDictionary();
			FontCharSetAccessor fontCharSetAccessor = new FontCharSetAccessor(fontDict); 
			FontKey key = fontCharSetAccessor.createKey();
			
			PdfFont font = usage.getFontResource().getFont();
			// The key is already built, but a font that is not Type 1 is logged and skipped
			// without being cached.
			if (!(font instanceof Type1Font)) {
				ErrorLogger.log(new RuntimeException("Wrong Font type: should be Type1: " + font));
				return;
			}
			Type1Font type1Font = (Type1Font)font;
			
			SubsetState state = computeState(key, fontCharSetAccessor, type1Font);
			
			if (state == SubsetState.COMPLETE) {
				return;
			} else if (usage.isFixEnabled()) {
				applySubsetFix(key, fontCharSetAccessor, type1Font);
			} else {
				String what = "Type1 font subset: " + type1Font.getFontName();
				if (state == SubsetState.MISSING) {
					what += " missing Charset.";
				} else {
					what += " CharSet incomplete.";
				}
	
				usage.reportNamed("Font Subsets", what, true);
			}
	
		} catch (PDFException e) {
			ErrorLogger.log(new RuntimeException(e));
		}
	}
	
	private void applySubsetFix (FontKey key, FontCharSetAccessor fontCharSetAccessor, Type1Font type1Font) throws PDFException {
		// The CharSet is set to every glyph name except .notdef; for example, glyphs {.notdef, A,
		// B} write A and B.
		Set<String> symbols = type1Font.getGlyphNames();
		symbols.remove(".notdef");
		fontCharSetAccessor.setCharSet(symbols);
		
		states.put(key,  SubsetState.COMPLETE);
	}
	
	private SubsetState computeState (FontKey key, FontCharSetAccessor fontCharSetAccessor, Type1Font type1Font) throws PDFException {
		// A cached state wins, so a font seen again skips the CharSet and glyph reads; after a fix
		// this returns COMPLETE.
		SubsetState state = states.get(key);
		if (state != null) {
			return state;
		}
		
		Set<String> charSet = fontCharSetAccessor.getCharSet();
		
		Set<String> symbols = type1Font.getGlyphNames();
		symbols.remove(".notdef");
		
		if (charSet == null) {
			state = SubsetState.MISSING;
		} else if (!charSet.containsAll(symbols)) {
			state = SubsetState.INCOMPLETE;
		} else {
			state = SubsetState.COMPLETE;
		}
		
		states.put(key, state);
		return state;
	}
}
