package com.solvalio.pdf.objects;

import static org.junit.Assert.assertArrayEquals;

import com.solvalio.pdf.filters.StreamFilters;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Stream data decodes through the filters named in the stream dictionary.
 */
public class PdfStreamFiltersTest {

	private static byte[] decode(byte[] raw, PdfObject filter, PdfDictionary parms) throws Exception {
		PdfStream stream = new PdfStream();
		stream.put("Filter", filter);
		stream.put("DecodeParms", parms);
		stream.setRawData(raw);
		return stream.getDecodedData();
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Test
	public void flateWithPngPredictorUndoesSubUpAndPaethRows() throws Exception {
		// rows 10 20 30 / 11 22 33 / 5 5 5, filtered Sub, Up and Paeth
		byte[] filtered = { 1, 10, 10, 10, 2, 1, 2, 3, 4, (byte) 250, (byte) 250, (byte) 239 };
		PdfDictionary parms = new PdfDictionary();
		// Each row's first byte picks its PNG filter. Three columns of one 8-bit colour make
		// 3-byte rows. In the Paeth row the predictor picks 11, 11 and 22, so 250 + 11 = 261 wraps
		// to 5.
		parms.put("Predictor", new PdfNumber(12));
		parms.put("Columns", new PdfNumber(3));
		byte[] decoded = decode(StreamFilters.deflate(filtered), new PdfName("FlateDecode"), parms);
		assertArrayEquals(new byte[] { 10, 20, 30, 11, 22, 33, 5, 5, 5 }, decoded);
	}

	@Test
	public void flateWithTiffPredictorAddsLeftNeighbour() throws Exception {
		PdfDictionary parms = new PdfDictionary();
		parms.put("Predictor", new PdfNumber(2));
		parms.put("Colors", new PdfNumber(3));
		parms.put("Columns", new PdfNumber(2));
		// Three colours over two columns: the second pixel 1 2 3 plus its left neighbour 10 20 30
		// gives 11 22 33.
		byte[] decoded = decode(StreamFilters.deflate(new byte[] { 10, 20, 30, 1, 2, 3 }), new PdfName("FlateDecode"), parms);
		assertArrayEquals(new byte[] { 10, 20, 30, 11, 22, 33 }, decoded);
	}

	@Test
	public void lzwDecodesTheSpecificationExample() throws Exception {
		byte[] raw = { (byte) 0x80, 0x0B, 0x60, 0x50, 0x22, 0x0C, 0x0C, (byte) 0x85, 0x01 };
		assertArrayEquals(ascii("-----A---B"), decode(raw, new PdfName("LZWDecode"), null));
	}

	@Test
	public void asciiFiltersRunLengthAndChains() throws Exception {
		// AHx is the short name. Whitespace and case are ignored, and the odd final digit 7 is
		// padded to 0x70, the "p".
		assertArrayEquals(ascii("Hello p"), decode(ascii("48 65 6c6C6F2\n07>"), new PdfName("AHx"), null));
		assertArrayEquals(ascii("Hello, PDF!"), decode(ascii("87cURD_*#-6q/=~>"), new PdfName("ASCII85Decode"), null));
		// z stands for four zero bytes, and A85 is the short name.
		assertArrayEquals(ascii("\0\0\0\0abc"), decode(ascii("z@:E^~>"), new PdfName("A85"), null));
		// Length byte 2 copies the next 3 bytes. 254 repeats the next byte 257 - 254 = 3 times.
		// 128 ends the data.
		assertArrayEquals(ascii("abcxxx"), decode(new byte[] { 2, 'a', 'b', 'c', (byte) 254, 'x', (byte) 128 }, new PdfName("RunLengthDecode"), null));

		// Filters apply in array order: hex decoding first, then inflating, so the input is the
		// hex of deflated bytes.
		PdfArray chain = new PdfArray();
		chain.add(new PdfName("ASCIIHexDecode"));
		chain.add(new PdfName("FlateDecode"));
		StringBuilder hex = new StringBuilder();
		for (byte b : StreamFilters.deflate(ascii("chained"))) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		assertArrayEquals(ascii("chained"), decode(ascii(hex + ">"), chain, null));
	}

	@Test
	public void plainDataIsStoredFlateEncodedAndDecodesBack() throws Exception {
		PdfStream stream = new PdfStream();
		stream.setData(ascii("q 1 0 0 1 0 0 cm Q"));
		assertArrayEquals(ascii("q 1 0 0 1 0 0 cm Q"), stream.getDecodedData());
		assertArrayEquals(ascii("q 1 0 0 1 0 0 cm Q"), decode(stream.getRawData(), new PdfName("FlateDecode"), null));
	}

	@Test
	public void newEncodedDataDropsTheFormerDecodeParms() throws Exception {
		PdfDictionary parms = new PdfDictionary();
		parms.put("Predictor", new PdfNumber(12));
		parms.put("Columns", new PdfNumber(3));
		PdfStream stream = new PdfStream();
		stream.put("DecodeParms", parms);
		// Had the former Predictor 12 stayed, the inflated bytes would go through PNG row decoding
		// and come out wrong.
		stream.setData(StreamFilters.deflate(ascii("plain")), "FlateDecode");
		assertArrayEquals(ascii("plain"), stream.getDecodedData());
	}
}
