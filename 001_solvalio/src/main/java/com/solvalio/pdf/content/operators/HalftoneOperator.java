package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

/**
 * Sets the halftone (the HT entry of an ExtGState); rendering on screen does not use it.
 */
public class HalftoneOperator implements GraphicsStateOperation
{
	private final Halftone halftone;

	/**
	 * @param ht the HT entry: a halftone dictionary or stream, or the name Default
	 */
	public HalftoneOperator(PdfObject ht) throws PDFException
	{
		// Anything that is not a PdfDictionary, the name Default among them, gives null.
		halftone = ht instanceof PdfDictionary ? new Halftone((PdfDictionary) ht) : null;
	}

	private HalftoneOperator(Halftone halftone)
	{
		this.halftone = halftone;
	}

	/** The halftone set, or null for the device's default one. */
	public Halftone getHalftone()
	{
		return halftone;
	}

	public void applyToState(ElementState elementState)
	{
		elementState.halftone = this;
	}

	public void apply(RenderContext g)
	{
	}

	/**
	 * Writes nothing: no content operator sets a halftone directly.
	 */
	public void write(ContentWriter contentWriter)
	{
	}

	public Operation copy()
	{
		// The copy shares the Halftone, whose fields are final.
		return new HalftoneOperator(halftone);
	}

	public String getOperator()
	{
		return "HT";
	}

	/** A halftone's HalftoneType and HalftoneName. */
	public static class Halftone
	{
		private final int type;
		private final String name;

		Halftone(PdfDictionary ht) throws PDFException
		{
			PdfObject t = ht.get("HalftoneType");
			PdfObject n = ht.get("HalftoneName");
			// A missing HalftoneType reads as 0, and a missing HalftoneName as null.
			type = t == null ? 0 : t.intValue();
			name = n == null ? null : n.stringValue();
		}

		public int getType()
		{
			return type;
		}

		public String getName()
		{
			return name;
		}
	}
}
