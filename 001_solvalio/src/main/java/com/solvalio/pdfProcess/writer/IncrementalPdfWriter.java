package com.solvalio.pdfProcess.writer;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SigningInformation;
import com.solvalio.pdf.util.PdfInput;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.parser.ByteArrayContent;
import com.solvalio.pdf.parser.DirectXrefEntry;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.parser.PdfParser;
import com.solvalio.pdf.parser.XrefEntry;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfLong;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfComposite;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfProcess.xref.CompressedEntry;
import com.solvalio.pdfProcess.xref.XrefTableBuilder;
import com.solvalio.pdfProcess.signature.SignatureDictionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

/**
 * Writes PDF documents, either in full or as an incremental update appended to
 * the end of an existing PDF.
 */
public class IncrementalPdfWriter extends ObjectStore {
	// Variables to track how the PDF changes have been made, and what those
	// changes are.

	protected PdfRenderState encryption = null;
	
	/**
	 * Objects added or replaced since the last save or sign, keyed by reference. Null or empty
	 * means there is nothing new to write. Reset to null after signing, after rebuildReachable and
	 * after repairDuplicates.
	 */
	private Hashtable<PdfReference, PdfObject> modifiedObjects;
	private boolean fullRewrite;
	private int saveFlags;
	private long writtenXrefStart;
	
	/**
	 * Bytes written right after the header line to mark the file as binary data.
	 */
	private static final byte[] binaryHeader = new byte[] { 0x25, (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3, 0x0a };

	/**
	 * Used to separate the original bytes from appended sections when the original does not
	 * already end with a line feed.
	 */
	private static final byte[] newlineBytes = new byte[] { 0x0a };
	
	/**
	 * Read an existing document from the given source, using the password to
	 * decrypt it if necessary.
	 * 
	 * @param pdfSource
	 *            The source from which we should read a PDF
	 * @param passwordHandler
	 *            Provides the password when one is required.
	 * @throws PDFException
	 * @throws IOException
	 */
	public IncrementalPdfWriter(PDFSource pdfSource, IPassword passwordHandler) throws PDFException, IOException {
		super(pdfSource, passwordHandler);
		// Starts equal to the source encryption, so sign() can detect a later encrypt or
		// removeEncryption call by comparing references.
		encryption = sourceEncryption;
	}
	
	/**
	 * Builds a new document with one catalog object. Size starts at 0 and is set to the real value
	 * when the trailer is written.
	 */
	public IncrementalPdfWriter(PdfArray id) {
		// New empty document holding only a catalog.
		objectTable = new Hashtable<PdfReference, XrefEntry>();
		highestObjectNumber = 0;
		
		PdfDictionary catalog = new PdfDictionary();
		catalog.set("Type", new PdfName("Catalog"));
		PdfReference catRef = addObject(catalog);
		
		trailer = new PdfDictionary();
		trailer.set("Size", new PdfNumber(0));
		trailer.set("Root", catRef);
		trailer.set("ID", id);
	}
	
	/**
	 * Set this IncrementalPDFWriter into 'full save' mode.
	 * @param enabled
	 */
	public void setFullRewrite(boolean enabled) {
		fullRewrite = enabled;
	}
	
	/**
	 * Records that the PDF version changed: the header holds it, so the next save rewrites the
	 * whole file.
	 */
	public void setVersionChanged(boolean changed) {
		fullRewrite |= changed;
	}

	/**
	 * Forgets the objects changed since loading, so that the next full save writes them all.
	 */
	public void resetUpdatedObjects() {
		modifiedObjects = null;
		fullRewrite = true;
	}

	/**
	 * Set the mode that the xref and trailer is to be written.
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		xrefMode = mode;
	}
	
	/**
	 * Get the mode that the xref and trailer is to be written.
	 * 
	 * @return the mode in which the xref and trailer are written.
	 */
	public int getMode() {
		return xrefMode;
	}

	/**
	 * The save mode is the xref mode (0 table, 1 xref stream, 2 table with a hybrid XRefStm).
	 */
	public int getSaveMode() {
		return getMode();
	}

	public void setSaveMode(int mode) {
		setMode(mode);
	}

	/**
	 * Kinds of object always kept out of object streams, with or without encryption: 1 the
	 * catalog, 2 page dictionaries, 4 the linearization dictionary.
	 */
	public void setSaveFlags(int flags) {
		saveFlags = flags;
	}
	
	private void writeIncremental(PdfWriter writer) throws IOException, PDFException {
		writeHeader(writer);
		
		if (deletedReferences != null) {
		    for (int i=0; i<deletedReferences.size(); i++) {
			// Deleted objects are dropped from the table before writing, so they get no xref entry
			// and are not written.
			objectTable.remove(deletedReferences.get(i));
		    }
		}
		
		XrefTableBuilder xrefWriter = new XrefTableBuilder(false);

		if (usesObjectStreams()) {
			// Object streams require an xref stream, so the mode is forced to 1 here whatever
			// setMode chose.
			xrefMode = 1;
			writeObjects(writer, xrefWriter);
		} else {
			writeAllObjects(writer, xrefWriter);
		}
		
		// The offset is 0 because the whole file is written from its start, with no earlier
		// revision.
		writeTrailer(xrefWriter, writer, false, 0);
	}
	
	/**
	 * Write all of the objects in the document, using object streams as allowed by the PDF specification.
	 * 
	 * @param writer
	 * @param xrefWriter
	 * @throws IOException
	 * @throws PDFException
	 */
	protected void writeObjects(PdfWriter writer, XrefTableBuilder xrefWriter) throws IOException, PDFException {
		List<PdfReference> keys = new ArrayList<PdfReference>();
		keys.addAll(objectTable.keySet());
		
		ObjectStreamBuilder objstream = new ObjectStreamBuilder();
		ArrayList<PdfReference> refs = new ArrayList<PdfReference>();
		List<PdfReference> streams = new ArrayList<PdfReference>();
		
		for (PdfReference ref : keys) {
			XrefEntry xObj = objectTable.get(ref);
			PdfObject obj = xObj.resolve(this, sourceEncryption, ref);
			if (obj != null) {
				if (obj instanceof PdfStream) {
					PdfObject type = ((PdfStream)obj).get("Type");
					// Existing object and xref streams are not copied, because their contents are
					// rewritten as fresh streams and a new xref.
					if (type instanceof PdfName && (((PdfName)type).asString().equalsIgnoreCase("objstm") || ((PdfName)type).asString().equalsIgnoreCase("xref"))) {
						streams.add(ref);
					} else {
						writeStreamObject((PdfStream)obj, writer, xrefWriter, ref);
					}
				} else {
					if (canPackInStream(ref, obj)) {
						// Caps each object stream at 100 objects. When full, the current stream is
						// flushed and a new one is started before this object is added.
						if (objstream.getObjectCount() >= 100) {
							writeObjectStream(objstream, refs, writer, xrefWriter);
							objstream = new ObjectStreamBuilder();
							refs.clear();
						}
						objstream.addEntry(ref, obj);
						refs.add(ref);
					} else {
						writeObject(ref, obj, writer, xrefWriter);
					}
				}
			}
		}
		
		if (objstream.getObjectCount() > 0) {
			writeObjectStream(objstream, refs, writer, xrefWriter);
		}
		
		// Existing object streams and xref streams are not written; they are removed last.
		for (PdfReference ref : streams) {
			removeObject(ref);
		}
	}

	private void writeObjectStream(ObjectStreamBuilder objstream, List<PdfReference> refs, PdfWriter writer, XrefTableBuilder xrefWriter) throws PDFException, IOException {
		// Create and write the stream objects.
		PdfStream stream = objstream.createStream();
		// The stream gets its own number through addObject, which also marks it modified. It is
		// written as a plain object, never packed itself.
		PdfReference streamRef = addObject(stream);
		writeObject(streamRef, stream, writer, xrefWriter);

		int objOffset = 0;
		
		for (PdfReference ref : refs) {
			xrefWriter.addCompressedEntry(new CompressedEntry(ref.getObjectNumber(), streamRef.getObjectNumber(), objOffset++));
		}
	}

	/**
	 * Writes a stream, but doesn't do any pre-processing of the stream object. Classes that extend this
	 * class can use this if they want to use/modify their own stream objects before writing them.
	 * 
	 * @param obj
	 * @param writer
	 * @param xrefWriter
	 * @param ref
	 * @throws IOException
	 * @throws PDFException
	 */
	protected void writeStreamObject(PdfStream obj, PdfWriter writer, XrefTableBuilder xrefWriter, PdfReference ref) throws IOException, PDFException {
		writeObject(ref, obj, writer, xrefWriter);
	}
	
	/**
	 * 
	 * Determine if the given object can be written in a compressed object stream.
	 * 
	 * @param ref
	 * @param object
	 * @return <code>true</code> if the <code>PdfObject</code> can be written into a compressed object stream. <code>false</code> otherwise.
	 */
	protected boolean canPackInStream(PdfReference ref, PdfObject object) {
		// Objects with a generation other than 0 can't be put in object streams.
		if (ref.getGeneration() != 0 || isEncryptDictionary(object) || isCatalog(object) ||
				object instanceof PdfNumber) {
			return false;
		}

		if(object instanceof SignatureDictionary) { return false; }
		if (((saveFlags & 1) != 0 && isCatalog(object)) || ((saveFlags & 2) != 0 && isPage(object)) || ((saveFlags & 4) != 0 && isLinearizationDictionary(object))) {
			return false;
		}
		
		// With encryption, catalog, linearization and page dictionaries are also kept out.
		if (isEncrypted() && (isCatalog(object) || isLinearizationDictionary(object) || isPage(object))) {
			return false;
		}

		return true;
	}

	/**
	 * Determine if the given object is the encryption dictionary.
	 * 
	 * @param object
	 * @return
	 */
	private boolean isEncryptDictionary(PdfObject object) {
		try {
			if (object instanceof PdfDictionary) {
				if (getEncryption() != null && ((PdfDictionary)object).isSameAs(getEncryption().getEncryptDictionary())) {
					return true;
				}
			}
			return false;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Determine if the given object is a linearization dictionary.
	 * 
	 * @param object
	 * @return <code>true</code> if <code>object</code> is a linearization dictionary.
	 * <code>false</code> otherwise.
	 */
	private boolean isLinearizationDictionary(PdfObject object) {
		try {
			if (object instanceof PdfDictionary) {
				PdfObject linearized = ((PdfDictionary)object).get("Linearized");
				if (linearized != null) {
					return true;
				}
			}
			return false;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	
	/**
	 * Determine if the given object is a <code>PdfDictionary</code> representing a page.
	 * 
	 * @param object
	 * @return
	 */
	private boolean isPage(PdfObject object) {
		return hasTypeValue(object, "Type", "Page");
	}

	/**
	 * Determine if the given object is a <code>PdfDictionary</code> representing a document catalog.
	 * 
	 * @param object
	 * @return
	 */
	private boolean isCatalog(PdfObject object) {
		return hasTypeValue(object, "Type", "Catalog");
	}

	private boolean hasTypeValue(PdfObject object, String key, String type) {
		if (object instanceof PdfDictionary) {
			try {
				PdfDictionary dict = (PdfDictionary)object;
				PdfObject typeObj = dict.get(key);
				if (typeObj == null) {
					return false;
				}
				return type.equals(typeObj.asString());
			} catch (PDFException e) {
				ErrorLogger.log(e);
				return false;
			}
		}
		return false;
	}
	
	public void saveIncremental(OutputStream outStream) throws IOException, PDFException {
		if (objectTable == null || objectTable.size() == 0) {
			throw new PDFException("Empty PDF document.");
		} else if (modifiedObjects == null || modifiedObjects.size() == 0) {
			// If there is no incremental content to save, then just write the content that we originally read.
			if (originalContent != null && !fullRewrite) {
				originalContent.writeContents(outStream);
				return;
			}
		}

		setLinearized(false);
		
		// This is a one-shot flag: after one save the writer goes back to copying unchanged input.
		fullRewrite = false;
		
		// Give objects that share an object number new numbers.
		repairDuplicates();
		
		writeIncremental(new PdfWriter(outStream));
	}

	protected void writeHeader(PdfWriter writer) throws IOException {
		writer.write(headerPrefix);
		writer.write((getMajorVersion() + "." + getMinorVersion() + "\n").getBytes("US-ASCII"));
		writer.write(binaryHeader); 
	}
	
	/**
	 * Write a full copy of the PDF Document to the specified OutputStream.
	 */
	public void save(OutputStream outstream) throws IOException, PDFException {
		if (originalContent == null && modifiedObjects == null && objectTable == null) {
			throw new PDFException("Empty PDF document.");
		}

		if (originalContent != null) {
			originalContent.writeContents(outstream);
		}
		
		if (originalContent == null || (modifiedObjects != null && modifiedObjects.size() > 0)) {
			PdfWriter writer = new PdfWriter(outstream);
			// Keeps the first appended "obj" line from joining the last line of the original
			// content.
			if (endsWithoutNewline(originalContent)) {
				writer.write(newlineBytes);
			}
			
			writeContent(writer);
		}
	}
	
	public boolean isModified() {
		if (modifiedObjects != null && modifiedObjects.size() > 0) {
			return true;
		}
		return false;
	}

	public void writeUpdates(OutputStream outstream) throws IOException, PDFException {
		if (modifiedObjects != null && modifiedObjects.size() > 0) {
			PdfWriter writer = new PdfWriter(outstream);
			
			XrefTableBuilder xrefWriter = new XrefTableBuilder(true);
		
			writeModifiedObjects(writer, xrefWriter);
	
			// Writes only the xref entries for the modified objects, with no trailer or startxref,
			// so the output is not a complete revision by itself.
			xrefWriter.writeEntries(writer, writer.getPosition());
		}
	}

	public void loadXrefChain(PDFSource pdfSource) throws IOException, PDFException {
		if (pdfSource.getContent().length() == 0) {
			return;
		}
		
		long startXref = findStartXref(pdfSource.getContent());
		// Reads the offset that follows the startxref keyword. If the keyword is not found,
		// startXref is -1 and the read position is wrong.
		PdfInput trailerStream = new ContentReader(pdfSource.getContent(), startXref + startXrefKeyword.length);

		ContentReader trailerRecord = new ContentReader(pdfSource.getContent(), PdfParser.parseObject(trailerStream).intValue());
		
		PdfObject obj = PdfParser.parseObject(trailerRecord);
	
		if (obj.isKeyword("xref")) {
			do {
				obj = PdfParser.parseObject(trailerRecord);
				// Each value after the xref keyword is read as an offset to one object. The loop
				// stops at the startxref keyword.
				if (!obj.isKeyword("startxref")) {
					readXrefSection(pdfSource, obj.intValue());
				}
			} while (!obj.isKeyword("startxref"));
		}
	}

	private void readXrefSection(PDFSource pdfSource, int xrefOffset) throws IOException, PDFException {
		int objNumber;
		int generation;
		
		PdfInput source = new ContentReader(pdfSource.getContent(), xrefOffset);
		ContentReader objOffset = new ContentReader(pdfSource.getContent(), source.getPosition());
		
		objNumber = PdfParser.parseObject(objOffset).intValue();
		generation = PdfParser.parseObject(objOffset).intValue();
		
		PdfReference ref = new PdfReference(this, objNumber, generation);
		
		PdfObject obj = null;

		obj = PdfParser.parseIndirectObject(source, this, pdfSource.getContent());
		if (obj instanceof PdfComposite) {
			((PdfComposite)obj).setReference(ref);
		}
		
		if (obj != null) {
			objectTable.put(ref, new DirectXrefEntry(obj));
			// Objects loaded this way are marked modified, so the next incremental save writes
			// them out again.
			markModified(ref, obj);
			highestObjectNumber = Math.max(highestObjectNumber, ref.getObjectNumber());
		}
	}

	private static long findStartXref(PDFContent content) throws IOException, PDFException {
		int searchWindow = startXrefKeyword.length;
		// The marker is matched backwards from the end of the content.
		int searchPos = searchWindow - 1;
		
		// Only the last 2048 bytes are searched, or the whole content if it is shorter.
		int bufferSize = 2 * 1024;
		long bufferOffset = content.length() - bufferSize;
		
		if (bufferOffset < 0) {
			bufferOffset = 0;
			bufferSize = (int) content.length();
		}

		byte[] buffer = new byte[bufferSize];
		content.read(bufferOffset, buffer, 0, buffer.length);
				
		int bufPos = buffer.length - 1;
		byte b = buffer[bufPos];
		
		while (true) {
			// Do the compare
			if (b == startXrefKeyword[searchPos]) {
				// Match -- advance
				searchPos--;
				
				if (searchPos < 0) {
					
					// Found!!
					return bufferOffset + bufPos;
				}
			} else {
				// No match: restart from the second to last marker byte if this byte equals
				// the last one, otherwise from the end of the marker.
				if(b == startXrefKeyword[startXrefKeyword.length - 1]) {
					// The failing byte may itself be the marker's last byte, so matching resumes
					// at the byte before it instead of starting over.
					searchPos = startXrefKeyword.length - 2;
				}
				else {
					searchPos = searchWindow - 1;
				}
			}
		
			// Check before we read the next value from the buffer
			if (--bufPos < 0) {
				// The marker was not found in the searched block.
				return -1;
			}

			b = buffer[bufPos];
		}
		
	}

	/**
	 * Determine whether the <code>PDFSource</code> ends with a newline.
	 * @param source
	 * @return <code>true</code> if the <code>PDFSource</code> does not end with a newline.
	 *  <code>false</code> if the <code>PDFSource</code> is <code>null</code>,
	 *  has no content or ends with a newline.
	 * @throws IOException 
	 */
	private boolean endsWithoutNewline(PDFContent source) throws IOException {
		if (source != null && source.length() > 0 && source.read(source.length()-1) != newlineBytes[0]) {
			return true;
		}
		return false;
	}
	
	public void sign(SignatureDictionary sigDict) throws PDFException, IOException {
		
		if (originalContent == null && modifiedObjects == null) {
			throw new PDFException("Empty PDF document.");
		}
		
		if (modifiedObjects == null || modifiedObjects.size() == 0) {
			return;
		}
		
		// Encryption changed since loading, so the original bytes cannot be extended. The whole
		// file is rewritten and signed from offset 0.
		if (encryption != sourceEncryption) {
			// Save with the new encryption and use the saved bytes as the content to sign.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			saveIncremental(outStream);
			originalContent = new ByteArrayContent(outStream.toByteArray());
			if (sigDict != null) {
				if( (  (PdfName)sigDict.get("SubFilter")).toString().equalsIgnoreCase("ETSI.CAdES.detached")) {
					sigDict.sign(0, originalContent, SigningInformation.FORMAT_PADES);
				}else if (((PdfName)sigDict.get("SubFilter")).toString().equalsIgnoreCase("ETSI.RFC3161")) {
					sigDict.sign(0, originalContent, SigningInformation.FORMAT_DOCUMENT_TIMESTAMP);
				} else {
					sigDict.sign(0, originalContent, SigningInformation.FORMAT_PKCS7);
				}
			}
			// Later signings compare against the new encryption and take the append path.
			sourceEncryption = encryption;
		} else {
			// Add a newline between the existing content and the new section only if necessary.
			if (endsWithoutNewline(originalContent)) {
				originalContent.append(newlineBytes);
			}
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			writeContent(new PdfWriter(outStream));
			
			byte[] bytes = outStream.toByteArray();
			
			long offset = 0;
			if (originalContent == null) {
				originalContent = new ByteArrayContent(bytes);
			} else {
				// The signature covers the file, and the new section starts at this offset.
				// Example: 1000 original bytes with no trailing line feed give offset 1001.
				offset = originalContent.length();
				originalContent.append(bytes);
			}
			if (sigDict != null) {
				if( (  (PdfName)sigDict.get("SubFilter")).toString().equalsIgnoreCase("ETSI.CAdES.detached")) {
					sigDict.sign(offset, originalContent, SigningInformation.FORMAT_PADES);
				}else if (((PdfName)sigDict.get("SubFilter")).toString().equalsIgnoreCase("ETSI.RFC3161")) {
					sigDict.sign(offset, originalContent, SigningInformation.FORMAT_DOCUMENT_TIMESTAMP);
				} else {
					sigDict.sign(offset, originalContent, SigningInformation.FORMAT_PKCS7);
				}
			}
		}
		
		// Later revisions chain to the xref just written.
		lastXrefOffset = writtenXrefStart;
		// Clearing the set makes a later sign or save with no new changes a no-op or a plain copy.
		modifiedObjects = null;
	}

	protected final void writeAllObjects(PdfWriter writer, XrefTableBuilder xrefWriter) throws IOException, PDFException  {
		XrefEntry xObj;
		
		Enumeration<PdfReference> references = objectTable.keys();
		while (references.hasMoreElements()) {
			PdfReference ref = references.nextElement();
			xObj = objectTable.get(ref);
			PdfObject obj = xObj.resolve(this, sourceEncryption, ref);
			
			if (obj != null) {
				PdfObject type = obj instanceof PdfStream ? ((PdfStream)obj).get("Type") : null;
				// Object and xref streams of the file read are not copied: their objects and the xref are written anew.
				if (type instanceof PdfName && (((PdfName)type).asString().equalsIgnoreCase("objstm") || ((PdfName)type).asString().equalsIgnoreCase("xref"))) {
					continue;
				} else if (obj instanceof PdfStream) {
					writeStreamObject((PdfStream)obj, writer, xrefWriter, ref);
				} else {
					writeObject(ref, obj, writer, xrefWriter);
				}
			}
		}
	}
	
	
	private void writeModifiedObjects(PdfWriter writer, XrefTableBuilder xrefWriter) throws IOException, PDFException {
		Enumeration<PdfReference> references = modifiedObjects.keys();
		
		while (references.hasMoreElements()) {
			PdfReference ref = references.nextElement();
			writeObject(ref, modifiedObjects.get(ref), writer, xrefWriter);
		}
	}

	protected void writeObject(PdfReference ref, PdfObject obj, PdfWriter writer, XrefTableBuilder xrefWriter) throws IOException, PDFException {
		// The entry must record the position before the object header is written, because xref
		// offsets point at the "N G obj" line.
		xrefWriter.addEntry(ref, writer.getPosition());
		writer.print(ref.getObjectNumber() + " " + ref.getGeneration() + " obj\n");
		obj.write(writer, encryption, ref.getObjectNumber(), ref.getGeneration());
		writer.print("\nendobj\n");
	}

	public void rebuildReachable() throws PDFException {
		// Keep only the objects that are reachable from the trailer.
		Hashtable<PdfReference, XrefEntry> newTable = new Hashtable<PdfReference, XrefEntry>();

		collectReachable(newTable, trailer);

		objectTable = newTable;
		
		modifiedObjects = null;
		// After this the document has no original bytes, so the next save writes everything from
		// the start.
		originalContent = null;
		
	}

	private void collectReachable(Hashtable<PdfReference, XrefEntry> newTable, PdfDictionary root) throws PDFException {
		Stack<PdfObject> stack = new Stack<PdfObject>();
		
		stack.push(root);

		while (!stack.isEmpty()) {
			PdfObject obj = stack.pop();
			
			if (obj instanceof PdfDictionary) {
				PdfObject values;

				Enumeration<?> keys = ((PdfDictionary)obj).valueElements();
				while (keys.hasMoreElements()) {
					values = (PdfObject)keys.nextElement();
					stack.push(values);
				}
			} else if (obj instanceof PdfArray) {
				PdfArray array = (PdfArray)obj;
				for (int i=0; i<array.size(); i++) {
					stack.push(array.getRaw(i));
				}
			} else if (obj instanceof PdfReference) {
				// Skipping references already in the new table stops cycles, such as parent links
				// between pages, from looping forever.
				if (!newTable.containsKey(obj)) {
					XrefEntry entr = objectTable.get(obj);
					if (entr != null) {
						PdfObject prop = entr.resolve(this, sourceEncryption, (PdfReference)obj);
						// Entries pointing into object streams are turned into direct entries, so
						// the rebuilt table no longer depends on streams it may have dropped.
						if (!(entr instanceof DirectXrefEntry)) {
							entr = new DirectXrefEntry(prop);
						}
						newTable.put((PdfReference)obj, entr);
						
						stack.push(prop);
					}
				}
			}
		}
	}
	
	private void writeContent(PdfWriter pdfWriter) throws PDFException {
		try {
			if (originalContent == null) {
				writeIncremental(pdfWriter);
			} else {
				XrefTableBuilder xrefWriter = new XrefTableBuilder(true);
				
				writeModifiedObjects(pdfWriter, xrefWriter);
			
				// Xref offsets are shifted by the original length, because the new section follows
				// the original bytes.
				writeTrailer(xrefWriter, pdfWriter, true, originalContent.length());
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
			throw new PDFException("Error creating new content: " + e.getMessage());
		}
	}

	private static void copyEntry(PdfDictionary newTrailer, PdfDictionary trailer, String key) {
		PdfObject obj = trailer.getDirect(key);
		if (obj != null) {
			if (obj instanceof PdfComposite) {
				newTrailer.set(key, ((PdfComposite)obj).copy());
			} else {
				newTrailer.set(key, obj);
			}
		}
	}

	protected void writeTrailer(XrefTableBuilder xrefWriter, PdfWriter stream, boolean multipleRevisions, long xrefOffset) throws IOException, PDFException {
		long xrefStart = lastXrefOffset;
		
		// Mode 1 writes the xref through the builder; modes 0 and 2 write an xref table and trailer dictionary.
		if (xrefMode == 1) {
			xrefStart = xrefWriter.writeStream(this, stream, xrefOffset, multipleRevisions ? lastXrefOffset : 0, !multipleRevisions);
		} else if (xrefMode == 0 || xrefMode == 2) {
			if (trailer instanceof PdfStream) {
				// A trailer that is a stream is replaced by a copy holding only the
				// keys written in a table trailer.
				PdfDictionary newTrailer = new PdfDictionary();
				copyEntry(newTrailer, trailer, "Size");
				copyEntry(newTrailer, trailer, "Prev");
				copyEntry(newTrailer, trailer, "Root");
				copyEntry(newTrailer, trailer, "Encrypt");
				copyEntry(newTrailer, trailer, "Info");
				copyEntry(newTrailer, trailer, "ID");
				trailer = newTrailer;
			}
			// Size must be one more than the highest object number written. In an update it never
			// shrinks below the previous Size. Example: highest 41 and old Size 50 give 50.
			int idx = xrefWriter.getHighestObjectNumber() + 1;
			if (multipleRevisions) {
				idx = Math.max(trailer.get("Size").intValue(), idx);
				// need previous xref offset to be in trailer
				trailer.set("Prev", new PdfLong(lastXrefOffset));
			} else {
				trailer.remove("Prev");
			}
			trailer.set("Size", new PdfNumber(idx));
			
			// Absolute position of the xref, counting the original content before this section.
			xrefStart = stream.getPosition() + xrefOffset;
			
			xrefWriter.writeTable(stream, xrefOffset, !multipleRevisions);
		
			stream.print("trailer\n");
			// The trailer is written with no encryption, because the trailer dictionary's own
			// strings are not encrypted.
			trailer.write(stream, null, -1, -1);
			stream.print("\n");
		}
		
		writtenXrefStart = xrefStart;
		stream.print("startxref\n" + xrefStart + "\n");
		
		stream.print("%%EOF\n");
		
		stream.flush();
	}
	
	private void markModified(PdfReference ref, PdfObject obj) {
		if (modifiedObjects == null) {
			modifiedObjects = new Hashtable<PdfReference, PdfObject>();
		}
		modifiedObjects.put(ref, obj);
	}
	
	@Override
	public void putObject(PdfReference reference, PdfObject obj) {
		super.putObject(reference, obj);
		
		markModified(reference, obj);
	}
	
	@Override
	public PdfReference addObject(PdfObject obj) {
		PdfReference ref = super.addObject(obj);
		
		markModified(ref, obj);
		
		return ref;
	}

	public void encrypt(String ownerPassword, String userPassword, PasswordPermissions permissions, byte[] id, int revision) throws PDFException {
		encryption = new PdfRenderState(ownerPassword, userPassword, permissions, id, revision);
		addEncryptDictionary();
	}
	
	
	public void encryptUsingCurrent(String ownerPassword, String userPassword, PasswordPermissions permissions, byte[] id, int revision) throws PDFException {
		encryption = new PdfRenderState(ownerPassword, null, permissions, id, revision, this.getEncryption(), userPassword);
		addEncryptDictionary();
	}
	
	
	private void addEncryptDictionary(){
		PdfObject obj = trailer.getDirect("Encrypt");
		if (obj != null && obj instanceof PdfReference) {
			PdfDictionary encryptDict = encryption.getEncryptDictionary();
			// Reuses the existing Encrypt object number, so the trailer reference stays valid.
			objectTable.put((PdfReference)obj, new DirectXrefEntry(encryptDict));
			if (modifiedObjects == null) {
				modifiedObjects = new Hashtable<PdfReference, PdfObject>();
			}
			modifiedObjects.put((PdfReference)obj, encryptDict);
		} else {
			trailer.set("Encrypt", addObject(encryption.getEncryptDictionary()));
		}
	}
	
	public void removeEncryption(){
		encryption = null;
		PdfObject obj = trailer.getDirect("Encrypt");
		if (obj != null && obj instanceof PdfReference) {
			// Only the object table entry is removed; the reference in the trailer is removed just
			// below.
			objectTable.remove(obj);
			if(modifiedObjects != null){
				modifiedObjects.remove(obj);
			}
		}
		trailer.remove("Encrypt");
	}
	
	@Override
	public PdfRenderState getEncryption() {
		return encryption;
	}
	
	private HashSet<PdfReference> findDuplicateObjects() {
		// The first key seen with a given object number is kept; every later key with the same
		// number counts as a duplicate. Table order decides which one is kept.
		HashSet<Integer> objectIndices = new HashSet<Integer>();
		HashSet<PdfReference> duplicates = new HashSet<PdfReference>();
		for(Enumeration<PdfReference> e = objectTable.keys(); e.hasMoreElements(); ) {
			PdfReference pdfRef = e.nextElement();
			Integer objIdx = pdfRef.getObjectNumber();
			if(objectIndices.contains(objIdx)) {
				duplicates.add(pdfRef);
			}
			objectIndices.add(objIdx);
		}
		
		return duplicates;
	}

	private void repairDuplicates() throws PDFException {
		if(findDuplicateObjects().size() <= 0) {
			return;
		}
		// Unreachable objects are pruned first, so duplicates that nothing refers to simply
		// disappear.
		rebuildReachable();
		
		HashSet<PdfReference> duplicates = findDuplicateObjects();
		if(duplicates.size() > 0) {
			for(PdfReference duplicate : duplicates) {
				PdfObject freshObj = createFreshObject(duplicate);
				// This uses super.addObject so the new object is not marked modified;
				// modifiedObjects is cleared at the end anyway.
				PdfReference newRef = super.addObject(freshObj);
				objectTable.remove(duplicate);
				replaceReferences(duplicate, newRef, trailer);
				// Each remaining object is searched for references to the old number and pointed
				// at the new one.
				for(Enumeration<PdfReference> e = objectTable.keys(); e.hasMoreElements(); ) {
					replaceReferences(duplicate, newRef, createFreshObject(e.nextElement()));
				}
			}
		}
		modifiedObjects = null;
	}
	
	private void replaceReferences(PdfReference pdfRef, PdfReference newRef, PdfObject obj) {
		if(obj instanceof PdfDictionary) {
			replaceReferencesInDict(pdfRef, newRef, (PdfDictionary) obj);
		}else if (obj instanceof PdfArray) {
			replaceReferencesInArray(pdfRef, newRef, (PdfArray) obj);
		}
	}
	
	private void replaceReferencesInDict(PdfReference pdfRef, PdfReference newRef, PdfDictionary dict) {
		for(Enumeration<?> keys = dict.keyElements(); keys.hasMoreElements(); ) {
			String key = (String) keys.nextElement();
			PdfObject obj = dict.getDirect(key);
			if(obj instanceof PdfReference && pdfRef.equals(obj)) {
				dict.set(key, newRef);
			}else {
				replaceReferences(pdfRef, newRef, obj);
			}
		}
	}

	private void replaceReferencesInArray(PdfReference pdfRef, PdfReference newRef, PdfArray array) {
		for(int i=0; i<array.size(); i++) {
			PdfObject val = array.getRaw(i);
			if(val instanceof PdfReference && pdfRef.equals(val)) {
				array.set(i, newRef);
			}else {
				replaceReferences(pdfRef, newRef, val);
			}
		}
	}
}
