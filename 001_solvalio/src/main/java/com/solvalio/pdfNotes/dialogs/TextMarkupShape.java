/*
 * Shows a text markup annotation as a component on a page view, drawing it through the page
 * transform and keeping it fixed to its text: handleDrag reports the drag as handled without
 * changing anything, and translateBy does nothing. Hit tests map a component pixel back through
 * the inverse of the page transform plus the component offset, then test it against the
 * annotation's hit shape. Painting applies the same mapping forward, then draws the selection
 * outline. When the viewer's flag is set and the annotation has contents, it also draws a note
 * icon placed from the annotation's quads. Property editing opens a TextMarkupDialog for the page
 * the component is on.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.AnnotationSettings;
import com.solvalio.pdf.annotations.handles.AnnotationIcons;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.TextAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Vector;

public class TextMarkupShape extends AnnotationComponent2 implements AnnotationTool {

	private PDFViewerBean viewer;

	public TextMarkupShape(AnnotationTreeItem annot, Point2D origin, PDFViewerBean viewer) {
		super(annot, origin, viewer);
		this.viewer = viewer;
		// The handle controller is created and attached at construction; no reference to it is
		// kept in this class.
		new AnnotationHandleController(this, viewer).attachListeners();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		// A size of -1 by -1 sets no positive minimum.
		return new Dimension(-1, -1);
	}
	
	
	public void updateScale(int width, int height) {
		// do nothing
	}

	@Override
	public boolean handleDrag(int handleType, Point2D prevPos,	Point2D newPos, Point2D fixedPoint) {
		return true;
	}

	/** Text markup lies on its text: a drag or the arrow keys do not move it. */
	@Override
	public void translateBy(int dx, int dy) {
	}

	@Override
	public int showPropertiesDialog(Window parentWindow, boolean fieldsAreEditable, boolean resetDisabled) {
		
		TextMarkupDialog dlg = new TextMarkupDialog();
		
		PDFPage page = (PDFPage)getPage();
		int pageIndex = 0;
		// A component with no page falls back to page index 0.
		if (page != null)
			pageIndex = page.getPageIndex();
		
		return dlg.editAnnotation(parentWindow, viewer, pageIndex, fieldsAreEditable, (TextAnnotation) annotation,
				LocalizedStrings.bundle.getString("TextMarkup") + " - " + LocalizedStrings.bundle.getString("AnnotationProperties"));
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean viewer, PageViewPanel pageview) {
		// Text markup gives no copy; callers receive null.
		return null;
	}

	@Override
	public boolean contains(int xParam, int yParam) {
		// Points outside the component's own bounds are rejected before any transform work.
		if (xParam < 0 || yParam < 0 || xParam >= getBounds().width || yParam >= getBounds().height)
			return false;

		// A copy is made so that adding the offset leaves the page transform untouched; with a
		// page scale of 2 and an offset of (5, 5), pixel (30, 30) maps back to (15, 15) and then
		// to (10, 10) in annotation space.
		AffineTransform at = new AffineTransform(getPageTransform());
		at.translate(offsetX, offsetY);

		try {
			Point2D transformedPt = at.createInverse().transform(new Point(xParam, yParam), null);
			return annotation.getHitShape().contains(transformedPt);
		} catch (NoninvertibleTransformException e) {
			// A page transform that cannot be inverted, such as one with zero scale, counts as a
			// miss.
			return false;
		}
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// Saved here and restored after the annotation is drawn, so the selection and note icon
		// are painted in plain component coordinates.
		AffineTransform tempTransform = g2.getTransform();

		g2.transform(getPageTransform());

		AffineTransform lTransform = AffineTransform.getTranslateInstance(offsetX, offsetY);
		g2.transform(lTransform);
		// the annotation draws its appearance at the graphics' origin: its rectangle's corner
		g2.translate(annotation.getRectangle().getX(), annotation.getRectangle().getY());

		// Highlight annotations are skipped while tiled rendering is on; every other subtype, and
		// Highlight without tiling, is drawn.
		if (!ScaleProvider.isTiledRendering() || !ObjectUtils.areEqual((Object) annotation.getSubtype(), (Object) "Highlight"))
			annotation.paint(g2);

		g2.setTransform(tempTransform);

		if (isSelected()) {
			paintSelection(g2);
		}

		// paint note icon always on top of the annotations
		paintNoteIcon(g);
	}

	@Override
	public void paintSelection(Graphics2D g2) {
		// The selection shape is moved by the component offset first and by the page transform
		// second, the same order used in contains.
		if (isSelectionShown()) {
			g2.setStroke(AnnotationSettings.getSelectionStroke());
			g2.setColor(AnnotationSettings.getSelectionColor());

			Shape shape = annotation.getSelectionShape();
			GeneralPath gp = new GeneralPath(shape);

			AffineTransform at = AffineTransform.getTranslateInstance(offsetX, offsetY);
			gp.transform(at);
			gp.transform(getPageTransform());

			g2.draw(gp);
		}
	}

	@Override
	public void annotUpdated() {
		
		updateBounds();
		
		// Under tiled rendering with a PageViewPanel parent, the tiles under the new bounds are
		// refreshed; in every other case the component repaints itself.
		if (ScaleProvider.isTiledRendering() && getParent() != null && getParent() instanceof PageViewPanel)
			((PageViewPanel)getParent()).refreshTilesIn(getBounds());
		else
			repaint();
	}
		
	@Override
	protected void paintNoteIcon(Graphics g) {
		// if the notes flag is turned on and the annotation has content, paint the note icon
		if (ViewerClientProperties.isDbFlag(getViewer()) && !ObjectUtils.isEmpty((Object) annotation.getContentsText())) {
			int iconHeight = AnnotationIcons.noteIcon.getIconHeight();
			int iconWidth = AnnotationIcons.noteIcon.getIconWidth();

			// place the icon relative to the selected top quad
			Point2D[] corner = findTopQuad();
			if (corner == null)
				return;
			// The quad height is measured from corner 0 to corner 2, and the horizontal offset
			// from the rectangle's left x to corner 1; both are in page units before scaling.
			int iconY = (int) (corner[2].getY() - corner[0].getY());
			int deltaX = (int)(corner[1].getX() - annotation.getRectangle().getX());

			int iconX = (int) (deltaX * Math.abs(getPageTransform().getScaleX()));
			// iconY is a quarter of the scaled quad height minus the icon height: a 12-unit quad
			// at scale 2 with a 16-pixel icon gives 24 / 4 - 16 = -10.
			iconY = (int) (Math.abs(iconY * getPageTransform().getScaleY()) / 4 - iconHeight);

			Rectangle clipBounds = g.getClipBounds();

			// A negative y, or an icon running past the clip's right edge, clears the clip so the
			// icon is drawn whole; the saved clip is put back afterwards.
			if (iconY < 0 || iconX + iconWidth > clipBounds.getMaxX())
				g.setClip(null);

			AnnotationIcons.noteIcon.paintIcon(this, g, iconX, iconY);

			g.setClip(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
		}
	}

	/**
	 * Returns null when the quad list cannot be read (the error is logged), is null or is empty.
	 * Otherwise each quad's anchor is compared with the first quad's anchor, and the last quad
	 * that lies higher, or level with it and further right, is returned.
	 */
	private Point2D[] findTopQuad() {
		java.util.List<Point2D[]> quadList;
		try {
			quadList = ((AnnotationTreeItem) annotation).getQuadList();
		} catch (com.solvalio.pdf.PDFException e) {
			com.solvalio.logging.ErrorLogger.log(e);
			return null;
		}
		Point2D[] deltaMax = null;
		if (quadList != null && quadList.size() > 0) {
			deltaMax = quadList.get(0);
			Point maxPoint = getAnchorPoint(deltaMax);
			int y = maxPoint.y;
			int x = maxPoint.x;
			for (int i = 0; i < quadList.size(); i++) {
				Point2D[] quad = quadList.get(i);
				Point topPoint = getAnchorPoint(quad);
				if (topPoint.y < y)
					deltaMax = quad;
				else if (topPoint.y == y && topPoint.x > x) {
					deltaMax = quad;
				}
			}
		}

		return deltaMax;
	}

	/**
	 * The anchor is the largest x and the smallest y among the first three corners, truncated to
	 * int; corners (1.5, 10), (8.9, 10) and (1.5, 20) give (8, 10), and a fourth corner is never
	 * read.
	 */
	private Point getAnchorPoint(Point2D[] quad) {
		double maxX = Math.max(quad[0].getX(), Math.max(quad[1].getX(), quad[2].getX()));
		double maxY = Math.min(quad[0].getY(), Math.min(quad[1].getY(), quad[2].getY()));
		return new Point((int) maxX, (int) maxY);
	}

	@Override
	public int getShowOption() {
		return 0;
	}

}
