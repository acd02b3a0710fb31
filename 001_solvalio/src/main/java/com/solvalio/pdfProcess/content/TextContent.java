package com.solvalio.pdfProcess.content;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdfProcess.PDFPage;

import java.util.Vector;

/**
 * The text of a page as extracted when the object is made: the whole text and the position of
 * each line.
 */
public class TextContent {

	private final String text;
	private final Vector<TextPosition> lines;

	public TextContent(PDFPage page) throws PDFException {
		TextModel model = page.getTextModel();
		// Read once here, so later changes to the page are not reflected.
		text = model.getText();
		lines = model.getTextPositions(page.getPageIndex());
	}

	public String getText() {
		return text;
	}

	/** One position for each line of the page. */
	public Vector<TextPosition> getLines() {
		return lines;
	}
}
