/*
 * Builds a per-element map of prefixed xmlns declarations and chains it to the enclosing scope, so
 * prefixes can be resolved through ancestors. The default xmlns attribute and non-String values
 * are not recorded. toXmlString re-emits the element's attributes together with the ancestor
 * declarations it does not redeclare.
 */
package com.solvalio.convert;

import com.solvalio.xml.XmlAttributes;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class XmlNamespaceScope {

	private XmlNamespaceScope parent;

	public final XmlAttributes attributes;

	private Map<String, String> namespaces = new HashMap<String, String>();

	public XmlNamespaceScope(XmlAttributes attributes) {
		this.attributes = attributes;
		Enumeration<String> names = attributes.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.startsWith("xmlns:")) {
				if (name.length() <= "xmlns:".length())
					continue;
				Object o = attributes.getAttribute(name);
				if (o instanceof String) {
					namespaces.put(name.substring("xmlns:".length()), o.toString());
				}
			}
		}
	}

	/**
	 * Recurses to the root first, then adds each ancestor's own map on the way back, so a prefix
	 * declared nearer overrides one further up. A new map is built on every call, which lets the
	 * callers change it.
	 */
	public Map<String, String> getParentNamespaces() {
		if (parent == null)
			return new HashMap<String, String>();
		Map<String, String> inherited = parent.getParentNamespaces();
		inherited.putAll(parent.namespaces);
		return inherited;
	}
	public Map<String, String> getNamespaces() {
		Map<String, String> inherited = getParentNamespaces();
		inherited.putAll(namespaces);
		return inherited;
	}
	
	/**
	 * Keeps ancestor prefixes not redeclared here: parent a and b with local b gives only a.
	 */
	public Map<String, String> getInheritedNamespaces() {
		Map<String, String> inherited = getParentNamespaces();
		for (String name : namespaces.keySet()) {
			inherited.remove(name);
		}
		return inherited;
	}

	public XmlNamespaceScope(XmlAttributes attributes, XmlNamespaceScope parent) {
		this(attributes);
		this.parent = parent;
	}

	public String toXmlString() {
		XmlAttributes copy = new XmlAttributes();
		copy.parse(this.attributes.toString());
		// Adds the inherited declarations so the serialized element still carries the prefixes its
		// ancestors declared.
		Map<String, String> namespaces = getInheritedNamespaces();
		for (String ns : namespaces.keySet()) {
			copy.setAttribute("xmlns:" + ns, namespaces.get(ns));
		}
		return copy.toString();

	}
}
