package com.solvalio.pdfProcess.ocr;

import com.solvalio.pdf.PDFException;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads hOCR (XHTML with the OCR classes ocr_page, ocr_line and ocrx_word, whose title attributes
 * hold "bbox x0 y0 x1 y1" in image pixels) and hands the page, lines and words to a processor.
 */
public class HocrParser {

	/**
	 * Coordinates may be negative; hOCR gives x0 y0 x1 y1 with x0, y0 the top left.
	 */
	private static final Pattern BBOX = Pattern.compile("bbox\\s+(-?\\d+)\\s+(-?\\d+)\\s+(-?\\d+)\\s+(-?\\d+)");
	/**
	 * The rotation of a line's text in degrees, as hOCR gives it.
	 */
	private static final Pattern ANGLE = Pattern.compile("textangle\\s+(-?\\d+)");

	public void parse(String input, final HocrProcessor processor) throws PDFException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Element and class names are matched as written, without namespace handling.
			factory.setNamespaceAware(false);
			factory.setValidating(false);
			// the XHTML DTD is not fetched
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(new InputSource(new StringReader(input)), new DefaultHandler() {
				/** per open element: true where it is a word */
				private final Deque<Boolean> words = new ArrayDeque<Boolean>();
				private StringBuilder text;
				private Rectangle wordBox;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					String cls = atts.getValue("class");
					String title = atts.getValue("title");
					boolean word = false;
					// Elements lacking a class or title still push an entry, so each pop in
					// endElement pairs with its own push.
					if (cls != null && title != null) {
						Rectangle box = bbox(title);
						// An ocr_page without a bbox does not reset the scale.
						if (hasClass(cls, "ocr_page") && box != null) {
							processor.startPage(box);
						} else if (hasClass(cls, "ocr_line") || hasClass(cls, "ocr_header") || hasClass(cls, "ocr_caption")
								|| hasClass(cls, "ocr_textfloat")) {
							Matcher m = ANGLE.matcher(title);
							// A line without a textangle counts as 0.
							processor.startLine(m.find() ? Integer.parseInt(m.group(1)) : 0);
						} else if (hasClass(cls, "ocrx_word") && box != null && text == null) {
							word = true;
							wordBox = box;
							text = new StringBuilder();
						}
					}
					words.push(word);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					// Text is collected only while a word is open, including the text of its child
					// elements.
					if (text != null) {
						text.append(ch, start, length);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					// Only the element that opened the word closes it. Words that are empty after
					// trimming are dropped.
					if (words.pop() && text != null) {
						String s = text.toString().trim();
						text = null;
						if (!s.isEmpty()) {
							try {
								processor.word(wordBox, s);
							} catch (PDFException e) {
								// The processor's exception is wrapped to pass through the SAX
								// handler and unwrapped below.
								throw new SAXException(e);
							}
						}
					}
				}
			});
		} catch (SAXException e) {
			// The processor's own errors reach the caller unchanged; other SAX errors are reported
			// as invalid hOCR.
			if (e.getException() instanceof PDFException) {
				throw (PDFException) e.getException();
			}
			throw new PDFException("Invalid hOCR: " + e.getMessage(), e);
		} catch (ParserConfigurationException | IOException e) {
			throw new PDFException("Cannot read hOCR: " + e.getMessage(), e);
		}
	}

	private static boolean hasClass(String classes, String name) {
		// Trimming first keeps leading spaces from producing an empty class token.
		for (String c : classes.trim().split("\\s+")) {
			if (c.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static Rectangle bbox(String title) {
		Matcher m = BBOX.matcher(title);
		if (!m.find()) {
			return null;
		}
		int x0 = Integer.parseInt(m.group(1));
		int y0 = Integer.parseInt(m.group(2));
		// For example, "bbox 10 20 110 70" gives x 10, y 20, width 100, height 50.
		return new Rectangle(x0, y0, Integer.parseInt(m.group(3)) - x0, Integer.parseInt(m.group(4)) - y0);
	}
}
