package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

/**
 *         This class grabs the pixel data from an image.
 */
public class ImagePixelGrabber implements ImageConsumer {
	private boolean waiting = false;

	private PDFException error;

	private ImageProducer source;

	private int width = -1;

	private int height = -1;

	private byte[] rgbData;

	private byte[] alphaData;

	private int transparency = ColorModel.OPAQUE;

	/**
	 * Grab the pixels from an Image.
	 */
	public synchronized void grab(Image image) throws PDFException {
		source = image.getSource();
		waiting = true;
		source.startProduction(this);
		if (waiting) {
			try {
				wait();
			} catch (InterruptedException ex) {
				// An interrupt is reported as the same grab error, and the interrupt status is not
				// restored.
				throw new PDFException("Error grabbing image."); //$NON-NLS-1$
			}
		}

		if (error != null) {
			throw error;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#imageComplete(int)
	 */
	public synchronized void imageComplete(int status) {
		if (status == ImageConsumer.IMAGEERROR || status == ImageConsumer.IMAGEABORTED) {
			error = new PDFException("Error grabbing image."); //$NON-NLS-1$
		}

		// The consumer is detached after an error too, and the waiting grab is woken in every
		// case.
		source.removeConsumer(this);

		waiting = false;
		notifyAll();
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setColorModel(java.awt.image.ColorModel)
	 */
	public void setColorModel(ColorModel colorModel) {
		// Holds the transparency of the last color model given, which grab callers read back
		// through getTransparency.
		transparency = colorModel.getTransparency();
	}

	/**
	 * Retrieve the original Transparency value (OPAQUE == 1, BITMASK == 2, TRANSLUCENT == 3)
	 * 
	 * @see java.awt.image.ColorModel#OPAQUE
	 */
	public int getTransparency() {
		return transparency;
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setDimensions(int, int)
	 */
	public void setDimensions(int width, int height) {
		this.width = width;
		this.height = height;

		// Buffers are allocated here from the dimensions and fully replaced if this is called
		// again; width * height can overflow int for very large images.
		rgbData = new byte[width * height * 3];
		alphaData = new byte[width * height];
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setHints(int)
	 */
	public void setHints(int hints) {
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setPixels(int, int, int, int, java.awt.image.ColorModel, byte[], int, int)
	 */
	public void setPixels(int x, int y, int w, int h, ColorModel model, byte[] pixels, int off, int scansize) {

		for (int yi = 0; yi < h; yi++) {
			// Offsets are absolute in the whole image: pixel (x, y) starts at byte (y * width + x)
			// * 3 of the RGB buffer.
			int rgbIndex = ((y + yi) * this.width + x) * 3;
			int spcnt = (y + yi) * this.width + x;
			for (int xi = 0; xi < w; xi++) {
				// Masking with 0xFF reads each byte index as 0 to 255 instead of a negative value.
				int pixelValue = pixels[off + (yi * scansize) + xi] & 0xFF;

				rgbData[rgbIndex] = (byte) model.getRed(pixelValue);
				rgbData[rgbIndex + 1] = (byte) model.getGreen(pixelValue);
				rgbData[rgbIndex + 2] = (byte) model.getBlue(pixelValue);
				rgbIndex += 3;

				if (model.hasAlpha()) {
					// Without alpha in the model nothing is written, and those alpha bytes stay 0.
					alphaData[spcnt++] = (byte) model.getAlpha(pixelValue);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setPixels(int, int, int, int, java.awt.image.ColorModel, int[], int, int)
	 */
	public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) {

		for (int yi = 0; yi < h; yi++) {
			int rgbIndex = ((y + yi) * this.width + x) * 3;
			int spcnt = (y + yi) * this.width + x;
			for (int xi = 0; xi < w; xi++) {
				int pixelValue = pixels[off + (yi * scansize) + xi];

				rgbData[rgbIndex] = (byte) model.getRed(pixelValue);
				rgbData[rgbIndex + 1] = (byte) model.getGreen(pixelValue);
				rgbData[rgbIndex + 2] = (byte) model.getBlue(pixelValue);
				rgbIndex += 3;

				if (model.hasAlpha()) {
					alphaData[spcnt++] = (byte) model.getAlpha(pixelValue);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.image.ImageConsumer#setProperties(java.util.Hashtable)
	 */
	public void setProperties(Hashtable<?, ?> props) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Determine whether or not the grabbed image contains any pixel that is
	 * not fully opaque (alpha other than 0xff).
	 */
	public boolean hasTransparentPixels() {
		if (transparency == ColorModel.OPAQUE) {
			return false;
		}
		
		for (int i = 0; i < alphaData.length; i++) {
			// An alpha of 0xFF is -1 as a signed byte, so any other value marks a pixel that is
			// not fully opaque.
			if (alphaData[i] != -1) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Get an RBG8 color model array off the RGB pixel data, without any alpha
	 * channel, in the form b1(rgb), b2(rgb)...bN(rgb).
	 * 
	 */
	public byte[] getRgbData() {
		return rgbData;
	}

	/**
	 * Get an 8 bpc alpha array off the grabbed image.
	 */
	public byte[] getAlphaData() {
		return alphaData;
	}

	/**
	 * Get an bitmap array off the grabbed image pixel data. A bit is set for
	 * each pixel whose alpha value is below 128.
	 */
	public byte[] getBitmapData() {
		// Rows are padded to whole bytes; a width of 10 uses 2 bytes per row, and the leftover low
		// bits stay 0.
		int widthb = (int) Math.ceil(width / 8f);
		byte[] bitmapData = new byte[widthb * height];

		for (int j = 0; j < height; j++) {
			int jw = j * width;
			int byteIndex = j * widthb;
			// The most significant bit holds the leftmost pixel of each group of eight.
			int bv = 0x80;

			for (int i = 0; i < width; i++) {

				if ((alphaData[jw + i] & 0xff) < 128) {
					bitmapData[byteIndex] |= bv;
				}

				bv >>= 1;

				if ((i + 1) % 8 == 0) {
					bv = 0x80;
					byteIndex++;
				}
			}
		}

		return bitmapData;
	}
}
