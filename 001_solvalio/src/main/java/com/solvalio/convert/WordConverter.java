package com.solvalio.convert;

import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.OfficeException;
import com.solvalio.office.PDFSecuritySettings;
import com.solvalio.office.WordConvertOptions;
import com.solvalio.office.WordDocument;
import org.apache.poi.ooxml.POIXMLException;
import com.solvalio.org.apache.poi.UnsupportedOOXMLSchemaException;
import org.apache.poi.hwpf.OldWordFileFormatException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ByteArrayBuffer;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.license.LicenseHelper;
import com.solvalio.textflow.LayoutEngine;
import com.solvalio.textflow.PageComponent;
import com.solvalio.textflow.RenderException;
import com.solvalio.textflow.build.BuildException;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.word.WordModel;
import com.solvalio.word.binary.BinaryWordModel;
import com.solvalio.word.ooxml.OoxmlWordModel;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.xmlbeans.impl.values.XmlValueOutOfRangeException;

/**
 * This class allows a Word document to be converted to a PDF document.
 */
public class WordConverter {

	/**
	 * Unlike ExcelConverter, the document is rendered eagerly in the constructor and kept for the
	 * converter's lifetime.
	 */
	private PDFDocument document;
	private WordConvertOptions options;

	/**
	 * Contains the state of the license key.
	 */
	private static int licenseState = -1;

	/**
	 * Ensures metadata is taken from the first parse only, so the retry pass does not apply it
	 * again.
	 */
	private boolean infoApplied = false;

	static {
		// pre-load Java fonts; failures are ignored
		try {
			// Failures are swallowed on purpose so that headless or restricted environments can
			// still load the class.
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		} catch (Throwable t) {
		}
	}

	/**
	 * Instantiates a new converter for the Word document read from the given stream.
	 *
	 * @param is, the input stream that represents the Word document
	 * @param co, the conversion options to use
	 * @throws PDFException
	 * @throws IOException
	 * @throws OfficeException 
	 */
	public WordConverter(InputStream is, WordConvertOptions co) throws PDFException, IOException, OfficeException {
		super();
		document = new PDFDocument();
		// License state is applied when the converter is constructed; registering later does not
		// change this document.
		LicenseHelper.applyLicenseState(document, licenseState);
		document.getDocumentInfo().setProducer("Solvalio PDF SDK " + WordDocument.getVersion());
		options = co;

		load(is);
	}

	/**
	 * Instantiates a new converter for the Word document read from the given stream, using default options.
	 *
	 * @param is, the input stream that represents the Word document.
	 * @throws PDFException, if there is a problem converting the document
	 * @throws IOException, if there is a problem reading from the provided stream
	 * @throws OfficeException 
	 */
	public WordConverter(InputStream is) throws PDFException, IOException, OfficeException {
		super();
		document = new PDFDocument();
		LicenseHelper.applyLicenseState(document, licenseState);
		document.getDocumentInfo().setProducer("Solvalio PDF SDK " + WordDocument.getVersion());
		options = new WordConvertOptions();

		load(is);
	}

	/**
	 * Loads a Word/OOXML document to be converted into a PDF.
	 *
	 * @param is the InputStream of the document to be converted to a PDF.
	 * @throws OfficeException 
	 */
	public void load(InputStream is) throws OfficeException, PDFException, IOException {
		// read the whole stream into memory so the document can be rendered
		// a second time
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		// The whole stream is buffered so that a failed first pass can be retried from the start.
		buffer.readFrom(is);

		// if it fails, remove any pages added by the failed attempt and try again
		int startPages = document.getPageCount();
		try {
			renderDocument(document, buffer.getInputStream(0), options, false);
		} catch (BuildException | XmlValueOutOfRangeException e) {
			// An abort from layout is rethrown at once because a retry would fail the same way.
			if (e instanceof LayoutEngine.AbortException) {
				// We really failed to layout the document
				throw e;
			}

			// remove anything we added
			if (document.getPageCount() - startPages > 0) {
				// Removes the partial output of the failed pass, from startPages to the last page
				// inclusive.
				document.deletePageRange(startPages, document.getPageCount() - 1);
			}

			// parse the file again in retry mode
			renderDocument(document, buffer.getInputStream(0), options, true);
		}
	}

	private void applyDocumentInfo(DocumentProperties properties) throws PDFException {
		DocumentInfo info = document.getDocumentInfo();
		info.setAuthor(properties.getAuthor());
		info.setTitle(properties.getTitle());
		info.setSubject(properties.getSubject());
		info.setKeywords(properties.getKeywords());
	}

	/**
	 * Save the resulting Word document being converted to PDF.
	 *
	 * @param strFileName - target location for PDF document
	 * @throws IOException - if an I/O error occurs
	 * @throws PDFException - if the document can't be saved as a pdf
	 */
	public void save(String strFileName) throws IOException, PDFException {
		document.saveDocument(strFileName);
	}

	/**
	 * Save the resulting Word document as a PDF.
	 * @param out to write the PDF document to
	 * @throws IOException - if an error occurs while writing the resulting file
	 * @throws PDFException - if the document can't be saved as a pdf
	 */
	public void save(OutputStream out) throws IOException, PDFException {
		document.saveDocument(out);
	}

	/**
	 * Encrypt and Save the resulting PDF document to a file.
	 *
	 * @param fileName - the file name of the file to write the PDF document to
	 * @param pdfss - encryption properties to set
	 * @throws PDFException - if there is a problem while setting permissions or saving the document
	 * @throws IOException - if there is a problem writing the resulting PDF
	 */
	public void saveEncrypted(String fileName, PDFSecuritySettings pdfss) throws PDFException, IOException {

		// The settings stay on the document, so a later plain save writes it encrypted too.
		document.setPasswordPermissions(pdfss.getPermissionsPassword(),
				pdfss.getOpenPassword(),
				pdfss.getPermissions(),
				null,
				pdfss.getEncryptType());

		document.saveDocument(fileName);
	}

	/**
	 * Encrypt and Save the resulting PDF document to outputStream.
	 *
	 * @param outputStream - the OutputStream to write the PDF document to
	 * @param pdfss - encryption properties to set
	 * @throws PDFException - if there is a problem while setting permissions or saving the document
	 * @throws IOException - if there is a problem writing the resulting PDF
	 */
	public void saveEncrypted(OutputStream outputStream, PDFSecuritySettings pdfss) throws PDFException, IOException {

		// As with the file variant, the encryption remains set on the document after this call.
		document.setPasswordPermissions(pdfss.getPermissionsPassword(),
				pdfss.getOpenPassword(),
				pdfss.getPermissions(),
				null,
				pdfss.getEncryptType());

		document.saveDocument(outputStream);
	}

	/**
	 * @return the PDFDocument that represents the PDF document
	 */
	public PDFDocument getDocument() {
		return document;
	}

	/**
	 *
	 * @return the number of pages in the document
	 */
	public int getPageCount() {
		return document.getPageCount();
	}

	/**
	 * Creates the root bookmark only when none exists, so repeated calls return the same root.
	 */
	public Bookmark getOrCreateRootBookmark() throws PDFException {
		Bookmark b = document.getRootBookmark();
		if (b == null) {
			return document.createRootBookmark();
		}
		return b;
	}

	/**
	 * Checks the given license key and if valid, marks this class and the ExcelConverter class as licensed.
	 * 
	 * @return <code>true</code> if the license key was valid; <code>false</code> if the key was found to be invalid
	 */
	public static boolean register(String sKey) {
		// A valid key also licenses ExcelConverter.
		if (ErrorLogger.checkKey(sKey, (byte) 48)) {
			licenseState = ErrorLogger.validState;
			ExcelConverter.setLicenseState(ErrorLogger.validState);
			return true;
		}
		return false;
	}

	/**
	 * Set the license state. This allows licenses to be shared between the WordConverter class and the ExcelConverter
	 * class.
	 */
	public static void setLicenseState(int state) {
		licenseState = state;
	}

	/**
	 * Returns true if the component has not been licensed.
	 * 
	 * @return <code>true</code> if the library has not been licensed; <code>false</code> if it has been licensed.
	 */
	public static boolean isUnlicensed() {
		// Unlicensed until a valid state is stored; the initial -1 counts as unlicensed.
		if (licenseState != ErrorLogger.validState) {
			return true;
		}
		return false;
	}

	private void renderDocument(PDFDocument doc, InputStream is, WordConvertOptions options, boolean retry) throws IOException,
	OfficeException, PDFException {
		WordModel d = null;

		// Parse the document
		try {
			// The OOXML format is tried first, and a POIXMLException is taken to mean the input is
			// not OOXML.
			d = new OoxmlWordModel(is, options, retry);
		} catch (POIXMLException e) {
			// Rewinds to the start so the binary parser reads from byte zero.
			is.reset();
			try {
				// The binary parser is the second attempt.
				d = new BinaryWordModel(is, options);
			} catch (OfficeXmlFileException ofe) {
				// a security exception may arrive wrapped in an InvocationTargetException
				Throwable cause = e.getCause();
				if (cause instanceof InvocationTargetException) {
					Throwable inner = ((InvocationTargetException) cause).getTargetException();
					if (inner instanceof SecurityException) {
						throw new OfficeException("If you are using a different OOXML-schemas jar in your project you might"
								+ " try removing signing info from the jWordConvert.jar", inner);
					}
				} else if (cause instanceof SecurityException) {
					throw new OfficeException("If you are using a different OOXML-schemas jar in your project you might"
							+ " try removing signing info from the jWordConvert.jar", cause);
				}
				if (cause instanceof OfficeException) {
					throw (OfficeException) cause;
				} else if (cause instanceof UnsupportedOOXMLSchemaException) {
					throw new OfficeException(cause.getMessage(), cause);
				}
				// Any other cause ends up here, wrapped generically; the cause may be null.
				throw new OfficeException("Failed to parse document", cause);
			} catch (OfficeException e1) {
				throw e1;
			} catch (OldWordFileFormatException e1) {
				throw new OfficeException("Word File Format is older than Word97, can not parse.", e1);
			} catch (IOException e1) {
				throw new OfficeException("I/O error. File may be invalid.", e1);
			} catch (Throwable t) {
				throw new OfficeException("Failed to parse document", t);
			}
		} catch (SecurityException se) {
			throw new OfficeException("If you are using a different ooxml-schemas jar in your project you might"
					+ " try removing signing info from the jwordconvert.jar", se);
		}

		// Generate the PDF
		try {
			// Metadata comes only from the first successful parse; retry passes keep it as is.
			if (!infoApplied) {
				applyDocumentInfo(d.getDocumentProperties());
				infoApplied = true;
			}

			PageComponent.render(d, doc, options);

		} catch (RenderException ex) {
			throw new OfficeException("Failed to render document.", ex);

		}
	}
}
