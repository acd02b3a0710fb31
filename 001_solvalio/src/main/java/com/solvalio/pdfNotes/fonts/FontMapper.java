package com.solvalio.pdfNotes.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.pageview.WidgetFontCombo;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.fonts.FontLookup;

import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;

/**
 * Fills the widget font combo with the fonts a form field can use and maps a field's font name to
 * its entry. Flags: {@link #STANDARD} lists the standard fonts, {@link #FORM} the fonts of the
 * document's form resources (needs the document).
 */
public class FontMapper {

	public static final int STANDARD = 1;
	public static final int FORM = 2;

	private final WidgetFontCombo combo;

	public FontMapper(int flags, PDFDocument doc, WidgetFontCombo combo) throws PDFException {
		this.combo = combo;
		init(flags, doc);
	}

	/** Lists the fonts again for the flags and the document (null for none). */
	public void init(int flags, PDFDocument doc) throws PDFException {
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
		// Form fonts are listed only for an AcroFormImpl. Any other form, or a null document,
		// gives none.
		if ((flags & FORM) != 0 && doc != null && doc.getAcroForm() instanceof AcroFormImpl) {
			AcroFormImpl form = (AcroFormImpl) doc.getAcroForm();
			PdfDictionary dr = form.getDefaultResources();
			PdfObject fonts = dr == null ? null : dr.get("Font");
			// Both the /Font entry and each font in it may be references. Anything that does not
			// resolve to a dictionary is skipped.
			if (fonts != null && fonts.resolve() instanceof PdfDictionary) {
				PdfDictionary fontDict = (PdfDictionary) fonts.resolve();
				for (Enumeration<String> e = fontDict.keys(); e.hasMoreElements();) {
					String key = e.nextElement();
					PdfObject font = fontDict.get(key);
					if (font != null && font.resolve() instanceof PdfDictionary) {
						model.addElement(new DictFontEntry(key, new DocFontResource(form.getResourceManager2(), (PdfDictionary) font.resolve())));
					}
				}
			}
		}
		// Standard fonts come after the form fonts, so find returns a form font first when both
		// match a name.
		if ((flags & STANDARD) != 0) {
			for (String name : FontLookup.getStandardNames()) {
				model.addElement(new NamedFontEntry(FontLookup.getStandardFont(name)));
			}
		}
		// Nothing is selected until select is called.
		model.setSelectedItem(null);
		combo.setModel(model);
	}

	/** Selects the entry of the font name in the combo, or nothing when none matches. */
	public void select(String fontName) {
		// A name no entry matches, or a null name, clears the selection.
		combo.setSelectedItem(find(fontName));
	}

	/**
	 * The entry for a field's font name (resource key or base name); a name no entry has gets a
	 * {@link NameFontEntry}, added to the combo.
	 */
	public FontEntry lookup(String fontName) {
		if (fontName == null) {
			return null;
		}
		FontEntry entry = find(fontName);
		if (entry == null) {
			// An unknown name gets an entry of its own, kept in the combo, so later lookups of
			// that name find it instead of making another.
			entry = new NameFontEntry(fontName);
			combo.addItem(entry);
		}
		return entry;
	}

	private FontEntry find(String fontName) {
		if (fontName == null) {
			return null;
		}
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			if (item instanceof FontEntry && ((FontEntry) item).matches(fontName)) {
				return (FontEntry) item;
			}
		}
		return null;
	}
}
