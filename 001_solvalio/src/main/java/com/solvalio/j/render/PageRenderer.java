package com.solvalio.j.render;

import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.j.model.PageNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.textflow.FontSink;
import com.solvalio.textflow.FontUsage;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the nodes of one page on a PDF page: a content renderer whose sink paints on the page's
 * graphics, setting text in the embedded fonts of the font map (null: none embedded).
 */
public class PageRenderer extends ContentRenderer {
	private final Graphics2D graphics;

	public PageRenderer(PDFPage page, PageNode node, DocumentSource source, Map<String, FontUsage> fonts) throws PDFException {
		// The graphics come from the page here and are disposed of at the end of visitPage.
		this(page.createGraphics(), source, fonts);
	}

	private PageRenderer(Graphics2D graphics, DocumentSource source, Map<String, FontUsage> fonts) {
		// A null font map becomes an empty one, so the sink never gets null.
		super(new FontSink(fonts != null ? fonts : new HashMap<String, FontUsage>(), graphics), source);
		this.graphics = graphics;
	}

	@Override
	public void visitPage(PageNode pageNode) throws PDFException {
		try {
			super.visitPage(pageNode);
		} finally {
			graphics.dispose();
		}
	}
}
