package com.solvalio.pdf.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints with a PDF blend mode and a constant alpha: the result is
 * (1 - as/ar) * cb + as/ar * ((1 - ab) * cs + ab * B(cb, cs)), with ar = as + ab - as * ab.
 */
public class BlendComposite implements Composite
{
	private final BlendFunction function;
	private final float alpha;

	public BlendComposite(BlendFunction function, float alpha)
	{
		this.function = function;
		this.alpha = alpha;
	}

	public BlendFunction getFunction()
	{
		return function;
	}

	public float getAlpha()
	{
		return alpha;
	}

	public CompositeContext createContext(final ColorModel srcModel, final ColorModel dstModel, RenderingHints hints)
	{
		return new CompositeContext()
		{
			public void dispose()
			{
			}

			public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
			{
				// Only the overlap of the two rasters is composed; pixels of dstOut beyond it are
				// left as they were.
				int w = Math.min(src.getWidth(), dstIn.getWidth());
				int h = Math.min(src.getHeight(), dstIn.getHeight());
				// The pixel holders are passed back into getDataElements so each call can refill
				// the same object instead of allocating one per pixel.
				Object sPixel = null, dPixel = null;
				float[] cs = new float[3], cb = new float[3];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						sPixel = src.getDataElements(src.getMinX() + x, src.getMinY() + y, sPixel);
						dPixel = dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, dPixel);
						int s = srcModel.getRGB(sPixel);
						int d = dstModel.getRGB(dPixel);
						// The source alpha is scaled by the constant alpha, e.g. pixel alpha 255
						// with constant 0.5 gives as = 0.5.
						float as = ((s >>> 24) / 255f) * alpha;
						// Skipping here also keeps ar above zero below, so as / ar never divides
						// by zero; from here on ar >= as > 0.
						if (as == 0) {
							dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dPixel);
							continue;
						}
						float ab = (d >>> 24) / 255f;
						for (int i = 0; i < 3; i++) {
							// Shifts of 16, 8 and 0 pick red, green and blue out of the ARGB int.
							cs[i] = ((s >> (16 - 8 * i)) & 0xFF) / 255f;
							cb[i] = ((d >> (16 - 8 * i)) & 0xFF) / 255f;
						}
						float[] bl = function.blend(cb, cs);
						float ar = as + ab - as * ab;
						int out = Math.round(ar * 255) << 24;
						for (int i = 0; i < 3; i++) {
							// With ab = 0 this gives cs, and with ab = 1 it gives (1 - as) * cb +
							// as * B. The blend result is clamped because it can fall slightly
							// outside 0..1.
							float c = (1 - as / ar) * cb[i] + as / ar * ((1 - ab) * cs[i] + ab * Math.max(0, Math.min(1, bl[i])));
							out |= Math.round(Math.max(0, Math.min(1, c)) * 255) << (16 - 8 * i);
						}
						dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, dstModel.getDataElements(out, null));
					}
				}
			}
		};
	}
}
