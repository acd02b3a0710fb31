package com.solvalio.pdfViewer.profiles;

import com.solvalio.pdfViewer.rendering.TileManager;
import com.solvalio.pdfViewer.rendering.Watermark;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * The tile manager of the page views together with how the tiles are shown: in the display
 * colour space, or converted through an output colour space (output preview) with a rendering
 * intent, optionally flattened onto the paper colour.
 */
public abstract class PageViewProfile implements TileManager {

	private ColorSpace outputColorSpace;
	private boolean useFlattener;
	private Color flattenColor;
	private int renderingIntent = ICC_Profile.icPerceptual;

	/** The output colour space in use (with the rendering intent), null for none. */
	private volatile ColorSpace activeSpace;
	private volatile boolean flatten;
	private volatile int paperRgb = 0xFFFFFF;

	/** The profile of the page views when no preview or comparison runs. */
	public static PageViewProfile getDefault() {
		return new Watermark();
	}

	/**
	 * Sets the colour space the pages are previewed in; the display colour space (sRGB) or null
	 * turns the preview off. With useFlattener, transparent areas of the previewed pages are
	 * flattened onto the paper colour flattenColor (white when null). Takes effect with
	 * {@link #reload()}.
	 */
	public void setOutputColorSpace(ColorSpace cs, boolean useFlattener, Color flattenColor) {
		this.outputColorSpace = cs;
		this.useFlattener = useFlattener;
		this.flattenColor = flattenColor;
	}

	/** Sets the ICC rendering intent of the output preview. Takes effect with {@link #reload()}. */
	public void setRenderingIntent(int intent) {
		this.renderingIntent = intent;
	}

	/** Applies the output settings and marks all tiles to be rendered again. */
	public void reload() {
		ColorSpace cs = outputColorSpace;
		// sRGB is the display colour space, so previewing in it is the same as no preview.
		if (cs != null && cs.isCS_sRGB()) {
			cs = null;
		}
		if (cs instanceof ICC_ColorSpace) {
			byte[] data = ((ICC_ColorSpace) cs).getProfile().getData();
			// the rendering intent is the 4-byte field at offset 64 of the profile header
			data[ICC_Profile.icHdrRenderingIntent] = 0;
			data[ICC_Profile.icHdrRenderingIntent + 1] = 0;
			data[ICC_Profile.icHdrRenderingIntent + 2] = 0;
			data[ICC_Profile.icHdrRenderingIntent + 3] = (byte) renderingIntent;
			cs = new ICC_ColorSpace(ICC_Profile.getInstance(data));
		}
		// The paper's alpha is dropped. Only its RGB is blended under transparent pixels.
		paperRgb = flattenColor != null ? flattenColor.getRGB() & 0xFFFFFF : 0xFFFFFF;
		// Flattening needs an output space. Without one, tiles are shown unchanged.
		flatten = useFlattener && cs != null;
		activeSpace = cs;
		// Tiles rendered from now on read the new settings. Invalidate has all existing tiles
		// drawn again.
		invalidate();
	}

	/** Converts a rendered tile image (ARGB) to how it shows in the output colour space. */
	protected void applyOutputPreview(BufferedImage tile) {
		// Each setting is read once into a local, so it stays fixed for the whole loop over this
		// tile.
		ColorSpace cs = activeSpace;
		if (cs == null) {
			return;
		}
		boolean flat = flatten;
		int paper = paperRgb;
		// One conversion result per RGB colour within this tile, so a page with few colours
		// converts each colour only once.
		Map<Integer, Integer> converted = new HashMap<Integer, Integer>();
		int w = tile.getWidth(), h = tile.getHeight();
		int[] row = new int[w];
		float[] rgb = new float[3];
		for (int y = 0; y < h; y++) {
			tile.getRGB(0, y, w, 1, row, 0, w);
			for (int x = 0; x < w; x++) {
				int argb = row[x];
				int a = argb >>> 24;
				// Fully transparent pixels are left as they are unless flattening is on.
				if (a == 0 && !flat) {
					continue;
				}
				// Flattening makes every pixel opaque on the paper colour: e.g. black at alpha 128
				// on white gives grey 127.
				if (flat && a < 255) {
					argb = blend(argb, paper, a);
					a = 255;
				}
				Integer key = Integer.valueOf(argb & 0xFFFFFF);
				Integer out = converted.get(key);
				if (out == null) {
					rgb[0] = ((argb >> 16) & 0xFF) / 255f;
					rgb[1] = ((argb >> 8) & 0xFF) / 255f;
					rgb[2] = (argb & 0xFF) / 255f;
					// The round trip through the output space shows each colour as that space can
					// reproduce it.
					float[] back = cs.toRGB(cs.fromRGB(rgb));
					out = Integer.valueOf((Math.round(back[0] * 255) << 16) | (Math.round(back[1] * 255) << 8) | Math.round(back[2] * 255));
					converted.put(key, out);
				}
				// Alpha is kept, and is 255 after flattening.
				row[x] = (a << 24) | out.intValue();
			}
			tile.setRGB(0, y, w, 1, row, 0, w);
		}
	}

	private static int blend(int argb, int paper, int a) {
		int r = (((argb >> 16) & 0xFF) * a + ((paper >> 16) & 0xFF) * (255 - a)) / 255;
		int g = (((argb >> 8) & 0xFF) * a + ((paper >> 8) & 0xFF) * (255 - a)) / 255;
		int b = ((argb & 0xFF) * a + (paper & 0xFF) * (255 - a)) / 255;
		return (r << 16) | (g << 8) | b;
	}
}
