package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationEdit;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * A square handle on an annotation component. Dragging it resizes the component on the side or corner its
 * resize cursor names (a move cursor moves it); the change is recorded for undo on release.
 */
public class ResizeCursorComponent extends JComponent implements MouseListener, MouseMotionListener {

	/** The size of a handle, and the larger one shown when the viewer asks for large handles. */
	public static final int SIZE = (int) (6.0 * ScaleProvider.getScale());
	/**
	 * The sizes follow ScaleProvider; for example, a scale of 1.5 gives 9 and 36.
	 */
	public static final int LARGE_SIZE = (int) (24.0 * ScaleProvider.getScale());
	public static final int HANDLE_SIZE = SIZE;

	protected final AnnotationComponent2 annotationComponent;
	protected final PDFViewerBean viewer;
	private Point pressPoint;
	private Rectangle startBounds;

	/** A handle with the predefined cursor of the type given (Cursor.N_RESIZE_CURSOR, ...). */
	public ResizeCursorComponent(AnnotationComponent2 annotationComponent, int cursorType, PDFViewerBean viewer) {
		this(annotationComponent, Cursor.getPredefinedCursor(cursorType), viewer);
	}

	protected ResizeCursorComponent(AnnotationComponent2 annotationComponent, Cursor cursor, PDFViewerBean viewer) {
		this.annotationComponent = annotationComponent;
		this.viewer = viewer;
		// The handle starts at SIZE; paint switches it to LARGE_SIZE when needed.
		setSize(SIZE, SIZE);
		setCursor(cursor);
		setFocusable(false);
		// a move handle listens to nothing: a press and drag on it reach the component, which moves as dragged anywhere
		if (cursor.getType() != Cursor.MOVE_CURSOR) {
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		// a handle on a side or corner stays there as the component takes its size (it is made while the size is 0)
		annotationComponent.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				place();
			}
		});
	}

	/** Puts a handle with a resize cursor on its side or corner of the component; other handles their owner places. */
	private void place() {
		int type = getCursor().getType();
		// Relies on the predefined cursor types from SW_RESIZE_CURSOR to E_RESIZE_CURSOR being
		// consecutive, since the two strings are indexed by that offset.
		if (type < Cursor.SW_RESIZE_CURSOR || type > Cursor.E_RESIZE_CURSOR)
			return;
		// per cursor from SW to E: 0 the left or top, 1 the middle, 2 the right or bottom
		int column = "02021102".charAt(type - Cursor.SW_RESIZE_CURSOR) - '0', row = "22000211".charAt(type - Cursor.SW_RESIZE_CURSOR) - '0';
		// Example: for a 100 by 60 component and a 6-pixel handle, the E handle (column 2, row 1)
		// goes to (94, 27).
		setLocation((annotationComponent.getWidth() - getWidth()) * column / 2, (annotationComponent.getHeight() - getHeight()) * row / 2);
	}

	@Override
	public void paint(Graphics g) {
		// LARGE_SIZE applies when ViewerClientProperties.isFourthFlag(viewer) holds. The size is
		// set only when it differs from the current one.
		int size = ViewerClientProperties.isFourthFlag(viewer) ? LARGE_SIZE : SIZE;
		if (getWidth() != size)
			setSize(size, size);
		// XOR keeps the handle visible against any colour under it.
		g.setXORMode(Color.white);
		g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	/** The component's bounds after a drag by dx, dy pixels on this handle's side or corner. */
	protected Rectangle resized(Rectangle r, int dx, int dy) {
		Rectangle n = new Rectangle(r);
		switch (getCursor().getType()) {
		// A move keeps the size, so the minimum-size check does not apply.
		case Cursor.MOVE_CURSOR:
			n.translate(dx, dy);
			return n;
		// The first switch handles the vertical edge and the second the horizontal one, so corners
		// go through both. For example, NW dragged by (5, -3) turns (10, 10, 50, 40) into (15, 7,
		// 45, 43).
		case Cursor.N_RESIZE_CURSOR:
		case Cursor.NW_RESIZE_CURSOR:
		case Cursor.NE_RESIZE_CURSOR:
			n.y += dy;
			n.height -= dy;
			break;
		case Cursor.S_RESIZE_CURSOR:
		case Cursor.SW_RESIZE_CURSOR:
		case Cursor.SE_RESIZE_CURSOR:
			n.height += dy;
			break;
		default:
			break;
		}
		switch (getCursor().getType()) {
		case Cursor.W_RESIZE_CURSOR:
		case Cursor.NW_RESIZE_CURSOR:
		case Cursor.SW_RESIZE_CURSOR:
			n.x += dx;
			n.width -= dx;
			break;
		case Cursor.E_RESIZE_CURSOR:
		case Cursor.NE_RESIZE_CURSOR:
		case Cursor.SE_RESIZE_CURSOR:
			n.width += dx;
			break;
		default:
			break;
		}
		// If either side would drop below SIZE, the bounds from before the drag are returned.
		if (n.width < SIZE || n.height < SIZE)
			return r;
		return n;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!isEnabled())
			return;
		// Screen coordinates are used because the handle moves with the component as it is
		// resized, so points relative to the handle would shift under the mouse.
		pressPoint = e.getLocationOnScreen();
		startBounds = annotationComponent.getBounds();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// A drag with no recorded press does nothing; this covers a handle that was disabled when
		// pressed.
		if (pressPoint == null)
			return;
		Point p = e.getLocationOnScreen();
		// The new bounds are always the start bounds plus the total offset, not a step from the
		// last drag event.
		annotationComponent.setComponentBounds(resized(startBounds, p.x - pressPoint.x, p.y - pressPoint.y));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// An undo entry is added only when the bounds changed and the viewer is a PDFNotesBean; it
		// is given the bounds from before the drag.
		if (pressPoint != null && !startBounds.equals(annotationComponent.getBounds()) && viewer instanceof PDFNotesBean)
			((PDFNotesBean) viewer).getUndoManager().addEdit(new AnnotationEdit(annotationComponent.getAnnotation(), startBounds, viewer));
		pressPoint = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}
}
