/*
 * Rewrites a parsed PDF content operation list so that its colors and images end up in DeviceCMYK,
 * as defined by a CMYK ICC profile. The inherited process method walks sourceObjects and calls the
 * three handle methods. Each handler first routes the operation through keepObject and then
 * through a converter for color operators, images, form XObjects or pattern paints. Color values
 * go from their source space to CIE XYZ and then into the profile with fromCIEXYZ. Forms and
 * pattern paints are converted by nested converters that share this instance's processed maps and
 * set, so each shared resource is rewritten once.
 */
package com.solvalio.cb.colorconvert;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.codec.CodecException;
import com.solvalio.pdf.image.ImageRaster;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.content.PdfColor;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.ColorSpaceOperator;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.ColorValueOperator;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ResourceSetOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.util.BitWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.IccBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.CalGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.CalRgbColorSpace;
import com.solvalio.pdfViewer.colorspace.SeparationColorSpace;
import com.solvalio.pdfViewer.colorspace.PatternColorSpace;
import com.solvalio.pdfViewer.pattern.PatternPaint;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.color.ICC_ColorSpace;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

public class CmykConverter extends ContentProcessor {

	/**
	 * Converted result list, replaced by a fresh list on every convertObjects call.
	 */
	private List<Operation> outputObjects = new ArrayList<Operation>();

	private ICC_ColorSpace cmykColorSpace;
	private PdfResources resources;
	private PdfColorSpace defaultCmykSpace;
	private PdfColorSpace defaultRgbSpace;
	private PdfColorSpace defaultGraySpace;
	private List<Operation> sourceObjects;
	/**
	 * The three processed* collections are handed to every nested converter; an entry is added
	 * before its resource is converted, so later or recursive encounters skip it.
	 */
	private Map<PdfReference, XObjectDelegator> processedForms;
	private DocumentResourceManager resourceFactory;
	private Map<PdfReference, PdfImage> processedImages;
	private PDFXConversionOptions conversionOptions;
	private Set<PatternPaint> processedContents;

	public CmykConverter(ICC_ColorSpace outputIntentCS, List<Operation> sourceObjects, PdfResources resources, DocumentResourceManager resourceFactory, Map<PdfReference, XObjectDelegator> processedForms,
			Map<PdfReference, PdfImage> processedImages, PDFXConversionOptions conversionOptions, Set<PatternPaint> processedContents) throws PDFException {
		// The constructor needs a profile of CMYK type and throws IllegalArgumentException for any
		// other. The Default* spaces are looked up in the given resources, so a nested converter
		// sees the form's or pattern's own defaults. Each may be null, which the conversion code
		// treats as "no default".
		super(new ElementState());
		
		this.cmykColorSpace = outputIntentCS;
		if (this.cmykColorSpace.getProfile().getColorSpaceType() != java.awt.color.ColorSpace.TYPE_CMYK)
			throw new IllegalArgumentException("the outputintentCS must be of type CMYK");
		
		this.processedForms = processedForms;
		this.processedContents = processedContents;
		this.processedImages = processedImages;
		this.sourceObjects = sourceObjects;
		this.resources = resources;
		this.resourceFactory = resourceFactory;
		
		defaultCmykSpace = resourceFactory.getColorSpace(new PdfName("DefaultCMYK"), this.resources);
		defaultRgbSpace = resourceFactory.getColorSpace(new PdfName("DefaultRGB"), this.resources);
		defaultGraySpace = resourceFactory.getColorSpace(new PdfName("DefaultGray"), this.resources);
		
		this.conversionOptions = conversionOptions;
	}
	
	@Override
	protected void handleOperation(Operation operation) throws PDFException {
		// keepObject runs first. Non-color operations are stored by keepObject and ignored by
		// convertObject. Color operations are dropped by keepObject and re-emitted, possibly
		// rewritten, by convertObject, so each operation lands in the output once.
		keepObject(operation);
		convertObject(operation);
	}

	@Override
	protected void handleElement(ContentElement element) throws PDFException {
		keepObject(element);
		// Operations other than images pass through unchanged; only ImageOperator elements are
		// recolored or re-encoded.
		convertImageStream(element);
	}

	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		keepObject(xObject);
		convertForm(xObject);
	}

	/**
	 * Skips exactly the operator types that convertObject always appends itself. Without this skip
	 * they would appear twice in the output.
	 */
	protected void keepObject(Operation element) {
		if (element instanceof ColorSpaceOperator || 
				element instanceof ColorValueOperator  || 
				element instanceof ColorSpaceSelectOperator || 
				element instanceof ResourceSetOperator)
			return;
		
		outputObjects.add(element);
	}
	
	/**
	 * Only DeviceCMYK, DeviceGray, Indexed and Pattern spaces are kept as they are.
	 */
	private boolean isNonDeviceSpace(PdfColorSpace colorSpace) {
		// Returns true for DeviceRGB, ICCBased, CalRGB, CalGray, Separation and any other space
		// not excluded here.
		return colorSpace != DeviceCmykColorSpace.getInstance() && colorSpace != DeviceGrayColorSpace.getInstance() && !(colorSpace instanceof IndexedColorSpace) && !(colorSpace instanceof PatternColorSpace);
	}

	protected void convertObject(Operation element) throws PDFException {
		
		// A space selection outside the kept set is swapped for DeviceCMYK on the same stroke or
		// fill side. For example, an ICCBased RGB fill space becomes DeviceCMYK for fill.
		if (element instanceof ColorSpaceOperator) {
			ColorSpaceOperator colorSpaceOp = (ColorSpaceOperator) element;
			if (isNonDeviceSpace(colorSpaceOp.getColorSpace())) {
				colorSpaceOp = new ColorSpaceOperator(DeviceCmykColorSpace.getInstance(), new PdfName("DeviceCMYK"), colorSpaceOp.isStroking());
			}
			
			outputObjects.add(colorSpaceOp);
		} else if (element instanceof ColorSpaceSelectOperator) {
			ColorSpaceSelectOperator op = (ColorSpaceSelectOperator) element;
			
			// DeviceGray is replaced only when a DefaultGray exists, because only then are the
			// values below turned into four CMYK components.
			if (op.getColorSpace() == DeviceRgbColorSpace.getInstance() || (op.getColorSpace() == DeviceGrayColorSpace.getInstance() && defaultGraySpace != null)) {
				outputObjects.add(new ColorSpaceOperator(DeviceCmykColorSpace.getInstance(), new PdfName("DeviceCMYK"), op.isStroking()));
			} else {
				outputObjects.add(element);
			}
			
			float[] rgbComps = op.getComponents();
			// The conversion space comes from the stroke or fill state kept by ContentProcessor,
			// not from the operator's own space. With DeviceCMYK and no DefaultCMYK, rgbColorSpace
			// stays null and no value operator follows.
			ColorSpaceState colorTarget = op.isStroking() ? state.strokeColorSpace : state.fillColorSpace;
			PdfColorSpace rgbColorSpace = null;
			if (colorTarget.colorSpace == DeviceCmykColorSpace.getInstance() && defaultCmykSpace != null) {
				rgbColorSpace = this.defaultCmykSpace;
			} else if (colorTarget.colorSpace == DeviceGrayColorSpace.getInstance() && defaultGraySpace != null) {
				rgbColorSpace = this.defaultGraySpace;
			} else if (colorTarget.colorSpace == DeviceRgbColorSpace.getInstance()) {
				rgbColorSpace = colorTarget.colorSpace;
				if (defaultRgbSpace != null)
					rgbColorSpace = this.defaultRgbSpace;
			} else if (colorTarget.colorSpace instanceof IccBasedColorSpace || colorTarget.colorSpace instanceof SeparationColorSpace) {
				rgbColorSpace = colorTarget.colorSpace;
			}
			
			if (rgbColorSpace != null) {
				// Source components to XYZ, then XYZ to the profile's four CMYK components. The
				// new value operator follows the space operator added above.
				float[] xyz = rgbColorSpace.toCieXyz(rgbComps);
				float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
				outputObjects.add(new ColorValueOperator(cmykComps, op.isStroking(), false));
			}
		} else if (element instanceof ColorValueOperator) {
			ColorValueOperator op = (ColorValueOperator) element;
			
			ColorSpaceState colorTarget = op.isStroking() ? state.strokeColorSpace : state.fillColorSpace;
			// DeviceCMYK values are remapped only through a DefaultCMYK space. Without one they
			// pass through unchanged.
			if (colorTarget.colorSpace == DeviceCmykColorSpace.getInstance() && defaultCmykSpace != null) {
				float[] xyz = defaultCmykSpace.toCieXyz(op.getComponents());
				float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
				op = new ColorValueOperator(cmykComps, op.isStroking(), false);
			} else if (colorTarget.colorSpace == DeviceGrayColorSpace.getInstance() && defaultGraySpace != null) {
				// Gray values become four components, so a DeviceCMYK space operator is emitted
				// first to match them.
				outputObjects.add(new ColorSpaceOperator(DeviceCmykColorSpace.getInstance(), new PdfName("DeviceCMYK"), op.isStroking()));
				float[] xyz = defaultGraySpace.toCieXyz(op.getComponents());
				float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
				op = new ColorValueOperator(cmykComps, op.isStroking(), false);
			} else if (colorTarget.colorSpace == DeviceRgbColorSpace.getInstance()) {
				PdfColorSpace rgbColorSpace = colorTarget.colorSpace;
				// DeviceRGB values always convert: through DefaultRGB if present, otherwise
				// through DeviceRGB itself.
				if (defaultRgbSpace != null)
					rgbColorSpace =  defaultRgbSpace;
				float[] xyz = rgbColorSpace.toCieXyz(op.getComponents());
				float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
				op = new ColorValueOperator(cmykComps, op.isStroking(), false);
			} else if (colorTarget.colorSpace instanceof IccBasedColorSpace || colorTarget.colorSpace instanceof SeparationColorSpace) {
				float[] xyz = colorTarget.colorSpace.toCieXyz(op.getComponents());
				float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
				op = new ColorValueOperator(cmykComps, op.isStroking(), false);
			} else if (!(colorTarget.colorSpace instanceof IndexedColorSpace)) {
				if (colorTarget.colorSpace instanceof CalRgbColorSpace) {
					float[] xyz = colorTarget.colorSpace.toCieXyz(op.getComponents());
					float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
					op = new ColorValueOperator(cmykComps, op.isStroking(), false);
				} else if (colorTarget.colorSpace instanceof CalGrayColorSpace) {
					float[] xyz = colorTarget.colorSpace.toCieXyz(op.getComponents());
					float[] cmykComps = cmykColorSpace.fromCIEXYZ(xyz);
					op = new ColorValueOperator(cmykComps, op.isStroking(), false);
				}
			}

			outputObjects.add(op);
		} else if (element instanceof ResourceSetOperator) {
			ResourceSetOperator op = (ResourceSetOperator) element;
			PdfColor res = op.getResource();
			// A pattern paint's own content is converted recursively before the operator that
			// selects it is emitted.
			if (res instanceof PatternPaint) {
				convertAnnotation((PatternPaint) res);
			}
			
			outputObjects.add(op);
		}
	}

	/**
	 * Only image operators whose stream has an indirect reference are handled; others return
	 * early. The reference keys processedImages, so an image drawn several times is rewritten
	 * once.
	 */
	protected void convertImageStream(ContentElement contentElement) throws PDFException {
		
		if (contentElement instanceof ImageOperator) {
			PdfImage imageFilter = ((ImageOperator) contentElement).getImage();
			
			PdfReference objRef = imageFilter.getStream().getReference();
			if (objRef == null)
				return;
			
			if (processedImages.get(objRef) == null) {
				processedImages.put(objRef, imageFilter);
				
				PdfColorSpace colorSpace = imageFilter.getColorSpace();

				// DeviceCMYK and DeviceGray images are not recolored. They are only re-encoded
				// further down when a JPX, JBIG2 or LZW filter is present.
				if (!(colorSpace instanceof DeviceCmykColorSpace) && !(colorSpace instanceof DeviceGrayColorSpace)) {
					// Indexed images keep their index samples; only the palette is converted.
					if (colorSpace instanceof IndexedColorSpace) {
						// rebuild the indexed color space with a DeviceCMYK lookup table
						IndexedColorSpace indexedColorSpace = (IndexedColorSpace) colorSpace;
						PdfArray convertedCS = new PdfArray();
						convertedCS.add(new PdfName("Indexed"));
						convertedCS.add(new PdfName("DeviceCMYK"));
						PdfColorSpace baseCS = indexedColorSpace.getBaseColorSpace();
						int baseComps = baseCS.getNumComponents();
						byte[] baseCompArray = indexedColorSpace.getLookup();
						// hiVal holds the entry count, and hival is written as hiVal - 1. Example:
						// a DeviceRGB base with a 768-byte lookup gives 256 entries, hival 255 and
						// a 1024-byte CMYK table.
						int hiVal = baseCompArray.length / baseComps;
						convertedCS.add(new PdfNumber(hiVal - 1));
						
						byte[] cmykByteArr = new byte[hiVal *4];
						float[] baseArray = new float[baseComps];
						for (int i = 0; i < hiVal; i++) {
							for (int j = 0; j < baseComps; j++) {
								// Lookup bytes are scaled to 0..1 for toCieXyz. The CMYK results
								// are scaled back by round(x * 255).
								baseArray[j] = ((baseCompArray[i * baseComps + j] & 0xFF) / 255.0f);
							}
							float[] xyz = baseCS.toCieXyz(baseArray);
							float[] cmykval = cmykColorSpace.fromCIEXYZ(xyz);
							for (int j = 0; j < 4; j++) {
								cmykByteArr[i * 4 + j] = (byte) Math.round(cmykval[j] * 255);
							}
						}
						PdfStream lookUp = new PdfStream();
						lookUp.setRawData(cmykByteArr);
						// The new lookup table is stored as an indirect stream in the Indexed
						// array.
						convertedCS.addIndirect(lookUp);
						
						((ImageOperator) contentElement).getImage().getStream().set("ColorSpace", convertedCS);
						PdfStream imageDict = ((ImageOperator) contentElement).getImage().getStream();
						boolean hasLzwDef = hasLzwFilter(imageDict);
						String filter = imageFilter.getCompression();
						// With LZW named by getCompression or in the Filter entry, the decoded
						// bytes are written back as the stream's data.
						if (filter != null && (filter.contains("LZW") || hasLzwDef)) {
							imageDict.setDecodedData(imageDict.getDecodedData());
						} else if (filter != null && (filter.equals("JPXDecode") || filter.equals("JBIG2Decode"))) {
							try {
								ImageRaster is = imageFilter.getRaster();
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								DeflaterOutputStream o = new DeflaterOutputStream(baos);
								PdfStream imageStream = imageFilter.getStream();
								
								int[] rawComps = new int[is.getWidth() * is.getNumComponents()];
								// A row buffer holds one packed row rounded up to whole bytes. For
								// example, width 10, 3 components and 4 bits give (120 + 7) / 8 =
								// 15 bytes.
								byte[] scaledComps = new byte[(is.getWidth() * imageFilter.getBitsPerComponent() * is.getNumComponents() + 7) / 8];
								BitWriter bW = new BitWriter(scaledComps);
								int bitPos;
								
								//write each pixel row to the flate stream
								for (int h = 0; h < is.getHeight(); h++) {
									is.readLine(rawComps, 0); 
									
									if (is.getBitsPerComponent() != imageFilter.getBitsPerComponent()) {
										//scale the rawComps to imageFilter.getBitsPerComponent()
										for (int b = 0; b < is.getWidth() * is.getNumComponents(); b++) {
											// Raster samples deeper than the target depth are
											// right-shifted. From 16 to 8 bits, a shift of 8 turns
											// 0xABCD into 0xAB.
											rawComps[b] = rawComps[b] >> (is.getBitsPerComponent() - imageFilter.getBitsPerComponent()); 
										}
									}
									
									if (imageFilter.getBitsPerComponent() == 8) {
										for (int b = 0; b < is.getWidth() * is.getNumComponents(); b++) {
											scaledComps[b] = (byte) rawComps[b];
										}
									} else {
										// bitPos restarts at 0 on each row, so every row begins on
										// a byte boundary.
										bitPos = 0;
										for (int b = 0; b < is.getWidth() * is.getNumComponents(); b++) {
											bW.writeBits(bitPos, imageFilter.getBitsPerComponent(), rawComps[b]);
											bitPos += imageFilter.getBitsPerComponent();
										}
									}
									
									o.write(scaledComps);
								}
								// finish completes the deflate stream in baos without closing it,
								// so toByteArray below returns the whole stream.
								o.finish();
								
								// The dictionary entries are reset to match the newly encoded
								// data.
								imageStream.setEncodedData(baos.toByteArray(), "FlateDecode");
								imageStream.put("Type", new PdfName("XObject"));
								imageStream.put("Subtype", new PdfName("Image"));
								imageStream.put("Width", new PdfNumber(is.getWidth()));
								imageStream.put("Height", new PdfNumber(is.getHeight()));
								imageStream.put("BitsPerComponent", new PdfNumber(imageFilter.getBitsPerComponent()));
							} catch (IOException e) {
								throw new PDFException("Failed to convert image's color space", e);
							}
						}
					} else {
						// All other spaces get a new 8-bit DeviceCMYK image that replaces the
						// object behind objRef, so every place that references it sees the
						// converted image.
						try {
							PdfStream newImage = new PdfStream();
							newImage.put("Type", new PdfName("XObject"));
							newImage.put("Subtype", new PdfName("Image"));
							newImage.put("ColorSpace", new PdfName("DeviceCMYK"));
							newImage.put("Width", new PdfNumber(imageFilter.getWidth()));
							newImage.put("Height", new PdfNumber(imageFilter.getHeight()));
							newImage.put("BitsPerComponent", new PdfNumber(8));
	
							// When the image compression option equals 4, raw CMYK pixels are
							// deflated. Any other value gives JPEG (DCTDecode) data.
							if (conversionOptions.getImageCompression() == 4) {
								byte[] newImageData = ImageEncoder.deflateRawPixels(imageFilter, cmykColorSpace);
								newImage.setEncodedData(newImageData, "FlateDecode");
							} else {
								byte[] newImageData = ImageEncoder.encodeJpeg(imageFilter, cmykColorSpace);
								newImage.setEncodedData(newImageData, "DCTDecode");
							}
		
							objRef.setObject(newImage);
						} catch (IOException | CodecException e) {
							throw new PDFException("Failed to convert image's color space", e);
						}
					}
				} else {
					// Device CMYK and Gray images are rebuilt only for JPX, JBIG2 or LZW data.
					// They keep their color space name and are re-encoded as 8-bit samples.
					String filter = imageFilter.getCompression();
					if (filter != null) {
						boolean hasLzwDef = hasLzwFilter(((ImageOperator) contentElement).getImage().getStream());
						if (filter.equals("JPXDecode") || filter.equals("JBIG2Decode") || hasLzwDef) {
							try {
								PdfStream newImage = new PdfStream();
								newImage.put("Type", new PdfName("XObject"));
								newImage.put("Subtype", new PdfName("Image"));
								newImage.put("ColorSpace", new PdfName(colorSpace.getName()));
								newImage.put("Width", new PdfNumber(imageFilter.getWidth()));
								newImage.put("Height", new PdfNumber(imageFilter.getHeight()));
								newImage.put("BitsPerComponent", new PdfNumber(8));
								
								// JBIG2 sources are always deflated, whatever the compression
								// option.
								if (conversionOptions.getImageCompression() == 4 || filter.equals("JBIG2Decode")) {
									byte[] imageData = ImageEncoder.deflateRawPixels(imageFilter, colorSpace.getJavaColorSpace());
									newImage.setEncodedData(imageData, "FlateDecode");
								} else {
									byte[] imageData = ImageEncoder.encodeJpeg(imageFilter, colorSpace.getJavaColorSpace());
									newImage.setEncodedData(imageData, "DCTDecode");
								}
			
								objRef.setObject(newImage);
							} catch (IOException | CodecException e) {
								throw new PDFException("Failed to convert image's color space", e);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The Filter entry may be a single name or an array of names. An array entry of another type
	 * fails the PdfName cast, and any other Filter type throws PDFException. An absent Filter
	 * gives false.
	 */
	private boolean hasLzwFilter(PdfStream imageDict) throws PDFException {
		PdfObject filter = imageDict.get("Filter");
		if (filter != null) {
			if (filter instanceof PdfArray) {
				PdfArray filterDefs = (PdfArray) filter;
				for (int i = 0; i < filterDefs.size(); i++) {
					PdfName filterDef = (PdfName) filterDefs.get(i);
					// Matches any filter name containing LZW, such as LZWDecode.
					if (filterDef.getName().contains("LZW")) {
						return true;
					}
				}
				return false;
			} else if (filter instanceof PdfName) {
				PdfName filterName = (PdfName) filter;
				if (filterName.getName().contains("LZW")) {
					return true;
				}
			} else {
				throw new PDFException("Invalid stream filter.");
			}
		}
		return false;
	}

	/**
	 * The form is entered in processedForms before its content is converted, so a form reached
	 * again through its own content is not converted a second time.
	 */
	protected void convertForm(XObjectOperator xObjectOperator) throws PDFException {
		XObjectDelegator tPattern = xObjectOperator.getXObject();
		PdfReference objRef = tPattern.getStream().getReference();
		if (!processedForms.containsKey(objRef)) {
			processedForms.put(objRef, tPattern);
			
			List<Operation> convertedObjects = tPattern.getOperations();
			// The nested converter resolves Default spaces against the form's own resources.
			CmykConverter converter = new CmykConverter(cmykColorSpace, convertedObjects, tPattern.getResources(), resourceFactory, processedForms, processedImages, conversionOptions, processedContents);
			List<Operation> processedData = converter.convertObjects();
			// The form's operation list is replaced in place with the converted list, and
			// updateContent then rebuilds the form from it.
			convertedObjects.clear();
			convertedObjects.addAll(processedData);
			tPattern.updateContent();
		}
	}
	
	protected void convertAnnotation(PatternPaint annot) throws PDFException {
		// A pattern paint is recorded before the emptiness check, so empty patterns are also
		// recorded and skipped afterwards.
		if (!processedContents.contains(annot)) {
			processedContents.add(annot);
			
			if (annot.isEmpty())
				return;
			
			List<Operation> convertedObjects = annot.getElements();
			CmykConverter converter = new CmykConverter(cmykColorSpace, convertedObjects, annot.getResources(), resourceFactory, processedForms, processedImages, conversionOptions, processedContents);
			List<Operation> processedData = converter.convertObjects();
			// write the converted operations back into the appearance stream
			ContentWriter cw = new ContentWriter();
			// Every converted operation is serialized, and the bytes become the appearance
			// stream's decoded data.
			for (Operation op : processedData)
				op.write(cw);
			
			PdfStream as = annot.getAppearanceStream();
			as.setDecodedData(cw.toByteArray());
		}
	}
	
	public List<Operation> convertObjects() throws PDFException {
		// A fresh list keeps output from an earlier call from being repeated. process calls the
		// handlers, which fill this list in source order.
		outputObjects = new ArrayList<Operation>();
		
		process(sourceObjects);

		return outputObjects;
	}
}
