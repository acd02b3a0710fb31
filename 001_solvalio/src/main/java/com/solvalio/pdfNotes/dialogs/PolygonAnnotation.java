/*
 * Shows a polygon annotation that doubles as an area measurement when its annotation has dimension
 * intent. That intent picks the settings source (AreaTool or PolygonTool), the dialog title and
 * what the measurement controller shows. Hit-testing maps a component point into page space; a
 * filled polygon is then tested with a crossing count, and an unfilled one by its distance to the
 * outline.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.actions.MeasurementController;
import com.solvalio.pdfNotes.settings.AreaTool;
import com.solvalio.pdfNotes.settings.PolygonTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class PolygonAnnotation extends MeasureAnnotation {
	/**
	 * Initialized after the superclass constructor; it takes AreaTool's setting only for a
	 * measuring polygon and is false otherwise.
	 */
	private boolean measurementShown = isMeasuring() ? AreaTool
			.isShowMeasurement() : false;

	public PolygonAnnotation(DimensionAnnotation pg, Point2D location,
			PDFViewerBean view) {
		super(pg, location, view);
	}

	/**
	 * Recomputes the annotation's rectangle from its vertices.
	 */
	@Override
	public void refreshVertices() {
		((DimensionAnnotation) annotation).revalidateRectangle();
	}

	@Override
	public boolean isMeasuring() {
		return ((DimensionAnnotation) annotation).isIntentDimension();
	}

	public boolean isMeasurementShown() {
		return measurementShown;
	}

	/**
	 * Set whether the measurement is shown or not
	 * 
	 * @param b
	 */
	public void setMeasurementShown(boolean b) {
		measurementShown = b;
		// The choice is also stored in AreaTool, so later area annotations follow it.
		AreaTool.setShowMeasurement(measurementShown);
	}

	/**
	 * @return the showOption
	 */
	@Override
	public int getShowOption() {
		// Measuring polygons use the area tool's settings; others use the polygon tool's.
		if (isMeasuring())
			return AreaTool.getShowOption();

		return PolygonTool.getShowOption();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		if (isMeasuring())
			return AreaTool.getMinimumAnnotSize();
		return PolygonTool.getMinimumAnnotSize();
	}

	@Override
	public boolean contains(int x, int y) {
		// Points outside the component never hit.
		if (x < 0 || y < 0 || x >= getBounds().width || y >= getBounds().height)
			return false;

		// The local point is moved to parent coordinates, inverted through the page transform, and
		// then shifted by the page's display offset so it matches vertex coordinates.
		Point2D.Double pt = new Point2D.Double(x + getBounds().x, y
				+ getBounds().y);
		((PageViewComponent) getParent()).getInverseTransform().transform(pt, pt);

		pt.x += ((PageViewPanel) getParent()).getPDFPage().getDisplayX();
		pt.y += ((PageViewPanel) getParent()).getPDFPage().getDisplayY();

		// A polygon with an interior color hits anywhere inside it; one without hits only near its
		// outline. In both cases, the handles of a selected polygon also hit.
		if (((DimensionAnnotation) annotation).getInternalColor() != null) {
			if (isInsidePolygon(pt) || (isSelected() && isOverHandle(x, y))) {
				return true;
			}
		} else {
			if (isNearPolyline(pt) || (isSelected() && isOverHandle(x, y))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean offerDelete, boolean autoOpen) {
		String title = new StringBuilder(String.valueOf(ColorSpaces.strings.get("Polygon"))).append(" - ") //$NON-NLS-1$ //$NON-NLS-2$
				.append(LocalizedStrings.get("AnnotationProperties")) //$NON-NLS-1$
				.toString();
		// Dimension-intent polygons are titled as an area instead of a polygon.
		if (((DimensionAnnotation) annotation).isIntentDimension()) {

			title = new StringBuilder(String.valueOf(ColorSpaces.strings.get("Area"))).append(" - ") //$NON-NLS-1$ //$NON-NLS-2$
					.append(LocalizedStrings.get("AnnotationProperties")) //$NON-NLS-1$
					.toString();
		}

		AnnotationPropertiesEditor dia = new AnnotationPropertiesEditor();

		PDFPage page = (PDFPage) getPage();
		int pageIndex = 0;
		if (page != null) {
			pageIndex = page.getPageIndex();
		}
		return dia.editAnnotation(parent, viewer, pageIndex, offerDelete,
				(AbstractAnnotation) annotation, autoOpen,
				(autoOpen ? LocalizedStrings.get("Properties") : title)); //$NON-NLS-1$
	}

	/**
	 * Only edges between consecutive vertices are tested. A point within 5 units of an edge counts
	 * as inside at once.
	 */
	private boolean isInsidePolygon(Point2D.Double pt) {

		boolean bSide = false;
		int windingNumber = 0;
		Vertices v = ((DimensionAnnotation) annotation).getVertices();
		Point2D p, np;

		for (int i = 0; i < v.getVertexCount() - 1; i++) {
			p = v.getVertex(i);
			np = v.getVertex(i + 1);

			if (Line2D.ptSegDist(p.getX(), p.getY(), np.getX(), np.getY(), pt.x,
					pt.y) < 5) {
				return true;
			}

			// A ray runs from the point to the right, to pt.x plus Integer.MAX_VALUE; each crossed
			// edge adds its relativeCCW sign. A crossing exactly at the point's y on the edge's
			// leading endpoint is skipped, so a shared vertex is not counted twice.
			if (Line2D.linesIntersect(p.getX(), p.getY(), np.getX(), np.getY(),
					pt.x, pt.y, pt.x + Integer.MAX_VALUE, pt.y)) {
				int rccw = Line2D
						.relativeCCW(p.getX(), p.getY(), np.getX(), np.getY(),
								pt.x, pt.y);
				if (rccw > 0 && pt.y != np.getY()) {
					windingNumber += rccw;
				} else if (rccw < 0 && pt.y != p.getY()) {
					windingNumber += rccw;
				}
			}
		}

		// The parity test also works for negative sums, since -1 & 1 is 1, so an odd total means
		// inside.
		if ((windingNumber & 1) != 0) {
			bSide = true;
		}

		return bSide;
	}

	@Override
	public void setMeasuring(boolean b) {
		MeasurementController control = getDimensionController();

		// Labels are updated only while the measurement controller's dialog is showing.
		if (control != null && control.isDialogShowing()) {
			DimensionAnnotation dimension = (DimensionAnnotation) annotation;
			Vertices verts = getVertices2();

			if (b) {
				// The last segment is the one between the final two vertices, so at least two
				// vertices are needed.
				Point2D p = verts.getVertex(verts.getVertexCount() - 2);
				Point2D np = verts.getVertex(verts.getVertexCount() - 1);

				control.updateAngle(p.getX(), p.getY(), np.getX(), np.getY());

				// Update Lengths

				double sx = dimension.getXScale();
				double sy = dimension.getYScale();

				// Length uses the X and Y scales separately, e.g. (0,0) to (3,4) with both scales
				// 2 gives 10.
				double length = Point2D.distance(p.getX() * sx, p.getY() * sy,
						np.getX() * sx, np.getY() * sy);
				control.updateLengthLabels(length);

				// Update area measurements

				double area = dimension.getPerimeter(false) * sx * sy
						* dimension.getPointsPerUnit();
				control.updateAreaLabel(area);
			} else {

				// Otherwise the area label comes from the polygon area with the same factors.
				double area = dimension.getPolygonArea() * dimension.getXScale()
						* dimension.getYScale() * dimension.getPointsPerUnit();
				control.updateAreaLabel(area);
			}

		}
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean,
			PageViewPanel pageView) {
		// Works on a copy of the annotation
		Annotation2 pdfAnnot = getAnnotation().duplicate();

		// A failed duplicate gives null; otherwise the copy starts at the origin and is scaled
		// from the bean's zoom.
		if (pdfAnnot != null) {
			PolygonAnnotation tempcomp = new PolygonAnnotation(
					(DimensionAnnotation) pdfAnnot,
					new Point2D.Double(0, 0), notesBean);
			tempcomp.setScale(notesBean.getScale2D() / 100);
			return tempcomp;
		}

		return null;
	}
}
