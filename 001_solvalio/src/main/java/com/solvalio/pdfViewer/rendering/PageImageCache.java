package com.solvalio.pdfViewer.rendering;

import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Used to recycle page images in the page display
 */
public class PageImageCache {
	/**
	 * Every image this cache creates has this same size, so any image in freeImages can serve any
	 * tile.
	 */
	private int width, height, capacity;
	/**
	 * Pages ordered from least recently used (head) to most recently used (tail); eviction always
	 * takes the head.
	 */
	private LinkedList<CachedPage> entries = new LinkedList<CachedPage>();
	/**
	 * Images no longer attached to a page, kept for reuse instead of allocating new ones.
	 */
	private LinkedList<BufferedImage> freeImages = new LinkedList<BufferedImage>();

	/**
	 * Create a new PageImageCache
	 * 
	 * @param capacity
	 *            maximum number of elements that can be cached
	 * @param width
	 *            width of BufferedImages to create
	 * @param height
	 *            height of BufferedImages to create
	 */
	public PageImageCache(int capacity, int width, int height) {
		this.capacity = capacity;
		this.width = width;
		this.height = height;
	}

	/**
	 * Attempts to move an entry to the most recently used part of the cache
	 * 
	 * @param ce
	 *            cached page to mark as touched
	 * @return true if the element was in the cache, false otherwise
	 */
	public synchronized boolean touch(CachedPage ce) {
		// Removing and re-adding moves the page to the tail, making it the most recently used;
		// equality is whatever CachedPage.equals defines.
		boolean contains = entries.remove(ce);
		if (contains)
			entries.add(ce);
		return contains;
	}

	/**
	 * True once the cache holds capacity pages or more; a capacity of zero or less makes it always
	 * full.
	 */
	public synchronized boolean isFull() {
		if (entries.size() >= capacity)
			return true;
		return false;
	}

	/**
	 * Add a page to the cache
	 * 
	 * @param ce
	 *            cached page to add to the cache
	 */
	public synchronized void put(CachedPage ce) {
		// A page already present is only moved to the tail, so the same page is never listed
		// twice.
		if (!touch(ce)) {
			if (entries.size() >= capacity) {
				// Evicts the least recently used page and returns its image to the free list
				// before the new page is appended.
				CachedPage oldest = entries.removeFirst();
				recycleImage(oldest.getImage());
				// Detaching the image stops the evicted page from drawing an image that may now be
				// reused by another page.
				oldest.setImage(null);
			}
			entries.add(ce);
		}
	}

	/**
	 * Remove a CachedPage from the cache and recycle its image
	 * 
	 * @param ce
	 */
	public synchronized void release(CachedPage ce) {
		// Unlike releaseForPage, the page keeps its image reference, so the same image can sit in
		// freeImages and still be reachable from the page.
		entries.remove(ce);
		recycleImage(ce.getImage());
	}

	/**
	 * Remove all pages with the given PageComponent from the cache and recycle
	 * them
	 * 
	 * @param pc
	 *            PageComponent to remove
	 */
	public synchronized void releaseForPage(PageComponent pc) {
		// The iterator's remove is used so entries can be dropped while walking the list without a
		// ConcurrentModificationException.
		for (Iterator<CachedPage> pit = entries.iterator(); pit.hasNext();) {
			CachedPage ce = pit.next();
			if (ce.getPageComponent() == pc) {
				recycleImage(ce.getImage());
				ce.setImage(null);
				pit.remove();
			}
		}
	}

	/**
	 * Remove all pages belonging to the given pdfViewerBean from the cache and
	 * recycle them
	 * 
	 * @param pdfViewerBean
	 *            viewer to remove pages for
	 */
	public synchronized void releaseForViewer(PDFViewerBean pdfViewerBean) {
		for (Iterator<CachedPage> pit = entries.iterator(); pit.hasNext();) {
			CachedPage ce = pit.next();
			// Each page's component must have an owner bean; comparison is by identity.
			if (ce.getPageComponent().getViewerBean() == pdfViewerBean) {
				recycleImage(ce.getImage());
				ce.setImage(null);
				pit.remove();
			}
		}
	}

	/**
	 * Get a list of all cached pages
	 * 
	 * @return an array of cached pages
	 */
	public synchronized CachedPage[] snapshot() {
		// Returns a copy, so callers can iterate without holding this cache's lock.
		return entries.toArray(new CachedPage[entries.size()]);
	}

	/**
	 * Get a buffered image to render into. When the cache is full, the image of
	 * the least recently used page is taken over.
	 * 
	 * @return an image to render into
	 */
	public synchronized BufferedImage acquireImage() {
		// When full, the least recently used page gives up its image directly rather than going
		// through freeImages. That image is not cleared here, so callers must paint its background
		// first. If that page had no image, a free or newly created image is returned instead.
		if (entries.size() >= capacity) {
			CachedPage ce = entries.removeFirst();
			BufferedImage bi = ce.getImage();
			ce.setImage(null);
			if (bi == null)
				bi = freeImages.size() > 0 ? freeImages.removeFirst() : createImage();
			return bi;
		} else if (freeImages.size() > 0) {
			// Reuses a recycled image before allocating a new one.
			return freeImages.removeFirst();
		} else {
			return createImage();
		}
	}

	/**
	 * Recycle a BufferedImage for reuse
	 * 
	 * @param bi
	 *            image to recycle
	 */
	public synchronized void recycleImage(BufferedImage bi) {
		// Null is ignored, so pages whose image was already detached can be released safely.
		if (bi != null)
			freeImages.add(bi);
	}

	private BufferedImage createImage() {
		// ARGB keeps an alpha channel so tiles can be cleared to fully transparent.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Draw the contents of a cached page to a Graphics2D
	 * 
	 * @param g2d
	 *            graphics context to draw on
	 * @param ce
	 *            cached page to draw
	 * @param scale
	 *            amount the graphics is scaled
	 * @param imageScale
	 *            the image is drawn scaled down by this factor
	 */
	public synchronized void drawEntry(Graphics2D g2d, CachedPage ce,
			double scale, double imageScale) {
		BufferedImage bi = ce.getImage();
		if (bi != null) {
			AffineTransform originalTransform = g2d.getTransform();
			// The order matters: the viewer scale is applied first, then the tile offset, then the
			// reduction by imageScale. For example, with scale 2 and imageScale 2, a 100-pixel
			// image covers 100 device pixels.
			g2d.scale(scale, scale);
			g2d.translate(ce.getBounds().x, ce.getBounds().y);
			g2d.scale(1 / imageScale, 1 / imageScale);
			g2d.drawImage(bi, 0, 0, null);
			// Restores the caller's transform so the scaling and translation do not leak into
			// later drawing.
			g2d.setTransform(originalTransform);
		}
	}

	/**
	 * Goes through all cached images and recycled images and clear them to
	 * transparent.
	 */
	public synchronized void clearAllImages() {
		for (CachedPage c : entries) {
			BufferedImage bi = c.getImage();
			if (bi != null) {
				Graphics2D g2d = bi.createGraphics();
				fillBackground(g2d);
			}
		}

		for (BufferedImage bi : freeImages) {
			Graphics2D g2d = bi.createGraphics();
			fillBackground(g2d);
		}
	}

	private void fillBackground(Graphics2D g2d) {
		// Src replaces the pixels, including alpha; the default SrcOver would leave the old
		// content under a transparent fill.
		g2d.setComposite(AlphaComposite.Src);

		g2d.setColor(CompareOverlay.transparent);

		g2d.fillRect(0, 0, width, height);
	}

	/**
	 * Clear all cached pages
	 */
	public synchronized void clear() {
		// Only detaches the images. The pages stay in entries, so the cache still counts as full
		// to the same degree.
		for (CachedPage c : entries) {
			c.setImage(null);
		}

		freeImages.clear();
	}
}
