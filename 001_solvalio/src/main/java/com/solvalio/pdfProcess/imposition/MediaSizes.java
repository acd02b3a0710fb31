package com.solvalio.pdfProcess.imposition;

import com.solvalio.pdf.util.ObjectUtils;

import java.awt.Dimension;

/**
 * Named paper sizes and their page dimensions in PDF points (72 per inch).
 */
public class MediaSizes {
	
	public static final String PAPER_A3 = "A3"; //$NON-NLS-1$
	public static final String PAPER_A4 = "A4"; //$NON-NLS-1$
	public static final String PAPER_A5 = "A5"; //$NON-NLS-1$
	public static final String PAPER_B5_JIS = "B5 (JIS)"; //$NON-NLS-1$
	public static final String PAPER_B4_JIS = "B4 (JIS)"; //$NON-NLS-1$
	public static final String PAPER_EXECUTIVE = "Executive"; //$NON-NLS-1$
	public static final String PAPER_LEGAL = "Legal"; //$NON-NLS-1$
	public static final String PAPER_LETTER = "Letter"; //$NON-NLS-1$
	public static final String PAPER_TABLOID = "Tabloid"; //$NON-NLS-1$
	public static final String PAPER_B5_ISO = "B5 (ISO)"; //$NON-NLS-1$
	public static final String PAPER_B4_ISO = "B4 (ISO)"; //$NON-NLS-1$
	public static final String PAPER_CUSTOM = "Custom"; //$NON-NLS-1$

	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;
	
	private static final double POINTS_PER_INCH = 72;
	/**
	 * 72 points per inch over 25.4 mm per inch, so 1 mm is about 2.835 points and A4's 210 mm
	 * gives about 595.3 points.
	 */
	private static final double MM_TO_POINTS = POINTS_PER_INCH/25.4;
	
	/**
	 * Reverse the order of the pages in each row
	 * @param input PageSlots
	 * @param cols Number of columns
	 * @param rows Number of rows
	 * @return PageSlots with pages ordered from right to left in each row
	 */
	public static PageSlot[] reverseRows (PageSlot[] input, int cols, int rows){
		PageSlot[] ret = new PageSlot[input.length];

		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++){
				// Mirrors the column within the row. With cols=3, row 1 gets ret[3]=input[5],
				// ret[4]=input[4] and ret[5]=input[3].
				ret[j + (i*cols)] = input[(cols-1-j) + (i*cols)];
			}
		
		return ret;
	}
	
	/**
	 * Returns the row index of the first element equal to elm, not its column. Returns -1 when elm
	 * is null or not found. Rows may differ in length.
	 */
	public static int indexOf2D (Object[][] array, Object elm){
		if (elm != null){
			for (int i = 0; i < array.length; i++){
				for (int j = 0; j < array[i].length; j++){
					if (elm.equals(array[i][j])){
						return i; //return the row it was found in.
					}
				}
			}
		}
		else {
			return -1;
		}
		return -1;
	}
	
	///////////////////////////////////////////////
	//  PAGE SIZE
	///////////////////////////////////////////////
	public static Dimension getPageDimension(String size, int orientation) {
		// Names not listed below, including PAPER_CUSTOM and null, leave the size at 0 x 0.
		// Dimension rounds each double up to whole points, so 7.3 in gives 525.6 and is stored as
		// 526.
		Dimension ret = new Dimension();
		
		if (ObjectUtils.isEqual(size, PAPER_LETTER)) //8.5" x 11" (612 pts x 792 pts)
			ret.setSize(8.5 * POINTS_PER_INCH, 11 * POINTS_PER_INCH);
		
		else if (ObjectUtils.isEqual(size, PAPER_EXECUTIVE)) //7.3" x 10.5" (525.6 pts x 756 pts)
			ret.setSize(7.3 * POINTS_PER_INCH, 10.5 * POINTS_PER_INCH);
		
		else if (ObjectUtils.isEqual(size, PAPER_LEGAL)) //8.5" x 14" (612 pts x 1008 pts)
			ret.setSize(8.5 * POINTS_PER_INCH, 14 * POINTS_PER_INCH);
		
		else if (ObjectUtils.isEqual(size, PAPER_TABLOID)) //11" x 17" (792 pts x 1224 pts)
			ret.setSize(11 * POINTS_PER_INCH, 17 * POINTS_PER_INCH);
		
		else if (ObjectUtils.isEqual(size, PAPER_A3)) //A3 (842 x 1190 pts)
			ret.setSize(297 * MM_TO_POINTS, 420 * MM_TO_POINTS);
		
		else if (ObjectUtils.isEqual(size, PAPER_A4)) //A4 (595 x 842 pts)
			ret.setSize(210 * MM_TO_POINTS, 297 * MM_TO_POINTS);
		
		else if (ObjectUtils.isEqual(size, PAPER_A5)) //A5 (420 x 595 pts)
			ret.setSize(148 * MM_TO_POINTS, 210 * MM_TO_POINTS);
		
		else if (ObjectUtils.isEqual(size, PAPER_B5_JIS)) //B5 (JIS) (515 x 728 pts)
			ret.setSize(182 * MM_TO_POINTS, 257 * MM_TO_POINTS);
		
		else if (ObjectUtils.isEqual(size, PAPER_B4_JIS)) //B4 (JIS) (728 x 1032 pts)
			ret.setSize(257 * MM_TO_POINTS, 364 * MM_TO_POINTS);
		
		else if (ObjectUtils.isEqual(size, PAPER_B5_ISO)) //B5 (ISO) (499 x 709 pts)
			ret.setSize(176 * MM_TO_POINTS, 250 * MM_TO_POINTS);
			
		else if (ObjectUtils.isEqual(size, PAPER_B4_ISO)) //B4 (ISO) (709 x 1001 pts)
			ret.setSize(250 * MM_TO_POINTS, 353 * MM_TO_POINTS);
		
		// Only LANDSCAPE swaps width and height. Any other value is treated as portrait.
		if (orientation == LANDSCAPE) {
			ret.setSize(ret.getHeight(), ret.getWidth());
		}
		
		return ret;
	}
	
	/**
	 * Builds a new array on each call. It includes PAPER_CUSTOM, which getPageDimension does not
	 * size.
	 */
	public static String[] getPageSizeNames() {
		return new String[] {
				PAPER_A3,
				PAPER_A4,
				PAPER_A5,
				PAPER_B5_JIS,
				PAPER_B4_JIS,
				PAPER_EXECUTIVE,
				PAPER_LEGAL,
				PAPER_LETTER,
				PAPER_TABLOID,
				PAPER_B5_ISO,
				PAPER_B4_ISO,
				PAPER_CUSTOM};
	}
}
