package com.solvalio.pdfViewer.colorspace;

/**
 * Pattern: colours come from a pattern resource; an uncoloured pattern takes its colour in the
 * underlying space.
 */
public class PatternColorSpace extends PdfColorSpace
{
	private final PdfColorSpace underlying;

	public PatternColorSpace(PdfColorSpace underlying)
	{
		this.underlying = underlying;
	}

	/** The space of an uncoloured pattern's colour; null for a coloured pattern. */
	public PdfColorSpace getUnderlying()
	{
		return underlying;
	}

	public int getNumComponents()
	{
		// A coloured pattern takes no components.
		return underlying == null ? 0 : underlying.getNumComponents();
	}

	public String getName()
	{
		return "Pattern";
	}

	/**
	 * The components of an uncoloured pattern in the underlying space; black otherwise.
	 */
	public float[] toRgb(float[] c)
	{
		// Too few components give black instead of reading past the array.
		if (underlying == null || c.length < underlying.getNumComponents())
			return new float[]{0, 0, 0};
		return underlying.toRgb(c);
	}
}
