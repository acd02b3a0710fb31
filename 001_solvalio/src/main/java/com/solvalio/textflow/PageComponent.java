package com.solvalio.textflow;

import com.solvalio.office.WordConvertOptions;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.word.WordModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Draws a Word document onto new pages of a PDF document: the model is laid out by the
 * {@link LayoutEngine} and each page's text is drawn with the page's graphics.
 */
public class PageComponent {

	public static void render(WordModel model, PDFDocument doc, WordConvertOptions options) throws RenderException {
		for (LayoutEngine.Page page : new LayoutEngine(options).layout(model)) {
			Graphics2D g;
			try {
				PDFPage pdfPage = doc.appendNewPage(model.getPageWidth(), model.getPageHeight());
				g = pdfPage.createGraphics();
			} catch (PDFException e) {
				throw new RenderException("Could not add a page", e); //$NON-NLS-1$
			}
			try {
				for (LayoutEngine.Fragment f : page.fragments) {
					g.setFont(f.font);
					g.setColor(f.color != null ? f.color : Color.BLACK);
					g.drawString(f.text, f.x, f.y);
					if (f.underline) {
						float size = f.font.getSize2D();
						g.setStroke(new BasicStroke(size / 16));
						g.draw(new Line2D.Float(f.x, f.y + size / 8, f.x + f.width, f.y + size / 8));
					}
				}
			} finally {
				g.dispose();
			}
		}
	}
}
