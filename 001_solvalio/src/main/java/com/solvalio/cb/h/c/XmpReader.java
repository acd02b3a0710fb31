package com.solvalio.cb.h.c;

import com.solvalio.cb.h.c.c.XmpProfile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XMP packet of a document's catalog against a profile of XMP rules. A packet that
 * cannot be read gives errors; a property whose value has the wrong form gives a warning.
 */
public class XmpReader {
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String XMP = "http://ns.adobe.com/xap/1.0/";
	private static final String PDF = "http://ns.adobe.com/pdf/1.3/";

	private final List<String> errors = new ArrayList<String>();
	private final List<String> warnings = new ArrayList<String>();
	private final List<Element> descriptions = new ArrayList<Element>();
	private boolean streamFilter;

	public XmpReader(PdfDictionary catalog, XmpProfile profile) throws PDFException {
		PdfObject md = catalog.getResolved("Metadata");
		if (!(md instanceof PdfStream)) {
			errors.add("Document has no XMP metadata stream.");
			return;
		}
		PdfStream stream = (PdfStream) md;
		streamFilter = stream.get("Filter") != null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(stream.getDecodedData())).getDocumentElement();
			NodeList rdf = root.getElementsByTagNameNS(RDF, "RDF");
			if (rdf.getLength() == 0 && !(RDF.equals(root.getNamespaceURI()) && "RDF".equals(root.getLocalName()))) {
				errors.add("XMP metadata has no rdf:RDF element.");
				return;
			}
			NodeList descs = root.getElementsByTagNameNS(RDF, "Description");
			for (int i = 0; i < descs.getLength(); i++) {
				descriptions.add((Element) descs.item(i));
			}
		} catch (Exception e) {
			errors.add("XMP metadata can not be read: " + e.getMessage());
			return;
		}
		for (Element d : descriptions) {
			for (Node n = d.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					String form = profile.getArrayForm(n.getNamespaceURI(), n.getLocalName());
					if (form != null && !form.equals(arrayOf((Element) n))) {
						warnings.add(n.getNodeName() + " is not an " + form + " array.");
					}
				}
			}
		}
	}

	public List<String> getErrors() {
		return errors;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	/**
	 * True where the metadata stream has a Filter entry.
	 */
	public boolean hasStreamFilter() {
		return streamFilter;
	}

	/**
	 * The value of a property: its text, or the first item (x-default of a language alternative)
	 * where it is an array; null where the packet lacks it.
	 */
	public String getXmpValue(String namespace, String name) {
		List<String> items = getItems(namespace, name);
		return items.isEmpty() ? null : items.get(0);
	}

	public String getTitle() {
		return getXmpValue(DC, "title");
	}

	public String getAuthor() {
		return getXmpValue(DC, "creator");
	}

	public int getAuthorCount() {
		return getItems(DC, "creator").size();
	}

	public String getSubject() {
		return getXmpValue(DC, "description");
	}

	public String getKeywords() {
		return getXmpValue(PDF, "Keywords");
	}

	public String getCreator() {
		return getXmpValue(XMP, "CreatorTool");
	}

	public String getProducer() {
		return getXmpValue(PDF, "Producer");
	}

	public String getCreateDate() {
		return getXmpValue(XMP, "CreateDate");
	}

	public String getModifyDate() {
		return getXmpValue(XMP, "ModifyDate");
	}

	/**
	 * The values of the property, from an attribute or an element of any rdf:Description; an
	 * x-default item comes first.
	 */
	private List<String> getItems(String namespace, String name) {
		List<String> items = new ArrayList<String>();
		for (Element d : descriptions) {
			NamedNodeMap attrs = d.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr a = (Attr) attrs.item(i);
				if (namespace.equals(a.getNamespaceURI()) && name.equals(a.getLocalName())) {
					items.add(a.getValue());
				}
			}
			for (Node n = d.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && namespace.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
					Element array = arrayElement((Element) n);
					if (array == null) {
						items.add(n.getTextContent());
						continue;
					}
					NodeList lis = array.getElementsByTagNameNS(RDF, "li");
					for (int i = 0; i < lis.getLength(); i++) {
						Element li = (Element) lis.item(i);
						if ("x-default".equals(li.getAttribute("xml:lang"))) {
							items.add(0, li.getTextContent());
						} else {
							items.add(li.getTextContent());
						}
					}
				}
			}
		}
		return items;
	}

	private static Element arrayElement(Element property) {
		for (Node n = property.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && RDF.equals(n.getNamespaceURI())
					&& ("Alt".equals(n.getLocalName()) || "Seq".equals(n.getLocalName()) || "Bag".equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String arrayOf(Element property) {
		Element a = arrayElement(property);
		return a == null ? null : a.getNodeName().replaceFirst("^[^:]*:", "rdf:");
	}

	/**
	 * The packet is not well-formed XMP.
	 */
	public static class ParseException extends Exception {
		public ParseException(String message) {
			super(message);
		}
	}

	/**
	 * A value is not in the form its XMP type requires.
	 */
	public static class XmpFormatException extends Exception {
		public XmpFormatException(String message) {
			super(message);
		}
	}
}
