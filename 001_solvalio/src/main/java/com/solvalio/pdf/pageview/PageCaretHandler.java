package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Turns the page when the user keeps turning the mouse wheel at the top or bottom end of the
 * viewer's scroll range: after a few wheel notches that cannot scroll, the viewer gets the
 * previous-page or next-page command.
 */
public class PageCaretHandler implements MouseWheelListener {
	/** Commands sent to the viewer's actionPerformed; the viewer sets them to its own. */
	public static String pageLessCommand;
	/**
	 * While a command is null, that end's count keeps growing and no page turns.
	 */
	public static String pageMoreCommand;

	/** Wheel notches at an end of the scroll range that turn the page. */
	private static final int EDGE_NOTCHES = 3;

	private final PDFViewerBean viewer;
	/** Notches counted at the bottom end (positive) or top end (negative). */
	private int edgeNotches;

	public PageCaretHandler(PDFViewerBean viewer) {
		this.viewer = viewer;
		viewer.getScrollPane().addMouseWheelListener(this);
	}

	/** The view moved: counting at the ends starts over. */
	public void onScroll() {
		edgeNotches = 0;
	}

	/** The pages changed: counting at the ends starts over. */
	public void reset() {
		edgeNotches = 0;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// Ctrl with the wheel, and zero-rotation events, neither count nor reset the ends.
		if (e.isControlDown() || e.getWheelRotation() == 0) {
			return;
		}
		JScrollBar bar = viewer.getScrollPane().getVerticalScrollBar();
		// The view is at the bottom once value plus extent reaches the maximum.
		boolean atEnd = bar.getValue() + bar.getModel().getExtent() >= bar.getMaximum();
		boolean atStart = bar.getValue() <= bar.getMinimum();
		if (e.getWheelRotation() > 0 && atEnd) {
			// Reversing direction drops the opposite count first. Three notches down at the bottom
			// count 1, 2, 3 and turn the page.
			edgeNotches = Math.max(edgeNotches, 0) + 1;
		} else if (e.getWheelRotation() < 0 && atStart) {
			edgeNotches = Math.min(edgeNotches, 0) - 1;
		} else {
			edgeNotches = 0;
			return;
		}
		String command = edgeNotches >= EDGE_NOTCHES ? pageMoreCommand : edgeNotches <= -EDGE_NOTCHES ? pageLessCommand : null;
		if (command != null) {
			// The count is reset before sending, so the next turn again needs three notches.
			edgeNotches = 0;
			viewer.actionPerformed(new ActionEvent(viewer, ActionEvent.ACTION_PERFORMED, command));
		}
	}
}
