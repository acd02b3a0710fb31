package com.solvalio.cb.h.c;

import com.solvalio.cb.h.c.b.XmpType;
import com.solvalio.cb.h.c.b.arrays.NodeVisitor;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading the RDF/XML forms XMP values take (nodes are matched by their prefixed names, as
 * written with the usual rdf prefix).
 */
public class RdfUtil {

	/**
	 * Comments, processing instructions and white space between elements carry no value.
	 */
	public static boolean isIgnorable(Node n) {
		// Blank text is ignorable wherever it occurs, so indentation in the packet never counts as
		// a value.
		switch (n.getNodeType()) {
		case Node.COMMENT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:
			return true;
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
			return n.getNodeValue() == null || n.getNodeValue().trim().isEmpty();
		default:
			return false;
		}
	}

	public static void forEachAltItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		forEachItem(n, "rdf:Alt", visitor);
	}

	public static void forEachBagItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		forEachItem(n, "rdf:Bag", visitor);
	}

	public static void forEachSeqItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		forEachItem(n, "rdf:Seq", visitor);
	}

	/**
	 * Visits each rdf:li of the one array element of the given kind that the property node holds.
	 */
	private static void forEachItem(Node n, String arrayName, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		// Holds the one array child; finding a second one, or any other non-blank child, is a
		// parse error.
		Node array = null;
		NodeList children = n.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (isIgnorable(child)) {
				continue;
			}
			// A property written as plain text fails here too, because its text child is named
			// "#text", not the array name.
			if (array != null || !arrayName.equals(child.getNodeName())) {
				throw new XmpType.ParseException("value of " + n.getNodeName() + " must be a single " + arrayName);
			}
			array = child;
		}
		// A property with no children, or only blank ones, holds no array and is rejected.
		if (array == null) {
			throw new XmpType.ParseException("value of " + n.getNodeName() + " must be a single " + arrayName);
		}
		NodeList items = array.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			if (isIgnorable(item)) {
				continue;
			}
			// Only the prefixed name is checked, so the items must use the rdf prefix.
			if (!"rdf:li".equals(item.getNodeName())) {
				throw new XmpType.ParseException(arrayName + " may only hold rdf:li items, not " + item.getNodeName());
			}
			visitor.visit(item);
		}
	}
}
