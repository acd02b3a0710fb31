/*
 * Draws and caches a square thumbnail of an annotation for the annotation tool chest. getIconImage
 * builds the image lazily and keeps it until setIconSize or setAnnotation clears the cache. Markup
 * annotations and text annotations without an appearance get a drawn "Abc" sample; all others are
 * scaled, centred and rotated into the square. isDisplayable decides which annotations are offered
 * at all. The annotation copy is stored and returned, but no drawing here reads it.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.LineShapeAnnotation;
import com.solvalio.pdf.annotations.comments.PolygonShapeAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineShapeAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

/**
 * Represents an icon or thumbnail for an annotation, as used by the AnnotationToolChest.
 *
 */
public class ToolChestIcon {
	/**
	 * The annotation drawn into the icon; replacing it through setAnnotation discards the cached
	 * image.
	 */
	private Annotation2 annotation = null;
	private Annotation2 annotationCopy = null;
	private int rotation = 0;
	/**
	 * Cached render, null until getIconImage first builds it; synchronized access keeps a rebuild
	 * and a reset from interleaving.
	 */
	private BufferedImage iconImage = null;
	/**
	 * Forty pixels times the display scale, so a scale of 1.5 gives 60.
	 */
	public static final int baseSize = (int)(40.0 * ScaleProvider.getScale());
	private Dimension size = new Dimension(baseSize, baseSize);
	private int iconSize = baseSize;

	private static final Color borderColor = UIColors.getColor("ToolChestAnnot.borderColor", new Color(150, 150, 150));

	/**
	 * constructor
	 */
	public ToolChestIcon(Annotation2 ant, Annotation2 antCopy, int rotate) {
		annotation = ant;
		annotationCopy = antCopy;
		rotation = rotate;
	}

	/**
	 * Goes through setIconSize so that iconSize and the size Dimension start out consistent.
	 */
	public ToolChestIcon(Annotation2 ant, Annotation2 antCopy, int rotate, int size) {
		annotation = ant;
		annotationCopy = antCopy;
		rotation = rotate;
		setIconSize(size);
	}

	public Annotation2 getAnnotation() {
		return annotation;
	}

	public Annotation2 getAnnotationCopy() {
		return annotationCopy;
	}

	/**
	 * Return the size of the ImageIcon
	 */
	public Dimension getSize2() {
		return size;
	}
	
	public int getIconSize() {
		return iconSize;
	}
	
	/**
	 * Keeps the square Dimension in step with iconSize and drops the cached image so the next
	 * getIconImage draws at the new size.
	 */
	public void setIconSize(int size) {
		this.iconSize = size;
		this.size = new Dimension(this.iconSize, this.iconSize);
		iconImage = null;
	}

	/**
	 * Return the ImageIcon that represents the annotation
	 */
	synchronized public BufferedImage getIconImage() {
		if (iconImage == null) {
			// The image is 4 pixels smaller than the icon size, and the scale factors leave 6 more
			// pixels, 3 on each side, as a margin around the annotation.
			int rasterSize = iconSize - 4;
			double xOffset = 0.0;
			double yOffset = 0.0;

			double scalex = (rasterSize - 6) / annotation.getRectangle().getWidth();
			double scaley = (rasterSize - 6) / annotation.getRectangle().getHeight();
			// One factor keeps the aspect ratio: for a 100x50 rectangle in a 36-pixel raster,
			// scalex=0.3 and scaley=0.6, so 0.3 is used, leaving extraWidth=6 and extraHeight=21
			// pixels to share out.
			scalex = Math.min(scalex, scaley);
			double extraHeight = rasterSize - annotation.getRectangle().getHeight() * (double) scalex;
			double extraWidth = rasterSize - annotation.getRectangle().getWidth() * (double) scalex;

			iconImage = new BufferedImage(rasterSize, rasterSize, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = iconImage.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(UIColors.getColor("ToolChestAnnot.background", Color.white));
			g.fillRoundRect(0, 0, rasterSize - 1, rasterSize - 1, 5, 5);
			g.setColor(borderColor);
			g.drawRoundRect(0, 0, rasterSize - 1, rasterSize - 1, 5, 5);

			// Markup items and status annotations without their own appearance get a drawn sample,
			// because a scaled copy of their appearance would say little in so small a space.
			if (annotation instanceof AnnotationTreeItem) {
				drawMarkupIcon(g, rasterSize);
			} else if (annotation instanceof StatusAnnotation && !((StatusAnnotation)annotation).usesAppearance()) {
				drawTextIcon(g, rasterSize);
			} else {
				// The rotation pivots on the centre of the raster.
				g.rotate(Math.toRadians(rotation), rasterSize / 2.0, rasterSize / 2.0);
				g.scale(scalex, scalex);
				// The translate runs after the scale, so the spare pixels are divided by scalex:
				// 6/(2*0.3)=10 and 21/(2*0.3)=35 units, which centres the 100x50 example.
				g.translate(extraWidth / (2.0 * scalex) + xOffset, extraHeight / (2.0 * scalex) + yOffset);
				annotation.draw(g);
			}
		}

		return iconImage;
	}

	private void drawMarkupIcon(Graphics2D g, int rasterSize) {
		// Varies the dx and dy values to look good
		double dx = .15;
		double dy = .25;

		// The sample box spans 15% to 85% across and 25% to 75% down, so a 36-pixel raster gives x
		// 5.4 to 30.6 and y 9 to 27. The points are top-left, top-right, bottom-left,
		// bottom-right.
		double x1 = rasterSize * dx;
		double x2 = rasterSize - x1;
		double y1 = rasterSize * dy;
		double y2 = rasterSize - (rasterSize * dy);

		Point2D[] pts = new Point2D[4];
		pts[0] = new Point2D.Double(x1, y1);
		pts[1] = new Point2D.Double(x2, y1);
		pts[2] = new Point2D.Double(x1, y2);
		pts[3] = new Point2D.Double(x2, y2);

		// Draws the Abc text
		g.setColor(Color.BLACK);

		// Font size scaled for DPI
		float fontsize = ScaleProvider.scaleFontSize(new JLabel().getFont().getSize(), 14);
		Font font = new Font("SansSerif", Font.PLAIN, (int) fontsize);
		g.setFont(font);
		java.awt.geom.Rectangle2D r2D = g.getFontMetrics().getStringBounds("Abc", g);
		// Centres "Abc" horizontally, and places the baseline so the line height sits in the
		// middle of the box vertically.
		g.drawString("Abc", (int) (rasterSize/2 - r2D.getBounds().getWidth()/2), (int) (y1 + (y2 - y1 - g.getFontMetrics().getHeight())/2.0 + g.getFontMetrics().getAscent()));

		// Opacity becomes the alpha channel, so an opacity of 0.5 gives alpha 127.
		g.setColor(new Color(annotation.getColor().getRed(),
				annotation.getColor().getGreen(), annotation.getColor().getBlue(), (int) (255 * annotation.getOpacity())));

		String s = annotation.getSubtype();
		// The markup shape is drawn over the text. Squiggly, StrikeOut and Underline are outlined,
		// and any other subtype is filled with the highlight composite.
		if (ObjectUtils.areEqual((Object) s, (Object) "Squiggly")) {
			g.draw(((AnnotationTreeItem) annotation).createSquigglyShape(0, 1, pts));
		} else if (ObjectUtils.areEqual((Object) s, (Object) "StrikeOut")) {
			g.draw(((AnnotationTreeItem) annotation).createStrikeOutShape(0, 1, pts));
		} else if (ObjectUtils.areEqual((Object) s, (Object) "Underline")) {
			g.draw(((AnnotationTreeItem) annotation).createUnderlineShape(0, 1, pts));
		} else { // Highlight - default to a plain fill
			g.setComposite(AnnotationTreeItem.HIGHLIGHT_COMPOSITE);
			g.fill(((AnnotationTreeItem) annotation).createHighlightShape(0, 0, pts));
		}

	}

	/**
	 * Uses the same box and "Abc" placement as drawMarkupIcon, but the text keeps the border
	 * colour last set in getIconImage, and the annotation draws its own preview into the box.
	 */
	private void drawTextIcon(Graphics2D g, int rasterSize) {
		double dx = .15;
		double dy = .25;

		double x1 = rasterSize * dx;
		double x2 = rasterSize - x1;
		double y1 = rasterSize * dy;
		double y2 = rasterSize - (rasterSize * dy);

		// Draws the Abc text
		// Font size scaled for DPI
		float fontsize = ScaleProvider.scaleFontSize(new JLabel().getFont().getSize(), 14);
		Font font = new Font("SansSerif", Font.PLAIN, (int) fontsize);
		g.setFont(font);
		java.awt.geom.Rectangle2D r2D = g.getFontMetrics().getStringBounds("Abc", g);
		g.drawString("Abc", (int) (rasterSize/2 - r2D.getBounds().getWidth()/2), (int) (y1 + (y2 - y1 - g.getFontMetrics().getHeight())/2.0 + g.getFontMetrics().getAscent()));

		((StatusAnnotation) annotation).drawPreview(g, new Rectangle2D.Double(x1, y1, x2 - x1,
				y2 - y1));
	}

	/**
	 * Change the ToolChestIcon's annotation
	 */
	synchronized public void setAnnotation(Annotation2 ant) {
		// Only the drawn annotation changes; the copy passed to the constructor stays as it was.
		annotation = ant;
		// Set the image to null, image will be created when needed
		iconImage = null;
	}

	/**
	 * Return true if the passed annotation should be displayed in the
	 * AnnotationToolChest, false otherwise
	 */
	public static boolean isDisplayable(Annotation2 ant) {
		// The checks run in order, so an annotation matching several branches is decided by the
		// first: removable annotations are always excluded, and unknown types fall through to
		// false.
		if (ant.isRemovable()) {

			return false;

		} else if (ant instanceof AbstractAnnotation) {
			// Measurement annotations are excluded from the annot tool chest
			if (ant instanceof LineShapeAnnotation &&  ((LineShapeAnnotation) ant).isIntentDimension()) {
				return false;
			}
			if (ant instanceof PolygonShapeAnnotation && ((PolygonShapeAnnotation) ant).isIntentDimension()) {
				return false;
			}
			if (ant instanceof PolylineShapeAnnotation && ((PolylineShapeAnnotation) ant).isIntentDimension()) {
				return false;
			}
			
			return true;

		} else if (ant instanceof EditableAnnotation) {
			// We should always add EditableAnnotation to the annot tool chest
			return true;
			
		} else if (ant instanceof AnnotationField) {
			// A field without an IRT annotation is always shown; a field that has one is shown
			// only when not hidden.
			if (ant.getIRTAnnotation() == null) {
				return true;
			}else{
				return !ant.isHidden();
			}
			
		} else if (ant instanceof AnnotationTreeItem) {
			// Composite markup items and composite carets are left out; only their single forms
			// appear.
			return !((AnnotationTreeItem) ant).isComposite();
			
		} else if (ant instanceof CaretAnnotation) {
			return !ant.isComposite();
		}

		return false;
	}
}
