package com.solvalio.pdf.content.extraction;

import com.solvalio.pdf.text.extract.TextBlock;
import com.solvalio.pdf.text.extract.TextLine;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The text model of runs taken from a page: their text in reading order, the quadrilaterals they
 * cover in PDF page space, and their lines and paragraphs.
 */
public class QuadrilateralExtractor {
	/**
	 * The angle is in radians, about 0.57 degrees.
	 */
	private static final double SAME_ANGLE = 0.01;

	private final List<? extends ExtractedItem> items;
	private final AffineTransform flipTransform;
	private final AffineTransform pageTransform;

	/**
	 * @param items the runs, in the order the page shows them
	 * @param flipTransform maps PDF page space to page space with y = 0 at the top
	 * @param pageTransform maps PDF page space to the displayed page (used by restrictTo)
	 */
	public QuadrilateralExtractor(List<? extends ExtractedItem> items, AffineTransform flipTransform, AffineTransform pageTransform) {
		// The list is copied, so later changes to the caller's list do not reach this extractor.
		this.items = new ArrayList<ExtractedItem>(items);
		this.flipTransform = flipTransform;
		this.pageTransform = pageTransform;
	}

	/**
	 * The text of the runs: lines are joined by line breaks, and runs on a line by a space where
	 * the gap between them is wider than a space.
	 */
	public String extractText() {
		StringBuilder sb = new StringBuilder();
		for (TextLine line : getLines()) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			ExtractedItem last = null;
			for (ExtractedItem item : line.getItems()) {
				// The gap runs from the end of the previous run to the start of this one along the
				// baseline. Overlapping runs give a negative gap and no space.
				if (last != null && along(item.getBounds(), line.getRotation())[0] - along(last.getBounds(), line.getRotation())[1] > line.getUnitWidth()) {
					sb.append(' ');
				}
				sb.append(item.getText());
				last = item;
			}
		}
		return sb.toString();
	}

	/**
	 * The runs whose boxes, on the displayed page, meet the area.
	 */
	public QuadrilateralExtractor restrictTo(Rectangle area) {
		List<ExtractedItem> kept = new ArrayList<ExtractedItem>();
		for (ExtractedItem item : items) {
			// The area is in displayed-page coordinates, so each box is mapped there before
			// testing.
			if (pageTransform.createTransformedShape(item.getBounds()).intersects(area)) {
				kept.add(item);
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
		for (ExtractedItem item : items) {
			Rectangle2D r = item.getBounds();
			// PDF page space has y growing upward, so the max y is the upper edge.
			quads.add(new Point2D[] { new Point2D.Double(r.getMinX(), r.getMaxY()), new Point2D.Double(r.getMaxX(), r.getMaxY()),
					new Point2D.Double(r.getMinX(), r.getMinY()), new Point2D.Double(r.getMaxX(), r.getMinY()) });
		}
		return quads;
	}

	/**
	 * The runs as lines: a run joins the line before it when it has the same direction and its
	 * middle lies within the line's extent across the baseline.
	 */
	public List<TextLine> getLines() {
		List<TextLine> lines = new ArrayList<TextLine>();
		TextLine line = null;
		for (ExtractedItem item : items) {
			// A run is compared only with the line just before it, so the order of the items
			// decides the lines. A run out of order starts a new line.
			if (line != null && Math.abs(item.getRotation() - line.getRotation()) < SAME_ANGLE) {
				double[] across = across(line.getBounds(), line.getRotation());
				double[] itemAcross = across(item.getBounds(), line.getRotation());
				// For example, a line across [10, 22] and a run across [14, 26] give a middle of
				// 20, so the run joins.
				double middle = (itemAcross[0] + itemAcross[1]) / 2;
				if (middle >= across[0] && middle <= across[1]) {
					line.add(item);
					continue;
				}
			}
			line = new TextLine(item);
			lines.add(line);
		}
		return lines;
	}

	/**
	 * The lines as paragraphs: a line joins the paragraph before it when it has the same
	 * direction, overlaps it along the baseline and lies at most one and a half line heights
	 * from its last line.
	 */
	public List<TextBlock> getBlocks() {
		List<TextBlock> blocks = new ArrayList<TextBlock>();
		TextBlock block = null;
		TextLine previous = null;
		for (TextLine line : getLines()) {
			double angle = line.getRotation();
			// Only the paragraph's last line is compared, both for the angle and for the gap.
			if (block != null && Math.abs(angle - previous.getRotation()) < SAME_ANGLE) {
				double[] prevAcross = across(previous.getBounds(), angle);
				double[] lineAcross = across(line.getBounds(), angle);
				double[] blockAlong = along(block.getBounds(), angle);
				double[] lineAlong = along(line.getBounds(), angle);
				double height = prevAcross[1] - prevAcross[0];
				// This is the distance between the two lines on whichever side they lie; it is
				// negative when they overlap. Previous [100, 112] and line [82, 94] give max(-30,
				// 6) = 6, within 1.5 * 12 = 18.
				double gap = Math.max(lineAcross[0] - prevAcross[1], prevAcross[0] - lineAcross[1]);
				// The along test is strict, so boxes that only touch end to end do not overlap.
				if (gap <= height * 1.5 && lineAlong[0] < blockAlong[1] && lineAlong[1] > blockAlong[0]) {
					block.add(line);
					previous = line;
					continue;
				}
			}
			block = new TextBlock(line);
			blocks.add(block);
			previous = line;
		}
		return blocks;
	}

	// Extent of a box along a baseline at the angle: [min, max]
	private static double[] along(Rectangle2D r, double angle) {
		return extent(r, Math.cos(angle), Math.sin(angle));
	}

	// Extent of a box across a baseline at the angle: [min, max]
	private static double[] across(Rectangle2D r, double angle) {
		// At angle 0, along is the x extent and across is the y extent.
		return extent(r, -Math.sin(angle), Math.cos(angle));
	}

	/**
	 * The four corners are projected onto (dx, dy) to get their smallest and largest values. A box
	 * with x in 0..10 and y in 0..2 gives [0, 10] along angle 0.
	 */
	private static double[] extent(Rectangle2D r, double dx, double dy) {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (double x : new double[] { r.getMinX(), r.getMaxX() }) {
			for (double y : new double[] { r.getMinY(), r.getMaxY() }) {
				double v = x * dx + y * dy;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		return new double[] { min, max };
	}
}
