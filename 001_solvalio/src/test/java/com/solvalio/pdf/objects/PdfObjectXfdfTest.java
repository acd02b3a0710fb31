package com.solvalio.pdf.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.solvalio.xml.XmlElement;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PdfObjectXfdfTest {

	/**
	 * A stamp's /AP entry written as XFDF (as a stamp is exported): the appearance stream with its
	 * entries typed and its data decoded as hexadecimal, readable back as XML.
	 */
	@Test
	public void writesAppearanceDictionaryAsXfdf() throws Exception {
		PdfStream n = new PdfStream();
		n.put("Subtype", new PdfName("Form"));
		PdfArray bbox = new PdfArray();
		bbox.add(new PdfNumber(0));
		bbox.add(new PdfReal(12.5));
		n.put("BBox", bbox);
		// setData stores the bytes Flate-encoded, so the stream carries a Filter even though its
		// XFDF data is written decoded.
		n.setData("0 g".getBytes(StandardCharsets.ISO_8859_1));
		PdfDictionary ap = new PdfDictionary();
		ap.put("N", n);

		XmlElement parsed = new XmlElement();
		parsed.parse(ap.toXfdf("AP").toString());

		assertEquals("DICT", parsed.getTagName());
		assertEquals("AP", parsed.getAttribute("KEY"));
		XmlElement stream = parsed.getChild("STREAM");
		assertEquals("N", stream.getAttribute("KEY"));
		XmlElement data = stream.getChild("DATA");
		assertEquals("RAW", data.getAttribute("MODE"));
		assertEquals("HEX", data.getAttribute("ENCODING"));
		// The bytes of "0 g" are 0x30 0x20 0x67.
		assertEquals("302067", data.getText().trim());
		XmlElement subtype = stream.getChildrenNamed("NAME").get(0);
		assertEquals("Subtype", subtype.getAttribute("KEY"));
		assertEquals("Form", subtype.getAttribute("VAL"));
		XmlElement array = stream.getChild("ARRAY");
		// PdfNumber(0) is written as INT, PdfReal(12.5) as FIXED.
		assertEquals("INT", array.getChildren().get(0).getTagName());
		assertEquals("FIXED", array.getChildren().get(1).getTagName());
		assertEquals(12.5, Double.parseDouble(array.getChildren().get(1).getAttribute("VAL")), 1e-9);
		// the data is written decoded, so the stream's filter is left out
		for (XmlElement e : stream.getChildren())
			assertFalse("Filter".equals(e.getAttribute("KEY")));
	}
}
