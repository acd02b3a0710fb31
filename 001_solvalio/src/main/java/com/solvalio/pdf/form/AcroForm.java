package com.solvalio.pdf.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import com.solvalio.pdf.PDFException;
import com.solvalio.xml.XmlElement;

/**
 * The interactive form of a document: its fields, the calculation order, and import and export of the field
 * values (FDF, XFDF, XDP, XML, CSV, text).
 */
public interface AcroForm {

	/** All terminal fields of the form. */
	Vector<FormField> getFieldList();

	/** The field with the given fully qualified name, or null. */
	FormField getField(String fieldName);

	Vector<SignatureField> getSignatureFields();

	/** The fields in the order their calculate scripts run (/CO). */
	Vector<FormField> getCalculationOrder();

	/** Sets every field back to its default value. */
	void resetFields() throws PDFException;

	/**
	 * Whether the form carries an XFA description besides its AcroForm fields.
	 */
	boolean hasXFA();

	boolean isXFAStatic();

	boolean isXFADynamic();

	void removeXFA();

	/**
	 * Each export comes in two forms: a file path, or a stream plus a document name.
	 */
	void exportAsFDF(String outfile, boolean exportUnducedFields) throws PDFException, IOException;

	/**
	 * FormSubmitter passes a null docName here, with the submit action's include-empty flag as the
	 * last argument.
	 */
	void exportAsFDF(OutputStream out, String docName, boolean exportUnducedFields) throws PDFException, IOException;

	void exportAsXFDF(String outfile, boolean exportUnducedFields) throws PDFException;

	/**
	 * FormSubmitter calls this for XFDF submissions, with a null docName.
	 */
	void exportAsXFDF(OutputStream out, String docName, boolean exportUnducedFields) throws PDFException;

	void exportAsXDP(String outputFile, boolean exportUnducedFields) throws PDFException, IOException;

	void exportAsXDP(OutputStream out, String docName, boolean exportUnducedFields) throws PDFException, IOException;

	void exportAsXML(String xmlPath, boolean includeDefaultValues, boolean exportUnducedFields) throws IOException;

	void exportAsXML(OutputStream out, boolean includeDefaultValues, boolean exportUnducedFields) throws IOException;

	void exportAsCSV(String csvPath, boolean exportUnducedFields) throws IOException;

	void exportAsCSV(OutputStream out, boolean exportUnducedFields) throws IOException;

	void exportAsText(String txtPath, boolean exportUnducedFields) throws IOException;

	void exportAsText(OutputStream out, boolean exportUnducedFields) throws IOException;

	void importFDF(String fdfPath) throws PDFException;

	void importFDF(InputStream in) throws PDFException;

	void importXFDF(String importPath) throws PDFException;

	void importXFDF(InputStream in) throws PDFException;

	/**
	 * For an XFDF document that has already been parsed.
	 */
	void importXFDF(XmlElement xfdf) throws PDFException;

	void importXDP(String xdpPath) throws PDFException, IOException;

	void importXDP(InputStream in) throws PDFException, IOException;
}
