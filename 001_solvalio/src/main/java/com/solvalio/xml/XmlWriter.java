package com.solvalio.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes an element as a UTF-8 XML document to a stream, as it is or indented.
 */
public class XmlWriter {

	private final OutputStream out;

	public XmlWriter(OutputStream out) {
		this.out = out;
	}

	public void write(XmlElement element, boolean indent) throws IOException {
		// Unindented output goes straight from the element, without a round trip through the
		// transformer.
		if (!indent) {
			element.write(out);
			return;
		}
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// Vendor-namespaced key for the indent width: two spaces per level.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// The element is turned into text and re-read by the identity transformer, which adds
			// the indentation.
			t.transform(new StreamSource(new StringReader(element.toString())), new StreamResult(out));
			// Flushed but not closed; the stream stays the caller's to close.
			out.flush();
		} catch (TransformerException e) {
			// Transformer failures leave as IOException, the method's single checked failure.
			throw new IOException(e);
		}
	}
}
