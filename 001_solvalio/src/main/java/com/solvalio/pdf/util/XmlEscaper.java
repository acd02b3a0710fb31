package com.solvalio.pdf.util;

public class XmlEscaper {
	/**
	 * The declaration names no encoding, so readers assume UTF-8 or UTF-16.
	 */
	public static final String XML_DECLARATION = "<?xml version=\"1.0\"?>";
	
	/**
	 * A null input yields an empty string. Quotes are not escaped, so the result is for element
	 * text only.
	 */
	public static String escapeText(String s) {
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; s != null && i < s.length(); i++) {
			char ch = s.charAt(i);
			
			// skip control characters other than tab, line feed and carriage return
			if (!(ch >= 0x20 || ch == 0x9 || ch == 0xa || ch == 0xd))
				continue;
			
			// characters outside [#20, #FF] are written as character references
			if (ch < 0x20 || ch > 0xff) {
				// For example, 'é' is left as is because it lies inside #20 to #FF, while '€'
				// becomes "&#8364;".
				int cp = s.codePointAt(i);
				escaped.append("&#" + String.format("%d", cp) + ";");
				i += Character.charCount(cp) - 1;
				continue;
			}
			
			switch (ch) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			default:
				escaped.append(ch);
			}
		}

		return escaped.toString();
	}
	
	/**
	 * Like escapeText, but also escapes both quote characters so that the result fits in either
	 * attribute delimiter.
	 */
	public static String escapeAttribute(String s) {
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; s != null && i < s.length(); i++) {
			char ch = s.charAt(i);
			
			// skip control characters other than tab, line feed and carriage return
			if (!(ch >= 0x20 || ch == 0x9 || ch == 0xa || ch == 0xd))
				continue;
			
			// characters outside [#20, #FF] are written as character references
			if (ch >= 0x20 && ch <= 0xff) 
				switch (ch) {
				case '<':
					escaped.append("&lt;");
					break;
				case '>':
					escaped.append("&gt;");
					break;
				case '&':
					escaped.append("&amp;");
					break;
				case '"':
					escaped.append("&quot;");
					break;
				case '\'':
					escaped.append("&apos;");
					break;
				default:
					escaped.append(ch);
				}
			else {
				int cp = s.codePointAt(i);
				escaped.append("&#" + cp + ";");
				i += Character.charCount(cp) - 1;
			}
		}

		return escaped.toString();
	}
}
