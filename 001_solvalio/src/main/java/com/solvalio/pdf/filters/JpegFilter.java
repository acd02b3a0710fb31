/*
 * Decodes PDF image streams that carry a DCTDecode or DCT filter through JpegDecoder, and picks
 * the colour space the pixels are drawn in. The constructor records which filter name the stream
 * uses, and each later call reopens the stream under that name with a fresh decoder.
 * chooseColorSpace caches its pick in colorSpace, so whichever of createPaintedImage,
 * createSource, getNumComponents or getColorSpace runs first fixes the colour space for the rest.
 * When a decode array is needed, the decoder is wrapped in a DecodeFilter unless the base colour
 * space is indexed.
 */
package com.solvalio.pdf.filters;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.codec.CodecException;
import com.solvalio.pdf.geometry.PdfAffineTransform;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.DeviceCmykColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceGrayColorSpace;
import com.solvalio.pdfViewer.colorspace.IndexedColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.colorspace.DeviceRgbColorSpace;

import java.awt.Rectangle;

public class JpegFilter extends ImageFilter {
	private String filterName;
	private PdfColorSpace colorSpace;
	
	public JpegFilter(PdfStream strm, IResourceManager resMgr, PdfResources res) throws PDFException {
		super(strm, resMgr, res);

		// The chosen name is what getFilterInput later reads the stream under; a stream with
		// neither filter is rejected here.
		if (strm.hasFilter("DCTDecode"))	//$NON-NLS-1$
			filterName = "DCTDecode";		//$NON-NLS-1$
		else if (strm.hasFilter("DCT"))		//$NON-NLS-1$
			filterName = "DCT";				//$NON-NLS-1$
		else
			throw new PDFException("Invalid JPEG filter.");		//$NON-NLS-1$
	}

	private PdfColorSpace resolveColorSpace() {
		try {
			if (colorSpace == null) {
				// A decoder is opened here only so its header can be read.
				colorSpace = chooseColorSpace(new JpegDecoder(stream.getFilterInput(filterName)));
			}

			return colorSpace;
		} catch (PDFException | CodecException e) {
			ErrorLogger.log(e);
			colorSpace = baseColorSpace;
			return colorSpace;
		}
	}
	
	private PdfColorSpace chooseColorSpace(JpegDecoder jpgHeader) throws PDFException {
		if (colorSpace != null)
			return colorSpace;
		
		int transform = jpgHeader.getColorTransform();
		int numComps = jpgHeader.getNumComponents();

		// A component count that matches the declared base space wins over the header's transform;
		// for example, a 3-component image with a 3-component base keeps the base space.
		if (baseColorSpace.getNumComponents() == numComps)
			return colorSpace = baseColorSpace;

		//look at the color transform: 0 uses gray, 2 uses RGB, 4 uses CMYK
		switch (transform) {
		case 0:
			return colorSpace = DeviceGrayColorSpace.getInstance();
		case 2:
			return colorSpace = DeviceRgbColorSpace.getInstance();
		case 4:
			return colorSpace = DeviceCmykColorSpace.getInstance();
		default: //Fallback to number of color components
			// Unknown transform values fall back on the component count; any count other than 1, 3
			// or 4 throws, and nothing is cached.
			if (numComps == 1)
				return colorSpace = DeviceGrayColorSpace.getInstance();
			else if (numComps == 3)
				return colorSpace = DeviceRgbColorSpace.getInstance();
			else if (numComps == 4)
				return colorSpace = DeviceCmykColorSpace.getInstance();
			else {
				throw new PDFException("Unable to decode JPEG image.");	//$NON-NLS-1$
			}
		}
	}
	
	@Override
	protected DecodedImage createPaintedImage(
			PdfAffineTransform toDeviceAF, 
			Rectangle deviceRegion, 
			float xfactor,
			float yfactor)
		throws PDFException {

		try {
			JpegDecoder jpgImg = new JpegDecoder(stream.getFilterInput(filterName));
			ImageSource rawImg = jpgImg;

			// This call also sets the colorSpace field that is passed to DecodedImage below.
			PdfColorModel cs = new PdfColorModel(chooseColorSpace(jpgImg));

			if (DecodeFilter.isDecodeRequired(decodeArray) && !(baseColorSpace instanceof IndexedColorSpace)) {
				rawImg = new DecodeFilter(rawImg, decodeArray);
			}
			
			// Unit factors skip the scaler and only clip the decoder to the device region.
			if (xfactor == 1.0f && yfactor == 1.0f) {
				rawImg.setRegion(deviceRegion);
				return new DecodedImage(rawImg, colorSpace, cs);
			} else {
				ScaledImageSource scaledImgSrc = ScaledImageSource.create(rawImg, deviceRegion, xfactor, yfactor);
				return new DecodedImage(scaledImgSrc, colorSpace, cs);
			}
		} catch (CodecException e) {
			throw new PDFException("Error creating JPEG Image", e);	//$NON-NLS-1$
		}
	}
	
	@Override
	public ImageSource createSource() throws PDFException {
		try {
			JpegDecoder jpgImg = new JpegDecoder(stream.getFilterInput(filterName));
			// This call is made for its side effect of caching colorSpace, so that getColorSpace
			// agrees with the returned source.
			chooseColorSpace(jpgImg);

			if (DecodeFilter.isDecodeRequired(decodeArray) && !(baseColorSpace instanceof IndexedColorSpace)) {
				return new DecodeFilter(jpgImg, decodeArray);
			}
			return jpgImg;
		} catch (CodecException e) {
			throw new PDFException("Error creating JPEG source", e);	//$NON-NLS-1$
		}
	}

	@Override
	public int getNumComponents() {
		return resolveColorSpace().getNumComponents();
	}

	@Override
	public PdfColorSpace getColorSpace() {
		return resolveColorSpace();
	}
}
