package com.solvalio.pdf;

import java.awt.geom.Rectangle2D;

/**
 * How a page is resized: the new media box, and how the content is scaled, moved and rotated into
 * it. By default the content is scaled to fit and centred.
 */
public class ResizePageOptions {

	/**
	 * Null keeps the page's media box, so only scaling, moving and rotation apply.
	 */
	private Rectangle2D mediaBox;
	private boolean autoScale = true;
	private boolean center = true;
	private boolean fitToMedia;
	/**
	 * Used only when autoScale is false; 1 keeps the content at its own size.
	 */
	private double scale = 1;
	private double xOffset;
	private double yOffset;
	/**
	 * In radians: pi/2 (about 1.5708) turns the content a quarter turn.
	 */
	private double rotation;

	/** @return the new media box, or null to keep the page's */
	public Rectangle2D getMediaBox() {
		return mediaBox;
	}

	public void setMediaBox(Rectangle2D mediaBox) {
		this.mediaBox = mediaBox;
	}

	/** @return true to scale the content to fit the new media box */
	public boolean isAutoScale() {
		return autoScale;
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
	}

	/** @return true to centre the content in the new media box */
	public boolean isCenter() {
		return center;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	/** @return true to make the crop box the whole new media box */
	public boolean isFitToMedia() {
		return fitToMedia;
	}

	public void setFitToMedia(boolean fitToMedia) {
		this.fitToMedia = fitToMedia;
	}

	/** @return the scale used when the content is not scaled to fit */
	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	/** @return the horizontal move, in points, used when the content is neither scaled to fit nor centred */
	public double getXOffset() {
		return xOffset;
	}

	public void setXOffset(double xOffset) {
		this.xOffset = xOffset;
	}

	/**
	 * The vertical move in points, used under the same conditions as the horizontal one.
	 */
	public double getYOffset() {
		return yOffset;
	}

	public void setYOffset(double yOffset) {
		this.yOffset = yOffset;
	}

	/** @return the rotation of the content, in radians */
	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}
}
