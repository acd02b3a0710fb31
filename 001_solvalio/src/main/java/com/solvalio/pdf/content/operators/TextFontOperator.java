package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdfViewer.fonts.PdfFont;

/**
 * Selects the font and size of the text state ("Tf").
 */
public class TextFontOperator implements TextOperation
{
	protected String fontName;
	protected PdfFont font;
	protected double size;

	/**
	 * @param fontName the name of the font in the Font resources
	 * @param font the font the resource stands for, or null where it could not be loaded
	 */
	public TextFontOperator(String fontName, PdfFont font, double size)
	{
		this.fontName = fontName;
		// A null font is set as is; text shown with it then paints nothing and does not move.
		this.font = font;
		this.size = size;
	}

	/**
	 * A font the program chose (an appearance's font), named in the resources by its font name.
	 */
	public TextFontOperator(PdfFont font, double size)
	{
		// font must be non-null. The resources must hold it under its font name for the written
		// "Tf" to find it.
		this(font.getFontName(), font, size);
	}

	public void apply(RenderContext g)
	{
		g.getGraphicsState().textState.font = font;
		g.getGraphicsState().textState.fontSize = size;
	}

	public void applyToState(ElementState elementState)
	{
		elementState.textState.font = font;
		elementState.textState.fontSize = size;
	}

	public PdfFont getFont()
	{
		return font;
	}

	public String getFontName()
	{
		return fontName;
	}

	public double getSize()
	{
		return size;
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeName(PdfNumber.format(size) + " Tf", new PdfName(fontName));
	}

	public Operation copy()
	{
		// The copy shares the font.
		return new TextFontOperator(fontName, font, size);
	}

	public String getOperator()
	{
		return "Tf";
	}

	/**
	 * Does nothing: a font size keeps its sign.
	 */
	public void negate()
	{
	}
}
