package com.solvalio.convert;

import com.solvalio.OfficeParseException;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.ExcelConvertOptions;
import com.solvalio.office.ExcelDocument;
import com.solvalio.office.OfficeException;
import com.solvalio.office.PDFSecuritySettings;
import com.solvalio.ooxml.input.OoxmlInput;
import com.solvalio.ooxml.model.OoxmlModelFactory;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.license.LicenseHelper;
import com.solvalio.render.sheet.SheetConverter;
import com.solvalio.render.sheet.SheetLayout;
import com.solvalio.spreadsheet.Workbook;
import com.solvalio.spreadsheet.builder.WorkbookBuilder;
import com.solvalio.spreadsheet.model.ModelFactory;
import com.solvalio.logging.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts Excel files to PDF.
 *
 */
public class ExcelConverter {

	/**
	 * Holds a pdf document representation of the parsed input.
	 *
	 */
	private class DocumentHolder {
		/**
		 * The document being edited.
		 */
		private PDFDocument doc;

		/**
		 * If the document is not in the holder then create the Document and attempt to parse the excel file.
		 *
		 * @return PDFDocument
		 * @throws PDFException
		 */
		public PDFDocument getDocument() throws PDFException {
			// The document is built lazily on first use and then cached until reset; every save,
			// page count and getDocument call after that shares the same instance.
			if (doc == null) {
				doc = new PDFDocument();

				// License state is read at build time, so a register call made after the first
				// getDocument has no effect on this document.
				LicenseHelper.applyLicenseState(doc, licenseState);
				doc.getDocumentInfo().setProducer("Solvalio PDF SDK " + ExcelDocument.getVersion());

				// Set up document properties if available
				DocumentProperties props = sheetConverter.getDocumentProperties();
				if (props != null) {
					DocumentInfo info = doc.getDocumentInfo();
					info.setAuthor(props.getAuthor());
					info.setTitle(props.getTitle());
					info.setSubject(props.getSubject());
					info.setKeywords(props.getKeywords());
				}

				// Hitting the page cap is not fatal: the pages rendered so far are kept and the
				// flag is raised for isPageLimitReached.
				try {
					sheetConverter.render(doc, options, sheetNames);
				} catch (ExcelConvertOptions.MaxPageCountReached e) {
					pageLimitReached = true;
					ErrorLogger.log(e.getLocalizedMessage());
				}
				// Zero pages is an error even when the cap was hit, and the document stays cached,
				// so the next call returns it without this check.
				if (doc.getPageCount() == 0) {
					throw new PDFException("Could not extract any content from the Excel document to convert to PDF");
				}
			}

			return doc;
		}

		/**
		 * Forces reparsing of the document on the next call to getDocument.
		 */
		public void reset() {
			doc = null;
		}
	}

	/**
	 * Created with the converter; setSheetNames resets it so the next access renders again with
	 * the new selection.
	 */
	private DocumentHolder documentHolder = new DocumentHolder();
	/**
	 * Set only when rendering stops on the page cap; never cleared, not even by setSheetNames.
	 */
	private boolean pageLimitReached = false;
	/**
	 * Contains the state of the license key.
	 */
	private static int licenseState = -1;

	/**
	 * Stays null only if the constructor throws, so every instance method may assume it is set.
	 */
	private SheetConverter sheetConverter = null;

	private ExcelConvertOptions options = null;

	public ExcelConverter(InputStream stream, ExcelConvertOptions options) throws PDFException, OfficeException {
		super();

		try {
			this.options = options;
			// Parsing happens eagerly here; rendering to PDF is deferred until a document is first
			// requested.
			OoxmlInput parsedExcelStream = new OoxmlInput(stream);
			WorkbookBuilder builder = new WorkbookBuilder(new ModelFactory(), new OoxmlModelFactory());
			Workbook workbook = builder.build(parsedExcelStream, options);
			sheetConverter = new SheetConverter(workbook);

		} catch (OfficeParseException e) {
			// Parse failures surface as PDFException, not OfficeException, keeping the original as
			// the cause.
			throw new PDFException("failed to parse file stream.", e);
		}
	}

	/**
	 * Save the resulting Excel document being converted to PDF.
	 *
	 * @param strFileName - target location for PDF document
	 * @throws IOException - if an I/O error occurs
	 * @throws PDFException - if the document can't be saved as a pdf
	 */
	public void save(String strFileName) throws IOException, PDFException {
		documentHolder.getDocument().saveDocument(strFileName);
	}

	/**
	 * Save the resulting Excel document as a PDF.
	 * @param out to write the PDF document to
	 * @throws IOException - if an error occurs while writing the resulting file
	 * @throws PDFException - if the document can't be saved as a pdf
	 */
	public void save(OutputStream out) throws IOException, PDFException {
		documentHolder.getDocument().saveDocument(out);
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
		// Permissions are applied to the cached document, so a later plain save also writes it
		// encrypted.
		PDFDocument doc = documentHolder.getDocument();

		doc.setPasswordPermissions(pdfss.getPermissionsPassword(),
				pdfss.getOpenPassword(),
				pdfss.getPermissions(),
				null,
				pdfss.getEncryptType());

		doc.saveDocument(fileName);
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
		// Same as the file variant: the encryption settings stay on the cached document after this
		// call.
		PDFDocument doc = documentHolder.getDocument();

		doc.setPasswordPermissions(pdfss.getPermissionsPassword(),
				pdfss.getOpenPassword(),
				pdfss.getPermissions(),
				null,
				pdfss.getEncryptType());

		doc.saveDocument(outputStream);
	}

	/**
	 * @return the PDFDocument that represents the Excel document
	 * @throws PDFException
	 */
	public PDFDocument getDocument() throws PDFException {
		return documentHolder.getDocument();
	}

	/**
	 * @return the number of pages in the document
	 * @throws PDFException
	 */
	public int getPageCount() throws PDFException {
		// Triggers a full render on first call, which may throw if nothing could be rendered.
		return documentHolder.getDocument().getPageCount();
	}

	/**
	 * 
	 * @return true if the page limit has been reached, false otherwise.
	 */
	public boolean isPageLimitReached() {
		return pageLimitReached;
	}

	/**
	 * Checks the given license key and if valid, marks this class and the WordConverter class as licensed.
	 * 
	 * @param sKey the license key to check
	 * @return <code>true</code> if the license key was valid; <code>false</code> if the key was found to be invalid
	 */
	public static boolean register(String sKey) {
		// A valid key licenses both converters at once by pushing the state into WordConverter.
		if (ErrorLogger.checkKey(sKey, (byte) 48)) {
			licenseState = ErrorLogger.validState;
			WordConverter.setLicenseState(ErrorLogger.validState);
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
	 * @return <code>true</code> if the library has not been licensed;
	 *         <code>false</code> if it has been licensed.
	 */
	public static boolean isUnlicensed() {
		// Unlicensed until register or setLicenseState stores ErrorLogger.validState; the initial
		// -1 counts as unlicensed.
		if (licenseState != ErrorLogger.validState) {
			return true;
		}
		return false;
	}

	/**
	 * @return the sheet converter for this ExcelConverter.
	 */
	public SheetConverter getConverter() {
		return sheetConverter;
	}

	public List<String> getSheetNames() {
		List<String> result = new ArrayList<String>();
		// Lists every sheet in the workbook, regardless of any selection made with setSheetNames.
		for (SheetLayout sheet : sheetConverter.getSheets()) {
			result.add(sheet.getName());
		}
		return result;
	}

	/**
	 * Drops the cached document so the new selection takes effect; null passes no selection to the
	 * renderer.
	 */
	public void setSheetNames(List<String> sheetNames) {
		documentHolder.reset();
		// Copied so later changes to the caller's list do not alter what gets rendered.
		if (sheetNames != null)
			this.sheetNames = new ArrayList<String>(sheetNames);
		else
			this.sheetNames = null;
	}

	private List<String> sheetNames;
}
