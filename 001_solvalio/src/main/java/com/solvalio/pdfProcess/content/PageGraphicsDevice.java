package com.solvalio.pdfProcess.content;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * The device a page's graphics draw on: a printer-type device of the page's size in points.
 */
public class PageGraphicsDevice extends GraphicsDevice {
	private final GraphicsConfiguration configuration;

	public PageGraphicsDevice(int width, int height) {
		configuration = new PageConfiguration(new Rectangle(0, 0, width, height));
	}

	@Override
	public int getType() {
		return TYPE_PRINTER;
	}

	@Override
	public String getIDstring() {
		return "PDF page";
	}

	@Override
	public GraphicsConfiguration[] getConfigurations() {
		// A new array on each call, so callers cannot replace the single configuration.
		return new GraphicsConfiguration[] { configuration };
	}

	@Override
	public GraphicsConfiguration getDefaultConfiguration() {
		return configuration;
	}

	private class PageConfiguration extends GraphicsConfiguration {
		private final Rectangle bounds;

		PageConfiguration(Rectangle bounds) {
			this.bounds = bounds;
		}

		@Override
		public GraphicsDevice getDevice() {
			return PageGraphicsDevice.this;
		}

		@Override
		public ColorModel getColorModel() {
			// ARGB, with alpha, is the default.
			return ColorModel.getRGBdefault();
		}

		@Override
		public ColorModel getColorModel(int transparency) {
			// Opaque requests get 24-bit RGB without alpha, and all others get the default ARGB
			// model.
			return transparency == Transparency.OPAQUE ? new DirectColorModel(24, 0xff0000, 0xff00, 0xff) : ColorModel.getRGBdefault();
		}

		@Override
		public AffineTransform getDefaultTransform() {
			// Identity, so one user unit is one device unit, which is a point of the page.
			return new AffineTransform();
		}

		@Override
		public AffineTransform getNormalizingTransform() {
			return new AffineTransform();
		}

		@Override
		public Rectangle getBounds() {
			// Returns a copy, so callers cannot change the device bounds.
			return new Rectangle(bounds);
		}
	}
}
