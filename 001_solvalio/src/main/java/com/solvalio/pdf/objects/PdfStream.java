package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.filters.StreamFilters;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * A PDF stream: its dictionary and its data as stored in the file (encoded by its filters).
 */
public class PdfStream extends PdfDictionary {

	/**
	 * Starts empty so a new stream has zero bytes of data.
	 */
	private byte[] rawData = new byte[0];

	public PdfStream() {
	}

	/**
	 * A stream with the entries of the dictionary (and its data, when it is a stream).
	 */
	public PdfStream(PdfDictionary dict, IOContext ioContext) {
		// Entries are copied, but a stream's data array is shared with the source stream.
		entries.putAll(dict.entries);
		this.ioContext = ioContext;
		if (dict instanceof PdfStream) {
			rawData = ((PdfStream) dict).getRawData();
		}
	}

	/**
	 * The data as stored, still encoded by the stream's filters.
	 */
	/** The stream's dictionary: the stream itself. */
	public PdfDictionary getDictionary() {
		return this;
	}

	public byte[] getRawData() {
		return rawData;
	}

	/**
	 * Sets the data as stored; the filters in the dictionary stay as they are.
	 */
	public void setRawData(byte[] data) {
		rawData = data;
		changed();
	}

	public void setEncodedData(byte[] data) {
		setRawData(data);
	}

	/**
	 * Sets data already encoded with the given filter.
	 */
	public void setData(byte[] encoded, String filter) {
		rawData = encoded;
		put("Filter", new PdfName(filter));
		// Old DecodeParms belong to the old filters and would be applied wrongly to the new data.
		remove("DecodeParms");
	}

	public void setEncodedData(byte[] encoded, String filter) {
		setData(encoded, filter);
	}

	/**
	 * Sets plain data; it is stored Flate-compressed and replaces any former filters.
	 */
	public void setData(byte[] data) {
		// Compresses before naming the filter, so Filter always matches the stored bytes.
		rawData = StreamFilters.deflate(data);
		put("Filter", new PdfName("FlateDecode"));
		remove("DecodeParms");
	}

	public void setDecodedData(byte[] data) {
		setData(data);
	}

	public void encodeData(byte[] data) {
		setData(data);
	}

	/**
	 * The data with the filters undone, up to the first image filter (DCT, JPX, JBIG2, CCITT),
	 * whose encoded bytes are returned for the image decoders.
	 */
	public byte[] getDecodedData() throws PDFException {
		PdfObject filters = get("Filter");
		PdfObject parms = get("DecodeParms");
		byte[] data = getRawData();
		if (filters instanceof PdfName) {
			return decode(data, ((PdfName) filters).getName(), parms);
		}
		if (filters instanceof PdfArray) {
			PdfArray list = (PdfArray) filters;
			for (int i = 0; i < list.size(); i++) {
				String name = list.getResolved(i).asString();
				// Stops at the first filter it cannot undo: the later filters apply to that
				// filter's output, which is not available.
				if (!StreamFilters.canDecode(name)) {
					break;
				}
				// DecodeParms is matched to Filter by index; a missing or shorter array gives the
				// default parameters.
				PdfObject p = parms instanceof PdfArray && i < ((PdfArray) parms).size() ? ((PdfArray) parms).getResolved(i) : null;
				data = decode(data, name, p);
			}
		}
		// With no Filter, or a Filter of another type, the raw data is returned as stored.
		return data;
	}

	public byte[] getData() throws PDFException {
		return getDecodedData();
	}

	public byte[] getDecodedBytes() throws PDFException {
		return getDecodedData();
	}

	public byte[] getBytes() throws PDFException {
		return getDecodedData();
	}

	public byte[] getStreamBytes() throws PDFException {
		return getDecodedData();
	}

	public byte[] getContent() throws PDFException {
		return getDecodedData();
	}

	/**
	 * The data as the named filter reads it: the filters before it undone.
	 */
	public InputStream getFilterInput(String filter) throws PDFException {
		PdfObject filters = get("Filter");
		PdfObject parms = get("DecodeParms");
		byte[] data = getRawData();
		if (filters instanceof PdfName && ((PdfName) filters).getName().equals(filter)) {
			return new ByteArrayInputStream(data);
		}
		if (filters instanceof PdfArray) {
			PdfArray list = (PdfArray) filters;
			for (int i = 0; i < list.size(); i++) {
				String name = list.getResolved(i).asString();
				if (name.equals(filter)) {
					// Returns the input of the named filter, with every filter ahead of it undone.
					return new ByteArrayInputStream(data);
				}
				PdfObject p = parms instanceof PdfArray && i < ((PdfArray) parms).size() ? ((PdfArray) parms).getResolved(i) : null;
				data = decode(data, name, p);
			}
		}
		// Also thrown when the stream has no Filter at all.
		throw new PDFException("Stream has no filter " + filter);
	}

	public InputStream getDecodedStream() throws PDFException {
		return new ByteArrayInputStream(getDecodedData());
	}

	public InputStream getInputStream() throws PDFException {
		return getDecodedStream();
	}

	private static byte[] decode(byte[] data, String filter, PdfObject parms) throws PDFException {
		if (!StreamFilters.canDecode(filter)) {
			return data;
		}
		// Missing or non-dictionary parameters give the defaults Predictor 1, Colors 1,
		// BitsPerComponent 8, Columns 1, EarlyChange 1.
		PdfDictionary p = parms instanceof PdfDictionary ? (PdfDictionary) parms : new PdfDictionary();
		return StreamFilters.decode(filter, data, intParam(p, "Predictor", 1), intParam(p, "Colors", 1),
				intParam(p, "BitsPerComponent", 8), intParam(p, "Columns", 1), intParam(p, "EarlyChange", 1));
	}

	private static int intParam(PdfDictionary parms, String key, int dflt) throws PDFException {
		PdfObject v = parms.get(key);
		// A value that is not a number counts as absent.
		return v instanceof PdfNumber ? v.intValue() : dflt;
	}

	/**
	 * True when the filter is named in the stream's Filter entry.
	 */
	public boolean hasFilter(String filter) throws PDFException {
		PdfObject filters = get("Filter");
		if (filters instanceof PdfArray) {
			PdfArray list = (PdfArray) filters;
			for (int i = 0; i < list.size(); i++) {
				if (list.getResolved(i).isName(filter)) {
					return true;
				}
			}
			return false;
		}
		// Covers a single name as well as an absent Filter (null).
		return filters != null && filters.isName(filter);
	}

	/**
	 * A short description for debug output: the reference (or "direct"), the encoded length and
	 * the filter entry.
	 */
	public String describe() {
		PdfObject filter = getDirect("Filter");
		return (getReference() != null ? getReference().getObjectNumber() + " " + getReference().getGeneration() + " R" : "direct")
				+ ", " + getEncodedLength() + " bytes" + (filter != null ? ", Filter " + filter : "");
	}

	public int getEncodedLength() {
		return getRawData().length;
	}

	/**
	 * Hash of the stored data: streams with equal data have equal hashes.
	 */
	public int getHashKey() {
		// Equal data gives equal hashes, but equal hashes do not prove equal data.
		return Arrays.hashCode(getRawData());
	}

	public int contentHash() {
		return getHashKey();
	}

	@Override
	public PdfObject copy() {
		PdfStream copy = new PdfStream();
		// the data first: a content stream sets its Filter when it compresses its content
		copy.rawData = getRawData();
		copyEntriesTo(copy);
		return copy;
	}

	/**
	 * Writes "<<...>> stream ... endstream" with Length set to the bytes written.
	 */
	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException {
		// Length below is taken from these bytes after any encryption, so it matches the bytes
		// written.
		byte[] data = getRawData();
		// Encrypted only for a non-negative object number and when the render state says so.
		if (encryption != null && objNum >= 0 && encryption.isEncrypted(this)) {
			data = encryption.encryptStream(data, objNum, gen);
		}
		// writing is no change to the object
		entries.put("Length", new PdfNumber(data.length));
		super.output(out, encryption, objNum, gen);
		// A newline must follow "stream" before the data; the newline before "endstream" is not
		// counted in Length.
		writeAscii(out, "\nstream\n");
		out.write(data);
		writeAscii(out, "\nendstream");
	}
}
