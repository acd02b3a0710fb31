/*
 * Font subclass that carries four public style flags beside the Font's own style; the constructors
 * do not set them, so callers assign them after construction.
 */
package com.solvalio.pdf.resources.cache;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

public class FlaggedFont extends Font{
	public boolean bold = false;
	public boolean italic = false;
	public boolean underline = false;
	public boolean strikeThrough = false;
	public FlaggedFont(String name, int style, int size) {
		super(name, style, size);
	}
	public FlaggedFont(Map<? extends AttributedCharacterIterator.Attribute, ?> attributes) {
		super(attributes);
	}
	
	/**
	 * Rebuilds the font from a copy of its attributes with a new SIZE and copies the flags across,
	 * so a resized font stays a FlaggedFont with the same flags.
	 */
	@Override
	public Font deriveFont(float size) {
		Map<TextAttribute, Object> oldAttributes = (Map<TextAttribute, Object>)super.getAttributes();
		Map<TextAttribute, Object> ht = new HashMap<TextAttribute, Object>();
		for (TextAttribute attributeName : oldAttributes.keySet()) {
			ht.put(attributeName, oldAttributes.get(attributeName)); 
		}
		ht.put(TextAttribute.SIZE, size);
		FlaggedFont f = new FlaggedFont(ht);
		f.bold = bold;
		f.strikeThrough = strikeThrough;
		f.italic = italic;
		f.underline = underline;
		return f;
	}
}
