/*
 * Wraps an AWT Font with its name and converts it to and from a StampProperties dictionary of type
 * Font that holds name, size and style. toDictionary writes the wrapped font's float size and
 * style. The two static readers rebuild a Font from such a dictionary, deriving it from the
 * standard PDFGraphics fonts when the name matches one, so fractional sizes survive.
 * fromDictionary builds any other name as a plain Font, while fromDictionaryWithDefault
 * substitutes Helvetica; both return null for a null dictionary.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfProcess.PDFGraphics;
import com.solvalio.settings.StampProperties;

import java.awt.Font;

public class FontDescriptor {
	/**
	 * Taken from the font at construction and returned by toString as the display text.
	 */
	private String fontName;
	private Font font;

	public static final String FONT_TYPE = "Font"; //$NON-NLS-1$
	private static final String FONT_NAME_KEY = "FontName"; //$NON-NLS-1$
	private static final String SIZE_KEY = "Size"; //$NON-NLS-1$
	private static final String STYLE_KEY = "Style"; //$NON-NLS-1$

	public FontDescriptor(Font font) {
		fontName = font.getName();
		this.font = font;
	}

	public String getFontName() {
		return fontName;
	}

	@Override
	public String toString() {
		return fontName;
	}

	public StampProperties toDictionary() {
		StampProperties dict = new StampProperties(FONT_TYPE);
		dict.put(FONT_NAME_KEY, fontName);
		dict.put(SIZE_KEY, font.getSize2D());
		dict.put(STYLE_KEY, font.getStyle());
		return dict;
	}

	public static FontDescriptor fromDictionary(StampProperties dict) {
		if (dict == null)
			return null;
		String fontName = dict.getString(FONT_NAME_KEY);
		float size = (float) dict.getDouble(SIZE_KEY);
		int style = dict.getInt(STYLE_KEY);
		if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.COURIER.getFontName())) {
			return new FontDescriptor(PDFGraphics.COURIER.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.HELVETICA.getFontName())) {
			return new FontDescriptor(PDFGraphics.HELVETICA.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.SYMBOL.getFontName())) {
			return new FontDescriptor(PDFGraphics.SYMBOL.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.TIMESROMAN.getFontName())) {
			return new FontDescriptor(PDFGraphics.TIMESROMAN.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.ZAPFDINGBATS.getFontName())) {
			return new FontDescriptor(PDFGraphics.ZAPFDINGBATS.deriveFont(style, size));
		} else {
			// A non-standard name gets a new Font with the size truncated to an int, so a stored
			// size of 10.5 becomes 10.
			return new FontDescriptor(new Font(fontName, style, (int) size));
		}
	}

	public static FontDescriptor fromDictionaryWithDefault(StampProperties dict) {
		if (dict == null)
			return null;
		String fontName = dict.getString(FONT_NAME_KEY);
		float size = (float) dict.getDouble(SIZE_KEY);
		int style = dict.getInt(STYLE_KEY);
		if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.COURIER.getFontName())) {
			return new FontDescriptor(PDFGraphics.COURIER.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.SYMBOL.getFontName())) {
			return new FontDescriptor(PDFGraphics.SYMBOL.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.TIMESROMAN.getFontName())) {
			return new FontDescriptor(PDFGraphics.TIMESROMAN.deriveFont(style, size));
		} else if (ObjectUtils.objectsEqual((Object) fontName, (Object) PDFGraphics.ZAPFDINGBATS.getFontName())) {
			return new FontDescriptor(PDFGraphics.ZAPFDINGBATS.deriveFont(style, size));
		} else {
			// Helvetica has no branch of its own here: it is the fallback for every unmatched
			// name, including its own.
			return new FontDescriptor(PDFGraphics.HELVETICA.deriveFont(style, size));
		}
	}

	public Font getFont() {
		return font;
	}

	public float getSize() {
		return font.getSize2D();
	}

	public boolean isBold() {
		return font.isBold();
	}

	public boolean isItalic() {
		return font.isItalic();
	}

}
