package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Fills a combo box with fonts and selects fonts in it. The mode is a set of flags:
 * {@link #STANDARD_FONTS} lists the 14 standard fonts, {@link #DOCUMENT_FONTS} the fonts of the
 * document (each name once, after the standard fonts).
 */
public class FontChooser {
	public static final int STANDARD_FONTS = 1;
	public static final int DOCUMENT_FONTS = 2;

	private final JComboBox combo;

	private final int mode;
	private final PDFDocument doc;

	public FontChooser(int mode, PDFDocument doc, JComboBox combo) throws PDFException {
		this.combo = combo;
		this.mode = mode;
		this.doc = doc;
		loadFonts();
	}

	/** Fills the combo again with the fonts of the mode (the document's as they are now). */
	public void loadFonts() throws PDFException {
		DefaultComboBoxModel<FontItem> model = new DefaultComboBoxModel<FontItem>();
		// Names already listed. A document font with a standard font's name is left out, and so is
		// a repeated document font name.
		Set<String> names = new HashSet<String>();
		if ((mode & STANDARD_FONTS) != 0) {
			for (String name : FontLookup.getStandardNames()) {
				if (names.add(name))
					model.addElement(new StandardFontItem(FontLookup.getStandardFont(name)));
			}
		}
		if ((mode & DOCUMENT_FONTS) != 0 && doc != null) {
			for (DocFontResource font : ((DocumentResourceManager) doc.getResourceManager()).getFontResources().getFonts()) {
				String name = font.getName();
				// Fonts with an empty name are not listed.
				if (name.length() > 0 && names.add(name))
					model.addElement(new EmbeddedFontItem(name, font.getDictionary()));
			}
		}
		combo.setModel(model);
	}

	public void setSelectedIndex(int index) {
		combo.setSelectedIndex(index);
	}

	/** The entry of a font by its BaseFont name (without subset prefix), or null. */
	public FontEntry findFont(PdfFont font) {
		String name = font == null ? null : font.getBaseName();
		// A subset prefix is six characters and a '+', so "ABCDEF+Helvetica" becomes "Helvetica".
		// Names of seven characters or fewer are kept whole.
		if (name != null && name.length() > 7 && name.charAt(6) == '+')
			name = name.substring(7);
		// A null font gives a null name, which equals no item's name, so the result is null.
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			// The match is exact, unlike FontItem.matches, which ignores case.
			if (item instanceof FontItem && ((FontItem) item).getFontName().equals(name))
				return (FontEntry) item;
		}
		return null;
	}

	/** Selects the font of a name; the selection stays as it was when no font has that name. */
	public void selectFontByName(String name) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			if (item instanceof FontItem && ((FontItem) item).getFontName().equals(name)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
	}

	/** Selects the entry of a font by its BaseFont name (without subset prefix) and returns it (null: none has that name). */
	public FontEntry selectFont(PdfFont font) {
		FontEntry entry = findFont(font);
		if (entry != null)
			combo.setSelectedItem(entry);
		return entry;
	}
}
