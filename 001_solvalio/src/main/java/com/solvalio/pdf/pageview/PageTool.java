package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Base for tools that pick a rectangular area by dragging on the page container. Subclasses decide
 * what applySelection does with that area.
 */
public abstract class PageTool extends AbstractAnnotationTool {
	// The point where the drag was started. Used as one corner of the rubber-band
	// selection rectangle.
	protected Point dragStart;

	// The current end point of the drag, updated as the cursor is moved during the drag.
	// Used to know how much of the old selection rectangle to erase.
	protected Point dragEnd;

	// The page index in which the drag was started
	protected int dragPage = -1;

	// Offset subtracted from the starting y position of a drag
	protected int topInset = 0;

	// Set to false to prevent rubber-band scrolling of the document while dragging
	protected boolean autoScroll = true;
	protected abstract String getActionName();

	/**
	 * One-pixel stroke with equal one-pixel dashes and gaps.
	 */
	protected static BasicStroke selectionStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, new float [] { 1.0f }, 0.0f);

	/**
	 * Attach mouse listeners to the viewer to handle selections
	 * for tools that require a rectangle selection.
	 */
	@Override
	public void attach(PDFViewerBean v, ViewerPanel pc) {
		super.attach(v, pc);

		// Clear selection before going into new mode
		viewer.getPageViewPanel().getPageContextMenu().clearSelection();

		// TextSelectTool keeps its own cursor.
		if (!(this instanceof TextSelectTool))
			pageContainer.setCursor(ViewerPanel.SELECTION_CURSOR);

		// Add ourselves as the listener for mouse events
		pageContainer.setDrawingTool(this);

		// Show the editing canvas and take the focus
		pageContainer.setVisible(true);
		// Focus is needed so onKeyPressed receives Escape.
		pageContainer.grabFocus();
	}

	@Override
	public void deactivate() {
		// Make the editing canvas disappear and stop listening
		pageContainer.setVisible(false);
		pageContainer.setDrawingTool((DrawingTool) null);
		ViewerUtils.resetToolState(viewer);
	}

	@Override
	public void dragTo(MouseEvent mse) {
		if (dragStart == null)
			return;

		// While no page is known, the lookup is retried from the current drag position.
		if (dragPage == -1)
			dragPage = viewer.getPageByLocation(mse.getX(), mse.getY());

		// Need to erase at old spot before drawing at new spot
		int oldX = dragEnd.x;
		int oldY = dragEnd.y;
		dragEnd.x = mse.getX();
		dragEnd.y = mse.getY();

		// While dragging, update only the part that changed --
		// the area between the start and the furthest of the old or
		// new positions.
		int clearX1 = Math.min(Math.min(dragStart.x, dragEnd.x), oldX);
		int clearY1 = Math.min(Math.min(dragStart.y, dragEnd.y), oldY);
		int clearX2 = Math.max(Math.max(dragStart.x, dragEnd.x), oldX);
		int clearY2 = Math.max(Math.max(dragStart.y, dragEnd.y), oldY);
		// The +1 includes both edge pixels. With start x 10, old x 40 and new x 30, columns 10 to
		// 40 are repainted, a width of 31.
		pageContainer.paintImmediately(clearX1, clearY1, clearX2 - clearX1 + 1, clearY2 - clearY1 + 1);

		// Scroll so that the current drag point stays in view
		if (autoScroll)
			pageContainer.scrollRectToVisible(new Rectangle(dragEnd.x, dragEnd.y, 1, 1 ));
	}

	@Override
	public void mousePressed(MouseEvent mse) {
		// The popup trigger is checked on both press and release, since platforms differ on which
		// event carries it. Only button 1 starts or ends a drag.
		if (mse.isPopupTrigger())
			showContextMenu(mse);
		else if (!mse.isPopupTrigger() && mse.getButton() == MouseEvent.BUTTON1)
			beginDrag(mse);
	}

	protected void beginDrag(MouseEvent mse) {
		// Get starting drag position
		dragEnd = new Point(mse.getPoint());
		// The start y is moved up by topInset and clamped at 0, while dragEnd keeps the raw point.
		// For example, y 5 with inset 8 gives a start y of 0.
		dragStart = new Point(dragEnd.x, Math.max(dragEnd.y - topInset, 0));

		// Get the page under the mouse
		dragPage = viewer.getPageByLocation(mse.getX(), mse.getY());
	}

	/**
	 * Show the context menu at the mouse position
	 * @param mse the mouse event that causes the right-click context menu
	 */
	protected void showContextMenu(MouseEvent mse) {
		if (viewer != null)
			viewer.getPageViewPanel().getPageContextMenu().getPopupMenu().show(pageContainer, mse.getX(), mse.getY());
	}

	// Paint a rectangle around the currently dragged area
	@Override
	public void paintOverlay(Graphics2D g2d) {
		if (dragStart == null || dragEnd == null)
			return;

		// Draw the dashed rectangle from start to the cursor position
		g2d.setXORMode(Color.white);
		g2d.setStroke(selectionStroke);
		g2d.drawRect(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y),
				Math.abs(dragEnd.x - dragStart.x), Math.abs(dragEnd.y - dragStart.y));
		g2d.setPaintMode();
	}

	@Override
	public void onKeyPressed(KeyEvent ke) {		
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
			deactivate();
	}

	@Override
	public void onKeyReleased(KeyEvent e) {}
	
	@Override
	public void onMouseMoved(MouseEvent mse) {}
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseReleased(MouseEvent mse) {
		if (mse.isPopupTrigger())
			showContextMenu(mse);
		else if (!mse.isPopupTrigger() && mse.getButton() == MouseEvent.BUTTON1)
			endDrag(mse);
	}

	protected void endDrag(MouseEvent mse) {
		// If the drag did not start on a page or is incomplete, only clear
		// the drag rectangle
		if (dragPage == -1 || dragEnd == null || dragStart == null) {
			clearSelection4();
			return;
		}

		// applySelection takes the 0-based page index but getPageView takes index + 1. Ctrl or the
		// platform menu-shortcut key makes the selection toggle.
		try {
			// Select the area that was dragged over
			Rectangle r = applySelection(viewer.getDocument().getIPage(dragPage), viewer.getPageView(dragPage + 1),
					new Rectangle2D.Double(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y),
							(double) Math.abs(dragEnd.x - dragStart.x), (double) Math.abs(dragEnd.y - dragStart.y)),
					mse.isControlDown() || ((mse.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

			// Erase the drag rectangle together with the returned area
			clearSelectionArea(r);
		} catch (PDFException e) {
			ErrorDialog.show(viewer, getActionName(), e.getMessage(), e);
			// After an error, only the drag rectangle is erased.
			clearSelection4();
		}
	}

	/** 
	 * Clear the current selection rectangle
	 */
	protected void clearSelection4() {
		// Repaint the area covered by the drag rectangle
		if (dragEnd != null && dragStart != null) {
			// The rectangle spans both drag points and is grown by one pixel on each side to cover
			// the outline.
			java.awt.Rectangle r = new java.awt.Rectangle(dragEnd);
			r.add(dragStart);
			r.grow(1, 1);
			pageContainer.repaint(r);

			dragStart = null;
			dragEnd = null;
		}
	}

	protected void clearSelectionArea(Rectangle extraRect) {
		// Nothing to erase if no drag is in progress
		if (dragStart == null || dragEnd == null)
			return;

		java.awt.geom.Rectangle2D.Double sRect = new java.awt.geom.Rectangle2D.Double(Math.min(dragStart.x, dragEnd.x), Math.min(dragStart.y, dragEnd.y),
				(double) Math.abs(dragEnd.x - dragStart.x), (double) Math.abs(dragEnd.y - dragStart.y));

		// Cleared before painting so paintOverlay draws no outline during the repaint.
		dragStart = null;
		dragEnd = null;

		// Clear selection rectangle
		Rectangle r = sRect.getBounds();
		r.grow(1, 1);
		// The caller's extra area is repainted in the same immediate paint.
		if (extraRect != null)
			r = r.union(extraRect);
		pageContainer.paintImmediately(r);
	}

	protected abstract Rectangle applySelection(final IPDFPage page, final JComponent pageContainer, Rectangle2D selectionRect,
			boolean toggleSelection) throws PDFException ;

	/**
	 * Maps a container rectangle to page space: subtract the page view's location, then apply the
	 * inverse page transform. If the transform cannot be inverted, the input is returned
	 * unchanged.
	 */
	protected Rectangle2D toPageRect(IPDFPage page, JComponent pageContainer, Rectangle2D rect) {
		java.awt.geom.Rectangle2D.Double bnd = new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		bnd.x -= pageContainer.getX();
		bnd.y -= pageContainer.getY();
		AffineTransform transform = ((PageViewPanel) pageContainer).getPageTransform();

		try {
			transform = transform.createInverse();
			return transform.createTransformedShape(bnd).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
			return rect;
		}
	}
		
	/**
	 * Same mapping as toPageRect, but also undoes the page rotation around the page's display
	 * width and height.
	 */
	protected Rectangle2D toRotatedPageRect(IPDFPage page, JComponent pageContainer, Rectangle2D rect) {
		java.awt.geom.Rectangle2D.Double bnd = new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		bnd.x -= pageContainer.getX();
		bnd.y -= pageContainer.getY();
		
		AffineTransform transform = ((PageViewPanel) pageContainer).getPageTransform();
		int rot = page.getPageRotation();
		try {
			transform.concatenate(ObjectUtils.createRotation(Math.toRadians(rot),page.getDisplayWidth(),page.getDisplayHeight()).transform);
			transform = transform.createInverse();
			return transform.createTransformedShape(bnd).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
			return rect;
		}
	}
	
	/**
	 * Forward mapping from page space to view space, with no container offset.
	 */
	protected Rectangle2D toViewRect(JComponent pageContainer, Rectangle2D rect) {
		AffineTransform transform = ((PageViewPanel) pageContainer).getPageTransform();
		return transform.createTransformedShape(rect).getBounds2D();
	}
	
	/**
	 * Point version of toPageRect. The result is written back into ppt.
	 */
	protected Point2D toPagePoint(IPDFPage page, JComponent pageContainer, Point pt) {
		java.awt.geom.Point2D.Double ppt = new java.awt.geom.Point2D.Double(pt.x - pageContainer.getX(), pt.y - pageContainer.getY());
		AffineTransform transform = ((PageViewPanel) pageContainer).getPageTransform();

		try {
			transform = transform.createInverse();
			return transform.transform(ppt, ppt);
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
			return ppt;
		}
	}

	/**
	 * If the page transform cannot be inverted, only the translation by the page view's location
	 * is returned.
	 */
	protected AffineTransform getPageTransform(IPDFPage page, JComponent pageContainer) {
		AffineTransform af = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -pageContainer.getX(), - pageContainer.getY());

		try {
			af.concatenate(((PageViewPanel) pageContainer).getPageTransform().createInverse());
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}

		return af;
	}

	@Override
	public boolean isDragging() {
		// A drag is in progress exactly while dragStart is set.
		return dragStart != null ? true : false;
	}

}
