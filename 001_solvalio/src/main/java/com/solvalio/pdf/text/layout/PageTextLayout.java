package com.solvalio.pdf.text.layout;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdf.render.text.TextModel;

import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The words of one page as a page view lays them out, for finding the word under the pointer.
 */
public class PageTextLayout {
	private final int pageIndex;
	private final TextModel model;

	/** The layout of the page a page view shows. */
	public PageTextLayout(PageComponent pageView) throws PDFException {
		pageIndex = pageView.getPDFPage().getPageIndex();
		model = pageView.getTextModel2();
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * The bounds of the word under a mouse event (its point relative to the page view's parent), in
	 * page space with y down, or null where there is no word.
	 */
	public Rectangle2D getWordBoundsAt(MouseEvent event, PageComponent pageView) {
		// The event point is relative to the parent, so the view's position is subtracted to get
		// view coordinates.
		Point2D p = new Point2D.Double(event.getX() - pageView.getX(), event.getY() - pageView.getY());
		AffineTransform pageTransform = pageView.getPageTransform();
		TextSelection word;
		try {
			// The inverse page transform maps the view point into the space the text model selects
			// in; p is overwritten with the result.
			word = model == null ? null : model.selectWord(pageTransform.createInverse().transform(p, p));
		} catch (NoninvertibleTransformException e) {
			// A page transform that cannot be inverted gives no word rather than an error.
			return null;
		}
		// The text model's view space is page space with y down
		return word == null || word.getViewSelectionShape() == null ? null : word.getViewSelectionShape().getBounds2D();
	}
}
