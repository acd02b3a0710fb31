package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfOutputBuffer;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an object of the cross-reference table is found: in memory, at a file offset or in an
 * object stream.
 */
public abstract class XrefEntry {

	/**
	 * Returns the object, reading it on first use. Strings and streams read from the file are
	 * decrypted with crypt (when not null) for the object's number and generation.
	 */
	public abstract PdfObject resolve(ObjectStore store, PdfRenderState crypt, PdfReference ref) throws PDFException;

	/**
	 * Decrypts in place the strings and stream data of an object read from the file.
	 */
	static void decrypt(PdfObject obj, PdfRenderState crypt, int num, int gen) throws PDFException {
		// crypt must not be null once the object holds a stream or a string. A stream's data is
		// replaced only when crypt reports it as encrypted.
		if (obj instanceof PdfStream && crypt.isEncrypted((PdfStream) obj)) {
			PdfStream stream = (PdfStream) obj;
			stream.setRawData(crypt.decryptStream(stream.getRawData(), num, gen));
		}
		if (obj instanceof PdfDictionary) {
			PdfDictionary dict = (PdfDictionary) obj;
			// Keys are gathered first so that entries can be replaced with put while they are
			// walked.
			List<String> keys = new ArrayList<String>();
			for (java.util.Enumeration<String> e = dict.keys(); e.hasMoreElements();) {
				keys.add(e.nextElement());
			}
			for (String key : keys) {
				PdfObject value = dict.getDirect(key);
				// Strings are swapped for new decrypted objects; nested dictionaries and arrays
				// recurse with the same num and gen, because direct objects are encrypted under
				// the number of the indirect object that holds them.
				if (value instanceof PdfString) {
					dict.put(key, decryptString((PdfString) value, crypt, num, gen));
				} else {
					decrypt(value, crypt, num, gen);
				}
			}
		} else if (obj instanceof PdfArray) {
			PdfArray array = (PdfArray) obj;
			for (int i = 0; i < array.size(); i++) {
				PdfObject value = array.getRaw(i);
				if (value instanceof PdfString) {
					array.set(i, decryptString((PdfString) value, crypt, num, gen));
				} else {
					decrypt(value, crypt, num, gen);
				}
			}
		}
	}

	private static PdfString decryptString(PdfString s, PdfRenderState crypt, int num, int gen) throws PDFException {
		// Keeps the string's form: its PDF syntax starts with '<' when it is a hex string.
		PdfOutputBuffer syntax = new PdfOutputBuffer();
		s.writeTo(syntax);
		// Format 1 marks a hex string and 0 a literal, as the Tokenizer builds them, so the
		// decrypted string is written back in the same form.
		int format = syntax.size() > 0 && syntax.toByteArray()[0] == '<' ? 1 : 0;
		return new PdfString(crypt.decryptString(s.getRawValue(), num, gen), format);
	}
}
