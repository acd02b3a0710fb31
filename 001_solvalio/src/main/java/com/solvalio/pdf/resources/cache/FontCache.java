/*
 * Supplies font dictionaries for text the program writes into a document. Standard fonts are
 * created as non-embedded Type1 dictionaries and cached by name and encoding. Java2D fonts are
 * mapped to a document font, a standard font, or a program embedded from the user's local font
 * files. The embedding itself is done by the manager's font resources, and this class only picks
 * what to embed. getWatermarkImage builds a masked image of the evaluation text.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.LocalFont;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdf.fonts.local.LocalFontRegistry;
import com.solvalio.pdf.resources.IFontResource;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The standard fonts a document has been given for new text: one font dictionary per standard
 * font and encoding, added to the document once.
 */
public class FontCache {
	/**
	 * The manager supplies the document, its font resources and the embedding step.
	 */
	private final DocumentResourceManager manager;
	/**
	 * Keys have the form "name/encoding", for example "Helvetica/WinAnsiEncoding", or
	 * "Helvetica/null" for the built-in encoding.
	 */
	private final Map<String, DocFontResource> fonts = new HashMap<String, DocFontResource>();

	public FontCache(DocumentResourceManager manager) {
		this.manager = manager;
	}

	/** The fonts of the document's resources and those embedded in it, each once. */
	public Collection<IFontResource> getFontResources() {
		// A new list each time, so callers can change it without touching the resources.
		return new ArrayList<IFontResource>(manager.getFontResources().getFonts());
	}

	/**
	 * The standard font of an index (Times-Roman 0 ... Helvetica 4 ... ZapfDingbats 13) in the
	 * style's encoding (the font's built-in one where the style names none). A standard font is
	 * not embedded, so every character of its encoding can be set in it: chars (the characters to
	 * set, or null) do not change the font.
	 */
	public DocFontResource getFont(int index, TextStyle style, Set<Character> chars) throws PDFException {
		// chars is ignored and a style's encoding is passed on unchanged; null style means the
		// built-in encoding.
		return getStandardFont(index, style == null ? null : style.getEncoding());
	}

	/** The standard font of an index in an encoding (null: the font's built-in one). */
	public synchronized DocFontResource getStandardFont(int index, String encoding) throws PDFException {
		// Synchronized because the check-then-create on fonts must not add the same font twice
		// from two threads.
		List<String> names = FontLookup.getStandardNames();
		// An index outside the list of standard names throws instead of returning null.
		if (index < 0 || index >= names.size()) {
			throw new PDFException("No standard font " + index);
		}
		String key = names.get(index) + "/" + encoding;
		DocFontResource font = fonts.get(key);
		// applied redactions drop the objects no page reaches, a font given out before among them
		if (font == null || manager.getDocument().resolve(font.getReference()) == null) {
			// A new dictionary is made when the key is new, or when the cached reference no longer
			// resolves in the document. The new one replaces the old entry.
			PdfDictionary dict = new PdfDictionary();
			dict.put("Type", new PdfName("Font"));
			dict.put("Subtype", new PdfName("Type1"));
			dict.put("BaseFont", new PdfName(names.get(index)));
			if (encoding != null) {
				dict.put("Encoding", new PdfName(encoding));
			}
			// addObject gives the reference that later calls find through the cache.
			font = new DocFontResource(manager, manager.getDocument().addObject(dict));
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * The font dictionary to set text of a Java2D font in: the document font a font of the
	 * document stands for; the standard font of the font's name and style (WinAnsiEncoding for
	 * the text fonts); or, with embed, the font embedded from its file among the user's font
	 * files (fontCache: the fonts embedded before, by name). Null where there is none.
	 */
	public PdfReference getFontReference(Font f, boolean embed, Hashtable<String, PdfReference> fontCache) throws PDFException {
		// A PdfFont with a descriptor reference already stands for a document font, so that
		// reference is used as is.
		if (f instanceof PdfFont && ((PdfFont) f).getDescriptor() != null && ((PdfFont) f).getDescriptor().getReference() != null) {
			return ((PdfFont) f).getDescriptor().getReference();
		}
		// standardName checks three names; for example, a bold Times face gives "Times-Bold".
		String standard = standardName(f);
		if (standard != null) {
			// Symbol and ZapfDingbats get a null encoding, so they keep their built-in ones; text
			// faces use WinAnsiEncoding.
			boolean symbolic = standard.equals("Symbol") || standard.equals("ZapfDingbats");
			return getStandardFont(FontLookup.getStandardNames().indexOf(standard), symbolic ? null : "WinAnsiEncoding").getReference();
		}
		// Without embed, a non-standard font gives null and nothing is written to the document.
		if (!embed) {
			return null;
		}
		for (LocalFont local : LocalFontRegistry.getLocalFonts()) {
			// Only whole font files qualify: a FontFile with a non-negative index is a face of a
			// collection and is skipped.
			if (!(local instanceof FontFile) || ((FontFile) local).getFontIndex() >= 0) {
				// A face of a collection has no program of its own to embed
				continue;
			}
			Font face = ((FontFile) local).getFont();
			// The local face must have exactly the same PostScript name as the font.
			if (face == null || !face.getPSName().equals(f.getPSName())) {
				continue;
			}
			String path = local.getFilePath().toLowerCase();
			// .pfb and .pfa are read as Type 1 and anything else as TrueType.
			int type = path.endsWith(".pfb") || path.endsWith(".pfa") ? Font.TYPE1_FONT : Font.TRUETYPE_FONT;
			try (InputStream in = new FileInputStream(local.getFilePath())) {
				Font embedded = manager.getFontResources().embedFont(in, type, fontCache);
				// The first matching file wins; fontCache lets embedFont reuse a font of the same
				// name that was embedded earlier.
				return ((PdfFont) embedded).getDescriptor().getReference();
			} catch (IOException | FontFormatException e) {
				throw new PDFException("Font " + local.getFilePath() + " cannot be embedded", e);
			}
		}
		return null;
	}

	/**
	 * A font of the user's font files embedded into the document: the face whose name, PostScript
	 * name or family is the font name (with index, the face of that index in its file), with the
	 * glyphs of chars or, where chars is null, of the style's character subset (null: all).
	 */
	public DocFontResource getEmbeddedFont(String fontName, int index, TextStyle style, Set<Character> chars) throws PDFException {
		// Explicit chars override the style's subset; when both are null, the whole program is
		// embedded.
		Set<Character> subset = chars != null ? chars : style == null ? null : style.getCharacterSubset();
		for (LocalFont local : LocalFontRegistry.getLocalFonts()) {
			// A negative index accepts any face; otherwise only the face with that index in its
			// file matches.
			if (!(local instanceof FontFile) || index >= 0 && ((FontFile) local).getFontIndex() != index) {
				continue;
			}
			Font face = ((FontFile) local).getFont();
			// The name match ignores case and tries the face name, the PostScript name and the
			// family, so "arial" matches a face of family Arial.
			if (face == null || !(fontName.equalsIgnoreCase(face.getFontName()) || fontName.equalsIgnoreCase(face.getPSName())
					|| fontName.equalsIgnoreCase(face.getFamily()))) {
				continue;
			}
			// The subset tag comes from the same characters that are embedded, so equal sets give
			// equal tags.
			TextStyle tagged = new TextStyle(subset == null ? null : FontEmbedder.subsetName(subset));
			try {
				return manager.getFontResources().embedFileFont(local.getFilePath(), ((FontFile) local).getFontIndex(), tagged, subset);
			} catch (IOException | FontFormatException e) {
				throw new PDFException("Font " + local.getFilePath() + " cannot be embedded", e);
			}
		}
		// Unlike getFontReference, a missing file throws here rather than returning null.
		throw new PDFException("No font file for " + fontName);
	}

	/** The standard font of a Java2D font's name (PostScript name, face name or family) and style, or null. */
	private static String standardName(Font f) {
		// The PostScript name is tried first, then the logical name, then the family; the first
		// hit decides.
		StandardFont sf = FontLookup.findStandardFont(f.getPSName());
		if (sf == null) {
			sf = FontLookup.findStandardFont(f.getName());
		}
		if (sf == null) {
			sf = FontLookup.findStandardFont(f.getFamily());
		}
		if (sf == null) {
			return null;
		}
		String family = sf.getFamily();
		// The symbolic families have no style variants.
		if (family.equals("Symbol") || family.equals("ZapfDingbats")) {
			return family;
		}
		// Bold or italic from either the Java font or the matched standard font counts; for
		// example, a plain Helvetica Font with italic set gives "Helvetica-Oblique".
		boolean bold = f.isBold() || sf.isBold(), italic = f.isItalic() || sf.isItalic();
		// Times uses Roman/Italic names, while the other families use no suffix or Oblique.
		if (family.equals("Times")) {
			return bold && italic ? "Times-BoldItalic" : bold ? "Times-Bold" : italic ? "Times-Italic" : "Times-Roman";
		}
		return family + (bold && italic ? "-BoldOblique" : bold ? "-Bold" : italic ? "-Oblique" : "");
	}

	/**
	 * The demo-mode stamp of a page that gets OCR text: the evaluation text of the pages, in the
	 * colour of the page watermark, as an image at 144 dpi whose soft mask (added to the store)
	 * leaves all but the letters transparent.
	 */
	public com.solvalio.pdf.util.TextFieldContext getWatermarkImage(com.solvalio.pdf.store.ObjectStore store) throws PDFException {
		String text = com.solvalio.pdfViewer.page.BasePage.getEvaluationText();
		// The text is measured and drawn with the same font, so the bitmaps fit the string.
		Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 24);
		java.awt.geom.Rectangle2D bounds = font.getStringBounds(text, new java.awt.font.FontRenderContext(null, true, true));
		// Adding 8 to the measured size leaves a 4-pixel margin on each side, matching the drawing
		// origin of 4.
		int w = (int) Math.ceil(bounds.getWidth()) + 8;
		int h = (int) Math.ceil(bounds.getHeight()) + 8;
		// The grey mask starts black. The text is drawn in white, so only the letters are opaque
		// in the soft mask.
		java.awt.image.BufferedImage mask = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
		java.awt.Graphics2D g = mask.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(java.awt.Color.WHITE);
		g.setFont(font);
		// bounds.getY() is negative (the ascent), so this baseline puts the top of the text at the
		// 4-pixel margin.
		g.drawString(text, 4, (float) (4 - bounds.getY()));
		g.dispose();
		// The colour image is one solid fill; the letter shapes come only from the mask.
		java.awt.image.BufferedImage color = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		g = color.createGraphics();
		g.setColor(new java.awt.Color(0.61f, 0.73f, 0.85f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		try {
			com.solvalio.pdf.util.TextFieldContext image = new com.solvalio.pdf.util.TextFieldContext(color, 144, 144, 4, 0f);
			// The mask is stored as its own object and linked from the colour image's SMask entry.
			image.put("SMask", store.addObject(new com.solvalio.pdf.util.TextFieldContext(mask, 144, 144, 4, 0f)));
			return image;
		} catch (IOException e) {
			throw new PDFException("The watermark image cannot be made", e);
		}
	}
}
