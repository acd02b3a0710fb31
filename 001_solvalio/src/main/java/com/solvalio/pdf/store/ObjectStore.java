package com.solvalio.pdf.store;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.objects.IOContext;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.parser.ByteArrayContent;
import com.solvalio.pdf.parser.CompressedXrefEntry;
import com.solvalio.pdf.parser.DirectXrefEntry;
import com.solvalio.pdf.parser.ObjectStreamSource;
import com.solvalio.pdf.parser.OffsetXRefEntry;
import com.solvalio.pdf.parser.PdfParser;
import com.solvalio.pdf.parser.Tokenizer;
import com.solvalio.pdf.parser.XrefEntry;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.source.PDFSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The objects of a PDF document by reference: read through the cross-reference sections of the
 * file (tables, streams, hybrid files and the chain of incremental updates), or added in memory.
 */
public class ObjectStore implements IOContext {
	protected static final byte[] headerPrefix = "%PDF-".getBytes(StandardCharsets.US_ASCII);
	protected static final byte[] startXrefKeyword = "startxref".getBytes(StandardCharsets.US_ASCII);

	protected Hashtable<PdfReference, XrefEntry> objectTable;
	protected int highestObjectNumber;
	protected PdfDictionary trailer;
	/** Encryption of the file read, or null. */
	protected PdfRenderState sourceEncryption;
	/** 0: the newest section is an xref table, 1: an xref stream, 2: a table with XRefStm (hybrid). */
	protected int xrefMode;
	protected Vector<PdfReference> deletedReferences;
	/** The bytes read, or null for a new document. */
	protected PDFContent originalContent;
	/** Offset of the newest cross-reference section. */
	protected long lastXrefOffset;

	private int majorVersion = 1;
	private int minorVersion = 7;
	private boolean objectStreams;
	private boolean linearized;
	private String linearizationVersion;
	private boolean reconstructed;
	private boolean modified;
	private Map<Integer, ObjectStreamSource> objectStreamSources = new HashMap<Integer, ObjectStreamSource>();

	/**
	 * A store with no objects.
	 */
	public ObjectStore() {
		objectTable = new Hashtable<PdfReference, XrefEntry>();
	}

	/**
	 * Reads the cross-reference sections of the source, and opens its encryption with the
	 * passwords (may be null). When the sections cannot be read, the objects are found by scanning
	 * the file.
	 */
	public ObjectStore(PDFSource source, IPassword passwords) throws PDFException, IOException {
		this();
		originalContent = source.getContent();
		readHeader();
		long start = findStartXref();
		if (start >= 0) {
			try {
				// A broken chain (bad offset or unreadable section) is not fatal: the trailer is
				// dropped and the file is rescanned below.
				readXrefChain(start);
			} catch (PDFException | RuntimeException e) {
				trailer = null;
			}
		}
		// A trailer without Root is treated as missing, since the document catalog cannot be
		// reached from it.
		if (trailer == null || trailer.getDirect("Root") == null) {
			reconstruct();
		}
		// Kept even when the chain failed and the file was rescanned; 0 when no startxref was
		// found.
		lastXrefOffset = Math.max(start, 0);
		PdfObject size = trailer.getDirect("Size");
		if (size instanceof PdfNumber) {
			// Size is one past the highest object number: Size 120 means objects up to 119, so new
			// objects start at 120.
			highestObjectNumber = Math.max(highestObjectNumber, size.intValue() - 1);
		}
		PdfObject encrypt = trailer.getDirect("Encrypt");
		// sourceEncryption is still null here, so the Encrypt dictionary and ID are resolved
		// without decryption.
		if (encrypt != null && encrypt.resolve() instanceof PdfDictionary) {
			PdfObject ids = trailer.get("ID");
			byte[] id = null;
			// Only the first ID string is used; without a usable ID, null is passed.
			if (ids instanceof PdfArray && ((PdfArray) ids).size() > 0 && ((PdfArray) ids).getResolved(0) instanceof PdfString) {
				id = ((PdfString) ((PdfArray) ids).getResolved(0)).getRawValue();
			}
			// The reference is passed only when Encrypt is indirect; a direct dictionary gives
			// null.
			sourceEncryption = new PdfRenderState((PdfDictionary) encrypt.resolve(), encrypt instanceof PdfReference ? (PdfReference) encrypt : null, id, passwords);
		}
	}

	public PdfDictionary getTrailer() {
		return trailer;
	}

	/**
	 * The bytes the store was read from, or null for a new document.
	 */
	public PDFContent getContent() {
		return originalContent;
	}

	/**
	 * The entries by reference, as read and added.
	 */
	public Hashtable<PdfReference, XrefEntry> getXRefTable() {
		return objectTable;
	}

	/**
	 * True when the objects were found by scanning the file, because its cross-reference sections
	 * could not be read.
	 */
	public boolean isReconstructed() {
		return reconstructed;
	}

	@Override
	public PdfObject resolve(PdfReference ref) throws PDFException {
		// An unknown reference resolves to null rather than throwing.
		XrefEntry entry = objectTable.get(ref);
		return entry == null ? null : entry.resolve(this, sourceEncryption, ref);
	}

	/**
	 * Returns the object a reference of this store stands for; used where a duplicate object number
	 * is renumbered.
	 */
	protected PdfObject createFreshObject(PdfReference ref) throws PDFException {
		return resolve(ref);
	}

	@Override
	public PdfReference addObject(PdfObject obj) {
		// New numbers always go past the highest number read or added, with generation 0, so no
		// number in the table is reused.
		PdfReference ref = new PdfReference(this, ++highestObjectNumber, 0);
		objectTable.put(ref, new DirectXrefEntry(obj));
		modified = true;
		// Recording the reference lets referenceFor return it later instead of adding the object
		// again.
		if (obj instanceof PdfComposite) {
			((PdfComposite) obj).setReference(ref);
		}
		return ref;
	}

	/**
	 * Adds an image XObject stream as a new indirect object.
	 */
	public PdfReference addImage(PdfStream image) {
		return addObject(image);
	}

	/**
	 * The reference the object is stored under; an object not yet stored is added.
	 */
	public PdfReference referenceFor(PdfObject obj) {
		if (obj instanceof PdfComposite && ((PdfComposite) obj).getReference() != null) {
			return ((PdfComposite) obj).getReference();
		}
		return addObject(obj);
	}

	/**
	 * Copies an object of another document into this store, with the objects it refers to, and
	 * returns its new reference. The table maps references of the other document to their copies:
	 * an object already copied is not copied again.
	 *
	 * @param srcRef the reference of the object in its document, or null
	 */
	public PdfReference copyObject(PdfReference srcRef, PdfObject obj, Hashtable<PdfObject, PdfReference> copied) throws PDFException {
		if (srcRef != null && copied.containsKey(srcRef)) {
			return copied.get(srcRef);
		}
		// The mapping is recorded before the value is copied, so a cycle back to srcRef resolves
		// to ref instead of recursing without end.
		PdfReference ref = new PdfReference(this, nextObjectNumber(), 0);
		if (srcRef != null) {
			copied.put(srcRef, ref);
		}
		PdfObject copy = copyValue(obj, copied);
		putObject(ref, copy);
		if (copy instanceof PdfComposite) {
			((PdfComposite) copy).setReference(ref);
		}
		return ref;
	}

	private PdfObject copyValue(PdfObject value, Hashtable<PdfObject, PdfReference> copied) throws PDFException {
		if (value instanceof PdfReference) {
			PdfReference ref = (PdfReference) value;
			// References already in this store are kept as they are.
			if (ref.getObjectStore() == this) {
				return ref;
			}
			return copyObject(ref, ref.resolve(), copied);
		}
		if (value instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) value;
			PdfDictionary copy;
			if (dict instanceof PdfStream) {
				// The data is taken raw, and Filter and the other keys are copied below, so the
				// data still matches its dictionary.
				copy = new PdfStream();
				((PdfStream) copy).setRawData(((PdfStream) dict).getRawData());
			} else {
				copy = new PdfDictionary();
			}
			for (java.util.Enumeration<String> keys = dict.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				copy.put(key, copyValue(dict.getDirect(key), copied));
			}
			return copy;
		}
		if (value instanceof PdfArray) {
			PdfArray array = (PdfArray) value;
			PdfArray copy = new PdfArray();
			for (int i = 0; i < array.size(); i++) {
				copy.add(copyValue(array.getRaw(i), copied));
			}
			return copy;
		}
		// Other direct values are returned as the same instance, not copied.
		return value;
	}

	/**
	 * Takes the next object number for an object written outside the store (an xref stream).
	 */
	public int nextObjectNumber() {
		// Shares the counter with addObject, so numbers taken here are never handed out again.
		return ++highestObjectNumber;
	}

	/**
	 * Makes the reference stand for the object.
	 */
	public void putObject(PdfReference ref, PdfObject obj) {
		objectTable.put(ref, new DirectXrefEntry(obj));
		// Keeps later addObject numbers above any number put here.
		highestObjectNumber = Math.max(highestObjectNumber, ref.getObjectNumber());
		modified = true;
	}

	@Override
	public void replaceObject(PdfReference ref, PdfObject obj) {
		putObject(ref, obj);
	}

	/**
	 * Drops the object; it is recorded as deleted.
	 */
	public void removeObject(PdfReference ref) {
		// The reference is recorded so the deletion can be told apart from an object that never
		// existed.
		objectTable.remove(ref);
		modified = true;
		if (deletedReferences == null) {
			deletedReferences = new Vector<PdfReference>();
		}
		deletedReferences.add(ref);
	}

	/**
	 * With false, ends the loading of the document: what loading changed (repairs, defaults it
	 * added) is not counted as a modification.
	 */
	public void setLoading(boolean loading) {
		if (!loading) {
			// setLoading(true) changes nothing.
			modified = false;
		}
	}

	/**
	 * True once an object has been added, replaced or removed.
	 */
	public boolean isModified() {
		return modified;
	}

	public boolean usesObjectStreams() {
		return objectStreams;
	}

	/**
	 * Whether objects are written packed in object streams, with an xref stream.
	 */
	public void setCompressed(boolean enabled) {
		objectStreams = enabled;
	}

	/**
	 * The encryption in force for this store: that of the file read, or null.
	 */
	public PdfRenderState getEncryption() {
		return sourceEncryption;
	}

	public PdfRenderState getCryptoManager() {
		return getEncryption();
	}

	public boolean isEncrypted() {
		return getEncryption() != null;
	}

	public boolean isLinearized() {
		return linearized;
	}

	public void setLinearized(boolean linearized) {
		this.linearized = linearized;
	}

	/**
	 * The version in the linearization dictionary of the file read ("1.0"), or null.
	 */
	public String getLinearizationVersion() {
		return linearizationVersion;
	}

	public int getMajorVersion() {
		return majorVersion;
	}

	public int getMinorVersion() {
		return minorVersion;
	}

	public void setMajorVersion(int major) {
		majorVersion = major;
	}

	public void setMinorVersion(int minor) {
		minorVersion = minor;
	}

	private void readHeader() throws IOException {
		byte[] head = new byte[1024];
		int n = originalContent.read(0, head, 0, head.length);
		String s = new String(head, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
		// FDF headers are accepted too. The first match in the first 1024 bytes wins; without one,
		// version 1.7 stays.
		Matcher m = Pattern.compile("%(?:PDF|FDF)-(\\d+)\\.(\\d+)").matcher(s);
		if (m.find()) {
			majorVersion = Integer.parseInt(m.group(1));
			minorVersion = Integer.parseInt(m.group(2));
		}
		// A linearized file holds its linearization dictionary in the first object.
		Matcher lin = Pattern.compile("\\d+\\s+\\d+\\s+obj\\s*<<[^>]*/Linearized\\s*([0-9.]+)").matcher(s);
		// Found only when that dictionary lies in the first 1024 bytes with no '>' before
		// /Linearized, since [^>]* stops at it.
		linearized = lin.find();
		linearizationVersion = linearized ? lin.group(1) : null;
	}

	/**
	 * The offset that follows the last "startxref", or -1.
	 */
	private long findStartXref() throws IOException, PDFException {
		long len = originalContent.length();
		// Only the last 4096 bytes are searched: for a 10000-byte file, bytes 5904 to 9999.
		int size = (int) Math.min(len, 4096);
		byte[] tail = new byte[size];
		originalContent.read(len - size, tail, 0, size);
		// The last startxref is the one of the newest incremental update.
		int at = new String(tail, StandardCharsets.ISO_8859_1).lastIndexOf("startxref");
		if (at < 0) {
			return -1;
		}
		// The number is read right after the keyword; anything else gives -1.
		PdfObject offset = Tokenizer.readToken(new ContentReader(originalContent, len - size + at + startXrefKeyword.length));
		return offset instanceof PdfNumber ? ((PdfNumber) offset).longValue() : -1;
	}

	/**
	 * Reads the sections from the newest one back through Prev. An object keeps the entry of the
	 * newest section that has it; in a hybrid file the table comes before its XRefStm stream.
	 */
	private void readXrefChain(long start) throws PDFException, IOException {
		// visited stops a Prev chain that loops; seen keeps only the newest entry of each object
		// number.
		Set<Long> visited = new HashSet<Long>();
		Set<Integer> seen = new HashSet<Integer>();
		long pos = start;
		boolean newest = true;
		while (pos >= 0 && visited.add(pos)) {
			ContentReader in = new ContentReader(originalContent, pos);
			PdfObject token = Tokenizer.readToken(in);
			PdfDictionary sectionTrailer;
			if (token.isKeyword("xref")) {
				readTable(in, seen);
				if (!Tokenizer.readToken(in).isKeyword("trailer")) {
					throw new PDFException("No trailer after the xref table at " + pos + ".");
				}
				sectionTrailer = (PdfDictionary) PdfParser.parseObject(in, this);
				int mode = 0;
				// The table's entries are read first, so in a hybrid file they win over the
				// XRefStm stream's for the same number.
				PdfObject xrefStm = sectionTrailer.getDirect("XRefStm");
				if (xrefStm instanceof PdfNumber) {
					readXrefStream(readStreamAt(((PdfNumber) xrefStm).longValue()), seen);
					mode = 2;
				}
				// xrefMode and the trailer come from the newest section only.
				if (newest) {
					xrefMode = mode;
				}
			} else {
				PdfStream stream = readStreamAt(pos);
				readXrefStream(stream, seen);
				sectionTrailer = stream;
				if (newest) {
					xrefMode = 1;
				}
			}
			if (newest) {
				trailer = sectionTrailer;
				newest = false;
			}
			PdfObject prev = sectionTrailer.getDirect("Prev");
			pos = prev instanceof PdfNumber ? ((PdfNumber) prev).longValue() : -1;
		}
	}

	private PdfStream readStreamAt(long pos) throws PDFException {
		PdfObject obj = PdfParser.parseIndirectObject(new ContentReader(originalContent, pos), this, originalContent);
		if (!(obj instanceof PdfStream)) {
			throw new PDFException("No cross-reference stream at " + pos + ".");
		}
		return (PdfStream) obj;
	}

	private void readTable(ContentReader in, Set<Integer> seen) throws PDFException {
		while (true) {
			long mark = in.getPosition();
			PdfObject first = Tokenizer.readToken(in);
			// A non-number (the trailer keyword) ends the subsections; seeking back lets the
			// caller read it.
			if (!(first instanceof PdfNumber)) {
				in.seek(mark);
				return;
			}
			// Each subsection starts with its first object number and its entry count.
			int count = Tokenizer.readToken(in).intValue();
			for (int i = 0; i < count; i++) {
				PdfObject offset = Tokenizer.readToken(in);
				PdfObject gen = Tokenizer.readToken(in);
				PdfObject type = Tokenizer.readToken(in);
				// Free ('f') entries are not added and do not mark the number as seen, so an older
				// section may still supply it.
				if (type.isKeyword("n") && offset instanceof PdfNumber) {
					addEntry(first.intValue() + i, gen.intValue(), new OffsetXRefEntry(((PdfNumber) offset).longValue()), seen);
				}
			}
		}
	}

	private void readXrefStream(PdfStream stream, Set<Integer> seen) throws PDFException {
		PdfArray w = (PdfArray) stream.get("W");
		int w0 = w.getResolved(0).intValue();
		int w1 = w.getResolved(1).intValue();
		int w2 = w.getResolved(2).intValue();
		PdfArray index = (PdfArray) stream.get("Index");
		// Without Index, the stream covers objects 0 to Size-1.
		if (index == null) {
			index = new PdfArray();
			index.add(new PdfNumber(0));
			index.add(stream.get("Size"));
		}
		byte[] data = stream.getDecodedData();
		int pos = 0;
		for (int s = 0; s + 1 < index.size(); s += 2) {
			int num = index.getResolved(s).intValue();
			int count = index.getResolved(s + 1).intValue();
			// Stops when the data runs out instead of reading past its end.
			for (int i = 0; i < count && pos + w0 + w1 + w2 <= data.length; i++, num++) {
				// A first width of 0 means every entry is type 1 (an offset).
				long type = w0 == 0 ? 1 : field(data, pos, w0);
				long f2 = field(data, pos + w0, w1);
				long f3 = field(data, pos + w0 + w1, w2);
				pos += w0 + w1 + w2;
				// Type 0 (free) and unknown types are skipped.
				if (type == 1) {
					addEntry(num, (int) f3, new OffsetXRefEntry(f2), seen);
				} else if (type == 2) {
					objectStreams = true;
					// For type 2, f2 is the number of the object stream; the generation is always
					// 0.
					addEntry(num, 0, new CompressedXrefEntry(objectStreamSource((int) f2), new PdfReference(this, num, 0)), seen);
				}
			}
		}
	}

	private static long field(byte[] data, int pos, int width) {
		long v = 0;
		for (int i = 0; i < width; i++) {
			// Big-endian: bytes 0x01 0x2C with width 2 give 300.
			v = (v << 8) | (data[pos + i] & 0xff);
		}
		return v;
	}

	private ObjectStreamSource objectStreamSource(int streamNumber) {
		// One ObjectStreamSource per stream number, shared by all entries in that stream.
		ObjectStreamSource source = objectStreamSources.get(streamNumber);
		if (source == null) {
			source = new ObjectStreamSource(streamNumber, this);
			objectStreamSources.put(streamNumber, source);
		}
		return source;
	}

	private void addEntry(int num, int gen, XrefEntry entry, Set<Integer> seen) {
		// Object 0 never gets an entry, and the first entry seen for a number wins.
		if (num > 0 && seen.add(num)) {
			objectTable.put(new PdfReference(this, num, gen), entry);
			highestObjectNumber = Math.max(highestObjectNumber, num);
		}
	}

	/**
	 * Finds the objects by scanning the file for "n g obj"; a later object of the same number
	 * replaces an earlier one. The trailer is the last "trailer" dictionary, or the last
	 * cross-reference stream, or else one made with the catalog found.
	 */
	private void reconstruct() throws IOException, PDFException {
		reconstructed = true;
		objectTable.clear();
		highestObjectNumber = 0;
		trailer = null;
		// The whole file is read into memory for the scan.
		byte[] all = new byte[(int) originalContent.length()];
		originalContent.read(0, all, 0, all.length);
		// ISO-8859-1 maps each byte to one char, so string indexes equal file offsets.
		String text = new String(all, StandardCharsets.ISO_8859_1);
		Map<Integer, PdfReference> byNumber = new HashMap<Integer, PdfReference>();
		// The lookbehind keeps "12 0 obj" from matching inside "112 0 obj".
		Matcher m = Pattern.compile("(?<![0-9])(\\d{1,10})\\s+(\\d{1,5})\\s+obj\\b").matcher(text);
		while (m.find()) {
			int num = Integer.parseInt(m.group(1));
			// A later object of the same number replaces the earlier one, whatever its generation.
			PdfReference old = byNumber.remove(num);
			if (old != null) {
				objectTable.remove(old);
			}
			PdfReference ref = new PdfReference(this, num, Integer.parseInt(m.group(2)));
			byNumber.put(num, ref);
			objectTable.put(ref, new OffsetXRefEntry(m.start()));
			highestObjectNumber = Math.max(highestObjectNumber, num);
		}
		int at = text.lastIndexOf("trailer");
		if (at >= 0) {
			// 7 is the length of "trailer".
			PdfObject t = PdfParser.parseObject(new ContentReader(originalContent, at + 7), this);
			if (t instanceof PdfDictionary) {
				trailer = (PdfDictionary) t;
			}
		}
		PdfReference catalog = null;
		Map<Integer, PdfStream> objectStreamsFound = new HashMap<Integer, PdfStream>();
		for (PdfReference ref : byNumber.values()) {
			// Read apart from the entries, which must stay unread until the encryption is known.
			PdfObject obj;
			try {
				obj = PdfParser.parseIndirectObject(new ContentReader(originalContent, ((OffsetXRefEntry) objectTable.get(ref)).offset), this, originalContent);
			} catch (PDFException | RuntimeException e) {
				continue;
			}
			PdfObject type = obj instanceof PdfDictionary ? ((PdfDictionary) obj).getDirect("Type") : null;
			if (isName(type, "XRef") && trailer == null) {
				trailer = (PdfDictionary) obj;
			} else if (isName(type, "ObjStm")) {
				objectStreamsFound.put(ref.getObjectNumber(), (PdfStream) obj);
			} else if (isName(type, "Catalog")) {
				catalog = ref;
			}
		}
		// Object streams are read only once the trailer shows the file is not encrypted.
		if (trailer == null || trailer.getDirect("Encrypt") == null) {
			for (Map.Entry<Integer, PdfStream> found : objectStreamsFound.entrySet()) {
				objectStreams = true;
				readObjectStreamHeader(found.getKey(), found.getValue(), byNumber);
			}
		}
		if (trailer == null) {
			if (catalog == null) {
				throw new PDFException("No document catalog found.");
			}
			trailer = new PdfDictionary();
			trailer.put("Root", catalog);
		}
		// Size is reset to highest + 1 even when the trailer came from the file.
		trailer.put("Size", new PdfNumber(highestObjectNumber + 1));
	}

	/**
	 * Adds the objects of an object stream found by scanning, where no object of that number
	 * stands in the file directly.
	 */
	private void readObjectStreamHeader(int streamNumber, PdfStream stream, Map<Integer, PdfReference> byNumber) throws PDFException {
		// The header holds N pairs of object number and offset; only the numbers are used here.
		int n = stream.get("N").intValue();
		ContentReader header = new ContentReader(new ByteArrayContent(stream.getDecodedData()), 0);
		for (int i = 0; i < n; i++) {
			int num = Tokenizer.readToken(header).intValue();
			Tokenizer.readToken(header);
			// An object found directly by the scan takes precedence over one in an object stream.
			if (!byNumber.containsKey(num)) {
				PdfReference ref = new PdfReference(this, num, 0);
				objectTable.put(ref, new CompressedXrefEntry(objectStreamSource(streamNumber), ref));
				highestObjectNumber = Math.max(highestObjectNumber, num);
			}
		}
	}

	private static boolean isName(PdfObject obj, String name) {
		return obj != null && obj.isName(name);
	}
}
