package com.solvalio.office;

import com.solvalio.convert.ExcelConverter;
import com.solvalio.convert.WordConverter;
import com.solvalio.license.LicenseLoader;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.LicenseException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.info.ProductInfo;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Thin wrapper over ExcelConverter. Checked conversion failures become OfficeException, and page,
 * image and print calls go through the converted document returned by delegate.getDocument().
 */
public class ExcelDocument implements Printable {

	private static final String PRODUCT_NAME = "jOfficeConvert"; //$NON-NLS-1$
	private final static String FULL_VERSION = PRODUCT_NAME + ' ' + ProductInfo.VERSION;
	private final static String DEMO_VERSION = FULL_VERSION + " - Demo Version"; //$NON-NLS-1$
	
	private ExcelConverter delegate = null;

	/**
	 * Applies the product key.
	 * 
	 * @return true if key applied, false otherwise.
	 */
	public static boolean setKey(String productKey) {
		return ExcelConverter.register(productKey);
	}
	
	/**
	 * One log level sets the license state on both the Excel and the Word converter.
	 */
	static void setLogLevel(int logLevel) {
		ExcelConverter.setLicenseState(logLevel);
		WordConverter.setLicenseState(logLevel);
	}
	
	/**
	 * Loads a license from the specified input stream.
	 * @param licenseStream the input stream from which to load the license.
	 * @throws LicenseException if the provided license is not valid.
	 */
	public static void loadLicense(InputStream licenseStream) throws LicenseException {
		LicenseLoader.load(licenseStream);
	}

	/**
	 * Loads a license from the specified license file path.
	 * @param licenseFilePath the path to a license file.
	 * @throws LicenseException if the provided license is not valid.
	 * @throws IOException if the license file could not be read.
	 */
	public static void loadLicense(String licenseFilePath) throws LicenseException, IOException {
		LicenseLoader.load(licenseFilePath);
	}
	
	/**
	 * Constructs an Excel Document object from the specified path on disk.
	 * 
	 * @param path The path to the input Excel file
	 * @param options options for Excel to PDF conversion.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public ExcelDocument(String path, ExcelConvertOptions options) throws IOException, OfficeException {
		// The file stream opened here is passed on to the converter, and this class never closes
		// it.
		this(new BufferedInputStream(new FileInputStream(path)), options);
	}

	/**
	 * Constructs an Excel Document object from the specified path on disk using
	 * default options.
	 * 
	 * @param path The path to the input Excel file
	 * @throws IOException
	 * @throws OfficeException
	 */
	public ExcelDocument(String path) throws IOException, OfficeException {
		this(path, null);
	}

	/**
	 * Constructs an ExcelDocument object from the specified stream.
	 * 
	 * @param stream
	 *            The excel input stream.
	 * @param options options for Excel to PDF conversion.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public ExcelDocument(InputStream stream, ExcelConvertOptions options) throws IOException, OfficeException {
		// A null options argument becomes a fresh default ExcelConvertOptions, so the converter
		// always gets non-null options.
		try {
			if (options == null) {
				options = new ExcelConvertOptions();
			}
			
			delegate = new ExcelConverter(stream, options);
		} catch (PDFException e) {
			// The PDFException is kept as the cause here, while the print and image methods below
			// keep only its message.
			throw new OfficeException(e.getMessage(), e);
		}
	}
	
	/**
	 * Constructs an Excel Document object from the specified stream.
	 * 
	 * @param stream
	 *            The Excel input stream.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public ExcelDocument(InputStream stream) throws IOException, OfficeException {
		this(stream, null);
	}
	
	public ExcelDocument(byte[] byteArray, ExcelConvertOptions options) throws IOException, OfficeException {
		this(new ByteArrayInputStream(byteArray), options);
	}
	
	public ExcelDocument(byte[] byteArray) throws IOException, OfficeException {
		this(byteArray, null);
	}
	
	public ExcelDocument(URL url, ExcelConvertOptions options) throws IOException, OfficeException {
		// url.openStream() can throw IOException before any conversion starts.
		this(new BufferedInputStream(url.openStream()), options);
	}
	
	public ExcelDocument(URL url) throws IOException, OfficeException {
		this(url, null);
	}

	/**
	 * Gets the full product name and version
	 * 
	 * @return the product version.
	 */
	public static String getVersion() {
		// The result depends on global license state, not on any document, which is why this
		// method is static.
		if (ExcelConverter.isUnlicensed())
			return DEMO_VERSION;

		return FULL_VERSION;
	}
	
	/**
	 * Saves the Excel file to a PDF file using default PDF parameters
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
	 * Saves the Excel file to PDF stream using default PDF parameters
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
	 * Saves the Excel file to a PDF file with the referenced security settings.
	 * @param filename the full path of the PDF file to be created.
	 * @param securitySettings any security settings to be used for the pdf.
	 * @throws PDFException
	 * @throws IOException
	 */
	public void saveAsPDF(String filename, PDFSecuritySettings securitySettings) throws PDFException, IOException {
		delegate.saveEncrypted(filename, securitySettings);
	}

	/**
	 * Saves the Excel file to a PDF output stream with the referenced security settings.
	 * @param os the output stream to write the PDF.
	 * @param securitySettings the PDF Security settings.
	 * @throws PDFException
	 * @throws IOException
	 */
	public void saveAsPDF(OutputStream os, PDFSecuritySettings securitySettings) throws PDFException, IOException {
		delegate.saveEncrypted(os, securitySettings);
	}
	
	/**
	 * Gets the number of pages in the pdf created by this converter
	 * 
	 * @return the number of pages
	 * @throws PDFException 
	 */
	public int getPageCount() throws PDFException {
		return delegate.getPageCount();
	}
	
	/**
	 * Prints the PDF to the default printer with the given print options.
	 * 
	 * @param printOptions
	 * @throws PrinterException 
	 * @throws OfficeException 
	 */
	public void print(PrintOptions printOptions) throws PrinterException, OfficeException {
		try {
			PrintSettings printSettings = null;
			// Null print options pass a null PrintSettings through, so the document's own print
			// defaults apply.
			if (printOptions != null) {
				printSettings = new PrintSettings(printOptions.isAutoRotate(), printOptions.isShrinkToMargins(),
						printOptions.isExpandToMargins(), printOptions.isCenterInPage());
			}
			
			delegate.getDocument().print(printSettings);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Prints the PDF to the named printer with the given print options.
	 * 
	 * @param printerName
	 * @param printOptions
	 * @throws PrinterException 
	 * @throws OfficeException 
	 */
	public void print(String printerName, PrintOptions printOptions) throws PrinterException, OfficeException {
		try {
			PrintSettings printSettings = null;
			if (printOptions != null) {
				printSettings = new PrintSettings(printOptions.isAutoRotate(), printOptions.isShrinkToMargins(),
						printOptions.isExpandToMargins(), printOptions.isCenterInPage());
			}
			
			delegate.getDocument().print(printerName, printSettings);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Prints the PDF to the named printer with the given print options and
	 * print request attributes.
	 * 
	 * @param printerName
	 * @param printOptions
	 * @param attrs
	 * @throws PrinterException 
	 * @throws OfficeException 
	 */
	public void print(String printerName, PrintOptions printOptions, PrintRequestAttributeSet attrs)
			throws PrinterException, OfficeException {
		try {
			PrintSettings printSettings = null;
			if (printOptions != null) {
				printSettings = new PrintSettings(printOptions.isAutoRotate(), printOptions.isShrinkToMargins(),
						printOptions.isExpandToMargins(), printOptions.isCenterInPage());
			}

			delegate.getDocument().print(printerName, printSettings, attrs);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Prints the PDF to the default printer with the given print options.
	 * 
	 * @param printOptions
	 * @throws PrinterException 
	 * @throws OfficeException 
	 */
	public void printToDefaultPrinter(PrintOptions printOptions) throws PrinterException, OfficeException {
		try {
			PrintSettings printSettings = null;
			if (printOptions != null) {
				printSettings = new PrintSettings(printOptions.isAutoRotate(), printOptions.isShrinkToMargins(),
						printOptions.isExpandToMargins(), printOptions.isCenterInPage());
			}
			
			// A null printer name selects the default printer.
			delegate.getDocument().print(null, printSettings);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}
	
	/**
	 * Saves specific page from a PDF as high quality PNG image at
	 * specified resolution
	 * 
	 * @param pageIndex
	 *            Zero index page number
	 * @param os
	 *            OutputStream
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsPNG(int pageIndex, OutputStream os, int resolution) throws IOException, OfficeException {
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsPNG(os, resolution);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Saves specific page from a PDF as high quality PNG file at
	 * specified resolution
	 * 
	 * @param pageIndex
	 *            Zero index page number
	 * @param filename
	 *            Full path with extension
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsPNG(int pageIndex, String filename, int resolution) throws IOException, OfficeException {
		// The stream is opened before the try and closed only after it, so a PDFException or
		// IOException from the save skips the close.
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsPNG(fos, resolution);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
		fos.close();
	}

	/**
	 * Saves specific page from a PDF as high quality GIF image at
	 * specified resolution
	 * 
	 * @param pageIndex
	 *            Zero index page number
	 * @param os
	 *            OutputStream
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsGIF(int pageIndex, OutputStream os, int resolution) throws IOException, OfficeException {
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsGIF(os, resolution);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Saves specific page from a PDF as high quality GIF file at
	 * specified resolution
	 * 
	 * @param pageIndex
	 *            Zero index page number
	 * @param filename
	 *            Full path with extension
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsGIF(int pageIndex, String filename, int resolution) throws IOException, OfficeException {
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsGIF(fos, resolution);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
		fos.close();
	}
	
	/**
	 * Saves specific page from a PDF as high quality JPEG file at
	 * specified resolution and compression quality
	 * 
	 * @param os
	 *            OutputStream
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @param compressionQuality
	 *            compression quality ranging from 0.0 (max compression) to 1.0
	 *            (no compression)
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsJPEG(int pageIndex, OutputStream os, int resolution, float compressionQuality) throws IOException, OfficeException {
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsJPEG(os, resolution, compressionQuality);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}

	/**
	 * Saves specific page from a PDF as high quality JPEG file at
	 * specified resolution and compression quality
	 * 
	 * @param filename
	 *            Full path with extension
	 * @param resolution
	 *            Resolution (DPI) in dots per inch
	 * @param compressionQuality
	 *            compression quality ranging from 0.0 (max compression) to 1.0
	 *            (no compression)
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsJPEG(int pageIndex, String filename, int resolution, float compressionQuality) throws IOException, OfficeException {
		// Same open and close order as the PNG and GIF file savers: close is reached only on
		// success.
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsJPEG(fos, resolution, compressionQuality);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
		fos.close();
	}	
	
	/**
	 * Saves specific page from a PDF as high quality TIFF file.
	 * 
	 * @param pageIndex
	 *           page number, zero based
	 * @param filename
	 *            Full path with extension
	 * @param tiffOptions
	 *            Options to specifying how the PDF is converted to TIFF.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsTIFF(int pageIndex, String filename, TIFFOptions tiffOptions) throws IOException, OfficeException {
		// Here the stream is closed in finally, so it is released on both success and failure.
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filename);
			delegate.getDocument().getPage(pageIndex).savePageAsTIFF(fos, tiffOptions);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	/**
	 * Saves specific page from a PDF as high quality TIFF file.
	 * 
	 * @param pageIndex
	 *           page number, zero based
	 * @param os
	 *            OutputStream
	 * @param tiffOptions
	 *            Options to specifying how the PDF is converted to TIFF.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void savePageAsTIFF(int pageIndex,  OutputStream os, TIFFOptions tiffOptions) throws IOException, OfficeException {
		try {
			delegate.getDocument().getPage(pageIndex).savePageAsTIFF(os, tiffOptions);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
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
	public void saveDocumentAsTIFF(String filename,TIFFOptions tiffOptions) throws IOException, OfficeException {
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
	
	/**
	 * Saves entire PDF as TIFF file.
	 * 
	 * @param os
	 *            OutputStream.
	 * @param tiffOptions
	 *            Options to specifying how the PDF is converted to TIFF.
	 * @throws IOException
	 * @throws OfficeException
	 */
	public void saveDocumentAsTIFF(OutputStream os, TIFFOptions tiffOptions) throws IOException, OfficeException {
		try {
			delegate.getDocument().saveDocumentAsTIFF(os, tiffOptions);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}
	
	/**
	 * Called by the java print engine to print the PDF
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Called by the Java print engine. A conversion failure is logged and reported as
		// NO_SUCH_PAGE, so the print job ends quietly instead of throwing.
		try {
			return delegate.getDocument().print(graphics, pageFormat, pageIndex);
		} catch (PDFException e) {
			ErrorLogger.log(new RuntimeException(e));
			return Printable.NO_SUCH_PAGE;
		}
	}
	
	/**
	 * Allows user font directories to be configured. jOfficeConvert will make
	 * the user font directories available to the underlying font resolution engine.
	 * @param userFontDirs The user font directories to make the fonts available to the
	 * font resolution engine.
	 */
	public static void setUserFontDirectories(List<String> userFontDirs) {
		// This is a process-wide setting shared by all documents, not one tied to this instance.
		FontSettings.setUserFontDirectories(userFontDirs);
	}
	
	/**
	 * Gets list of all the worksheets in the document.
	 * @return List of worksheet names.
	 */
	public List<String> getWorkSheetNames() {
		return delegate.getSheetNames();
	}

	/**
	 * Instructs converter to only convert specified worksheets found in this document.
	 * By default, all the sheets are converted.
	 * @param sheetNames the sheetNames to set
	 */
	public void setWorksheetsToConvert(List<String> sheetNames) {
		// The list is passed straight to the converter; with no call here, every sheet is
		// converted.
		delegate.setSheetNames(sheetNames);
	}	
}
