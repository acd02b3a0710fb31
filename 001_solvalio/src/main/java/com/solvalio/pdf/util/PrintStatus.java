package com.solvalio.pdf.util;

/**
 * Whether the viewer is printing a document now.
 */
public class PrintStatus {

	/**
	 * volatile, so a value written on one thread is seen by others without locking.
	 */
	private static volatile boolean printing;

	public static void setPrinting(boolean isPrinting) {
		printing = isPrinting;
	}
}
