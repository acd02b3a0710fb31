package com.solvalio.pdf.compare;

import java.awt.Color;

/**
 * How the overlay comparison draws two documents' pages over each other: which layers show, the
 * tint of each layer, and the offset, rotation (degrees) and scale of the compared page.
 */
public class CompareOverlayOptions {
	/**
	 * Both layers show by default, the original tinted red and the compared page blue.
	 */
	private boolean renderOriginal = true;
	private boolean renderCompare = true;
	private Color colorOriginal = Color.RED;
	private Color colorCompare = Color.BLUE;
	/**
	 * Zero offset, no rotation and scale 1 leave the compared page where it is.
	 */
	private double x;
	private double y;
	private double rotation;
	private double scaleX = 1;
	private double scaleY = 1;

	public boolean isRenderOriginal() {
		return renderOriginal;
	}

	public void setRenderOriginal(boolean renderOriginal) {
		this.renderOriginal = renderOriginal;
	}

	public boolean isRenderCompare() {
		return renderCompare;
	}

	public void setRenderCompare(boolean renderCompare) {
		this.renderCompare = renderCompare;
	}

	/** Tint of the original page while both layers show; null for none. */
	public Color getColorOriginal() {
		return colorOriginal;
	}

	public void setColorOriginal(Color colorOriginal) {
		this.colorOriginal = colorOriginal;
	}

	/** Tint of the compared page while both layers show; null for none. */
	public Color getColorCompare() {
		return colorCompare;
	}

	public void setColorCompare(Color colorCompare) {
		// Setters store values as given, with no range checks; null tints, a zero or negative
		// scale, or any angle are kept.
		this.colorCompare = colorCompare;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public double getScaleX() {
		return scaleX;
	}

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}
}
