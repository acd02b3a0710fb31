/*
 * Rewrites image XObjects in a content element list so they fit a CMYK output intent, and flags
 * DeviceRGB painting so the resources can get a DefaultRGB entry. DeviceGray and DeviceCMYK images
 * have JPX, JBIG2 or LZW data re-encoded, and Indexed images get their DeviceRGB base swapped for
 * the document's sRGB color space. Other images are checked for DeviceRGB, which is retagged as
 * sRGB before the same re-encoding. Annotations and paths painted in DeviceRGB set a flag that
 * convert() reads after processElements has walked the list. Forms and transparency groups are
 * handled by nested converters that share imageMap, formMap and visitedGroups, so each referenced
 * image, form and group is handled once across the recursion.
 */
package com.solvalio.cb.colorconvert;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.model.AnnotationComponent;
import com.solvalio.pdf.content.model.ContentElement;
import com.solvalio.pdf.content.model.FormComponent;
import com.solvalio.pdf.content.model.ImageComponent;
import com.solvalio.pdf.content.model.PageComponent;
import com.solvalio.pdf.content.model.PathComponent;
import com.solvalio.pdf.content.model.RichTextUtil;
import com.solvalio.pdf.content.model.visitor.ComponentVisitor;
import com.solvalio.pdf.content.model.visitor.VisitorOptions;
import com.solvalio.pdf.image.ImageDecoder;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.image.codec.ImageCodecException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.ColorSpaceTable;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.transform.ImageTransform;
import com.solvalio.pdf.util.BitWriter;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfProcess.image.ImageEncoder;
import com.solvalio.pdfViewer.colorspace.DerivedColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceCMYKColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRGBColorSpace;
import com.solvalio.pdfViewer.colorspace.ICCBasedColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.forms.FormXObject;
import com.solvalio.pdfViewer.groups.TransparencyGroup;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

public class ImageColorConverter extends ComponentVisitor {
	
	private List<ContentElement> convertedImages = new ArrayList<ContentElement>();
	private PdfaContext document;
	private ICC_ColorSpace outputColorSpace;
	private DocumentResourceManager resourceManager;
	private List<ContentElement> images;
	/**
	 * Keyed by image reference and shared with nested converters, so an image drawn in several
	 * places is only converted on its first visit.
	 */
	private Map<PdfReference, PdfImage> imageMap;
	/**
	 * Shared with nested converters; a form stream reference already present here is not entered
	 * again.
	 */
	private Map<PdfReference, FormXObject> formMap;
	private PDFXConversionOptions options;
	private Set<TransparencyGroup> visitedGroups;
	private PdfResources resources;
	
	public ImageColorConverter(ICC_ColorSpace outputColorSpace, List<ContentElement> images, PdfResources resources, PdfaContext document, Map<PdfReference, FormXObject> formMap, Map<PdfReference, PdfImage> imageMap, PDFXConversionOptions options, Set<TransparencyGroup> visitedGroups) throws PDFException {
		super (new VisitorOptions());
		
		this.outputColorSpace = outputColorSpace;
		// This check runs before any other field is assigned, so a non-CMYK profile fails
		// construction with IllegalArgumentException.
		if (this.outputColorSpace.getProfile().getColorSpaceType() != ColorSpace.TYPE_CMYK)
			throw new IllegalArgumentException("the outputintentCS must be of type CMYK"); //$NON-NLS-1$
		
		this.formMap = formMap;
		this.visitedGroups = visitedGroups;
		this.imageMap = imageMap;
		this.images = images;
		this.resources = resources;
		// Used to release cached images and reload them after their streams are rewritten.
		resourceManager = (DocumentResourceManager) document.document.getResourceManager();
		this.document = document;
		this.options = options;
	}
	
	/**
	 * Set by DeviceRGB annotations, DeviceRGB paths and unreferenced DeviceRGB images, and read
	 * only at the end of convert().
	 */
	private boolean needsDefaultRGB = false;
	@Override
	protected void processComponent(PageComponent pageComponent) throws PDFException {
		if (pageComponent instanceof AnnotationComponent) {
			AnnotationComponent annotation = (AnnotationComponent)pageComponent;
			needsDefaultRGB |= checkAnnotationColor(annotation);
		} else if (pageComponent instanceof ImageComponent) {
			processImage((ImageComponent)pageComponent); 
		} else if (pageComponent instanceof PathComponent){
			PathComponent item = (PathComponent)pageComponent;
			needsDefaultRGB |= checkDefaultRGBContent(item);
		}
	}
	
	/*
	 * An output intent also specifies a RGB colorspace for images and graphics if the DefaultRGB key is present in the ColorSpace dictionary 
	 *  in the page resources.  Check to see that none of the color values in either the stroking or non stroking color objects match 
	 *  DeviceRGB values
	 */
	private boolean checkDefaultRGBContent(PathComponent item) {
		
		// The answer comes from the current graphics state's paint mode and colors. Stroking is
		// checked before filling.
		if (state.paintMode.isStroked() && isDeviceRGB(state.strokeColor.colorSpace)) {
            return true;
        } else if (state.paintMode.isFilled() && isDeviceRGB(state.fillColor.colorSpace)) {
    		return true;
    	}
		return false;	
	}

	private void processImage(ImageComponent image) throws PDFException {
		PdfImage imageData = image.getImage();
		
		PdfReference ref = imageData.getReference();
		// An inline image has no reference, so it is converted on every visit. For a referenced
		// image, if the same XObject is drawn twice, the second visit finds it in imageMap and
		// convert stays false.
		boolean convert = ref==null;
		if (ref!=null && imageMap.get(ref) == null) {
			imageMap.put(ref, imageData);
			convert = true;
		}
		
		if (convert) {
			// fix color space of DeviceRGB used for Indexed color space
			PdfColorSpace colorSpace = imageData.getColorSpace();
			if (colorSpace instanceof DeviceGrayColorSpace || colorSpace instanceof DeviceCMYKColorSpace) {
				convertImageCompression(imageData, ref, colorSpace, image);
			} else if (colorSpace instanceof IndexedColorSpace) {
				fixIndexedColorSpace((IndexedColorSpace)colorSpace, imageData, ref, image);
			} else {
				// Update colorspace to handle DefaultRGB entry for device RGB colorspace.
				convertImageColorSpace(imageData, ref, image);
			}
		}
		
	}

	private void convertImageColorSpace(PdfImage imageData, PdfReference ref, ImageComponent image) throws PDFException {
		try {
			PdfColorSpace colorSpace = imageData.getColorSpace();
			// This is an identity test against the singleton. ICC-based and other spaces skip the
			// retagging but still reach the compression step below.
			if (colorSpace == DeviceRGBColorSpace.getInstance()) {
	
				// Rebuild the image through the current transform when one is set
				RichTextUtil x = state.richTextUtil;
				// When the state carries a value and the image is referenced, the pixels are
				// re-encoded as Flate through an ImageTransform. The referenced object is then
				// replaced, and the cached image is released and reloaded so the steps below see
				// the new stream.
				if (x != null && x.hasValue() && ref != null) {
					 PdfStream stream = ImageEncoder.createFlateImage(imageData, new ImageTransform(x.getValue()));
					 ref.setObject(stream);
					 stream.setReference(ref);
					 resourceManager.releaseImage(ref);
					 imageData = resourceManager.loadForm(stream, resources);
				}
				
				PdfStream stream = imageData.getStream();
				// An unreferenced image has no shared dictionary to retag, so the page-level
				// DefaultRGB flag is set instead.
				if (ref == null) {
					// Mark the page as needing the DefaultRGB colorspace
					needsDefaultRGB = true;
				} else {
					// Mark directly as srgb
					stream.put("ColorSpace", document.getSrgbColorSpace()); 
				}
			} 
			convertImageCompression(imageData, ref, colorSpace, image);
		} catch (IOException e) {
			throw new PDFException("Failed to convert image's color space", e); //$NON-NLS-1$
		}
	
	}

	private void fixIndexedColorSpace(IndexedColorSpace indexed, PdfImage imageData, PdfReference ref, ImageComponent image) throws PDFException {
		// An Indexed array has the form [/Indexed base hival lookup], so index 1 is the base
		// space. It is replaced with the sRGB reference before the image is released and reloaded.
		if (indexed.getBaseColorSpace() == DeviceRGBColorSpace.getInstance() && ref != null) {
			try {
				((PdfArray)imageData.getStream().get("ColorSpace")).set(1, document.getSrgbColorSpace());
				resourceManager.releaseImage(ref);
				imageData = resourceManager.loadForm(imageData.getStream(), resources);
			} catch (Exception e) {
				throw new PDFException("Failed fix color space of DeviceRGB based Indexed Color Space for image."); //$NON-NLS-1$
			}
		}
		// The LZW test reads the stream held by the component, while the filter name below comes
		// from the possibly reloaded imageData.
		PdfStream sourceStream = image.getImage().getStream();
		boolean hasLZWFilter = hasLZWFilter(sourceStream); 
		
		// Get filter type
		String filterType = imageData.getFilterName();
		if (filterType == null)
			return;
		// LZW data is not re-encoded on this path.
		if (filterType.contains("LZW") || hasLZWFilter) {
			sourceStream.setPreserve(sourceStream.getPreserve());
		} else if (filterType.equals("JPXDecode") || filterType.equals("JBIG2Decode")) {
			try {
				ImageDecoder decoder = imageData.getDecoder();
	
				/************************************
				 * Create PDF steam content
				 ************************************/
	
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
	
				// Compress the data for the current line and write it out
				DeflaterOutputStream os = new DeflaterOutputStream(bos);
				
				PdfStream imageStream = imageData.getStream();
				
				// Each row is rounded up to whole bytes. For example, width 10, 1 sample and 4
				// bits gives (40 + 7) / 8 = 5 bytes.
				int [] sampleLine = new int[decoder.getWidth() * decoder.getSamplesPerPixel()];
				byte[] byteLine = new byte[(decoder.getWidth() * imageData.getBitsPerComponent() * decoder.getSamplesPerPixel() + 7) / 8];
				BitWriter raster = new BitWriter(byteLine);
				for (int i = 0; i < decoder.getHeight(); i++) {
					decoder.readLine(sampleLine, 0);
					
					// Reduce the sample values to only the number of bits per data value
					if (decoder.getBitsPerSample() != imageData.getBitsPerComponent()) {
						for (int j = 0; j < decoder.getWidth() * decoder.getSamplesPerPixel(); j++)
							sampleLine[j] = sampleLine[j] >> (decoder.getBitsPerSample() - imageData.getBitsPerComponent());
					}
	
					// At 8 bits each sample is one byte. Other depths are packed by BitWriter from
					// bitPos 0, so every row starts on a byte boundary.
					if (imageData.getBitsPerComponent() == 8) {
						for (int j = 0; j < decoder.getWidth() * decoder.getSamplesPerPixel(); j++) {
							byteLine[j]= (byte)sampleLine[j];
						}
					} else {
						int bitPos = 0;		
						for (int j = 0; j < decoder.getWidth() * decoder.getSamplesPerPixel(); j++) {
							raster.writeBits(bitPos, imageData.getBitsPerComponent(), sampleLine[j]);
							bitPos += imageData.getBitsPerComponent();
						}
					}
					os.write(byteLine);
				}
				
				// finish() flushes the deflater before the bytes are taken; without it the tail of
				// the data would be missing.
				os.finish();
							
				// The data and filter are replaced, and Width, Height and BitsPerComponent are
				// rewritten to match the decoded layout.
				imageStream.setData(bos.toByteArray(), "FlateDecode");
				imageStream.put("Type", new PdfName("XObject"));
				imageStream.put("Subtype", new PdfName("Image"));
	
				imageStream.put("Width", new PdfNumber(decoder.getWidth()));
				imageStream.put("Height", new PdfNumber(decoder.getHeight()));
				imageStream.put("BitsPerComponent", new PdfNumber(imageData.getBitsPerComponent()));
	
			}  catch (IOException e) {
				throw new PDFException("Failed to convert image's color space", e); //$NON-NLS-1$
			}
		}
	}


	/*
	 * Handle compression and encoding of images.
	 */
	private void convertImageCompression(PdfImage imageData, PdfReference ref, PdfColorSpace colorSpace, ImageComponent image) throws PDFException {
		// Get filter type
		String filterType = imageData.getFilterName();
		// A stream with no filter is left unchanged.
		if (filterType == null)
			return;
	
		PdfStream sourceStream = image.getImage().getStream();
		boolean hasLZWFilter = hasLZWFilter(sourceStream); 
	
		// Need to decompress and compress data
		if (filterType.equals("JPXDecode") || filterType.equals("JBIG2Decode") ||
				hasLZWFilter) {
			
			try {	
				PdfStream stream = new PdfStream();
				stream.put("Type", new PdfName("XObject"));
				stream.put("Subtype", new PdfName("Image"));
	
				// Copy colorspace from structure based on key
				PdfObject value = sourceStream.getUnresolved("ColorSpace");
				if ( value == null )
					value = sourceStream.getUnresolved("CS");
				if (value != null)
					stream.put("ColorSpace", value);
	
				stream.put("Width", new PdfNumber(imageData.getWidth()));
				stream.put("Height", new PdfNumber(imageData.getHeight()));
				// The new stream always declares 8 bits per component, whatever the source depth.
				stream.put("BitsPerComponent", new PdfNumber(8));		
				
				// An image-compression option of 4, or a JBIG2 source, selects Flate; every other
				// case is encoded as DCT JPEG.
				if ((options.getImageCompression() == 4) || filterType.equals("JBIG2Decode")){
					stream.setData(ImageEncoder.deflateRawPixels(imageData, colorSpace.getAwtColorSpace()), "FlateDecode");
				} else {
					stream.setData(ImageEncoder.encodeJpeg(imageData, colorSpace.getAwtColorSpace()), "DCTDecode");
				}	
				// The object behind the reference is replaced in place, so every use of that
				// reference picks up the new stream.
				ref.setObject(stream);
			} catch (IOException | ImageCodecException e) {
				throw new PDFException("Failed to convert image's compression", e); //$NON-NLS-1$
			}		
		}
	}

	private boolean isDeviceRGB(PdfColorSpace cs) {
		if (cs == DeviceRGBColorSpace.getInstance())
			return true;
		// A derived space whose base is DeviceRGB also counts as DeviceRGB.
		if (cs instanceof DerivedColorSpace && ((DerivedColorSpace)cs).getBaseColorSpace() == DeviceRGBColorSpace.getInstance())
			return true;
		return false;	
	}
	
		
	private boolean checkAnnotationColor(AnnotationComponent annotation) {
		if (annotation.isStroked() && isDeviceRGB(state.strokeColor.colorSpace)) {
			return true;
		} else if (annotation.isFilled() && isDeviceRGB(state.fillColor.colorSpace)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Accepts a single name or an array of names and matches any name containing "LZW". Array
	 * elements are cast to PdfName, and any other Filter type throws.
	 */
	private boolean hasLZWFilter(PdfStream sourceStream) throws PDFException {
		// The standard key "Filter" is looked up here.
		PdfObject filter = sourceStream.get("Filter");
		if (filter != null) {
			if (filter instanceof PdfArray) {
				PdfArray filtersArray = (PdfArray)filter;
				for (int i = 0; i < filtersArray.size(); i++) {
					PdfName n = (PdfName)filtersArray.get(i);
					if (n.getName().contains("LZW"))
						return true;
					
				}
			} else if (filter instanceof PdfName) {
				PdfName n = (PdfName)filter;
				if (n.getName().contains("LZW"))
					return true;				
			} else {
				throw new PDFException("Invalid stream filter."); //$NON-NLS-1$
			}
		}
		return false;
	}

	@Override
	protected void processForm(FormComponent formAnnot) throws PDFException {
		FormXObject form = formAnnot.getForm();
			
		// Check form's identity for recursion
		PdfReference ref = form.getStream().getReference();
		// On the first visit to a form, a nested converter processes its content with the form's
		// own resources. The form's parsed content is then released.
		if (!formMap.containsKey(ref)) {
			formMap.put(ref, form);
			List<ContentElement> formImages = form.getContentElements();
			
			ImageColorConverter colorConverter = new ImageColorConverter(outputColorSpace, formImages, form.getResources(), document, formMap, imageMap, options, visitedGroups);
			colorConverter.convert();
			
			form.releaseContent();
		}
	}
	
	protected void processTransparencyGroup(TransparencyGroup tGroup) throws PDFException {
		// Check group's identity for recursion
		if (visitedGroups.contains(tGroup))
			return;
		
		// The group is marked visited before the empty check, so an empty group is not looked at
		// again either.
		visitedGroups.add(tGroup);
		if (tGroup.isEmpty())
			return;
		List<ContentElement> formImages = tGroup.getContentElements();
		ImageColorConverter colorConverter = new ImageColorConverter(outputColorSpace, formImages, tGroup.getResources(), document, formMap, imageMap, options, visitedGroups);
		colorConverter.convert();	
	}
	
	public List<ContentElement> convert() throws PDFException {
		// Reset on each call.
		convertedImages = new ArrayList<>();
		processElements(images);
		
		if (needsDefaultRGB) {
			PdfObject obj = resources.getColorSpace("DefaultRGB");
			// An existing DefaultRGB that loads as an ICC-based space is kept. Otherwise any entry
			// is removed and the sRGB reference is added through the color space table.
			if (obj != null && resourceManager.loadXObject(obj, resources) instanceof ICCBasedColorSpace) {
				return convertedImages;
			}
			
			PdfReference ref = document.getSrgbColorSpace();
			ColorSpaceTable table = resources.getColorSpaceTable();
			
			PdfDictionary newDict = resources.getColorSpaceDictionary(true);
			newDict.remove("DefaultRGB");
			table.add("DefaultRGB", ref, newDict);
		}
			
		return convertedImages;
	}

}
