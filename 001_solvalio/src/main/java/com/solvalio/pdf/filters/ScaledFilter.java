package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * Scales a source region of interleaved samples: shrinking averages the source pixels a target
 * pixel covers, enlarging repeats the nearest one. Target pixel d covers source pixels
 * [(d - offset) / scale, (d + 1 - offset) / scale). Source rows are scaled horizontally into a
 * ring of bufferRows rows, from which each target row is scaled vertically.
 */
public class ScaledFilter extends ScaledImageSource
{
	private final ImageSource source;
	protected final float xScale, yScale;
	/** Shift of the target grid against the scaled source grid, in target pixels. */
	protected final float xOffset, yOffset;
	protected final Rectangle sourceBounds;
	protected Rectangle targetBounds;
	protected final int maxValue;
	protected final int bufferRows;
	protected int rowStride;
	protected int[] rowBuffer;
	/** The last source row scaled into the ring. */
	protected int currentRow;
	private final int numComponents;
	private int nextTargetRow;
	private int[] sourceRow;

	protected ScaledFilter(ImageSource src, Rectangle srcRect, float xSF, float ySF) throws PDFException
	{
		source = src;
		// The region is set on the source here, so sourceBounds is the region after the source has
		// clipped it.
		src.setRegion(srcRect);
		sourceBounds = src.getRegion();
		xScale = xSF;
		yScale = ySF;
		numComponents = src.getNumComponents();
		// The target origin is the scaled source origin rounded up: x 3 at scale 0.5 gives 2 and
		// an xOffset of 0.5.
		int tx = (int) Math.ceil(sourceBounds.x * xSF), ty = (int) Math.ceil(sourceBounds.y * ySF);
		// At least one target pixel in each direction, however small the scale.
		targetBounds = new Rectangle(tx, ty, Math.max(1, (int) Math.ceil(sourceBounds.width * xSF)),
				Math.max(1, (int) Math.ceil(sourceBounds.height * ySF)));
		xOffset = tx - sourceBounds.x * xSF;
		yOffset = ty - sourceBounds.y * ySF;
		maxValue = (1 << src.getBitsPerComponent()) - 1;
		// Shrinking keeps all source rows one target row covers plus room for the next: scale 0.25
		// keeps 6 rows, enlarging keeps 2.
		bufferRows = ySF < 1 ? (int) Math.ceil(1 / ySF) + 2 : 2;
		rowStride = targetBounds.width * numComponents;
		rowBuffer = new int[bufferRows * rowStride];
		// One row above the region, so the first source row read becomes sourceBounds.y.
		currentRow = sourceBounds.y - 1;
	}

	public int getWidth()
	{
		// Size of the whole scaled source, not of the target region.
		return (int) Math.ceil(source.getWidth() * xScale);
	}

	public int getHeight()
	{
		return (int) Math.ceil(source.getHeight() * yScale);
	}

	public int getNumComponents()
	{
		return numComponents;
	}

	public int getBitsPerComponent()
	{
		return source.getBitsPerComponent();
	}

	/**
	 * Narrows the target region (in the scaled grid); set before the first row.
	 */
	public void setRegion(Rectangle region)
	{
		// The new region is intersected with the current bounds, so it can only narrow them; the
		// ring is resized to the new width.
		targetBounds = targetBounds.intersection(region);
		rowStride = Math.max(0, targetBounds.width) * numComponents;
		rowBuffer = new int[bufferRows * rowStride];
	}

	public Rectangle getRegion()
	{
		return targetBounds;
	}

	public int readRows(int[] buffer, int offset, int numRows) throws PDFException
	{
		// Held at 0 when setRegion leaves an empty region.
		int rows = Math.max(0, Math.min(numRows, targetBounds.height - nextTargetRow));
		for (int r = 0; r < rows; r++, offset += rowStride)
			readRow(buffer, offset);
		return rows;
	}

	private void readRow(int[] row, int offset) throws PDFException
	{
		int y = targetBounds.y + nextTargetRow++;
		int last = sourceBounds.y + sourceBounds.height - 1;
		int needed;
		if (yScale < 1) {
			int[] minmax = new int[2];
			computeSourceRange(y, yScale, yOffset, sourceBounds.y, last, minmax);
			needed = minmax[1];
		} else
			needed = Math.min(last, (int) (y / yScale));
		if (sourceRow == null)
			sourceRow = new int[sourceBounds.width * numComponents];
		// Reads source rows until the last one this target row needs is in the ring, stopping
		// early when the source has no more.
		while (currentRow < needed && source.readRows(sourceRow, 0, 1) == 1) {
			currentRow++;
			scaleRow(sourceRow);
		}
		scaleColumn(y, row, offset);
	}

	/**
	 * The source pixels [minmax[0], minmax[1]] that target pixel d covers, within [min, max].
	 */
	protected static void computeSourceRange(int d, float scale, float offset, int min, int max, int[] minmax)
	{
		minmax[0] = Math.max(min, Math.min(max, (int) Math.floor((d - offset) / scale)));
		// The end is held at or after the start, so the range is never empty: scale 0.5, offset 0
		// and d 3 give source 6 to 7.
		minmax[1] = Math.max(minmax[0], Math.min(max, (int) Math.ceil((d + 1 - offset) / scale) - 1));
	}

	/**
	 * Scales source row currentRow (indexed from sourceBounds.x) into its slot of the ring.
	 */
	protected void scaleRow(int[] sRow)
	{
		// Source row currentRow goes into ring slot currentRow modulo bufferRows.
		int n = numComponents, pos = currentRow % bufferRows * rowStride;
		int[] minmax = new int[2];
		int lastX = sourceBounds.x + sourceBounds.width - 1;
		for (int dx = targetBounds.x; dx < targetBounds.x + targetBounds.width; dx++) {
			if (xScale < 1)
				computeSourceRange(dx, xScale, xOffset, sourceBounds.x, lastX, minmax);
			else
				minmax[0] = minmax[1] = Math.max(sourceBounds.x, Math.min(lastX, (int) (dx / xScale)));
			int count = minmax[1] - minmax[0] + 1;
			for (int c = 0; c < n; c++) {
				int sum = 0;
				for (int i = minmax[0]; i <= minmax[1]; i++)
					sum += sRow[(i - sourceBounds.x) * n + c];
				// The average is rounded half up and held to the sample range.
				rowBuffer[pos++] = Math.min(maxValue, Math.max(0, (int) (0.5f + (float) sum / count)));
			}
		}
	}

	/**
	 * Writes target row y from the rows of the ring it covers into tPixels at offset.
	 */
	protected void scaleColumn(int y, int[] tPixels, int offset)
	{
		int[] minmax = new int[2];
		int last = sourceBounds.y + sourceBounds.height - 1;
		if (yScale < 1)
			computeSourceRange(y, yScale, yOffset, sourceBounds.y, last, minmax);
		else
			minmax[0] = minmax[1] = Math.min(last, (int) (y / yScale));
		int count = minmax[1] - minmax[0] + 1;
		for (int i = 0; i < rowStride; i++) {
			int sum = 0;
			for (int r = minmax[0]; r <= minmax[1]; r++)
				sum += rowBuffer[r % bufferRows * rowStride + i];
			tPixels[offset++] = Math.min(maxValue, Math.max(0, (int) (0.5f + (float) sum / count)));
		}
	}
}
