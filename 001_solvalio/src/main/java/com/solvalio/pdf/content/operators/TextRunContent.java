package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.ShapeGraphics;
import com.solvalio.pdfViewer.text.TextBounds;
import com.solvalio.pdfViewer.text.TextFilter;
import com.solvalio.pdfViewer.text.layout.TextLayout;

import java.util.List;

/**
 * Text content that can be measured, laid out and rebuilt as operations. copy returns a
 * TextRunContent rather than an Operation.
 */
public interface TextRunContent extends ContentElement
{
	public boolean isVisible(TextFilter filter);

	public void applyState(ShapeGraphics enclosed);

	public TextBounds getBounds(ShapeGraphics gshapes);

	public void setText (char[] theNewText);
	
	
	public char[] getText();
	
	
	public double[] getGlyphWidths(ShapeGraphics g);
	
	public List <Operation> toOperations(ShapeGraphics g);
	
	public void reset();

	public TextLayout layout(ShapeGraphics gshapes) throws PDFException;
	
	public TextRunContent copy();
	
}
