package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.rtf.RTFEditorKit;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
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
		// The stream is closed even when parsing fails.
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
		// The width is fixed before asking for the preferred height, so that height reflects
		// wrapping at this width. Short.MAX_VALUE leaves the height unconstrained meanwhile.
		pane.setSize(width, Short.MAX_VALUE);
		pane.setSize(width, pane.getPreferredSize().height);
		int total = pane.getHeight();

		int top = 0;
		// The loop runs at least once, so an empty document still gets one page.
		do {
			int bottom = pageBottom(pane, doc, top, top + height);
			PDFPage page = document.appendNewPage(format.getWidth(), format.getHeight());
			Graphics2D g = page.createGraphics();
			// Shifting by -top maps the pane's y = top to the top of the imageable area.
			g.translate(format.getImageableX(), format.getImageableY() - top);
			// The clip is in pane coordinates, because it comes after the translation.
			g.clipRect(0, top, width, bottom - top);
			Insets margin = pane.getInsets();
			paintLines(g, pane.getUI().getRootView(pane), new Rectangle(margin.left, margin.top, pane.getWidth() - margin.left - margin.right,
					pane.getHeight() - margin.top - margin.bottom), top, bottom);
			g.dispose();
			top = bottom;
		} while (top < total);
	}

	/**
	 * Paints the lines of the view that lie between top and bottom; a line outside, even one
	 * touching the page's edge, is left out of the page's content (the clip would only hide it).
	 */
	private static void paintLines(Graphics g, View view, Rectangle alloc, int top, int bottom) {
		// a column of lines or paragraphs, or the root above them, is entered; anything else painted
		if (view instanceof BoxView ? ((BoxView) view).getAxis() != View.Y_AXIS : view.getViewCount() != 1) {
			view.paint(g, alloc);
			return;
		}
		for (int i = 0; i < view.getViewCount(); i++) {
			Rectangle r = view.getChildAllocation(i, alloc).getBounds();
			if (r.y < bottom && r.y + r.height > top) {
				paintLines(g, view.getView(i), r, top, bottom);
			}
		}
	}

	/**
	 * @return where the page that starts at top ends: at limit, or above it at the top of the first
	 *         line that does not fit whole
	 */
	private static int pageBottom(JTextPane pane, Document doc, int top, int limit) throws BadLocationException {
		int bottom = limit;
		// Model offsets are walked one at a time from the one at top. The first char whose line
		// crosses the limit ends the page at that line's top.
		for (int offset = pane.viewToModel2D(new java.awt.Point(0, top)); offset <= doc.getLength(); offset++) {
			Rectangle2D r = pane.modelToView2D(offset);
			// A position with no layout, or one starting below the limit, ends the search with the
			// page ending at the limit.
			if (r == null || r.getY() >= limit) {
				break;
			}
			// Lines starting above top began on the previous page and cannot set this page's end.
			if (r.getY() >= top && r.getMaxY() > limit) {
				bottom = (int) r.getY();
				break;
			}
		}
		// a line taller than a page is cut
		return bottom > top ? bottom : limit;
	}
}
