package com.solvalio.pdf.util;

/**
 * Packs samples of 1 to 32 bits into a byte array, most significant bit first, as PDF image rows
 * hold them. A write replaces the bits it covers, so a row buffer can be reused.
 */
public class BitWriter {

	private final byte[] data;

	public BitWriter(byte[] data) {
		this.data = data;
	}

	/** Writes the low <code>bits</code> bits of the value at bit position <code>bitPos</code>. */
	public void writeBits(int bitPos, int bits, int value) {
		// Example: bitPos 13, bits 2 gives shift 8 - 5 - 2 = 1, so the sample fits in byte 1.
		int shift = 8 - (bitPos & 7) - bits;
		if (shift >= 0) {
			// the sample lies within one byte
			int mask = ((1 << bits) - 1) << shift;
			int i = bitPos >> 3;
			data[i] = (byte) ((data[i] & ~mask) | ((value << shift) & mask));
			return;
		}
		// A sample that crosses a byte boundary is written bit by bit, most significant first.
		for (int b = bits - 1; b >= 0; b--, bitPos++) {
			int i = bitPos >> 3;
			int bit = 0x80 >> (bitPos & 7);
			if (((value >> b) & 1) != 0) {
				data[i] |= bit;
			} else {
				data[i] &= ~bit;
			}
		}
	}
}
