package com.solvalio.linearize;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.util.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Writes a document as a linearized PDF (PDF 1.7, annex F): linearization dictionary, first-page
 * cross-reference section, catalog, primary hint stream, the first page's objects, the other
 * pages, the shared objects, the remaining objects and the main cross-reference section. The
 * objects are renumbered so that the first-page section holds the highest numbers.
 */
public class LinearizedWriter {
	private final LinearizationData data;
	private final int major;
	private final int minor;

	public LinearizedWriter(LinearizationData data, int major, int minor) {
		this.data = data;
		this.major = major;
		this.minor = minor;
	}

	public void write(PdfWriter out) throws IOException, PDFException {
		// numbering: the objects after the first page get 1..rest, the first-page section follows
		List<PdfReference> rest = new ArrayList<PdfReference>();
		for (int i = 1; i < data.pageObjects.size(); i++) {
			rest.addAll(data.pageObjects.get(i));
		}
		rest.addAll(data.shared);
		rest.addAll(data.other);
		List<PdfReference> firstPage = new ArrayList<PdfReference>(data.pageObjects.get(0));
		firstPage.addAll(data.firstPageShared);

		Hashtable<PdfObject, PdfReference> numbers = new Hashtable<PdfObject, PdfReference>();
		// Numbering example with 5 objects in rest: they get 1..5, the linearization dictionary 6,
		// the catalog 7, the first-page objects 8 onwards, and the hint stream the last number.
		int next = 1;
		for (PdfReference ref : rest) {
			numbers.put(ref, new PdfReference(null, next++, 0));
		}
		// firstCount is the linearization dictionary, the catalog, the first-page objects and the
		// hint stream.
		int linNum = next++;
		numbers.put(data.catalog, new PdfReference(null, next++, 0));
		for (PdfReference ref : firstPage) {
			numbers.put(ref, new PdfReference(null, next++, 0));
		}
		int hintNum = next++;
		int size = next;

		// The second header line holds bytes above 127, which marks the file as binary.
		byte[] header = ("%PDF-" + major + "." + minor + "\n%\u00e2\u00e3\u00cf\u00d3\n").getBytes(StandardCharsets.ISO_8859_1);
		byte[] catalog = object(data.catalog, numbers);
		byte[][] firstObjs = objects(firstPage, numbers);
		byte[][] restObjs = objects(rest, numbers);
		String trailerEntries = trailerEntries(numbers);

		// positions as if there were no hint stream (the hint tables use these)
		int firstCount = size - linNum;
		long linPos = header.length;
		// Every field that differs between this dummy and the final write is printed %010d. The
		// dummy then has the final length; the same holds for firstXref with zero positions.
		long linLen = linDict(0, 0, 0, 0, 0, linNum, numbers).length;
		long xrefPos = linPos + linLen;
		long xrefLen = firstXref(new long[firstCount], linNum, trailerEntries, 0).length;
		long catalogPos = xrefPos + xrefLen;
		long hintPos = catalogPos + catalog.length;
		long[] firstPos = positions(hintPos, firstObjs);
		// firstObjs is never empty, because page 0's list always starts with its page object.
		long restStart = firstPos[firstPos.length - 1] + firstObjs[firstObjs.length - 1].length;
		long[] restPos = positions(restStart, restObjs);

		// The hint tables hold positions without the hint stream. shift then moves everything
		// written after it.
		byte[] hint = hintStream(hintNum, firstPos, firstObjs, restPos, restObjs, rest.size());
		int shift = hint.length;

		// Only objects after the hint stream move by shift. The linearization dictionary, first
		// xref and catalog come before it and keep their positions.
		long mainXrefPos = shift + (restObjs.length == 0 ? restStart : restPos[restPos.length - 1] + restObjs[restObjs.length - 1].length);
		StringBuilder main = new StringBuilder("xref\n0 " + (rest.size() + 1));
		long firstEntry = mainXrefPos + main.length();
		main.append("\n0000000000 65535 f\r\n");
		for (long pos : restPos) {
			main.append(String.format("%010d 00000 n\r\n", pos + shift));
		}
		main.append("trailer\n<< /Size " + (rest.size() + 1) + " >>\nstartxref\n" + xrefPos + "\n%%EOF\n");
		byte[] mainXref = main.toString().getBytes(StandardCharsets.ISO_8859_1);
		long fileLength = mainXrefPos + mainXref.length;

		long[] firstXrefPos = new long[firstCount];
		// Entries follow the numbering: linearization dictionary, catalog, first-page objects,
		// then the hint stream last.
		firstXrefPos[0] = linPos;
		firstXrefPos[1] = catalogPos;
		for (int i = 0; i < firstPos.length; i++) {
			firstXrefPos[2 + i] = firstPos[i] + shift;
		}
		firstXrefPos[firstCount - 1] = hintPos;
		long endOfFirstPage = restStart + shift;

		out.write(header);
		out.write(linDict(fileLength, hintPos, shift, endOfFirstPage, firstEntry, linNum, numbers));
		out.write(firstXref(firstXrefPos, linNum, trailerEntries, mainXrefPos));
		out.write(catalog);
		out.write(hint);
		for (byte[] obj : firstObjs) {
			out.write(obj);
		}
		for (byte[] obj : restObjs) {
			out.write(obj);
		}
		out.write(mainXref);
		out.flush();
	}

	private byte[] linDict(long length, long hintPos, long hintLen, long end, long mainEntries, int linNum, Hashtable<PdfObject, PdfReference> numbers) {
		String s = String.format("%d 0 obj\n<< /Linearized 1 /L %010d /H [ %010d %010d ] /O %d /E %010d /N %d /T %010d >>\nendobj\n", linNum, length, hintPos, hintLen,
				numbers.get(data.pageObjects.get(0).get(0)).getObjectNumber(), end, data.pageObjects.size(), mainEntries);
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	private byte[] firstXref(long[] positions, int first, String trailerEntries, long mainXrefPos) {
		StringBuilder sb = new StringBuilder("xref\n" + first + " " + positions.length + "\n");
		for (long pos : positions) {
			sb.append(String.format("%010d 00000 n\r\n", pos));
		}
		// /Prev is fixed-width so that the dummy and the final section have the same length.
		sb.append("trailer\n<< /Size " + (first + positions.length) + trailerEntries + String.format(" /Prev %010d >>\nstartxref\n0\n%%%%EOF\n", mainXrefPos));
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Root, Info, Encrypt and ID of the trailer, with the new object numbers.
	 */
	private String trailerEntries(Hashtable<PdfObject, PdfReference> numbers) throws IOException, PDFException {
		StringBuilder sb = new StringBuilder();
		for (String key : new String[] { "Root", "Info", "Encrypt", "ID" }) {
			PdfObject value = data.trailer.getRaw(key);
			if (value != null) {
				// Trailer values are written with no encryption state and object number -1.
				sb.append(" /").append(key).append(' ').append(new String(body(remap(value, numbers), null, -1), StandardCharsets.ISO_8859_1));
			}
		}
		return sb.toString();
	}

	private byte[][] objects(List<PdfReference> refs, Hashtable<PdfObject, PdfReference> numbers) throws IOException, PDFException {
		byte[][] objs = new byte[refs.size()][];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = object(refs.get(i), numbers);
		}
		return objs;
	}

	/**
	 * "n 0 obj ... endobj" for the object under its new number; the encryption dictionary is
	 * written unencrypted.
	 */
	private byte[] object(PdfReference ref, Hashtable<PdfObject, PdfReference> numbers) throws IOException, PDFException {
		int num = numbers.get(ref).getObjectNumber();
		PdfObject obj = ref.resolve();
		PdfObject copy;
		if (obj != null && obj == data.signature) {
			// written itself, so that it can fill in its byte range
			copy = remapInPlace(obj, numbers);
		} else {
			copy = obj == null ? null : remap(obj, numbers);
		}
		// The encryption dictionary itself is never written encrypted.
		PdfRenderState encryption = ref.equals(data.trailer.getRaw("Encrypt")) ? null : data.encryption;
		return wrap(num, body(copy, encryption, num));
	}

	private static byte[] wrap(int num, byte[] body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] head = (num + " 0 obj\n").getBytes(StandardCharsets.ISO_8859_1);
		out.write(head, 0, head.length);
		out.write(body, 0, body.length);
		byte[] tail = "\nendobj\n".getBytes(StandardCharsets.ISO_8859_1);
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}

	private static byte[] body(PdfObject obj, PdfRenderState encryption, int num) throws IOException, PDFException {
		if (obj == null) {
			return "null".getBytes(StandardCharsets.ISO_8859_1);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PdfWriter writer = new PdfWriter(bytes);
		obj.write(writer, encryption, num, 0);
		writer.flush();
		return bytes.toByteArray();
	}

	/** A copy of the object with its references renumbered. */
	private static PdfObject remap(PdfObject obj, Hashtable<PdfObject, PdfReference> numbers) {
		// Composites are copied so remapping leaves the document's objects as they are. A bare
		// reference becomes its new number; one not in the map is kept.
		return remapInPlace(obj instanceof PdfComposite ? obj.copy() : obj, numbers);
	}

	private static PdfObject remapInPlace(PdfObject obj, Hashtable<PdfObject, PdfReference> numbers) {
		if (obj instanceof PdfReference) {
			PdfReference mapped = numbers.get(obj);
			return mapped != null ? mapped : obj;
		}
		if (obj instanceof PdfDictionary) {
			((PdfDictionary) obj).remapReferences(numbers);
		} else if (obj instanceof PdfArray) {
			// remapReferences is a dictionary method, so an array is remapped by holding it under
			// a temporary key.
			PdfDictionary holder = new PdfDictionary();
			holder.put("A", obj);
			holder.remapReferences(numbers);
		}
		return obj;
	}

	private static long[] positions(long start, byte[][] objs) {
		long[] pos = new long[objs.length];
		for (int i = 0; i < objs.length; i++) {
			pos[i] = start;
			start += objs[i].length;
		}
		return pos;
	}

	/**
	 * The primary hint stream: page offset hint table and shared object hint table (annex F.4),
	 * with positions as if the hint stream were absent.
	 */
	private byte[] hintStream(int hintNum, long[] firstPos, byte[][] firstObjs, long[] restPos, byte[][] restObjs, int restCount) throws IOException, PDFException {
		int pages = data.pageObjects.size();
		int firstCount = firstObjs.length;
		long firstLength = 0;
		for (byte[] obj : firstObjs) {
			firstLength += obj.length;
		}

		// the shared object entries: each first-page object, then each shared object
		List<PdfReference> entries = new ArrayList<PdfReference>(data.pageObjects.get(0));
		entries.addAll(data.firstPageShared);
		entries.addAll(data.shared);
		long[] groupLength = new long[entries.size()];
		for (int i = 0; i < firstCount; i++) {
			groupLength[i] = firstObjs[i].length;
		}
		// Example: with 4 later-page objects, 2 shared and 3 other, sharedStart is 4 and the first
		// shared object is numbered 5.
		int sharedStart = restCount - data.shared.size() - data.other.size();
		for (int i = 0; i < data.shared.size(); i++) {
			groupLength[firstCount + i] = restObjs[sharedStart + i].length;
		}

		int[] nobjects = new int[pages];
		long[] length = new long[pages];
		int[][] sharedIds = new int[pages][];
		nobjects[0] = firstCount;
		length[0] = firstLength;
		// Page 0's shared objects are entries of its own section, so it lists none.
		sharedIds[0] = new int[0];
		int index = 0;
		for (int p = 1; p < pages; p++) {
			List<PdfReference> objs = data.pageObjects.get(p);
			nobjects[p] = objs.size();
			for (int i = 0; i < objs.size(); i++) {
				length[p] += restObjs[index++].length;
			}
			List<PdfReference> used = data.pageShared.get(p);
			sharedIds[p] = new int[used.size()];
			for (int i = 0; i < used.size(); i++) {
				// The index in entries is the shared object identifier. The first-page objects
				// take the lowest identifiers.
				sharedIds[p][i] = entries.indexOf(used.get(i));
			}
		}

		int minObjects = Integer.MAX_VALUE, maxObjects = 0, maxShared = 0, maxId = 0;
		long minLength = Long.MAX_VALUE, maxLength = 0;
		for (int p = 0; p < pages; p++) {
			minObjects = Math.min(minObjects, nobjects[p]);
			maxObjects = Math.max(maxObjects, nobjects[p]);
			minLength = Math.min(minLength, length[p]);
			maxLength = Math.max(maxLength, length[p]);
			maxShared = Math.max(maxShared, sharedIds[p].length);
			for (int id : sharedIds[p]) {
				maxId = Math.max(maxId, id);
			}
		}
		// Each per-page item is stored as its difference from the least value, in bits() bits.
		// Counts 3..7 give a difference of 4 and 3 bits each.
		int objectBits = bits(maxObjects - minObjects);
		int lengthBits = bits(maxLength - minLength);
		int sharedBits = bits(maxShared);
		int idBits = bits(maxId);

		BitWriter w = new BitWriter();
		w.write(minObjects, 32);
		// This is the pre-hint position of the first page's page object, which is the first object
		// of firstObjs.
		w.write(firstPos[0], 32);
		w.write(objectBits, 16);
		w.write(minLength, 32);
		w.write(lengthBits, 16);
		w.write(0, 32); // least content stream offset (taken as the page start)
		w.write(0, 16);
		w.write(minLength, 32); // content stream length (taken as the page length)
		w.write(lengthBits, 16);
		w.write(sharedBits, 16);
		w.write(idBits, 16);
		w.write(0, 16); // no fractional positions
		w.write(1, 16);
		for (int p = 0; p < pages; p++) {
			w.write(nobjects[p] - minObjects, objectBits);
		}
		// Each per-page item sequence is padded to a byte boundary.
		w.flush();
		for (int p = 0; p < pages; p++) {
			w.write(length[p] - minLength, lengthBits);
		}
		w.flush();
		for (int p = 0; p < pages; p++) {
			w.write(sharedIds[p].length, sharedBits);
		}
		w.flush();
		for (int p = 0; p < pages; p++) {
			for (int id : sharedIds[p]) {
				w.write(id, idBits);
			}
		}
		w.flush();
		// content stream offsets: 0 bits each, all at the least offset
		for (int p = 0; p < pages; p++) {
			w.write(length[p] - minLength, lengthBits);
		}
		w.flush();

		// The shared object table's byte offset within the stream goes into /S.
		int sharedTable = w.size();
		long minGroup = Long.MAX_VALUE, maxGroup = 0;
		for (long len : groupLength) {
			minGroup = Math.min(minGroup, len);
			maxGroup = Math.max(maxGroup, len);
		}
		int groupBits = bits(maxGroup - minGroup);
		boolean hasShared = !data.shared.isEmpty();
		// These are the first shared object's number and position, or 0 when no shared object lies
		// outside the first-page section.
		w.write(hasShared ? sharedStart + 1 : 0, 32);
		w.write(hasShared ? restPos[sharedStart] : 0, 32);
		w.write(firstCount, 32);
		w.write(entries.size(), 32);
		w.write(0, 16); // every group holds one object
		w.write(minGroup, 32);
		w.write(groupBits, 16);
		for (long len : groupLength) {
			w.write(len - minGroup, groupBits);
		}
		w.flush();
		for (int i = 0; i < groupLength.length; i++) {
			w.write(0, 1); // no signature
		}
		w.flush();

		PdfStream stream = new PdfStream();
		stream.put("S", new PdfNumber(sharedTable));
		stream.setRawData(w.toByteArray());
		// The hint stream is encrypted like the other objects.
		return wrap(hintNum, body(stream, data.encryption, hintNum));
	}

	private static int bits(long value) {
		// bits(0)=0, bits(1)=1, bits(255)=8, bits(256)=9. A zero width means all values equal the
		// least one.
		return 64 - Long.numberOfLeadingZeros(value);
	}

	/** Writes values of given bit widths, most significant bit first. */
	private static class BitWriter {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int current;
		private int count;

		void write(long value, int bits) {
			// Only the low "bits" bits of value are written, from the top down.
			for (int i = bits - 1; i >= 0; i--) {
				current = (current << 1) | (int) ((value >>> i) & 1);
				if (++count == 8) {
					out.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		/** Pads to a byte boundary. */
		void flush() {
			if (count > 0) {
				// Pads with zero bits.
				write(0, 8 - count);
			}
		}

		int size() {
			return out.size();
		}

		byte[] toByteArray() {
			return out.toByteArray();
		}
	}
}
