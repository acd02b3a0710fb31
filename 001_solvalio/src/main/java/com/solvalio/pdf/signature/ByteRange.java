package com.solvalio.pdf.signature;

/**
 * One range of a signature's /ByteRange: the bytes of the file, from start on for length bytes,
 * that the signature covers.
 */
public class ByteRange {

	private final long start;
	private final long length;

	public ByteRange(long start, long length) {
		this.start = start;
		this.length = length;
	}

	public long getStart() {
		return start;
	}

	public long getLength() {
		return length;
	}

	/**
	 * The file offset just after the range.
	 */
	public long getEnd() {
		// E.g. start 960 and length 120 give 1080, the first offset outside the range.
		return start + length;
	}
}
