/*
 * Acts as the on-page component for a SquareAnnotation, both plain squares and area highlights.
 * The constructor gives it resize and midpoint handles through an AnnotationHandleController whose
 * handles show only while it is selected. Show option and minimum size come from AreaHighlightTool
 * or SquareTool depending on isAreaHighlight. Hit testing, painting and handle drags are handled
 * here; properties editing and copying build new objects from this component's annotation and
 * page.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.AreaHighlightTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.geom.Point2D;

public class PolylineTool2 extends NotesAnnotationComponent implements
		AnnotationTool {

	private AnnotationHandleController annotationHelper;
	private PDFViewerBean viewer;

	public PolylineTool2(SquareAnnotation annot, Point2D pt, PDFViewerBean v) {

		super(annot, pt, v);

		this.viewer = v;

		// The controller attaches its listeners and both sets of handles to this component as soon
		// as it is created.
		annotationHelper = new AnnotationHandleController(this, viewer);
		annotationHelper.attachListeners();
		annotationHelper.addResizeHandles();
		annotationHelper.addMidpointHandles();
	}
	
	@Override
	public int getShowOption() {
		
		if (((SquareAnnotation) annot).isAreaHighlight()) {
			return AreaHighlightTool.getShowOption();
		}
		
		return SquareTool.getShowOption();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		if (((SquareAnnotation) annot).isAreaHighlight()) {
			return AreaHighlightTool.getMinimumAnnotSize();
		}
		
		return SquareTool.getMinimumAnnotSize();
	}

	@Override
	public boolean contains(int x, int y) {
		// Points outside the component's bounds never hit.
		if (x < 0 || y < 0)
			return false;
		
		if (x >= getBounds().width || y >= getBounds().height)
			return false;

		// For a rotated annotation the point is converted to page coordinates and tested by the
		// annotation with a tolerance of border width plus SELECTION_DISTANCE, doubled when
		// isFourthFlag is set.
		if (getAnnotation().getRotation() % 360 != 0) {
			Point pt = new Point(x, y);

			Point pgPt = ((PageViewPanel) getParent()).convertToPage(this, pt);
			int bw = (int) ((AbstractAnnotation) annot).getBorderWidth();
			return ((SquareAnnotation) getAnnotation()).hitTest(pgPt, bw + SELECTION_DISTANCE * (ViewerClientProperties.isFourthFlag(viewer) ? 2 : 1));
		}

		// A filled shape hits anywhere inside it.
		if (((AbstractAnnotation) annot).getInternalColor() != null) {
			// internal color is specified, so treat it as a normal shape for
			// mouse interaction
			return super.contains(x, y);
		}

		//unfilled, so only allow hits on the border lines, with a bit of slop
		int bw = (int) ((int) ((AbstractAnnotation) annot).getBorderWidth() * getScale()) + SELECTION_DISTANCE * (ViewerClientProperties.isFourthFlag(viewer) ? 2 : 1);
				
		// Unfilled: only a band of width bw along each edge hits. The border width is truncated
		// before scaling, so 1.5 at scale 2 gives 2; with bw 5 on a 100x100 box, x = 3 hits and
		// (50, 50) misses.
		if (x < bw || x > getBounds().width - bw || y < bw || y > getBounds().height - bw)
			return true;
		
		return false;
	}

	@Override
	public void paint(Graphics g) {
		// The stroke is saved before super.paint and restored after it, so the children are
		// painted with the original stroke.
		Stroke prevStroke = ((Graphics2D) g).getStroke();
		super.paint(g);
		((Graphics2D)g).setStroke(prevStroke);
		paintChildren(g);
	}

	@Override
	public void moveTo(int newx, int newy) {
		setPosition(newx, newy);
	}

	@Override
	public boolean handleDrag(int draggedHandle, Point2D oppWest, Point2D dragPt, Point2D oppEast) {
		// Only handles 0 and 1 change the bounds, taken from the two opposite corners: (10, 40)
		// and (30, 20) give x 10, y 20, width 20, height 20. A zoom of 150 gives scale 1.5. It
		// returns true whatever the handle.
		if (draggedHandle == 0 || draggedHandle == 1) {
			setCreationBounds((int) Math.min(oppWest.getX(), oppEast.getX()),(int) Math.min(oppWest.getY(), oppEast.getY()), (int) Math.abs(oppEast.getX() - oppWest.getX()), (int) Math.abs(oppEast.getY() - oppWest.getY()), viewer.getScale2D() / 100.0);
		}
		
		return true;
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean writable, boolean isSelected) {

		AnnotationPropertiesEditor dlg = new AnnotationPropertiesEditor();
		// The area-highlight title replaces the square title; when selected, the dialog is titled
		// only "Properties".
		String title = ColorSpaces.strings.getString("Square") + " - " + LocalizedStrings.getString("AnnotationProperties");
		if (((SquareAnnotation) annot).isAreaHighlight()) {
			title = ColorSpaces.strings.getString("AreaHighlighter") + " - " + LocalizedStrings.getString("AnnotationProperties");
		}
		
		PDFPage page = (PDFPage) getPage();
		// Falls back to page index 0 when the component has no page.
		int index = 0;
		if (page != null)
			index = page.getPageIndex();
		return dlg.editAnnotation(parent, viewer, index, writable, (AbstractAnnotation) annot, isSelected, (isSelected ? LocalizedStrings.getString("Properties") : title));
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean jpdfLocal, PageViewPanel view2) {
		// The copy wraps a new annotation from newInstance at the origin, scaled to the bean's
		// zoom; the cast expects a SquareAnnotation, and null is returned when none is made.
		Annotation2 annot = getAnnotation().newInstance();
		if (annot != null) {
			PolylineTool2 comp = new PolylineTool2((SquareAnnotation)annot, new Point2D.Double(0, 0), jpdfLocal);
			comp.setScale(jpdfLocal.getScale2D() / 100.0);
			return comp;
		}
		return null;
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The handles are shown or hidden before the base class records the selection.
		annotationHelper.setHandlesVisible(selected);
		super.setSelected(selected);
	}
	
	@Override
	public void refreshView() {
		super.refreshView();
		// Bounds are recalculated after every view refresh; cleanup runs this before the base
		// cleanup.
		updateBounds();
	}
	
	@Override
	protected void cleanup() {
		refreshView();
		super.cleanup();
	}
}
