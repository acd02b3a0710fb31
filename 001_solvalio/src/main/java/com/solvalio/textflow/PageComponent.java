package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.word.WordModel;

/**
 * Draws a Word document onto new pages of a PDF document: the model is laid out section by
 * section through {@link PageLayout}, then each placed page is painted on its PDF page.
 */
public class PageComponent {

	public static void render(WordModel model, PDFDocument doc, WordConvertOptions options) throws RenderException {
		try {
			for (PlacedPage page : new PageLayout(model, doc).layout().getPages()) {
				page.paint();
			}
		} catch (RenderException e) {
			throw e;
		} catch (OfficeException e) {
			throw new RenderException(e.getMessage(), e);
		}
	}
}
