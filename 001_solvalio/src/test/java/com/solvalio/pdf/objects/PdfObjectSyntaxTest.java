package com.solvalio.pdf.objects;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.util.PdfWriter;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Objects write themselves in PDF syntax through the project's PdfWriter.
 */
public class PdfObjectSyntaxTest {

	private static String written(PdfObject obj) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PdfWriter writer = new PdfWriter(out);
		obj.write(writer, null, -1, -1);
		writer.flush();
		return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void namesEscapeDelimitersWhitespaceAndNonAscii() throws Exception {
		assertEquals("/A#20B#23#28x#29#2F", written(new PdfName("A B#(x)/")));
		assertEquals("/caf#E9", written(new PdfName("caf\u00e9")));
	}

	@Test
	public void stringsEscapeLiteralsAndWriteHex() throws Exception {
		assertEquals("(a\\(b\\)\\\\c\\r\\n)", written(new PdfString("a(b)\\c\r\n")));
		assertEquals("<01AB>", written(new PdfString(new byte[] { 1, (byte) 0xAB }, 1)));
		PdfString unicode = new PdfString("\u03a9");
		assertEquals("(\u00fe\u00ff\u0003\u00a9)", written(unicode));
		assertEquals("\u03a9", unicode.getText());
	}

	@Test
	public void nestedArraysAndDictionaries() throws Exception {
		PdfDictionary inner = new PdfDictionary();
		inner.put("X", new PdfNumber(1));
		PdfArray array = new PdfArray();
		array.add(new PdfNumber(1));
		array.add(new PdfReal(2.5));
		array.add(new PdfReal(-0.001));
		array.add(new PdfBoolean(true));
		array.add(new PdfNull());
		array.add(new PdfName("N"));
		array.add(new PdfString("s"));
		array.add(new PdfArray());
		array.add(inner);
		array.add(new PdfReference(null, 5, 0));
		PdfDictionary outer = new PdfDictionary();
		outer.put("K", array);
		assertEquals("<</K [1 2.5 -0.001 true null /N (s) [] <</X 1>> 5 0 R]>>", written(outer));
	}

	@Test
	public void streamWritesLengthAndData() throws Exception {
		PdfStream stream = new PdfStream();
		stream.setRawData("abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("<</Length 3>>\nstream\nabc\nendstream", written(stream));
	}

	@Test
	public void contentWriterWritesOperatorsAndOperands() throws Exception {
		ContentWriter cw = new ContentWriter();
		cw.writeSave();
		cw.writeTransform(new AffineTransform(1, 0, 0, 1, 10, 20.5));
		cw.writeName("gs", new PdfName("GS 0"));
		cw.writeDash(new float[] { 3, 1.5f }, 0);
		cw.writeClip(new Rectangle2D.Double(0, 0, 2, 3));
		cw.writeRestore();
		assertEquals("q\n1 0 0 1 10 20.5 cm\n/GS#200 gs\n[3 1.5] 0 d\n0 0 m\n2 0 l\n2 3 l\n0 3 l\n0 0 l\nh\nW n\nQ\n",
				new String(cw.toBytes(), StandardCharsets.ISO_8859_1));
	}
}
