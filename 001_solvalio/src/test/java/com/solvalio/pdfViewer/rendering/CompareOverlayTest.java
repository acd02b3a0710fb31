/*
 * Tests viewer rendering where a page view draws through an overlay tile manager. The first test
 * puts a two-page document and a one-page compare document in temporary files and loads the first
 * into a visible PDFViewerBean. It then sets a CompareOverlay on the second page's view and
 * repaints into an image until red pixels appear. The second test runs a render task, invalidates
 * the overlay, and runs a second render task whose paint invalidates again. It expects the tile to
 * hold an image and still be dirty.
 */
package com.solvalio.pdfViewer.rendering;

import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Comparing a two-page document with a one-page document: the second page, which has nothing to
 * be compared with, still shows its own content. And a tile invalidated while it renders, in the
 * plain page view and the compare view, is rendered again.
 */
public class CompareOverlayTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Samples every second pixel in both directions, and counts a pixel as red when red is above
	 * 200 and green and blue are below 120, which allows for shades near pure red.
	 */
	private static boolean hasRed(BufferedImage img) {
		for (int y = 0; y < img.getHeight(); y += 2)
			for (int x = 0; x < img.getWidth(); x += 2) {
				Color c = new Color(img.getRGB(x, y));
				if (c.getRed() > 200 && c.getGreen() < 120 && c.getBlue() < 120)
					return true;
			}
		return false;
	}

	@Test
	public void pageBeyondTheShorterCompareDocumentIsDrawn() throws Exception {
		final File two = tmp.newFile("two.pdf");
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(200, 200);
		// Only the second page has content: a red square with no page to match in the one-page
		// compare document.
		doc.appendNewPage(200, 200).fillShape(new Rectangle2D.Double(40, 40, 120, 120), Color.RED, 0, 0, null);
		doc.saveDocument(two.getPath());
		PDFDocument one = new PDFDocument();
		one.appendNewPage(200, 200).fillShape(new Rectangle2D.Double(120, 20, 60, 60), Color.BLUE, 0, 0, null);
		File oneFile = tmp.newFile("one.pdf");
		one.saveDocument(oneFile.getPath());
		// The compare document is opened again from its file, so it is a parsed document.
		final PDFDocument compare = new PDFDocument(oneFile.getPath(), null);

		final PDFViewerBean[] bean = new PDFViewerBean[1];
		final JFrame[] frame = new JFrame[1];
		// The frame is built and the PDF loaded on the event thread, and a load failure is
		// rethrown unchecked because run cannot throw checked exceptions.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				bean[0] = new PDFViewerBean();
				frame[0] = new JFrame();
				frame[0].setContentPane(bean[0]);
				frame[0].setSize(900, 1000);
				frame[0].setVisible(true);
				try {
					bean[0].loadPDF(two.getPath());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		try {
			// Pauses one second after loading before the page view is looked up.
			Thread.sleep(1000);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					PageViewPanel view = (PageViewPanel) bean[0].getPageView(2);
					view.setTileManager(new CompareOverlay(compare, new CompareOverlayOptions()));
					// Clearing the tile cache drops any tiles drawn before the compare overlay was
					// set.
					view.clearTileCache();
				}
			});
			final BufferedImage page2 = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
			boolean drawn = false;
			// Repaints up to 20 times, 250 ms apart, which gives about 5 seconds in all. Each pass
			// first fills the image with white, so only the latest paint is tested.
			for (int attempt = 0; attempt < 20 && !drawn; attempt++) {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						PageViewPanel view = (PageViewPanel) bean[0].getPageView(2);
						Graphics2D g = page2.createGraphics();
						g.setColor(Color.WHITE);
						g.fillRect(0, 0, 300, 300);
						view.paint(g);
						g.dispose();
					}
				});
				drawn = hasRed(page2);
				Thread.sleep(250);
			}
			assertTrue("page 2 shows its red square", drawn);
		} finally {
			// The frame is disposed on the event thread even when the assertion fails.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame[0].dispose();
				}
			});
		}
	}

	@Test
	public void tileInvalidatedWhileRenderingStaysDirty() throws Exception {
		final PDFDocument doc = new PDFDocument();
		doc.appendNewPage(200, 200);
		final PDFViewerBean[] bean = new PDFViewerBean[1];
		SwingUtilities.invokeAndWait(() -> bean[0] = new PDFViewerBean());
		// Each overlay is invalidated (as by a reload) while it paints the tile.
		PageOverlay[] overlays = { new PageOverlay() {
			public void paintOverlay(Graphics2D g2d, IPDFPage page) {
				invalidate();
			}
		}, new CompareOverlay(doc, new CompareOverlayOptions()) {
			public void paintOverlay(Graphics2D g2d, IPDFPage page) {
				invalidate();
			}
		} };
		for (PageOverlay overlay : overlays) {
			// isTileVisible is forced to true, so visibility cannot stop the tile from being
			// rendered.
			PageComponent pc = new PageComponent(doc.getIPage(0), bean[0], false, overlay) {
				public boolean isTileVisible(CachedPage tile) {
					return true;
				}
			};
			// One 256 by 256 tile at the origin, at the component's current scale.
			CachedPage tile = new CachedPage(pc, new Rectangle(0, 0, 256, 256), 256, 256, pc.getScale());
			overlay.createRenderTask(tile, pc).run();
			// Invalidates between the two runs, as each paintOverlay also does while it paints.
			overlay.invalidate();
			overlay.createRenderTask(tile, pc).run();
			// The message names the superclass because both overlays are anonymous subclasses.
			assertTrue(overlay.getClass().getSuperclass().getSimpleName() + " tile stays dirty", tile.getImage() != null && tile.isDirty());
		}
	}
}
