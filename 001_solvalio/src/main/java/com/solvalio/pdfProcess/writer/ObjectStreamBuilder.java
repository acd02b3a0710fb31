package com.solvalio.pdfProcess.writer;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ByteArrayBuffer;
import com.solvalio.pdf.objects.PdfOutputBuffer;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Packs objects into a Flate-compressed ObjStm stream: a header of "objnum offset" pairs followed
 * by the objects' bytes.
 */
public class ObjectStreamBuilder {

	// In-memory buffer that holds the object number followed by byte offset of
	// each object in the object stream.
	private ByteArrayBuffer entryBuffer = new ByteArrayBuffer(512);
	// An in-memory buffer that holds the object content once they're written.
	private PdfOutputBuffer contentBuffer = new PdfOutputBuffer();

	private int objectCount;
	private boolean first;
	
	public ObjectStreamBuilder() {
		first = true;
	}
	
	public int getObjectCount() {
		return objectCount;
	}
	
	public PdfStream createStream() throws PDFException {
		PdfStream stream = new PdfStream();
		fillStream(stream);
		return stream;
	}
	
	public void fillStream(PdfStream objstm) throws PDFException {
		objstm.set("Type", new PdfName("ObjStm"));
		objstm.set("N", new PdfNumber(objectCount));
		// First is the header length in bytes, because object offsets count from the end of the
		// header.
		objstm.set("First", new PdfNumber(entryBuffer.length()));
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(baos);
			entryBuffer.writeTo(dos);
			contentBuffer.writeTo(dos);
			dos.finish();
			objstm.setData(baos.toByteArray(), "FlateDecode");
		} catch (IOException e) {
			throw new PDFException("Error deflating stream.");
		}
	}

	/**
	 * Add an entry to the object stream.
	 * 
	 * @param ref
	 * @param obj
	 * @throws PDFException 
	 */
	public void addEntry(PdfReference ref, PdfObject obj) throws PDFException {
		if (first) {
			// The first pair has no leading space and always starts at offset 0 in the content
			// buffer.
			entryBuffer.append((ref.getObjectNumber() + " " + 0).getBytes());
			first = false;
		} else {
			// The offset is the content size before this object is written. Example: a first
			// object of 12 bytes gives the second object offset 12.
			entryBuffer.append((" " + ref.getObjectNumber() + " " + contentBuffer.size()).getBytes());
		}
		objectCount++;
		obj.writeTo(contentBuffer);
	}
}
