package com.solvalio.pdfViewer.rendering;

import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdfViewer.PDFViewerBean;
import java.awt.Graphics2D;

/**
 * Renders the page views in tiles in the background and keeps the rendered tiles in a cache
 * shared by the page views of a viewer.
 */
public interface TileManager {
	/** Size in device pixels of a tile image. */
	int tileWidth = 256;
	/**
	 * Interface fields are public static final constants. A 256 x 256 ARGB image takes 256 * 256 *
	 * 4 = 262,144 bytes.
	 */
	int tileHeight = 256;

	/** The lock to hold while reading or changing the cached tiles. */
	Object getLock();

	/** The cached tiles, least recently used first. */
	CachedPage[] getTiles();

	/**
	 * Draws a cached tile.
	 *
	 * @param scale the tile is drawn scaled by this
	 * @param imageScale the tile image is drawn scaled down by this (the device scale)
	 */
	void paintTile(Graphics2D g2d, CachedPage tile, double scale, double imageScale);

	/** Renders the tile of the page view in the background, unless it is already queued. */
	void requestRender(CachedPage tile, PageComponent page);

	/** Marks the tile as just used, so it is the last to be dropped from the cache. */
	void markUsed(CachedPage tile);

	/**
	 * True when the cache holds at least one tile.
	 */
	boolean hasCachedTiles();

	/** Drops the images of all cached tiles. */
	void clearCache();

	/** Cancels the queued renders of the page view's tiles. */
	void cancelPending(PageComponent page);

	/** Drops the tile from the cache. */
	void removeTile(CachedPage tile);

	/** Drops the page view's tiles from the cache. */
	void releasePage(PageComponent page);

	/** True when this manager renders the page content. */
	boolean isEnabled();

	/** Marks all cached tiles to be rendered again. */
	void invalidate();

	/** Drops the viewer's tiles and queued renders (a new document, or none). */
	void reset(PDFViewerBean viewer);

	/** Marks the viewer's tiles to be rendered again (the view changed, e.g. rotated). */
	void update(PDFViewerBean viewer);

	/** Frees the images of all cached tiles. */
	void releaseImages();
}
