/*
 * Overlays a dashed outline around one paint object on the page view, and fills that area when the
 * object is selected. attachTo works out the outline in page space from the object's device bounds
 * and stores it with setPageRect. It then maps that outline through the panel's display transform
 * to get the Swing bounds, and adds the handle to the panel. updateBounds and refresh repeat the
 * mapping later with clipped bounds, but only while the handle has a PageViewPanel parent. The
 * selected flag only changes how the handle is drawn, so a caller of setSelected2 must repaint.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.annotations.handles.HandleComponent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.handles.SelectionHandle;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * Component placed on the page view that outlines a paint object and shows
 * whether it is selected.
 */
public class AnnotationHandle extends PageViewComponent implements SelectionHandle, HandleComponent {


	/**
	 * Live list returned by getAnnotations; the constructor puts the object at index 0, which
	 * getAnnotation reads.
	 */
	protected List<PaintObject> items = new Vector<PaintObject>(1);

	/**
	 * Shared by every handle: 2 units wide, and the dash array {5} gives 5 units on and 5 off.
	 */
	protected static BasicStroke dashStroke = new BasicStroke(2f,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f,
			new float[] { 5 }, 0.0f);

	protected static Color highlightColor = new Color(120, 160, 215);

	private boolean selected = false;

	/**
	 * Create a new selection handle for the given annotation.
	 * 
	 * @param annot
	 *            Annotation
	 */
	public AnnotationHandle(PaintObject annot) {
		items.add(annot);

	}

	public void attachTo(PageViewPanel panel, PDFViewerBean viewer) throws PDFException {
		// Top edge of the media box; subtracting from it flips the page's upward y into the
		// panel's downward y.
		double ph = ((BasePage) panel.getPDFPage()).getMediaBox().getHeight()
		+ ((BasePage) panel.getPDFPage()).getMediaBox().getY(); 
		Rectangle2D annotBounds = getAnnotation().getDeviceBounds();
		double x0 = annotBounds.getX() - 1 - panel.getPDFPage().getDisplayX();
		// Example: media box y 0 and height 792, bounds y 100 and height 50, display offset 0
		// gives y0 = 792 - 100 - 50 - 1 = 641.
		double y0 = ph - annotBounds.getY() - annotBounds.getHeight() - 1 - panel.getPDFPage().getDisplayY();
		// Starting 1 unit before the object and adding 3 leaves 1 unit of margin on the left or
		// top and 2 on the right or bottom.
		double width = annotBounds.getWidth() + 3;
		double height = annotBounds.getHeight() + 3;

		Rectangle2D.Double borderBounds2D = new Rectangle2D.Double(x0, y0, width, height);
		setPageRect(borderBounds2D);

		setBounds(panel.getDisplayTransform().createTransformedShape(borderBounds2D).getBounds());
		panel.add(this);
	}

	public PDFPage getPage() {
		return (PDFPage) ((PageViewPanel) getParent()).getPDFPage();
	}

	/**
	 * Update the bounds of this AnnotationHandle to match the annotation.
	 * 
	 * @param pViewer
	 *            PDFViewerBean
	 */
	public void updateBounds(PDFViewerBean pViewer) {
		// Needs attachTo to have run first: with no parent the cast yields null and the next call
		// throws a NullPointerException.
		PageViewPanel pagePanel = (PageViewPanel) this.getParent();

		double ph = ((BasePage)pagePanel.getPDFPage()).getMediaBox().getHeight()
		+ ((BasePage)pagePanel.getPDFPage()).getMediaBox().getY(); 



		// Uses clipped bounds where attachTo used device bounds, with the same margin arithmetic.
		Rectangle2D annotBounds = getAnnotation().getClippedBounds();
		double x0 = annotBounds.getX() - pagePanel.getPDFPage().getDisplayX() - 1;
		double y0 = ph - annotBounds.getY() - annotBounds.getHeight() - pagePanel.getPDFPage().getDisplayY() - 1;
		double width = annotBounds.getWidth() + 3;
		double height = annotBounds.getHeight() + 3;

		Rectangle2D borderBounds2D = new Rectangle2D.Double(x0, y0, width,
				height);
		// getBounds rounds outward to whole units before the page rectangle is stored.
		setPageRect(new Rectangle(borderBounds2D.getBounds()));

		setBounds(pagePanel.getDisplayTransform().createTransformedShape(borderBounds2D)
				.getBounds());
	}

	/** Follows the object after it changed: new bounds, drawn again. */
	public void refresh(PDFViewerBean viewer) {
		// a handle the selection took off its page has no bounds to follow
		if (getParent() instanceof PageViewPanel) {
			updateBounds(viewer);
			repaint();
		}
	}

	public void paint(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;
		g2d.setStroke(dashStroke);

		Composite c = g2d.getComposite();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
				.8f));
		g2d.setColor(highlightColor);
		// Selected fills the whole component; otherwise the outline is inset by half the 2-unit
		// stroke so the line stays inside the bounds.
		if (isSelected())
			g2d.fill(new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
		else
			g2d.draw(new Rectangle2D.Double(
					dashStroke.getLineWidth() / 2, dashStroke.getLineWidth() / 2,
					getWidth() - dashStroke.getLineWidth(), getHeight() - dashStroke.getLineWidth()));

		// Restored before the children are painted so they are not drawn at 0.8 alpha.
		g2d.setComposite(c);
		paintChildren(g);
	}

	/**
	 * Sets the flag only; nothing is repainted here.
	 */
	public void setSelected2(boolean selected) {
		this.selected = selected;

	}

	public PaintObject getAnnotation() {
		return items.get(0);
	}

	public List<PaintObject> getAnnotations() {
		return items;
	}

	public void moveBy(int xOffset, int yOffset) {
		moveByOffset(xOffset, yOffset);
	}

	/**
	 * newBounds are component coordinates; when the parent has a page transform that is not the
	 * identity, it converts them to the page rectangle.
	 */
	public void setPageBounds(Rectangle newBounds) {
		setBounds(newBounds);

		AffineTransform at = null;
		if (getParent() != null && getParent() instanceof PageViewComponent)
			at = ((PageViewComponent) getParent()).getPageTransform();

		if (at != null && !at.isIdentity()) {
			setPageRect(at.createTransformedShape(newBounds).getBounds2D());
			refreshBounds();
		} else
			setPageRect(newBounds);
	}

	public boolean isSelected() {
		return selected;
	}
}
