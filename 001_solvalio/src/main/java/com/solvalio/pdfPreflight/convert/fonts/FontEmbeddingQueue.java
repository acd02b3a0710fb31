package com.solvalio.pdfPreflight.convert.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The fonts a conversion embeds once the document has been checked, by font dictionary: the
 * first program found for a font is kept, and the characters of every usage are added to it. A
 * font that could not be embedded for one usage is not embedded for any.
 */
public class FontEmbeddingQueue {
	/**
	 * Insertion order is kept, so entries() lists fonts in the order of their first usage.
	 */
	private final Map<PdfDictionary, PendingEmbed> pending = new LinkedHashMap<PdfDictionary, PendingEmbed>();
	private final Set<PdfDictionary> failed = new HashSet<PdfDictionary>();

	public void add(FontUsage fontUsage, FontEmbedder.EmbedResult result) throws PDFException {
		PdfDictionary dict = fontUsage.getFontDictionary();
		// A failure is final: later usages of the font add nothing, and the font is never queued
		// again.
		if (failed.contains(dict)) {
			return;
		}
		PendingEmbed embed = pending.get(dict);
		// Only the first result for a font is kept; later results contribute only their
		// characters.
		if (embed == null) {
			embed = new PendingEmbed(fontUsage.getFontResource(), result);
			pending.put(dict, embed);
		}
		embed.getFontData().addCharacters(fontUsage.getFontEntry().getEncoding().getEntry(fontUsage.getFontEntry().getTextRun().codes).getUnicodes(true));
	}

	public void recordFailure(FontUsage fontUsage) throws PDFException {
		PdfDictionary dict = fontUsage.getFontDictionary();
		failed.add(dict);
		// Also drops whatever earlier usages queued for this font.
		pending.remove(dict);
	}

	/** The fonts to embed: font dictionary to PendingEmbed. */
	public Iterator<Map.Entry<PdfDictionary, PendingEmbed>> entries() {
		return pending.entrySet().iterator();
	}
}
