package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.CMapReference;
import com.solvalio.pdf.content.operators.EncodedText;
import com.solvalio.pdf.content.operators.processing.GraphicsState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.FontCache;
import com.solvalio.pdfPreflight.analysis.fonts.FontChecker;
import com.solvalio.pdfViewer.render.RenderSettings;
import com.solvalio.pdfViewer.render.text.UnicodeText;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of one font checker per font dictionary.
 */
public class FontCheckerRegistry {
	private Map<PdfDictionary, FontChecker> fontCheckers = new HashMap<PdfDictionary, FontChecker>();
	/**
	 * Holds font dictionaries that were excluded. Once excluded, a font never gets a checker
	 * again, even if its text shows up later.
	 */
	private Set<PdfDictionary> excludedDocuments = new HashSet<PdfDictionary>();

	public FontCheckerRegistry() {
	}

	/**
	 * Removing the checker and recording the exclusion together makes later text for this font be
	 * ignored.
	 */
	public void excludeFont(FontUsage fontUsage) throws PDFException {
		CMapReference cmapRef = fontUsage.getFont().getFontInfo().cmap;
		PdfDictionary fontDict = fontUsage.getObjectStore().getDictionary(cmapRef.getKey());
		if (fontDict != null) {
			fontCheckers.remove(fontDict);
			excludedDocuments.add(fontDict);
		}
	}

	public void recordUnicodeText(GraphicsState g, FontCache.FontFile fontfileEmbedder, EncodedText text, PdfDictionary fontDict) throws PDFException, PreflightException {

		RenderSettings settings = g.textState.renderSettings;

		// don't run the font checker on fonts that were excluded
		if(excludedDocuments.contains(fontDict)) {
			return;
		}
		
		FontChecker checker = null;
		if (fontCheckers.containsKey(fontDict)) {
			checker = fontCheckers.get(fontDict);
		} else {
			// The first text seen for a font creates its checker with that call's render settings
			// and font file. Later calls reuse it.
			checker = new FontChecker(settings, fontfileEmbedder);
			fontCheckers.put(fontDict, checker);
		}

		try {
			UnicodeText unicodeChars = text.decodeUnicode(g.textState);
			checker.addText(unicodeChars.getCodes(), unicodeChars.getText());
			// A single run of text that is not fully mapped marks the whole font as unmapped. The
			// flag is never set back to true.
			if (!unicodeChars.isFullyMapped()) {
				checker.setUnicodeMapped(false);
			}
		} catch (PDFException e) {
			// A decoding failure is logged and does not stop the check. The text simply adds
			// nothing.
			ErrorLogger.logError(new RuntimeException("Error decoding unicode text from font", e));
		}
	}

	public FontChecker getFontChecker(FontUsage fontUsage) throws PDFException {
		CMapReference cmapRef = fontUsage.getFont().getFontInfo().cmap;
		PdfDictionary fontDict = fontUsage.getObjectStore().getDictionary(cmapRef.getKey());
		// Returns null for fonts that have no text recorded or that were excluded.
		if (!fontCheckers.containsKey(fontDict)) {
			return null;
		}
		return fontCheckers.get(fontDict);
	}

	public Iterator<FontChecker> getCheckers() {
		return fontCheckers.values().iterator();
	}

	public Iterator<Map.Entry<PdfDictionary, FontChecker>> getCheckerEntries() {
		return fontCheckers.entrySet().iterator();
	}
}
