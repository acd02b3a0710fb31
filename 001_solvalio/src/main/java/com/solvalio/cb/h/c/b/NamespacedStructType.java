package com.solvalio.cb.h.c.b;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.c.Namespaces;
import com.solvalio.cb.h.c.d.ItemList;
import com.solvalio.cb.h.c.d.StructValue;
import com.solvalio.cb.h.c.d.TextValue;
import com.solvalio.cb.h.c.d.XmpValue;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A structure type whose fields are known by their namespace, not by a list of field types: each
 * field is read in the RDF form it is written in (text, array or nested structure), and the
 * subclass makes the value from the fields.
 */
public abstract class NamespacedStructType extends XmpType {
	private final Namespaces namespaces;

	protected NamespacedStructType(String name, Namespaces namespaces) {
		super(name);
		this.namespaces = namespaces;
	}

	protected abstract XmpValue createValue(Map<String, XmpValue> fields) throws XmpReader.ParseException;

	@Override
	public XmpValue parse(Node n, TypeRegistry registry) throws ParseException, XmpReader.ParseException {
		// Keyed by local name, so two fields with the same local name in different namespaces
		// collide and the later one wins.
		Map<String, XmpValue> fields = new HashMap<String, XmpValue>();
		Node container = fieldContainer(n);
		if (container == null) {
			throw new ParseException("value for structure type '" + getName() + "' not formatted correctly");
		}
		// Fields written as attributes are simple text; rdf:parseType itself is not a field
		// because of its rdf prefix.
		NamedNodeMap attributes = container.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			if (isField(attr)) {
				fields.put(localName(attr), new TextValue(attr.getNodeValue()));
			}
		}
		NodeList children = container.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node field = children.item(i);
			if (RdfUtil.isIgnorable(field)) {
				continue;
			}
			// Unlike nested values, a top-level child outside this type's namespaces is rejected,
			// not skipped.
			if (field.getNodeType() != Node.ELEMENT_NODE || !isField(field)) {
				throw new ParseException(field.getNodeName() + " is not a field of the structure type: " + getName());
			}
			fields.put(localName(field), parseValue(field));
		}
		return createValue(fields);
	}

	/**
	 * A field is a prefixed node outside the rdf and xml namespaces, in one of this type's
	 * namespaces where its namespace can be told.
	 */
	private boolean isField(Node n) {
		String name = n.getNodeName();
		int colon = name.indexOf(':');
		if (colon < 0 || name.startsWith("rdf:") || name.startsWith("xmlns:") || name.startsWith("xml:")) {
			return false;
		}
		String uri = n.getNamespaceURI();
		// Where the node gives no URI, the prefix is looked up in scope; if it still cannot be
		// resolved, the field is accepted.
		if (uri == null) {
			uri = n.lookupNamespaceURI(name.substring(0, colon));
		}
		return uri == null || namespaces.contains(uri);
	}

	private static String localName(Node n) {
		String name = n.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	/**
	 * The node itself where it carries rdf:parseType="Resource", else its one rdf:Description
	 * child; null where it has neither.
	 */
	private static Node fieldContainer(Node n) throws ParseException {
		NamedNodeMap attributes = n.getAttributes();
		// Looked up by qualified name, so the attribute must carry the rdf prefix.
		Node parseType = attributes == null ? null : attributes.getNamedItem("rdf:parseType");
		if (parseType != null && "Resource".equals(parseType.getNodeValue())) {
			return n;
		}
		Node element = singleElement(n);
		return element != null && "rdf:Description".equals(element.getNodeName()) ? element : null;
	}

	private static Node singleElement(Node n) throws ParseException {
		Node element = null;
		NodeList children = n.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (RdfUtil.isIgnorable(child)) {
				continue;
			}
			// Any non-blank text child makes the value text, even after an element.
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}
			// Two element children can be neither a single value nor a container.
			if (element != null) {
				throw new ParseException(n.getNodeName() + " holds more than one value");
			}
			element = child;
		}
		return element;
	}

	/**
	 * A field or array item: an array, a nested structure, or text.
	 */
	private XmpValue parseValue(Node n) throws ParseException {
		Node container = fieldContainer(n);
		if (container != null) {
			// Nested fields are checked less strictly: prefixed attributes and all element
			// children count, whatever their namespace.
			Map<String, XmpValue> fields = new HashMap<String, XmpValue>();
			NamedNodeMap attributes = container.getAttributes();
			for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
				Node attr = attributes.item(i);
				String attrName = attr.getNodeName();
				if (attrName.indexOf(':') >= 0 && !attrName.startsWith("rdf:") && !attrName.startsWith("xmlns:")
						&& !attrName.startsWith("xml:")) {
					fields.put(localName(attr), new TextValue(attr.getNodeValue()));
				}
			}
			NodeList children = container.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				// Text between nested fields is skipped here, blank or not.
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					fields.put(localName(child), parseValue(child));
				}
			}
			return new StructValue(fields);
		}
		Node element = singleElement(n);
		if (element == null) {
			// An empty element gives a TextValue with empty text.
			return new TextValue(n.getTextContent());
		}
		String name = element.getNodeName();
		if (!name.equals("rdf:Seq") && !name.equals("rdf:Bag") && !name.equals("rdf:Alt")) {
			throw new ParseException("unexpected " + name + " in " + n.getNodeName());
		}
		ItemList list = new ItemList();
		NodeList items = element.getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			Node item = items.item(i);
			// Every element child becomes an item; item names are not checked for rdf:li.
			if (item.getNodeType() == Node.ELEMENT_NODE) {
				list.getItems().add(parseValue(item));
			}
		}
		return list;
	}
}
