package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Base for tools that select on the pages by a press and drag: keeps the press point, the drag point
 * and the page the drag began on, and passes the dragged rectangle to selectTextInPage.
 */
public abstract class DragSelectTool extends PageTool {
	/** The page container the tool is attached to. */
	protected ViewerPanel view;

	/** Zero-based index of the page the drag began on, -1 while none. */
	protected int pageIndex = -1;

	/**
	 * Both points are null while no drag is under way; isDragging, paintOverlay and
	 * repaintSelection rely on that.
	 */
	protected Point pressPoint;
	protected Point dragPoint;

	/** Distance in pixels from the view's edge at which a drag scrolls the view. */
	protected int scrollMargin;

	protected abstract String getToolName();

	/**
	 * The rectangle is in view pixels with non-negative width and height. Append is true while
	 * Ctrl or the menu shortcut key is held. The result is an extra area to repaint and may be
	 * null.
	 */
	protected abstract Rectangle selectTextInPage(IPDFPage page, JComponent pv, Rectangle2D r, boolean append) throws PDFException;

	@Override
	public void attach(PDFViewerBean v, ViewerPanel pc) {
		activate(v, pc);
	}

	/**
	 * This calls super.attach, not attach: this class's attach calls activate, so that would
	 * recurse without end.
	 */
	public void activate(PDFViewerBean viewer, ViewerPanel view) {
		super.attach(viewer, view);
		this.view = view;
	}

	@Override
	protected String getActionName() {
		return getToolName();
	}

	@Override
	protected Rectangle applySelection(IPDFPage page, JComponent pageContainer, Rectangle2D selectionRect, boolean toggleSelection)
			throws PDFException {
		return selectTextInPage(page, pageContainer, selectionRect, toggleSelection);
	}

	@Override
	protected void beginDrag(MouseEvent e) {
		selectOnPress(e);
	}

	protected void selectOnPress(MouseEvent e) {
		dragPoint = new Point(e.getPoint());
		// The press point is moved up by topInset but never above y 0. The drag point keeps the
		// raw pointer position.
		pressPoint = new Point(dragPoint.x, Math.max(dragPoint.y - topInset, 0));
		pageIndex = viewer.getPageByLocation(e.getX(), e.getY());
	}

	@Override
	public void dragTo(MouseEvent e) {
		dragSelection(e);
	}

	public void dragSelection(MouseEvent e) {
		if (pressPoint == null || dragPoint == null)
			return;
		// A press off the pages leaves the index at -1, so the first page found under the drag
		// becomes the page.
		if (pageIndex == -1)
			pageIndex = viewer.getPageByLocation(e.getX(), e.getY());

		// The dirty area covers both the old and the new rectangle, grown by one pixel so the
		// stroke's edges are included. Painting at once keeps the XOR outline in step with the
		// pointer.
		Rectangle dirty = new Rectangle(pressPoint);
		dirty.add(dragPoint);
		dragPoint.x = e.getX();
		dragPoint.y = e.getY();
		dirty.add(dragPoint);
		dirty.grow(1, 1);
		view.paintImmediately(dirty);

		// The margin around the point is brought into view, so the view scrolls before the
		// pointer reaches its edge.
		if (autoScroll)
			view.scrollRectToVisible(new Rectangle(dragPoint.x - scrollMargin, dragPoint.y - scrollMargin,
					2 * scrollMargin + 1, 2 * scrollMargin + 1));
	}

	@Override
	protected void endDrag(MouseEvent e) {
		completeDragSelection(e);
	}

	protected void completeDragSelection(MouseEvent e) {
		if (pageIndex == -1 || dragPoint == null || pressPoint == null) {
			cancelSelection();
			return;
		}
		try {
			// Pages are zero-based for getIPage but one-based for getPageView. The rectangle is
			// normalised whichever way it was dragged.
			Rectangle r = selectTextInPage(viewer.getDocument().getIPage(pageIndex), viewer.getPageView(pageIndex + 1),
					new Rectangle2D.Double(Math.min(pressPoint.x, dragPoint.x), Math.min(pressPoint.y, dragPoint.y),
							Math.abs(dragPoint.x - pressPoint.x), Math.abs(dragPoint.y - pressPoint.y)),
					e.isControlDown() || (e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0);
			repaintSelection(r);
		} catch (PDFException pe) {
			// After a failure the error is shown and the outline is erased, so no half-finished
			// drag remains.
			ErrorDialog.show(viewer, getToolName(), pe.getMessage(), pe);
			cancelSelection();
		}
	}

	/** Ends the drag and erases its rectangle. */
	protected void cancelSelection() {
		repaintSelection(null);
	}

	/** Ends the drag and repaints its rectangle together with the given area (may be null). */
	protected void repaintSelection(Rectangle extra) {
		if (pressPoint == null || dragPoint == null) {
			if (extra != null && view != null)
				view.repaint(extra);
			return;
		}
		Rectangle r = new Rectangle(pressPoint);
		r.add(dragPoint);
		r.grow(1, 1);
		// The points are cleared before painting, so paintOverlay no longer draws the outline and
		// the repaint erases it.
		pressPoint = null;
		dragPoint = null;
		if (extra != null)
			r = r.union(extra);
		view.paintImmediately(r);
	}

	/** Maps a rectangle of page space to the space of the page view pv. */
	protected Rectangle2D transformBounds(JComponent pv, Rectangle r) {
		return toViewRect(pv, r);
	}

	@Override
	public void paintOverlay(Graphics2D g2d) {
		if (pressPoint == null || dragPoint == null)
			return;
		// XOR against white keeps the outline visible on both light and dark content. Paint mode
		// is restored for later drawing on the same graphics.
		g2d.setXORMode(Color.white);
		g2d.setStroke(selectionStroke);
		g2d.drawRect(Math.min(pressPoint.x, dragPoint.x), Math.min(pressPoint.y, dragPoint.y),
				Math.abs(dragPoint.x - pressPoint.x), Math.abs(dragPoint.y - pressPoint.y));
		g2d.setPaintMode();
	}

	@Override
	public boolean isDragging() {
		return pressPoint != null;
	}

	/** Sets the cursor again, e.g. after the scale changed. */
	public void refreshCursor() {
		if (view != null)
			view.setCursor(ViewerPanel.SELECTION_CURSOR);
	}

	@Override
	public void scaleChanged() {
		refreshCursor();
		super.scaleChanged();
	}
}
