/*
 * Struct type that maps field local names to type names and resolves each type through the
 * TypeRegistry only when a value is parsed. parse reads the fields from the node itself when it
 * carries a parseType attribute, and otherwise from its rdf:Description child. parseFields then
 * parses each prefixed child by its local name. Parsing ignores prefixes and never uses the stored
 * namespace.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.b.XmpType;
import com.solvalio.cb.h.c.d.ItemList;
import com.solvalio.cb.h.c.d.StructValue;
import com.solvalio.cb.h.c.d.XmpValue;
import com.solvalio.cb.h.c.d.b.PdfaFieldValue;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StructType extends XmpType {
	//values are types in the struct. string is a typename
	private Map<String, String> fieldTypes;
	private String namespace;
	
	public StructType(String namespace, String name, Map<String, String> fieldTypes) {
		super(name);
		this.namespace = namespace;
		// The map is kept by reference, so subclasses that pass a static map share it across
		// instances, and getFieldTypes exposes it.
		this.fieldTypes = fieldTypes;
	}
	
	public StructType(String namespace, String name, ItemList itemlist) {
		super(name);
		this.namespace = namespace;
		this.fieldTypes = new HashMap<String, String>();
		for (XmpValue item : itemlist.getItems()) {
			// Each item must be a PdfaFieldValue, or the cast throws ClassCastException. Its key
			// becomes the field name and its value the type name, and a repeated key keeps the
			// last value.
			PdfaFieldValue pdfaField = (PdfaFieldValue)item;
			this.fieldTypes.put(pdfaField.getKey(), pdfaField.getValue());
		}
	}
	
	public StructType(String namespace, String name, String[] alternateTypes) {
		super(name);
		this.namespace = namespace;
		this.fieldTypes = new HashMap<String, String>();
		for (int i = 0; i < alternateTypes.length-1; i++) {
			this.fieldTypes.put(alternateTypes[i], alternateTypes[i+1]);
		}
	}
	
	public Map<String, String> getFieldTypes() {
		return this.fieldTypes;
	}

	@Override
	public XmpValue parse(Node n, TypeRegistry registry) throws ParseException, XmpReader.ParseException {
		// a parseType attribute means the fields are direct children of this node
		NamedNodeMap attributes = n.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attr = attributes.item(i);
			String[] attrPieces = attr.getNodeName().split(":");
			// Any prefix counts: rdf:parseType splits into rdf and parseType. The attribute's
			// value is not checked, and an unprefixed parseType does not match.
			if (attrPieces.length > 1 && attrPieces[1].equals("parseType")) {
				return this.parseFields(n, registry);
			}
		}
		NodeList children = n.getChildNodes();
		// Only the first rdf:Description child is used, and any non-ignorable child before it
		// fails the parse.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeName().equals("rdf:Description")) {
				return this.parseFields(child, registry);
			} else {
				if (!RdfUtil.isIgnorable(child)) {
					throw new ParseException("value for structure type '" + this.getName() + "' not formatted correctly");
				}
			}
		}
		// With no Description child, the result carries a null field map, unlike the empty map
		// that parseFields gives.
		return new StructValue(null);
	}

	private XmpValue parseFields(Node n, TypeRegistry registry) throws ParseException, XmpReader.ParseException {
		Map<String, XmpValue> fields = new HashMap<String, XmpValue>();
		NodeList children = n.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node field = children.item(i);
			String[] fieldNameParts = field.getNodeName().split(":");
			// Children whose names do not split into exactly two parts, such as #text nodes, are
			// skipped.
			if (fieldNameParts.length == 2) {
				String namespacelessFieldName = fieldNameParts[1];
				// An unknown field name gives null, which fails the instanceof test, so fields
				// outside the map are rejected.
				if (!(this.fieldTypes.get(namespacelessFieldName) instanceof String)) {
					throw new ParseException(namespacelessFieldName + " is not a valid member of the structure type: " + this.getName());
				}
				String fieldTypeName = this.fieldTypes.get(namespacelessFieldName);
				XmpType fieldType = registry.findType(fieldTypeName);
				if (fieldType == null) {
					throw new ParseException("field '" + namespacelessFieldName + "' in structure type: " + this.getName() + " references unknown type: " + fieldTypeName);
				}
				// A repeated field name overwrites the earlier value.
				fields.put(namespacelessFieldName, fieldType.parse(field, registry));
			}
		}
		return new StructValue(fields);
	}

	public String getNamespace() {
		return this.namespace;
	}
}
