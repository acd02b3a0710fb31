package com.solvalio.pdf.util;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Keeps the colour components selected by channelMask, where bit i selects component i, and zeroes
 * or rewrites the others.
 */
public class ChannelMaskOp implements BufferedImageOp {

	/**
	 * -1 sets every bit and selects all channels.
	 */
	private int channelMask = -1;

	public ChannelMaskOp(int channelMask) {
		this.channelMask = channelMask;
	}

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {

		int numComponents = src.getColorModel().getNumColorComponents();

		// With every component selected, src itself is returned and dst is left untouched.
		if (allChannelsSet(numComponents))
			return src;

		// Create the destination image.
		if (dst == null) {
			dst = createCompatibleDestImage(src, null);
		}

		// Copy raster by pixel to select only the required channels
		int imgWidth = src.getWidth();
		int imgHeight = src.getHeight();

		WritableRaster srcRaster = src.getRaster();

		WritableRaster dstRaster = dst.getRaster();

		// This is -1 unless exactly one channel is selected.
		int sampleIndex = indexOfChannel(numComponents);

		for (int x = 0; x < imgWidth; ++x) {
			for (int y = 0; y < imgHeight; ++y) {

				// A gray image with nothing selected becomes plain white.
				if ((numComponents == 1) && (channelMask == 0)) {
					// Convert gray mask to white mask
					dstRaster.setSample(x, y, 0, 255);
				} else if (sampleIndex != -1) {
					// Just get that sample and spread on all the samples
					int sampleVal = srcRaster.getSample(x, y, sampleIndex);

					if (numComponents == 3) {
						// Spread the inverted sample (255 - sample) over the
						// three RGB samples.
						dstRaster.setSample(x, y, 0, 255 - sampleVal);
						dstRaster.setSample(x, y, 1, 255 - sampleVal);
						dstRaster.setSample(x, y, 2, 255 - sampleVal);

					} else if (numComponents == 4) {
						// Set the first three samples to 0 and put the
						// sample into the fourth (K) sample.
						dstRaster.setSample(x, y, 0, 0);
						dstRaster.setSample(x, y, 1, 0);
						dstRaster.setSample(x, y, 2, 0);
						dstRaster.setSample(x, y, 3, sampleVal);

					}

				} else {
					// Keep the channels in the mask and set all the others
					// to 0.
					copyMaskedChannels(x, y, numComponents, srcRaster, dstRaster);
				}

				// Set the alpha channel when appropriate.
				if (dst.getColorModel().hasAlpha()) {
					// The alpha band follows the colour bands and is forced fully opaque.
					dstRaster.setSample(x, y, numComponents, 255);
				}
			}
		}

		return dst;
	}

	private void copyMaskedChannels(int x, int y, int comps,

			WritableRaster srcRaster, WritableRaster dstRaster) {
		int channelVal;
		for (int i = 0; i < comps; i++) {
			channelVal = srcRaster.getSample(x, y, i);
			int bit = 1 << i;
			if ((channelMask & bit) == 0)
				channelVal = 0;
			dstRaster.setSample(x, y, i, channelVal);
		}
	}

	private boolean allChannelsSet(int numComponents) {
		for (int i = 0; i < numComponents; ++i) {
			int bit = 1 << i;
			if ((channelMask & bit) == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * To know if only one channel is set, we need to verify that there is an
	 * index of valid channel and also that only that particular channel index
	 * is set
	 * 
	 * @return The index of the only channel that's set, or -1
	 */
	private int indexOfChannel(int numComps) {
		int index = -1;
		for (int i = 0; i < numComps; ++i) {
			int bit = (1 << i);
			// The mask must equal the bit exactly. 0b0100 gives 2, while 0b0110 gives -1.
			if (channelMask == bit) {
				index = i;
				break;
			}

		}
		return index;
	}

	/**
	 * Accepts gray images and four-component images with only channel 3 selected. Otherwise it
	 * rejects any single-channel mask among the first four.
	 */
	public boolean accepts(BufferedImage dstImage) {
		int nc = dstImage.getColorModel().getNumColorComponents();

		if (nc == 1 || (nc == 4) && indexOfChannel(nc) == 3)
			return true;

		if (hasKeyChannel())
			return false;

		return true;
	}

	/**
	 * True when the mask is exactly one of bits 0 to 3.
	 */
	private boolean hasKeyChannel() {
		if (indexOfChannel(4) != -1)
			return true;

		return false;
	}

	/**
	 * Mask -1 never masks. Otherwise the image's component count decides.
	 */
	public boolean isMasking(BufferedImage si) {
		if (channelMask != -1 && !allChannelsSet(si.getColorModel().getNumColorComponents()))
			return true;
		else
			return false;
	}

	@Override
	public Rectangle2D getBounds2D(BufferedImage src) {
		return new Rectangle(0, 0, src.getWidth(), src.getHeight());
	}

	@Override
	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
		// Defaults to the source colour model at the same size.
		if (destCM == null)
			destCM = src.getColorModel();
		return new BufferedImage(destCM, destCM.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), destCM.isAlphaPremultiplied(), null);
	}

	@Override
	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		// Pixels do not move, so a point maps to itself.
		if (dstPt == null)
			dstPt = new Point2D.Double();
		dstPt.setLocation(srcPt.getX(), srcPt.getY());
		return dstPt;
	}

	@Override
	public RenderingHints getRenderingHints() {
		return null;
	}

}
