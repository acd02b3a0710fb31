/*
 * Renders page tiles that lay a second document's page over the viewer's page for comparison. Each
 * task paints the original page into a cache image and the matching compare page into a second
 * image, placed by the options' offset, rotation and scale. When both pages are shown, each is
 * tinted. The second image is then merged into the first with a blend composite, and the tile is
 * stored in the cache and repainted.
 */
package com.solvalio.pdfViewer.rendering;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.composite.BlendComposite;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdf.render.RenderHints;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class CompareOverlay extends Watermark {
	/**
	 * Fully transparent; package visible because the cache's background fill uses it too.
	 */
	final static Color transparent = new Color(0, 0, 0, 0);
	/**
	 * One blend composite shared by all tasks, used only to merge the compare image into the
	 * original.
	 */
	private final static Composite compareComposite = new BlendComposite(new BlendFunction("Multiply"), 1.0F);

	private ViewerGraphicsContext document;
	private CompareOverlayOptions options;

	public CompareOverlay(ViewerGraphicsContext document, CompareOverlayOptions options) {
		this.document = document;
		this.options = options;
	}

	public ViewerGraphicsContext getDocument() {
		return document;
	}

	public CompareOverlayOptions getOptions() {
		return options;
	}

	@Override
	protected Runnable createRenderTask(CachedPage ce, PageComponent pc) {
		return new CompareRenderTask(ce, pc);
	}

	private class CompareRenderTask extends RenderTask {
		public CompareRenderTask(CachedPage ce, PageComponent pc) {
			super(ce, pc);
		}

		@Override
		public void run() {
			try {
				// Skips tiles that already have a current image, are no longer visible, were
				// cancelled, or were made at another scale.
				if (cachedPage.getImage() != null && !cachedPage.isDirty())
					return;

				if (!pageComponent.isTileVisible(cachedPage))
					return;

				if (cachedPage.isCancelled())
					return;

				if (pageComponent.getScale() != cachedPage.getScale())
					return;

				// Cleared before painting, so an invalidation during the render keeps the tile dirty
				// and the next paint of the page view renders it again.
				cachedPage.setDirty(false);
				// Holding the cache lock for the whole render stops other tasks from taking or
				// recycling cache images midway; the repaint request runs after the lock is
				// released.
				synchronized (imageCache) {
					BufferedImage bi = imageCache.acquireImage();
					Graphics2D g2d = bi.createGraphics();
					// An acquired image may still hold an earlier tile's pixels, so it is wiped
					// before painting.
					clearBackground(g2d);

					g2d.setRenderingHint(RenderHints.RENDER_KEY, RenderHints.RENDER_VALUE);

					double scaleFactor = ViewerUtils.getScaleFactor(pageComponent.getViewerBean());
					g2d.scale(scaleFactor, scaleFactor);
					g2d.translate(-cachedPage.getBounds().x, -cachedPage.getBounds().y);
					g2d.setClip(cachedPage.getBounds().x, cachedPage.getBounds().y, cachedPage.getBounds().width, cachedPage.getBounds().height);
					g2d.transform(pageComponent.getPageTransform());

					Graphics2D g2dHighlights = null;
					if (ScaleProvider.highlightsEnabled()) {
						// Copied before any content is drawn, so the highlights get the same
						// transform and clip but are painted over the finished tile.
						g2dHighlights = (Graphics2D) g2d.create();
					}

					if (options.isRenderOriginal()) {
						pageComponent.getPDFPage().paintPage(g2d);
						// Tinting happens only when both documents are rendered, so a document
						// shown alone keeps its own colors.
						if (options.getColorOriginal() != null && options.isRenderCompare()) {
							ColorFilter filter = new ColorFilter(options.getColorOriginal());
							filter.filter(bi, bi);
						}
					}

					// Pages past the end of a shorter compare document show the original alone
					if (options.isRenderCompare() && pageComponent.getPDFPage().getPageIndex() < document.getPageCount()) {
						BufferedImage bi2 = imageCache.acquireImage();
						Graphics2D g2d2 = bi2.createGraphics();
						clearBackground(g2d2);
						g2d2.setRenderingHint(RenderHints.RENDER_KEY, RenderHints.RENDER_VALUE);
						g2d2.scale(scaleFactor, scaleFactor);
						g2d2.translate(-cachedPage.getBounds().x, -cachedPage.getBounds().y);
						g2d2.setClip(cachedPage.getBounds().x, cachedPage.getBounds().y, cachedPage.getBounds().width, cachedPage.getBounds().height);
						g2d2.transform(pageComponent.getPageTransform());
						g2d2.translate(options.getX(), options.getY());
						IPDFPage ip1 = document.getIPage(pageComponent.getPDFPage().getPageIndex());

						double w = ip1.getDisplayWidth();
						double h = ip1.getDisplayHeight();
						// For a rotation that is not a multiple of 180, such as 90, width and
						// height swap: 612 by 792 becomes w 792, h 612.
						if (ip1.getPageRotation() % 180 != 0) {
							w = ip1.getDisplayHeight();
							h = ip1.getDisplayWidth();
						}

						// The rotation is concatenated before the scale, so points are scaled and
						// then turned about the scaled page's center; with w 792, h 612 and scales
						// of 1 the pivot is 396, 306.
						g2d2.transform(AffineTransform.getRotateInstance(Math.toRadians(options.getRotation()), w
								* options.getScaleX() / 2, h * options.getScaleY() / 2));
						g2d2.scale(options.getScaleX(), options.getScaleY());

						ip1.paintPage(g2d2);

						if (options.getColorCompare() != null && options.isRenderOriginal()) {
							ColorFilter filter = new ColorFilter(options.getColorCompare());
							filter.filter(bi2, bi2);
						}

						// Blends on a fresh graphics of the original image, then returns the
						// second image to the cache's free list.
						Graphics2D graphics = bi.createGraphics();
						graphics.setComposite(compareComposite);
						graphics.drawImage(bi2, 0, 0, null);
						imageCache.recycleImage(bi2);
					}

					if (ScaleProvider.highlightsEnabled()) {
						BasePage page = (BasePage) pageComponent.getPDFPage();
						page.paintHighlights(g2dHighlights);
					}

					paintOverlay(g2d, pageComponent.getPDFPage());

					cachedPage.setImage(bi);
					imageCache.put(cachedPage);
				}
				pageComponent.repaintRegion(cachedPage.getBounds());
			} catch (Throwable t) {
				ErrorLogger.log(t);
			} finally {
				// Runs on every exit, including the early returns and logged failures, and drops
				// this tile from the pending tasks.
				pendingTasks.remove(cachedPage.key);
			}
		}
	}

	/**
	 * The Src rule makes the transparent color replace the pixels. Drawing alpha 0 over them would
	 * change nothing. The previous composite is restored afterwards.
	 */
	private void clearBackground(Graphics2D backgroundGraphics2D) {
		Composite oldComposite = backgroundGraphics2D.getComposite();
		backgroundGraphics2D.setComposite(AlphaComposite.Src);
		backgroundGraphics2D.setColor(transparent);
		backgroundGraphics2D.fillRect(0, 0, tileWidth, tileHeight);
		backgroundGraphics2D.setComposite(oldComposite);
	}

	@Override
	public boolean rendersPages() {
		return true;
	}

	@Override
	public void clearImages() {
		imageCache.clearAllImages();
	}

	@Override
	public void clearCache() {
		imageCache.clear();
	}
}
