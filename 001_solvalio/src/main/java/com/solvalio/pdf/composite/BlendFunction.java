package com.solvalio.pdf.composite;

/**
 * A PDF blend mode (ISO 32000-1, 11.3.5): B(cb, cs) for backdrop and source colours, RGB in 0..1.
 */
public class BlendFunction
{
	private final String name;

	/**
	 * @param name a PDF blend mode name; names it does not know act as Normal
	 */
	public BlendFunction(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The blended colour of backdrop cb and source cs (3 components each).
	 */
	public float[] blend(float[] cb, float[] cs)
	{
		// The four non-separable modes work on the whole colour; every other name is applied to
		// each component alone.
		switch (name) {
		case "Hue":
			return setLum(setSat(cs, sat(cb)), lum(cb));
		case "Saturation":
			return setLum(setSat(cb, sat(cs)), lum(cb));
		case "Color":
			return setLum(cs, lum(cb));
		case "Luminosity":
			return setLum(cb, lum(cs));
		default:
			float[] r = new float[3];
			for (int i = 0; i < 3; i++)
				r[i] = separable(cb[i], cs[i]);
			return r;
		}
	}

	private float separable(float b, float s)
	{
		switch (name) {
		case "Multiply":
			return b * s;
		case "Screen":
			return b + s - b * s;
		case "Overlay":
			// Overlay is HardLight with backdrop and source swapped.
			return hardLight(s, b);
		case "Darken":
			return Math.min(b, s);
		case "Lighten":
			return Math.max(b, s);
		case "ColorDodge":
			// A black backdrop stays black even under a white source; the s >= 1 test keeps 1 - s
			// from being zero.
			return b == 0 ? 0 : s >= 1 ? 1 : Math.min(1, b / (1 - s));
		case "ColorBurn":
			// A white backdrop stays white; the s <= 0 test keeps the division by s from dividing
			// by zero.
			return b >= 1 ? 1 : s <= 0 ? 0 : 1 - Math.min(1, (1 - b) / s);
		case "HardLight":
			return hardLight(b, s);
		case "SoftLight":
			if (s <= 0.5f)
				return b - (1 - 2 * s) * b * (1 - b);
			// The SoftLight D(b) curve: a cubic up to 0.25, the square root above it.
			float d = b <= 0.25f ? ((16 * b - 12) * b + 4) * b : (float) Math.sqrt(b);
			return b + (2 * s - 1) * (d - b);
		case "Difference":
			return Math.abs(b - s);
		case "Exclusion":
			return b + s - 2 * b * s;
		default:
			return s;
		}
	}

	private static float hardLight(float b, float s)
	{
		return s <= 0.5f ? b * 2 * s : b + (2 * s - 1) - b * (2 * s - 1);
	}

	private static float lum(float[] c)
	{
		// The weights add up to 1, so a grey (v, v, v) has luminosity v.
		return 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
	}

	private static float sat(float[] c)
	{
		return Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2]));
	}

	private static float[] setLum(float[] c, float l)
	{
		float d = l - lum(c);
		float[] r = {c[0] + d, c[1] + d, c[2] + d};
		float lr = lum(r);
		float n = Math.min(r[0], Math.min(r[1], r[2]));
		float x = Math.max(r[0], Math.max(r[1], r[2]));
		for (int i = 0; i < 3; i++) {
			// Components below 0 or above 1 are pulled toward lr, which keeps the luminosity while
			// bringing the colour into range.
			if (n < 0)
				r[i] = lr + (r[i] - lr) * lr / (lr - n);
			if (x > 1)
				r[i] = lr + (r[i] - lr) * (1 - lr) / (x - lr);
		}
		return r;
	}

	private static float[] setSat(float[] c, float s)
	{
		// The ties are broken so that max and min always differ, even for a grey, which lets mid =
		// 3 - max - min name the third index.
		int max = c[0] >= c[1] ? (c[0] >= c[2] ? 0 : 2) : (c[1] >= c[2] ? 1 : 2);
		int min = c[0] < c[1] ? (c[0] < c[2] ? 0 : 2) : (c[1] < c[2] ? 1 : 2);
		float[] r = new float[3];
		// A grey has no hue to keep, so the result is black; setLum then brings it to the wanted
		// luminosity.
		if (c[max] <= c[min])
			return r;
		int mid = 3 - max - min;
		r[mid] = (c[mid] - c[min]) * s / (c[max] - c[min]);
		r[max] = s;
		return r;
	}
}
