/*
 * Rebuilds ToUnicode maps for the font dictionaries given to the constructor. Each visit gathers
 * code-to-Unicode pairs from one font usage into that dictionary's map, ignoring fonts outside the
 * set. execute, run after the visits, turns each map into a stream and stores it under ToUnicode
 * in the dictionary.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.FontEmbedder.CharCodeKey;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.encoding.CodeToUnicodeMap;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.Task;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnicodeCheck extends PreflightCheck implements StructVisitor, Task {
	/**
	 * One map per dictionary, keyed by character code; a code seen again in a later usage
	 * overwrites its earlier string.
	 */
	private Map<PdfDictionary, Map<CharCodeKey, String>> unicodeMaps = new HashMap<PdfDictionary, Map<CharCodeKey, String>>();

	private FontEmbedder resources;
	
	public UnicodeCheck(Set<PdfDictionary> fonts) {
		for (PdfDictionary dict : fonts) {
			unicodeMaps.put(dict, new HashMap<CharCodeKey, String>());
		}
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
	
	@Override
	public void visit(FontUsage fontUsage) throws PreflightException, PDFException {
		// Created once, from the first visited usage's page.
		if (resources == null){
			resources = PdfGraphicsFactory.createFontEmbedder((PDFPage)fontUsage.getContext().getPage());
		}
		
		PdfDictionary dict = fontUsage.getFontDictionary();
		
		if (!unicodeMaps.containsKey(dict)) {
			return;
		}
		
		CodeToUnicodeMap encoding = new CodeToUnicodeMap(fontUsage.getFontEntry().getFont(),
				fontUsage.getFontEntry().getEntry(fontUsage.getFontEntry().getTextRun().codes).getCharCodes(true));
		
		List<byte[]> codes = encoding.getCodes();
		List<String> glyphNames = encoding.getUnicodes();
		
		Map<CharCodeKey, String> uMap = unicodeMaps.get(dict);
		// codes and glyphNames are parallel lists, so entry i of one pairs with entry i of the
		// other.
		for (int i = 0; i < codes.size(); i++) {
			uMap.put(new CharCodeKey(codes.get(i)), glyphNames.get(i));
		}
	}

	@Override
	public String getKind() {
		return "Unicode";
	}

	@Override
	public String getName() {
		return "Font Supports Unicode";
	}

	@Override
	public void execute() throws PreflightException, PDFException {
		// Every seeded dictionary gets a stream, including one never visited, whose map is then
		// empty.
		for (PdfDictionary dict : unicodeMaps.keySet()) {
			Map<CharCodeKey, String> uMap = unicodeMaps.get(dict);
		
			try {
				PdfStream unicodeStream = FontEmbedder.buildToUnicodeStream(uMap);
				
				dict.put("ToUnicode", unicodeStream);
			} catch (IOException e) {
				// An IOException aborts execute, leaving dictionaries later in the iteration
				// without a new ToUnicode.
				throw new PreflightException(e);
			}
		}
	}
}
