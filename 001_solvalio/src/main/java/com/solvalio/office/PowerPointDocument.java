package com.solvalio.office;

import com.solvalio.convert.PowerPointConverter;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.info.ProductInfo;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Narrower wrapper than ExcelDocument, with PDF saves, whole-document TIFF output and license
 * helpers only.
 */
public class PowerPointDocument {
	private static final String PRODUCT_NAME = "jOfficeConvert"; //$NON-NLS-1$
	private final static String FULL_VERSION = PRODUCT_NAME + ' ' + ProductInfo.VERSION;
	private final static String DEMO_VERSION = FULL_VERSION + " - Demo Version"; //$NON-NLS-1$

	private PowerPointConverter delegate;

	public PowerPointDocument(String filename, PowerPointConvertOptions options) throws FileNotFoundException, OfficeException {
		// The file stream is handed to the converter and not closed here.
		this(new BufferedInputStream (new FileInputStream(filename)), options);
	}

	public PowerPointDocument(InputStream inputStream, PowerPointConvertOptions options) throws OfficeException {
		try {
			// A null options argument becomes a default PowerPointConvertOptions.
			if (options == null) {
				options = new PowerPointConvertOptions();
			}

			delegate = new PowerPointConverter(inputStream, options);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage(), e);
		}
	}

	/**
	 * Applies the product key.
	 * 
	 * @return true if key applied, false otherwise.
	 */
	public static boolean setKey(String key) {
		// The key is registered with the PowerPoint converter; ExcelDocument.setKey registers with
		// ExcelConverter instead.
		return PowerPointConverter.activate(key);
	}

	/**
	 * Saves the PDF file to an output stream using default PDF parameters
	 * 
	 * @param os
	 *            output stream
	 * @throws IOException
	 * @throws PDFException 
	 */
	public void saveAsPDF(OutputStream os) throws IOException, PDFException {
		delegate.save(os);
	}

	/**
	 * Gets the full product name and version
	 * 
	 * @return the product version.
	 */
	public static String getVersion() {
		if (PowerPointConverter.isConversionModeSet())
			return (DEMO_VERSION);

		return (FULL_VERSION);
	}

	/**
	 * Saves the PDF file to a PDF file
	 * 
	 * @param filename
	 *            Full path with extension
	 * @throws IOException
	 * @throws PDFException 
	 */
	public void saveAsPDF(String filename) throws IOException, PDFException {
		delegate.save(filename);
	}
	
	/**
	 * Saves entire PDF as high quality TIFF file.
	 * 
	 * @param filename
	 *           Name of the file to which to save the document.
	 * @param tiffOptions
	 *            Options to specifying how the PDF is converted to TIFF.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void saveDocumentAsTIFF(String filename, TIFFOptions tiffOptions) throws IOException, OfficeException {
		// The stream is closed in finally whether the save works or fails.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			delegate.getDocument().saveDocumentAsTIFF(fos, tiffOptions);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		fos.close();
	}
}
