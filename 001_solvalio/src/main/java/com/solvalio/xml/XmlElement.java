package com.solvalio.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An XML element: a tag name (with its prefix, e.g. "xfa:data"), attributes in document order, text and child
 * elements. Reads itself from XML text and writes itself as UTF-8.
 */
public class XmlElement {

	private String name;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final Vector<XmlElement> children = new Vector<XmlElement>();
	private String text;

	/** An empty element, to be filled by one of the read methods. */
	public XmlElement() {
	}

	public XmlElement(String name) {
		this.name = name;
	}

	/** Replaces this element by the root element of the XML read from the stream. */
	public void read(InputStream in) throws IOException, XmlParseException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			// A DOCTYPE still reads, but no external DTD or entity is fetched
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (SAXException e) {
			throw new XmlParseException(e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new XmlParseException(e.getMessage(), e);
		}
		name = null;
		attributes.clear();
		children.clear();
		text = null;
		load(doc.getDocumentElement());
	}

	public void readFile(File file) throws IOException, XmlParseException {
		InputStream in = new FileInputStream(file);
		try {
			read(in);
		} finally {
			in.close();
		}
	}

	/** Reads the element from XML text; a string gives no read errors, only parse errors. */
	public void readString(String xml) throws XmlParseException {
		try {
			read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new XmlParseException(e.getMessage(), e);
		}
	}

	public void parse(String xml) throws IOException, XmlParseException {
		readString(xml);
	}

	/** The element's name. */
	public String getTagName() {
		return name;
	}

	/** The attribute as an int; 0 when it is missing. */
	public int getIntAttribute(String attrName) {
		String v = getAttribute(attrName);
		return v == null ? 0 : Integer.parseInt(v.trim());
	}

	/** The attribute as a float; 0 when it is missing. */
	public float getFloatAttribute(String attrName) {
		String v = getAttribute(attrName);
		return v == null ? 0 : Float.parseFloat(v.trim());
	}

	/** True for trueValue, false for falseValue (ignoring case), otherwise defaultValue. */
	public boolean getBooleanAttribute(String attrName, String trueValue, String falseValue, boolean defaultValue) {
		String v = getAttribute(attrName);
		if (v != null && v.equalsIgnoreCase(trueValue))
			return true;
		if (v != null && v.equalsIgnoreCase(falseValue))
			return false;
		return defaultValue;
	}

	private void load(Node node) {
		name = node.getNodeName();
		NamedNodeMap attrs = node.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		StringBuilder sb = null;
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				XmlElement el = new XmlElement();
				el.load(child);
				children.add(el);
			} else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append(child.getNodeValue());
			}
		}
		// Whitespace between child elements is layout, not text.
		if (sb != null && !(children.size() > 0 && sb.toString().trim().length() == 0)) {
			text = sb.toString();
		}
	}

	/** The attribute's value, or null if the element has no such attribute. */
	public String getAttribute(String attrName) {
		return attributes.get(attrName);
	}

	/** Sets the attribute to the value's text; a null value removes the attribute. */
	public void setAttribute(String attrName, Object value) {
		if (value == null) {
			attributes.remove(attrName);
		} else {
			attributes.put(attrName, value.toString());
		}
	}

	/** The element's own text, or null if it has none. */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Sets the text of the child element with the given name, adding the child when there is none. */
	public void setOptionText(String option, String optionText) {
		XmlElement child = getChild(option);
		if (child == null) {
			child = new XmlElement(option);
			addChild(child);
		}
		child.setText(optionText);
	}

	public void addChild(XmlElement child) {
		children.add(child);
	}

	public void removeChild(XmlElement child) {
		children.remove(child);
	}

	public Vector<XmlElement> getChildren() {
		return children;
	}

	public int childCount() {
		return children.size();
	}

	/** The first child element with the given name, or null. */
	public XmlElement getChild(String childName) {
		for (XmlElement child : children) {
			if (childName.equals(child.name)) {
				return child;
			}
		}
		return null;
	}

	/** The child elements with the given name, in order. */
	public Vector<XmlElement> getChildrenNamed(String childName) {
		Vector<XmlElement> result = new Vector<XmlElement>();
		for (XmlElement child : children) {
			if (childName.equals(child.name)) {
				result.add(child);
			}
		}
		return result;
	}

	/** The first element with the given name among all descendants, depth first, or null. */
	public XmlElement findElement(String elementName) {
		for (XmlElement child : children) {
			if (elementName.equals(child.name)) {
				return child;
			}
			XmlElement found = child.findElement(elementName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Writes the element as an UTF-8 XML document. */
	public void write(OutputStream out) throws IOException {
		Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		write(w);
		w.write('\n');
		w.flush();
	}

	/** The element as XML text. */
	@Override
	public String toString() {
		StringWriter sw = new StringWriter();
		try {
			write(sw);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}

	private void write(Writer w) throws IOException {
		w.write('<');
		w.write(name);
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			w.write(' ');
			w.write(e.getKey());
			w.write("=\"");
			w.write(escape(e.getValue(), true));
			w.write('"');
		}
		if (text == null && children.isEmpty()) {
			w.write("/>");
			return;
		}
		w.write('>');
		if (text != null) {
			w.write(escape(text, false));
		}
		for (XmlElement child : children) {
			child.write(w);
		}
		w.write("</");
		w.write(name);
		w.write('>');
	}

	private static String escape(String s, boolean attribute) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\n':
				sb.append(attribute ? "&#10;" : "\n");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
