package com.solvalio.pdf.image;

import java.awt.Rectangle;

/**
 * Another raster resampled to a new size: each pixel takes the source pixel under its centre.
 */
public class ScaledRaster implements ImageRaster {
	private final ImageRaster source;
	private final int width;
	private final int height;
	private final float xScale;
	private final float yScale;
	private final int components;
	private final int[] sourceRow;
	/** The index of the source row in sourceRow, -1 before the first */
	private int sourceY = -1;
	private int y;

	private ScaledRaster(ImageRaster source, Rectangle bounds, float xScale, float yScale) {
		this.source = source;
		this.width = bounds.width;
		this.height = bounds.height;
		this.xScale = xScale;
		this.yScale = yScale;
		this.components = source.getNumComponents();
		this.sourceRow = new int[source.getWidth() * components];
	}

	/**
	 * @param bounds the size of the new raster
	 * @param xScale new width / source width
	 * @param yScale new height / source height
	 */
	public static ScaledRaster create(ImageRaster source, Rectangle bounds, float xScale, float yScale) {
		return new ScaledRaster(source, bounds, xScale, yScale);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getNumComponents() {
		return components;
	}

	public int getBitsPerComponent() {
		return source.getBitsPerComponent();
	}

	public void readLine(int[] buffer, int offset) {
		readLines(buffer, offset, 1);
	}

	public int readLines(int[] buffer, int offset, int lines) {
		int count = Math.min(lines, height - y);
		for (int i = 0; i < count; i++, y++) {
			// The source row under the centre of output row y, so y = 3 at yScale 0.5 takes row
			// (3.5 / 0.5) = 7. It is clamped to the last source row in case the float rounding
			// lands past it.
			int sy = Math.min(source.getHeight() - 1, (int) ((y + 0.5f) / yScale));
			// The source is only read forward, so rows are asked for in order and skipped rows are
			// read and dropped. When scaling up, sy repeats and no read happens, so the row is
			// reused.
			while (sourceY < sy) {
				source.readLine(sourceRow, 0);
				sourceY++;
			}
			int out = offset + i * width * components;
			for (int x = 0; x < width; x++) {
				int sx = Math.min(source.getWidth() - 1, (int) ((x + 0.5f) / xScale));
				System.arraycopy(sourceRow, sx * components, buffer, out + x * components, components);
			}
		}
		// The result is 0 once all rows are read, or for a negative line count.
		return Math.max(0, count);
	}
}
