/*
 * Represents a PDF 3D annotation and draws its appearance either from an assigned image or from a
 * bordered rectangle with an optional 3D icon on top. The image, interior colour and outline flag
 * are plain fields set from outside and read by buildAppearance.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.ThreeDimensional;
import com.solvalio.pdf.annotations.components.icons.ThreeDIcon;
import com.solvalio.pdf.annotations.handles.icons.ToolIcon;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.PdfPageContext;

import java.awt.Color;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ThreeDAnnotation extends PopupAnnotation2 implements ThreeDimensional {
	private boolean outlined;
	private Image image;
	private Color interiorColor;

	public ThreeDAnnotation(double viewerPageIndex, DocumentResourceManager resourceManager) {
		super(viewerPageIndex, resourceManager);
	}

	@Override
	public String getTypeName() {
		return "3D";
	}

	@Override
	public String getSubtype() {
		return "3D";
	}

	@Override
	protected void buildAppearance(PdfPageContext paintGraphics) throws PDFException {
		// Draw annotation content

		double width = getRectangle().getWidth();
		double height = getRectangle().getHeight();

		// The image is drawn only when both the annotation and the image have positive sizes; the
		// context is first scaled by the rectangle's width and height.
		if (image != null) {
			int iw = image.getWidth(null);
			int ih = image.getHeight(null);

			if (width > 0 && height > 0 && iw > 0 && ih > 0) {
				paintGraphics.transform(AffineTransform.getScaleInstance(width, height));
				paintGraphics.drawImage(image, null);
			}
		} else {

			// The rectangle is inset by half the border width and kept at least one border width
			// wide and high; it is filled when an interior colour is set, otherwise only stroked.
			double hmb = getBorderWidth() / 2.0;
			double borderWidth = getBorderWidth();

			double w = Math.max(borderWidth, getContentBounds().getWidth() - borderWidth);
			double h = Math.max(borderWidth, getContentBounds().getHeight() - borderWidth);

			Rectangle2D.Double shape = new Rectangle2D.Double(hmb, hmb, w, h);

			paintGraphics.setLineWidth((float) getBorderWidth());
			paintGraphics.setStrokeColor(getColor());
			paintGraphics.setFillColor(interiorColor);

			if (interiorColor != null)
				paintGraphics.fill(shape);
			else
				paintGraphics.stroke(shape);

			// The icon is sized to the full annotation rectangle, not the inset one.
			if (outlined) {
				ToolIcon ti = new ThreeDIcon(width, height);
				ti.setColor(getColor());
				ti.draw(paintGraphics);
			}
		}
	}
	
	/**
	 * Sets the image which is drawn when the annotation is rendered.
	 */
	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public void setInternalColor(Color eic) {
		// Stored in this class's own field, which buildAppearance uses for the fill.
		this.interiorColor = eic;
	}

	/**
	 * Returns true if the 3D icon is drawn over the border rectangle.
	 */
	public boolean isOutlined() {
		return outlined;
	}

	/**
	 * Sets whether the 3D icon is drawn over the border rectangle.
	 */
	public void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}
}
