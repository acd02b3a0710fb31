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
		trailer.put("Info", store.addObject(dict));
		return dict;
	}

	@Override
	protected void infoChanged() throws PDFException {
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
}
