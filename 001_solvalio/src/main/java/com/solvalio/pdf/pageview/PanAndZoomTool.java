package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.rendering.TileManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * The pan and zoom window: a small picture of the current page with a frame around the part the
 * viewer shows. Dragging in the picture scrolls the viewer there.
 */
public class PanAndZoomTool {
	/** Longer side of the page picture, in pixels. */
	private static final int SIZE = 200;

	private final PDFViewerBean viewer;
	private final TileManager tileManager;
	private JDialog window;
	private final Preview preview = new Preview();
	private PageViewPanel page;
	private BufferedImage image;
	/** False while the viewer changes its scale or rotation. */
	private boolean active = true;
	/** False while the viewer moves its viewport on its own. */
	private boolean tracking = true;
	/**
	 * Scrolling only moves the frame, so just the frame is repainted and the cached picture is
	 * kept.
	 */
	private final ChangeListener viewportListener = e -> {
		if (tracking)
			preview.repaint();
	};

	public PanAndZoomTool(PDFViewerBean viewer, TileManager tileManager) {
		this.viewer = viewer;
		this.tileManager = tileManager;
	}

	/** Opens the window on the page. */
	public void attachPage(PageViewPanel pv) {
		// The dialog is built once, then only shown and hidden; later calls reuse it.
		if (window == null) {
			Window owner = SwingUtilities.getWindowAncestor(viewer);
			window = new JDialog(owner, ColorSpaces.strings.get("PanAndZoom")); //$NON-NLS-1$
			window.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			window.getContentPane().add(preview);
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					// Closing the window goes through the toolbar toggle, which stops the tool.
					JToggleButton b = viewer.getToolbar().getjbPanAndZoom();
					if (b.isSelected())
						b.doClick();
				}
			});
		}
		// The listener is added only when the window goes from hidden to shown, matching its
		// removal in stop(), so repeated calls don't register it twice.
		if (!window.isVisible()) {
			viewer.getScrollPane().getViewport().addChangeListener(viewportListener);
			active = true;
			tracking = true;
		}
		showPage(pv);
		window.pack();
		window.setLocationRelativeTo(viewer);
		window.setVisible(true);
	}

	/** Closes the window when it shows the page (or no page). */
	public void detachPage(PageViewPanel pv) {
		// A null page closes the window whatever it shows; any other page leaves it open.
		if (pv == null || pv == page)
			stop();
	}

	/** Closes the window. */
	public void stop() {
		if (window != null && window.isVisible()) {
			viewer.getScrollPane().getViewport().removeChangeListener(viewportListener);
			window.setVisible(false);
		}
		// Cleared even when the window was already hidden, which also drops the cached picture.
		page = null;
		image = null;
	}

	/** True while the window is open. */
	public boolean isActive() {
		return window != null && window.isVisible();
	}

	/** Suspends (false) or resumes (true) the updates of the window. */
	public void setActive(boolean b) {
		active = b;
		if (b)
			highlightAll();
	}

	/** Ignores (false) or follows (true) the viewer's scrolling. */
	public void setTrackingEnabled(boolean b) {
		tracking = b;
		if (b)
			preview.repaint();
	}

	/** Shows the page in the window. */
	public void showPage(PageViewPanel pv) {
		page = pv;
		// Dropping the image makes the next paint render the page again, at its current size.
		image = null;
		preview.revalidate();
		preview.repaint();
	}

	/** The page's picture is drawn again when the window shows it. */
	public void refreshPage(PageViewPanel pv) {
		if (pv != null && pv == page)
			showPage(pv);
	}

	/** The page became the current one: the window follows it. */
	public void highlightPage(PageViewPanel pv) {
		// While closed or suspended, or for the page already shown, only the frame is repainted.
		if (isActive() && active && pv != null && pv != page)
			showPage(pv);
		else
			preview.repaint();
	}

	/** The viewer's scale changed: the frame is drawn again. */
	public void highlightAll() {
		if (page != null)
			showPage(page);
	}

	/** Scale from the page view to the picture. */
	private double pictureScale() {
		// The longer side maps to SIZE: a 1000 x 500 view gives 0.2 and a 200 x 100 picture.
		// Math.max(1, ...) avoids dividing by zero for a page with no size yet.
		return page == null ? 1 : SIZE / (double) Math.max(1, Math.max(page.getWidth(), page.getHeight()));
	}

	/** The part of the page view the viewer shows, in page view coordinates. */
	private Rectangle visibleRect() {
		JViewport vp = viewer.getScrollPane().getViewport();
		// The viewport extent in the page's coordinates, clipped to the page so the frame never
		// leaves the picture.
		Rectangle r = SwingUtilities.convertRectangle(vp, new Rectangle(vp.getExtentSize()), page);
		return r.intersection(new Rectangle(page.getSize()));
	}

	private class Preview extends JComponent {
		Preview() {
			MouseAdapter drag = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					scrollTo(e);
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					scrollTo(e);
				}
			};
			addMouseListener(drag);
			addMouseMotionListener(drag);
		}

		/** Centers the viewer on the page point under the mouse. */
		private void scrollTo(MouseEvent e) {
			if (page == null || !active)
				return;
			double s = pictureScale();
			JViewport vp = viewer.getScrollPane().getViewport();
			Rectangle vis = visibleRect();
			// Picture pixels divided by the scale give page view pixels; the target has the
			// visible size, centred on that point.
			Rectangle target = new Rectangle((int) (e.getX() / s) - vis.width / 2, (int) (e.getY() / s) - vis.height / 2,
					vis.width, vis.height);
			page.scrollRectToVisible(target);
			vp.repaint();
		}

		@Override
		public Dimension getPreferredSize() {
			if (page == null)
				return new Dimension(SIZE, SIZE);
			double s = pictureScale();
			return new Dimension((int) Math.ceil(page.getWidth() * s), (int) Math.ceil(page.getHeight() * s));
		}

		@Override
		protected void paintComponent(Graphics g) {
			if (page == null || page.getWidth() <= 0 || page.getHeight() <= 0)
				return;
			double s = pictureScale();
			// While suspended no picture is built; the frame is still drawn.
			if (image == null && active) {
				Dimension d = getPreferredSize();
				// TYPE_INT_RGB has no alpha, hence the white fill before the page is painted.
				image = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
				Graphics2D ig = image.createGraphics();
				ig.setColor(Color.white);
				ig.fillRect(0, 0, d.width, d.height);
				ig.scale(s, s);
				// The tiles the page has rendered are drawn into the picture.
				if (tileManager == null || tileManager.isEnabled())
					page.paint(ig);
				ig.dispose();
			}
			if (image != null)
				g.drawImage(image, 0, 0, null);
			Rectangle r = visibleRect();
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(Color.red);
			g2.setStroke(new BasicStroke(2f));
			g2.drawRect((int) (r.x * s), (int) (r.y * s), (int) (r.width * s), (int) (r.height * s));
		}
	}
}
