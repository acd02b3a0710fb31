package com.solvalio.pdf.content;

import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

/**
 * The text parameters of the graphics state (Tc, Tw, Tz, TL, Tf, Tr, Ts) and the text and line
 * matrices of the current text object.
 */
public class TextState
{
	public double charSpacing;
	public double wordSpacing;
	/**
	 * This is a percentage, so 100 means no scaling.
	 */
	public double horizontalScaling = 100;
	public double leading;
	public double fontSize;
	public double rise;
	public int renderMode;
	/** The font "Tf" selected; its size is fontSize. */
	public PdfFont font;
	/** Outlines of the glyphs shown in a clipping render mode (4 to 7) since "BT", in user space; "ET" clips by them. */
	public Path2D textClip;

	private AffineTransform textMatrix = new AffineTransform();
	private AffineTransform lineMatrix = new AffineTransform();

	/**
	 * The live line matrix; callers change it and set it back.
	 */
	public AffineTransform getLineMatrix()
	{
		// Changes made through this reference reach the text matrix only once setLineMatrix is
		// called.
		return lineMatrix;
	}

	/**
	 * Setting the line matrix starts a new line: the text matrix becomes a copy of it.
	 */
	public void setLineMatrix(AffineTransform lineMatrix)
	{
		// The line matrix is kept by reference but the text matrix gets a copy, so text advances
		// do not move the start of the line.
		this.lineMatrix = lineMatrix;
		this.textMatrix = new AffineTransform(lineMatrix);
	}

	public AffineTransform getTextMatrix()
	{
		return textMatrix;
	}

	/**
	 * "T*": moves down by the leading to the start of the next line.
	 */
	public void nextLine()
	{
		// The move is in line-matrix space: a leading of 12 moves the line start 12 units down in
		// text space.
		lineMatrix.translate(0, -leading);
		setLineMatrix(lineMatrix);
	}

	public TextState copy()
	{
		TextState t = new TextState();
		t.charSpacing = charSpacing;
		t.wordSpacing = wordSpacing;
		t.horizontalScaling = horizontalScaling;
		t.leading = leading;
		t.fontSize = fontSize;
		t.rise = rise;
		t.renderMode = renderMode;
		t.font = font;
		// The matrices are copied, so advancing text in a copy never moves the original.
		t.textMatrix = new AffineTransform(textMatrix);
		t.lineMatrix = new AffineTransform(lineMatrix);
		return t;
	}
}
