package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;

/**
 * What a Type0 font and its descendant CIDFont say: the CMap, the character collection, the
 * descriptor, the widths and the maps to Unicode.
 */
public class CidFontInfo {
	/**
	 * The Type0 font's reference; null where the font is no indirect object, so its Encoding
	 * cannot be read.
	 */
	public PdfReference reference;
	public PdfDictionary descendantFont;
	public boolean trueType;
	public String registry;
	public String ordering;
	public String cmapRegistry;
	public String cmapOrdering;
	public ToUnicodeMap toUnicode;
	public ToUnicodeMap cidToUnicode;
	/**
	 * null where the Encoding was not read; codes then split as Identity-H.
	 */
	public CMap cmap;
	public String baseFont;
	public FontDescriptor fontDescriptor;
	/**
	 * null gives every glyph a width of 1000.
	 */
	public CidWidths widths;
}
