/*
 * Collects one PendingEmbed per font dictionary, gathering the Unicode characters each font is
 * used to show and whether those mappings are reliable. recordUnicodeText creates a checker on a
 * font's first use and adds characters on every call. excludeFont drops a font's checker and
 * blocks all later recording for it. Excluding a font discards data already gathered for it, and
 * excluding it first prevents its checker from ever being created. Lookups depend on PdfDictionary
 * equality in the map and set.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfPreflight.convert.fonts.PendingEmbed;
import com.solvalio.pdfProcess.text.fonts.FontEntry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of one font checker per font dictionary.
 */
public class FontCheckerRegistry {
	private Map<PdfDictionary, PendingEmbed> fontCheckers = new HashMap<PdfDictionary, PendingEmbed>();
	/**
	 * Font dictionaries that must never get a checker again; nothing here removes entries.
	 */
	private Set<PdfDictionary> excludedDocuments = new HashSet<PdfDictionary>();

	public FontCheckerRegistry() {
	}

	public void excludeFont(FontUsage fontUsage) throws PDFException {
		PdfDictionary fontDict = fontUsage.getFontDictionary();
		// A usage without a font dictionary is ignored.
		if (fontDict != null) {
			fontCheckers.remove(fontDict);
			excludedDocuments.add(fontDict);
		}
	}

	public void recordUnicodeText(ElementState g, FontEmbedder.EmbedResult fontfileEmbedder, TextRunContent text, PdfDictionary fontDict) throws PDFException, PreflightException {

		// don't run the font checker on fonts that were excluded
		if(excludedDocuments.contains(fontDict)) {
			return;
		}
		
		PendingEmbed checker = null;
		if (fontCheckers.containsKey(fontDict)) {
			checker = fontCheckers.get(fontDict);
		} else {
			// The checker is built from the current text font and the embed result of the first
			// call only. Later calls for the same dictionary ignore their fontfileEmbedder
			// argument.
			checker = new PendingEmbed(new DocFontResource(g.textState.font, fontDict), fontfileEmbedder);
			fontCheckers.put(fontDict, checker);
		}

		try {
			FontEntry.Entry unicodeChars = new FontEntry(g.textState.font, null, text.getText()).getEntry(text.getText());
			checker.getFontData().addCharacters(unicodeChars.getUnicodes(true));
			// One unreliable run is enough to mark the font as not Unicode-mapped, and nothing
			// here sets the flag back.
			if (!unicodeChars.hasReliableUnicodes()) {
				checker.setUnicodeMapped(false);
			}
		} catch (RuntimeException e) {
			ErrorLogger.logError(new RuntimeException("Error decoding unicode text from font", e));
		}
	}

	/**
	 * Returns null both for fonts never recorded and for excluded fonts.
	 */
	public PendingEmbed getFontChecker(FontUsage fontUsage) throws PDFException {
		PdfDictionary fontDict = fontUsage.getFontDictionary();
		if (!fontCheckers.containsKey(fontDict)) {
			return null;
		}
		return fontCheckers.get(fontDict);
	}

	/**
	 * Both iterators are live views of the map. Recording a new font or excluding one while
	 * iterating makes the next step throw ConcurrentModificationException.
	 */
	public Iterator<PendingEmbed> getCheckers() {
		return fontCheckers.values().iterator();
	}

	public Iterator<Map.Entry<PdfDictionary, PendingEmbed>> getCheckerEntries() {
		return fontCheckers.entrySet().iterator();
	}
}
