package com.solvalio.pdfViewer.colorspace;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

/**
 * Builds PdfFunction objects (types 0, 2, 3 and 4) from function dictionaries and streams.
 */
public class PdfFunctions
{
	/**
	 * An array of one-output functions (as shadings and DeviceN allow) becomes one function with
	 * an output per entry.
	 */
	public static PdfFunction create(PdfObject o) throws PDFException
	{
		// o must not be null.
		o = o.resolve();
		if (o instanceof PdfArray) {
			PdfArray a = (PdfArray) o;
			final PdfFunction[] parts = new PdfFunction[a.size()];
			for (int i = 0; i < parts.length; i++)
				parts[i] = create(a.getResolved(i));
			// The domain comes from the first part; with no Range the outputs are not clipped.
			// Each part contributes its first output only.
			return new PdfFunction(parts[0].domain, null) {
				public float[] evaluate(float[] input)
				{
					float[] out = new float[parts.length];
					for (int i = 0; i < parts.length; i++)
						out[i] = parts[i].evaluate(input)[0];
					return out;
				}
			};
		}
		PdfDictionary d = (PdfDictionary) o;
		int type = d.get("FunctionType").intValue();
		float[] domain = ColorSpaces.floats(d.get("Domain"), new float[]{0, 1});
		float[] range = ColorSpaces.floats(d.get("Range"), null);
		// Types 0 and 4 need Range for their output count; types 2 and 3 do without.
		if (range == null && (type == 0 || type == 4))
			throw new PDFException("Function of type " + type + " without Range");
		switch (type) {
		case 0: {
			float[] sizeF = ColorSpaces.floats(d.get("Size"), null);
			int[] size = new int[sizeF.length];
			float[] encode = new float[2 * size.length];
			for (int i = 0; i < size.length; i++) {
				size[i] = (int) sizeF[i];
				// Default Encode is 0..Size-1 per input: Size 5 gives [0 4].
				encode[2 * i + 1] = size[i] - 1;
			}
			encode = ColorSpaces.floats(d.get("Encode"), encode);
			// Decode defaults to Range.
			float[] decode = ColorSpaces.floats(d.get("Decode"), range);
			return new PdfFunction.Sampled(domain, range, size, d.get("BitsPerSample").intValue(), encode, decode,
					((PdfStream) d).getDecodedData());
		}
		case 2:
			// Defaults C0 [0], C1 [1] and N 1 make a linear one-output ramp.
			return new PdfFunction.Exponential(domain, range, ColorSpaces.floats(d.get("C0"), new float[]{0}),
					ColorSpaces.floats(d.get("C1"), new float[]{1}), ColorSpaces.number(d.get("N"), 1));
		case 3: {
			PdfArray fa = (PdfArray) d.get("Functions");
			PdfFunction[] fns = new PdfFunction[fa.size()];
			for (int i = 0; i < fns.length; i++)
				fns[i] = create(fa.getResolved(i));
			// Empty Bounds leave one sub-function over the whole domain; Encode has no default.
			return new PdfFunction.Stitching(domain, range, fns, ColorSpaces.floats(d.get("Bounds"), new float[0]),
					ColorSpaces.floats(d.get("Encode"), null));
		}
		case 4:
			return new CalculatorFunction(domain, range, ((PdfStream) d).getDecodedData());
		default:
			throw new PDFException("Unsupported function type " + type);
		}
	}
}
