package com.solvalio.pdf.content.extraction;

import com.solvalio.pdf.content.RenderContext;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Places runs of text taken from a page: their text in reading order and the quadrilaterals they
 * cover in PDF page space.
 */
public class QuadrilateralExtractor {
	private final List<ExtractedItem> items;
	private final AffineTransform flipTransform;
	private final AffineTransform pageTransform;
	private final List<Rectangle2D> bounds = new ArrayList<Rectangle2D>();

	/**
	 * @param items the runs, in the order the page shows them
	 * @param flipTransform maps PDF page space to page space with y = 0 at the top
	 * @param pageTransform maps PDF page space to the displayed page (used by restrictTo)
	 */
	public QuadrilateralExtractor(List<ExtractedItem> items, AffineTransform flipTransform, AffineTransform pageTransform) {
		this.items = new ArrayList<ExtractedItem>(items);
		this.flipTransform = flipTransform;
		this.pageTransform = pageTransform;
		RenderContext rc = new RenderContext(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		for (ExtractedItem item : this.items) {
			rc.initState();
			rc.getGraphicsState().textState = item.getGraphicsState().textState.copy();
			Rectangle2D user = item.getTextRun().getBounds(rc);
			bounds.add(item.getTransform().createTransformedShape(user).getBounds2D());
		}
	}

	/**
	 * The text of the runs. A run whose box starts below the previous one's baseline begins a new
	 * line; a gap wider than a fifth of the line height puts a space between two runs.
	 */
	public String extractText() {
		StringBuilder sb = new StringBuilder();
		Rectangle2D last = null;
		for (int i = 0; i < items.size(); i++) {
			Rectangle2D r = bounds.get(i);
			if (last != null) {
				double lineHeight = Math.max(last.getHeight(), r.getHeight());
				if (r.getMaxY() < last.getMinY() + lineHeight / 2 || r.getMinY() > last.getMaxY() - lineHeight / 2) {
					sb.append('\n');
				} else if (r.getMinX() - last.getMaxX() > lineHeight / 5) {
					sb.append(' ');
				}
			}
			sb.append(items.get(i).getTextRun().getText());
			last = r;
		}
		return sb.toString();
	}

	/**
	 * The runs whose boxes, on the displayed page, meet the area.
	 */
	public QuadrilateralExtractor restrictTo(Rectangle area) {
		List<ExtractedItem> kept = new ArrayList<ExtractedItem>();
		for (int i = 0; i < items.size(); i++) {
			if (pageTransform.createTransformedShape(bounds.get(i)).intersects(area)) {
				kept.add(items.get(i));
			}
		}
		return new QuadrilateralExtractor(kept, flipTransform, pageTransform);
	}

	/**
	 * One quadrilateral per run in PDF page space, in the point order of QuadPoints: upper left,
	 * upper right, lower left, lower right.
	 */
	public List<Point2D[]> getPDFQuadrilaterals() {
		List<Point2D[]> quads = new ArrayList<Point2D[]>();
		for (Rectangle2D r : bounds) {
			quads.add(new Point2D[] { new Point2D.Double(r.getMinX(), r.getMaxY()), new Point2D.Double(r.getMaxX(), r.getMaxY()),
					new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getMinY()) });
		}
		return quads;
	}
}
