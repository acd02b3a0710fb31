package com.solvalio.pdfViewer.rendering;

import com.solvalio.pdf.pageview.PageComponent;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A tile of a page view: its bounds in the view, the scale it is rendered at and, once rendered,
 * its image.
 */
public class CachedPage {
	private static long nextSortOrder;

	/** Tiles are painted in ascending order, so newer tiles cover older ones. */
	public final long sortOrder;
	/** Identifies the tile among queued renders: owner, bounds and scale. */
	public final String key;

	private final PageComponent owner;
	private final Rectangle bounds;
	private double scale;
	private volatile BufferedImage image;
	private volatile boolean dirty;
	private volatile boolean cancelled;

	/**
	 * @param owner the page view of the tile
	 * @param bounds the tile's bounds in the page view
	 * @param tileWidth the full tile width in view pixels; edge tiles are cropped by the bounds
	 * @param tileHeight the full tile height in view pixels
	 * @param scale the page view's scale the tile is rendered at
	 */
	public CachedPage(PageComponent owner, Rectangle bounds, float tileWidth, float tileHeight, double scale) {
		// The counter is shared by all tiles and ++ is not atomic, so it is guarded by the class
		// lock.
		synchronized (CachedPage.class) {
			sortOrder = nextSortOrder++;
		}
		this.owner = owner;
		this.bounds = bounds;
		this.scale = scale;
		this.key = System.identityHashCode(owner) + ":" + bounds.x + "," + bounds.y + "," + bounds.width + "," //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ bounds.height + "@" + scale; //$NON-NLS-1$
	}

	public PageComponent getOwner() {
		return owner;
	}

	public PageComponent getPageComponent() {
		return owner;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	/** The page view's scale the image was rendered at. */
	public double getScale() {
		return scale;
	}

	/** Takes the page view's new scale; the image is stretched by the ratio until rendered again. */
	public void applyScale(double scale) {
		// The key keeps the scale given at construction.
		this.scale = scale;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** True when the image no longer shows the page and must be rendered again. */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
