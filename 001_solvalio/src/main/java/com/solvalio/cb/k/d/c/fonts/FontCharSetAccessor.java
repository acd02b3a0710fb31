/*
 * Reads, writes and removes the CharSet string in the FontDescriptor of one font dictionary, and
 * supplies a key that identifies the font by its descriptor. The CharSet is kept as glyph names,
 * each preceded by a slash.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;

import java.util.HashSet;
import java.util.Set;

public class FontCharSetAccessor implements FontKeySource {
    private PdfDictionary fontDict;

    public FontCharSetAccessor(PdfDictionary fontDict) {
	this.fontDict = fontDict;
    }

    /**
     * Splits the CharSet on slashes and drops empty pieces, so "/A/B" gives {A, B}; returns null
     * when there is no descriptor dictionary or the CharSet is not a string.
     */
    public Set<String> getCharSet() throws PDFException {
	PdfObject descriptor = fontDict.getValue("FontDescriptor");
	if (descriptor instanceof PdfDictionary) {
	    PdfObject charSet = ((PdfDictionary) descriptor).getValue("CharSet");
	    if (charSet instanceof PdfString) {
		Set<String> charSetSet = new HashSet<String>();
		for (String glyph : ((PdfString) charSet).getText().split("/")) {
		    if (glyph.length() > 0) {
			charSetSet.add(glyph);
		    }
		}
		return charSetSet;
	    }
	}
	return null;
    }

    public void setCharSet(Set<String> srcCharSet) throws PDFException {
	PdfObject descriptor = fontDict.getValue("FontDescriptor");
	PdfDictionary destDescriptor = null;
	// A missing or non-dictionary descriptor is replaced by a new empty dictionary stored in the
	// font dictionary.
	if ((descriptor instanceof PdfDictionary)) {
	    destDescriptor = (PdfDictionary) descriptor;
	} else {
	    destDescriptor = new PdfDictionary();
	    fontDict.put("FontDescriptor", destDescriptor);
	}
	// Each glyph is written as a slash plus its name in the set's iteration order, so {A, B} may
	// give "/A/B" and an empty set gives an empty string.
	StringBuilder charSetBuilder = new StringBuilder();
	for (String glyph : srcCharSet) {
	    charSetBuilder.append('/');
	    charSetBuilder.append(glyph);
	}

	destDescriptor.set("CharSet", new PdfString(charSetBuilder.toString()));
    }

    public void removeCharSet() throws PDFException {
	PdfObject descriptor = fontDict.getValue("FontDescriptor");
	if ((descriptor instanceof PdfDictionary)) {
	    ((PdfDictionary) descriptor).remove("CharSet");
	}
    }

    /**
     * The font dictionary may not have a font descriptor, so the key looks up
     * the descriptor each time it is hashed and falls back to the font dictionary.
     */
    @Override
    public FontKey createKey() {
	return new DescriptorKey();
    }
    
    
    private class DescriptorKey implements FontKey {
	@Override
	public int hashCode() {
	    try {
		PdfObject descriptor = fontDict.getValue("FontDescriptor");
		if (descriptor instanceof PdfDictionary) {
		    return descriptor.hashCode();
		} else {
		    return fontDict.hashCode();
		}
	    } catch (PDFException e) {
		ErrorLogger.error( new RuntimeException("unexpected error: " + e.getMessage(), e));
		return fontDict.hashCode();
	    }
	}
	
	@Override
	public boolean equals(Object other) {
	    // Keys are equal when their hash codes match, so keys of two font dictionaries sharing one
	    // descriptor compare equal.
	    if (!(other instanceof DescriptorKey)) {
		return false;
	    } else if (hashCode() == other.hashCode()) {
		return true;
	    } else {
		return false;
	    }
	}
    }
}
