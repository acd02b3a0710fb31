/*
 * Helpers for form resources. writeStringArray emits a PDF array of literal strings. resolveFont
 * maps a default-appearance font name to a PdfFont of the given size by trying, in order: a
 * standard font, a usable document font that has a program and a matching base name, a document
 * font found under WinAnsiEncoding, and finally Helvetica.
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.io.IOException;
import java.util.Vector;

public class FormResourceUtil {
	/**
	 * For two strings the output is "[", then each encoded string in parentheses on its own line,
	 * then "]", each followed by a newline.
	 */
	public static void writeStringArray(Vector<String> strArr, PdfWriter tempWriter) throws IOException {
		tempWriter.writeString("[\n"); //$NON-NLS-1$
		for (int i = 0; i < strArr.size(); i++) { 
			tempWriter.writeString("("); //$NON-NLS-1$
			PdfString pdfStr = new PdfString(strArr.get(i));
			tempWriter.write(PdfString.encode(pdfStr.toBytes(), false, false));
			tempWriter.writeString(")\n"); //$NON-NLS-1$
		}

		tempWriter.writeString("]\n"); //$NON-NLS-1$
	}

	public static PdfFont resolveFont(AcroFormImpl acroForm, String daFont, float fSize) {
		StandardFont sf = null;
		if (!ObjectUtils.isEmpty((Object) daFont)) {
			// find the standard font by name
			sf = FontLookup.findStandardFont(daFont);
			// Document fonts are searched only when the name is not a standard font.
			if (sf == null) {
				// see if a font defined in the document matches the name
				try  {
					PdfFont font = findFontByName(acroForm, daFont, fSize);
					if (font != null)
						return font;
				} catch (PDFException e) {
					e.printStackTrace();
				}

				try {
					PdfFont font = findFontByEncoding(acroForm, daFont, fSize);
					if (font != null)
						return font;
				} catch (PDFException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		// font name not found
		//get Helvetica otherwise
		if (sf == null)
			sf = FontLookup.findStandardFont("Helvetica"); //$NON-NLS-1$
		
		// Once a standard font is chosen, its dictionary is fetched or created in the form, and a
		// font of the requested size is taken from the glyph cache; any PDFException falls back to
		// the default font.
		try {
			PdfDictionary fontDict = acroForm.getOrCreateFont(sf, true);
			return ((DocumentResourceManager)((ViewerGraphicsContext) acroForm.getDocument()).getResourceManager()).getGlyphCache().getFont(fontDict, fSize, null);
		} catch (PDFException ee) {
			return PdfFontFactory.getDefaultFont();
		}
	}

	private static PdfFont findFontByEncoding(AcroFormImpl acroForm, String daFont, float fSize) throws PDFException {
		// Returns null when no font resource matches the name together with WinAnsiEncoding.
		DocFontResource dfr = acroForm.getResourceManager2().getFontResources().find(daFont, "WinAnsiEncoding"); //$NON-NLS-1$
		if (dfr != null)
			return dfr.getFont().withSize(fSize);
		return null;
	}

	private static PdfFont findFontByName(AcroFormImpl acroForm, String daFont, float fSize) throws PDFException {
		for (DocFontResource f : acroForm.getResourceManager2().getFontResources().all())
			if (f.getProgram() != null) {
				PdfFont glc = f.getFont();
				// Fonts without a program or marked unusable are skipped, and the first exact
				// base-name match wins.
				if (!glc.isUnusable() && ObjectUtils.isSameString(daFont, glc.getBaseName()))
					return glc.withSize(fSize);
			}
		
		return null;
	}

}
