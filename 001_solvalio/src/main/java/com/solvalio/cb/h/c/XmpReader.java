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

import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.support.PdfOutputInfo;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads the XMP packet of a document's catalog against a profile of XMP rules. A packet that
 * cannot be read gives errors; a property whose value has the wrong form gives a warning.
 */
public class XmpReader {
	/**
	 * Namespace URIs matched against the URIs the parser resolves, so any prefix a packet uses for
	 * them is accepted.
	 */
	private static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String XMP = "http://ns.adobe.com/xap/1.0/";
	private static final String PDF = "http://ns.adobe.com/pdf/1.3/";
	private static final String PDFAID = "http://www.aiim.org/pdfa/ns/id/";

	private final List<String> errors = new ArrayList<String>();
	private final List<String> warnings = new ArrayList<String>();
	/**
	 * Every rdf:Description in the packet, nested ones too, in document order; getItems and the
	 * form check scan all of them.
	 */
	private final List<Element> descriptions = new ArrayList<Element>();
	private boolean streamFilter;
	private final List<String> packetErrors = new ArrayList<String>();
	/**
	 * Kept parallel to requiredForms: entry i of each belongs to the same property, in the order
	 * of the warnings.
	 */
	private final List<Element> wrongForms = new ArrayList<Element>();
	private final List<String> requiredForms = new ArrayList<String>();
	/**
	 * Stays null where the packet could not be read.
	 */
	private Element root;

	/**
	 * Reads the XMP packet of the document's catalog.
	 */
	public XmpReader(PDFDocument document, XmpProfile profile) throws PDFException {
		this(PDFDocumentAccess.getCatalog(document), profile);
	}

	public XmpReader(PdfDictionary catalog, XmpProfile profile) throws PDFException {
		// A missing entry or any object that is not a stream gives the one error below, since
		// instanceof is false for null.
		PdfObject md = catalog.getResolved("Metadata");
		if (!(md instanceof PdfStream)) {
			errors.add("Document has no XMP metadata stream.");
			return;
		}
		PdfStream stream = (PdfStream) md;
		// Set before parsing, so the filter is known even when reading fails.
		streamFilter = stream.get("Filter") != null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setExpandEntityReferences(false);
			// A packet with a DOCTYPE fails to parse and lands in errors, as does a parser that
			// does not support this feature.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			byte[] data = stream.getDecodedData();
			// ISO-8859-1 turns each byte into one char, so the ASCII header is found in UTF-8 data
			// without decoding it.
			readPacketWrapper(new String(data, StandardCharsets.ISO_8859_1));
			// The parser gets the raw bytes and works out their encoding itself.
			root = f.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			NodeList rdf = root.getElementsByTagNameNS(RDF, "RDF");
			// getElementsByTagNameNS only searches below the root, so a root that is itself
			// rdf:RDF is checked separately.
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
		// Reached only where the packet was read; every earlier return skips the form checks.
		for (Element d : descriptions) {
			for (Node n = d.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					String form = profile.getArrayForm(n.getNamespaceURI(), n.getLocalName());
					// A plain text value gives a null arrayOf, so it never matches a required form
					// and is reported.
					if (form != null && !form.equals(arrayOf((Element) n))) {
						warnings.add(n.getNodeName() + " is not an " + form + " array.");
						wrongForms.add((Element) n);
						requiredForms.add(form);
					}
				}
			}
		}
	}

	public List<String> getErrors() {
		return errors;
	}

	/**
	 * Why the packet could not be read (none where it was read).
	 */
	public List<String> getReadErrors() {
		// The same list as getErrors, returned directly, not a copy.
		return getErrors();
	}

	/**
	 * Properties whose value has the wrong array form; getRepairedMetadata mends them.
	 */
	public List<String> getRepairableErrors() {
		return getWarnings();
	}

	/**
	 * Faults of the xpacket wrapper: a missing header, or a header with the bytes or encoding
	 * attribute.
	 */
	public List<String> getPacketErrors() {
		return packetErrors;
	}

	private void readPacketWrapper(String text) {
		int start = text.indexOf("<?xpacket begin=");
		if (start < 0) {
			packetErrors.add("XMP packet header missing.");
			return;
		}
		// Where "?>" is missing, indexOf gives -1 and max leaves an empty header, so neither
		// attribute is reported.
		String header = text.substring(start, Math.max(start, text.indexOf("?>", start)));
		if (header.contains(" bytes=")) {
			packetErrors.add("XMP packet header uses the bytes attribute.");
		}
		if (header.contains(" encoding=")) {
			packetErrors.add("XMP packet header uses the encoding attribute.");
		}
	}

	/**
	 * The packet with each property of the wrong array form put into the form it must have (its
	 * items, or its text as the one item).
	 */
	public byte[] getRepairedMetadata() throws PDFException {
		// Index i pairs each property with its required form.
		for (int i = 0; i < wrongForms.size(); i++) {
			Element property = wrongForms.get(i);
			List<Node> items = new ArrayList<Node>();
			Element old = arrayElement(property);
			if (old != null) {
				// Copied out first because the NodeList is live and would shrink as its items move
				// into the new array.
				NodeList lis = old.getElementsByTagNameNS(RDF, "li");
				for (int j = 0; j < lis.getLength(); j++) {
					items.add(lis.item(j));
				}
			} else {
				// A plain text value becomes the single item of the new array.
				Element li = property.getOwnerDocument().createElementNS(RDF, "rdf:li");
				li.setTextContent(property.getTextContent());
				items.add(li);
			}
			Element array = property.getOwnerDocument().createElementNS(RDF, requiredForms.get(i));
			for (Node item : items) {
				// appendChild moves the item out of the old array, so no copy is left behind.
				array.appendChild(item);
				// Alt items need a language; an item without one is made the x-default.
				if ("rdf:Alt".equals(requiredForms.get(i)) && !((Element) item).hasAttribute("xml:lang")) {
					((Element) item).setAttribute("xml:lang", "x-default");
				}
			}
			// Clears the old array or text, whose items have already been moved.
			while (property.getFirstChild() != null) {
				property.removeChild(property.getFirstChild());
			}
			property.appendChild(array);
		}
		try {
			StringWriter out = new StringWriter();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(root), new StreamResult(out));
			return PdfOutputInfo.wrapPacket(out.toString());
		} catch (TransformerException e) {
			// Passed on as a PDFException so callers handle one kind of failure.
			throw new PDFException("XMP metadata can not be written: " + e.getMessage());
		}
	}

	public boolean isFiltered() {
		return hasStreamFilter();
	}

	/**
	 * The PDF/A part the packet claims (pdfaid:part), or null.
	 */
	public String getVersionTag() {
		return getXmpValue(PDFAID, "part");
	}

	/**
	 * The PDF/A level the packet claims (pdfaid:conformance), or null.
	 */
	public String getConformanceTag() {
		return getXmpValue(PDFAID, "conformance");
	}

	public String getProperty(String namespace, String name) {
		return getXmpValue(namespace, name);
	}

	public String getCreationDate() {
		return getCreateDate();
	}

	public String getModDate() {
		return getModifyDate();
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
		// Null both where the property is absent and where its array has no items.
		return items.isEmpty() ? null : items.get(0);
	}

	public String getTitle() {
		return getXmpValue(DC, "title");
	}

	public String getAuthor() {
		return getXmpValue(DC, "creator");
	}

	public int getAuthorCount() {
		// A plain text creator counts as one; an array counts its rdf:li items.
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
				// A property written as an attribute of rdf:Description is a single text value.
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
						// Inserted at index 0, so with items "de" then "x-default" the x-default
						// text comes first; of several x-default items, the last one read comes
						// first.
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
		// Rewrites the packet's own prefix to "rdf:", so "r:Alt" compares equal to "rdf:Alt".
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
