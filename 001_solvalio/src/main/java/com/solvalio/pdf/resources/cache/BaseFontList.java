package com.solvalio.pdf.resources.cache;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A named list of faces (the standard fonts, the local fonts, the fonts of a document) in which a
 * face for a font name, a style and a set of characters is looked for.
 */
public abstract class BaseFontList {
	protected String name;
	protected String dictKey;
	protected List<FontReference> fonts = new LinkedList<FontReference>();

	public String getName() {
		return name;
	}

	/** The families of the list's faces. */
	public String getDescription() {
		// A linked set keeps each family once, in the order the faces were added; an empty list
		// gives "".
		Set<String> families = new LinkedHashSet<String>();
		for (FontReference f : fonts) {
			families.add(f.getFamily());
		}
		return String.join(", ", families);
	}

	/**
	 * This is the live list, so changes made through it change the list's own faces.
	 */
	public List<FontReference> getFonts() {
		return fonts;
	}

	public void dispose() {
		for (FontReference f : fonts) {
			f.dispose();
		}
	}

	/**
	 * The first face of the given style that covers the characters (null: any) and, when strict,
	 * whose name or family is the font name (case ignored); null if none.
	 */
	public FontReference findFace(String fontName, boolean bold, boolean italic, Set<Character> chars, boolean strict) {
		return findFont(fontName, bold, italic, chars, strict);
	}

	/** The search of {@link #findFace}; a list whose faces change refreshes them first. */
	public FontReference findFont(String fontName, boolean bold, boolean italic, Set<Character> chars, boolean strict) {
		// Faces are tried in list order, and the first match wins.
		for (FontReference f : fonts) {
			// When strict, a null font name matches no face; when not strict, the name is not
			// looked at.
			if (strict && !(fontName != null && (fontName.equalsIgnoreCase(f.getName()) || fontName.equalsIgnoreCase(f.getFamily())))) {
				continue;
			}
			// The style must match exactly, so a bold face is not returned for a regular request.
			if (f.isBold() != bold || f.isItalic() != italic) {
				continue;
			}
			// Coverage is checked only when chars is given; a null set accepts any face.
			if (chars != null && !f.getCoverage().containsAll(chars)) {
				continue;
			}
			return f;
		}
		return null;
	}

	/** The faces that cover all the characters. */
	public List<FontReference> getFacesFor(Set<Character> chars) {
		List<FontReference> faces = new ArrayList<FontReference>();
		for (FontReference f : fonts) {
			// An empty set is covered by every face, so every face is returned.
			if (f.getCoverage().containsAll(chars)) {
				faces.add(f);
			}
		}
		return faces;
	}

	/** The faces that cover the character. */
	public List<FontReference> getFacesFor(Character c) {
		List<FontReference> faces = new ArrayList<FontReference>();
		for (FontReference f : fonts) {
			if (f.getCoverage().contains(c)) {
				faces.add(f);
			}
		}
		return faces;
	}
}
