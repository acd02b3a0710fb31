/*
 * Shows a polyline annotation, which in its dimension intent measures a perimeter. It adds hit
 * testing in page space, a properties dialog, and the feeding of segment and perimeter values to
 * the measurement dialog. Which tool's settings apply is chosen by whether the polyline is
 * measuring.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.actions.MeasurementController;
import com.solvalio.pdfNotes.settings.PerimeterTool;
import com.solvalio.pdfNotes.settings.PolylineTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.geom.Point2D;

public class PolylineAnnotation extends MeasureAnnotation {
	/**
	 * Only a measuring polyline starts from the shared PerimeterTool setting; any other starts
	 * hidden.
	 */
	private boolean showMeasurement = isMeasuring() ? PerimeterTool.isShowMeasurement() : false;
	
	public PolylineAnnotation(PolylineComment ann, Point2D offset, PDFViewerBean viewer) {
		super(ann, offset, viewer);
	}

	@Override
	public void refreshVertices() {
		((PolylineComment) annotation).revalidateRectangle();
	}

	@Override
	public boolean isMeasuring() {
		return ((PolylineComment) annotation).isIntentDimension();
	}

	@Override
	public int getShowOption() {
		if (isMeasuring()) {
			return PerimeterTool.getShowOption();
		} else {
			return PolylineTool.getShowOption();
		}
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		if (isMeasuring()) {
			return PerimeterTool.getMinimumAnnotSize();
		} else {
			return PolylineTool.getMinimumAnnotSize();
		}
	}

	@Override
	public boolean contains(int x, int y) {
		// Points outside the component's own size are rejected before any transform is applied.
		if (x < 0 || y < 0 || x >= getBounds().width || y >= getBounds().height) {
			return false;
		}
		
		// The local point is moved into parent coordinates, then into page space, and then offset
		// by the page's display position: local (5,5) in bounds at (100,200) becomes (105,205)
		// before the transform.
		Point2D.Double pt = new Point2D.Double(x + getBounds().x, y + getBounds().y);
		
		((PageViewComponent) getParent()).getInverseTransform().transform(pt, pt);
		pt.x += ((PageViewPanel) getParent()).getPDFPage().getDisplayX();
		pt.y += ((PageViewPanel) getParent()).getPDFPage().getDisplayY();
		
		
		// The line test uses the page-space point, while the handle test uses the local x and y
		// and applies only while selected.
		if (isNearPolyline(pt) || (isSelected() && isOverHandle(x, y))) {
			return true;
		}
		return false;
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean modal, boolean localize) {
		PolylineDialogController dlg = new PolylineDialogController();
		// The title is Perimeter for dimension intent and Polyline otherwise, followed by the
		// localized AnnotationProperties string.
		String title = ((PolylineComment) annotation).isIntentDimension() ? ColorSpaces.strings.getString("Perimeter") : ColorSpaces.strings.getString("Polyline");//$NON-NLS-1$
			title += " - " + LocalizedStrings.getString("AnnotationProperties");//$NON-NLS-1$//$NON-NLS-2$
		PDFPage pdfPage = (PDFPage) getPage();
		int pageNumber = 0;
		
		if (pdfPage != null){
			pageNumber = pdfPage.getPageIndex();
		}
		
		return dlg.editAnnotation(parent, viewer, pageNumber, modal, (PolylineComment) annotation, localize, localize ? LocalizedStrings.getString("Properties") : title); //$NON-NLS-1$
	}

	
	@Override
	public void setMeasuring(boolean measuring) {
		MeasurementController dimControl = getDimensionController();
		// This does nothing unless the measurement dialog exists and is showing.
		if (dimControl != null && dimControl.isDialogShowing()) {
			PolylineComment ann = (PolylineComment) annotation;
			Vertices vertices = getVertices2();
			if (measuring) {
				// While measuring, the last two vertices form the current segment: with 3 vertices
				// these are indices 1 and 2. The angle uses raw coordinates, and the length uses
				// coordinates scaled by X and Y: (0,0) to (3,4) at scale 2 gives 10.
				Point2D pt1 = vertices.getVertex(vertices.getVertexCount() - 2);
				Point2D pt2 = vertices.getVertex(vertices.getVertexCount() - 1);
				dimControl.updateAngle(pt1.getX(), pt1.getY(), pt2.getX(), pt2.getY());
				
				double xScale = ann.getXScale();
				double yScale = ann.getYScale();
				dimControl.updateLengthLabels(Point2D.distance(pt1.getX() * xScale, pt1.getY() * yScale, pt2.getX() * xScale, pt2.getY() * yScale));
				dimControl.updatePerimeterLabel(ann.getRunningMeasurement());
			} else {
				// When not measuring, the label shows the total perimeter instead of the running
				// one.
				dimControl.updatePerimeterLabel(ann.getTotalMeasurement());
			}
		}

	}

	public boolean isShowMeasurement() {
		return showMeasurement;
	}

	public void setShowMeasurement(boolean showMeasurement) {
		this.showMeasurement = showMeasurement;
		// The shared PerimeterTool default is updated as well, so later polylines start from this
		// value.
		PerimeterTool.setShowMeasurement(showMeasurement);
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean viewer, PageViewPanel displayer) {
		Annotation2 copy = getAnnotation().duplicate();
		if (copy != null) {
			MeasureAnnotation pdfCopy = new PolylineAnnotation((PolylineComment)copy, new Point2D.Double(0, 0), viewer);
			// The viewer scale is a percentage divided by 100; a null duplicate yields no copy.
			pdfCopy.setScale(viewer.getScale2D() / 100.0);
			return pdfCopy;
		}
		return null;
	}
}
