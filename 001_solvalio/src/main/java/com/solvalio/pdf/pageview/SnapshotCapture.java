package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.ISnapshotHandler;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JRootPane;

/**
 * One-shot tool: the user drags a rectangle over the pages; the painted pages inside it go as an
 * image to the snapshot handler.
 */
public class SnapshotCapture extends MagRectTool {
	private final ISnapshotHandler handler;

	public SnapshotCapture(ISnapshotHandler handler) {
		this.handler = handler;
	}

	public void capture(PDFViewerBean bean, ViewerPanel viewerPanel) {
		activate(true, bean, viewerPanel);
	}

	@Override
	protected void areaSelected(JRootPane root, Rectangle r, MouseEvent m) {
		Container content = root.getContentPane();
		// Clipping to the content pane keeps the image to the area that is painted, even when the
		// drag ran past the window edge.
		r = r.intersection(new Rectangle(0, 0, content.getWidth(), content.getHeight()));
		if (r.width < 2 || r.height < 2 || handler == null) {
			return;
		}
		BufferedImage image = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A TYPE_INT_RGB image starts black, so the content's background is filled first for the
		// parts the content does not paint.
		g.setColor(content.getBackground());
		g.fillRect(0, 0, r.width, r.height);
		// Shifting by the rectangle's corner makes the content's point (r.x, r.y) land at the
		// image's (0, 0); for r at (100, 50) the content paints 100 left and 50 up.
		g.translate(-r.x, -r.y);
		content.paint(g);
		g.dispose();
		handler.handleSnapshot(viewer, image);
	}
}
