package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.events.SelectionListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Selects text by dragging on the attached page views and keeps one selection per page; the
 * listener hears of every change.
 */
class TextSelectionHelper extends MouseAdapter {
	private final PDFViewerBean viewer;
	private final SelectionListener listener;
	/**
	 * One selection per page view; a page with no entry has no selection.
	 */
	private final Map<PageViewPanel, TextSelection> selections = new HashMap<PageViewPanel, TextSelection>();
	private final ArrayList<PageViewPanel> pages = new ArrayList<PageViewPanel>();
	private boolean enabled = true;
	private boolean stopped;
	private Point2D anchor;

	TextSelectionHelper(PDFViewerBean viewer, SelectionListener listener) {
		this.viewer = viewer;
		this.listener = listener;
	}

	void attachPage(PageViewPanel page) {
		if (pages.contains(page))
			return;
		pages.add(page);
		page.addMouseListener(this);
		page.addMouseMotionListener(this);
		// Attaching a page after stop() makes the helper active again.
		stopped = false;
	}

	void detachPage(PageViewPanel page) {
		if (pages.remove(page)) {
			page.removeMouseListener(this);
			page.removeMouseMotionListener(this);
			clearPage(page);
		}
	}

	void setEnabled(boolean b) {
		enabled = b;
	}

	boolean isActive() {
		return enabled && !stopped;
	}

	/** Detaches every page and clears its selection. */
	void stop() {
		// A copy, because detachPage removes from pages and iterating the list itself would throw
		// ConcurrentModificationException.
		for (PageViewPanel page : new ArrayList<PageViewPanel>(pages))
			detachPage(page);
		stopped = true;
	}

	/** Shows the page's selection again, e.g. after the page view was rebuilt. */
	void refreshPage(PageViewPanel pv) {
		pv.setTextSelection(selections.get(pv));
		pv.repaint();
	}

	void clearPage(PageViewPanel pv) {
		TextSelection old = selections.remove(pv);
		pv.clearTextSelection();
		// The listener hears of the clearing only when the page had a selection, so clearing an
		// empty page stays silent.
		if (old != null && listener != null)
			listener.selectionChanged(pv, null);
	}

	void highlightPage(PageViewPanel pv) {
		TextSelection sel = selections.get(pv);
		if (sel != null) {
			pv.setTextSelection(sel);
			pv.repaint();
		}
	}

	void highlightAll() {
		for (PageViewPanel pv : pages)
			highlightPage(pv);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Other buttons leave the current selections as they are.
		if (!isActive() || !SwingUtilities.isLeftMouseButton(e))
			return;
		PageViewPanel pv = (PageViewPanel) e.getComponent();
		// A copy, because clearPage removes keys from the map.
		for (PageViewPanel p : new ArrayList<PageViewPanel>(selections.keySet()))
			clearPage(p);
		// A text selection replaces the annotation selection.
		viewer.getAnnotationManager().clearSelection();
		// Swing sends the drag events to the component that took the press, so the anchor and
		// every later point share this page's space.
		anchor = toPage(pv, e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!isActive() || anchor == null)
			return;
		PageViewPanel pv = (PageViewPanel) e.getComponent();
		Point2D p = toPage(pv, e);
		// A transform that cannot be inverted skips this drag step and keeps the last selection.
		if (p == null)
			return;
		try {
			TextModel model = pv.getTextModel2();
			if (model == null)
				return;
			TextSelection sel = model.selectRange(anchor, p);
			selections.put(pv, sel);
			pv.setTextSelection(sel);
			pv.repaint();
			if (listener != null)
				listener.selectionChanged(pv, sel);
		} catch (PDFException exc) {
			ErrorLogger.logError("failed to create text model: " + exc); //$NON-NLS-1$
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Without an anchor, drags do nothing until the next left press.
		anchor = null;
	}

	/** The event's point in the page space of pv, or null when the page transform cannot be inverted. */
	private Point2D toPage(PageViewPanel pv, MouseEvent e) {
		try {
			return pv.getPageTransform().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException exc) {
			return null;
		}
	}
}
