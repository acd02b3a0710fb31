package com.solvalio.convert;

import com.solvalio.office.ExcelDocument;
import com.solvalio.office.PDFSecuritySettings;
import com.solvalio.office.PowerPointConvertOptions;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.license.LicenseHelper;
import com.solvalio.j.model.factory.DocumentFactory;
import com.solvalio.powerpoint.reader.stream.PresentationReader;
import com.solvalio.j.render.PdfWriter;
import com.solvalio.logging.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Parses the presentation in the constructor, but builds the PDF only on the first call that needs
 * it; later calls reuse that same document.
 */
public class PowerPointConverter {
	private DocumentHolder holder = new DocumentHolder();
	private com.solvalio.j.render.PdfWriter presentation;
	
	/**
	 * Static, so it is shared by every converter in the process. It is read when a document is
	 * first built, not when the converter is created.
	 */
	private static int conversionMode = -1;

	/**
	 * Creates a new Powerpoint converter with the source of the conversion
	 * specified as an input stream.
	 * 
	 * @param pptIn
	 *            The input stream of the powerpoint file
	 * @param opts
	 *            The conversion options; default options are used when null
	 * @throws PDFException
	 *             Thrown if a problem occurs parsing the input stream
	 */
	public PowerPointConverter(InputStream pptIn, PowerPointConvertOptions opts) throws PDFException {
		try {
			if (opts==null){
				opts = new PowerPointConvertOptions();
			}
			// Null options were replaced above, so the reader and the handler always get a
			// non-null options object.
			com.solvalio.j.model.Document doc = DocumentFactory.create(PresentationReader.read(pptIn, new ConvertOptionsHandler(opts), opts));
			presentation = new PdfWriter(doc);
		} catch (Exception ex) {
			// Every parse failure, checked or unchecked, reaches the caller as a PDFException
			// carrying the original cause.
			throw new PDFException("failed to parse file stream.", ex);
		}
	}

	/**
	 * Saves the PDF converted from the Powerpoint document as the specified file
	 * 
	 * @param saveToFile
	 *            The file to save the converted PDF to
	 * @throws IOException
	 *             Thrown if an IO problem occurs while saving the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the Powerpoint document
	 */
	public void save(String saveToFile) throws IOException, PDFException {
		holder.getDocument().saveDocument(saveToFile);
	}

	/**
	 * Saves the PDF converted from the Powerpoint document to the specified
	 * output stream
	 * 
	 * @param out
	 *            The output stream to save the converted PDF to
	 * @throws IOException
	 *             Thrown if an IO problem occurs while saving the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the Powerpoint document
	 */
	public void save(OutputStream out) throws IOException, PDFException {
		holder.getDocument().saveDocument(out);
	}

	/**
	 * Saves the PDF converted from the Powerpoint document as the specified file
	 * 
	 * @param saveToFile
	 *            The file to save the converted PDF to
	 * @param settings
	 *            The security settings to apply to the resulting PDF
	 * @throws IOException
	 *             Thrown if an IO problem occurs while saving the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the Powerpoint document
	 */
	public void save(String saveToFile, PDFSecuritySettings settings) throws PDFException, IOException {
		// Settings must be non-null. The permissions are set on the shared cached document, so
		// they also apply to any later save or getDocument call.
		PDFDocument doc = holder.getDocument();
		doc.setPasswordPermissions(settings.getPermissionsPassword(), settings.getOpenPassword(), settings.getPermissions(), null,
				settings.getEncryptType());
		doc.saveDocument(saveToFile);
	}

	/**
	 * Saves the PDF converted from the Powerpoint document to the specified
	 * output stream
	 * 
	 * @param out
	 *            The output stream to save the converted PDF to
	 * @param settings
	 *            The security settings to apply to the resulting PDF
	 * @throws IOException
	 *             Thrown if an IO problem occurs while saving the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the Powerpoint document
	 */
	public void save(OutputStream out, PDFSecuritySettings settings) throws PDFException, IOException {
		// Same rule as the file overload: the settings change the cached document used by every
		// later call.
		PDFDocument doc = holder.getDocument();
		doc.setPasswordPermissions(settings.getPermissionsPassword(), settings.getOpenPassword(), settings.getPermissions(), null,
				settings.getEncryptType());
		doc.saveDocument(out);
	}

	/**
	 * Gets the com.solvalio.pdfProcess.PDFDocument instance for the converted PDF.
	 * 
	 * @return The PDFDocument instance for the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the power point document
	 */
	public PDFDocument getDocument() throws PDFException {
		return holder.getDocument();
	}

	/**
	 * Gets the page count of the converted document
	 * 
	 * @return Number of pages in the converted PDF
	 * @throws PDFException
	 *             Thrown if a problem occurs converting the Powerpoint document
	 */
	public int getPageCount() throws PDFException {
		return holder.getDocument().getPageCount();
	}

	/**
	 * Activate the extension by specifying the activation key.
	 * 
	 * @param nonTransferableKey
	 *            The activation key
	 * @return true if the activation was successful, otherwise false.
	 */
	public static boolean activate(String nonTransferableKey) {
		// Only a key that passes verification changes the mode. The new value is also passed to
		// WordConverter, so activation affects both converters.
		boolean bl = ErrorLogger.checkKey(nonTransferableKey, (byte) 48);
		if (bl) {
			conversionMode = ErrorLogger.validState;
			WordConverter.setLicenseState(conversionMode);
		}
		return bl;
	}

	/**
	 * Sets the mode value that is applied to converted documents.
	 * 
	 * @param mode the mode value
	 */
	public static void setConversionMode(int mode) {
		conversionMode = mode;
	}
	
	/**
	 * Returns true if the mode differs from the value set by a successful activation.
	 * 
	 * @return true if the mode is not the activated value.
	 */
	public static boolean isConversionModeSet() {
		// Still true after a failed activation or before any activation, because the initial value
		// is -1.
		if (conversionMode != ErrorLogger.validState)
			return true;
		
		return false;
	}

	private class DocumentHolder {
		private PDFDocument document;

		/**
		 * Built once. The mode is applied and the producer set before rendering, and metadata is
		 * copied only when the presentation supplies it.
		 */
		public PDFDocument getDocument() throws PDFException {
			if (document == null) {
				document = new PDFDocument();
				LicenseHelper.applyLicenseState(document, conversionMode);
				
				document.getDocumentInfo().setProducer("Acme PDF SDK " + ExcelDocument.getVersion());
				
				DocumentInfo metaData = presentation.getMetadata();
				if (metaData != null){
					DocumentInfo id = document.getDocumentInfo();
					id.setAuthor(metaData.getAuthor());
					id.setTitle(metaData.getTitle());
					id.setSubject(metaData.getSubject());
					id.setKeywords(metaData.getKeywords());
					
				}
				
				try{
					presentation.renderNamed(document);
				}catch (Exception e){
					// a half-made document is not kept: the next call renders again
					document = null;
					// A PDFException from rendering is rethrown as is; any other exception is
					// wrapped so callers only need to handle PDFException.
					if(e instanceof PDFException){
						throw(PDFException)e;
					}
					throw new PDFException("Failed to convert Power Point document", e);
				}
				// a PDF with no pages is not a PDF readers open; the next call tries again
				if (document.getPageCount() == 0) {
					document = null;
					throw new PDFException("Could not extract any content from the Power Point document to convert to PDF");
				}
			}
			return document;
		}
	}
}
