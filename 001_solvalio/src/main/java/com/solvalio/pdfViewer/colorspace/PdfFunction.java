package com.solvalio.pdfViewer.colorspace;

/**
 * A PDF function, as tint transforms and shadings use it: sampled, exponential and stitching
 * here, the calculator in CalculatorFunction.
 */
public abstract class PdfFunction
{
	protected final float[] domain;
	protected final float[] range;

	protected PdfFunction(float[] domain, float[] range)
	{
		this.domain = domain;
		this.range = range;
	}

	public abstract float[] evaluate(float[] input);

	protected float clipInput(float v, int i)
	{
		// Domain holds a min/max pair per input, so input i uses entries 2i and 2i + 1.
		return Math.max(domain[2 * i], Math.min(domain[2 * i + 1], v));
	}

	protected float[] clipOutput(float[] out)
	{
		// Without Range outputs stay unclipped; outputs beyond the Range pairs also stay as they
		// are.
		if (range != null)
			for (int i = 0; i < out.length && 2 * i + 1 < range.length; i++)
				out[i] = Math.max(range[2 * i], Math.min(range[2 * i + 1], out[i]));
		return out;
	}

	static float interpolate(float x, float xmin, float xmax, float ymin, float ymax)
	{
		// Equal xmin and xmax give ymin, not a division by zero. Example: 0.25 in 0..1 onto 10..20
		// gives 12.5.
		return xmax == xmin ? ymin : ymin + (x - xmin) * (ymax - ymin) / (xmax - xmin);
	}

	/**
	 * Type 2: C0 + x^N * (C1 - C0).
	 */
	public static class Exponential extends PdfFunction
	{
		private final float[] c0, c1;
		private final float n;

		public Exponential(float[] domain, float[] range, float[] c0, float[] c1, float n)
		{
			super(domain, range);
			this.c0 = c0;
			this.c1 = c1;
			this.n = n;
		}

		public float[] evaluate(float[] input)
		{
			// Example: N 2 and x 0.5 give 0.25, so C0 0 and C1 1 yield 0.25.
			double xn = Math.pow(clipInput(input[0], 0), n);
			// The output count follows C0; C1 needs at least as many entries.
			float[] out = new float[c0.length];
			for (int i = 0; i < out.length; i++)
				out[i] = (float) (c0[i] + xn * (c1[i] - c0[i]));
			return clipOutput(out);
		}
	}

	/**
	 * Type 3: one input split by Bounds among sub-functions, each with its Encode pair.
	 */
	public static class Stitching extends PdfFunction
	{
		private final PdfFunction[] functions;
		private final float[] bounds, encode;

		public Stitching(float[] domain, float[] range, PdfFunction[] functions, float[] bounds, float[] encode)
		{
			super(domain, range);
			this.functions = functions;
			this.bounds = bounds;
			this.encode = encode;
		}

		public float[] evaluate(float[] input)
		{
			float x = clipInput(input[0], 0);
			int k = 0;
			// x equal to a bound goes to the next sub-function: with Bounds [0.5], x 0.5 picks
			// function 1.
			while (k < bounds.length && x >= bounds[k])
				k++;
			float low = k == 0 ? domain[0] : bounds[k - 1];
			float high = k == bounds.length ? domain[1] : bounds[k];
			// Example: Domain 0..1, Bounds [0.5], Encode [0 1 0 1] and x 0.75 give k 1 and e 0.5.
			float e = interpolate(x, low, high, encode[2 * k], encode[2 * k + 1]);
			return clipOutput(functions[k].evaluate(new float[]{e}));
		}
	}

	/**
	 * Type 0: a table of samples, read with multilinear interpolation.
	 */
	public static class Sampled extends PdfFunction
	{
		private final int[] size;
		private final float[] encode, decode;
		private final int[] samples;
		private final int maxSample;

		public Sampled(float[] domain, float[] range, int[] size, int bitsPerSample, float[] encode, float[] decode, byte[] data)
		{
			super(domain, range);
			this.size = size;
			this.encode = encode;
			this.decode = decode;
			// One value per output at each grid point, outputs of a point side by side.
			int outputs = range.length / 2;
			int count = outputs;
			for (int s : size)
				count *= s;
			samples = new int[count];
			long bitPos = 0;
			// Samples are packed high bit first with no padding; bits past the data read as 0.
			for (int i = 0; i < count; i++, bitPos += bitsPerSample) {
				int v = 0;
				for (int b = 0; b < bitsPerSample; b++) {
					long p = bitPos + b;
					int byteIndex = (int) (p >> 3);
					int bit = byteIndex < data.length ? (data[byteIndex] >> (7 - (int) (p & 7))) & 1 : 0;
					v = (v << 1) | bit;
				}
				samples[i] = v;
			}
			// Example: 8 bits give 255; the long shift keeps 32 bits from overflowing.
			maxSample = (int) ((1L << bitsPerSample) - 1);
		}

		public float[] evaluate(float[] input)
		{
			int m = size.length;
			int outputs = range.length / 2;
			int[] floor = new int[m];
			float[] frac = new float[m];
			for (int i = 0; i < m; i++) {
				float x = clipInput(input[i], i);
				float e = interpolate(x, domain[2 * i], domain[2 * i + 1], encode[2 * i], encode[2 * i + 1]);
				// Clamping keeps the grid position inside the table.
				e = Math.max(0, Math.min(size[i] - 1, e));
				floor[i] = (int) Math.floor(e);
				// At the last grid point step back a cell with frac 1, so the upper corner stays
				// inside the table.
				if (floor[i] == size[i] - 1 && size[i] > 1)
					floor[i]--;
				frac[i] = e - floor[i];
			}
			float[] out = new float[outputs];
			// Sum over the 2^m corners of the cell around the input
			for (int corner = 0; corner < (1 << m); corner++) {
				float weight = 1;
				int index = 0;
				int stride = 1;
				for (int i = 0; i < m; i++) {
					boolean up = (corner & (1 << i)) != 0;
					// A dimension of size 1 never steps up; its frac is 0, so that corner weighs
					// nothing.
					int pos = floor[i] + (up && size[i] > 1 ? 1 : 0);
					weight *= up ? frac[i] : 1 - frac[i];
					// The first input varies fastest: index = i0 + i1 × size0 + ...
					index += pos * stride;
					stride *= size[i];
				}
				// Zero-weight corners are skipped and add nothing.
				if (weight == 0)
					continue;
				for (int j = 0; j < outputs; j++)
					out[j] += weight * samples[index * outputs + j];
			}
			for (int j = 0; j < outputs; j++)
				out[j] = interpolate(out[j], 0, maxSample, decode[2 * j], decode[2 * j + 1]);
			return clipOutput(out);
		}
	}
}
