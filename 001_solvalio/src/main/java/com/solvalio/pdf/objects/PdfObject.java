package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.util.PdfWriter;

import com.solvalio.xml.XmlElement;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

/**
 * Base of all PDF objects. Subclasses write themselves in PDF syntax through {@link #output}.
 */
public abstract class PdfObject {

	/**
	 * Writes this object in PDF syntax. Strings and streams are encrypted with the given state
	 * for the object number and generation, unless the state is null or the number is negative.
	 */
	protected abstract void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException;

	public void write(PdfWriter writer, PdfRenderState encryption, int objNum, int gen) throws IOException, PDFException {
		output(writer, encryption, objNum, gen);
	}

	/**
	 * Writes this object, unencrypted, to the buffer.
	 */
	public void writeTo(PdfOutputBuffer buffer) throws PDFException {
		try {
			// A null state and object number -1 mean no encryption.
			output(buffer, null, -1, -1);
		} catch (IOException e) {
			throw new PDFException("Error writing object.", e);
		}
	}

	/**
	 * The object a reference stands for; other objects return themselves.
	 */
	public PdfObject resolve() throws PDFException {
		return this;
	}

	/**
	 * The plain value as text: a name without slash, a string's text, a number's digits.
	 */
	public String asString() {
		return toString();
	}

	public String getStringValue() {
		return asString();
	}

	public String stringValue() {
		return asString();
	}

	public String getValue() {
		return asString();
	}

	public String getText() {
		return asString();
	}

	/**
	 * The object as an XFDF appearance element (DICT, STREAM, ARRAY, NAME, INT, FIXED, BOOL, STRING),
	 * references resolved, under the given key (null for an array entry). Stream data is written
	 * decoded, as hexadecimal (MODE="RAW" ENCODING="HEX").
	 */
	public XmlElement toXfdf(String key) throws PDFException {
		// Resolved first, so a reference is written as its target.
		PdfObject o = resolve();
		XmlElement e;
		if (o instanceof PdfDictionary) {
			PdfDictionary d = (PdfDictionary) o;
			e = new XmlElement(o instanceof PdfStream ? "STREAM" : "DICT");
			for (Enumeration<String> keys = d.getKeys(); keys.hasMoreElements();) {
				String k = keys.nextElement();
				// the length and filters follow from the data, which is written decoded
				if (o instanceof PdfStream && ("Length".equals(k) || "Filter".equals(k) || "DecodeParms".equals(k)))
					continue;
				PdfObject v = d.get(k);
				// Null and PdfNull values are left out.
				if (v != null && !(v instanceof PdfNull))
					e.addChild(v.toXfdf(k));
			}
			if (o instanceof PdfStream) {
				byte[] data = ((PdfStream) o).getDecodedData();
				StringBuilder hex = new StringBuilder(data.length * 2);
				for (byte b : data)
					hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
				XmlElement de = new XmlElement("DATA");
				de.setAttribute("MODE", "RAW");
				de.setAttribute("ENCODING", "HEX");
				de.setText(hex.toString().toUpperCase());
				e.addChild(de);
			}
		} else if (o instanceof PdfArray) {
			PdfArray a = (PdfArray) o;
			e = new XmlElement("ARRAY");
			for (int i = 0; i < a.size(); i++)
				e.addChild(a.get(i).toXfdf(null));
		} else if (o instanceof PdfNumber) {
			double v = ((PdfNumber) o).doubleValue();
			// A PdfReal is always FIXED, even when whole: a real 2.0 gives FIXED with VAL "2", an
			// integer 2 gives INT.
			boolean whole = !(o instanceof PdfReal) && v == Math.rint(v);
			e = new XmlElement(whole ? "INT" : "FIXED");
			e.setAttribute("VAL", o.asString());
		} else {
			// Everything else, such as keywords and null, becomes STRING with its asString text.
			e = new XmlElement(o instanceof PdfName ? "NAME" : o instanceof PdfBoolean ? "BOOL" : "STRING");
			e.setAttribute("VAL", o.asString());
		}
		if (key != null)
			e.setAttribute("KEY", key);
		return e;
	}

	public int intValue() throws PDFException {
		// Only numbers override this; any other object throws.
		throw new PDFException("Not a number: " + this);
	}

	public double doubleValue() throws PDFException {
		throw new PDFException("Not a number: " + this);
	}

	public boolean isKeyword(String keyword) {
		return false;
	}

	public boolean isName(String name) {
		return false;
	}

	public boolean nameEquals(String name) {
		return isName(name);
	}

	public boolean equalsName(String name) {
		return isName(name);
	}

	public boolean matches(String name) {
		return isName(name);
	}

	public int getIntValue() throws PDFException {
		return intValue();
	}

	public double getDouble() throws PDFException {
		return doubleValue();
	}

	/**
	 * True when the other object is equal to this one (same value, or same indirect object).
	 */
	public boolean sameAs(PdfObject other) {
		// Classes that do not override equals, such as arrays and dictionaries, compare by
		// identity here.
		return equals(other);
	}

	public boolean valueEquals(PdfObject other) {
		return sameAs(other);
	}

	public boolean isSame(PdfObject other) {
		return sameAs(other);
	}

	/**
	 * What holds this object; null for objects that keep no owner.
	 */
	public PdfObjectOwner getOwner() {
		return null;
	}

	/**
	 * A copy that can be changed without changing this object. Immutable objects return themselves.
	 */
	public PdfObject copy() {
		// Subclasses with mutable state return a new object.
		return this;
	}

	/**
	 * The object in PDF syntax.
	 */
	@Override
	public String toString() {
		PdfOutputBuffer buf = new PdfOutputBuffer();
		try {
			output(buf, null, -1, -1);
		} catch (IOException | PDFException e) {
			// When output fails, falls back to Object's own toString.
			return super.toString();
		}
		return buf.toString();
	}

	static void writeAscii(OutputStream out, String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			// write takes only the low eight bits of each char, so this is meant for ASCII text.
			out.write(s.charAt(i));
		}
	}
}
