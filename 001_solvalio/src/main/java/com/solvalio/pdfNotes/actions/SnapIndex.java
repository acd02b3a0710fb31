package com.solvalio.pdfNotes.actions;

import java.util.List;

/**
 * Range search in a list of {@link SnapPoint}s sorted by x.
 */
public class SnapIndex {

	/**
	 * Finds the first and last index of the points whose x lies within distance of x. The range
	 * goes to range[0] and range[1] (inclusive); range[0] is -1 when there is none.
	 */
	public static void findRange(List points, int x, int y, double distance, int[] range) {
		// A point exactly at x - distance is included, since lowerBound finds the first x at or
		// above its bound.
		int lo = lowerBound(points, x - distance);
		// Math.nextUp keeps a point exactly at x + distance: hi is the last index below the next
		// double up.
		int hi = lowerBound(points, Math.nextUp(x + distance)) - 1;
		if (lo > hi) {
			range[0] = -1;
			range[1] = -1;
		} else {
			range[0] = lo;
			range[1] = hi;
		}
	}

	/** The index of the first point whose x is at least minX. */
	private static int lowerBound(List points, double minX) {
		int lo = 0, hi = points.size();
		while (lo < hi) {
			// The unsigned shift halves lo + hi correctly even if the sum overflows int.
			int mid = (lo + hi) >>> 1;
			if (((SnapPoint) points.get(mid)).x < minX)
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}
}
