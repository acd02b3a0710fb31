/*
 * Turns PDF image streams into ImageFilter objects, choosing the class from the stream's ImageMask
 * entry and its compression filter. getImage keeps its results in a weak cache keyed by the
 * stream's reference, which isCached checks and remove clears. loadImage handles streams with
 * abbreviated keys and builds a fresh image on each call. Both resolve the color space before
 * calling createImage, which picks the class and turns any failure into either a PDFException or a
 * placeholder, as PDFErrorHandling decides.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.images.ImageMaskFilter;
import com.solvalio.pdf.filters.JpegFilter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.util.ObjectCache;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.WeakCache;
import com.solvalio.pdf.errors.PDFErrorHandling;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.images.CcittImage;
import com.solvalio.pdfViewer.images.DefaultImage;
import com.solvalio.pdfViewer.images.ImagePlaceholder;
import com.solvalio.pdfViewer.images.JbigImage;
import com.solvalio.pdfViewer.images.JpxImage;

public class ImageFactory {
	private WeakCache<PdfReference, ImageFilter> cache = new WeakCache<PdfReference, ImageFilter>();
	private DocumentResourceManager resourceManager;
	private static final String imageMaskKey = "ImageMask";
	
	public ImageFactory(DocumentResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}
	
	public boolean isCached(PdfStream imageStream){
		PdfReference key = imageStream.getReference();
		if (cache.get(key) != null){
			return true;
		} else {
			return false;
		}
	}
	
	public ImageFilter getImage(PdfStream imageStream, PdfResources resources) throws PDFException {
		PdfReference ref = imageStream.getReference();                 
		ImageFilter image = cache.get(ref);
		if (image != null){
			return image;
		}
		// Use the default color space when the stream does not define one
		PdfColorSpace colorSpace = ColorSpaces.getDefault();
		PdfObject object = imageStream.getObject("ColorSpace");
		if (object != null) {
			// A color space that fails to load is logged and the default is kept, so the image is
			// still built.
			try {
				colorSpace = resourceManager.loadXObject(object, resources);
			}catch (PDFException e) {
				ErrorLogger.logError("Error creating color space for image, fallback to default RGB color space."); //$NON-NLS-1$
			}
		}
		image = createImage(imageStream, colorSpace, resources);
		// A stream without a reference is built anew on every call, because nothing is stored for
		// it.
		if (ref != null){
			cache.put(ref, image);
		}
		return image;
	}
	
	public ImageFilter loadImage(DocumentResourceManager theResourceManager, PdfStream imageStream, PdfResources resources, ObjectCache colorSpaceContext) throws PDFException {
		// Copies the abbreviated keys that PDF inline images use to their full names in the stream
		// itself, so the image classes and the lookups below find them. The short keys stay in
		// place, and any existing full-name entry is overwritten.
		copyEntry(imageStream, "CS", "ColorSpace");
		copyEntry(imageStream, "BPC", "BitsPerComponent");
		copyEntry(imageStream, "D", "Decode");
		copyEntry(imageStream, "F", "Filter");
		copyEntry(imageStream, "H", "Height");
		copyEntry(imageStream, "IM", "ImageMask");
		copyEntry(imageStream, "W", "Width");
		copyEntry(imageStream, "DP", "DecodeParms");
		// Use the default color space when the stream does not define one
		PdfColorSpace theColorSpace = ColorSpaces.getDefault();
		PdfObject object = imageStream.getObject("ColorSpace");
		if (object != null) {
			// Unlike in getImage, a failure to load the color space propagates from here, and the
			// built image is not cached.
			theColorSpace = theResourceManager.loadXObjectCached(object, resources, colorSpaceContext);
		}
		return createImage(imageStream, theColorSpace, resources);
	}
	
	private void copyEntry(PdfStream imageStream, String src, String dest) throws PDFException {
		if (imageStream.getObject(src) != null){
			imageStream.put(dest, imageStream.getObject(src) );
		}
	}
	
	
	private ImageFilter createImage(PdfStream imageStream, PdfColorSpace colorSpace, PdfResources resources) throws PDFException {
		try {
			ImageFilter image;
			
			// An image mask takes precedence over any filter and uses neither the color space nor
			// the OC entry.
			if (imageStream.getObject(imageMaskKey) != null && ObjectUtils.isTrue(imageStream.getObject(imageMaskKey))) {
				image = new ImageMaskFilter(imageStream, resourceManager, resources);
			} else {
				// Get the layer state
				LayerVisibilityState layerState = null;
				// An OC entry that is not a dictionary fails this cast and ends up in the catch
				// below.
				PdfDictionary ocMask = (PdfDictionary) imageStream.getEntry("OC"); //$NON-NLS-1$
				if (ocMask != null) {
					layerState = new LayerVisibilityState(ocMask, resourceManager.getPatternResources());
				}
				
				// When hasFilter matches more than one of these names, the first matching branch
				// in this order wins.
				if (imageStream.hasFilter("DCTDecode") || imageStream.hasFilter("DCT")) { //$NON-NLS-1$ //$NON-NLS-2$
					JpegFilter jpeg = new JpegFilter(imageStream, resourceManager, resources);
					jpeg.setLayerState(layerState);
					image = jpeg;
				} else if (imageStream.hasFilter("JPXDecode")) { //$NON-NLS-1$
					JpxImage jpegImage = new JpxImage(imageStream, resourceManager, resources);
					jpegImage.setLayerState(layerState);
					image = jpegImage;
				} else if (imageStream.hasFilter("JBIG2Decode")) { //$NON-NLS-1$
					JbigImage jbigImage = new JbigImage(imageStream, resourceManager, resources);
					jbigImage.setLayerState(layerState);
					image = jbigImage;
				} else if (imageStream.hasFilter("CCITTFaxDecode") && colorSpace instanceof DeviceGrayColorSpace) { //$NON-NLS-1$
					CcittImage ccitt = new CcittImage(imageStream, resourceManager, resources);
					ccitt.setLayerState(layerState);
					image = ccitt;
				} else {
					DefaultImage di = new DefaultImage(imageStream, resourceManager, resources);
					di.setLayerState(layerState);
					image = di;
				}
			}

			return image;
		} catch(Throwable t) {
			if (PDFErrorHandling.isThrowParseException()) {
				if (t instanceof PDFException) {
					throw (PDFException) t;
				}else {
					throw new PDFException("Error creating image: " + t.getMessage(), t); //$NON-NLS-1$
				}
			} else {
				return ImagePlaceholder.createPlaceholder(ObjectUtils.toNumber(imageStream.getObject("Width")), ObjectUtils.toNumber(imageStream.getObject("Height"))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * Drops the cached image for a reference, so the next getImage for that stream rebuilds it.
	 */
	public void remove(PdfReference ref){
		cache.remove(ref);
	}
}
