package com.solvalio.pdf.filters;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;

/**
 * Scales images one row at a time.
 * 
 */
public class ScaledRowFilter extends ScaledFilter {
	/**
	 * Each pixel is treated as one sample. Both passes step through rows one value per pixel.
	 */
	private static final int UNIT_SCALE = 1;

	protected ScaledRowFilter(ImageSource src, Rectangle srcRect, float xSF, float ySF) throws PDFException {

		super(src, srcRect, xSF, ySF);
	}
	
	/**
	 * Scale a row of pixels.  This filter interleaves one row of pixels at a time, so we scan
	 * each raw component row for source pixels.
	 */
	@Override
	protected void scaleRow(int[] sRow) {
		int sRow_pos;
		int sRow_pixelSize;
		int src_x, left;

		// Shrinking: each target pixel is the rounded mean of its source range, clamped to
		// 0..maxValue. Example: 10 and 11 give 10.5 + 0.5, which becomes 11.
		if (xScale < 1) {

			int[] minmax = new int[2];

			sRow_pixelSize = UNIT_SCALE;

			//Scan the row
			for (int pos = currentRow % bufferRows * rowStride, dx = targetBounds.x, x = 0; x < targetBounds.width; x++, dx++) {

				/*
				 * get the range of pixels from the source that contribute to this pixel
				 */
				computeSourceRange(dx, xScale, xOffset, sourceBounds.x, sourceBounds.x + sourceBounds.width - 1, minmax);

				int pixCount = minmax[1] - minmax[0] + 1;//number of pixels averaged together

				// sRow is indexed from sourceBounds.x, not from zero.
				sRow_pos = (minmax[0] - sourceBounds.x) * sRow_pixelSize;

				/*
				 * take an average of the (pixCount) pixels as the target pixel value.
				 * Do this for each component.
				 */
				for (int comp = 0; comp < sRow_pixelSize; comp++) {

					int val = 0;

					for (int i = minmax[0]; i <= minmax[1];) {
						// sum the contributing source pixels

						val += sRow[sRow_pos++];

						i++;
					}

					/*
					 * target value of the component is (val / pixCount)
					 */
					val = (int) (0.5f + ((float) (val)) / pixCount);
					rowBuffer[pos++] = val > maxValue ? maxValue : val < 0 ? 0 : val;

				}
			}

		} else {//End of scale down.  Scale up.

			// Enlarging uses nearest neighbour. Example: xScale 2 and dx 5 give source column 2,
			// clamped to the last source column.
			int maxLength = sourceBounds.x + sourceBounds.width - 1;

			for (int pos = currentRow % bufferRows * rowStride, dx = targetBounds.x, x = 0; x < targetBounds.width; x++, dx++) {

				src_x = (int) (dx / xScale);

				left = src_x > maxLength ? maxLength : src_x;

				rowBuffer[pos++] = sRow[(left - sourceBounds.x)];
			}
		}
	}


	/**
	 * Scale a column of pixels.  This filter interleaves one row of pixels at a time, so we scan
	 * down each target coumn for source pixels.
	 */
	@Override
	protected void scaleColumn(int y, int[] tPixels, int offset) {
		int pixCount, val;
		int[] minmax;
		int top;
		int c, i;

		// Rows are held in a ring of bufferRows slots, where source row i sits in slot i %
		// bufferRows. Every row in the averaged range must still be in the ring.
		if (yScale < 1) {//Scale down
			minmax = new int[2];

			/*
			 * get the range of pixels from the source that contribute to this pixel
			 */
			computeSourceRange(y, yScale, yOffset, sourceBounds.y, sourceBounds.y + sourceBounds.height - 1, minmax);

			pixCount = minmax[1] - minmax[0] + 1;

			for (int x = 0; x < targetBounds.width; x++) {
				val = 0;
				for (i = minmax[0]; i <= minmax[1];) {
					val += rowBuffer[(i % bufferRows * targetBounds.width + x)];
					i++;
				}
				// Same rounding and 0..maxValue clamp as the horizontal pass.
				val = (int) (0.5f + ((float) (val)) / pixCount);
				tPixels[offset++] = (maxValue < val ? maxValue : (val < 0 ? 0 : val));
			}
		} else {//scale up
			top = sourceBounds.y + sourceBounds.height - 1;
			// Nearest source row, truncated and clamped to the last row of sourceBounds.
			int foo = (int) (y / yScale);
			foo = foo > top ? top : foo;
			for (int x = 0; x < targetBounds.width; x++) {
				for (c = 0; c < UNIT_SCALE; c++) {
					val = rowBuffer[(foo % bufferRows * targetBounds.width + x) * UNIT_SCALE + c];
					tPixels[offset++] = (maxValue < val ? maxValue : (val < 0 ? 0 : val));
				}
			}
		}
	}
}
