package com.solvalio.pdfViewer.rendering;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.profiles.PageViewProfile;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tile manager of the page views: renders tiles of the pages on a background thread into
 * images of a shared cache, and lets subclasses paint an overlay (a watermark, a comparison)
 * over each rendered tile.
 */
public class PageOverlay extends PageViewProfile {
	/** Tiles kept in the cache (256 x 256 ARGB each). */
	private static final int CAPACITY = 128;

	/** Renders one tile at a time, pages are not painted concurrently. */
	private static final ExecutorService RENDERER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Page tile renderer"); //$NON-NLS-1$
		t.setDaemon(true);
		return t;
	});

	protected final PageImageCache imageCache = new PageImageCache(CAPACITY, tileWidth, tileHeight);
	/** Queued tiles by key; a task removes its tile when it ends. */
	protected final Map<String, CachedPage> pendingTasks = new ConcurrentHashMap<String, CachedPage>();

	/**
	 * Paints over a rendered tile, in page coordinates. Nothing here; subclasses paint their
	 * overlay.
	 */
	public void paintOverlay(Graphics2D g2d, IPDFPage page) {
	}

	/** True when this manager renders the page content under its overlay. */
	public boolean rendersPages() {
		return true;
	}

	/** The task that renders the tile of the page view. */
	protected Runnable createRenderTask(CachedPage ce, PageComponent pc) {
		return new RenderTask(ce, pc);
	}

	public Object getLock() {
		return imageCache;
	}

	public CachedPage[] getTiles() {
		return imageCache.snapshot();
	}

	public void paintTile(Graphics2D g2d, CachedPage tile, double scale, double imageScale) {
		imageCache.drawEntry(g2d, tile, scale, imageScale);
	}

	public void requestRender(CachedPage tile, PageComponent page) {
		if (pendingTasks.putIfAbsent(tile.key, tile) != null) {
			return;
		}
		tile.setCancelled(false);
		RENDERER.execute(createRenderTask(tile, page));
	}

	public void markUsed(CachedPage tile) {
		imageCache.touch(tile);
	}

	public boolean hasCachedTiles() {
		return getTiles().length > 0;
	}

	public void clearCache() {
		imageCache.clear();
	}

	/** Clears the cached images to transparent. */
	public void clearImages() {
		imageCache.clearAllImages();
	}

	public void cancelPending(PageComponent page) {
		for (CachedPage tile : pendingTasks.values()) {
			if (tile.getOwner() == page) {
				tile.setCancelled(true);
			}
		}
	}

	public void removeTile(CachedPage tile) {
		imageCache.release(tile);
		tile.setImage(null);
	}

	public void releasePage(PageComponent page) {
		imageCache.releaseForPage(page);
	}

	public boolean isEnabled() {
		return rendersPages();
	}

	public void invalidate() {
		for (CachedPage tile : getTiles()) {
			tile.setDirty(true);
		}
	}

	public void reset(PDFViewerBean viewer) {
		for (CachedPage tile : pendingTasks.values()) {
			if (tile.getOwner().getViewerBean() == viewer) {
				tile.setCancelled(true);
			}
		}
		for (CachedPage tile : getTiles()) {
			if (tile.getOwner().getViewerBean() == viewer) {
				removeTile(tile);
			}
		}
	}

	public void update(PDFViewerBean viewer) {
		for (CachedPage tile : getTiles()) {
			if (tile.getOwner().getViewerBean() == viewer) {
				tile.setDirty(true);
			}
		}
		viewer.repaint();
	}

	public void releaseImages() {
		imageCache.clear();
	}

	/**
	 * Renders a tile: the page, then the overlay, into an image of the cache; then repaints the
	 * tile's region. A tile already rendered, out of view or cancelled is skipped.
	 */
	protected class RenderTask implements Runnable {
		protected final CachedPage cachedPage;
		protected final PageComponent pageComponent;

		public RenderTask(CachedPage cachedPage, PageComponent pageComponent) {
			this.cachedPage = cachedPage;
			this.pageComponent = pageComponent;
		}

		public void run() {
			try {
				if ((cachedPage.getImage() != null && !cachedPage.isDirty()) || cachedPage.isCancelled()
						|| !pageComponent.isTileVisible(cachedPage)) {
					return;
				}
				// Cleared before painting, so an invalidation during the render keeps the tile dirty
				// and the next paint of the page view renders it again.
				cachedPage.setDirty(false);
				BufferedImage bi;
				synchronized (imageCache) {
					bi = imageCache.acquireImage();
				}
				if (bi == null) {
					bi = new BufferedImage(tileWidth, tileHeight, BufferedImage.TYPE_INT_ARGB);
				}
				// The acquired image belongs to this task alone, so the page is painted without
				// holding the cache lock that the page views paint under.
				Graphics2D g2d = bi.createGraphics();
				Composite old = g2d.getComposite();
				g2d.setComposite(AlphaComposite.Clear);
				g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
				g2d.setComposite(old);
				double scaleFactor = ViewerUtils.getScaleFactor(pageComponent.getViewerBean());
				g2d.scale(scaleFactor, scaleFactor);
				g2d.translate(-cachedPage.getBounds().x, -cachedPage.getBounds().y);
				g2d.clipRect(cachedPage.getBounds().x, cachedPage.getBounds().y, cachedPage.getBounds().width,
						cachedPage.getBounds().height);
				g2d.transform(pageComponent.getPageTransform());
				if (rendersPages()) {
					pageComponent.getPDFPage().paintPage(g2d);
				}
				paintOverlay(g2d, pageComponent.getPDFPage());
				g2d.dispose();
				applyOutputPreview(bi);
				synchronized (imageCache) {
					cachedPage.setImage(bi);
					imageCache.put(cachedPage);
				}
				pageComponent.repaintRegion(cachedPage.getBounds());
			} catch (Throwable t) {
				ErrorLogger.log(t);
			} finally {
				pendingTasks.remove(cachedPage.key);
			}
		}
	}
}
