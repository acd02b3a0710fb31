package com.solvalio.pdf.util;

/**
 * Whether comments (annotations other than form fields) are printed even when they are not
 * rendered on screen. Off unless set.
 */
public class CommentPrinting {

	/**
	 * volatile, so a setting made on one thread is seen by others.
	 */
	private static volatile boolean forced;

	public static boolean isForced() {
		return forced;
	}

	public static void setForced(boolean force) {
		forced = force;
	}
}
