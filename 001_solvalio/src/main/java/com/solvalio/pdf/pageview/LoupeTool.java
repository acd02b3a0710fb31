package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The loupe: a movable frame over the pages whose content the loupe window shows magnified.
 * Dragging the frame moves the magnified area.
 */
public class LoupeTool {
	/** Width of the frame's border; the magnified area lies inside it. */
	private static final int BORDER = 3;

	private PDFViewerBean viewer;
	private ViewerPanel panel;
	private LoupeRegion region;
	private LoupeController controller;

	/**
	 * Shows the frame on the viewer's glass pane, in the middle of the visible part of the current
	 * page, and opens the loupe window on that page.
	 */
	public void activate(PDFViewerBean bean, ViewerPanel viewerPanel) {
		viewer = bean;
		if (controller == null) {
			controller = new LoupeController(bean, this);
		}
		if (region == null) {
			region = new LoupeRegion();
		}
		// The frame is placed again for a new panel, or after reset took it off its parent.
		if (panel != viewerPanel || region.getParent() == null) {
			if (region.getParent() != null) {
				region.getParent().remove(region);
			}
			panel = viewerPanel;
			Rectangle visible = viewerPanel.getVisibleRect();
			// The frame is a third of the visible area but at least 16 pixels, so 10 pixels stay
			// inside the border. A 900 x 600 visible area gives a centred 300 x 200 frame.
			int w = Math.max(visible.width / 3, 2 * BORDER + 10);
			int h = Math.max(visible.height / 3, 2 * BORDER + 10);
			region.setBounds(visible.x + (visible.width - w) / 2, visible.y + (visible.height - h) / 2, w, h);
			viewerPanel.add(region);
			// The panel is shown because the frame cannot appear on a hidden panel.
			viewerPanel.setVisible(true);
		}
		controller.refreshOverlay();
		// The page is fitted horizontally on activation only; while dragging, fitHorizontal is
		// false so the loupe does not refit.
		showPageUnderRegion(true);
	}

	/** Shows in the loupe window the page view under the middle of the frame. */
	private void showPageUnderRegion(boolean fitHorizontal) {
		JRootPane root = SwingUtilities.getRootPane(panel);
		if (root == null) {
			return;
		}
		Container content = root.getContentPane();
		// The frame's middle is converted to content pane coordinates, where page views are direct
		// children. If no visible page view holds the point, the loupe keeps its page.
		Point p = SwingUtilities.convertPoint(panel, (int) region.getBounds().getCenterX(),
				(int) region.getBounds().getCenterY(), content);
		for (Component c : content.getComponents()) {
			if (c instanceof PageViewPanel && c.isVisible() && c.getBounds().contains(p)) {
				controller.showPage((PageViewPanel) c, fitHorizontal);
				return;
			}
		}
	}

	public LoupeRegion getLoupeRegion() {
		return region;
	}

	public LoupeController getController() {
		return controller;
	}

	/** True while the frame is shown, so closing the loupe window takes it away. */
	public boolean isResetOnClose() {
		return region != null && region.getParent() != null;
	}

	/** Takes the frame off the glass pane. */
	public void reset() {
		if (region != null && region.getParent() != null) {
			Container parent = region.getParent();
			parent.remove(region);
			// The parent is repainted so the area the frame covered is redrawn.
			parent.repaint();
		}
	}

	/** From the frame's bounds to the magnified area inside its border. */
	public static void toInnerBounds(Rectangle r) {
		r.grow(-BORDER, -BORDER);
	}

	/** From the magnified area to the frame's bounds around it. */
	public static void toOuterBounds(Rectangle r) {
		r.grow(BORDER, BORDER);
	}

	/** Moves (and if need be shrinks) the rectangle into the bounds of the container. */
	public static void constrainTo(Rectangle r, Container c) {
		Rectangle b = c.getBounds();
		// The size is shrunk first so that the position range below is never empty. In a 500-wide
		// container, a 100-wide rectangle at x 450 moves to x 400.
		r.width = Math.min(r.width, b.width);
		r.height = Math.min(r.height, b.height);
		r.x = Math.max(b.x, Math.min(r.x, b.x + b.width - r.width));
		r.y = Math.max(b.y, Math.min(r.y, b.y + b.height - r.height));
	}

	/**
	 * The frame over the pages. Its bounds are pixels of the glass pane.
	 */
	public class LoupeRegion extends JComponent {
		private Point grab;

		LoupeRegion() {
			setOpaque(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			MouseInputAdapter drag = new MouseInputAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					grab = e.getPoint();
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					if (grab == null || getParent() == null) {
						return;
					}
					Rectangle r = getBounds();
					// Event points are relative to the frame, so the offset from the grab point
					// moves it by the pointer's travel.
					r.translate(e.getX() - grab.x, e.getY() - grab.y);
					Rectangle pb = getParent().getBounds();
					// The parent's bounds are in its own parent's coordinates. The rectangle is
					// shifted into that space for constrainTo and shifted back afterwards.
					r.translate(pb.x, pb.y);
					constrainTo(r, getParent());
					r.translate(-pb.x, -pb.y);
					setBounds(r);
					getParent().repaint();
					showPageUnderRegion(false);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					grab = null;
				}
			};
			addMouseListener(drag);
			addMouseMotionListener(drag);
		}

		/**
		 * Sets the frame's bounds, given in pixels of the glass pane at the viewer's scale (scale
		 * 1 is 100%).
		 */
		public void setScaledBounds(int x, int y, int width, int height, double scale) {
			setBounds(x, y, width, height);
			if (getParent() != null) {
				getParent().repaint();
			}
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(new Color(0, 0, 160));
			g2.setStroke(new BasicStroke(BORDER));
			// A stroke is centred on its path. Insetting by half the border and shrinking by the
			// whole border keeps the 3-pixel line within the frame.
			g2.drawRect(BORDER / 2, BORDER / 2, getWidth() - BORDER, getHeight() - BORDER);
			g2.dispose();
		}
	}
}
