package com.solvalio.textflow;

import com.solvalio.document.DocumentResources;
import com.solvalio.office.OfficeConvertOptions;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.fonts.local.FontFile;
import com.solvalio.pdf.LocalFont;
import com.solvalio.pdf.fonts.local.LocalFontRegistry;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.PdfFont;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.word.WordModel;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.util.Map;

/**
 * Draws a Word document onto new pages of a PDF document: the model is laid out section by
 * section through {@link PageLayout}, then each placed page is painted on its PDF page.
 */
public class PageComponent {

	public static void render(WordModel model, PDFDocument doc, WordConvertOptions options) throws RenderException {
		try {
			// The whole document is laid out before any page is painted.
			for (PlacedPage page : new PageLayout(model, doc).layout().getPages()) {
				page.paint();
			}
		} catch (RenderException e) {
			// RenderException goes out unchanged. Other OfficeExceptions are wrapped in one with
			// the same message.
			throw e;
		} catch (OfficeException e) {
			throw new RenderException(e.getMessage(), e);
		}
	}

	/**
	 * Embeds the fonts text is set in (each with the characters it sets only) where a font file of
	 * the user's fonts has the face: the fonts drawn as standard PDF fonts and faces with no file
	 * are left to the page's own font handling. Each embedded font is noted in its usage.
	 */
	public static void embedFonts(Map<String, FontUsage> fonts, FontEmbedder embedder, DocumentResources context,
			OfficeConvertOptions options) throws PDFException {
		for (FontUsage usage : fonts.values()) {
			Font font = usage.getFont();
			// Skips fonts already embedded, fonts that set no characters, and fonts drawn as
			// standard PDF fonts, matched by PostScript name or by name.
			if (usage.getEmbedded() != null || usage.getChars().isEmpty() || FontLookup.findStandardFont(font.getPSName()) != null
					|| FontLookup.findStandardFont(font.getName()) != null) {
				continue;
			}
			for (LocalFont local : LocalFontRegistry.getLocalFonts()) {
				// Only FontFile entries carry a face to compare with.
				Font face = local instanceof FontFile ? ((FontFile) local).getFont() : null;
				// Matched by font name. The first matching file is used, and the break below stops
				// the search.
				if (face == null || !face.getFontName().equals(font.getFontName())) {
					continue;
				}
				// The subset is named from the characters used.
				TextStyle style = new TextStyle(FontEmbedder.subsetName(usage.getChars()));
				try {
					DocFontResource resource = embedder.embedFileFont(local.getFilePath(), ((FontFile) local).getFontIndex(), style,
							usage.getChars());
					usage.setEmbedded(PdfFont.fromFont(resource, font));
				} catch (IOException | FontFormatException e) {
					// One failure ends embedding for all fonts. Fonts embedded before it stay
					// embedded.
					throw new PDFException("Font " + local.getFilePath() + " cannot be embedded", e); //$NON-NLS-1$
				}
				break;
			}
		}
	}
}
