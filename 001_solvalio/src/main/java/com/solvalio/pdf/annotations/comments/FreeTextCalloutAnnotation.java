package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A free-text callout (/IT /FreeTextCallout): the text box lies inside the rectangle, inset by
 * /RD, and a line (/CL: start, optional knee, end at the box) points from the box to a spot on the
 * page, drawn with an open arrow at its start when /LE asks for one.
 */
public class FreeTextCalloutAnnotation extends FreeTextAnnotation {

	public FreeTextCalloutAnnotation(double classId, DocumentResourceManager resMgr) {
		super(classId, resMgr);
		revalidate(); // its frame (shape) is drawn before a text box is set
	}

	/** The text box is the rectangle less the /RD insets. */
	@Override
	protected void loadFromPdf(PdfDictionary p_dic, PdfResources p_res, Destinations pCtx, double scale) throws PDFException {
		super.loadFromPdf(p_dic, p_res, pCtx, scale);
		double[] rd = numbers("RD", 4);
		if (rd != null)
			setInnerBounds(new Rectangle2D.Double(0, 0, Math.max(0, getRectangle().getWidth() - rd[0] - rd[2]),
					Math.max(0, getRectangle().getHeight() - rd[1] - rd[3])));
		// This records the rectangle the loaded /CL belongs to, so updateAfterMove shifts the line
		// only on a later move.
		lineRect = (Rectangle2D) getRectangle().clone();
		placed = true;
	}

	/** The frame drawn around the text box (shape) is made again for the box. */
	@Override
	public void setInnerBounds(Rectangle2D bounds2d) {
		super.setInnerBounds(bounds2d);
		revalidate();
	}

	/** False for a new callout until it is on a page: its line (/CL) was written before the page's top was known. */
	private boolean placed;

	/** A new callout's line is written again for the top of the page it is put on. */
	@Override
	public void setPageTop(double top) throws PDFException {
		// The line is read before the top changes, relative to the rectangle, and written back
		// afterwards for the new top. A loaded callout is already placed, so its /CL stays.
		double[] a = placed ? null : getArrow();
		super.setPageTop(top);
		if (a != null && a.length >= 4)
			setCallout(a, null);
		placed = true;
	}

	/** The rectangle the callout line (/CL, page space) was last placed for. */
	private Rectangle2D lineRect;

	/** After the annotation was moved: the line moves with its rectangle, its tip included. */
	public void updateAfterMove() {
		Rectangle2D r = getRectangle();
		// Only a change of position shifts the line; a resize leaves it. A move from x 100 to 130
		// adds 30 to every /CL x.
		if (lineRect != null && (lineRect.getX() != r.getX() || lineRect.getY() != r.getY())) {
			double[] a = getArrow();
			for (int i = 0; i + 1 < a.length; i += 2) {
				a[i] += r.getX() - lineRect.getX();
				a[i + 1] += r.getY() - lineRect.getY();
			}
			setCallout(a, null);
		}
		lineRect = (Rectangle2D) r.clone();
	}

	/** The callout line (/CL, page space) moves with the rectangle, as a tool's drawing is put on its page. */
	@Override
	public void shiftRectangle(double dx, double dy) {
		// The points are read before the shift, so setCallout writes them at the same place
		// relative to the moved rectangle.
		double[] a = getArrow();
		super.shiftRectangle(dx, dy);
		setCallout(a, null);
	}

	/** The text box as a shape in the annotation's space. */
	public java.awt.Shape getInnerShape() {
		return getInnerRect();
	}

	/**
	 * Draws the frame alone, in the annotation's space: the text box's border and the callout line,
	 * while the text is edited over it.
	 */
	public void paintFrame(java.awt.Graphics2D g) throws PDFException {
		java.awt.Color c = getBorderColor() != null ? getBorderColor() : getColor();
		if (c == null)
			return;
		g.setColor(c);
		g.setStroke(new java.awt.BasicStroke((float) Math.max(1, getBorderWidth())));
		g.draw(getInnerRect());
		double[] a = getArrow();
		for (int i = 0; i + 3 < a.length; i += 2)
			g.draw(new java.awt.geom.Line2D.Double(a[i], a[i + 1], a[i + 2], a[i + 3]));
	}

	@Override
	protected void buildAppearance(PdfPageContext writer) throws PDFException {
		double[] rd = numbers("RD", 4);
		// Save and restore keep the /RD translation to the text; the line below is drawn
		// untranslated.
		writer.getContentStream().writeSave();
		if (rd != null)
			writer.transform(AffineTransform.getTranslateInstance(rd[0], rd[3]));
		super.buildAppearance(writer);
		writer.getContentStream().writeRestore();

		double[] cl = numbers("CL", 4);
		if (cl == null)
			return;
		// callout points are in page space (y up); the appearance's origin is the rectangle's lower left
		double ox = getRectangle().getX(), oy = pageHeight - getRectangle().getMaxY();
		GeneralPath line = new GeneralPath();
		line.moveTo(cl[0] - ox, cl[1] - oy);
		for (int i = 2; i + 1 < cl.length; i += 2)
			line.lineTo(cl[i] - ox, cl[i + 1] - oy);
		PdfObject le = getDictionary().get("LE");
		// Any name ending in Arrow is drawn as two open barbs.
		if (le instanceof PdfName && ((PdfName) le).getName().endsWith("Arrow")) {
			double angle = Math.atan2(cl[3] - cl[1], cl[2] - cl[0]);
			// Barbs run 30 degrees either side of the first segment, pointing back along it. A
			// border of 2 gives barbs 12 long.
			double len = 3 * Math.max(1, getBorderWidth()) + 6;
			for (double side : new double[] { -Math.PI / 6, Math.PI / 6 }) {
				line.moveTo(cl[0] - ox + len * Math.cos(angle + side), cl[1] - oy + len * Math.sin(angle + side));
				line.lineTo(cl[0] - ox, cl[1] - oy);
			}
		}
		writer.setStrokeColor(getBorderColor());
		writer.setLineWidth((float) Math.max(1, getBorderWidth()));
		writer.stroke(line);
	}

	/**
	 * The text box in the rectangle, y down from the rectangle's top left: the rectangle less the
	 * /RD insets (the whole rectangle without them).
	 */
	public Rectangle2D getInnerRect() {
		double w = getRectangle().getWidth(), h = getRectangle().getHeight();
		try {
			double[] rd = numbers("RD", 4);
			if (rd != null)
				return new Rectangle2D.Double(rd[0], rd[1], Math.max(0, w - rd[0] - rd[2]), Math.max(0, h - rd[1] - rd[3]));
		} catch (PDFException e) {
			// an unreadable /RD counts as none
		}
		return new Rectangle2D.Double(0, 0, w, h);
	}

	/**
	 * The points of the callout line (/CL) as x, y pairs in the annotation's space (y down from the
	 * rectangle's top left, as {@link #getInnerRect()}): the first is the arrow's tip, the last the
	 * point on the text box; none without a line.
	 */
	public double[] getArrow() {
		double[] cl;
		try {
			cl = numbers("CL", 4);
		} catch (PDFException e) {
			cl = null;
		}
		if (cl == null)
			return new double[0];
		Rectangle2D r = getRectangle();
		for (int i = 0; i + 1 < cl.length; i += 2) {
			cl[i] -= r.getX();
			// Page y points up, annotation y points down from the rectangle's top. With page
			// height 792, rectangle y 100 and /CL y 650, the point's y becomes 42.
			cl[i + 1] = pageHeight - r.getY() - cl[i + 1];
		}
		return cl;
	}

	/** Sets the callout line in the annotation's space, as {@link #getArrow()} gives it. */
	public void setArrow(double[] arrow) {
		fitCallout(arrow, getInnerRect());
	}

	/** The end of the callout line on the text box (annotation space); null without a line. */
	public Point2D getArrowPoint() {
		double[] a = getArrow();
		return a.length < 4 ? null : new Point2D.Double(a[a.length - 2], a[a.length - 1]);
	}

	/** Moves the end of the callout line that meets the text box (annotation space). */
	public void setArrowAnchor(Point2D p) {
		double[] a = getArrow();
		if (a.length < 4)
			return;
		a[a.length - 2] = p.getX();
		a[a.length - 1] = p.getY();
		setArrow(a);
	}

	/** Same as {@link #setArrowAnchor(Point2D)}: the line's handle sits where it meets the box. */
	public void setHandlePoint(Point2D p) {
		setArrowAnchor(p);
	}

	/** Sets the text box (annotation space, y down from the rectangle's top left); the line stays. */
	public void setInnerRect(Rectangle2D inner) {
		fitCallout(getArrow(), inner);
	}

	/** The smallest text box: one line of text in the border. */
	public double getMinHeight() {
		// Font size 12 with border 1 gives 16.
		return Math.max(1, getFontSize()) + 2 * getBorderWidth() + 2;
	}

	public double getMinWidth() {
		return Math.max(1, getFontSize()) + 2 * getBorderWidth() + 2;
	}

	/**
	 * Sets the callout line and the text box, both in the annotation's space as {@link #getArrow()}
	 * and {@link #getInnerRect()} give them (fewer than two points remove the line); the rectangle
	 * stays.
	 */
	public void setCallout(double[] arrow, Rectangle2D inner) {
		Rectangle2D r = getRectangle();
		if (arrow != null && arrow.length >= 4) {
			PdfArray cl = new PdfArray();
			for (int i = 0; i + 1 < arrow.length; i += 2) {
				cl.add(new PdfReal(r.getX() + arrow[i]));
				cl.add(new PdfReal(pageHeight - r.getY() - arrow[i + 1]));
			}
			getDictionary().put("CL", cl);
		} else {
			getDictionary().removeKey("CL");
		}
		if (inner != null) {
			double w = r.getWidth(), h = r.getHeight();
			PdfArray rd = new PdfArray();
			// The insets are left, top, right and bottom; a box reaching past an edge gives 0, not
			// a negative inset.
			for (double d : new double[] { inner.getX(), inner.getY(), w - inner.getMaxX(), h - inner.getMaxY() })
				rd.add(new PdfReal(Math.max(0, d)));
			getDictionary().put("RD", rd);
			setInnerBounds(new Rectangle2D.Double(0, 0, inner.getWidth(), inner.getHeight()));
		}
		// This keeps updateAfterMove from shifting a line just written for this rectangle.
		lineRect = (Rectangle2D) r.clone();
		refreshAppearance();
	}

	/**
	 * Sets the line and the box as {@link #setCallout(double[], Rectangle2D)} does, with the rectangle
	 * made to hold them both (so a handle may drag either past the old edges).
	 */
	public void fitCallout(double[] arrow, Rectangle2D inner) {
		Rectangle2D r = getRectangle();
		Rectangle2D box = inner != null ? inner : getInnerRect();
		Rectangle2D all = new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
		boolean line = arrow != null && arrow.length >= 4;
		if (line) {
			for (int i = 0; i + 1 < arrow.length; i += 2)
				all.add(arrow[i], arrow[i + 1]);
			// This uses the same length as the barbs in buildAppearance, so a head at the tip
			// stays inside the rectangle.
			double m = 3 * Math.max(1, getBorderWidth()) + 6; // room for the arrow head
			all.setRect(all.getX() - m, all.getY() - m, all.getWidth() + 2 * m, all.getHeight() + 2 * m);
			all.add(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
		}
		// The points are cloned so the caller's array is not shifted. Without a line, arrow goes
		// through as-is and setCallout removes /CL.
		double[] moved = line ? arrow.clone() : arrow;
		for (int i = 0; line && i + 1 < moved.length; i += 2) {
			moved[i] -= all.getX();
			moved[i + 1] -= all.getY();
		}
		// The rectangle becomes exactly the bounds, growing or shrinking. A tip at x -20 with
		// border 1 (margin 9) moves the rectangle 29 left, and the tip ends up at 9.
		setRectangle(new Rectangle2D.Double(r.getX() + all.getX(), r.getY() + all.getY(), all.getWidth(), all.getHeight()));
		setCallout(moved, new Rectangle2D.Double(box.getX() - all.getX(), box.getY() - all.getY(), box.getWidth(), box.getHeight()));
	}

	/** The numbers of the array under key when it holds at least min of them, else null. */
	private double[] numbers(String key, int min) throws PDFException {
		PdfObject o = getDictionary().get(key);
		if (!(o instanceof PdfArray) || ((PdfArray) o).size() < min)
			return null;
		PdfArray a = (PdfArray) o;
		// An odd trailing number is dropped so the result is always whole x, y pairs; min 4 means
		// at least two points.
		double[] d = new double[a.size() - a.size() % 2];
		for (int i = 0; i < d.length; i++)
			d[i] = a.get(i).doubleValue();
		return d;
	}
}
