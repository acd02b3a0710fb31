package com.solvalio.pdfProcess.support;

import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.c.XmpProfile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The information of a document that is edited and saved: each change is registered with the
 * object store, so that it is written by full and incremental saves.
 */
public class PdfOutputInfo extends DocumentInfo {

	private final PdfDictionary trailer;
	private final ObjectStore store;

	/**
	 * An Info or Root entry that cannot be read counts as absent.
	 */
	public PdfOutputInfo(int pageCount, PdfDictionary trailer, ObjectStore store) {
		// dictionary() gives null when the entry is missing, is not a dictionary, or cannot be
		// read.
		super(pageCount, dictionary(trailer, "Info"), dictionary(trailer, "Root"));
		this.trailer = trailer;
		this.store = store;
	}

	private static PdfDictionary dictionary(PdfDictionary trailer, String key) {
		try {
			PdfObject obj = trailer.get(key);
			return obj instanceof PdfDictionary ? (PdfDictionary) obj : null;
		} catch (PDFException e) {
			return null;
		}
	}

	@Override
	protected PdfDictionary createInfoDictionary() throws PDFException {
		PdfDictionary dict = new PdfDictionary();
		// A new Info dictionary becomes an indirect object, so markChanged finds a reference for
		// it.
		trailer.put("Info", store.addObject(dict));
		return dict;
	}

	@Override
	protected void infoChanged() throws PDFException {
		// Only an indirect Info or Root is registered again under its reference. A direct entry
		// has no object of its own to register.
		markChanged(trailer.getDirect("Info"), info);
	}

	@Override
	protected void catalogChanged() throws PDFException {
		markChanged(trailer.getDirect("Root"), catalog);
	}

	private void markChanged(PdfObject entry, PdfDictionary dict) {
		if (entry instanceof PdfReference) {
			store.putObject((PdfReference) entry, dict);
		}
	}

	/**
	 * @return the JavaScript the document runs when it is opened (the JS of a JavaScript open
	 *         action), or null
	 */
	public String getScriptSource() throws PDFException {
		// An open action that is an array (a destination) is not a script.
		if (catalog == null || !(catalog.get("OpenAction") instanceof PdfDictionary)) {
			return null;
		}
		PdfDictionary action = (PdfDictionary) catalog.get("OpenAction");
		PdfObject type = action.get("S");
		if (type == null || !type.isName("JavaScript")) {
			return null;
		}
		PdfObject js = action.get("JS");
		if (js instanceof PdfString) {
			return ((PdfString) js).getText();
		}
		if (js instanceof PdfStream) {
			return PdfString.toChars(((PdfStream) js).getDecodedData());
		}
		return null;
	}

	/** @return true when the document has document-level JavaScript (the JavaScript name tree) */
	public boolean isScripted() throws PDFException {
		if (catalog == null || !(catalog.get("Names") instanceof PdfDictionary)) {
			return false;
		}
		// Only the presence of the JavaScript entry is checked, not its contents.
		return ((PdfDictionary) catalog.get("Names")).get("JavaScript") != null;
	}

	/**
	 * @return the PDF/A conformance level the document claims in its XMP metadata (for example "B"),
	 *         or null
	 */
	public String getConformance() throws PDFException {
		if (catalog == null || !(catalog.get("Metadata") instanceof PdfStream)) {
			return null;
		}
		String xmp = new String(((PdfStream) catalog.get("Metadata")).getDecodedData(),
				StandardCharsets.UTF_8);
		// Matches both the attribute form pdfaid:conformance="B" and the element form
		// <pdfaid:conformance>B, and takes the first letter after it.
		Matcher m = Pattern
				.compile("pdfaid:conformance(?:\\s*=\\s*[\"']|>)\\s*([A-Za-z])").matcher(xmp);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Sets the Trapped entry (True, False or Unknown).
	 */
	public void setTrapped(String trapped) throws PDFException {
		setEntry("Trapped", trapped == null ? null : new PdfName(trapped));
	}

	/**
	 * Sets the PDF/X version entry, e.g. "PDF/X-1:2001".
	 */
	public void setVersion(String version) throws PDFException {
		setText("GTS_PDFXVersion", version);
	}

	/**
	 * Sets the PDF/X conformance entry, e.g. "PDF/X-1a:2001".
	 */
	public void setConformance(String conformance) throws PDFException {
		setText("GTS_PDFXConformance", conformance);
	}

	/**
	 * The metadata stream is stored as an object of its own, as streams must be.
	 */
	@Override
	public void setXMPMetadata(byte[] xmp) throws PDFException {
		super.setXMPMetadata(xmp);
		PdfObject md = catalog == null ? null : catalog.getDirect("Metadata");
		if (md instanceof PdfStream) {
			// Only a direct stream is moved into the store; a reference already in place is left
			// as it is.
			catalog.put("Metadata", store.addObject(md));
			catalogChanged();
		}
	}

	/**
	 * In a PDF/A document the XMP ModifyDate follows the ModDate entry, as PDF/A-1 requires.
	 */
	@Override
	public void setModifiedDate(Date date) throws PDFException {
		super.setModifiedDate(date);
		PdfObject md = catalog == null ? null : catalog.getResolved("Metadata");
		// Applies only when the XMP declares a PDF/A part; other documents keep their XMP as it
		// is.
		if (date != null && md instanceof PdfStream && new XmpReader(catalog, XmpProfile.PDFA).getVersionTag() != null) {
			String text = new String(((PdfStream) md).getDecodedData(), StandardCharsets.UTF_8);
			// XXX writes the zone offset, such as +01:00, or Z for UTC.
			String value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
			// Both the element form and the attribute form of ModifyDate are replaced.
			String updated = text.replaceAll("(<xmp:ModifyDate>)[^<]*(</xmp:ModifyDate>)", "$1" + value + "$2")
					.replaceAll("(xmp:ModifyDate=\")[^\"]*(\")", "$1" + value + "$2");
			// With neither form present, a new Description is put before </rdf:RDF>. Without that
			// tag the text stays unchanged.
			if (!updated.contains("xmp:ModifyDate")) {
				updated = updated.replace("</rdf:RDF>", "<rdf:Description rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"><xmp:ModifyDate>"
						+ value + "</xmp:ModifyDate></rdf:Description></rdf:RDF>");
			}
			// The metadata is written again only when the text changed, so an unchanged date adds
			// no new object.
			if (!updated.equals(text)) {
				setXMPMetadata(updated.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Sets the PDF/A part (pdfaid:part) of the XMP metadata, which is written anew from the
	 * information dictionary.
	 */
	public void setPdfaVersion(String part) throws PDFException {
		writePdfaMetadata(part, null);
	}

	/**
	 * Sets the PDF/A level (pdfaid:conformance) of the XMP metadata, which is written anew from
	 * the information dictionary.
	 */
	public void setPdfaConformance(String level) throws PDFException {
		writePdfaMetadata(null, level);
	}

	private void writePdfaMetadata(String part, String level) throws PDFException {
		// Requires a catalog. Values not given are kept from the existing XMP; without XMP they
		// stay null and are left out.
		if (catalog.getResolved("Metadata") instanceof PdfStream) {
			XmpReader old = new XmpReader(catalog, XmpProfile.PDFA);
			part = part != null ? part : old.getVersionTag();
			level = level != null ? level : old.getConformanceTag();
		}
		// All other properties of the existing XMP are dropped: only the information dictionary's
		// entries and the PDF/A identification are written.
		SimpleDateFormat xmpDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		StringBuilder x = new StringBuilder();
		x.append("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">");
		x.append("<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">");
		x.append("<dc:format>application/pdf</dc:format>");
		appendArray(x, "dc:title", "rdf:Alt", getTitle());
		appendArray(x, "dc:creator", "rdf:Seq", getAuthor());
		appendArray(x, "dc:description", "rdf:Alt", getSubject());
		x.append("</rdf:Description><rdf:Description rdf:about=\"\" xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\">");
		appendText(x, "pdf:Keywords", getKeywords());
		appendText(x, "pdf:Producer", getProducer());
		x.append("</rdf:Description><rdf:Description rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\">");
		appendText(x, "xmp:CreatorTool", getCreator());
		appendText(x, "xmp:CreateDate", getCreationDate() == null ? null : xmpDate.format(getCreationDate()));
		appendText(x, "xmp:ModifyDate", getModDate() == null ? null : xmpDate.format(getModDate()));
		x.append("</rdf:Description><rdf:Description rdf:about=\"\" xmlns:pdfaid=\"http://www.aiim.org/pdfa/ns/id/\">");
		appendText(x, "pdfaid:part", part);
		appendText(x, "pdfaid:conformance", level);
		x.append("</rdf:Description></rdf:RDF></x:xmpmeta>");
		setXMPMetadata(wrapPacket(x.toString()));
	}

	private static void appendText(StringBuilder x, String name, String value) {
		if (value != null) {
			x.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	private static void appendArray(StringBuilder x, String name, String form, String value) {
		if (value != null) {
			// An rdf:Alt item gets xml:lang="x-default"; an rdf:Seq item has no language.
			x.append('<').append(name).append("><").append(form).append("><rdf:li")
					.append(form.equals("rdf:Alt") ? " xml:lang=\"x-default\">" : ">").append(escape(value))
					.append("</rdf:li></").append(form).append("></").append(name).append('>');
		}
	}

	private static String escape(String s) {
		// & is replaced first, so the & of the entities added after it is not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * The XMP text in an xpacket header (without bytes or encoding attributes) and a writable
	 * trailer, as UTF-8.
	 */
	public static byte[] wrapPacket(String xmp) {
		// begin holds a byte order mark, and end="w" marks the packet as writable.
		return ("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n" + xmp + "\n<?xpacket end=\"w\"?>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Writes the XMP packet again in a header and trailer that PDF/A allows.
	 */
	public void rewriteXmpPacket() throws PDFException {
		PdfStream md = (PdfStream) catalog.getResolved("Metadata");
		String text = new String(md.getDecodedData(), StandardCharsets.UTF_8);
		int start = text.indexOf("<x:xmpmeta");
		int end = text.lastIndexOf("</x:xmpmeta>");
		// A packet without both x:xmpmeta tags is left unchanged.
		if (start >= 0 && end > start) {
			setXMPMetadata(wrapPacket(text.substring(start, end + "</x:xmpmeta>".length())));
		}
	}

	/**
	 * Stores the XMP packet unfiltered (PDF/A-1 metadata must be readable as plain text).
	 */
	public void removeMetadataFilter() throws PDFException {
		// Requires Metadata to be a stream; otherwise a ClassCastException is thrown.
		setXMPMetadata(((PdfStream) catalog.getResolved("Metadata")).getDecodedData());
	}
}
