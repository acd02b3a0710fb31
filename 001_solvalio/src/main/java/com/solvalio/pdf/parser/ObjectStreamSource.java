package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;

import java.util.HashMap;
import java.util.Map;

/**
 * An object stream (Type ObjStm) of the store, decoded on first use.
 */
public class ObjectStreamSource {
	private final int streamNumber;
	private final ObjectStore store;
	private ByteArrayContent data;
	/** Object number to offset in the decoded data. */
	private Map<Integer, Long> offsets;

	public ObjectStreamSource(int streamNumber, ObjectStore store) {
		this.streamNumber = streamNumber;
		this.store = store;
	}

	/**
	 * Reads the object with the given number from the stream; PdfNull when it is not there.
	 */
	public synchronized PdfObject getObject(int objectNumber) throws PDFException {
		if (offsets == null) {
			load();
		}
		Long pos = offsets.get(objectNumber);
		if (pos == null) {
			return new PdfNull();
		}
		return PdfParser.parseObject(new ContentReader(data, pos), store);
	}

	/**
	 * Returns the number of bytes of the object with the given number: up to the next object in
	 * the stream, or to its end; 0 when it is not there.
	 */
	public synchronized long getLength(int objectNumber) throws PDFException {
		if (offsets == null) {
			load();
		}
		Long pos = offsets.get(objectNumber);
		if (pos == null) {
			return 0;
		}
		long end = data.length();
		for (long other : offsets.values()) {
			// The end is the nearest start after pos; with starts 10, 25 and 40 in 60 bytes, the
			// object at 10 has length 15 and the one at 40 has length 20.
			if (other > pos && other < end) {
				end = other;
			}
		}
		return end - pos;
	}

	private void load() throws PDFException {
		PdfObject obj = store.resolve(new PdfReference(store, streamNumber, 0));
		// The stream is looked up under generation 0.
		if (!(obj instanceof PdfStream)) {
			throw new PDFException("Object stream " + streamNumber + " not found.");
		}
		PdfStream stream = (PdfStream) obj;
		data = new ByteArrayContent(stream.getDecodedData());
		int n = stream.get("N").intValue();
		// The offsets in the header are counted from First; a First of 20 and an offset of 15 give
		// 35.
		long first = stream.get("First").intValue();
		// The header of N "number offset" pairs starts at byte 0 of the decoded data.
		ContentReader header = new ContentReader(data, 0);
		offsets = new HashMap<Integer, Long>();
		for (int i = 0; i < n; i++) {
			int num = Tokenizer.readToken(header).intValue();
			long off = Tokenizer.readToken(header).intValue();
			// For an object number listed twice, the first pair wins.
			offsets.putIfAbsent(num, first + off);
		}
	}
}
