/*
 * Stores a stamp as a zip with two named entries: "annots", an FDF export of the page's
 * annotations that may be run through StreamCipher, and "stamp", a StampProperties record of
 * width, height, units and optional background colour and transparency. exportStamp writes both
 * entries. importStamp rebuilds an editable StampPage from them. loadFdfAnnotations instead merges
 * everything into one EditableAnnotation whose normal appearance is a single form XObject. The
 * cipher key comes from digestComment in both directions, so a file must be read with the same
 * encrypted flag it was written with.
 */
package com.solvalio.pdfNotes.stamps;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.parser.CharClasses;
import com.solvalio.pdf.parser.PdfParser;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.GraphicsState;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PlaceholderExpander;
import com.solvalio.pdfNotes.support.StreamCipher;
import com.solvalio.pdfNotes.support.SupportException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFStampDocument;
import com.solvalio.pdfProcess.redaction.AnnotationFlattener;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.settings.StampProperties;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class StampFiles {
	/**
	 * The readers look up entries by these names, so changing them makes existing stamp files
	 * unreadable.
	 */
	public static final String ANNOTS_ENTRY = "annots";
	public static final String STAMP_ENTRY = "stamp";

	private static final String WIDTH_KEY = "width";
	private static final String HEIGHT_KEY = "height";
	private static final String UNITS_KEY = "units";
	private static final String BACKGROUND_KEY = "background";
	private static final String TRANSPARENCY_KEY = "transparency";

	/**
	 * Load an EditableAnnotation to represent the stamp.
	 */
	public static EditableAnnotation loadFdfAnnotations(String file, Hashtable runInfo, DocumentResourceManager resMgr, boolean encrypted) throws PDFException {

		EditableAnnotation formXobjWidget = null;

		try {
			ZipFile zf = new ZipFile(file);

			InputStream is = zf.getInputStream(zf.getEntry(STAMP_ENTRY));

			StampProperties properties = new StampProperties();
			properties.load(is);

			// The width and height become both the annotation rectangle and the BBox of the form
			// XObject built below.
			double cx = properties.getDouble(WIDTH_KEY);
			double cy = properties.getDouble(HEIGHT_KEY);

			InputStream fdfInput = zf.getInputStream(zf.getEntry(ANNOTS_ENTRY));
			if (encrypted) {
				try {
					// This uses the same key as exportStamp. If wrapping throws, the error is only
					// logged and the parser reads the entry as it is.
					fdfInput = StreamCipher.wrapInput(fdfInput, digestComment());
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
			
			PdfParser fdfParser = new PdfParser(fdfInput);

			// A null trailer means parsing failed; the zip is closed before throwing.
			PdfDictionary trailer = fdfParser.parse();
			if (trailer == null) {
				zf.close();

				throw new PDFException("Unable to parse document");
			}

			zf.close();

			// The FDF data is expected under trailer Root, then FDF; only a missing FDF dictionary
			// raises the "Invalid FDF File" error.
			PdfDictionary root = (PdfDictionary) trailer.get("Root");
			PdfDictionary fdf = (PdfDictionary) root.get("FDF");
			if (fdf == null) {
				throw new PDFException("Invalid FDF File");
			}

			formXobjWidget = new EditableAnnotation(cy, resMgr);
			
			formXobjWidget.setRectangle(0, 0, cx, cy);
			
			ContentWriter formStream = createFormXObject(cx, cy);

			PdfResources resources = new PdfResources(formStream);
			// Every resource merge below writes into xobjDict, and applyResources pushes it back
			// onto the form stream.
			PdfDictionary xobjDict = resources.getResources(true);
			
			if (properties.get(BACKGROUND_KEY) != null) {
				Color bg = new Color(properties.getInt(BACKGROUND_KEY));

				// The save and restore around the background keep the GS1 state and the fill
				// colour from affecting the annotation content appended later.
				formStream.saveState();

				if (properties.get(TRANSPARENCY_KEY) != null) {
					// A stored transparency is a percentage, so 40 gives alpha (100 - 40) / 100 =
					// 0.6 for both stroke and fill.
					double alpha = (100.0 - properties.getInt(TRANSPARENCY_KEY)) / 100.0;

					GraphicsState gs = new GraphicsState(alpha, alpha, null);
					
					PdfDictionary extGState = new PdfDictionary();
					extGState.put("GS1", gs);

					PdfDictionary groupDict = new PdfDictionary();
					groupDict.put("Type", new PdfName("Group"));
					groupDict.put("S", new PdfName("Transparency"));
					groupDict.put("CS", new PdfName("DeviceRGB"));

					// A transparency group with a DeviceRGB colour space is attached only when a
					// transparency is stored.
					formStream.put("Group", groupDict);
					
					xobjDict.put("ExtGState", extGState);
					resources.applyResources(xobjDict);
					
					formStream.appendContent("/GS1 gs\n");
				}
				
				// Colour components are scaled to 0..1, so red 255 becomes 1.0. The rectangle then
				// fills the whole form box from 0,0 to cx,cy.
				formStream.appendContent(bg.getRed() / 255.0 + " " + bg.getGreen() / 255.0 + " " + bg.getBlue() / 255.0 + " rg\n");
				formStream.appendContent("0.0 0.0 " + cx + " " + cy + " re\n");
				formStream.appendContent("f\n");

				formStream.restoreState();
			}

			PdfArray annots = (PdfArray) fdf.get("Annots");

			if (annots != null && annots.size() > 0) {
				for (int j = 0; j < annots.size(); j++) {
					PdfDictionary subtype = (PdfDictionary) annots.get(j);

					Annotation2 a = Annotation2.createAnnotation(subtype, resMgr, null, cy);
					
					// Free-text annotations with text have placeholders filled in from runInfo and
					// are flattened. subtype is then re-read from the annotation, so the AP used
					// below belongs to the expanded annotation.
					if (a instanceof FreeTextAnnotation && !ObjectUtils.isEmpty((Object) a.getTextValue())) {
						((FreeTextAnnotation) a).setText(PlaceholderExpander.expandPlaceholders(a.getTextValue(), runInfo));

						PDFDocument flatDoc = new PDFDocument();

						AnnotationFlattener.flattenInto(fdfParser, a, flatDoc);

						subtype = a.getDictionary();
					}

					PdfDictionary ap = (PdfDictionary) subtype.get("AP");
					// Annotations without an appearance dictionary add nothing to the stamp.
					if (ap == null) {
						continue;
					}

					// src doc coordinates.
					Rectangle2D srcRect = PdfConverter.toRectangle((PdfArray) subtype.get("Rect"));

					// translate by x,y
					AffineTransform translate = AffineTransform.getTranslateInstance(srcRect.getX(), srcRect.getY());

					// Each annotation is drawn inside its own save and restore, so its cm
					// transforms do not build up across the loop.
					formStream.saveState();

					formStream.appendOperator(translate, "cm");

					PdfObject apNormal = ap.get("N");

					if (apNormal instanceof PdfStream) {
						PdfStream normalStream = (PdfStream) apNormal;

						Rectangle2D destRect = PdfConverter.toRectangle((PdfArray) normalStream.get("BBox"));

						// The scale maps the appearance BBox onto the annotation Rect. For
						// example, a Rect of 200x100 over a BBox of 100x50 gives a scale of 2, 2.
						AffineTransform scale = AffineTransform.getScaleInstance(srcRect.getWidth() / destRect.getWidth(), srcRect.getHeight() / destRect.getHeight());

						formStream.appendOperator(scale, "cm");

						PdfDictionary srcXobjDict = (PdfDictionary) normalStream.get("Resources");

						if (srcXobjDict != null) {
							// Resources from the appearance are merged into the form's resources.
							// The returned renames are then used by remapStream to rewrite
							// resource names in the copied content.
							Hashtable renames = PdfResources.mergeResources(xobjDict, srcXobjDict, null);
							resources.applyResources(xobjDict);

							byte[] streamData = PdfResources.remapStream(renames, normalStream);
							if (streamData.length > 0) {
								formStream.appendBytes(streamData);

								// A space is added when the copied bytes do not end in whitespace,
								// so the next appended operator is not joined onto the last token.
								if (!CharClasses.isWhitespace(streamData[streamData.length - 1])) {
									formStream.appendContent(" "); // keep the following operators separated
								}

							}
						} else {
							// When the appearance has no Resources, its raw data is appended
							// without any renaming.
							formStream.appendBytes(normalStream.getRawData());
						}
					}

					formStream.restoreState();

					

				}
			}

			PdfDictionary ap = new PdfDictionary();
			ap.put("N", formStream);
			
			PdfDictionary formXobjWigdetDict = formXobjWidget.getDictionary();
			formXobjWigdetDict.put("AP", ap);

			// The widget is created again from its dictionary, which now carries the AP, and its
			// rectangle is set again to 0,0,cx,cy.
			formXobjWidget = (EditableAnnotation) Annotation2.createAnnotation(formXobjWigdetDict, resMgr, null, cy);
			
			
			formXobjWidget.setRectangle(new Rectangle2D.Double(0, 0, cx, cy));
			
			// The source path and runInfo are attached only when runInfo holds a "$counter" key.
			if (runInfo != null && runInfo.containsKey("$counter")) {
				formXobjWidget.setSourcePath(file);
				formXobjWidget.setRunInfo(runInfo);
			}
			
			return formXobjWidget;
		} catch (FileNotFoundException e) {
			// I/O failures become PDFExceptions that carry only the file name, not the cause.
			throw new PDFException("File not found: " + file);
		} catch (IOException e) {
			throw new PDFException("Error reading FDF file: " + file);
		}
	}

	/**
	 * Zip stream stores 2 files, the fdf containing annotations and an entry
	 * that stores the page's user info as a serialized StampProperties instance
	 */
	public static void exportStamp(PDFDocument doc, StampPage page, File out, boolean encrypt) throws IOException, PDFException, NoSuchAlgorithmException, SupportException {
		// "annots" is written first and "stamp" second; the readers find entries by name, not by
		// position.
		ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(out));
		ZipEntry entry = new ZipEntry(ANNOTS_ENTRY);
		zipStream.putNextEntry(entry);

		if (encrypt) {
			// With encryption, the FDF is ciphered into memory first. Closing the cipher stream
			// before toByteArray makes it flush its final bytes.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			OutputStream encrypted = StreamCipher.wrapOutput(baos, digestComment());
			
			doc.exportAnnotsAsFDF(encrypted, null, null);
			
			encrypted.close();
			
			zipStream.write(baos.toByteArray());
		} else {
			doc.exportAnnotsAsFDF(zipStream, null, null);
		}

		// done with ANNOT_ENTRY.
		zipStream.closeEntry();

		// now STAMP_ENTRY is next, which is used to store user-specific info
		// such as the page dimesions

		StampProperties properties = new StampProperties(STAMP_ENTRY);
		// The display size is saved, and that is the size importStamp later gives the new
		// StampPage.
		properties.put(WIDTH_KEY, Double.toString(page.getDisplayWidth()));
		properties.put(HEIGHT_KEY, Double.toString(page.getDisplayHeight()));
		properties.put(UNITS_KEY, page.getUnits());

		if (page.getBackground() != null) {
			// Transparency is saved only when there is a background and the value is above 0; a
			// missing key leaves a re-imported page at 0.
			properties.put(BACKGROUND_KEY, page.getBackground().getRGB());

			int transparency = page.getTransparency();
			if (transparency > 0) {
				properties.put(TRANSPARENCY_KEY, transparency);
			}
		}

		ByteArrayOutputStream propertyData = new ByteArrayOutputStream();

		properties.save(propertyData);

		zipStream.putNextEntry(new ZipEntry(STAMP_ENTRY));
		zipStream.write(propertyData.toByteArray());
		zipStream.closeEntry();

		zipStream.close();
	}

	/**
	 * Import the stamp into the document. A single new page is appended
	 * and the annotations read from the FDF entry are imported.
	 */
	public static void importStamp(String file, PDFStampDocument destDoc, boolean encrypted) throws IOException, PDFException {

		// A missing "stamp" entry throws before any page is added. A missing "annots" entry throws
		// after the page has already been appended to destDoc.
		ZipFile zf = new ZipFile(new File(file));
		ZipEntry ze = zf.getEntry(STAMP_ENTRY);
		if (ze != null) {
			InputStream in = zf.getInputStream(ze);

			StampProperties properties = new StampProperties();
			properties.load(in);

			in.close();

			double cx = properties.getDouble(WIDTH_KEY);
			double cy = properties.getDouble(HEIGHT_KEY);
			// Units default to "Points" when the key is missing.
			String units = properties.getString(UNITS_KEY, "Points");

			StampPage page = new StampPage(destDoc, cx, cy);
			page.setUnits(units);
			destDoc.appendPageNoCopy(page);
			
			if (properties.get(BACKGROUND_KEY) != null) {
				page.setBackground(new Color(properties.getInt(BACKGROUND_KEY)));
			}

			if (properties.get(TRANSPARENCY_KEY) != null) {
				page.setTransparency(properties.getInt(TRANSPARENCY_KEY));
			}

			
			ze = zf.getEntry(ANNOTS_ENTRY);
			if (ze != null) {

				InputStream fdfInput = zf.getInputStream(ze);
				
				if (encrypted) {
					try {
						fdfInput = StreamCipher.wrapInput(fdfInput, digestComment());
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}

				destDoc.importAnnotsFDF(fdfInput);

				zf.close();
			} else {
				zf.close();

				throw new IOException("Invalid stamp file");
			}
			
		} else {
			zf.close();

			throw new IOException("Invalid stamp file");
		}
	}

	/**
	 * Builds only the dictionary of a form XObject with BBox 0,0,cx,cy; the caller appends the
	 * content.
	 */
	public static ContentWriter createFormXObject(double cx, double cy) {
		ContentWriter formStream = new ContentWriter();

		Rectangle2D bbox = new Rectangle2D.Double(0, 0, cx, cy);
		formStream.put("Type", new PdfName("XObject"));
		formStream.put("Subtype", new PdfName("Form"));
		formStream.put("FormType", new PdfNumber(1));

		PdfArray bboxArray = new PdfArray();
		bboxArray.add(new PdfReal(bbox.getX()));
		bboxArray.add(new PdfReal(bbox.getY()));
		bboxArray.add(new PdfReal(bbox.getWidth()));
		bboxArray.add(new PdfReal(bbox.getHeight()));
		formStream.put("BBox", bboxArray);

		return formStream;
	}
	
	/**
	 * The key is the SHA-1 digest of a fixed string's bytes in the platform charset. Its 20 bytes
	 * are decoded as UTF-8, and any bytes that are not valid UTF-8 become replacement characters.
	 * Both export and import call this, so their keys match.
	 */
	private static char[] digestComment() throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String comment = "STAMP_KEY_PLACEHOLDER";
		
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		byte[] dg = md.digest(comment.getBytes());
		String digest = new String(dg, "UTF-8");		

		return digest.toCharArray();
	}

}
