package com.solvalio.annotation.editor;

import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.util.List;
import java.util.Vector;

/**
 * Handle for page content that can be resized: it shows grips at its corners (and edge middles),
 * tells which grip lies under a point, and applies a resize to the content.
 */
public abstract class ResizableShapeEditor extends AnnotationHandle {

	protected SelectionHandle topLeftHandle;
	protected SelectionHandle topRightHandle;
	protected SelectionHandle bottomLeftHandle;
	protected SelectionHandle bottomRightHandle;
	protected SelectionHandle handleNorth;
	protected SelectionHandle handleSouth;
	protected SelectionHandle handleEast;
	protected SelectionHandle handleWest;
	private PDFViewerBean gripViewer;
	private Rectangle dragOrigin;

	public ResizableShapeEditor(PaintObject content) {
		super(content);
	}

	/** The content object this handle edits. */
	public PaintObject getEditedObject() {
		return getAnnotation();
	}

	/** The viewer showing the page this handle lies on. */
	public PDFViewerBean getViewerBean() {
		return getViewer();
	}

	public boolean canResize() {
		return true;
	}

	public boolean canRotate() {
		return true;
	}

	/**
	 * Resizes the content: the grip (its cursor type) that was dragged, the scale on each axis and
	 * the page rotation in degrees. The changes made are added to commands.
	 */
	public abstract void updateLayout(int handle, double scaleWidth, double scaleHeight, Vector<EditCommand> commands, double angle);

	/**
	 * Drags a grip (its cursor type): the sides of the grip move by dx, dy (the whole offset since
	 * the press) from the bounds the handle had when the drag began. With keepRatio the width and
	 * height keep their ratio.
	 */
	public void moveHandle(int grip, int dx, int dy, boolean keepRatio) {
		// The bounds at the first move of a drag are kept until resize ends the drag, because dx
		// and dy count from the press.
		if (dragOrigin == null) {
			dragOrigin = getBounds();
		}
		boolean left = grip == Cursor.NW_RESIZE_CURSOR || grip == Cursor.SW_RESIZE_CURSOR || grip == Cursor.W_RESIZE_CURSOR;
		boolean right = grip == Cursor.NE_RESIZE_CURSOR || grip == Cursor.SE_RESIZE_CURSOR || grip == Cursor.E_RESIZE_CURSOR;
		boolean top = grip == Cursor.NW_RESIZE_CURSOR || grip == Cursor.NE_RESIZE_CURSOR || grip == Cursor.N_RESIZE_CURSOR;
		boolean bottom = grip == Cursor.SW_RESIZE_CURSOR || grip == Cursor.SE_RESIZE_CURSOR || grip == Cursor.S_RESIZE_CURSOR;
		// At least one pixel on each axis.
		int w = Math.max(1, dragOrigin.width + (left ? -dx : right ? dx : 0));
		int h = Math.max(1, dragOrigin.height + (top ? -dy : bottom ? dy : 0));
		// For example, a 100x50 box dragged by its NW grip with dx 20 and dy 10 gives 80x40. A
		// corner takes the larger of the two scales, and an edge grip takes its own axis.
		if (keepRatio && dragOrigin.width > 0 && dragOrigin.height > 0) {
			double scale = !(top || bottom) ? (double) w / dragOrigin.width
					: !(left || right) ? (double) h / dragOrigin.height
					: Math.max((double) w / dragOrigin.width, (double) h / dragOrigin.height);
			w = (int) Math.round(dragOrigin.width * scale);
			h = (int) Math.round(dragOrigin.height * scale);
		}
		// Left and top grips keep the opposite edge fixed. In the example, x becomes 10+100-80=30
		// when the box started at x 10.
		int x = left ? dragOrigin.x + dragOrigin.width - w : dragOrigin.x;
		int y = top ? dragOrigin.y + dragOrigin.height - h : dragOrigin.y;
		setBounds(x, y, w, h);
		positionHandles();
	}

	/**
	 * Ends a grip drag: the content is resized by the factors, from the grip (see updateLayout).
	 */
	public void resize(int grip, double scaleWidth, double scaleHeight, Vector<EditCommand> commands, double angle) {
		// Cleared here, so the next drag takes fresh bounds.
		dragOrigin = null;
		updateLayout(grip, scaleWidth, scaleHeight, commands, angle);
	}

	/** The content objects this handle edits. */
	public List<PaintObject> getPaintObjects() {
		return getAnnotations();
	}

	/** Adds the corner grips, if the content can be resized. */
	protected void createHandles(PDFViewerBean viewer) {
		if (canResize()) {
			// Stored before positionHandles, because place makes the new grips on this viewer.
			gripViewer = viewer;
			topLeftHandle = new SelectionHandle(0, 0, viewer);
			topRightHandle = new SelectionHandle(0, 0, viewer);
			bottomLeftHandle = new SelectionHandle(0, 0, viewer);
			bottomRightHandle = new SelectionHandle(0, 0, viewer);
			// Grips that were never made stay null and are skipped by place.
			positionHandles();
		}
	}

	/** Adds the corner grips and the grips in the middle of each edge, if the content can be resized. */
	protected void addControls(PDFViewerBean viewer) {
		// The edge grips are made before createHandles, so its positionHandles places them too.
		if (canResize()) {
			handleNorth = new SelectionHandle(0, 0, viewer);
			handleSouth = new SelectionHandle(0, 0, viewer);
			handleEast = new SelectionHandle(0, 0, viewer);
			handleWest = new SelectionHandle(0, 0, viewer);
			createHandles(viewer);
		}
	}

	/** Places the grips there are at the corners and edge middles of the current bounds. */
	void positionHandles() {
		// The grips are placed relative to this handle, from 0 to its width and height.
		int w = getWidth();
		int h = getHeight();
		topLeftHandle = place(topLeftHandle, 0, 0);
		topRightHandle = place(topRightHandle, w, 0);
		bottomLeftHandle = place(bottomLeftHandle, 0, h);
		bottomRightHandle = place(bottomRightHandle, w, h);
		handleNorth = place(handleNorth, w / 2, 0);
		handleSouth = place(handleSouth, w / 2, h);
		handleWest = place(handleWest, 0, h / 2);
		handleEast = place(handleEast, w, h / 2);
		repaint();
	}

	// A grip is made anew at its origin (its bounds follow from the origin) and replaces the old one.
	private SelectionHandle place(SelectionHandle old, int originX, int originY) {
		// A grip that was never made stays absent.
		if (old == null) {
			return null;
		}
		remove(old);
		SelectionHandle grip = new SelectionHandle(originX, originY, gripViewer);
		add(grip);
		return grip;
	}

	/**
	 * The cursor type for the point x, y (relative to this handle): the resize cursor of the grip
	 * under it, or the move cursor.
	 */
	public int handleAt(int x, int y) {
		// Corners are tested first, so where grips overlap the corner wins. The two arrays must
		// stay in matching order.
		SelectionHandle[] grips = { topLeftHandle, topRightHandle, bottomLeftHandle, bottomRightHandle,
				handleNorth, handleSouth, handleWest, handleEast };
		int[] cursors = { Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR,
				Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR };
		for (int i = 0; i < grips.length; i++) {
			if (grips[i] != null && grips[i].getBounds().contains(x, y)) {
				return cursors[i];
			}
		}
		// Outside every grip, the point moves the content.
		return Cursor.MOVE_CURSOR;
	}
}
