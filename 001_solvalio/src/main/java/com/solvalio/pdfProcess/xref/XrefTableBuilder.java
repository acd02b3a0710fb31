package com.solvalio.pdfProcess.xref;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfLong;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DeflaterOutputStream;

/**
 * Collects the cross-reference entries of the objects written in one section and writes them as
 * an xref table or as an xref stream.
 */
public class XrefTableBuilder {
	/** Object number to {type, offset or stream number, generation or index}. */
	private final TreeMap<Integer, long[]> entries = new TreeMap<Integer, long[]>();
	/** Only the objects written get entries (an update section); else all numbers from 0. */
	private final boolean sparse;

	/**
	 * @param sparse true for a section that lists only the objects written (an incremental
	 *            update); false for one that covers every number from 0, unused ones free
	 */
	public XrefTableBuilder(boolean sparse) {
		this.sparse = sparse;
	}

	/**
	 * Records an object written at the given position of the section's output.
	 */
	public void addEntry(PdfReference ref, long position) {
		// A type 1 entry is in use: {1, offset, generation}. A later entry for the same number
		// replaces the earlier one.
		entries.put(ref.getObjectNumber(), new long[] { 1, position, ref.getGeneration() });
	}

	public void addCompressedEntry(CompressedEntry entry) {
		// A type 2 entry is compressed: {2, object stream number, index in that stream}.
		entries.put(entry.objectNumber, new long[] { 2, entry.streamNumber, entry.index });
	}

	public int getHighestObjectNumber() {
		return entries.isEmpty() ? 0 : entries.lastKey();
	}

	/**
	 * Writes "xref", the subsections and their entries; positions are shifted by offset (the bytes
	 * before this output). With full, object 0 (head of the free list) is written too.
	 */
	public void writeTable(PdfWriter writer, long offset, boolean full) throws IOException {
		writer.print("xref\n");
		// With full, object 0 and the free gaps are written even for a sparse section.
		writeEntries(writer, offset, full || !sparse);
	}

	/**
	 * Writes the subsections and their entries, positions shifted by offset.
	 */
	public void writeEntries(PdfWriter writer, long offset) throws IOException {
		writeEntries(writer, offset, !sparse);
	}

	private void writeEntries(PdfWriter writer, long offset, boolean withZero) throws IOException {
		TreeMap<Integer, long[]> all = allEntries(withZero);
		StringBuilder sb = new StringBuilder();
		for (int[] run : runs(all)) {
			sb.append(run[0]).append(' ').append(run[1]).append('\n');
			for (int num = run[0]; num < run[0] + run[1]; num++) {
				long[] e = all.get(num);
				if (e[0] == 1) {
					// The 10-digit offset, 5-digit generation and CRLF make each entry 20 bytes.
					// For example, offset 1234 with generation 0 gives "0000001234 00000 n\r\n".
					sb.append(String.format("%010d %05d n\r\n", e[1] + offset, e[2]));
				} else {
					// Free entries hold the next free number, which is not a position, so no
					// offset is added.
					sb.append(String.format("%010d %05d f\r\n", e[1], e[2]));
				}
			}
		}
		writer.print(sb.toString());
	}

	/**
	 * Writes the section as a cross-reference stream object numbered after the store's objects,
	 * with the trailer entries of the store, and returns its position (shifted by offset).
	 *
	 * @param prev position of the previous section, or 0 when there is none
	 * @param full whether object 0 is listed
	 */
	public long writeStream(ObjectStore store, PdfWriter writer, long offset, long prev, boolean full) throws IOException, PDFException {
		int streamNumber = store.nextObjectNumber();
		long start = writer.getPosition() + offset;
		TreeMap<Integer, long[]> all = allEntries(full || !sparse);
		// The stream gets its own entry. Its raw position is shifted by offset in the loop below,
		// together with the other type 1 entries.
		all.put(streamNumber, new long[] { 1, writer.getPosition(), 0 });
		for (long[] e : all.values()) {
			// Only type 1 entries hold byte positions; type 2 entries hold stream numbers and type
			// 0 entries hold free numbers.
			if (e[0] == 1) {
				e[1] += offset;
			}
		}

		long max = 0;
		for (long[] e : all.values()) {
			max = Math.max(max, e[1]);
		}
		int width = 1;
		// This gives the fewest bytes, at most 8, that hold the largest second field. For example,
		// a maximum of 70000 needs 3 bytes, since 70000 >>> 24 = 0.
		while (width < 8 && (max >>> (8 * width)) != 0) {
			width++;
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		PdfArray index = new PdfArray();
		for (int[] run : runs(all)) {
			index.add(new PdfNumber(run[0]));
			index.add(new PdfNumber(run[1]));
			for (int num = run[0]; num < run[0] + run[1]; num++) {
				long[] e = all.get(num);
				data.write((int) e[0]);
				for (int b = width - 1; b >= 0; b--) {
					data.write((int) (e[1] >>> (8 * b)));
				}
				// The third field is always 2 bytes, big-endian, so values above 65535 keep only
				// their low 16 bits.
				data.write((int) (e[2] >>> 8));
				data.write((int) e[2]);
			}
		}

		PdfDictionary trailer = store.getTrailer();
		PdfStream stream = new PdfStream();
		stream.set("Type", new PdfName("XRef"));
		for (String key : new String[] { "Root", "Info", "ID", "Encrypt" }) {
			PdfObject value = trailer.getDirect(key);
			if (value != null) {
				stream.set(key, value);
			}
		}
		// Size is one past the highest number and, in an update, never below the previous Size.
		int size = all.lastKey() + 1;
		if (prev > 0) {
			PdfObject oldSize = trailer.get("Size");
			if (oldSize instanceof PdfNumber) {
				size = Math.max(size, oldSize.intValue());
			}
			stream.set("Prev", new PdfLong(prev));
		}
		stream.set("Size", new PdfNumber(size));
		stream.set("Index", index);
		PdfArray w = new PdfArray();
		w.add(new PdfNumber(1));
		w.add(new PdfNumber(width));
		w.add(new PdfNumber(2));
		stream.set("W", w);
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		// Closing the deflater writes its last block before the bytes are taken.
		try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
			data.writeTo(out);
		}
		stream.setData(deflated.toByteArray(), "FlateDecode");

		writer.print(streamNumber + " 0 obj\n");
		stream.write(writer, null, -1, -1);
		writer.print("\nendobj\n");
		return start;
	}

	/**
	 * The entries, with the numbers missing below the highest one (and 0, when asked) as free
	 * entries linked in a list from object 0.
	 */
	private TreeMap<Integer, long[]> allEntries(boolean withZero) {
		TreeMap<Integer, long[]> all = new TreeMap<Integer, long[]>();
		for (Map.Entry<Integer, long[]> e : entries.entrySet()) {
			all.put(e.getKey(), e.getValue().clone());
		}
		if (withZero) {
			int next = 0;
			// Walking down from the highest number, each missing number points to the missing
			// number above it, and 0 heads the list. For example, with 1 and 3 present, 0 points
			// to 2 and 2 points back to 0.
			for (int num = getHighestObjectNumber(); num >= 0; num--) {
				if (!all.containsKey(num)) {
					all.put(num, new long[] { 0, next, num == 0 ? 65535 : 0 });
					next = num;
				}
			}
		}
		return all;
	}

	/**
	 * Runs of consecutive numbers: {first, count}.
	 */
	private static Iterable<int[]> runs(TreeMap<Integer, long[]> all) {
		java.util.List<int[]> runs = new java.util.ArrayList<int[]>();
		int[] run = null;
		for (Map.Entry<Integer, long[]> e : all.entrySet()) {
			// Runs group consecutive numbers. For example, 0, 1, 2, 5, 6 gives {0, 3} and {5, 2}.
			if (run != null && e.getKey() == run[0] + run[1]) {
				run[1]++;
			} else {
				run = new int[] { e.getKey(), 1 };
				runs.add(run);
			}
		}
		return runs;
	}
}
