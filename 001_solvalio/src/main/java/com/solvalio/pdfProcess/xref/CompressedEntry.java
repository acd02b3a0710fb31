package com.solvalio.pdfProcess.xref;

/**
 * A cross-reference entry of an object stored in an object stream.
 */
public class CompressedEntry {
	final int objectNumber;
	final int streamNumber;
	/**
	 * This is the third field of a type 2 xref entry.
	 */
	final int index;

	/**
	 * @param objectNumber the object's number
	 * @param streamNumber the number of the object stream holding it
	 * @param index its place in that stream, from 0
	 */
	public CompressedEntry(int objectNumber, int streamNumber, int index) {
		this.objectNumber = objectNumber;
		this.streamNumber = streamNumber;
		this.index = index;
	}
}
