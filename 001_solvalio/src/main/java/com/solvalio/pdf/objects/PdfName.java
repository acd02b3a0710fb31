package com.solvalio.pdf.objects;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.util.PdfWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A PDF name. The name is kept without its slash; characters up to 0xFF stand for one byte each,
 * others are written as UTF-8.
 */
public class PdfName extends PdfObject {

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
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c > 0xFF) {
				for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
					writeNameByte(out, b & 0xFF);
				}
			} else {
				writeNameByte(out, c);
			}
		}
	}

	private static void writeNameByte(OutputStream out, int b) throws IOException {
		if (b < '!' || b > '~' || DELIMITERS.indexOf(b) >= 0) {
			out.write('#');
			out.write(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
			out.write(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		} else {
			out.write(b);
		}
	}
}
