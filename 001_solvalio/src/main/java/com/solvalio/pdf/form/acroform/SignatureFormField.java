package com.solvalio.pdf.form.acroform;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.SignatureValidity;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.signature.ByteRange;
import com.solvalio.pdf.signature.SignatureContext;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * A signature field (/FT /Sig). Its value (/V) is the signature dictionary once it is signed; a field lock
 * (/Lock) names the fields that signing makes read-only.
 */
public class SignatureFormField extends FormFieldBase implements SignatureField {

	public final static String SIGNATURE_TYPE = "Sig"; //$NON-NLS-1$

	private SignatureContext signatureContext;
	/**
	 * The /V dictionary the cached context was built for; getSignatureContext compares it by
	 * identity.
	 */
	private PdfDictionary signedWith;

	protected SignatureFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/**
	 * A new, unsigned signature field with one widget over the given rectangle (page space, y down from the
	 * page top), printable and turned by the page rotation.
	 */
	public static SignatureFormField create(AcroFormImpl form, FormFieldBase parent, PdfResources resources, String name,
			Rectangle2D bounds, double pageTop, int rotation) throws PDFException {
		// One dictionary serves as both field and widget.
		PdfDictionary dict = new PdfDictionary();
		dict.put("FT", new PdfName(SIGNATURE_TYPE)); //$NON-NLS-1$
		dict.put("T", new PdfString(name)); //$NON-NLS-1$
		dict.put("Type", new PdfName("Annot")); //$NON-NLS-1$ //$NON-NLS-2$
		dict.put("Subtype", new PdfName("Widget")); //$NON-NLS-1$ //$NON-NLS-2$
		// 4 is the Print annotation flag.
		dict.put("F", new PdfInteger(4)); //$NON-NLS-1$
		// The rectangle is turned from page space (y down) into the PDF's /Rect (y up) using the
		// page top.
		dict.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageTop)); //$NON-NLS-1$
		// Rotation is written only when it is not a multiple of 360, and it is brought into
		// 0..359: -90 becomes 270.
		if (rotation % 360 != 0) {
			PdfDictionary mk = new PdfDictionary();
			mk.put("R", new PdfInteger(((rotation % 360) + 360) % 360)); //$NON-NLS-1$
			dict.put("MK", mk); //$NON-NLS-1$
		}
		// Without resources of its own, the field takes the form's.
		return new SignatureFormField(form, parent, dict, resources != null ? resources : form.getResources(), 0, 0, form.getViewer());
	}

	@Override
	public String getFieldType() {
		return SIGNATURE_TYPE;
	}

	@Override
	public String getFieldTypeDesc() {
		return "Signature"; //$NON-NLS-1$
	}

	@Override
	protected String getTypeName() {
		return getValue(); // the value exported for the field
	}

	/** The signature dictionary (/V), or null while unsigned. */
	private PdfDictionary getSignatureDictionary() {
		try {
			// A /V that is not a dictionary, or one that cannot be read, counts as unsigned.
			PdfObject v = fieldDictionary == null ? null : fieldDictionary.get("V"); //$NON-NLS-1$
			return v instanceof PdfDictionary ? (PdfDictionary) v : null;
		} catch (PDFException e) {
			return null;
		}
	}

	public boolean hasBeenSigned() {
		return getSignatureDictionary() != null;
	}

	private String signatureEntry(String key) {
		try {
			PdfDictionary sig = getSignatureDictionary();
			PdfObject o = sig == null ? null : sig.get(key);
			// A missing entry or a failed read gives null.
			return o == null ? null : o.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	public String getSignerName() {
		return signatureEntry("Name"); //$NON-NLS-1$
	}

	public String getSignReason() {
		return signatureEntry("Reason"); //$NON-NLS-1$
	}

	public String getSignLocation() {
		return signatureEntry("Location"); //$NON-NLS-1$
	}

	public String getSignContactInfo() {
		return signatureEntry("ContactInfo"); //$NON-NLS-1$
	}

	/** The signing time the signature dictionary states (/M), or null. */
	public Date getSignDateTime() {
		String m = signatureEntry("M"); //$NON-NLS-1$
		return m == null ? null : PdfConverter.parsePdfDate(m);
	}

	/**
	 * Puts the signature dictionary in /V and, when given, the signature appearance as each widget's normal
	 * appearance.
	 */
	public void setSignature(PdfReference signature, PdfReference appearance) throws PDFException {
		fieldDictionary.put("V", signature); //$NON-NLS-1$
		if (appearance == null)
			return;
		for (Widget w : widgets) {
			// Every widget is taken to be a FormAnnotation; any other kind throws
			// ClassCastException.
			PdfDictionary wd = ((FormAnnotation) w).getDictionary();
			PdfDictionary ap = new PdfDictionary();
			ap.put("N", appearance); //$NON-NLS-1$
			wd.put("AP", ap); //$NON-NLS-1$
			// /AS picks among appearance states; with /N now a single stream there are none to
			// pick, so it is removed.
			wd.remove("AS"); //$NON-NLS-1$
		}
	}

	/**
	 * The byte ranges of the signature (/ByteRange in pairs of start and length); empty while
	 * unsigned.
	 */
	public List<ByteRange> getByteRanges() {
		List<ByteRange> ranges = new ArrayList<ByteRange>();
		try {
			PdfDictionary sig = getSignatureDictionary();
			PdfObject br = sig == null ? null : sig.get("ByteRange"); //$NON-NLS-1$
			if (br instanceof PdfArray) {
				PdfArray a = (PdfArray) br;
				// The entries are read in pairs, and a trailing odd number is ignored: [0 840 960
				// 240] gives (0, 840) and (960, 240). Each number is truncated to a long.
				for (int i = 0; i + 1 < a.size(); i += 2) {
					ranges.add(new ByteRange((long) a.get(i).doubleValue(), (long) a.get(i + 1).doubleValue()));
				}
			}
		} catch (PDFException e) {
			// A read failure is logged, and the pairs read before it are still returned.
			ErrorLogger.log(e);
		}
		return ranges;
	}

	/**
	 * The check of this field's signature; made on first use, after signing anew.
	 */
	public SignatureContext getSignatureContext() {
		PdfDictionary sig = getSignatureDictionary();
		// The context is built again when /V is another object, as after clearing and signing
		// anew. Changes inside the same dictionary are not noticed, and an unsigned field also
		// gets a context, built with a null dictionary.
		if (signatureContext == null || signedWith != sig) {
			signatureContext = new SignatureContext(sig, getByteRanges());
			signedWith = sig;
		}
		return signatureContext;
	}

	public SignatureValidity getSignatureValidity() {
		return getSignatureContext().getValidity();
	}

	/** Removes the signature value (/V) so the field can be signed again; true when there was one. */
	@Override
	public boolean clearSignature() throws PDFException {
		// The widgets are refreshed so their appearance follows the removed value.
		boolean signed = fieldDictionary.remove("V") != null; //$NON-NLS-1$
		refreshWidgets();
		return signed;
	}

	/** The field lock dictionary (/Lock), or null. */
	public PdfDictionary getLock() {
		try {
			PdfObject lock = fieldDictionary == null ? null : fieldDictionary.get("Lock"); //$NON-NLS-1$
			return lock instanceof PdfDictionary ? (PdfDictionary) lock : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/** The lock action: All, Include (the listed fields) or Exclude (all but the listed fields); null without a lock. */
	public String getLockAction() {
		try {
			PdfDictionary lock = getLock();
			PdfObject a = lock == null ? null : lock.get("Action"); //$NON-NLS-1$
			return a == null ? null : a.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	/** The fully qualified names the lock lists (/Fields); empty when it lists none. */
	public Vector<String> getLockFields() {
		Vector<String> names = new Vector<String>();
		try {
			PdfDictionary lock = getLock();
			PdfObject f = lock == null ? null : lock.get("Fields"); //$NON-NLS-1$
			// A /Fields that is not an array gives an empty list.
			if (f instanceof PdfArray)
				for (int i = 0; i < ((PdfArray) f).size(); i++)
					names.add(((PdfArray) f).get(i).asString());
		} catch (PDFException e) {
			// On a read failure, the names read so far are returned.
			return names;
		}
		return names;
	}

	/** The document changes the lock permits after signing (/P: 1 none, 2 form filling, 3 also comments), or null. */
	public Integer getLockPermission() {
		try {
			PdfDictionary lock = getLock();
			PdfObject p = lock == null ? null : lock.get("P"); //$NON-NLS-1$
			return p == null ? null : Integer.valueOf(p.intValue());
		} catch (PDFException e) {
			return null;
		}
	}

	/** Sets the field lock: the action, the listed field names (for Include and Exclude) and the permission. */
	public void setLock(String action, Vector<String> fields, Integer permission) {
		// Any existing lock is replaced whole; a null or empty field list leaves /Fields out, and
		// a null permission leaves /P out.
		PdfDictionary lock = new PdfDictionary();
		lock.put("Type", new PdfName("SigFieldLock")); //$NON-NLS-1$ //$NON-NLS-2$
		lock.put("Action", new PdfName(action)); //$NON-NLS-1$
		if (fields != null && !fields.isEmpty()) {
			PdfArray arr = new PdfArray();
			for (String f : fields)
				arr.add(new PdfString(f));
			lock.put("Fields", arr); //$NON-NLS-1$
		}
		if (permission != null)
			lock.put("P", new PdfInteger(permission.intValue())); //$NON-NLS-1$
		fieldDictionary.put("Lock", lock); //$NON-NLS-1$
	}

	/** A signature has no text value: null. */
	@Override
	public String getValue() {
		return null;
	}

	/** The value of a signature field is set by signing ({@link #setSignature}); a text value is ignored. */
	@Override
	public void setValue(String value) {
	}

	@Override
	protected void setValue(Object value) {
	}

	@Override
	public boolean isEmpty() {
		// Empty until a signature dictionary is in /V.
		return !hasBeenSigned();
	}

	/** Always true: a signature is not exported as field data. */
	@Override
	protected boolean hasValue() {
		return true;
	}

	@Override
	protected boolean shouldExport(boolean includeEmpty) {
		// Never exported, whether or not empty fields are included.
		return false;
	}

	/**
	 * These value hooks do nothing: the signature is set only through setSignature and removed
	 * through clearSignature.
	 */
	@Override
	protected void appendValue(StringBuffer buf, boolean includeEmptyFields) {
	}

	@Override
	protected void populateElement(XmlElement parentElement) {
	}

	@Override
	protected void applyXml(XmlElement fieldElement, boolean includeEmptyFields) {
	}

	@Override
	protected void loadXml(XmlElement element) {
	}

	@Override
	protected void writeContent(PdfWriter content) {
	}

	@Override
	protected void initFromDictionary(FormFieldBase parent, PdfDictionary widget) {
	}

	@Override
	protected void setScriptText(XmlElement node, String value) {
	}

	@Override
	protected void applyScriptElements(XmlElement node, XmlElement fieldElement) {
	}

	@Override
	protected void runScript(XmlElement fieldNode, XmlElement node, String scriptName) {
	}

	@Override
	protected void applyEmptyAction() {
	}
}
