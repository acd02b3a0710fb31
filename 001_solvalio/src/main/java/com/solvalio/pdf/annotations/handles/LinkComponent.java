package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

/**
 * A clickable area on a page that runs an action through the viewer. It stays on the page when
 * the other annotation components are removed or hidden.
 */
public class LinkComponent extends PageViewComponent {
	/** The area of the link, relative to the page origin. */
	public final Rectangle2D linkBounds;

	/**
	 * @param bounds the area in page display coordinates
	 * @param pageOrigin the page's display origin, subtracted from the bounds
	 */
	public LinkComponent(final PDFViewerBean viewer, Rectangle2D bounds, Point2D pageOrigin, final Action action) {
		// Page display coordinates become coordinates relative to the page. Bounds (150, 220, 40,
		// 10) with origin (100, 200) give (50, 20, 40, 10).
		linkBounds = new Rectangle2D.Double(bounds.getX() - pageOrigin.getX(), bounds.getY() - pageOrigin.getY(),
				bounds.getWidth(), bounds.getHeight());
		// getBounds takes the smallest integer rectangle enclosing the area.
		setBaseBounds(linkBounds.getBounds());
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a left click runs the action; other buttons are ignored.
				if (SwingUtilities.isLeftMouseButton(e))
					viewer.handleAction(action);
			}
		});
	}
}
