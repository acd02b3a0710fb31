package com.solvalio.pdfViewer.pattern;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.ObjectCache;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The patterns of a document, each built once per pattern object and colour. The colour is the
 * one an uncoloured tiling pattern paints in; a pattern resolves names only in its own resources.
 */
public class PatternLoader
{
	private final Map<Integer, ObjectCache> byColor = new HashMap<Integer, ObjectCache>();

	public PatternPaint load(PdfObject pattern, int initBackColor) throws PDFException
	{
		// One cache per colour, because an uncoloured pattern paints differently in each. The same
		// pattern object is reused only within its colour.
		ObjectCache cache = byColor.get(initBackColor);
		if (cache == null)
			byColor.put(initBackColor, cache = new ObjectCache());
		PatternPaint paint = (PatternPaint) cache.get(pattern);
		if (paint == null) {
			PdfObject dict = pattern.resolve();
			// A pattern that does not resolve to a dictionary fails the load and is not cached.
			if (!(dict instanceof PdfDictionary))
				throw new PDFException("Pattern is not a dictionary");
			paint = new PatternPaint((PdfDictionary) dict, null, null, new Color(initBackColor));
			cache.put(pattern, paint);
		}
		return paint;
	}
}
