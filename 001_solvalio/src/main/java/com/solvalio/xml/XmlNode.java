package com.solvalio.xml;

import java.util.Vector;

/**
 * A settings node: named values (kept as attributes) and child nodes, read from and written as XML text.
 */
public class XmlNode {

	/**
	 * getChild and getChildren make a new wrapper on every call and equals is not overridden, so
	 * compare nodes by content, not by identity.
	 */
	private final XmlElement element;

	/** An empty node, to be filled by {@link #parse(String)}. */
	public XmlNode() {
		this(new XmlElement());
	}

	public XmlNode(String name) {
		this(new XmlElement(name));
	}

	private XmlNode(XmlElement element) {
		this.element = element;
	}

	/** Replaces this node by the root element of the XML text. */
	public void parse(String xml) {
		try {
			element.readString(xml);
		} catch (XmlParseException e) {
			// Rewrapped so callers meet a single exception type, XmlException, for both parse
			// failures and bad values.
			throw new XmlException(e.getMessage(), e);
		}
	}

	public void addChild(XmlNode child) {
		element.addChild(child.element);
	}

	/** The first child node with the given name, or null. */
	public XmlNode getChild(String name) {
		XmlElement child = element.getChild(name);
		// A missing child gives null, not an empty node; callers must check before reading values.
		return child == null ? null : new XmlNode(child);
	}

	/** The child nodes with the given name, in order. */
	public Vector<XmlNode> getChildren(String name) {
		Vector<XmlNode> result = new Vector<XmlNode>();
		for (XmlElement child : element.getChildrenNamed(name)) {
			// The order of the element's children is kept, so the first entry equals what getChild
			// returns.
			result.add(new XmlNode(child));
		}
		return result;
	}

	/** Stores the value's text under the name; null removes it. */
	public void put(String name, Object value) {
		element.setAttribute(name, value);
	}

	/** The value's text, or null when the node has no such value. */
	public Object getValue(String name) {
		return element.getAttribute(name);
	}

	public String getString(String name) {
		return element.getAttribute(name);
	}

	public String getString(String name, String defaultValue) {
		String value = element.getAttribute(name);
		return value == null ? defaultValue : value;
	}

	/** The value as an int; throws XmlException when it is missing or no integer. */
	public int getInt(String name) {
		String value = required(name);
		try {
			// Surrounding whitespace is allowed: " 42 " reads as 42, but "4 2" throws.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new XmlException("Value " + name + " is no integer: " + value, e);
		}
	}

	public int getInt(String name, int defaultValue) {
		// Only a missing value gives the default; a present value that is no integer still throws
		// XmlException.
		return element.getAttribute(name) == null ? defaultValue : getInt(name);
	}

	/** The value as a double; throws XmlException when it is missing or no number. */
	public double getDouble(String name) {
		String value = required(name);
		try {
			// Double.parseDouble also takes forms such as "1e3", "NaN" and "Infinity".
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new XmlException("Value " + name + " is no number: " + value, e);
		}
	}

	public double getDouble(String name, double defaultValue) {
		// Only a missing value gives the default; a present value that is no number still throws.
		return element.getAttribute(name) == null ? defaultValue : getDouble(name);
	}

	/** True or false when the value equals trueValue or falseValue (ignoring case), else defaultValue. */
	public boolean getBoolean(String name, String trueValue, String falseValue, boolean defaultValue) {
		return element.getBooleanAttribute(name, trueValue, falseValue, defaultValue);
	}

	private String required(String name) {
		String value = element.getAttribute(name);
		if (value == null) {
			// No lower exception caused this, so the cause is null.
			throw new XmlException("No value " + name + " in " + element.getTagName(), null);
		}
		return value;
	}

	/** The node as XML text. */
	@Override
	public String toString() {
		return element.toString();
	}
}
