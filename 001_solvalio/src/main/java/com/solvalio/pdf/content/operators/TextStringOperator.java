package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.nio.charset.StandardCharsets;

/**
 * Text that the program adds to a page (a message, a watermark): a string drawn with a font at
 * its size from a point, in a colour and render mode, aligned at the point and turned by an
 * angle.
 */
public class TextStringOperator implements TextOperator
{
	private static final BasicStroke OUTLINE = new BasicStroke(1);
	protected String text;
	protected double x, y;
	protected PdfFont font;
	protected PdfColor color;
	protected int renderMode;
	/** 0 starts the text at the point, 1 centres it there, 2 ends it there. */
	protected int alignment;
	/** Degrees, clockwise as seen on the page. */
	protected double angle;

	public TextStringOperator(String text, double x, double y, PdfFont font, PdfColor color, int renderMode)
	{
		this.text = text;
		this.x = x;
		this.y = y;
		this.font = font;
		this.color = color;
		this.renderMode = renderMode;
	}

	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public void setAngle(double angle)
	{
		this.angle = angle;
	}

	/** The codes of the text in the font: the code that stands for each character, or the character itself. */
	private char[] codes()
	{
		char[] codes = text.toCharArray();
		for (int i = 0; i < codes.length; i++) {
			for (int code = 0; code < 256; code++) {
				if (font.getUnicode(code).equals(String.valueOf(codes[i]))) {
					codes[i] = (char) code;
					break;
				}
			}
		}
		return codes;
	}

	/** From the text's own space (origin at the start of its baseline) to user space. */
	private AffineTransform placement(char[] codes)
	{
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		at.rotate(Math.toRadians(-angle));
		at.translate(-font.measureWidth(codes, new com.solvalio.pdf.content.TextState()) * alignment / 2, 0);
		return at;
	}

	public void apply(RenderContext g)
	{
		char[] codes = codes();
		g.saveState();
		try {
			g.getGraphicsState().setFillColor(color);
			g.getGraphicsState().setStrokeColor(color);
			g.getGraphicsState().textState.renderMode = renderMode;
			font.drawGlyphs(codes, g, OUTLINE, placement(codes));
		} finally {
			g.restoreState();
		}
	}

	/**
	 * Writes the text as a text object; the font is named by its font name, which the resources
	 * of the content must give.
	 */
	public void write(ContentWriter contentWriter)
	{
		char[] codes = codes();
		byte[] bytes = new byte[codes.length];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) codes[i];
		double[] m = new double[6];
		placement(codes).getMatrix(m);
		Color c = color.getColor();
		float[] rgb = c.getRGBColorComponents(null);
		contentWriter.writeSave();
		contentWriter.writeNumbers("rg", new double[] { rgb[0], rgb[1], rgb[2] });
		contentWriter.writeNumbers("RG", new double[] { rgb[0], rgb[1], rgb[2] });
		contentWriter.writeOperator("BT");
		new TextFontOperator(font.getFontName(), font, font.getSize()).write(contentWriter);
		contentWriter.writeInteger("Tr", renderMode);
		contentWriter.writeNumbers("Tm", m);
		String encoded = new String(PdfString.encode(bytes, true, false), StandardCharsets.ISO_8859_1);
		contentWriter.writeRaw(("(" + encoded + ") Tj").getBytes(StandardCharsets.ISO_8859_1));
		contentWriter.writeOperator("ET");
		contentWriter.writeRestore();
	}

	public Operation copy()
	{
		TextStringOperator t = new TextStringOperator(text, x, y, font, color, renderMode);
		t.alignment = alignment;
		t.angle = angle;
		return t;
	}

	public String getOperator()
	{
		return "Tj";
	}
}
