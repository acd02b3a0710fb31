/*
 * Paints a page's annotations as an overlay on top of the normal page rendering, drawn in page
 * display coordinates after the superclass has painted. A flag set by setShowAnnotations is passed
 * to the page's drawAnnotations on every paint. Each tile counts as visible, and dirty regions
 * grow by one pixel. A scale change first clears the tile cache and invalidates the tile manager
 * under its lock, then applies the new scale.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.annotations.comments.AnnotationRenderingHints;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.rendering.CachedPage;
import com.solvalio.pdfViewer.rendering.TileManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.RepaintManager;

public class AnnotatedPageView extends PageViewPanel {

	private boolean showAnnotations = true;
	
	public AnnotatedPageView(IPDFPage ipage, PDFViewerBean viewer, boolean compactMode, TileManager tileManager) {
		super(ipage, viewer, compactMode, tileManager);
		loadAnnotations();		
		setBorder(null);
	}
	
	
	@Override
	protected boolean allowsAnnotationComponents() {
		return false;
	}
	
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		Graphics2D g2d = (Graphics2D)g;
		
		// Map view space to page space, then shift by the page's display origin so annotation
		// coordinates land on the right pixels.
		g2d.transform(getViewTransform());
		g2d.translate(-getPDFPage().getDisplayX(), -getPDFPage().getDisplayY());
		g2d.addRenderingHints(PDFRenderHints.getRenderingHints());
		g2d.setRenderingHint(AnnotationRenderingHints.KEY_ANNOTATION_RENDERING, AnnotationRenderingHints.VALUE_ANNOTATION_RENDERING_OVERLAY);
		// The scaled-rendering hint is only set when ScaleProvider reports scaling; otherwise the
		// hint is left as it was.
		if (ScaleProvider.isScaled())
			g2d.setRenderingHint(AnnotationRenderingHints.KEY_SCALED_RENDERING, AnnotationRenderingHints.VALUE_SCALED_RENDERING_ON);
		
		((BasePage)getPDFPage()).drawAnnotations(new RenderContext(g2d), false, showAnnotations, true);
		
	}


	public void setShowAnnotations(boolean showAnnotations) {
		this.showAnnotations = showAnnotations;
	}
	
	@Override
	public boolean isTileVisible(CachedPage cachedPage) {
		return true;
	}
	
	@Override
	public void repaintRegion(Rectangle r) {
		// One pixel is added to width and height so the right and bottom edge pixels of r are
		// repainted too.
		RepaintManager.currentManager(this).addDirtyRegion(this, r.x, r.y, r.width+1, r.height+1);
	}
	
	@Override
	public void setScale(double scale) {
		// Without an enabled tile manager there is no cache to clear, so only the superclass scale
		// change runs.
		if (tileManager != null && tileManager.isEnabled()) {
			synchronized (tileManager.getLock()) {
				clearTileCache();
				tileManager.invalidate();
			}
		}

		super.setScale(scale);
	}
	
}
