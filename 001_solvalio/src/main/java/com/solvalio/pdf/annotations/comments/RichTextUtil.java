package com.solvalio.pdf.annotations.comments;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * PDF rich text (the XHTML body of /RC and of rich-text fields): recognising it, converting it to and from plain
 * text, and reading it into / writing it from a styled text document.
 */
public class RichTextUtil {

	/** The attributes of the XHTML body element of rich text (namespaces and XFA version). */
	public static final String BODY_ATTRIBUTES = "xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\""
			+ " xfa:APIVersion=\"Acrobat:11.0.0\" xfa:spec=\"2.0.2\"";

	/**
	 * There is no closing '>', so toRichText can add a style attribute before it closes the tag.
	 */
	private static final String BODY_START = "<body " + BODY_ATTRIBUTES;

	/** True when the text is an XHTML rich-text body (with or without an XML declaration). */
	public static boolean isRichText(String text) {
		if (text == null)
			return false;
		// The check only looks at the prefix, after trimming and lower-casing; "  <BODY" counts,
		// and nothing is parsed.
		String t = text.trim().toLowerCase(Locale.ROOT);
		return t.startsWith("<?xml") || t.startsWith("<body");
	}

	/** The body element of a rich text, without the XML declaration. */
	public static String extractRichText(String rich) {
		if (rich == null)
			return null;
		int b = rich.indexOf("<body");
		// A body at index 0, or no body, returns the text unchanged.
		return b > 0 ? rich.substring(b) : rich;
	}

	/** Plain text as a rich-text body: one paragraph a line, the body styled with the given CSS. */
	public static String toRichText(String text, String style) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>").append(BODY_START);
		if (style != null && style.length() > 0)
			sb.append(" style=\"").append(escape(style)).append('"');
		sb.append('>');
		// CRLF is matched before CR, so it splits only once. With limit -1, trailing empty lines
		// are kept: "a\n" gives two paragraphs, and empty text gives one empty paragraph.
		String[] lines = (text == null ? "" : text).split("\r\n|\r|\n", -1);
		for (String line : lines)
			sb.append("<p dir=\"ltr\">").append(escape(line)).append("</p>");
		return sb.append("</body>").toString();
	}

	/** The text of a rich text, a line per paragraph; null when it holds no text. */
	public static String toPlainText(String rich) {
		if (rich == null)
			return null;
		final StringBuilder sb = new StringBuilder();
		parse(rich, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				String n = localName(qName);
				// A paragraph starts a new line only when the text so far does not already end
				// with one. The first paragraph gets none, while br always adds one.
				if (("p".equals(n) || "div".equals(n)) && sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
					sb.append('\n');
				else if ("br".equals(n))
					sb.append('\n');
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				sb.append(ch, start, length);
			}
		});
		// A body with elements but no characters gives null.
		return sb.length() == 0 ? null : sb.toString();
	}

	/** The plain text of a text that may be rich, never null. */
	public static String plainText(String text) {
		if (isRichText(text)) {
			String p = toPlainText(text);
			return p == null ? "" : p;
		}
		return text == null ? "" : text;
	}

	/**
	 * The text an editor shows in formatted mode: the plain text, where a plain number (as a field
	 * stores it, with a '.' before the decimals) is written with the locale's decimal separator.
	 */
	public static String toFormatted(String text, Locale locale) {
		String plain = plainText(text);
		// Only a plain number such as "-12.5" is localised, giving "12,5" with a comma separator.
		// "1,234.5" and "+3" are returned as they are.
		if (locale == null || !plain.matches("-?\\d+(\\.\\d+)?"))
			return plain;
		char sep = java.text.DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
		return plain.replace('.', sep);
	}

	/** The plain text of an editor's text. */
	public static String extractPlain(String text) {
		return plainText(text);
	}

	/** The rich-text body of an editor's text; plain text is kept as it is. */
	public static String extractStyled(String text) {
		return isRichText(text) ? extractRichText(text) : text;
	}

	/** XML escaping of text for element content and attribute values. */
	public static String escape(String s) {
		if (s == null)
			return "";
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
				sb.append("&quot;");
				break;
			default:
				// Other control characters become numeric references: 0x07 gives "&#7;".
				if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
					sb.append("&#").append((int) c).append(';');
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The font attributes of a run as a short text (family, size, weight, style, colour). */
	public static String describe(AttributeSet a) {
		if (a == null)
			return "";
		Color c = StyleConstants.getForeground(a);
		// The mask drops alpha. toHexString does not pad, so pure blue shows as "#ff", whereas
		// toCss pads to six digits.
		return StyleConstants.getFontFamily(a) + " " + StyleConstants.getFontSize(a) + (StyleConstants.isBold(a) ? " bold" : "")
				+ (StyleConstants.isItalic(a) ? " italic" : "") + (StyleConstants.isUnderline(a) ? " underline" : "")
				+ (StyleConstants.isStrikeThrough(a) ? " strike" : "") + (c != null ? " #" + Integer.toHexString(c.getRGB() & 0xffffff) : "");
	}

	/**
	 * Reads a rich text into the document at pos: paragraphs become lines, the CSS of body, p and span
	 * elements becomes character attributes when the document is a styled one.
	 */
	public static void read(InputStream in, final Document doc, int pos) throws IOException, BadLocationException {
		String rich = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		// One-element arrays let the anonymous handler move the position and record a failure.
		final int[] at = { pos };
		final Deque<SimpleAttributeSet> styles = new ArrayDeque<SimpleAttributeSet>();
		// The empty base style is never popped, because each endElement pops only what its
		// startElement pushed.
		styles.push(new SimpleAttributeSet());
		final BadLocationException[] failure = { null };
		parse(rich, new DefaultHandler() {
			private boolean firstParagraph = true;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) {
				String n = localName(qName);
				// Every element is pushed, even one with no style, so the pops in endElement
				// always match.
				SimpleAttributeSet s = new SimpleAttributeSet(styles.peek());
				applyCss(atts.getValue("style"), s);
				styles.push(s);
				if ("p".equals(n) || "div".equals(n)) {
					// No newline goes before the first paragraph, so reading what write produced
					// does not add an empty first line.
					if (!firstParagraph)
						insert("\n");
					firstParagraph = false;
				} else if ("br".equals(n)) {
					insert("\n");
				} else if ("b".equals(n)) {
					// s is the set already on the stack, so bold and italic apply to the element's
					// content.
					StyleConstants.setBold(s, true);
				} else if ("i".equals(n)) {
					StyleConstants.setItalic(s, true);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				styles.pop();
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				insert(new String(ch, start, length));
			}

			private void insert(String s) {
				try {
					// Each insert gets its own copy, so attributes already inserted do not change
					// with the stack.
					doc.insertString(at[0], s, styles.peek().copyAttributes());
					at[0] += s.length();
				} catch (BadLocationException e) {
					// A SAX handler cannot throw BadLocationException. The failure is kept, later
					// inserts are still tried, and the last failure is rethrown after parsing.
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	/** Writes len characters of the document from pos as a rich-text body, a span for each run of attributes. */
	public static void write(Writer out, Document doc, int pos, int len) throws IOException, BadLocationException {
		String text = doc.getText(pos, len);
		// One paragraph is always open, and each '\n' closes it and opens the next, so n newlines
		// give n + 1 paragraphs.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?>").append(BODY_START).append("><p dir=\"ltr\">");
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '\n') {
				sb.append("</p><p dir=\"ltr\">");
				i++;
				continue;
			}
			int end = text.indexOf('\n', i);
			if (end < 0)
				end = text.length();
			if (doc instanceof StyledDocument) {
				Element run = ((StyledDocument) doc).getCharacterElement(pos + i);
				// A span ends at the end of the line or of the character run, whichever comes
				// first. Run offsets count from the document start, hence the minus pos.
				end = Math.min(end, run.getEndOffset() - pos);
				sb.append("<span style=\"").append(escape(toCss(run.getAttributes()))).append("\">").append(escape(text.substring(i, end)))
						.append("</span>");
			} else {
				sb.append(escape(text.substring(i, end)));
			}
			// Progress is guaranteed even when end equals i.
			i = Math.max(end, i + 1);
		}
		out.write(sb.append("</p></body>").toString());
	}

	private static String toCss(AttributeSet a) {
		StringBuilder css = new StringBuilder();
		css.append("font-family:").append(StyleConstants.getFontFamily(a)).append(';');
		css.append("font-size:").append(StyleConstants.getFontSize(a)).append("pt;");
		if (StyleConstants.isBold(a))
			css.append("font-weight:bold;");
		if (StyleConstants.isItalic(a))
			css.append("font-style:italic;");
		// Only one decoration is written; underline wins when both are set.
		if (StyleConstants.isUnderline(a) || StyleConstants.isStrikeThrough(a))
			css.append("text-decoration:").append(StyleConstants.isUnderline(a) ? "underline" : "line-through").append(';');
		Color c = StyleConstants.getForeground(a);
		if (c != null)
			css.append("color:").append(String.format("#%06x", c.getRGB() & 0xffffff)).append(';');
		return css.toString();
	}

	private static void applyCss(String css, SimpleAttributeSet s) {
		if (css == null)
			return;
		for (String decl : css.split(";")) {
			int colon = decl.indexOf(':');
			if (colon < 0)
				continue;
			String key = decl.substring(0, colon).trim().toLowerCase(Locale.ROOT);
			String value = decl.substring(colon + 1).trim();
			try {
				if ("font-family".equals(key)) {
					// Quotes are stripped and only the first family is used: "'Times New Roman',
					// serif" gives Times New Roman.
					StyleConstants.setFontFamily(s, value.replace("'", "").replace("\"", "").split(",")[0].trim());
				} else if ("font-size".equals(key)) {
					// Units are stripped and the size is rounded: "10.5pt" gives 11.
					StyleConstants.setFontSize(s, Math.round(Float.parseFloat(value.replaceAll("[a-zA-Z]", ""))));
				} else if ("font-weight".equals(key)) {
					// Numeric weights 600 to 900 count as bold.
					StyleConstants.setBold(s, value.equals("bold") || value.matches("[6-9]00"));
				} else if ("font-style".equals(key)) {
					StyleConstants.setItalic(s, value.equals("italic") || value.equals("oblique"));
				} else if ("text-decoration".equals(key)) {
					StyleConstants.setUnderline(s, value.contains("underline"));
					StyleConstants.setStrikeThrough(s, value.contains("line-through"));
				} else if ("color".equals(key) && value.startsWith("#")) {
					String hex = value.substring(1);
					// A short colour doubles each digit: "#f80" gives "ff8800".
					if (hex.length() == 3)
						hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
					StyleConstants.setForeground(s, new Color(Integer.parseInt(hex, 16)));
				} else if ("font".equals(key)) {
					// shorthand: [style] [weight] size[/line-height] family
					String[] parts = value.split("\\s+");
					// Tokens are read up to the first one that starts with a digit, which is the
					// size; the rest of the value is the family. "italic bold 12pt/14pt Helvetica"
					// gives italic, bold, 12 and Helvetica.
					for (int i = 0; i < parts.length; i++) {
						String p = parts[i];
						if (p.equals("italic"))
							StyleConstants.setItalic(s, true);
						else if (p.equals("bold"))
							StyleConstants.setBold(s, true);
						else if (Character.isDigit(p.charAt(0))) {
							StyleConstants.setFontSize(s, Math.round(Float.parseFloat(p.split("/")[0].replaceAll("[a-zA-Z]", ""))));
							if (i + 1 < parts.length)
								StyleConstants.setFontFamily(s, value.substring(value.indexOf(parts[i + 1])).replace("'", "").replace("\"", ""));
							break;
						}
					}
				}
			} catch (NumberFormatException e) {
				// a value that is no number leaves the attribute as it is
			}
		}
	}

	/**
	 * Namespace processing is off, so the prefix is cut from the qualified name and the case
	 * folded: "xhtml:P" matches "p".
	 */
	private static String localName(String qName) {
		int c = qName.indexOf(':');
		return (c >= 0 ? qName.substring(c + 1) : qName).toLowerCase(Locale.ROOT);
	}

	private static void parse(String rich, DefaultHandler handler) {
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(false);
			// A DOCTYPE is rejected, so the text cannot declare entities of its own.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			// checked first, so that a handler never sees part of a text that then fails
			f.newSAXParser().parse(new InputSource(new StringReader(rich.trim())), new DefaultHandler());
			f.newSAXParser().parse(new InputSource(new StringReader(rich.trim())), handler);
		} catch (Exception e) {
			// not well-formed: take the text between the tags
			String plain = rich.replaceAll("(?i)</p>|<br\\s*/?>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
					.replace("&quot;", "\"").replace("&amp;", "&").trim();
			try {
				handler.characters(plain.toCharArray(), 0, plain.length());
			} catch (org.xml.sax.SAXException ignored) {
				// DefaultHandler subclasses here do not throw
			}
		}
	}
}
