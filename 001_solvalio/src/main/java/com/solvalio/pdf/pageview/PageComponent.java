package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AlwaysVisibleHandle;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.LinkComponent;
import com.solvalio.pdf.annotations.handles.PersistentComponent;
import com.solvalio.pdf.annotations.handles.PersistentHandle;
import com.solvalio.pdf.render.images.ImageModel;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.util.ThemeUtil;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PageFocusTraversalPolicy;
import com.solvalio.pdf.util.UrlUtils;
import com.solvalio.pdf.util.UIColors;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.IPDFPageView;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.rendering.CachedPage;
import com.solvalio.pdfViewer.rendering.TileManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class PageComponent extends PageViewComponent implements IPDFPageView {

	// the page shown by this component
	protected IPDFPage page;

	// the current text selection on this page
	private TextSelection textSelection;

	// option to make annotations visible.
	private boolean annotationsVisible = true;

	private boolean invertColors = false;

	// Cached tiles used in rendering.
	private Vector<CachedPage> tiles;

	protected TileManager tileManager;

	private final PDFViewerBean viewerBean;

	private Rectangle cachedBounds = new Rectangle();

	private long lastTileTime = 0;

	private boolean annotationsLoaded = false;

	private boolean linksCreated = false;

	private Shape highlightShape;

	public static Color darkColor = Color.black;
	public static Color lightColor = Color.white;

	/**
	 * Color used to highlight text searches and text selection
	 */
	public static final Color textHighlightColor = new Color(25, 140, 235, 45);

	private Vector<? extends TextPosition> highlightedText = null;

	/**
	 * Shared border
	 */
	private static final Border pageBorder = new PageBorder();

	private static TileComparator tileComparator = new TileComparator();

	public PageComponent(IPDFPage page, PDFViewerBean viewerBean, boolean bSelectionOverlay, TileManager tileManager) {
		this.page = page;

		this.tileManager = tileManager;
		this.viewerBean = viewerBean;

		this.setBorder(pageBorder);

		// At this point the displayWidth and Height should be set.
		setBaseBounds(new Rectangle(0, 0, (int) this.page.getDisplayWidth(), (int) this.page.getDisplayHeight()));

		// Make this page a focus cycle root so that traversal stays within
		// the page.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new PageFocusTraversalPolicy(this));

		// Keep track of the page rotation
		setRotation(Math.toRadians(page.getPageRotation()));
	}

	/**
	 * Sets the rotation of the page relative to its default.
	 * 
	 * @param rotation
	 */
	public void rotatePage(int rotation) {
		// refresh the base bounds
		setBaseBounds(new Rectangle(0, 0, (int) page.getDisplayWidth(), (int) page.getDisplayHeight()));

		// Keep track of the page rotation
		setRotation(Math.toRadians(rotation + page.getPageRotation()));

		// Set the new size.
		revalidate();
	}

	/**
	 * On the screen the page and its annotations are painted into an image first: a blend mode (a
	 * highlight's Multiply) reads the pixels it paints on, which the screen's buffer does not give.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Rectangle clip = g.getClipBounds(new Rectangle(getWidth(), getHeight()));
		if (clip.isEmpty() || g2.getDeviceConfiguration().getDevice().getType() != GraphicsDevice.TYPE_RASTER_SCREEN) {
			super.paint(g);
			return;
		}
		AffineTransform t = g2.getTransform();
		Rectangle device = t.createTransformedShape(clip).getBounds();
		BufferedImage image = new BufferedImage(device.width, device.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D ig = image.createGraphics();
		ig.setRenderingHints(g2.getRenderingHints());
		ig.translate(-device.x, -device.y);
		ig.transform(t);
		ig.setClip(clip);
		try {
			super.paint(ig);
		} finally {
			ig.dispose();
		}
		Graphics2D d = (Graphics2D) g.create();
		d.setTransform(new AffineTransform());
		d.drawImage(image, device.x, device.y, null);
		d.dispose();
	}

	@Override
	public final void paintComponent(Graphics g) {
		// load annotations for this page
		loadAnnotations();

		// load links from URLs for this page
		createLinksFromUrls();

		// paint the content.
		if (tileManager != null) {
			paintWithTiles(g);
		} else {
			paintPageContent(g);
		}
	}

	/**
	 * Paints the page using tiles
	 * 
	 * @param g
	 */
	private void paintWithTiles(Graphics g) {
		// Fill the background first.
		g.setColor(ThemeUtil.isDarkTheme() ? UIColors.getInstance().getPageBackground() : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());

		Graphics2D gc = (Graphics2D) g.create();

		// The tile array is read under the manager lock so tiles are not added or removed while
		// being painted.
		synchronized (tileManager.getLock()) {

			paintTiles(gc);

		}

		// The page transform is applied only when an overlay needs page coordinates; the tiles
		// above are drawn in component coordinates.
		if (hasTextSelection() || invertColors || highlightedText != null) {
			gc.transform(getPageTransform());
			gc.setClip(gc.getClip());
		}

		// paint the current text selection
		if (hasTextSelection()) {
			// XOR drawing inverts the pixels under the selection, so painting the same shape again
			// restores them.
			gc.setXORMode(darkColor);
			gc.setColor(lightColor);
			gc.fill(getSelectionShape());
		}

		// Highlight text find results, if applicable.
		if (highlightedText != null) {
			gc.setPaintMode();
			gc.setColor(textHighlightColor);
			for (TextPosition tp : highlightedText) {
				// The current selection is skipped so it is not tinted twice on top of its XOR
				// inversion.
				if (tp != textSelection) {
					gc.fill(tp.getViewSelectionShape());
				}
			}
		}

		if (highlightShape != null) {
			// Separate graphics copy: the highlight shape uses the selection transform, not the
			// page transform applied to gc.
			Graphics2D shapeGc = (Graphics2D) g.create();
			shapeGc.transform(getSelectionTransform());
			shapeGc.setStroke(new BasicStroke(2));
			shapeGc.setColor(new Color(120, 160, 215, 51));
			shapeGc.fill(highlightShape);
			shapeGc.setColor(new Color(120, 160, 215, 204));
			shapeGc.draw(highlightShape);
		}

		// Check if invert colors mode is on
		if (invertColors) {
			gc.setXORMode(Color.white);
			gc.setColor(Color.black);
			Rectangle rcClip = gc.getClipBounds();
			gc.fillRect(rcClip.x, rcClip.y, rcClip.width, rcClip.height);
		}
	}

	/**
	 * Returns the current selection shape.
	 */
	private Shape getSelectionShape() {
		assert hasTextSelection();

		return getTextSelection().getViewSelectionShape();
	}

	private void paintPageContent(Graphics g) {
		Graphics2D gc = (Graphics2D) g.create();

		// remember the initial transform
		AffineTransform at = gc.getTransform();

		gc.transform(getPageTransform());

		page.paintPage(gc);

		if (hasTextSelection()) {
			// Restore the transform so the selection is drawn on top of the
			// page.
			gc.setTransform(at);

			gc.transform(getPageTransform());

			// paint the current text selection
			gc.setXORMode(darkColor);

			gc.setColor(lightColor);
			gc.fill(getSelectionShape());
		}

		if (invertColors) {
			gc.setXORMode(Color.white);
			gc.setColor(Color.black);
			gc.fill(new Rectangle2D.Double(page.getDisplayX(), page.getDisplayY(), page.getDisplayWidth(), page.getDisplayHeight()));
		}
	}

	/**
	 * Paint the tiles that intersect with the clip.
	 * 
	 * @param gc
	 */
	private void paintTiles(Graphics2D gc) {
		Rectangle clip = gc.getClipBounds();

		Rectangle rcTileBounds = new Rectangle();

		double dblFactor = ViewerUtils.getResolutionFactor(getViewerBean());

		CachedPage tile;

		CachedPage[] tiles = tileManager.getTiles();
		// Tiles are painted in ascending sortOrder so later tiles overwrite earlier ones where
		// they overlap.
		Arrays.sort(tiles, tileComparator);

		for (CachedPage tile2 : tiles) {
			tile = tile2;
			// The tile manager holds tiles for every page; only tiles owned by this component and
			// already rendered are drawn.
			if (tile.getOwner() == this && tile.getImage() != null) {
				// A tile rendered at an older scale is stretched by the ratio of the current to
				// the tile scale, e.g. 1.5 / 1.0 = 1.5, so stale tiles still fill their area until
				// re-rendered.
				double scale = scaleFactor / tile.getScale();

				if (scale != 1.0) {
					rcTileBounds.setBounds((int) (tile.getBounds().x * scale), (int) (tile.getBounds().y * scale), (int) (tile.getBounds().width * scale), (int) (tile.getBounds().height * scale));
				} else {
					rcTileBounds.setBounds(tile.getBounds());
				}

				if (rcTileBounds.intersects(clip)) {
					tileManager.paintTile(gc, tile, scale, dblFactor);
				}
			}
		}

		// update tiles
		Vector<CachedPage> pageTiles = getTiles();
		for (CachedPage element : pageTiles) {
			tile = element;

			if (tile.getBounds().intersects(clip)) {
				if (tile.getImage() == null || tile.isDirty()) {
					tileManager.requestRender(tile, this);
				} else {
					tileManager.markUsed(tile);
				}
			}
		}
	}

	@Override
	public void setRotation(double theta) {
		// Tile bounds depend on orientation, so the cached grid is dropped before the rotation
		// changes.
		clearTileCache();
		super.setRotation(theta);
		if (transformListeners != null) // null while a super constructor runs
			for (PageTransformListener l : transformListeners)
				l.onRotate(theta, getPageTransform());
	}

	/**
	 * Override set scale for the cases where we are using tiles.
	 */
	@Override
	public void setScale(double factor) {
		// Cached tiles are dropped under the manager lock only when some exist, so a scale change
		// with an empty cache skips the locking.
		if (tileManager != null && tileManager.hasCachedTiles()) {
			synchronized (tileManager.getLock()) {
				clearTileCache();

				tileManager.clearCache();
			}
		}
		super.setScale(factor);
		if (transformListeners != null) // null while a super constructor runs
			for (PageTransformListener l : transformListeners)
				l.onScale(factor, getPageTransform());
	}

	/**
	 * Clear the cached tiles corresponding to this page.
	 */
	public synchronized void clearTileCache() {
		tiles = null;
	}

	/**
	 * @return Returns the cached tiles, re-computing them if necessary.
	 */
	private synchronized Vector<CachedPage> getTiles() {
		int width = getWidth();
		int height = getHeight();

		// Tiles are rebuilt when cleared or when the component size changed since the last build;
		// a resize at a new zoom therefore yields a fresh grid sized to the current width and
		// height.
		if (tiles == null || cachedBounds.width != width || cachedBounds.height != height) {

			// Two rebuilds within one second of each other cancel the renders still pending for
			// this page, so rapid zooming does not queue work for tile grids that are already
			// stale.
			if (System.currentTimeMillis() - lastTileTime < 1000) {
				tileManager.cancelPending(this);
			}

			lastTileTime = System.currentTimeMillis();

			cachedBounds = getBounds();

			// get the new tiles.
			tiles = new Vector<CachedPage>();

			double dblFactor = ViewerUtils.getResolutionFactor(getViewerBean());

			float tileWidth = (float) (TileManager.tileWidth / dblFactor);
			float tileHeight = (float) (TileManager.tileHeight / dblFactor);

			// Integer tile step used for positions; the float sizes above go to CachedPage, so the
			// grid step and the rendered tile size can differ by the fractional part.
			int tiledWidth = (int) (TileManager.tileWidth / dblFactor);
			int tiledHeight = (int) (TileManager.tileHeight / dblFactor);

			// Tile counts round up so the last row and column cover the remainder; e.g. width 1000
			// with a step of 256 gives 4 columns, the last cropped to 232.
			int nums = (int) Math.ceil((double) width / (double) tiledWidth);
			int numt = (int) Math.ceil((double) height / (double) tiledHeight);

			int tx, ty, tw, th;

			// load a cache with the required maximum tiles
			for (int i = 0; i < numt; i++) {
				for (int j = 0; j < nums; j++) {
					tx = j * (tiledWidth);
					ty = i * (tiledHeight);

					// crop tiles so they aren't drawn outside of the image.
					tw = Math.min(tiledWidth, width - tx);
					th = Math.min(tiledHeight, height - ty);

					// create a new tile to add to the cache
					Rectangle newTileRect = new Rectangle(tx, ty, tw, th);
					tiles.add(new CachedPage(this, newTileRect, tileWidth, tileHeight, scaleFactor));

				}
			}
		}

		return tiles;
	}

	/**
	 * Requests that the tiles of this page be redrawn, and removes the tiles
	 * of this page that are no longer cached.
	 */
	public void refreshTiles() {
		if (tileManager == null)
			return;

		synchronized (tileManager.getLock()) {
			CachedPage[] tiles = tileManager.getTiles();
			for (int i = 0; i < tiles.length; i++) {
				CachedPage p = tiles[i];
				if (p == null)
					continue;

				if (p.getOwner() != this)
					continue;

				// Tiles still in this page's grid are re-rendered; owned tiles no longer in the
				// grid are leftovers from an older grid and are removed.
				if (this.tiles != null && this.tiles.contains(p)) {
					p.setDirty(true);
					tileManager.requestRender(p, this);
				} else {
					tileManager.removeTile(p);
				}
			}
		}
	}

	/**
	 * Marks the tiles that overlap the given rectangle so they are forced to
	 * repaint.
	 * 
	 * @param rcTarget
	 *            overlapping rectangle
	 */
	public void refreshTilesIn(Rectangle rcTarget) {
		if (tileManager == null)
			return;

		synchronized (tileManager.getLock()) {

			CachedPage[] tiles = tileManager.getTiles();
			for (int i = 0; i < tiles.length; i++) {
				CachedPage p = tiles[i];
				if (p == null) {
					continue;
				}

				if (p.getOwner() != this) {
					continue;
				}

				// Only grid tiles overlapping the target rectangle are re-rendered, while stale
				// owned tiles are removed regardless of position.
				if (this.tiles != null && this.tiles.contains(p)) {
					if (p.getBounds().intersects(rcTarget)) {
						p.setDirty(true);
						tileManager.requestRender(p, this);
					}
				} else {
					tileManager.removeTile(p);
				}
			}
		}
	}

	/**
	 * Removes all form field components from the page component.
	 */
	public void removeAnnotationComponents() {
		Component[] aComp = getComponents();
		if (aComp != null) {
			for (int i = 0; i < aComp.length; i++) {
				Component c = aComp[i];
				if (c instanceof FieldComponent) {
					remove(c);
				}
			}
		}
	}

	/**
	 * Removes all annotation component that we're not interested in persisting
	 * once the file is saved.
	 */
	public void removeNonPersistentComponents() {
		Component[] aComp = getComponents();
		if (aComp != null) {
			for (int i = 0; i < aComp.length; i++) {
				Component c = aComp[i];

				// Kept: form fields, links, persistent components and handles, and any handle
				// whose annotation is a redaction.
				if (!(c instanceof FieldComponent) &&
				// redaction components have to be persisted
						((!(c instanceof AnnotationHandle) || !(((AnnotationHandle) c).getAnnotation() instanceof Redaction))) && !(c instanceof LinkComponent) && !(c instanceof PersistentComponent) && !(c instanceof PersistentHandle)) {
					remove(c);
				}
			}

		}
	}

	/**
	 * Are the annotations on the page visible or not.
	 */
	public boolean areAnnotationsVisible() {
		return annotationsVisible;
	}

	/**
	 * Make the annotations visible or not.
	 * 
	 * @param bAnnotationsVisible
	 */
	public void setAnnotationsVisible(boolean bAnnotationsVisible) {
		this.annotationsVisible = bAnnotationsVisible;

		Component[] aComp = getComponents();
		if (aComp != null) {
			for (int i = 0; i < aComp.length; i++) {
				Component c = aComp[i];
				// Fields, links, persistent components, overlays and always-visible handles keep
				// their visibility whatever the annotation setting.
				if (!(c instanceof FieldComponent) && (!(c instanceof LinkComponent)) && (!(c instanceof PersistentComponent)) && !(c instanceof PersistentHandle) && !(c instanceof PageOverlayComponent)
						&& !(c instanceof AlwaysVisibleHandle)) {
					c.setVisible(bAnnotationsVisible);
				}
			}
		}
	}

	/**
	 * Request focus on this page.
	 */
	public void requestFocusInPage() {
		grabFocus();
	}

	public final synchronized void addAnnotations(Vector<?> annots, PDFViewerBean container, boolean bCommentsVisible) {
		if (annots != null) {
			Vector<Annotation> newAnnots = new Vector<Annotation>();

			for (int i = 0; i < annots.size(); i++) {
				Annotation2 annot = (Annotation2) annots.get(i);

				try {
					// Replies are skipped unless they belong to an in-reply-to group or carry a
					// StateModel entry; on a read error the annotation is still processed.
					if (annot.isReply() && !annot.isIRTGroup() && annot.getDictionary().getObject("StateModel") == null) {
						continue;
					}
				} catch (PDFException ex) {
					ex.printStackTrace();
				}

				// Only annotations without a component get one created; an existing component not
				// yet in any container is reattached here rather than rebuilt.
				if (annot.getComponent() == null) {
					newAnnots.add(annot);
				} else if (!isAncestorOf(annot.getComponent())) {
					if (annot.getComponent().getParent() == null) {
						addPageComponent((AnnotationComponent2) annot.getComponent(), 0);
					}
				}
			}

			if (newAnnots.size() > 0) {
				createComponents(newAnnots, container, bCommentsVisible);
			}
		}
	}

	protected boolean allowsAnnotationComponents() {
		return true;
	}

	public final void createComponents(
			Vector<Annotation> annots,
			PDFViewerBean container,
			boolean bCommentsVisible) {
		// No-op on a null or empty list, or when a subclass disallows annotation components.
		if (annots == null || annots.size() <= 0 || !allowsAnnotationComponents()) {
			return;
		}

		Annotation2 annot;
		AnnotationComponent2 comp;
		Point2D.Double pageOrigin = new Point2D.Double(page.getDisplayX(), page.getDisplayY());

		if (container != null) {
			// order the components by the tab order of the page
			annots = PageFocusTraversalPolicy.sortByTabOrder(annots, (AcroFormImpl) container.getAcroForm(), page.getTabbingOrder(), page.getPageRotation());
		}

		for (int i = 0; i < annots.size(); i++) {
			annot = (Annotation2) annots.get(i);

			try {
				if (annot.isReply() && !annot.isIRTGroup()) {
					if (annot.getDictionary().getObject("StateModel") == null) {
						continue;
					}

				}
			} catch (PDFException ex) {
				ex.printStackTrace();
			}

			comp = createComponent(annot, pageOrigin, container);

			if (comp != null) {
				comp.setRenderingComments(isRenderingComments());

				annot.setComponent(comp);

				annot.setComponentVisible(bCommentsVisible);

				// Components are added at index 0, so each later one sits in front of earlier ones
				// in z-order.
				addPageComponent(comp, 0);

				// Field highlighting is taken from the container only when there is one, since
				// container is dereferenced here.
				if (comp instanceof FieldComponent && container != null) {
					((FieldComponent) comp).setFieldHighlight(container.isFieldsHighlight());
				}
			}
		}
	}

	/**
	 * Creates link components for the URLs found in the page text, if the
	 * bean requests it. The text is searched on a background thread.
	 */
	private synchronized void createLinksFromUrls() {
		if (viewerBean == null) {
			return;
		}

		if (viewerBean.isCreateLinksFromURLs() && !linksCreated) {
			// The flag is set before the search starts, so the background search runs at most once
			// until removeLinkComponents clears it.
			linksCreated = true;

			// Existing link components are captured before the search so URL text overlapping a
			// document link does not get a second link.
			final List<Component> linkComponents = Arrays.stream(getComponents()).filter(c -> c instanceof LinkComponent).collect(Collectors.toList());

			new Thread() {
				@Override
				public void run() {
					try {
						BasePage basePage = (BasePage) getPDFPage();
						final Vector<TextPosition> pageUrls = basePage.findTextUsingRegex(UrlUtils.URL_REGEX);

						if (pageUrls.size() > 0) {
							// Components are added on the event dispatch thread since Swing trees
							// must not be changed from the search thread.
							SwingUtilities.invokeLater(() -> {
								UrlLinkComponent hc;
								Point2D.Double pageOrigin = new Point2D.Double(basePage.getDisplayX(), basePage.getDisplayY());
								for (TextPosition textPosition : pageUrls) {

									Rectangle2D selectionBounds = textPosition.getPDFSelectionShape().getBounds2D();

									// Link bounds are compared relative to the page origin,
									// matching the coordinates of existing link components.
									Rectangle2D.Double bbox = new Rectangle2D.Double(selectionBounds.getX() - pageOrigin.getX(),
											selectionBounds.getY() - pageOrigin.getY(), selectionBounds.getWidth(), selectionBounds.getHeight());

									// Skip URLs that intersect an existing
									// link component.
									if (!linkComponents
											.stream()
											.anyMatch(
													l -> ((LinkComponent) l).linkBounds.intersects(bbox))) {

										hc = new UrlLinkComponent(viewerBean, selectionBounds, pageOrigin, new URLAction(textPosition.getText()));

										addPageComponent(hc, 0);
									}
								}
							});
						}
					} catch (PDFException e) {
						ErrorLogger.log(e);
					}
				}
			}.start();
		}
	}

	public void removeLinkComponents() {
		if (linksCreated) {
			Component[] components = getComponents();
			for (Component c : components) {
				if (c instanceof UrlLinkComponent) {
					remove(c);
				}
			}
			linksCreated = false;
		}
	}

	protected AnnotationComponent2 createComponent(Annotation2 annot, Point2D pageOrigin, PDFViewerBean viewerBean) {
		return (AnnotationComponent2) annot.createComponent(pageOrigin, viewerBean);
	}

	/**
	 * Subclasses can override this property to remove the comment views from
	 * the page view.
	 */
	protected boolean isRenderingComments() {
		return true;
	}

	public IPDFPage getPDFPage() {
		return page;
	}

	public int getPageRotation() {
		return page.getPageRotation();
	}

	@Override
	public void setTextSelection(TextSelection textSelection) {
		this.textSelection = textSelection;
	}

	@Override
	public TextSelection clearTextSelection() {
		TextSelection s = this.textSelection;
		this.textSelection = null;

		if (s != null) {
			// The old selection is repainted at once, grown by 10 pixels on every side, so the XOR
			// region and its anti-aliased edges are fully erased.
			Rectangle r = getPageTransform().createTransformedShape(s.getViewSelectionShape().getBounds()).getBounds();
			r.grow(10, 10);
			paintImmediately(r);
		}

		return s;
	}

	@Override
	public TextSelection getTextSelection() {
		return textSelection;
	}

	@Override
	public TextSelection selectTextWithCursors(Point2D upRight, Point2D low_Left) throws PDFException {
		textSelection = page.getTextWithCursors(upRight, low_Left);
		return textSelection;
	}

	@Override
	public TextSelection selectTextInArea(Rectangle2D r) throws PDFException {
		textSelection = ((BasePage) page).getTextInArea(r, false);
		return textSelection;
	}

	public AffineTransform getPageTransform() {
		// The page's own rotation is subtracted because the component rotation already includes
		// it.
		return ObjectUtils.getRotationTransform(getRotation() - Math.toRadians(page.getPageRotation()),
				getScale(),
				ObjectUtils.getPageWidth(page),
				ObjectUtils.getPageHeight(page)).transform;
	}

	@Override
	public void setInvertColorsMode(boolean b) {
		invertColors = b;

		if (viewerBean != null) {
			com.solvalio.pdfViewer.panels.impl.ThumbnailPanelImpl thumbnailPanel = (com.solvalio.pdfViewer.panels.impl.ThumbnailPanelImpl) viewerBean.getThumbnailPanel();
			thumbnailPanel.updatePage(this);

			DocumentSettings dsm = ViewerClientProperties.getDocumentSettings(viewerBean);
			if (dsm != null) {
				dsm.updatePage(this);
			}

			TextSelectionManager tsm = ViewerClientProperties.getAnnotationState(viewerBean);
			if (tsm != null) {
				tsm.updatePage(this);
			}
		}

		repaint();
	}

	@Override
	public boolean isInvertColorsMode() {
		return invertColors;
	}

	public AffineTransform getBaseTransform() {
		// Flips the y axis about the media box top, turning view coordinates into PDF user space
		// whose origin is at the bottom.
		double mediaBoxTop = ((BasePage) getPDFPage()).getMediaBox().getHeight() + ((BasePage) getPDFPage()).getMediaBox().getY();
		AffineTransform at = new AffineTransform(1, 0, 0, -1, 0, mediaBoxTop);
		at.concatenate(getInverseViewTransform());
		return at;
	}

	public AffineTransform getSelectionTransform() {
		AffineTransform at = new AffineTransform(getViewTransform());
		double mediaBoxTop = ((BasePage) getPDFPage()).getMediaBox().getHeight() + ((BasePage) getPDFPage()).getMediaBox().getY();
		at.concatenate(new AffineTransform(1, 0, 0, -1, 0, mediaBoxTop));
		return at;
	}

	@Override
	public PDFViewerBean getBean() {
		return viewerBean;
	}

	public PDFViewerBean getViewerBean() {
		return viewerBean;
	}

	public boolean isTileVisible(CachedPage tile) {
		Rectangle rcView = getBean().getScrollPane().getViewport().getViewRect();
		Rectangle rcPage = this.getBounds();
		// Tile bounds are relative to this page, so they are shifted by the page position before
		// testing against the viewport.
		return rcView.intersects(tile.getBounds().x + rcPage.x, tile.getBounds().y + rcPage.y, tile.getBounds().width, tile.getBounds().height);
	}

	public void releaseTiles() {
		if (tileManager != null) {
			tileManager.releasePage(this);
		}
	}

	private boolean hasTextSelection() {
		return this.textSelection != null;
	}

	public TextModel getTextModel2() throws PDFException {
		return ((BasePage) page).getTextModel();
	}

	public ImageModel getImageModel2() throws PDFException {
		return ((BasePage) page).getImageModel();
	}

	/**
	 * Applies the given scale to every tile of this page.
	 * 
	 * @param scale
	 */
	public void setTileScale(double scale) {
		Vector vTiles = getTiles();

		for (int i = 0; i < vTiles.size(); i++) {
			CachedPage t = (CachedPage) vTiles.get(i);
			t.applyScale(scale);
		}
	}

	/**
	 * Repaints the given region, given in the coordinates of this page.
	 */
	public void repaintRegion(Rectangle r) {

		// Region is offset by the page position into the root pane coordinates, and grown by one
		// pixel so edges on fractional boundaries are included.
		RepaintManager.currentManager(this).addDirtyRegion(
				getBean().getRootPane(),
				r.x + getX(),
				r.y + getY(),
				r.width + 1,
				r.height + 1);
	}

	/**
	 * Loads the annotations on this page.
	 */
	public synchronized void loadAnnotations() {

		if (ViewerUtils.isAnnotationLoadingDisabled(viewerBean)) {
			return;
		}

		// The flag is set first so repeated paints never reload; a failed load is not retried.
		if (!annotationsLoaded) {
			annotationsLoaded = true;

			try {
				final Vector<Annotation> annotations = page.getAnnotations();

				// Components are created directly on the event dispatch thread and otherwise
				// deferred to it.
				if (SwingUtilities.isEventDispatchThread()) {
					createComponents(annotations, viewerBean, viewerBean != null ? viewerBean.isCommentComponentsVisible() : true);
				} else {
					// Add the components later on the event dispatch thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							createComponents(annotations, viewerBean, viewerBean != null ? viewerBean.isCommentComponentsVisible() : true);
						}
					});
				}

			} catch (PDFException ex) {
				ErrorLogger.log(ex);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * If annotations have been loaded for this page.
	 */
	public boolean areAnnotationsLoaded() {
		return annotationsLoaded;
	}

	public void setTileManager(TileManager tileManager) {
		this.tileManager = tileManager;
	}

	public void setHighlightShape(Shape highlightShape) {
		this.highlightShape = highlightShape;
	}

	public Point convertToPage(Component c, Point eventPoint) {
		Point pgPt = SwingUtilities.convertPoint(c, eventPoint, this);

		// View to page display coordinates, then shifted by the display origin so the result
		// matches the page's own coordinate space.
		getInverseViewTransform().transform(pgPt, pgPt);

		AffineTransform.getTranslateInstance(getPDFPage().getDisplayX(), getPDFPage().getDisplayY()).transform(pgPt, pgPt);

		return pgPt;
	}

	public void setHighlightedText(Vector<? extends TextPosition> textPositions) {
		highlightedText = textPositions;
		repaint();
	}

	public void removeHighlightedText(TextPosition tp) {
		if (highlightedText != null) {
			highlightedText.remove(tp);
			repaint();
		}
	}

	/**
	 * Simple border for pages.
	 */
	private static class PageBorder implements Border {
		private final Insets insets = new Insets(0, 0, 0, 0);
		private final float borderWidth = 0.005f;
		private final BasicStroke borderStroke = new BasicStroke(borderWidth);
		private final Color borderColor = new Color(204, 204, 204);
		private final Rectangle2D.Double borderRect = new Rectangle2D.Double();

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(borderStroke);
			g2d.setColor(borderColor);

			// The thin stroke with the quarter-pixel inset keeps the outline inside the component
			// bounds.
			borderRect.setRect(x - borderWidth, y - borderWidth, width - 0.25f, height - 0.25f);
			g2d.draw(borderRect);
		}

		@Override
		public boolean isBorderOpaque() {
			return true;
		}

		@Override
		public Insets getBorderInsets(Component c) {
			return insets;
		}
	}

	/**
	 * Orders tiles by ascending sort order, which is the order they are
	 * painted in.
	 */
	private static class TileComparator implements Comparator<CachedPage> {
		@Override
		public int compare(CachedPage o1, CachedPage o2) {
			// Explicit comparison of sortOrder, giving ascending order with equal values treated
			// as ties.
			return o1.sortOrder < o2.sortOrder ? -1 : (o1.sortOrder == o2.sortOrder ? 0 : 1);
		}
	}

	/** Listeners told when the page's scale or rotation changes. */
	private final java.util.List<PageTransformListener> transformListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the listener about every later change of the page's scale or rotation. */
	public void registerListener(PageTransformListener listener) {
		if (!transformListeners.contains(listener))
			transformListeners.add(listener);
	}

	public void unregisterListener(PageTransformListener listener) {
		transformListeners.remove(listener);
	}
}
