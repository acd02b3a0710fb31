package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.HideShowAction;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.ResetForm;
import com.solvalio.pdf.actions.SubmitFormAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationActions;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.FieldSelector;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.parser.PdfParser;
import com.solvalio.pdf.parser.OffsetXRefEntry;
import com.solvalio.pdf.parser.XrefEntry;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.signature.AppendedContentChecker;
import com.solvalio.pdf.signature.ByteRange;
import com.solvalio.pdf.signature.SignatureContext;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.fonts.StandardFontFactory;
import com.solvalio.pdfViewer.page.DocumentHelper;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.page.PageReferenceUtil;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.xml.XmlElement;
import com.solvalio.xml.XmlParseException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;

public class AcroFormImpl implements AcroForm {
    private PdfDictionary acroDict;
    private Vector<FormField> fieldList;
    private Hashtable<String, FormField> fieldMap;
    private IPDFDocument document;
    private int alignment = 0;
    private boolean needAppearances = false;
    /** True if the XFA form is dynamic.
     */
    private boolean xfaDynamic = false;

    public static final int SIG_FLAGS_EXIST = 1;
    public static final int SIG_FLAGS_APPEND_ONLY = 2;
    public int sigFlags = 0;
    private XFAForm xfaForm;

    public static final String FIELDS_KEY = "fields";
    public static final String FIELD_KEY = "field";
    public static final String NAME_KEY = "name";
    public static final String VALUE_KEY = "value";
    public static final String VALUE_RICHTEXT_KEY = "value-richtext";

    public static final byte contentsKeyword[] = new byte[] { 'C', 'o', 'n',
	    't', 'e', 'n', 't', 's' };

    public static final byte gtByte[] = new byte[] { '>' };
    public static final byte ltByte[] = new byte[] { '<' };
    public static final byte eofMarker[] = new byte[] { '%', '%', 'E', 'O', 'F' };
    public static final byte lfByte[] = new byte[] { (byte) '\n' };
    public static final byte crByte[] = new byte[] { (byte) '\r' };

    private String defaultAppearance;

    static final int DEMO_THRESHOLD = 5;

    private int pendingCounter;

    private String namePrefix = null;
    private Hashtable<String, String> renamedFields = null;

    // ---------------- CALCULATION SUPPORT
    private Vector<FormField> calcOrder;

    private Destinations viewer;

    public AcroFormImpl(IPDFDocument document, Destinations caretaker) {
	acroDict = new PdfDictionary();
	acroDict.put("Fields", new PdfArray());

	try {
	    PdfDictionary drDict = new PdfDictionary();
	    PdfDictionary resourceFontDict = new PdfDictionary();
	    drDict.put("Font", resourceFontDict);
	    resourceFontDict.set("ZapfDingbats",
		    StandardFontFactory.getFont("zapfdingbats").createFontDictionary());
	    resourceFontDict.set("Helvetica",
		    StandardFontFactory.getFont("helvetica").createFontDictionary());

	    acroDict.put("DR", drDict);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	fieldList = new Vector<FormField>();
	fieldMap = new Hashtable<String, FormField>();

	this.document = document;
	this.viewer = caretaker;
    }

    public AcroFormImpl(IPDFDocument document, ObjectStore contentProvider,
	    PdfDictionary acroDict, Destinations viewer, boolean loadXFADynamic) throws PDFException {
        xfaForm = XFAForm.fromAcroForm(acroDict);
        this.xfaDynamic = loadXFADynamic;
	this.acroDict = acroDict;

	fieldList = new Vector<FormField>();
	fieldMap = new Hashtable<String, FormField>();
	this.document = document;
	this.viewer = viewer;

	// get the default appearance string, if any
	PdfObject o = acroDict.get("DA");
	if (o != null) {
	    defaultAppearance = o.getStringValue();
	}

	// set the alignment, if any
	if (acroDict.get("Q") != null) {
	    // Q is read only when present, so alignment otherwise stays 0.
	    setAlignment(ObjectUtils.toInt(acroDict.get("Q")));
	}

	// get signature flags
	sigFlags = ObjectUtils.getInt(acroDict.get("SigFlags"), 0);

	// get needappearances
	needAppearances = ObjectUtils.getBoolean(acroDict.get("NeedAppearances"), false);

	try {
	    PdfDictionary drDict;
	    PdfObject drI = acroDict.get("DR");
	    // A missing or non-dictionary DR is replaced with one that holds the two standard fonts,
	    // so new fields have a font to use.
	    if (drI != null && drI instanceof PdfDictionary) {
		drDict = (PdfDictionary) drI;
	    } else {
		drDict = new PdfDictionary();
		acroDict.put("DR", drDict);
	    }

	    // now check if font is available, if not, add one
	    if (drDict.get("Font") == null) {
		PdfDictionary resourceFontDict = new PdfDictionary();
		drDict.put("Font", resourceFontDict);
		resourceFontDict.set("ZapfDingbats",
			StandardFontFactory.getFont("zapfdingbats").createFontDictionary());
		resourceFontDict.set("Helvetica", StandardFontFactory.getFont("helvetica")
			.createFontDictionary());
	    }
	} catch (Exception e) {
	    ErrorLogger.logException(e);
	}

	// get all of the fields
	PdfObject fieldsI = null;
	PdfArray fieldsA = null;
	if ((fieldsI = acroDict.get("Fields")) instanceof PdfArray) {
	    fieldsA = (PdfArray) fieldsI;
	} else {
	    ErrorLogger.logWarning("Invalid Fields reference in AcroForm: " + fieldsI);
	}

	pendingCounter = 0;

	// now add the fields
	PdfResources perAcroFormRes = buildResources(acroDict);
	if (fieldsA != null && fieldsA.size() > 0) {
	    // track which field references were already added, so that a
	    // reference listed twice is only added once.
	    Set<PdfObject> addedFieldDictionaries = new HashSet<PdfObject>();
	    for (int i = 0; i < fieldsA.size(); i++) {
		PdfObject fPdfObj = fieldsA.getRaw(i);
		if ((fPdfObj instanceof PdfReference)
			&& !addedFieldDictionaries.contains(fPdfObj)) {
		    addedFieldDictionaries.add(fPdfObj);
		    // A reference that does not resolve to a dictionary is skipped. Loading continues with
		    // the other fields.
		    if (attachField(perAcroFormRes, (PdfReference) fPdfObj, viewer) == null) {
			if (ErrorLogger.isDebugEnabled()) {
			    System.out.println("Couldn't Add AcroForm Field "
				    + (i + 1));
			}
		    }
		}
	    }
	}
	// ---------------- CALCULATION SUPPORT
	PdfArray co = (PdfArray) this.acroDict.get("CO");
	if (co != null && co.size() > 0) {
	    calcOrder = new Vector<FormField>();
	    for (int i = 0; i < co.size(); i++) {
		PdfObject obj = co.getResolved(i);
		if (obj instanceof PdfDictionary) {
		    String fieldName = FormFieldBase.getFieldName((PdfDictionary) obj);
		    if (fieldMap.get(fieldName) != null) {
			calcOrder.add(fieldMap.get(fieldName));
		    }
		}
	    }
	}
    }

    /**
     * Return the resource for this form.
     */
    public PdfResources getResources() throws PDFException {
	return buildResources(acroDict);
    }

    /**
     * Construct the resources from the given dictionary.
     * 
     * @param acroDict
     *            AcroForm dictionary
     * @return the resources, or null if the dictionary has no DR entry.
     * @throws PDFException
     *             if there's a problem creating the resources.
     */
    public static PdfResources buildResources(PdfDictionary acroDict) throws PDFException {
	if (acroDict == null) {
	    return null;
	}
	PdfObject drIO = acroDict.get("DR");
	if (drIO != null && drIO instanceof PdfDictionary) {
	    return new PdfResources(acroDict, "DR", null);
	}
	return null;
    }

    /**
     * Return the resource manager for this document, if available.
     */
    public DocumentResourceManager getResourceManager2() {
	if (document instanceof ViewerGraphicsContext) {
	    return (DocumentResourceManager) ((ViewerGraphicsContext) document).getResourceManager();
	}
	return null;
    }

    public FormFieldBase createField(PdfReference fp, Destinations caretaker) throws PDFException {
	FormFieldBase formField = attachField(buildResources(acroDict), fp, caretaker);
	if (formField == null) {
	    if (ErrorLogger.isDebugEnabled()) {
		System.out.println("Couldn't Add AcroForm Field.");
	    }
	}
	return formField;
    }

    /**
     * Create a field from the referenced field dictionary and add it to the top level of this form.
     * 
     * @param perAcroFormRes
     *            the AcroForm level resources to cascade.
     * @param formFieldRef
     *            the reference to the field dictionary.
     * @param viewer
     *            the PageViewStatus object for the created field.
     * @return the new field, or null if the reference does not point to a dictionary.
     * @throws PDFException
     */
    public FormFieldBase attachField(PdfResources perAcroFormRes, PdfReference formFieldRef,
	    Destinations viewer) throws PDFException {
	PdfObject fp = formFieldRef.getObject();
	if (fp == null || !(fp instanceof PdfDictionary)) {
	    return null;
	}
	PdfDictionary field = (PdfDictionary) fp;

	FormFieldBase formField = FormFieldBase.createField(this, null, field,
		perAcroFormRes, formFieldRef.getObjectNumber(),
		formFieldRef.getGeneration(), viewer);
	if (formField != null) {
	    fieldList.add(formField);
	    fieldMap.putAll(formField.getFieldMap());
	}
	return formField;
    }

    /**
     * Export the form field values to a XFDF file.
     * 
     * @param outfile
     *            File output to export to.
     * @param filterFields
     *            True to filter which fields to export, False to include all fields.
     */
    @Override
    public void exportAsXFDF(String outfile, boolean filterFields) throws PDFException {
	FileOutputStream fout = null;
	try {
	    fout = new FileOutputStream(outfile);
	    exportAsXFDF(fout, RichTextViewFactory.getRelativeName(new File(outfile).getCanonicalFile(), document.getPDFSource()), filterFields);
	} catch (IOException ex) {
	    throw new PDFException("Error writing to file " + outfile + " ("
		    + ex.getMessage() + ")");
	} finally {
	    if (fout != null) {
		try {
		    fout.close();
		} catch (Throwable t) {
		}
	    }
	}
    }

    /**
     * Export the form field values to a FDF file
     * 
     * @param outfile
     *            File output to export to.
     * @param filterFields
     *            True to filter which fields to export, False to include all fields.
     */
    @Override
    public void exportAsFDF(String outfile, boolean filterFields) throws PDFException,
	    IOException {
	FileOutputStream fout = new FileOutputStream(outfile);
	try {
	    exportAsFDF(fout, RichTextViewFactory.getRelativeName(new File(outfile).getCanonicalFile(), document.getPDFSource()), filterFields);
	} finally {
	    fout.close();
	}
    }

    /**
     * Export the XFA data of this form to a XDP (XML Data Package) file.
     * 
     * @param outputFile
     *            Path of the file to write.
     * @param exportUnducedFields
     * @throws PDFException
     * @throws IOException
     */
    @Override
    public void exportAsXDP(String outputFile, boolean exportUnducedFields) throws PDFException, IOException {
	FileOutputStream fout = new FileOutputStream(outputFile);
	try {
	    exportAsXDP(fout, RichTextViewFactory.getRelativeName(new File(outputFile).getCanonicalFile(), document.getPDFSource()), exportUnducedFields);
	} finally {
	    fout.close();
	}
    }

    /**
     * Export the XFA data of this form as a XDP package to a stream.
     */
    @Override
    public void exportAsXDP(OutputStream fout, String docName, boolean exportUnducedFields)
	    throws PDFException, IOException {
	if (xfaForm != null) {
	    setPendingCounter(0); // reset the counter
	    flushFields(fieldList);
	    XmlElement xdp = new XmlElement("xdp:xdp");
	    xdp.setAttribute("xmlns:xdp", "http://ns.adobe.com/xdp/");
	    xdp.addChild(xfaForm.getDocumentElement());
	    if (docName != null) {
		XmlElement pdfEl = new XmlElement("pdf");
		pdfEl.setAttribute("href", docName);
		pdfEl.setAttribute("xmlns", "http://ns.adobe.com/xdp/pdf/");
		xdp.addChild(pdfEl);
	    }
	    xdp.write(fout);
	} else {
	    throw new PDFException("No XFA form present.");
	}
    }

    private void flushFields(Vector<FormField> fields) {
	for (FormField fld : fields) {
	    if (fld instanceof TextFormField) {
		((TextFormField) fld).flushValue();
	    } else if (fld instanceof FormFieldGroup) {
		flushFields(((FormFieldGroup) fld).getKids());
	    }
	}
    }

    /*
     * Export the AcroForm Fields as tab separated text.
     */
    @Override
    public void exportAsText(OutputStream outputStream, boolean exportUnducedFields) throws IOException {
	writeText(outputStream, exportUnducedFields, "\t", true, null);
    }

    @Override
    public void exportAsText(String txtPath, boolean exportUnducedFields) throws IOException {
	FileOutputStream fout = null;
	try {
	    fout = new FileOutputStream(txtPath);
	    exportAsText(fout, exportUnducedFields);
	} finally {
	    if (fout != null) {
		fout.close();
	    }
	}
    }

    @Override
    public void exportAsCSV(OutputStream outputStream, boolean exportUnducedFields) throws IOException {
	writeText(outputStream, exportUnducedFields, ",", true, null);
    }

    @Override
    public void exportAsCSV(String csvPath, boolean exportUnducedFields) throws IOException {
	FileOutputStream fout = null;
	try {
	    fout = new FileOutputStream(csvPath);
	    exportAsCSV(fout, exportUnducedFields);
	} finally {
	    if (fout != null) {
		fout.close();
	    }
	}
    }

    /**
     * Write a row of field names followed by a row of field values, separated by the given delimiter.
     */
    public void writeText(OutputStream fout, boolean exportUnducedFields, String delimiter, boolean includeBom,
	    String initialComment) throws IOException {
	OutputStreamWriter out = new OutputStreamWriter(fout, "UTF8");
	if (includeBom) {
	    // 0xFEFF is written through the UTF-8 writer as a byte-order mark.
	    out.write(0xfeff);
	}
	if (initialComment != null) {
	    out.write(initialComment + "\n");
	}
	boolean firstRow = true;
	List<FormField> l = new ArrayList<FormField>();
	l.addAll(fieldList);
	// Groups are expanded in place by appending their kids while the loop runs, so the list is
	// walked breadth-first and l ends up holding every node. The header row and the value row
	// follow the same order.
	for (int i = 0; i < l.size(); i++) {
	    FormField ffob = l.get(i);
	    if (ffob instanceof FormFieldGroup) {
		l.addAll(ffob.getKids());
	    } else {
		if (((FormFieldBase) ffob).shouldExport(exportUnducedFields)) {
		    out.write((firstRow ? "" : delimiter) + ffob.getFullFieldName());
		    firstRow = false;
		}
	    }
	}
	out.write("\n");
	boolean firstField = true;
	for (FormField ffob : l) {
	    if (!(ffob instanceof FormFieldGroup)) {
		if (((FormFieldBase) ffob).shouldExport(exportUnducedFields)) {
		    String value = ((FormFieldBase) ffob).getTypeName();
		    // Values holding a delimiter or a line break are quoted, and inner quotes are doubled.
		    // For example, a,"b becomes "a,""b".
		    if (value != null
			    && (value.contains(",") || value.contains("\t")
				    || value.contains("\n") || value
				    .contains("\r"))) {
			value = value.replace("\"", "\"\"");
			value = "\"" + value + "\"";
		    }
		    out.write((firstField ? "" : delimiter) + (value == null ? "" : value));
		    firstField = false;
		}
	    }
	}
	out.write("\n");
	out.flush();
	// Closing the writer also closes the caller's stream.
	out.close();
    }

    /*
     * Export the AcroForm Fields to an XML file.
     */
    @Override
    public void exportAsXML(String xmlPath, boolean includeDefaultValues, boolean exportUnducedFields) throws IOException {
	FileOutputStream fout = null;
	try {
	    fout = new FileOutputStream(xmlPath);
	    exportAsXML(fout, includeDefaultValues, exportUnducedFields);
	} finally {
	    if (fout != null) {
		fout.close();
	    }
	}
    }

    /**
     * Export the AcroForm Fields to XML.
     */
    @Override
    public void exportAsXML(OutputStream fout, boolean includeDefaultValues, boolean exportUnducedFields)
	    throws IOException {
	writeXML(fout, includeDefaultValues, exportUnducedFields, fieldList);
    }

    public void writeXML(OutputStream fout, boolean includeDefaultValues, boolean exportUnducedFields,
	    List<FormField> fields) throws IOException {
	XmlElement root = buildXmlData(includeDefaultValues, exportUnducedFields, fields, null);
        // When there is a single top-level element, it is written without the Root wrapper.
        if (root.getChildren().size() == 1) {
	    root.getChildren().get(0).write(fout);
	} else {
	    root.write(fout);
        }
    }

    public XmlElement buildXmlData(boolean includeDefaultValues, boolean exportUnducedFields, List<FormField> fields,
	    String docName) {
	XmlElement root = new XmlElement("Root");
	if (!ObjectUtils.isEmpty((Object) docName)) {
	    root.setAttribute("documentName", docName);
        }

	setPendingCounter(0); // reset the counter

	// With no fields, the first child of the XFA data element is returned, if there is one.
	// Otherwise an empty Root is returned.
	if (fields == null || fields.size() <= 0) {
	    if (xfaForm != null) {
		XmlElement data = xfaForm.getDocumentElement().findElement("xfa:data");
		if (data != null) {
		    return data.getChildren().get(0);
		}
	    }
	} else {
	    for (int i = 0; i < fields.size(); i++) {
		FormFieldBase fob = (FormFieldBase) fields.get(i);
		if (fob.shouldExport(exportUnducedFields)) {
		    fob.applyXml(root, includeDefaultValues);
		}
	    }
        }
	return root;
    }

    /**
     * Export the form field values to XFDF.
     * 
     * @param fout
     *            stream to export to.
     * @param docName
     *            name of the document, or null.
     * @param exportUnducedFields
     */
    @Override
    public void exportAsXFDF(OutputStream fout, String docName, boolean exportUnducedFields) throws PDFException {
	writeXFDF(fout, docName, exportUnducedFields, fieldList);
    }

    public void writeXFDF(OutputStream fout, String docName, boolean exportUnducedFields, List<FormField> fields)
	    throws PDFException {
	try {
	    XmlElement root = new XmlElement("xfdf");
	    root.setAttribute("xmlns", "http://ns.adobe.com/xfdf/");
	    root.setAttribute("xml:space", "preserve");
	    if (!ObjectUtils.isEmpty((Object) docName)) {
		XmlElement docEl = new XmlElement("f");
		docEl.setAttribute("href", docName);
		root.addChild(docEl);
	    }

	    if (document != null) {
		XmlElement ids = new XmlElement("ids");
		String orig = document.getFileOriginalID();
		if (orig != null) {
		    ids.setAttribute("original", orig);
		}
		String modified = document.getFileModifiedID();
		if (modified != null) {
		    ids.setAttribute("modified", modified);
		}

		if (orig != null || modified != null) {
		    root.addChild(ids);
                }
	    }

	    XmlElement fieldElement = new XmlElement("fields");
	    root.addChild(fieldElement);

	    setPendingCounter(0); // reset the counter

	    for (int i = 0; i < fields.size(); i++) {
		FormFieldBase fob = (FormFieldBase) fields.get(i);
		if (fob.shouldExport(exportUnducedFields)) {
		    fob.writeXml(fieldElement);
		}
	    }

	    root.write(fout);
	} catch (IOException ex) {
	    throw new PDFException("Error writing to outputstream (" + ex.getMessage()
		    + ")");
	}
    }

    /**
     * Export the form field values to a FDF file
     * 
     * @param fout
     *            stream to export to.
     * @param docName
     *            name of the document file.
     * @param exportUnducedFields
     */
    @Override
    public void exportAsFDF(OutputStream fout, String docName, boolean exportUnducedFields)
	    throws PDFException, IOException {
	writeFDF(fout, docName, exportUnducedFields, fieldList);
    }

    public void writeFDF(OutputStream fout, String docName, boolean exportUnducedFields, List<FormField> fields)
	    throws PDFException, IOException {
	PdfWriter writer = new PdfWriter(fout);
	writer.writeString("%FDF-1.2\n");

	// add the root object
	writer.writeString("1 0 obj\n");
	writer.writeString("<</FDF 2 0 R>>\n");
	writer.writeString("endobj\n");
	// add the fdf document
	writer.writeString("2 0 obj\n");
	writer.writeString("<</Fields["); // open Fields array

	// write the references
	setPendingCounter(0); // reset the counter

	// Objects 1 and 2 are the root and the FDF dictionary, so field objects are numbered from 3.
	// Both loops use the same shouldExport filter, so the references in Fields match the objects
	// written afterwards.
	int refCount = 3;
	for (int i = 0; i < fields.size(); i++) {
	    if (((FormFieldBase) fields.get(i)).shouldExport(exportUnducedFields)) {
		writer.writeString(refCount + " 0 R ");
		refCount++;
	    }
	}

	writer.writeString("]"); // close Fields array
	if (!ObjectUtils.isEmpty((Object) docName)) {
	    writer.writeString("/F(" + docName + ")");
	}

	if (document != null) {
	    String orig = document.getFileOriginalID();
	    String modified = document.getFileModifiedID();
	    // The ID array is written only when both IDs are known, because it needs two entries.
	    if (orig != null && modified != null) {
		writer.writeString("/ID[<");
		writer.writeString(orig);
		writer.writeString("><");
		writer.writeString(modified);
		writer.writeString(">]");
	    }
	}

	writer.writeString(">>\n");
	writer.writeString("endobj\n");

	// now do the individual field dictionaries.
	refCount = 3;
	for (int i = 0; i < fields.size(); i++) {
	    FormFieldBase fob = (FormFieldBase) fields.get(i);
	    if (fob.shouldExport(exportUnducedFields)) {
		writer.writeString(refCount + " 0 obj\n");
		writer.writeString("<<\n");
		fob.writeField(writer);
		writer.writeString(">>\n");
		writer.writeString("endobj\n");
		refCount++;
	    }
	}

	// close up the document
	writer.writeString("trailer\n");
	writer.writeString("<</Root 1 0 R>>\n");
	writer.writeString("%%EOF\n");
	writer.flush();
    }

    public Vector<FormField> getFieldVector() {
	return fieldList;
    }

    /**
     * Get the field list for this AcroForm.
     */
    @Override
    public Vector<FormField> getFieldList() {
	return getFlatFields(false);
    }

    /**
     * Return the field list flattened. FormFieldGroups will only be included if requested.
     * 
     * @param includeGroups
     *            True to include the FormFieldGroup objects in the field list, if any are present.
     */
    public Vector<FormField> getFlatFields(boolean includeGroups) {
	if (fieldList == null) {
	    return null;
	}
	Vector<FormField> va = new Vector<FormField>();
	for (int i = 0; i < fieldList.size(); i++) {
	    FormFieldBase ffb = (FormFieldBase) fieldList.get(i);
	    if (ffb instanceof FormFieldGroup) {
		collectFields((FormFieldGroup) ffb, va, includeGroups);
	    } else {
		va.add(ffb);
	    }
	}

	return va;
    }

    /**
     * Collect all of the fields below the given group, recursively.
     * 
     * @param g
     *            FormFieldGroup at the root of this tree walk
     * @param va
     *            Vector of Fields, which FormFields get added to.
     */
    private void collectFields(FormFieldGroup g, Vector<FormField> va, boolean includeRoot) {
	Vector kids = g.getKids();
	if (includeRoot) {
	    va.add(g);
	}
	if (kids != null) {
	    for (int i = 0; i < kids.size(); i++) {
		FormFieldBase ffb = (FormFieldBase) kids.get(i);
		if (ffb instanceof FormFieldGroup) {
		    collectFields((FormFieldGroup) ffb, va, includeRoot);
		} else {
		    va.add(ffb);
		}
	    }
	}
    }

    /**
     * Get a FormField based on its fully qualified name.
     * 
     * @param fieldName
     *            String name of form object
     * @return the FormField matching the name (or null if none found).
     */
    @Override
    public FormField getField(String fieldName) {
	if (fieldName == null) {
	    return null;
	}
	if (fieldMap == null) {
	    return null;
	}
	return (FormFieldBase) fieldMap.get(fieldName);
    }

    @Override
    public void importFDF(String fdf) throws PDFException {
	try {
	    BufferedInputStream in = new BufferedInputStream(new FileInputStream(fdf));
	    importFDF(in);
	    in.close();
	} catch (FileNotFoundException fe) {
	    throw new PDFException("File not found: " + fdf);
	} catch (IOException ioe) {
	    throw new PDFException("Error reading FDF file: " + fdf);
	}
    }

    /**
     * Import a FDF from an input stream
     * 
     * @param in
     *            InputStream for incoming FDF file.
     */
    @Override
    public void importFDF(InputStream in) throws PDFException {
	// Calculation is switched off while values are imported, so scripts do not run once per field.
	// The original setting is restored in the finally block, and a single recalculation follows if
	// it was on.
	boolean originalCalculate = ((ViewerGraphicsContext) getDocument()).isCalculate();
	((ViewerGraphicsContext) getDocument()).setCalculate(false);

	try {
	    int numConsecutiveAdded = 0;
	    // Any IOException from parsing is rethrown below as a PDFException. The calculation
	    // setting is still restored.
	    PdfDictionary trailer = new PdfParser(in).parse(); // throws IOException
	    if (trailer == null) {
		throw new PDFException("Unable to parse document");
	    }

	    PdfDictionary root = (PdfDictionary) trailer.get("Root");
	    PdfDictionary fdf = (PdfDictionary) root.get("FDF");

	    if (fdf == null) {
		throw new PDFException("Invalid FDF File");
	    }

	    // process the JavaScript action for the Before phase.
	    PdfDictionary formJS = (PdfDictionary) fdf.get("JavaScript");
	    if (formJS != null && formJS.get("Before") != null
		    && ((ViewerGraphicsContext) getDocument()).getJSHandler() != null) {
		PdfObject before = formJS.get("Before");
		// Only a string Before script is run; a stream-valued one is ignored.
		if (!(before instanceof PdfStream) && before instanceof PdfString) {
		    ((ViewerGraphicsContext) getDocument()).getJSHandler().runAction(
			    new JSAction(before.getStringValue()));
		}
	    }

	    PdfArray fields = (PdfArray) fdf.get("Fields");
	    // An FDF with no Fields returns right away. The finally block still restores calculation.
	    if (fields == null || fields.size() <= 0) {
		return;
	    }

	    for (int i = 0; i < fields.size(); i++) {
		PdfDictionary field = (PdfDictionary) fields.getResolved(i);
		PdfString fieldNameString = (PdfString) field.get("T");
		if (fieldNameString == null || fieldNameString.getString() == null) {
		    ErrorLogger.logWarning("Empty Name for Field " + (i + 1));
		    continue;
		}
		FormFieldBase fob = (FormFieldBase) getField(fieldNameString
			.getString());
		if (fob != null) {
		    fob.mergeFromDictionary(field);

		    if (DocumentHelper.isDemo((ViewerGraphicsContext) document)
			    && fob instanceof TextFormField) {
			numConsecutiveAdded = countDemoFields(numConsecutiveAdded, (TextFormField) fob);
		    }
		} else {
		    ErrorLogger.logWarning("Field not found: " + fieldNameString.getString());
		}
	    }
	} catch (IOException ioe) {
	    if (ErrorLogger.isDebugEnabled()) {
		ioe.printStackTrace();
	    }
	    throw new PDFException("Error reading FDF document.");
	} finally {
	    ((ViewerGraphicsContext) getDocument()).setCalculate(originalCalculate);
	    if (originalCalculate) {
		((ViewerGraphicsContext) getDocument()).calculateNow(null);
	    }
	}
    }

    /**
     * Replaces imported text values with a demo marker after a number of consecutive imports.
     * 
     * @return the updated count of consecutive imports
     */
    private int countDemoFields(int numConsecutiveAdded, TextFormField fob) throws PDFException {
	// Fields with a format, and the first DEMO_THRESHOLD text fields, count up without change.
	// Once the count reaches 5, the next unformatted field with at least 4 characters is
	// overwritten and the count restarts at 0. For example, a 12-character value becomes "Demo
	// Version" and a 6-character one becomes "Demo". Values shorter than 4 characters or null are
	// kept, and the count stays unchanged.
	if (numConsecutiveAdded < DEMO_THRESHOLD || fob.getFormat() != null) {
	    numConsecutiveAdded++;
	} else {
	    TextFormField txtFld = fob;
	    String val = txtFld.getValue();
	    if (val == null) {
		return numConsecutiveAdded;
	    }
	    if (val.length() >= 12) {
		txtFld.setValue("Demo Version");
		numConsecutiveAdded = 0;
	    } else if (val.length() >= 4) {
		txtFld.setValue("Demo");
		numConsecutiveAdded = 0;
	    }
	}
	return numConsecutiveAdded;
    }

    /**
     * Import XFA data from an .xdp file.
     * 
     * @param fdf
     *            Path of the XDP file.
     * @throws PDFException
     *             if there are problems importing the XDP.
     * @throws IOException
     *             if there are problems reading the file.
     */
    @Override
    public void importXDP(String fdf) throws PDFException, IOException {
	FileInputStream in = new FileInputStream(fdf);
	importXDP(in);
	in.close();
    }

    /**
     * Import XFA data from an XDP stream
     * 
     * @param in
     *            InputStream for incoming XDP data
     * @throws PDFException
     *             if there are problems importing the XDP.
     * @throws IOException
     *             if there are problems reading the XDP.
     */
    @Override
    public void importXDP(InputStream in) throws PDFException, IOException {
	// After the datasets are imported, the scripts of every registered field are re-run so the
	// values take effect.
	if (xfaForm != null) {
	    XmlElement xdp = new XmlElement();
	    try { xdp.read(in); } catch (XmlParseException e) { throw new PDFException(e.getMessage()); }
	    XmlElement data = xdp.findElement("xfa:datasets");
	    if (data == null) {
		throw new PDFException("Invalid XDP data.");
	    }
	    xfaForm.importDatasets(data);

	    // trigger the scripts
	    Enumeration<FormField> elemes = fieldMap.elements();
	    while (elemes.hasMoreElements()) {
		((FormFieldBase) elemes.nextElement()).applyScripts(xfaForm);
	    }
	} else {
	    throw new PDFException("No XFA Form Present.");
	}
    }

    /**
     * Import an XFDF file into this AcroForm.
     * 
     * @param importPath
     *            XFDF file to import.
     * @throws PDFException
     *             if there are problems importing the XML.
     */
    @Override
    public void importXFDF(String importPath) throws PDFException {
	try {
	    XmlElement xfdf = new XmlElement();
	    xfdf.readFile(new File(importPath));
	    importXFDF(xfdf);
	} catch (IOException ie) {
	    throw new PDFException("Error reading " + importPath + "("
		    + ie.getMessage() + ")");
	} catch (XmlParseException pe) {
	    throw new PDFException(pe.getMessage());
	}
    }

    /**
     * Import XFDF data from a stream into this AcroForm.
     * 
     * @param inputstream
     *            Stream of XML to import
     * @throws PDFException
     *             if there are problems importing the XML.
     */
    @Override
    public void importXFDF(InputStream inputstream) throws PDFException {
	try {
	    XmlElement xfdf = new XmlElement();
	    xfdf.read(inputstream);
	    importXFDF(xfdf);
	} catch (XmlParseException pe) {
	    throw new PDFException(pe.getMessage());
	} catch (IOException ie) {
	    throw new PDFException("Error reading from InputStream ("
		    + ie.getMessage() + ")");
	}
    }

    /**
     * Sets the field values from an XFDF element. Fields are matched by their fully qualified name.
     */
    @Override
    public void importXFDF(XmlElement elem) throws PDFException {

	// Same calculation suspend-and-restore as the FDF import. There is no finally block here, so
	// an exception from readXml leaves calculation off.
	boolean originalCalculate = ((ViewerGraphicsContext) getDocument()).isCalculate();
	((ViewerGraphicsContext) getDocument()).setCalculate(false);
	int numConsecutiveAdded = 0;

	if (elem != null) {
	    XmlElement fields = elem.findElement(FIELDS_KEY);
	    if( fields != null )
	    {
		Vector field = fields.getChildrenNamed(FIELD_KEY);
		if (field != null) {
		    for (int i = 0; i < field.size(); i++) {
			XmlElement fieldElement = (XmlElement) field.get(i);
			// Names are normalized before lookup, and fields not found are skipped silently.
			String name = ObjectUtils.normalize(fieldElement.getAttribute(NAME_KEY));
			if (name != null) {
			    FormFieldBase fob = (FormFieldBase) getField(name);
			    if (fob != null) {
				fob.readXml(fieldElement);
				if (DocumentHelper.isDemo((ViewerGraphicsContext) document)
					&& fob instanceof TextFormField) {
				    numConsecutiveAdded = countDemoFields(numConsecutiveAdded, (TextFormField) fob);
				}
			    }
			}
		    }
		}
	    }
	}
	((ViewerGraphicsContext) getDocument()).setCalculate(originalCalculate);
	if (originalCalculate) {
	    ((ViewerGraphicsContext) getDocument()).calculateNow(null);
	}
    }

    public IPDFDocument getDocument() {
	return document;
    }

    /**
     * Return the dictionary for the AcroForm.
     * 
     * @return PdfDictionary description of this AcroForm.
     */
    public PdfDictionary getDictionary() {
	return acroDict;
    }

    /**
     * Get the default appearance string.
     * 
     * @return String default appearance string, or null if not available.
     */
    public String getDefaultAppearance() {
	return defaultAppearance;
    }

    /**
     * Set the default appearance string. This sets both the member variable and the DA entry of the AcroForm dictionary.
     * 
     * @param defaultAppearance
     *            New String for setting the default appearance.
     */
    public void setDefaultAppearance(String defaultAppearance) {
	this.defaultAppearance = defaultAppearance;
	if (acroDict != null) {
	    if (defaultAppearance != null) {
		acroDict.put("DA", new PdfString(defaultAppearance));
	    } else {
		acroDict.remove("DA");
	    }
	}
    }

    /**
     * Get the default resources (DR) dictionary of this AcroForm, or null if there is none.
     */
    public PdfDictionary getDefaultResources() throws PDFException {
	if (acroDict != null) {
	    PdfObject resiO = acroDict.get("DR");
	    if (resiO != null && resiO instanceof PdfDictionary) {
		return (PdfDictionary) resiO;
	    }
	}
	return null;
    }

    /**
     * Set the default resources (DR) entry of this AcroForm.
     * 
     * @param resources
     *            the new resources, or null to remove the entry.
     */
    public void setResources(PdfObject resources) throws PDFException {
	if (acroDict != null) {
	    if (resources != null) {
		acroDict.set("DR", resources);
	    } else {
		acroDict.remove("DR");
	    }
	}
    }

    public int getAlignment() {
	return alignment;
    }

    @Override
    public void resetFields() throws PDFException {
	for (int i = 0; i < fieldList.size(); i++) {
	    FormFieldBase field = (FormFieldBase) fieldList.get(i);
	    field.reset();
	}
	((ViewerGraphicsContext) document).calculateNow(null);
    }

    /**
     * Reset a group of fields listed in a PdfArray to their default values.
     * 
     * @param fArray
     *            PdfArray of String/field values to reset to their default values.
     * @param includeKids
     */
    public void resetFieldsIn(PdfArray fArray, boolean includeKids) throws PDFException {
	List globs = FieldSelector.selectFields(includeKids, fArray, fieldList);
	for (int i = 0; i < globs.size(); i++) {
	    ((FormFieldBase) globs.get(i)).reset();
	}
	((ViewerGraphicsContext) document).calculateNow(null);
    }

    /**
     * Resets the named fields (with their kids) to their default values, or with exclude every
     * terminal field but those, as a reset-form action asks.
     */
    public void resetFieldsIn(Vector<String> names, boolean exclude) throws PDFException {
	PdfArray array = new PdfArray();
	for (String name : names)
	    array.add(new PdfString(name));
	if (!exclude) {
	    resetFieldsIn(array, true);
	    return;
	}
	List named = FieldSelector.selectFields(true, array, fieldList);
	Vector<FormField> flat = getFlatFields(false);
	for (int i = 0; i < flat.size(); i++) {
	    if (!named.contains(flat.get(i)))
		((FormFieldBase) flat.get(i)).reset();
	}
	((ViewerGraphicsContext) document).calculateNow(null);
    }

    public void removeFormField(FormFieldBase ff) throws PDFException {
	// A field that is not at the top level is searched for under each top-level field until one
	// removes it.
	if (!fieldList.remove(ff)) {
	    boolean found = false;
	    for (int i = 0; i < fieldList.size() && !found; i++) {
		found = ((FormFieldBase) fieldList.get(i)).removeField((FormField) ff);
	    }
	}
	// Removing a signature field may clear the signature flags, unless a signed signature remains.
	if (ff instanceof SignatureFormField) {
	    updateSignatureFlags();
	}

	// remove the fob from the map
	removeKey(ff.getFullFieldName());

	if (acroDict != null) {
	    PdfArray fieldArray = (PdfArray) acroDict.get("Fields");
	    if (fieldArray != null) {
		FormFieldBase.removeFromKids(fieldArray, ff.getFieldDictionary());
	    }
	}
    }

    /**
     * Recursively destroy the mappings from name->FormFieldBase for this field, depth-first.
     * 
     * @param key
     *            key name to remove from the Field map.
     */
    private void removeKey(Object key) {
	// Removes the key and then every name in the removed field's own map, recursively. A whole
	// subtree is dropped from fieldMap. Keys already gone are skipped, which ends the recursion.
	if (fieldMap.containsKey(key)) {
	    FormFieldBase ff = (FormFieldBase) fieldMap.remove(key);
	    if (ff.getFieldMap() != null) {
		Enumeration en = ff.getFieldMap().keys();
		while (en.hasMoreElements()) {
		    removeKey(en.nextElement());
		}
	    }
	}
    }

    /**
     * Remove a widget from the field structure. Cleanup of internal field structure is done for you.
     * 
     * @param formAnnot
     *            FormAnnotation to delete.
     */
    public void removeWidget(FormAnnotation formAnnot) throws PDFException {
	// When the widget is the field dictionary itself, the whole field is removed.
	if (formAnnot.getWidgetDict() == ((FormFieldBase) formAnnot.getField()).getFieldDictionary()) {
	    removeFormField((FormFieldBase) formAnnot.getField());
	} else {
	    PdfArray kids = (PdfArray) ((FormFieldBase) formAnnot.getField()).getFieldDictionary().get("Kids");
	    if (kids != null) {
		// Only the matching kid is removed while other widgets remain. Removing the last kid
		// removes the field.
		if (kids.size() > 1) {
		    for (int i = 0; i < kids.size(); i++) {
			if (kids.getResolved(i) == formAnnot.getWidgetDict()) {
			    kids.remove(i);
			    return;
			}
		    }
		} else {
		    removeFormField((FormFieldBase) formAnnot.getField());
		}
	    }
	}
    }

    public void setAlignment(int q) {
	alignment = q;
    }

    public int getSigFlags() {
	return sigFlags;
    }

    public void setSigFlags(int sigFlags) {
	this.sigFlags = sigFlags;
	if (acroDict != null) {
	    // Zero or negative flags remove the SigFlags entry instead of writing 0.
	    if (sigFlags > 0) {
		acroDict.put("SigFlags", new PdfNumber(sigFlags));
	    } else {
		acroDict.remove("SigFlags");
	    }
	}
    }

    /**
     * Lock or unlock the fields named by the signature's field lock entry.
     * 
     * @param sigField
     *            signature field whose field lock is applied.
     * @param makeReadOnly
     *            True to lock fields, False to unlock fields.
     */
    public void setSignedReadOnly(SignatureFormField sigField, boolean makeReadOnly) {
	if (sigField.getLockAction() != null) {
	    Vector fields = getFlatFields(false);
	    // With "Include", only the listed fields change. With any other action, only the unlisted
	    // fields change.
	    boolean reverse = ObjectUtils.sameText(sigField.getLockAction(), "Include");
	    Vector sigFields = sigField.getLockFields();
	    for (int i = 0; i < fields.size(); i++) {
		if (sigFields.contains(((FormFieldBase) fields.get(i)).getFullFieldName()) == reverse) {
		    FormFieldBase fb = (FormFieldBase) fields.get(i);
		    fb.setReadOnly(makeReadOnly);
		    // Update the annotations associated with each of these
		    for (int j = 0; j < fb.getWidgets().size(); j++) {
			JComponent component = ((FormAnnotation) fb.getWidgets().get(j)).getComponent();
			if (component instanceof FieldComponent) {
			    ((FieldComponent) component).annotUpdated();
			}
		    }
		}
	    }
	}
    }

    public XFAForm getXfaForm() {
	return xfaForm;
    }

    public void refreshXfa() throws PDFException {
	if (xfaForm != null) {
	    xfaForm.refresh();
	}
    }

    /**
     * Re-run the XFA scripts of all globally bound fields.
     */
    public void reapplyValues() {
	Vector allFlds = getFieldList();
	for (int i = 0; i < allFlds.size(); i++) {
	    FormFieldBase fb = (FormFieldBase) allFlds.get(i);
	    // Only fields with both a script element and a field element, and with global binding, are
	    // re-run. Errors are printed and the loop continues.
	    if (fb.scriptElement != null && fb.fieldElement != null && fb.isGlobalBinding()) {
		try {
		    if (fb.scriptName != null) {
			fb.runScript(fb.scriptElement, fb.fieldElement, fb.scriptName);
		    } else {
			fb.applyScriptElements(fb.scriptElement, fb.fieldElement);
		    }
		} catch (PDFException pe) {
		    pe.printStackTrace();
		}
	    }
	}
    }

    /**
     * Search the top level Fields array for the dictionary of the given field.
     */
    public boolean isInDocument(FormFieldBase fb) throws PDFException {
	if (acroDict == null) {
	    return false;
	}
	PdfArray fArr = (PdfArray) acroDict.get("Fields");
	if (fArr != null && fArr.size() > 0) {
	    for (int i = 0; i < fArr.size(); i++) {
		// Fields are matched by dictionary identity, not by name.
		if ((PdfDictionary) fArr.getResolved(i) == fb.getFieldDictionary()) {
		    return true;
		}
	    }
	}
	return false;
    }

    public void attachFieldToDict(ObjectStore contentProvider, PdfReference addRef, FormFieldBase fb)
	    throws PDFException {

	String base = fb.getFieldName();
	int cnt = 1;
	// Appends a numeric suffix until the full name is free in fieldMap. For example, "Text"
	// becomes "Text_1", then "Text_2". The suffix is always applied to the original base name,
	// never stacked.
	while (fieldMap.containsKey(fb.getFullFieldName())) {
	    fb.setFieldName(base + "_" + cnt);
	    cnt++;
	}

	// Only fields with no parent reference become top-level entries in fieldList.
	if (addRef == null) {
	    fieldList.add(fb);
	}

	if (fb.getParent() != null) {
	    // The contains check keeps a kid from being added twice when its parent already holds it.
	    if (!fb.getParent().getKids().contains(fb)) {
		fb.getParent().addKid(fb);
	    }
	}
	fieldMap.putAll(fb.getFieldMap());
	// The form is assigned after registration, so the field belongs to this form even when
	// acroDict is null and the method returns early.
	fb.form = this;

	if (acroDict == null) {
	    return;
	}

	PdfArray fieldArray = (PdfArray) acroDict.get("Fields");
	if (fieldArray == null) {
	    fieldArray = new PdfArray();
	    acroDict.put("Fields", fieldArray);
	}

	linkParent(addRef, fieldArray, fb.getFieldDictionary());

	// Adding any signature field sets the "signatures exist" bit, and the other bits are kept.
	if (fb instanceof SignatureFormField) {
	    // set the signature flag if a signature is added.
	    setSigFlags(getSigFlags() | SIG_FLAGS_EXIST);
	}
    }

    /**
     * Establish the parent/child relationships for the fields. Parent can only be null for the Form.
     * 
     * @param parent
     *            PdfReference to the parent.
     * @param fieldArray
     *            PdfArray where the field gets added if parent is null.
     * @param fldDict
     *            PdfDictionary of the field.
     * @throws PDFException
     *             if problem creating entry.
     */
    private void linkParent(PdfReference parent, PdfArray fieldArray, PdfDictionary fldDict) throws PDFException {
	if (parent != null) {
	    fldDict.put("Parent", parent);
	}
	if (parent == null) {
	    fieldArray.add(fldDict.getReference() != null ? fldDict.getReference() : fldDict);
	}
    }

    /**
     * Returns true if any signature on this AcroForm is signed.
     */
    public boolean hasSignedSignature() {
	Vector flds = getFieldList();
	if (flds != null) {
	    for (int i = 0; i < flds.size(); i++) {
		if (flds.get(i) instanceof SignatureFormField && ((SignatureFormField) flds.get(i)).hasBeenSigned()) {
		    return true;
		}
	    }
	} else {
	    return false;
	}
	return false;
    }

    @Override
    public Vector<SignatureField> getSignatureFields() {
	return getFieldsOfType(SignatureFormField.class);
    }

    public <T> Vector<T> getFieldsOfType(Class<? extends T> clazz)  {
	Vector flds = getFieldList();
	Vector<T> sigFlds = new Vector<T>();
	for (int i = 0; i < flds.size(); i++) {
	    if (clazz.isAssignableFrom(((FormField) flds.get(i)).getClass())) {
	        sigFlds.add(clazz.cast(flds.get(i)));
	    }
	}
	return sigFlds;
    }

    public void verifySignatures(ContentReader back) throws IOException,
	    PDFException {
	Vector flds = getFieldList();
	Vector<SignatureFormField> sigFlds = new Vector<SignatureFormField>();
	for (int i = 0; i < flds.size(); i++) {
	    if (flds.get(i) instanceof SignatureFormField) {
		SignatureFormField sigField = (SignatureFormField) flds.get(i);
		if (sigField.hasBeenSigned()) {
		    SignatureContext xmlCtx = sigField.getSignatureContext();
		    xmlCtx.verify();
		    // Signatures whose verification already recorded an exception are left out of the
		    // digest and byte-range checks.
		    if (xmlCtx.getValidity().getException() != null) {
			continue;
		    }
		    sigFlds.add(sigField);
		}
	    }
	}
	if (sigFlds.size() == 0) {
	    return;
	}
	// The whole document is read once in 1024-byte chunks, and every pending signature context is
	// fed the same chunk. finish() is called only after the byte-range checks below.
	int offset = 0;
	byte b[] = new byte[1024];
	int len = back.read(b);

	while (len >= 0) {
	    for (int i = 0; i < sigFlds.size(); i++) {
		sigFlds.get(i).getSignatureContext().update(b, offset, len);
	    }
	    offset += len;
	    len = back.read(b);
	}

	AppendedContentChecker extractor = new AppendedContentChecker(getDocument().getPDFSource());

	// Verifying the byte ranges.
	for (int i = 0; i < sigFlds.size(); i++) {
	    SignatureFormField sigfld = sigFlds.get(i);
	    ObjectStore cp = DocumentHelper.getContentProvider((ViewerGraphicsContext) sigfld.getForm().getDocument());
	    // The appended-content flag is cleared only when the content was not reconstructed and the
	    // checker finds nothing after this signature.
	    if (sigfld.getSignatureValidity().isContentAppended()
		    && !cp.isReconstructed() && !extractor.hasAppendedContent(sigfld)) {
		sigfld.getSignatureValidity().setContentAppended(false);
	    }

	    if( cp.isReconstructed()) {
		sigfld.getSignatureValidity().setDocReconstructed(true);
	    }

	    // A signature with no byte ranges, or with a count other than two, is marked as having an
	    // invalid byte range.
	    if (sigfld.getByteRanges().size() > 0) {
		ByteRange range = sigfld.getByteRanges().get(0);
		// should always start at byte 0.
		if (range.getStart() != 0) {
		    sigfld.getSignatureValidity().setValidByteRange(false);
		}
		if (sigfld.getByteRanges().size() == 2) {
		    range = sigfld.getByteRanges().get(1);
		    // Size of the gap between the two ranges, i.e. the signature's Contents value. For
		    // example, ranges [0, len 1000] and [1300, len 500] give 1300 - 1000 = 300.
		    long signatureLength = range.getStart()
			    - sigfld.getByteRanges().get(0).getLength();

		    long byteRangeOffsetEnd = sigfld.getByteRanges()
			    .get(1).getEnd();
		    PdfObject sig = sigfld.getFieldDictionary().getRaw("V");
		    XrefEntry ref = cp.getXRefTable().get(sig);

		    long startPos = 0;
		    long endPos = 0;

		    if (ref instanceof OffsetXRefEntry) {
			startPos = ((OffsetXRefEntry) ref).offset;
			endPos = ((OffsetXRefEntry) ref).getLength(cp);

			// The searches are chained. Each starts at the previous hit: "Contents" inside the
			// signature object, then '<' within 10 bytes, then '>' within the gap length, then
			// %%EOF in the rest of the file. A -1 at any step makes the next search cover the
			// whole content.
			long contentsKeywordPos = indexOfBytes(contentsKeyword, cp.getContent(), startPos, endPos);
			long ltByteOffset = indexOfBytes(ltByte, cp.getContent(), contentsKeywordPos, 10);
			long gtByteOffset = indexOfBytes(gtByte, cp.getContent(), ltByteOffset, signatureLength);
			long EOFOffset = indexOfBytes(eofMarker, cp.getContent(), gtByteOffset, cp.getContent().length() - gtByteOffset);
			// 5 is the length of "%%EOF".
			long eofEnd = EOFOffset + 5;

			// The +1 turns a "not found" -1 into 0. That 0 is the signal to try a carriage return
			// instead of a line feed.
			long lfByteOffset = indexOfBytes(lfByte, cp.getContent(), EOFOffset, 7) + 1;
			if (lfByteOffset == 0) {
			    lfByteOffset = indexOfBytes(crByte, cp.getContent(), EOFOffset, 7) + 1;
			}

			// verify the layout of the ranges as follows:
			// from the start of file to the last "contents" keyword
			// AND from the end of the signature to the end of the
			// %%EOF marker.
			long b1 = sigfld.getByteRanges().get(0).getStart()
				+ sigfld.getByteRanges().get(0).getLength();
			long b2 = sigfld.getByteRanges().get(1).getStart();

			// The first range must end exactly at '<' and the second must start just after '>'.
			// This way only the hex signature value is left out of the signed bytes.
			if (b1 != ltByteOffset || b2 != gtByteOffset + 1) {
			    sigfld.getSignatureValidity().setValidByteRange(false);
			}
			// The second range may end either right after %%EOF or right after the line break that
			// follows it. Any other end marks the byte range invalid.
			if (eofEnd - byteRangeOffsetEnd != 0
				&& lfByteOffset - byteRangeOffsetEnd != 0) {
			    sigfld.getSignatureValidity().setValidByteRange(false);
			}
		    }
		} else {
		    sigfld.getSignatureValidity().setValidByteRange(false);
		}
	    } else { // no length.
		sigfld.getSignatureValidity().setValidByteRange(false);
	    }
	}

	for (int i = 0; i < sigFlds.size(); i++) {
	    sigFlds.get(i).getSignatureContext().finish();
	}
    }

    private long indexOfBytes(byte[] searchBytes, PDFContent cStream, long startPoint,
	    long endPoint) throws IOException, PDFException {

	// Naive byte matcher. endPoint is a byte count measured from startPoint, not an absolute
	// offset. The result is the absolute offset of the first matched byte, or -1. For example, a
	// 5-byte pattern whose last byte is b[9], with startPoint 100, returns 100 + 9 - 5 + 1 = 105.
	int state = 0;
	// A negative start, such as a -1 from an earlier failed search, widens the search to the whole
	// content.
	if (startPoint < 0) {
	    // search whole document
	    startPoint = 0;
	    endPoint = (int) cStream.length();
	}
	long available = cStream.length() - startPoint;
	// The window is clamped to the bytes left after startPoint, so the read below never runs past
	// the end of the content.
	if (endPoint > available) {
	    endPoint = available;
	}
	// An empty window returns -1. So does one too large to fit in a single byte array.
	if (endPoint <= 0 || endPoint > Integer.MAX_VALUE) {
	    return -1;
	}
	byte[] b = new byte[(int) endPoint];
	cStream.read(startPoint, b, 0, b.length);

	for (int i = 0; i < b.length; i++) {
	    if (b[i] == searchBytes[state]) {
		state++;

		if (state == searchBytes.length) {
		    return (startPoint + i) - searchBytes.length + 1;
		}
	    } else {
		state = 0;
	    }
	}
	return -1;
    }

    public void verifySignature(SignatureFormField sigFld, ContentReader back) throws IOException,
	    PDFException {
	if (sigFld.hasBeenSigned()) {
	    SignatureContext xmlCtx = sigFld.getSignatureContext();
	    xmlCtx.verify();
	    if (xmlCtx.getValidity().getException() != null) {
		return;
	    }
	}
	// The digest is fed even when the field is unsigned or its verification failed earlier. The
	// early return only happens when verification recorded an exception.
	int offset = 0;
	byte b[] = new byte[1024];
	int len = back.read(b);

	while (len >= 0) {
	    sigFld.getSignatureContext().update(b, offset, len);
	    offset += len;
	    len = back.read(b);
	}

	AppendedContentChecker extractor = new AppendedContentChecker(getDocument().getPDFSource());
	if (sigFld.getSignatureValidity().isContentAppended()
		&& !extractor.hasAppendedContent(sigFld)) {
	    sigFld.getSignatureValidity().setContentAppended(false);
	}
	sigFld.getSignatureContext().finish();
    }

    /**
     * Sort the list of widgets. With an XFA form, the widgets follow the field structure; otherwise they are sorted by the given
     * sort field and order when that is supported.
     */
    public Vector<Annotation> sortWidgets(Vector<Annotation> widgetList, String sortField, int sortOrder) {
	// With XFA, the order follows the field tree via collectTabOrder, and widgets not in
	// widgetList are dropped. Otherwise the order is a copy sorted only when the sort field is
	// supported.
	if (xfaForm != null) {
	    Vector refIndexes = new Vector();
	    for (int i = 0; i < fieldList.size(); i++) {
		FormFieldBase fb = (FormFieldBase) fieldList.get(i);
		refIndexes.add(fb);
		fb.collectTabOrder(refIndexes);
	    }
	    Vector widgets = new Vector();
	    HashSet subSet = new HashSet(widgetList);
	    for (int i = 0; i < refIndexes.size(); i++) {
		FormFieldBase fb = (FormFieldBase) refIndexes.get(i);
		if (fb.hasWidgets()) {
		    for (int j = 0; j < fb.getWidgets().size(); j++) {
			FormAnnotation fa = (FormAnnotation) fb.getWidgets().get(j);
			if (subSet.contains(fa)) {
			    widgets.add(fa);
			}
		    }
		}
	    }
	    return widgets;
	}
	Vector widgets = new Vector<Annotation>();
	widgets.addAll(widgetList);
	if (ScriptSortComparator.isSortable(sortField)) {
	    Collections.sort(widgets, new ScriptSortComparator(sortField,
		    sortOrder));
	}
	return widgets;
    }

    public boolean isNeedAppearances() {
	return needAppearances;
    }

    public void setNeedAppearances(boolean needAppearances) {
	// The dictionary is touched only when the value changes. false is represented by leaving the
	// entry out.
	if (this.needAppearances != needAppearances) {
	    this.needAppearances = needAppearances;
	    if (needAppearances) {
		getDictionary().put("NeedAppearances", new PdfBoolean(true));
	    } else {
		getDictionary().remove("NeedAppearances");
	    }
	}
    }

    /**
     * Print the whole field structure hierarchy.
     */
    public void printAllFields() {
	for (int i = 0; i < fieldList.size(); i++) {
	    printField(fieldList.get(i));
	}
    }

    public void printField(FormField f) {
	System.out.println(f.getFullFieldName());
	for (int i = 0; i < f.getKids().size(); i++) {
	    printField((FormField) (FormFieldBase) f.getKids().get(i));
	}
    }

    /**
     * Merges another AcroForm into this one.
     * 
     * @param source
     *            AcroForm whose fields you wish to add to this form.
     * @param content
     *            content of the source file, which the AcroForm comes from.
     * @param caretaker
     *            PageViewStatus object for the merged fields.
     * @param referenceMap
     *            Hashtable of Object/PdfReference pairs tracking already ported object references. This enables updating inter-object references appropriately.
     * @param uniqueNames
     *            True to put the merged fields under a new, uniquely named parent field.
     */
    public void merge(AcroFormImpl source, ObjectStore content,
	    Destinations caretaker, Hashtable<PdfObject, PdfReference> referenceMap,
	    boolean uniqueNames) throws PDFException {
	this.viewer = caretaker;

	/*
	 * merge in the 'Fields' from the AcroForm.
	 */
	PdfArray sourceFieldRefArray = (PdfArray) source.acroDict
		.get("Fields");
	if (sourceFieldRefArray == null || sourceFieldRefArray.size() == 0) {
	    return;
	}

	PdfArray targetFieldRefArray = (PdfArray) acroDict
		.get("Fields");
	// create this array because it might not exist.
	if (targetFieldRefArray == null) {
	    targetFieldRefArray = new PdfArray();
	    acroDict.put("Fields", targetFieldRefArray);
	}
	// The unique wrapper parent is created only when this form already has fields. Into an empty
	// form, the fields are merged directly.
	if (uniqueNames && fieldList.size() > 0) {
	    String parName = createUniqueName("form", null);

	    // add the dummy parent.
	    PdfDictionary dummyParentField = new PdfDictionary();
	    // The wrapper gets a T and Kids but no FT, so it is loaded as a group. Each copied
	    // top-level field is moved under it by its Parent entry.
	    targetFieldRefArray.add(dummyParentField);
	    dummyParentField.put("T", new PdfString(parName));
	    PdfArray kids = new PdfArray();
	    dummyParentField.put("Kids", kids);

	    for (int i = 0; i < sourceFieldRefArray.size(); i++) {
		// referenceMap lets an object copied once be reused instead of copied again. Fields
		// without an indirect reference cannot be copied and are skipped.
		PdfReference dr = referenceMap.get(sourceFieldRefArray.get(i));
		if (dr == null) {
		    PdfObject sb = sourceFieldRefArray.getResolved(i);
		    if (sb instanceof PdfDictionary) {
			PdfReference parent = ((PdfDictionary) sb).getReference();
			if (parent != null) {
			    dr = content.copyObject(parent, sb, referenceMap);
			}
		    }
		}
		if (dr != null) {
		    PdfDictionary dict = (PdfDictionary) dr.resolve();
		    kids.addReference(dr);
		    dict.put("Parent", dummyParentField.getReference());
		}
	    }

	    // Names in the copied actions are prefixed with the new parent's name plus a period, so
	    // they keep pointing at the moved fields.
	    FormFieldBase fobNew = createField(dummyParentField.getReference(), caretaker);
	    applyRenames(fobNew, parName + ".", null);
	    registerRenames(source, parName + ".");
	} else {
	    if (!uniqueNames && getFieldVector() != null
		    && getFieldVector().size() > 0
		    && source.getRenamedFields() == null) {
		// Renames are computed once per source form, and only when names here could clash.
		source.copyRenameMap(this);
	    }
	    for (int i = 0; i < sourceFieldRefArray.size(); i++) {
		PdfReference dr = referenceMap.get(sourceFieldRefArray.get(i));
		if (dr == null) {
		    PdfObject sb = sourceFieldRefArray.getResolved(i);
		    if (sb instanceof PdfDictionary) {
			PdfReference parent = ((PdfDictionary) sb).getReference();
			if (parent != null) {
			    dr = content.copyObject(parent, sb, referenceMap);
			}
		    }
		}
		if (dr != null) {
		    PdfDictionary dict = (PdfDictionary) dr.resolve();
		    String name = dict.get("T").getStringValue();
		    // A name that is not yet in use here is added as a new top-level field. A name already
		    // in use is merged into the existing field.
		    if (getField(name) == null) {
			targetFieldRefArray.addReference(dr);

			FormFieldBase fBase = createField(dr, caretaker);

			if (source.getRenamedFields() != null) {
			    applyRenames(fBase, "", source.getRenamedFields());
			}
		    } else {
			mergeField(name, dict, targetFieldRefArray, caretaker,
				dr, source);
		    }
		}
	    }

	    registerRenames(source, "");
	}

	/*
	 * Add in the DR (default resources)
	 */
	PdfDictionary dr = getDefaultResources();
	PdfDictionary srcdr = source.getDefaultResources();

	// Source default resources are taken over whole when this form has none. Otherwise they are
	// merged into the existing dictionary.
	if (srcdr != null) {
	    if (dr == null) {
		acroDict.set("DR", srcdr);
	    } else {
		dr.merge(srcdr, referenceMap);
	    }
	}

	/*
	 * Add in the default appearance string, if not already present
	 */
	if (getDefaultAppearance() == null
		&& source.getDefaultAppearance() != null) {
	    acroDict.put("DA", new PdfString(
		    source.getDefaultAppearance()));
	}
    }

    /**
     * Merge fields together, based on the Fully Qualified Field name and type of field.
     * 
     * @param mergePointFieldName
     *            String field name where the merge starts
     * @param mergeDict
     *            PdfDictionary of the field being merged in.
     * @param target
     *            PdfArray where to merge in new fields when necessary.
     * @param viewer
     *            PageViewStatus object for the merged fields.
     * @param srcRef
     *            PdfReference to the source field
     * @param source
     *            AcroFormImpl the field comes from.
     */
    private void mergeField(String mergePointFieldName, PdfDictionary mergeDict, PdfArray target,
	    Destinations viewer, PdfReference srcRef, AcroFormImpl source)
	    throws PDFException {

	FormFieldBase srcFld = (FormFieldBase) getField(mergePointFieldName);
	if (source.getRenamedFields() != null
		&& source.getRenamedFields().containsKey(mergePointFieldName)) {
	    String newFieldName = source.getRenamedFields().get(
		    mergePointFieldName)
		    .toString();
	    // the last period is the split between the maps
	    mergeDict.put("T", new PdfString(newFieldName.substring(newFieldName
		    .lastIndexOf(".") + 1)));

	    // target is non-null only at the top level. Nested renamed kids are created under the
	    // existing field's parent instead.
	    if (target != null) {
		target.addReference(srcRef);
		FormFieldBase fbTarget = createField(srcRef, viewer);
		applyRenames(fbTarget, "", source.getRenamedFields());
	    } else {
		FormFieldBase fb = FormFieldBase.createField(this,
			srcFld.getParent(), mergeDict, getResources(), mergeDict.getReference()
				.getObjectNumber(),
			mergeDict.getReference().getGeneration(), viewer);
		if (fb != null) {
		    srcFld.getParent().addKid(fb);
		    mergeDict.put("Parent", srcFld.getParent()
			    .getFieldDictionary().getReference());
		    applyRenames(fb, "", source.getRenamedFields());
		}
	    }
	} else {
	    // A group with no field type but with kids is merged kid by kid. Kids whose names clash
	    // are merged recursively.
	    if (srcFld instanceof FormFieldGroup && mergeDict.get("FT") == null
		    && mergeDict.get("Kids") != null) {
		PdfArray kidArray = (PdfArray) mergeDict.get("Kids");
		for (int j = 0; j < kidArray.size(); j++) {
		    PdfDictionary kid = (PdfDictionary) kidArray.getResolved(j);
		    String newName = mergePointFieldName + "."
			    + kid.get("T").getStringValue();
		    if (getField(newName) == null) {
			FormFieldBase fb = FormFieldBase.createField(this, srcFld,
				kid, getResources(), kid.getReference().getObjectNumber(), kid
					.getReference().getGeneration(), viewer);
			if (fb != null) {
			    srcFld.addKid(fb);
			    if (source.getRenamedFields() != null) {
				applyRenames(fb, "", source.getRenamedFields());
			    }
			    kid.put("Parent", srcFld.getFieldDictionary().getReference());
			}
		    } else {
			mergeField(newName, kid, null, viewer, kid.getReference(), source);
		    }
		}
	    } else if (ObjectUtils.areEqual(mergeDict.get("Subtype"), "Widget")) {

		FormAnnotation fa = FormAnnotation.create(srcFld, mergeDict, getResourceManager2(), this.viewer,
			getResources(), mergeDict.getReference().getObjectNumber(), mergeDict.getReference().getGeneration());
		if (fa != null) {
		    // The page is cleared here and only reassigned later from the widget's P entry.
		    fa.setPage((PdfDictionary) null);
		    srcFld.attachWidget(fa);
		    if (source.getRenamedFields() != null) {
			applyRenamesToWidget(fa, "", source.getRenamedFields());
		    }
		    fa.fieldValueChanged();
		}
	    } else {
		PdfArray kidArray = (PdfArray) mergeDict.get("Kids");
		for (int j = 0; j < kidArray.size(); j++) {
		    PdfDictionary kid = (PdfDictionary) kidArray.getResolved(j);

		    FormAnnotation fa = FormAnnotation.create(srcFld, kid, getResourceManager2(), this.viewer,
			    getResources(), kid.getReference().getObjectNumber(),
			    kid.getReference().getGeneration());
		    if (fa != null) {
			srcFld.attachWidget(fa);
			if (source.getRenamedFields() != null) {
			    applyRenamesToWidget(fa, "", source.getRenamedFields());
			}
			fa.fieldValueChanged();
		    }
		}
	    }
	}
    }

    @Override
    public boolean hasXFA() {
	if (xfaForm != null) {
	    return true;
	}
	return false;
    }

    @Override
    public boolean isXFAStatic() {
	if (hasXFA()) {
	    return !isXFADynamic();
	}
	return false;
    }

    @Override
    public boolean isXFADynamic() {
	if (hasXFA()) {
	    return xfaDynamic;
	}
	return false;
    }

    @Override
    public void removeXFA() {
	if (hasXFA()) {
	    if (acroDict != null) {
		acroDict.remove("XFA");
	    }
	}
    }

    /**
     * Returns a fully qualified field name that isn't used yet, or the name of an existing group bound to the given name.
     * 
     * @param base
     *            String to use as the beginning of the leaf name.
     * @param fldName
     *            bound name of an existing group that may be reused, or null.
     * @return String to use as the new fully qualified field name.
     */
    public String createUniqueName(String base, String fldName) {
	int cnt = 1;
	while (true) {
	    // Candidate names take the form base + counter + "[0]". For example, "form1[0]", then
	    // "form2[0]". An existing group is also accepted when its bound name equals fldName.
	    String leafName = base + cnt + "[0]";
	    FormField ff = getField(leafName);
	    // IF the name doesn't exist, then we have a new name
	    if (ff == null || fldName != null && ff instanceof FormFieldGroup
		    && ObjectUtils.sameText(((FormFieldGroup) ff).getBoundName(), fldName)) {
		return leafName;
	    }
	    cnt++;
	}
    }

    /**
     * Return the list of form fields in the calculation order.
     */
    @Override
    public Vector<FormField> getCalculationOrder() {
	return calcOrder;
    }

    /**
     * Get or create the font dictionary for the indicated font. If a font with the same base font already exists in the
     * default resources, that one is used instead.
     * 
     * @param font
     *            the standard font to find or create.
     * @param add
     *            True to add a newly created font to the default resources.
     * @return the font dictionary
     */
    public PdfDictionary getOrCreateFont(StandardFont font, boolean add) throws PDFException {
	PdfDictionary resi = getDefaultResources();
	if (resi == null) {
	    resi = new PdfDictionary();
	    setResources((PdfObject) resi);
	}

	PdfDictionary fonts = (PdfDictionary) resi.get("Font");
	if (fonts == null) {
	    fonts = new PdfDictionary();
	    resi.put("Font", fonts);
	}
	// check if font already exists
	Enumeration<?> en = fonts.keyObjects();
	while (en.hasMoreElements()) {
	    PdfObject el = (PdfObject) en.nextElement();
	    if (el == null) {
		continue;
	    }
	    if (el instanceof PdfReference) {
		PdfObject sb = el.resolve();
		if (sb instanceof PdfDictionary
			&& ObjectUtils.areEqual((Object) font.getBaseFontName(), (Object) ((PdfDictionary) sb)
				.get("BaseFont").getStringValue())) {
		    return (PdfDictionary) sb;
		}
	    } else if (el instanceof PdfDictionary
		    && ObjectUtils.areEqual((Object) font.getBaseFontName(), (Object) ((PdfDictionary) el).get("BaseFont")
			    .getStringValue())) {
		return (PdfDictionary) el;
	    }
	}

	// not found. Create a new font.
	PdfDictionary newFont = font.createFontDictionary();
	// With add false, the new dictionary is returned but not registered in the resources.
	if( add ){
	    fonts.set(font.getResourceName(), newFont);
	}
	return newFont;
    }

    public void addFontResource(PdfDictionary aFont, String defFormFontName) throws PDFException {
	PdfDictionary resi = getDefaultResources();
	if (resi == null) {
	    resi = new PdfDictionary();
	    setResources((PdfObject) resi);
	}

	PdfDictionary fonts = (PdfDictionary) resi.get("Font");
	if (fonts == null) {
	    fonts = new PdfDictionary();
	    resi.put("Font", fonts);
	}
	// check if font already exists
	Enumeration<?> en = fonts.keyObjects();
	while (en.hasMoreElements()) {
	    PdfObject el = (PdfObject) en.nextElement();
	    if (el == null) {
		continue;
	    }
	    if (el instanceof PdfReference) {
		PdfObject sb = el.resolve();
		if (aFont instanceof PdfDictionary
			&& ObjectUtils.areEqual(sb, aFont)) {
		    return;
		}
	    } else if (el instanceof PdfDictionary
		    && ObjectUtils.areEqual(el, aFont)) {
		return;
	    }
	}

	// The font is stored under the given name only when no equal font dictionary is already
	// present.
	fonts.set(defFormFontName, aFont);
    }

    /**
     * Returns a field name built from the base that no top level field uses yet.
     */
    public String uniqueFieldName(String base) {
	String name = base + "1";
	int cnt = 1;
	Vector fields = getFieldVector();
	if (fields != null) {
	    // The names compared are leaf names, ignoring case, against top-level fields only.
	    for (; containsFieldName(name, fields); name = base + cnt) {
		cnt++;
	    }
	    return name;
	}
	return name;
    }

    /**
     * Returns the given name, or a "Signature" name that no signature field uses yet.
     */
    public String uniqueSignatureName(String base) {
	String name = base;
	int cnt = 1;
	Vector signatureFields = getSignatureFields();
	if (signatureFields != null) {
	    // The given base is kept if free. Otherwise names "Signature1", "Signature2" and so on are
	    // tried.
	    for (; containsFieldName(name, signatureFields); name = "Signature" + cnt) {
		cnt++;
	    }
	    return name;
	}
	return name;
    }

    private boolean containsFieldName(String name, Vector<? extends FormField> fields) {
	for (int i = 0; i < fields.size(); i++) {
	    if (name.equalsIgnoreCase(fields.get(i).getFieldName())) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Re-register the field stored under the given key under its current fully qualified name.
     */
    public void reindexField(String oldName) {
	if (fieldMap != null && fieldMap.containsKey(oldName)) {
	    FormField field = getField(oldName);
	    fieldMap.put(field.getFullFieldName(), field);
	    fieldMap.remove(oldName);
	}
    }

    /**
     * Move, add or remove a field in the calculation order.
     * 
     * @param field
     *            the field to place.
     * @param remove
     *            True to only remove the field from the calculation order.
     * @param index
     *            the new position, or -1 to append.
     * @return the previous position of the field, or -1.
     */
    public int updateCalculationOrder(FormFieldBase field, boolean remove, int index) {
	if (calcOrder == null) {
	    calcOrder = new Vector<FormField>();
	}
	int indexOf = calcOrder.indexOf(field);
	try {
	    PdfArray co = (PdfArray) acroDict.get("CO");
	    if (co == null) {
		co = new PdfArray();
		acroDict.put("CO", co);
	    }
	    // calcOrder and the CO array are kept parallel, so an entry is removed from both at the
	    // same index. Removing it first lets a move reinsert it without a duplicate.
	    if (indexOf != -1) {
		calcOrder.remove(indexOf);
		co.remove(indexOf);
	    }
	    if (!remove) {
		if (index == -1) {
		    calcOrder.add(field);
		    co.add(field.getFieldDictionary());
		} else {
		    // Indexes past the end are clamped, so the field is appended. For example, index 9 on
		    // a list of 3 inserts at 3.
		    int min = Math.min(index, calcOrder.size());
		    calcOrder.insertElementAt(field, min);
		    co.insert(field.getFieldDictionary(), min);
		}
	    } else if (co.size() == 0) {
		acroDict.remove("CO");
	    }
	} catch (Exception e) {
	    // errors are ignored
	}
	return indexOf;
    }

    public void setCalculationOrder(Vector<FormField> order) throws PDFException {
	calcOrder = order;
	PdfArray co = new PdfArray();
	acroDict.put("CO", co);
	for (int i = 0; i < calcOrder.size(); i++) {
	    co.add(((FormFieldBase) calcOrder.get(i)).getFieldDictionary());
	}
    }

    /**
     * Return the group with the given fully qualified name, creating it and its parents when missing.
     */
    public FormFieldBase getOrCreateField(String name) throws PDFException {
	// An existing non-group field with the same name does not block creation. A new group is made.
	if (getField(name) != null && getField(name) instanceof FormFieldGroup) {
	    return (FormFieldBase) getField(name);
	}
	// Dotted names are built from the leftmost part down. For example, "a.b.c" ensures "a", then
	// "a.b", then adds "c". Only the root group is added to the Fields array.
	if (name.indexOf(".") != -1) {
	    FormFieldBase parent = getOrCreateField(name.substring(0, name.lastIndexOf(".")));
	    FormFieldBase group = FormFieldGroup.create(this, parent, name.substring(name.lastIndexOf(".") + 1));
	    parent.addKid(group);
	    group.getFieldDictionary().put("Parent", parent.getFieldDictionary().getReference());
	    return group;
	}
	FormFieldGroup group = FormFieldGroup.create(this, null, name);
	attachFieldToDict(null, null, group);
	return group;
    }

    public void registerField(FormFieldBase field) {
	fieldMap.putAll(field.getFieldMap());
    }

    public Destinations getViewer() {
	return viewer;
    }

    public void setDestinations(Destinations viewer) {
	this.viewer = viewer;
    }

    public void setNamePrefix(String namePrefix) {
	this.namePrefix = namePrefix;
    }

    public String getNamePrefix() {
	return namePrefix;
    }

    public Hashtable<String, String> getRenamedFields() {
	return renamedFields;
    }

    public Hashtable<String, String> getRenameMap() { return getRenamedFields(); }

    public boolean isSigned() { return hasSignedSignature(); }

    public Vector<FormField> getFields(boolean includeGroups) { return getFlatFields(includeGroups); }

    /** The form's resources, where its widgets find the fonts of their default appearance. */
    public PdfResources getFieldContext() throws PDFException { return getResources(); }

    public PdfResources getAppearanceContext() throws PDFException { return getResources(); }

    public void attachField(FormFieldBase field, String prefix, Hashtable<String, String> renames) throws PDFException {
	applyRenames(field, prefix, renames);
    }

    /**
     * Before a save: puts pending text edits into the fields and the field values into the XFA data.
     */
    public void refreshFields() throws PDFException {
	flushFields(fieldList);
	refreshXfa();
    }

    public void attachWidget(FormAnnotation widget, String prefix, Hashtable<String, String> renames) throws PDFException {
	applyRenamesToWidget(widget, prefix, renames);
    }

    private String sourcePath;

    /** The path of the document the form was read from (the prefix of its merged fields). */
    public String getSourcePath() { return sourcePath; }

    public void setSourcePath(String path) { sourcePath = path; }

    /**
     * Record new names for the fields of this form that clash with fields of the other form.
     */
    public void copyRenameMap(AcroFormImpl other) {
	collectRenames(getFieldVector(), other);
    }

    private void collectRenames(Vector<FormField> fields, AcroFormImpl other) {
	for (int i = 0; i < fields.size(); i++) {
	    FormFieldBase field = (FormFieldBase) fields.get(i);
	    if (other.getField(field.getFullFieldName()) != null) {
		// A clash with a field of the same class, other than a signature field, is merged instead
		// of renamed. Groups are checked one level deeper. Any other clash records a rename of the
		// full name.
		if (!(field instanceof SignatureFormField) && field.getClass() == other.getField(field.getFullFieldName()).getClass()) {
		    if (field instanceof FormFieldGroup) {
			collectRenames(field.getKids(), other);
		    }
		} else {
		    if (renamedFields == null) {
			renamedFields = new Hashtable<String, String>();
		    }
		    renamedFields.put(field.getFullFieldName(),
			    field.getFullFieldName() + uniqueSuffix(other, field.getFullFieldName(), field.getNameSuffix()));
		}
	    }
	}
    }

    public String uniqueSuffix(AcroFormImpl other, String name, String suffix) {
	String base = "_" + (suffix == null ? "" : suffix);
	int cnt;
	// Counts up from 0 until the name is unused in the other form. For example, name "A" with
	// suffix "x" gives "_x0" if "A_x0" is free. With a null suffix it gives "_0".
	for (cnt = 0; other.getField(name + base + cnt) != null; cnt++) {
	}
	return base + cnt;
    }

    /**
     * Append the calculation order of the source form, using the given name prefix, to this form.
     */
    public void registerRenames(AcroFormImpl source, String prefix) throws PDFException {
	if (source.getCalculationOrder() != null && source.getCalculationOrder().size() != 0) {
	    PdfArray co = (PdfArray) acroDict.get("CO");
	    if (co == null) {
		co = new PdfArray();
		acroDict.put("CO", co);
	    }
	    if (calcOrder == null) {
		calcOrder = new Vector<FormField>();
	    }
	    for (int i = 0; i < source.getCalculationOrder().size(); i++) {
		String fullFieldName = ((FormFieldBase) source.getCalculationOrder().get(i)).getFullFieldName();
		if (source.getRenamedFields() != null && source.getRenamedFields().containsKey(fullFieldName)) {
		    fullFieldName = source.getRenamedFields().get(fullFieldName).toString();
		}
		FormFieldBase field = (FormFieldBase) getField(prefix + fullFieldName);
		if (field != null) {
		    // Fields are appended once even when several merges name them. Their calculated-by
		    // link is cleared.
		    if (!calcOrder.contains(field)) {
			calcOrder.add(field);
			co.add(field.getFieldDictionary());
		    }
		    field.setCalculatedBy((FormField) null);
		}
	    }
	}
    }

    /**
     * Apply the name prefix and renamed fields to the actions of the field, its kids and its widgets.
     */
    public void applyRenames(FormFieldBase field, String prefix, Hashtable<String, String> renames) throws PDFException {
	// Kids are handled first, then this field's widgets, then its own trigger actions.
	for (int i = 0; i < field.getKids().size(); i++) {
	    applyRenames((FormFieldBase) field.getKids().get(i), prefix, renames);
	}
	for (int i = 0; i < field.getWidgets().size(); i++) {
	    applyRenamesToWidget((FormAnnotation) field.getWidgets().get(i), prefix, renames);
	}
	applyRenamesToActions(null, field.getTriggerActions(), prefix, field, renames);
    }

    public void applyRenamesToWidget(FormAnnotation widget, String prefix, Hashtable<String, String> renames) throws PDFException {
	applyRenamesToActions((AnnotationActions) widget.getActions(), widget.getTriggerActions(), prefix, null, renames);
	try {
	    PdfDictionary page = null;
	    PdfDictionary pageDict = (PdfDictionary) widget.getWidgetDict().get("P");
	    try {
		// A page that cannot be resolved leaves the widget with a null page and does not stop the
		// rename.
		if (pageDict != null) {
		    page = PageReferenceUtil.toPageReference((PdfDictionary) widget.getWidgetDict().get("P"));
		}
	    } catch (Exception e) {
		if (ErrorLogger.isTraceEnabled()) {
		    e.printStackTrace();
		}
	    }
	    widget.assignPage(page);
	} catch (Exception e) {
	    if (ErrorLogger.isTraceEnabled()) {
		e.printStackTrace();
	    }
	}
    }

    private void applyRenamesToActions(AnnotationActions actions, TriggerActions triggerActions, String prefix, FormFieldBase field,
	    Hashtable<String, String> renames) throws PDFException {
	if (actions != null) {
	    for (int i = 0; i < actions.size(); i++) {
		applyRenamesToAction(actions.get(i), prefix, renames);
	    }
	    actions.setModified(true);
	}
	if (triggerActions != null) {
	    Enumeration en = triggerActions.keys();
	    while (en.hasMoreElements()) {
		Object key = en.nextElement();
		if (triggerActions.get(key) != null && triggerActions.get(key) instanceof Vector) {
		    for (int i = 0; i < triggerActions.get(key).size(); i++) {
			applyRenamesToAction(triggerActions.get(key).get(i), prefix, renames);
		    }
		    if (field != null) {
			field.updateActions(key.toString());
		    }
		}
	    }
	}
    }

    /**
     * Prefix and rename the field names referenced by the action.
     */
    private void applyRenamesToAction(Action action, String prefix, Hashtable<String, String> renames) throws PDFException {
	if (action instanceof JSAction) {
	    JSAction jsAction = (JSAction) action;
	    String javascript = jsAction.getJavascript();
	    if (!ObjectUtils.isEmpty((Object) javascript)) {
		if (javascript.startsWith("AFSimple_Calculate(")) {
		    // 7 is the length of "Array (". The field names after it are quoted, so splitting on
		    // the quote character yields names alternating with separators.
		    String args = javascript.substring(javascript.indexOf("Array (") + 7);
		    javascript = javascript.substring(0, javascript.indexOf("Array (") + 7);
		    StringTokenizer tokenizer = new StringTokenizer(args, "\"");
		    while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			// Separators between quoted names, and the closing text, are copied unchanged. Every
			// other token is a field name and gets the prefix or its new name.
			if (!ObjectUtils.sameText(token, ", ") && !ObjectUtils.sameText(token, "));")) {
			    if (renames != null && renames.containsKey(token)) {
				javascript = javascript + "\"" + prefix + renames.get(token);
				continue;
			    }
			    javascript = javascript + "\"" + prefix + token;
			    continue;
			}
			javascript = javascript + "\"" + token;
		    }
		} else if (javascript.indexOf("/** BVCALC") > -1) {
		    String expression = javascript.substring(javascript.indexOf("/** BVCALC ") + 11,
			    javascript.indexOf(" EVCALC **/"));
		    String tail = javascript.substring(javascript.indexOf(" EVCALC **/"));
		    StringTokenizer tokenizer = new StringTokenizer(expression, " ");
		    String result = "/** BVCALC ";
		    while (tokenizer.hasMoreElements()) {
			String token = tokenizer.nextToken();
			// A token that is neither an operator character nor a nonzero number is treated as a
			// field name. Note that a literal 0 also parses to 0.0.
			if (!"%^*+-/!==()[]':0<>?,.".contains(token) && ObjectUtils.toDouble(token) == 0.0) {
			    if (renames != null && renames.containsKey(token)) {
				result = result + prefix + renames.get(token) + " ";
				continue;
			    }
			    result = result + prefix + token + " ";
			    continue;
			}
			result = result + token + " ";
		    }
		    javascript = result + tail;
		}
		if (renames != null) {
		    int searchFrom = 0;
		    while (javascript.indexOf("getField(\"", searchFrom) != -1) {
			// 10 is the length of `getField("`. Each quoted name is rewritten in place, and the
			// search resumes after its closing quote so a rewritten name is not matched again.
			int nameStart = javascript.indexOf("getField(\"", searchFrom) + 10;
			String name = javascript.substring(nameStart, javascript.indexOf("\")", nameStart));
			if (renames.containsKey(name)) {
			    name = renames.get(name).toString();
			}
			String newName = prefix + name;
			javascript = javascript.substring(0, nameStart) + newName
				+ javascript.substring(javascript.indexOf("\")", nameStart));
			searchFrom = javascript.indexOf("\")", nameStart);
		    }
		} else {
		    // Without renames, every getField call simply gets the prefix.
		    javascript = javascript.replaceAll("getField\\(\"", "getField(\"" + prefix);
		}
		jsAction.setJavaScriptString(javascript);
	    }
	} else if (action instanceof ResetForm) {
	    ResetForm form = (ResetForm) action;
	    List fields = form.getFields();
	    if (fields != null) {
		List list = new Vector();
		for (int i = 0; i < fields.size(); i++) {
		    String name = (String) fields.get(i);
		    if (renames != null && renames.containsKey(name)) {
			name = renames.get(name);
		    }
		    list.add(prefix + name);
		}
		form.setFields(list);
	    }
	} else if (action instanceof SubmitFormAction) {
	    SubmitFormAction submitAction = (SubmitFormAction) action;
	    List fields = submitAction.getFields();
	    if (fields != null) {
		List list = new Vector();
		for (int i = 0; i < fields.size(); i++) {
		    String name = (String) fields.get(i);
		    if (renames != null && renames.containsKey(name)) {
			name = renames.get(name);
		    }
		    list.add(prefix + name);
		}
		submitAction.setFields(list);
	    }
	} else if (action instanceof HideShowAction) {
	    Vector fieldNames = ((HideShowAction) action).getFieldNames();
	    if (fieldNames != null) {
		for (int i = 0; i < fieldNames.size(); i++) {
		    // The names are replaced in the action's own vector, so nothing is set back.
		    if (renames != null && renames.containsKey(fieldNames.get(i))) {
			fieldNames.set(i, prefix + renames.get(fieldNames.get(i)));
		    } else {
			fieldNames.set(i, prefix + (String) fieldNames.get(i));
		    }
		}
	    }
	}
    }

    /**
     * Find the font within the resources entry with the appropriate name.
     */
    public PdfDictionary findFontByName(String fontName) throws PDFException {
	PdfDictionary resources = getDefaultResources();
	if (resources != null) {
	    PdfDictionary fontDict = (PdfDictionary) resources.get("Font");
	    if (fontDict != null) {
		Enumeration en = fontDict.keys();
		while (en.hasMoreElements()) {
		    String key = (String) en.nextElement();
		    if (ObjectUtils.sameText(key, fontName)) {
			PdfObject candFont = fontDict.get(key).resolve();
			if (candFont instanceof PdfDictionary) {
			    return (PdfDictionary) candFont;
			}
		    }
		}
	    }
	}
	return null;
    }

    int getPendingCounter() {
	return pendingCounter;
    }

    void setPendingCounter(int pendingCounter) {
	this.pendingCounter = pendingCounter;
    }

    public XmlElement exportXfdf() throws PDFException {
	XmlElement fields = new XmlElement("fields");
	for (int i = 0; i < fieldList.size(); i++) {
	    FormFieldBase fob = (FormFieldBase) fieldList.get(i);
	    XmlElement fE = fob.toXml();
	    fields.addChild(fE);
	}
	return fields;
    }

    public void importXfdf(XmlElement fieldsList) throws PDFException {
	Vector fields = fieldsList.getChildrenNamed("field");
	if (fields != null) {
	    for (int i = 0; i < fields.size(); i++) {
		XmlElement fieldElement = (XmlElement) fields.get(i);
		String name = ObjectUtils.normalize(fieldElement.getAttribute("name"));
		if (name != null) {
		    FormFieldBase fob = (FormFieldBase) getField(name);
		    if (fob != null) {
			fob.readXml(fieldElement);
		    }

		}
	    }
	}
    }

    /**
     * If there are no signed signatures, set the signature flags according to whether any signature field exists.
     */
    public void updateSignatureFlags() {
	boolean signatureExists = false;
	boolean signedExists = false;
	Vector fields = getFieldList();
	if (fields != null) {
	    for (int i = 0; i < fields.size(); i++) {
		if (fields.get(i) instanceof SignatureFormField) {
		    signatureExists = true;
		    if (((SignatureFormField) fields.get(i)).hasBeenSigned()) {
			signedExists = true;
			break;
		    }
		}
	    }
	}
	// Flags are left unchanged while any signature is signed. This keeps the append-only bit in
	// place.
	if (signedExists) {
	    return;
	}

	if (signatureExists) {
	    // We have at least one signature, so sig flags should be 0x1
	    setSigFlags(SIG_FLAGS_EXIST);
	} else {
	    setSigFlags(0x0);
	}
    }

}
