package com.solvalio.pdf.parser;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.objects.EndOfStreamToken;
import com.solvalio.pdf.objects.IOContext;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNull;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.util.PdfInput;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads PDF objects from tokens: arrays, dictionaries, references, indirect objects and streams.
 */
public class PdfParser {
	private static final byte[] ENDSTREAM = "endstream".getBytes();

	private final InputStream input;

	/**
	 * A parser for a whole FDF or PDF file given as a stream.
	 */
	public PdfParser(InputStream input) {
		this.input = input;
	}

	/**
	 * Reads the whole file and returns its trailer; its references resolve through the objects
	 * read.
	 */
	public PdfDictionary parse() throws IOException, PDFException {
		// The trailer comes from a store built over the whole input.
		return new ObjectStore(new InputStreamPDFSource(input), null).getTrailer();
	}

	/**
	 * Reads one object. References are recognised only in a {@link ContentReader}, which can go
	 * back when "n g" is not followed by R; they resolve through no store.
	 */
	public static PdfObject parseObject(PdfInput in) throws PDFException {
		return parseObject(in, null);
	}

	/**
	 * Reads one object whose references resolve through the store.
	 */
	public static PdfObject parseObject(PdfInput in, IOContext store) throws PDFException {
		return completeObject(Tokenizer.readToken(in), in, store);
	}

	private static PdfObject completeObject(PdfObject token, PdfInput in, IOContext store) throws PDFException {
		if (token.isKeyword("[")) {
			PdfArray array = new PdfArray();
			while (true) {
				PdfObject next = Tokenizer.readToken(in);
				// End of input closes the array, so an unterminated array keeps what was read.
				if (next.isKeyword("]") || next instanceof EndOfStreamToken) {
					return array;
				}
				array.add(completeObject(next, in, store));
			}
		}
		if (token.isKeyword("<<")) {
			PdfDictionary dict = new PdfDictionary();
			while (true) {
				PdfObject key = Tokenizer.readToken(in);
				if (key.isKeyword(">>") || key instanceof EndOfStreamToken) {
					return dict;
				}
				PdfObject value = parseObject(in, store);
				// A ">>" read as a value closes the dictionary and drops the key before it.
				if (value.isKeyword(">>")) {
					// A key without value: the dictionary ends here.
					return dict;
				}
				// Keys that are not names are dropped, and a null value leaves the key out, as PDF
				// treats an entry with a null value as absent.
				if (key instanceof PdfName && !(value instanceof PdfNull)) {
					dict.put(key.asString(), value);
				}
			}
		}
		// Only an integer read from a ContentReader can start a reference; a real never does.
		if (token instanceof PdfNumber && !(token instanceof PdfReal) && in instanceof ContentReader) {
			return readReference((PdfNumber) token, (ContentReader) in, store);
		}
		return token;
	}

	/**
	 * Reads "n g R" after the number n, or goes back and returns n.
	 */
	private static PdfObject readReference(PdfNumber first, ContentReader in, IOContext store) throws PDFException {
		// The mark lets "[1 2 3]" read as three numbers: after 1, "2 3" is not followed by R, so
		// the reader goes back and 1 is returned.
		long mark = in.getPosition();
		PdfObject gen = Tokenizer.readToken(in);
		if (gen instanceof PdfNumber && !(gen instanceof PdfReal)) {
			PdfObject r = Tokenizer.readToken(in);
			if (r.isKeyword("R")) {
				return new PdfReference(store, first.intValue(), gen.intValue());
			}
		}
		in.seek(mark);
		return first;
	}

	/**
	 * Reads "n g obj ... endobj" at the reader's position. A dictionary followed by "stream" gives
	 * a {@link PdfStream} with its data as stored, read from the content.
	 */
	public static PdfObject parseIndirectObject(PdfInput in, ObjectStore store, PDFContent content) throws PDFException {
		PdfObject num = Tokenizer.readToken(in);
		PdfObject gen = Tokenizer.readToken(in);
		PdfObject kw = Tokenizer.readToken(in);
		if (!(num instanceof PdfNumber) || !(gen instanceof PdfNumber) || !kw.isKeyword("obj")) {
			// The offset in the message is the position after the three tokens, not where the
			// object starts.
			throw new PDFException("No object at offset " + in.getPosition() + ".");
		}
		PdfObject obj = parseObject(in, store);
		if (obj instanceof PdfDictionary) {
			// After a plain dictionary, the next token (usually "endobj") is consumed.
			PdfObject next = Tokenizer.readToken(in);
			if (next.isKeyword("stream")) {
				return readStream((PdfDictionary) obj, in, store, content);
			}
		}
		return obj;
	}

	private static PdfStream readStream(PdfDictionary dict, PdfInput in, ObjectStore store, PDFContent content) throws PDFException {
		try {
			// The keyword is followed by CRLF or LF (a lone CR is taken too).
			if (in.peek() == '\r') {
				in.read();
			}
			if (in.peek() == '\n') {
				in.read();
			}
			long start = in.getPosition();
			long length = -1;
			PdfObject len = dict.get("Length");
			if (len instanceof PdfNumber) {
				length = ((PdfNumber) len).longValue();
				// Length is used only when it is not negative, fits in the content and "endstream"
				// follows; for a start of 100 and Length 50, "endstream" must begin at 150, after
				// at most two end-of-line or space bytes.
				if (length < 0 || start + length > content.length() || !endsAt(content, start + length)) {
					length = -1;
				}
			}
			if (length < 0) {
				// Otherwise the data runs up to the end of line before the next "endstream".
				length = findEndStream(content, start) - start;
			}
			byte[] data = new byte[(int) length];
			int off = 0;
			while (off < data.length) {
				int n = content.read(start + off, data, off, data.length - off);
				// A short read leaves the rest of the array zero.
				if (n <= 0) {
					break;
				}
				off += n;
			}
			PdfStream stream = new PdfStream(dict, store);
			stream.setRawData(data);
			skipTo(in, start + length);
			// The token after "endstream", normally "endobj", is read without a check.
			if (Tokenizer.readToken(in).isKeyword("endstream")) {
				Tokenizer.readToken(in);
			}
			return stream;
		} catch (IOException e) {
			throw new PDFException("Error reading stream.", e);
		}
	}

	/**
	 * True when "endstream" follows pos, after an optional end of line.
	 */
	private static boolean endsAt(PDFContent content, long pos) throws IOException {
		// Room for up to two end-of-line or space bytes and the keyword.
		byte[] b = new byte[ENDSTREAM.length + 2];
		int n = content.read(pos, b, 0, b.length);
		int i = 0;
		// Two leading bytes let a CRLF pass.
		while (i < n && i < 2 && (b[i] == '\r' || b[i] == '\n' || b[i] == ' ')) {
			i++;
		}
		for (int k = 0; k < ENDSTREAM.length; k++) {
			if (i + k >= n || b[i + k] != ENDSTREAM[k]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Position where the data ends: before the end of line that precedes "endstream".
	 */
	private static long findEndStream(PDFContent content, long start) throws IOException {
		ContentReader r = new ContentReader(content, start);
		int matched = 0;
		int c;
		while ((c = r.read()) != -1) {
			// A byte that breaks the match restarts it, at 1 when the byte is the first letter of
			// the keyword.
			matched = c == ENDSTREAM[matched] ? matched + 1 : (c == ENDSTREAM[0] ? 1 : 0);
			if (matched == ENDSTREAM.length) {
				long end = r.getPosition() - ENDSTREAM.length;
				// An LF and then a CR are stripped, so for "data\r\nendstream" the data ends right
				// after its last byte.
				if (end > start && content.read(end - 1) == '\n') {
					end--;
				}
				if (end > start && content.read(end - 1) == '\r') {
					end--;
				}
				return end;
			}
		}
		// With no "endstream", the data runs to the end of the content.
		return content.length();
	}

	private static void skipTo(PdfInput in, long pos) throws IOException {
		if (in instanceof ContentReader) {
			((ContentReader) in).seek(pos);
		} else {
			// Other inputs cannot seek, so they are read forward until pos or the end of input.
			while (in.getPosition() < pos && in.read() != -1) {
				// skip
			}
		}
	}
}
