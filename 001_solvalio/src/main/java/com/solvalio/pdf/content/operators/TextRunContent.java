/*
 * Describes a run of text content. It exposes the run's characters, glyph widths, bounds and
 * layout against a render context, a filter-based visibility test, conversion into a list of
 * operations, and a reset. copy narrows its return type to TextRunContent.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdfViewer.text.TextBounds;
import com.solvalio.pdfViewer.text.TextFilter;
import com.solvalio.pdfViewer.text.layout.TextLayout;

import java.util.List;

public interface TextRunContent extends ContentElement
{
	public boolean isVisible(TextFilter filter);

	public void applyState(RenderContext enclosed);

	public TextBounds getBounds(RenderContext gshapes);

	public void setText (char[] theNewText);
	
	
	public char[] getText();
	
	
	public double[] getGlyphWidths(RenderContext g);
	
	public List <Operation> toOperations(RenderContext g);
	
	public void reset();

	/**
	 * Of the members declared here, layout is the only one that throws PDFException.
	 */
	public TextLayout layout(RenderContext gshapes) throws PDFException;
	
	public TextRunContent copy();
	
}
