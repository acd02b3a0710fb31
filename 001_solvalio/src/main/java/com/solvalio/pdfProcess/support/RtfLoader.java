package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lays out an RTF file (with Swing's RTF support) in the imageable area of a page format and
 * draws it onto new pages of a document, breaking pages between lines.
 */
public class RtfLoader {

	private final PDFDocument document;
	private final String rtfFile;
	private final PageFormat format;

	public RtfLoader(PDFDocument document, String rtfFile, PageFormat format) {
		this.document = document;
		this.rtfFile = rtfFile;
		this.format = format;
	}

	public void load() throws IOException, BadLocationException, PDFException {
		RTFEditorKit kit = new RTFEditorKit();
		Document doc = kit.createDefaultDocument();
		InputStream in = new FileInputStream(rtfFile);
		try {
			kit.read(in, doc, 0);
		} finally {
			in.close();
		}

		JTextPane pane = new JTextPane();
		pane.setEditorKit(kit);
		pane.setDocument(doc);
		pane.setOpaque(false);
		int width = (int) format.getImageableWidth();
		int height = (int) format.getImageableHeight();
		pane.setSize(width, Short.MAX_VALUE);
		pane.setSize(width, pane.getPreferredSize().height);
		int total = pane.getHeight();

		int top = 0;
		do {
			int bottom = pageBottom(pane, doc, top, top + height);
			PDFPage page = document.appendNewPage(format.getWidth(), format.getHeight());
			Graphics2D g = page.createGraphics();
			g.translate(format.getImageableX(), format.getImageableY() - top);
			g.clipRect(0, top, width, bottom - top);
			pane.paint(g);
			g.dispose();
			top = bottom;
		} while (top < total);
	}

	/**
	 * @return where the page that starts at top ends: at limit, or above it at the top of the first
	 *         line that does not fit whole
	 */
	private static int pageBottom(JTextPane pane, Document doc, int top, int limit) throws BadLocationException {
		int bottom = limit;
		for (int offset = pane.viewToModel2D(new java.awt.Point(0, top)); offset <= doc.getLength(); offset++) {
			Rectangle2D r = pane.modelToView2D(offset);
			if (r == null || r.getY() >= limit) {
				break;
			}
			if (r.getY() >= top && r.getMaxY() > limit) {
				bottom = (int) r.getY();
				break;
			}
		}
		// a line taller than a page is cut
		return bottom > top ? bottom : limit;
	}
}
