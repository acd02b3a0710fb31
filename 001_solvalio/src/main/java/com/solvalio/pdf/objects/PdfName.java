package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.util.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A PDF name, kept without its slash. A name whose characters are all up to 0xFF is written one
 * byte per character (ISO-8859-1), any other name as UTF-8.
 */
public class PdfName extends PdfObject {

	/**
	 * Delimiters that must be escaped inside a name; spaces and control bytes are caught by the
	 * range check.
	 */
	private static final String DELIMITERS = "()<>[]{}/%#";

	private final String name;

	public PdfName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String asString() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean isName(String other) {
		return name.equals(other);
	}

	public boolean is(String other) {
		return isName(other);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PdfName && ((PdfName) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	protected void output(OutputStream out, PdfRenderState encryption, int objNum, int gen) throws IOException {
		writeName(out, name);
	}

	/**
	 * Writes "/name", escaping bytes outside '!'..'~' and delimiters as #xx.
	 */
	public static void writeName(PdfWriter writer, String name) throws IOException {
		writeName((OutputStream) writer, name);
	}

	static void writeName(OutputStream out, String name) throws IOException {
		out.write('/');
		// The check is per UTF-16 char, so any char above 0xFF makes the whole name UTF-8.
		boolean latin1 = name.chars().allMatch(c -> c <= 0xFF);
		for (byte b : name.getBytes(latin1 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8)) {
			writeNameByte(out, b & 0xFF);
		}
	}

	private static void writeNameByte(OutputStream out, int b) throws IOException {
		// "A B" is written /A#20B, "a#b" /a#23b, and U+20AC as /#E2#82#AC.
		if (b < '!' || b > '~' || DELIMITERS.indexOf(b) >= 0) {
			out.write('#');
			out.write(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
			out.write(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		} else {
			out.write(b);
		}
	}
}
