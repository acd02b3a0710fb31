package com.solvalio.pdf.geometry;

import java.awt.geom.AffineTransform;

/**
 * The transform from an image's pixel space to device space, handed to the image filters that
 * paint the image.
 */
public class PdfAffineTransform extends AffineTransform
{
	public PdfAffineTransform(AffineTransform transform)
	{
		// Starts as a copy of the given matrix.
		super(transform);
	}
}
