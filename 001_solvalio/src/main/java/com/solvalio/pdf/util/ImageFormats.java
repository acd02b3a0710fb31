/*
 * Shared constants for image export: format names, file extensions, color space names, compression
 * filter names and two series of numeric levels. Each field is implicitly static and final, so
 * callers can read them through the interface or inherit them by implementing it.
 */
package com.solvalio.pdf.util;

/**
 * A class with image formats supported.
 * 
 */
public interface ImageFormats {
	/****************************************
	 * 
	 *		Image formats
	 * 
	 ****************************************/
	
	public final static String FORMAT_JPEG = "JPEG"; //$NON-NLS-1$
	public final static String FORMAT_TIFF = "TIFF"; //$NON-NLS-1$
	public final static String FORMAT_PNG = "PNG"; //$NON-NLS-1$
	public final static String FORMAT_GIF = "GIF"; //$NON-NLS-1$
	
	/****************************************
	 * 
	 *		Extensions
	 * 
	 ****************************************/
	
	public final static String EXT_JPG = ".jpg";  //$NON-NLS-1$
	/**
	 * Extensions keep their leading dot, so they can be appended straight to a base file name;
	 * TIFF and JPEG use the three-letter forms.
	 */
	public final static String EXT_TIF = ".tif"; //$NON-NLS-1$
	public final static String EXT_PNG = ".png"; //$NON-NLS-1$
	public final static String EXT_GIF = ".gif"; //$NON-NLS-1$
	
	/****************************************
	 * 
	 *		Possible color spaces
	 * 
	 ****************************************/
	
	public final static String COLOR_RGB = "RGB"; //$NON-NLS-1$
	public final static String COLOR_CMYK = "CMYK"; //$NON-NLS-1$
	/**
	 * Unlike the literals around them, these two values come from a message lookup when the
	 * interface is initialized. They are not compile-time constants, and their text is whatever
	 * that lookup returns.
	 */
	public final static String COLOR_GRAY = ColorSpaces.messages.getString ("GrayColorSpace"); //$NON-NLS-1$
	public final static String COLOR_BLACK_WHITE = ColorSpaces.messages.getString ("BlackAndWhiteColorSpace"); //$NON-NLS-1$
	
	/****************************************
	 * 
	 *		Compression types
	 * 
	 ****************************************/
	
	public final static String FILTER_FLATE = "Flate"; //$NON-NLS-1$
	/**
	 * Taken from the same message lookup as the gray and black-and-white names, so it is not a
	 * fixed literal.
	 */
	public final static String FILTER_JBIG2 = ColorSpaces.messages.getString ("JBig2BW"); //$NON-NLS-1$
	/**
	 * Has the same text as FORMAT_JPEG, so a format and a filter cannot be told apart by value
	 * alone.
	 */
	public final static String FILTER_JPEG = "JPEG"; //$NON-NLS-1$
	public final static String FILTER_JPEG2000 = "JPEG 2000"; //$NON-NLS-1$
	
	/****************************************
	 * 
	 *		Levels
	 * 
	 ****************************************/
	
	public final static int LEVEL_0 = 0;
	public final static int LEVEL_1 = 1;
	public final static int LEVEL_2 = 2;
	public final static int LEVEL_3 = 3;
	public final static int LEVEL_4 = 4;

	/**
	 * The A-series reuses the numbers 0 to 4 of LEVEL_0 to LEVEL_4, so a level value does not show
	 * which series it came from.
	 */
	public final static int LEVEL_A0 = 0;
	public final static int LEVEL_A1 = 1;
	public final static int LEVEL_A2 = 2;
	public final static int LEVEL_A3 = 3;
	public final static int LEVEL_A4 = 4;
}
