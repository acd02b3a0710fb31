package com.solvalio.xml;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of an XML start tag, in their order: read from and written as
 * <code>name="value"</code> pairs separated by spaces (values with the five predefined entities
 * and character references).
 */
public class XmlAttributes {
	/**
	 * Insertion order is kept, and setting a name again keeps its first position.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	/** Adds the attributes of the text, e.g. <code>a="1" xmlns:w='urn:x'</code>. */
	public void parse(String text) {
		int i = 0;
		int n = text.length();
		// Parsing stops at the first pair without a name or a closing quote, keeping the pairs
		// read so far.
		while (i < n) {
			while (i < n && Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			int nameStart = i;
			while (i < n && text.charAt(i) != '=' && !Character.isWhitespace(text.charAt(i))) {
				i++;
			}
			String name = text.substring(nameStart, i);
			// Any run of '=' and whitespace separates a name from its value.
			while (i < n && (text.charAt(i) == '=' || Character.isWhitespace(text.charAt(i)))) {
				i++;
			}
			if (name.isEmpty() || i >= n || (text.charAt(i) != '"' && text.charAt(i) != '\'')) {
				return;
			}
			char quote = text.charAt(i++);
			// The value ends at the next matching quote, so the other kind of quote may appear
			// inside it.
			int end = text.indexOf(quote, i);
			if (end < 0) {
				return;
			}
			// A repeated name replaces the earlier value.
			attributes.put(name, unescape(text.substring(i, end)));
			i = end + 1;
		}
	}

	public Enumeration<String> getAttributeNames() {
		return Collections.enumeration(attributes.keySet());
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			if (b.length() > 0) {
				b.append(' ');
			}
			// Values are always written in double quotes, so apostrophes need no escaping.
			b.append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"'); //$NON-NLS-1$
		}
		return b.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// An '&' with no ';' after it, or an unknown entity, is kept as it is: "a &b; c" keeps
			// "&b;".
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi < 0) {
				b.append(c);
				continue;
			}
			String entity = s.substring(i + 1, semi);
			if (entity.startsWith("#x") || entity.startsWith("#X")) { //$NON-NLS-1$ //$NON-NLS-2$
				// &#x41; and &#65; both give "A".
				b.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
			} else if (entity.startsWith("#")) { //$NON-NLS-1$
				b.appendCodePoint(Integer.parseInt(entity.substring(1)));
			} else {
				String v = entity.equals("amp") ? "&" : entity.equals("lt") ? "<" : entity.equals("gt") ? ">" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
						: entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				if (v == null) {
					b.append(c);
					continue;
				}
				b.append(v);
			}
			i = semi;
		}
		return b.toString();
	}
}
