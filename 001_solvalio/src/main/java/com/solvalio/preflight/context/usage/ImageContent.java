package com.solvalio.preflight.context.usage;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * An image as page content paints it ("Do" or an inline image), and the changes a conversion makes
 * to its stream.
 */
public class ImageContent {
	private final ImageOperator image;
	private final PdfaContext document;

	public ImageContent(ImageOperator image, PdfaContext document) {
		this.image = image;
		this.document = document;
	}

	public ImageOperator getImage() {
		return image;
	}

	public PdfImage getObject() {
		return image.getImageObject();
	}

	/**
	 * Replaces the samples by 8-bit DeviceGray ones.
	 */
	public void convertToGray() throws PDFException {
		BufferedImage source = getObject().getBufferedImage();
		BufferedImage gray = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		gray.createGraphics().drawImage(source, 0, 0, null);
		PdfStream stream = getObject().getStream();
		stream.setData(((DataBufferByte) gray.getRaster().getDataBuffer()).getData());
		stream.put("ColorSpace", new PdfName("DeviceGray"));
		stream.put("BitsPerComponent", new PdfNumber(8));
		stream.remove("Decode");
	}

	/**
	 * Makes the image's colour space device independent: DeviceRGB samples are sRGB, so they get
	 * the document's sRGB ICC profile; DeviceGray is accepted as it is.
	 */
	public void fixColorSpace() throws PDFException {
		PdfColorSpace space = getObject().getColorSpace();
		DeviceColorSpace device = space == null ? null : space.getDeviceColorSpace();
		if (device == null || device.getType() == ColorSpace.TYPE_GRAY) {
			return;
		}
		if (device.getType() != ColorSpace.TYPE_RGB) {
			throw new PDFException("No device independent colour space for " + device.getName() + " images");
		}
		getObject().getStream().put("ColorSpace", document.getSrgbColorSpace());
	}
}
