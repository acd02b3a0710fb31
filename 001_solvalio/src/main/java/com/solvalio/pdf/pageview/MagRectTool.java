package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Marquee zoom: the user drags a rectangle over the pages and the viewer zooms to it. A click
 * without a drag zooms in two times around the point.
 */
public class MagRectTool implements DrawingTool {
	protected PDFViewerBean viewer;
	private ViewerPanel panel;
	private Point start;
	private Rectangle rect;
	/** True when the tool was started for one zoom only (held key); it then leaves the panel. */
	private boolean once;

	public void start(PDFViewerBean bean, ViewerPanel viewerPanel) {
		// This is the same as attach: the tool becomes the panel's tool in normal, not one-shot,
		// mode.
		attach(bean, viewerPanel);
	}

	/**
	 * Makes this the panel's tool; with once set it removes itself after one zoom or on key release.
	 */
	public void activate(boolean once, PDFViewerBean bean, ViewerPanel viewerPanel) {
		this.once = once;
		init(bean, viewerPanel);
		viewerPanel.setDrawingTool(this);
		viewerPanel.setCursor(ViewerPanel.DRAWING_CURSOR);
		viewerPanel.setVisible(true);
	}

	public void init(PDFViewerBean pdfBean, ViewerPanel viewerPanel) {
		viewer = pdfBean;
		panel = viewerPanel;
		reset();
	}

	public void reset() {
		start = null;
		rect = null;
		if (panel != null) {
			panel.repaint();
		}
	}

	public void mousePressed(MouseEvent m) {
		start = m.getPoint();
		// The rectangle starts empty at the press point, and paint skips it until it has width and
		// height.
		rect = new Rectangle(start);
	}

	public void mouseDragged(MouseEvent m) {
		if (start == null) {
			return;
		}
		rect = new Rectangle(Math.min(start.x, m.getX()), Math.min(start.y, m.getY()),
				Math.abs(m.getX() - start.x), Math.abs(m.getY() - start.y));
		panel.repaint();
	}

	public void mouseReleased(MouseEvent m) {
		if (start == null || viewer == null) {
			return;
		}
		// The rectangle is read before reset clears it; it is not null because a press set start
		// and rect together.
		Rectangle r = rect;
		reset();
		JRootPane root = SwingUtilities.getRootPane(panel);
		if (root != null) {
			// Only the location needs converting, since convertPoint just translates between the
			// two pixel spaces.
			Point p = SwingUtilities.convertPoint(panel, r.x, r.y, root.getContentPane());
			r.setLocation(p);
			areaSelected(root, r, m);
		}
		if (once) {
			cancel();
		}
	}

	/**
	 * Zooms to the area, given in the coordinates of the root's content pane (the pages).
	 */
	protected void areaSelected(JRootPane root, Rectangle r, MouseEvent m) {
		// Under 4 pixels either way counts as a click. A 1000 x 800 viewport gives a 500 x 400
		// area centred on the point.
		if (r.width < 4 || r.height < 4) {
			// A click: a rectangle of half the visible size around the point
			int w = Math.max(viewer.getScrollPane().getViewport().getWidth() / 2, 1);
			int h = Math.max(viewer.getScrollPane().getViewport().getHeight() / 2, 1);
			r = new Rectangle(r.x - w / 2, r.y - h / 2, w, h);
		}
		viewer.zoomToRect(r);
	}

	public void mouseMoved(MouseEvent m) {
	}

	public void mouseClicked(MouseEvent m) {
	}

	public void mouseExited(MouseEvent m) {
	}

	public void mouseEntered(MouseEvent m) {
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancel();
		}
	}

	public void keyReleased(KeyEvent e) {
		// In one-shot mode, releasing space ends the tool only while no rectangle is being drawn;
		// otherwise mouseReleased ends it after the zoom.
		if (once && e.getKeyCode() == KeyEvent.VK_SPACE && start == null) {
			cancel();
		}
	}

	public void paint(Graphics2D g2d) {
		if (rect != null && rect.width > 0 && rect.height > 0) {
			g2d.setColor(new Color(0, 0, 255, 40));
			g2d.fill(rect);
			g2d.setColor(Color.BLUE);
			// A dashed outline, 3 pixels on and 3 off, is drawn over a translucent fill.
			g2d.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f));
			g2d.draw(rect);
		}
	}

	public boolean isActive() {
		return panel != null && panel.getDrawingTool() == this;
	}

	public boolean hitTest(int x, int y) {
		return panel != null && panel.isOverPage(x, y);
	}

	public boolean isConsumingInput() {
		return start != null;
	}

	public void attach(PDFViewerBean pdfBean, ViewerPanel viewerPanel) {
		activate(false, pdfBean, viewerPanel);
	}

	public void clear() {
		reset();
	}

	/** The tool edits nothing of its own; it only zooms the view. */
	public boolean isEditing() {
		return false;
	}

	/** A rectangle being drawn no longer fits the pages at the new scale. */
	public void scaleChanged() {
		reset();
	}

	public void cancel() {
		reset();
		if (isActive()) {
			panel.setDrawingTool(null);
			panel.setCursor(null);
		}
		// Once is cleared so that a later activation does not inherit one-shot mode.
		once = false;
	}
}
