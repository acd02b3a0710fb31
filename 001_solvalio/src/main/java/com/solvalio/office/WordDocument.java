package com.solvalio.office;

import com.solvalio.convert.ExcelConverter;
import com.solvalio.convert.WordConverter;
import com.solvalio.license.KeyInfo;
import com.solvalio.license.LicenseLoader;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * 
 * jOfficeConvert converts Microsoft Word documents to PDF.
 * 
 * The following shows an example of converting a Microsoft Word document to PDF using jOfficeConvert
 * 
 * <pre>
 * 		<code>
 * 			public class Program {
 * 				public static void main(String[] args) {
 * 					try {
 * 						// Create a new instance of the WordDocument class, this will simultaneously
 * 						// load the file, as well as allow us to convert the file.
 * 						WordDocument doc = new WordDocument("MyDocument.docx");
 * 						// Convert the Microsoft Word document to PDF and save it to disk.
 * 						doc.saveAsPDF("Converted.pdf");
 * 					} catch (Exception e) {
 * 						e.printStackTrace();
 * 					}
 * 				}
 * 			}
 * 		</code>
 * </pre>
 * 
 */
public class WordDocument implements Printable {
	/**
	 * Product name shared by the version strings and the key-request tool below.
	 */
	private static final String PRODUCT_NAME =  "jOfficeConvert" ; //$NON-NLS-1$
	private static final String FULL_VERSION = PRODUCT_NAME + ' ' + ProductInfo.VERSION;
	private static final String DEMO_VERSION = FULL_VERSION + " - Demo Version"; //$NON-NLS-1$
	/**
	 * Set only by load(), which every constructor calls, so it is never null after construction.
	 */
	private WordConverter converter = null;
	/**
	 * Stays null until load() replaces it with default options; the options are kept for the
	 * converter's lifetime.
	 */
	private WordConvertOptions convertOptions = null;
	
	/**
	 * Provide the license key to jOfficeConvert.
	 *
	 * @param lickey the license key
	 * @return TRUE if the key was successfully set
	 */
	public static boolean setKey(String lickey) {
		// Registration goes only through WordConverter; ExcelConverter picks up a license mode
		// only through applyLicenseMode.
		return WordConverter.register(lickey);
	}
	
	/**
	 * Package-private; pushes one license mode to both the Word and Excel converters so they stay
	 * in step.
	 */
	static void applyLicenseMode(int mode) {
		WordConverter.setLicenseState(mode);
		ExcelConverter.setLicenseState(mode);
	}
	
	/**
	 * This method loads the jOfficeConvert license from the passed input
	 * stream.
	 * 
	 * @param stream
	 * @throws LicenseException
	 */
	public static void loadLicense(InputStream stream) throws LicenseException {
		LicenseLoader.load(stream);
	}

	
	/**
	 * This method loads the jOfficeConvert license from the passed file.
	 * 
	 * @param pathToFile
	 * @throws LicenseException
	 * @throws IOException
	 */
	public static void loadLicense(String pathToFile) throws LicenseException, IOException {
		LicenseLoader.load(pathToFile);
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param path - Local file system 
	 * @param convertOptions - Customize options in how the Microsoft Word document should be converted
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(String path, WordConvertOptions convertOptions) throws IOException, OfficeException {
		// Options must be stored before load(), which reads the field and replaces null with
		// defaults.
		this.convertOptions = convertOptions;
		// The file stream is opened here and closed here even if loading fails, so the converter
		// must not keep it open.
		InputStream input = openFile(path);
		
		try {
			load(input);
		} finally {
			input.close();
		}
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param path - Local file system 
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(String path) throws IOException, OfficeException {
		// Leaves convertOptions null, so load() uses default options.
		InputStream input = openFile(path);
		
		try {
			load(input);
		} finally {
			input.close();
		}
	}
	
	/**
	 * 
	 * Append the loaded Microsoft Word document with another Microsoft Word document. Once the forst Microsoft Word document has
	 * been appended with another  Microsoft Word document, it may be converted to PDF by calling any of the saveAs methods,
	 * such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param path - Local file system
	 * @return WordDocument - With second Microsoft Word document appended 
	 * @throws OfficeException
	 * @throws IOException
	 */
	public WordDocument append(String path) throws OfficeException, IOException {
		// This method owns the stream it opens and closes it after appending, on success or
		// failure.
		InputStream input = openFile(path);
		
		try {
			return append(input);
		} finally {
			input.close();
		}
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param stream - Microsoft Word document
	 * @param convertOptions - Customize options in how the Microsoft Word document should be converted
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(InputStream stream, WordConvertOptions convertOptions) throws IOException, OfficeException {
		// The caller's stream is not closed here; the caller owns it.
		this.convertOptions = convertOptions;
		load(stream);
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param stream - Microsoft Word document
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(InputStream stream) throws IOException, OfficeException {
		// The caller keeps ownership of the stream and must close it.
		load(stream);
	}
	
	/**
	 * 
	 * Append the loaded Microsoft Word document with another Microsoft Word document. Once the forst Microsoft Word document has
	 * been appended with another  Microsoft Word document, it may be converted to PDF by calling any of the saveAs methods,
	 * such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param stream - Microsoft Word document
	 * @return WordDocument - With second Microsoft Word document appended 
	 * @throws OfficeException
	 * @throws IOException
	 */
	public WordDocument append(InputStream stream) throws OfficeException, IOException {
		try {
			// Loads into the existing converter, so the new content goes after what is already
			// loaded. It returns this so calls can be chained.
			converter.load(stream);
			return this;
		} catch (PDFException e) {
			// Only the message is kept; the PDFException cause is dropped, unlike in load().
			throw new OfficeException(e.getMessage());
		}
	}
		
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param bytes - Microsoft Word document
	 * @param convertOptions - Customize options in how the Microsoft Word document should be converted
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(byte[] bytes, WordConvertOptions convertOptions) throws IOException, OfficeException {
		this.convertOptions = convertOptions;
		// A null array fails here with NullPointerException from ByteArrayInputStream, before any
		// loading.
		load(wrapBytes(bytes));
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param bytes - Microsoft Word document
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(byte[] bytes) throws IOException, OfficeException {
		load(wrapBytes(bytes));
	}
	
	/**
	 * 
	 * Append the loaded Microsoft Word document with another Microsoft Word document. Once the forst Microsoft Word document has
	 * been appended with another  Microsoft Word document, it may be converted to PDF by calling any of the saveAs methods,
	 * such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param bytes - Microsoft Word document
	 * @return WordDocument - With second Microsoft Word document appended 
	 * @throws OfficeException
	 * @throws IOException
	 */
	public WordDocument append(byte[] bytes) throws OfficeException, IOException {
		// A byte stream holds no system resource, so unlike the path and URL overloads there is no
		// close.
		return append(wrapBytes(bytes));
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param url - Remote URL of the Microsoft Word document
	 * @param convertOptions - Customize options in how the Microsoft Word document should be converted
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(URL url, WordConvertOptions convertOptions) throws IOException, OfficeException {
		this.convertOptions = convertOptions;
		// The URL connection is opened before loading and closed in finally, even when loading
		// fails.
		InputStream stream = openUrl(url);
		
		try {
			load(stream);
		} finally {
			stream.close();
		}
	}
	
	/**
	 * 
	 * Create a new WordDocument, which will load the Microsoft Word document into the converter
	 * and allow for conversion to PDF. Once the Microsoft Word document has been loaded it may
	 * be converted to PDF by calling any of the saveAs methods, such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param url - Remote URL of the Microsoft Word document
	 * @throws IOException
	 * @throws OfficeException
	 */
	public WordDocument(URL url) throws IOException, OfficeException {
		InputStream stream = openUrl(url);
		
		try {
			load(stream);
		} finally {
			stream.close();
		}
	}
	
	/**
	 * 
	 * Append the loaded Microsoft Word document with another Microsoft Word document. Once the forst Microsoft Word document has
	 * been appended with another  Microsoft Word document, it may be converted to PDF by calling any of the saveAs methods,
	 * such as
	 * 
	 * <pre>
	 * 		<code>
	 * 			wordDoc.saveAsPDF("FileName.pdf");
	 * 		</code>
	 * </pre>
	 * 
	 * @param url - Remote URL of the Microsoft Word document
	 * @return WordDocument - With second Microsoft Word document appended 
	 * @throws OfficeException
	 * @throws IOException
	 */
	public WordDocument append(URL url) throws OfficeException, IOException {
		// Same ownership rule as append(String): this method opens the stream and closes it.
		InputStream stream = openUrl(url);
		
		try {
			return append(stream);
		} finally {
			stream.close();
		}
	}
	
	/**
	 * Returns jOfficeConvert's version. 
	 * 
	 * @return version
	 */
	public static String getVersion() {
		// The demo suffix reflects the global license state, not anything about this instance.
		if (WordConverter.isUnlicensed()) {
			return DEMO_VERSION;
		}
		
		return FULL_VERSION;
	}

	/**
	 * 
	 * After a Microsoft Word document has been loaded, it may be converted to a PDF and saved to the
	 * local file system, for example the code below will load a Word document from the local file system
	 * and save it back to the file system as a PDF.
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						wordDoc.saveAsPDF("Output.pdf");
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 *
	 * @param path - Local file system
	 * @throws IOException
	 * @throws PDFException
	 */
	public void saveAsPDF(String path) throws IOException, PDFException {
		// Writes the whole converted document, including anything added with append, to the named
		// file.
		converter.save(path);
	}
	
	/**
	 * 
	 * After a Microsoft Word document has been loaded, it may be converted to a PDF and saved to an
	 * output stream.
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 * 						OutputStream outStream = new OutputStream();
	 * 						wordDoc.saveAsPDF(outStream);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 *
	 * @throws IOException
	 * @throws PDFException
	 */
	public void saveAsPDF(OutputStream stream) throws IOException, PDFException {
		converter.save(stream);
	}
	
	/**
	 * 
	 * After a Microsoft Word document has been loaded, it may be converted to a PDF and saved to the
	 * local file system. However in this case, the user must provide additional encryption settings
	 * to ensure the PDF is protected from modifications such as printing or editing. The below example
	 * shows how to load a Word document, optionally add security settings to it and then convert and
	 * save the file to disk.
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 * 						// Setup the permissions that we want to add to this PDF
	 * 						PDFSecuritySettings pdfSettings = new PDFSecuritySettings();
	 * 						pdfSettings.setPrintPermission(false);
	 * 						pdfSettings.setChangePermission(true);
	 * 						
	 * 						wordDoc.saveAsPDF("Converted.pdf", pdfSettings);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param path - Local file system
	 * @param securitySettings - PDF security settings
	 * @throws IOException
	 * @throws PDFException
	 */
	public void saveAsPDF(String path, PDFSecuritySettings securitySettings) throws PDFException, IOException {
		// Same as saveAsPDF(String) but written with the given security settings.
		converter.saveEncrypted(path, securitySettings);
	}
	
	/**
	 * 
	 * After a Microsoft Word document has been loaded, it may be converted to a PDF and saved to an
	 * output stream. However in this case, the user must provide additional encryption settings
	 * to ensure the PDF is protected from modifications such as printing or editing. The below example
	 * shows how to load a Word document, optionally add security settings to it and then convert and
	 * save the file to an Output Stream.
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 
	 * 						// Normally in our speration of concerns the OutputStream would come from somewhere
	 * 						// else, such as an HTTP stream, network stream, etc.
	 * 						OutputStream outStream = new OutputStream();
	 * 						
	 * 						// Setup the permissions that we want to add to this PDF
	 * 						PDFSecuritySettings pdfSettings = new PDFSecuritySettings();
	 * 						pdfSettings.setPrintPermission(false);
	 * 						pdfSettings.setChangePermission(true);
	 * 						
	 * 						wordDoc.saveAsPDF(outStream, pdfSettings);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 *
	 * @throws IOException
	 * @throws PDFException
	 */
	public void saveAsPDF(OutputStream stream, PDFSecuritySettings securitySettings) throws PDFException, IOException {
		converter.saveEncrypted(stream, securitySettings);
	}
	
	/**
	 * 
	 * Retrieves the number of pages in this Microsoft Word document
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						int numberOfPages = wordDoc.getPageCount();
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * 
	 * @return the number of pages
	 */
	public int getPageCount() {
		// Counts pages of the converted PDF, so appended documents are included.
		return converter.getPageCount();
	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outStream 
	 * in PNG format. The dpi parameter specifies the page resolution in dots per inch.<br><br>  
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						OutputStream outStream = new OutputStream();
	 *						// Save the first 0th page as a PNG image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						wordDoc.savePageAsPNG(pageNumber, outStream, dpi);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * 
	 * @param page_number page number to render
	 * @param outStream target stream
	 * @param dpi dots per inch
	 * @throws IOException if unable to write to target stream
	 * @throws OfficeException 
	 */
	public void savePageAsPNG(int page_number, OutputStream outStream, int dpi) throws IOException, OfficeException {
		try{
			// Page numbers start at 0, as in the examples; range checking is left to getPage.
			converter.getDocument().getPage(page_number).savePageAsPNG(outStream, dpi);
		} catch (PDFException pdfe){
			// Converts the PDF-level error to the Office API's exception, keeping only its
			// message.
			throw new OfficeException(pdfe.getMessage());
		}		
	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outFile file 
	 * in PNG format. The dpi parameter specifies the page resolution in dots per inch. <br><br> 
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						String outFile = "FirstPage.png";
	 *						// Save the first 0th page as a PNG image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						wordDoc.savePageAsPNG(pageNumber, outFile, dpi);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param page_number page number to render
	 * @param outFile target PNG file
	 * @param dpi dots per inch
	 * @throws IOException if unable to write to target file
	 */
	public void savePageAsPNG(int page_number, String outFile, int dpi) throws IOException, OfficeException {
		// The file is opened before rendering. On a PDFException it is left unclosed, since close
		// is not in finally.
		FileOutputStream out = new FileOutputStream( outFile );
		try {
			converter.getDocument().getPage(page_number).savePageAsPNG(out, dpi);
		} catch (PDFException pdfe){
			throw new OfficeException(pdfe.getMessage());
		}
		out.close();
	}

	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outStream
	 * in GIF format. The dpi parameter specifies the page resolution in dots per inch. <br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						OutputStream outStream = new OutputStream();
	 *						// Save the first 0th page as an GIF image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						wordDoc.savePageAsGIF(pageNumber, outStream, dpi);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param page_number page number to render
	 * @param outStream target stream
	 * @param dpi dots per inch
	 * @throws IOException if unable to write to target stream
	 * @throws OfficeException
	 */
	public void savePageAsGIF(int page_number, OutputStream outStream, int dpi) throws IOException, OfficeException {
		try{
			// Same wrapping as the PNG variant; the caller's stream is not closed.
			converter.getDocument().getPage(page_number).savePageAsGIF(outStream, dpi);
		} catch (PDFException pdfe){
			throw new OfficeException(pdfe.getMessage());
		}		

	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outFile file
	 * in GIF format. The dpi parameter specifies the page resolution in dots per inch. <br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						String outFile = "FirstPage.gif";
	 *						// Save the first 0th page as an GIF image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						wordDoc.savePageAsGIF(pageNumber, outFile, dpi);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
		 *
	 * @param page_number page number to render
	 * @param outFile target GIF file
	 * @param dpi dots per inch
	 * @throws IOException if unable to write to target file
	 */
	public void savePageAsGIF(int page_number, String outFile, int dpi) throws IOException, OfficeException {
		// Same ordering as the PNG file variant: close runs only when rendering succeeds.
		FileOutputStream out = new FileOutputStream( outFile );
		try {
			converter.getDocument().getPage(page_number).savePageAsGIF(out, dpi);
		} catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		}
		out.close();
	}

	/**
	 * 	
	 * Retrives page_number-th page of this document and renders it to outStream
	 * in JPEG format. The dpi parameter specifies the page resolution in dots per inch.<br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						OutputStream outStream = new OutputStream();
	 *						// Save the first 0th page as an AS JPEG image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						float quality = 0.5f;
	 *						wordDoc.savePageAsJPEG(pageNumber, outStream, dpi, quality);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param page_number page number to render
	 * @param outStream target stream
	 * @param dpi dots per inch
	 * @param quality JPEG quality (between 0 and 1)
	 * @throws IOException if unable to write to target stream
	 * @throws OfficeException
	 */
	public void savePageAsJPEG(int page_number, OutputStream outStream, int dpi, float quality) throws IOException, OfficeException {
		try{
			// Quality is passed through unchecked; the documented range is 0 to 1.
			converter.getDocument().getPage(page_number).savePageAsJPEG(outStream, dpi, quality);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outFile file
	 * in JPEG format. The dpi parameter specifies the page resolution in dots per inch. <br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 * 						
	 *						String outFile = "FirstPage.jpg";
	 *						// Save the first 0th page as an AS JPEG image.
	 *						int pageNumber = 0
	 *						// Save the 0th page as an image using 100 DPI
	 *						int dpi = 100;
	 *						float quality = 0.5f;
	 *						wordDoc.savePageAsJPEG(pageNumber, outFile, dpi, quality);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 *
	 * @param page_number page number to render
	 * @param outFile target JPEG file
	 * @param dpi dots per inch
	 * @param quality JPEG quality (between 0 and 1)
	 * @throws IOException if unable to write to target file
	 */
	public void savePageAsJPEG(int page_number, String outFile, int dpi, float quality) throws IOException, OfficeException {
		// The stream is closed only on success, as in the other file image writers.
		FileOutputStream out = new FileOutputStream( outFile );
		try {
			converter.getDocument().getPage(page_number).savePageAsJPEG(out, dpi, quality);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
		out.close();
	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outFile file in
	 * TIFF format. <br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Save the first 0th page as a TIFF image.
	 *						int pageNumber = 0
	 *						String outFile = "FirstPage.tiff";
	 *						TIFFOptions tiffOpts = new TIFFOptions ();
	 *						tiffOpts.setColorModel(TIFFOptions.TiffColorModel.Gray1bit);
	 *						doc.savePageAsTIFF(pageNumber, outFile, tiffOpts);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param page_number page number to render
	 * @param outFile target TIFF file
	 * @param tiffOpts Options to be used for the TIFF generation
	 * @throws IOException if unable to write to target file
	 * @throws OfficeException 
	 */
	public void savePageAsTIFF(int page_number, String outFile, TIFFOptions tiffOpts) throws IOException, OfficeException {
		// Starts as null so finally can tell whether FileOutputStream construction failed before
		// closing.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// Unlike the PNG, GIF and JPEG file variants, finally closes the file on every path.
			converter.getDocument().getPage(page_number).savePageAsTIFF(out, tiffOpts);
		}	
		catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		} finally {
			if (out != null)
				out.close();
		}
	}
	
	/**
	 * 
	 * Retrives page_number-th page of this document and renders it to outStream in
	 * TIFF format.<br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Save the first 0th page as a TIFF image.
	 *						int pageNumber = 0
	 *						OutputStream outStream = new OutputStream();
	 *						TIFFOptions tiffOpts = new TIFFOptions ();
	 *						tiffOpts.setColorModel(TIFFOptions.TiffColorModel.Gray1bit);
	 *						doc.savePageAsTIFF(pageNumber, outStream, tiffOpts);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param page_number page number to render
	 * @param outStream Stream to store the TIFF file into
	 * @param tiffOpts Options to be used for the TIFF generation
	 * @throws IOException if unable to write to target file
	 * @throws OfficeException
	 */
	public void savePageAsTIFF(int page_number, OutputStream outStream, TIFFOptions tiffOpts) throws IOException, OfficeException {
		try {
			converter.getDocument().getPage(page_number).savePageAsTIFF(outStream, tiffOpts);
		}	catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		}
	}
	
	/**
	 * 
	 * Converts the entire document into TIFF by rendering each page of this document and 
	 * storing the result into the passed outFile. <br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Store all the pages as a TIFF image.
	 *						String outFile = "FirstPage.tiff";
	 *						TIFFOptions tiffOpts = new TIFFOptions ();
	 *						tiffOpts.setColorModel(TIFFOptions.TiffColorModel.Gray1bit);
	 *						wordDoc.saveDocumentAsTIFF(outFile, tiffOpts);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param outFile target TIFF file
	 * @param tiffOpts Options to be used for the TIFF generation
	 * @throws IOException if unable to write to target file
	 * @throws OfficeException 
	 */
	public void saveDocumentAsTIFF(String outFile, TIFFOptions tiffOpts) throws IOException, OfficeException {
		// Null start lets finally skip close when the file cannot be created.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			converter.getDocument().saveDocumentAsTIFF(out, tiffOpts);
		} catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		} finally {
			if (out != null) 
				out.close();
		}

		// Runs after finally has already closed the stream, so this is a second close on the
		// success path.
		out.close();
	}	
	
	/**
	 * 
	 * Converts the entire document into TIFF by rendering each page of this document and 
	 * storing the result into the passed outStream.<br><br>
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Store all the pages as a TIFF image.
	 *						OutputStream outStream = new Program.OutputStream();
	 *						TIFFOptions tiffOpts = new TIFFOptions ();
	 *						tiffOpts.setColorModel(TIFFOptions.TiffColorModel.Gray1bit);
	 *						wordDoc.saveDocumentAsTIFF(outStream, tiffOpts);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param outStream Stream to store TIFF content into
	 * @param tiffOpts Options to be used for the TIFF generation
	 * @throws IOException if unable to write to target file
	 * @throws OfficeException
	 */
	public void saveDocumentAsTIFF(OutputStream outStream, TIFFOptions tiffOpts) throws IOException, OfficeException {
		try {
			// The whole document, appended parts included, goes into one TIFF on the caller's
			// stream, which stays open.
			converter.getDocument().saveDocumentAsTIFF(outStream, tiffOpts);
		} catch (PDFException e) {
			throw new OfficeException(e.getMessage());
		}
	}
	
	
	
	/**
	 * 
	 * Prints this document to the system default printer.<br><br>
	 *  
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Print the entire document to the default printer.
	 *						PrintOptions pdfPrintSettings = new PrintOptions();
	 *						wordDoc.printToDefaultPrinter(pdfPrintSettings);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param printSettings print settings
	 * @throws PrinterException if unable to print to this printer
	 * @throws OfficeException
	 */
	public void printToDefaultPrinter(PrintOptions printSettings) throws PrinterException, OfficeException {
		try {
			
			// A null PrintOptions is passed on as null PrintSettings, leaving the print defaults
			// to the PDF layer.
			PrintSettings pdfPrintSettings = null;
			
			if (printSettings != null) { 
				// Maps the four PrintOptions flags, in this order, onto the PrintSettings
				// constructor.
				pdfPrintSettings = new PrintSettings(printSettings.isAutoRotate(), 
						printSettings.isShrinkToMargins(), 
						printSettings.isExpandToMargins(), 
						printSettings.isCenterInPage());
			}
			
			// A null printer name is what selects the default printer here.
			converter.getDocument().print(null, pdfPrintSettings);

		} catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		}
	}
	
	/**
	 * 
	 * Prints this document to printerName printer.<br><br> 
	 *  
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Print the entire document to the named printer.
	 *						PrintOptions pdfPrintSettings = new PrintOptions();
	 *						String printerName = "Office Printer"
	 *						wordDoc.print(printerName, pdfPrintSettings);
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param printerName printer name
	 * @param printSettings settings for this printing sessions
	 * @throws PrinterException if unable to print to this printer
	 * @throws OfficeException
	 */
	public void print(String printerName, PrintOptions printSettings) throws PrinterException, OfficeException {
		try {
			
			PrintSettings pdfPrintSettings = null;
			
			if (printSettings != null) { 
				pdfPrintSettings = new PrintSettings(printSettings.isAutoRotate(),
						printSettings.isShrinkToMargins(),
						printSettings.isExpandToMargins(),
						printSettings.isCenterInPage());
			}
			
			// Same mapping as printToDefaultPrinter, but with a named printer.
			converter.getDocument().print(printerName, pdfPrintSettings);
		} catch (PDFException pdfe) {
			throw new OfficeException(pdfe.getMessage());
		}
	}
	
	/**
	 * 
	 * Prints this document to printerName printer with the given request/job attribute set. <br><br>
	 * 
	 * 
	 * <pre>
	 * 		<code>
	 * 			public class Program {
	 * 				public static void main(String[] args) {
	 * 					try {
	 * 						// Load the document to be loaded up for conversion within jOfficeConvert.
	 * 						WordDocument wordDoc = new WordDocument("Input.docx");
	 *						// Print the entire document to the named printer.
	 *						PrintOptions pdfPrintSettings = new PrintOptions();
	 *						String printerName = "Office Printer"
	 *						
	 *						// Print a PDF into portrait mode with 2 page copies.
	 *						PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet ();
	 *						attributeSet.add (MediaSizeName.NA_LETTER);
	 *						attributeSet.add (new Copies (2));
	 *						attributeSet.add (OrientationRequested.PORTRAIT);
	 *						doc.print(printerName, pdfPrintSettings, attributeSet);
	 *						
	 * 					}
	 * 					catch(Exception e) {
	 * 						e.printStackTrace();
	 * 					}
	 * 				}
	 * 			}
	 * 		</code>
	 * </pre>
	 * 
	 * @param printerName printer name
	 * @param printSettings properties for this printing sessions
	 * @param attributeSet request/job attribute set
	 * @throws PrinterException if unable to print to this printer
	 * @throws OfficeException
	 */
	public void print(String printerName, PrintOptions printSettings, PrintRequestAttributeSet attributeSet) throws PrinterException, OfficeException {
		try{
			PrintSettings pdfPrintSettings = null;
			
			if (printSettings != null) { 
				pdfPrintSettings = new PrintSettings(printSettings.isAutoRotate(),
						printSettings.isShrinkToMargins(),
						printSettings.isExpandToMargins(),
						printSettings.isCenterInPage());
			}
			
			// The attribute set is passed through unchanged alongside the mapped settings.
			converter.getDocument().print(printerName, pdfPrintSettings, attributeSet);
		}catch (PDFException pdfe){
			throw new OfficeException(pdfe.getMessage());
		}

	}

	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int i) throws PrinterException {
		// Printable callback that hands page rendering for index i to the converted PDF.
		return converter.getDocument().print(g, pf, i);
	}

	private static InputStream openFile(String path) throws FileNotFoundException {
		// Buffered so the converter's reads do not each go straight to the file.
		return new BufferedInputStream(new FileInputStream(path));
	}
	
	private static InputStream wrapBytes(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	private static InputStream openUrl(URL url) throws IOException {
		// url.openStream opens the connection; the caller must close the returned stream.
		return new BufferedInputStream(url.openStream());
	}
	
	/**
	 * Shared by all constructors; it creates a new converter, so it must not be used to append.
	 */
	private void load(InputStream stream) throws IOException, OfficeException {
		try {
			
			if (convertOptions == null) {
				// Fills the field with defaults so a caller passing null options gets the same
				// result as the no-options constructors.
				convertOptions = new WordConvertOptions();
			}
			
			converter = new WordConverter(stream, convertOptions);
		} catch (PDFException pdfe) {
			// Unlike the other wrappers, this one keeps the PDFException as its cause.
			throw new OfficeException(pdfe.getMessage(), pdfe);
		}
	}
	
	/**
	 * Set a list of directories to scan for fonts
	 * @param fontDirectories a list of directories to scan for fonts.
	 * @see FontSettings#setUserFontDirectories(List)
	 */
	public static void setUserFontDirectories(List<String> fontDirectories) {
		// Global setting; it affects every document converted after it is set.
		FontSettings.setUserFontDirectories(fontDirectories);
	}

	/**
	 * Command-line entry point that runs the key-request process for this product.
	 */
	public static class KeyInfoWordConvert extends KeyInfo {

		public static void main(String[] args) {
			// Fixed arguments to KeyInfo.process; their meaning is defined there.
			new KeyInfoWordConvert().process(args, PRODUCT_NAME, "v2022R1", "20", (byte) 0x30, "jOfficeConvert.keyreq", "jOfficeConvert.jar"); //$NON-NLS-1$
		}
	}
}
