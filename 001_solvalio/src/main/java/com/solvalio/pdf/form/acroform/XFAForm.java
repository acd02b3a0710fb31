package com.solvalio.pdf.form.acroform;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.xml.XmlElement;
import com.solvalio.xml.XmlParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The XFA form of an AcroForm (/XFA: one stream, or an array of name and stream pairs that together make the
 * XDP document). Fields find their template element and their bound data element here by name.
 */
public class XFAForm implements ScriptSource {

	/**
	 * Kept so that refresh can put the rewritten document back under /XFA.
	 */
	private final PdfDictionary acroDict;
	private XmlElement document;

	private XFAForm(PdfDictionary acroDict, XmlElement document) {
		this.acroDict = acroDict;
		this.document = document;
	}

	/** The XFA form of the AcroForm dictionary, or null when it has none or it cannot be read. */
	public static XFAForm fromAcroForm(PdfDictionary acroDict) throws PDFException {
		if (acroDict == null)
			return null;
		// A stream holds the whole XDP; an array alternates part names and part streams.
		PdfObject xfa = acroDict.get("XFA");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		try {
			if (xfa instanceof PdfStream) {
				xml.write(((PdfStream) xfa).getDecodedData());
			} else if (xfa instanceof PdfArray) {
				PdfArray parts = (PdfArray) xfa;
				// The streams sit at the odd indices. Their data is joined in array order, and the
				// names and any entry that is not a stream are left out.
				for (int i = 1; i < parts.size(); i += 2)
					if (parts.get(i) instanceof PdfStream)
						xml.write(((PdfStream) parts.get(i)).getDecodedData());
			} else {
				// Any other /XFA value, including none, means there is no XFA form.
				return null;
			}
			XmlElement doc = new XmlElement();
			doc.read(new ByteArrayInputStream(xml.toByteArray()));
			return new XFAForm(acroDict, doc);
		} catch (IOException | XmlParseException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/** The XDP document element. */
	public XmlElement getDocumentElement() {
		return document;
	}

	/** Replaces the document's data sets (xfa:datasets) by imported ones. */
	public void importDatasets(XmlElement datasets) {
		// Only the first xfa:datasets child is removed; the new one is appended at the end.
		XmlElement old = document.getChild("xfa:datasets");
		if (old != null)
			document.removeChild(old);
		document.addChild(datasets);
	}

	/** Writes the document back to the AcroForm's /XFA as one stream. */
	public void refresh() throws PDFException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			document.write(out);
		} catch (IOException e) {
			throw new PDFException("Cannot write the XFA form: " + e.getMessage());
		}
		// The whole document becomes one stream, so an /XFA array is replaced by a single stream.
		PdfStream s = new PdfStream();
		s.setData(out.toByteArray());
		acroDict.put("XFA", s);
	}

	/** The field's entry, found along its fully qualified name ("form1[0].name[0]"). */
	@Override
	public ScriptEntry findByField(FormField field) {
		String full = field.getFullFieldName();
		return full == null ? null : find(full.split("\\."));
	}

	/** The entry of the first template field with the given name. */
	@Override
	public ScriptEntry findByName(String name) {
		XmlElement template = document.findElement("template");
		XmlElement fieldEl = template == null ? null : findNamed(template, "field", strip(name));
		if (fieldEl == null)
			return null;
		XmlElement data = document.findElement("xfa:data");
		return new ScriptEntry(fieldEl, data == null ? null : findData(data, strip(name)), null);
	}

	private ScriptEntry find(String[] path) {
		XmlElement t = document.findElement("template");
		XmlElement d = document.findElement("xfa:data");
		// Template and data are walked in step by the same name. When the data runs out, the data
		// entry stays null but the template walk goes on.
		for (int i = 0; i < path.length && t != null; i++) {
			String n = strip(path[i]);
			// Inner parts match subforms and the last part matches a field, or an exclGroup when
			// no field has that name.
			XmlElement next = child(t, i == path.length - 1 ? "field" : "subform", n);
			if (next == null && i == path.length - 1)
				next = child(t, "exclGroup", n);
			t = next;
			d = d == null ? null : d.getChild(n);
		}
		return t == null ? null : new ScriptEntry(t, d, null);
	}

	private static XmlElement child(XmlElement parent, String kind, String name) {
		for (XmlElement c : parent.getChildrenNamed(kind))
			if (name.equals(c.getAttribute("name")))
				return c;
		return null;
	}

	/** The first element of the kind with the name attribute, depth first. */
	private static XmlElement findNamed(XmlElement e, String kind, String name) {
		// Direct children are tried before descending, so a shallow match wins over a deeper one
		// in an earlier branch.
		XmlElement found = child(e, kind, name);
		if (found != null)
			return found;
		for (XmlElement c : e.getChildren()) {
			found = findNamed(c, kind, name);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first data element with the name, depth first. */
	private static XmlElement findData(XmlElement e, String name) {
		Vector<XmlElement> named = e.getChildrenNamed(name);
		if (!named.isEmpty())
			return named.get(0);
		for (XmlElement c : e.getChildren()) {
			XmlElement found = findData(c, name);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A name part without its index: "name[0]" gives "name". */
	private static String strip(String part) {
		// Everything from the first bracket on is dropped, so "a[2]" and "a" both give "a".
		int b = part.indexOf('[');
		return b < 0 ? part : part.substring(0, b);
	}
}
