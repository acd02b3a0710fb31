/*
 * Swing component for one annotation on a page. It paints an indicator icon over the inherited
 * drawing, is never selectable and ignores highlighting. For status annotations, hit testing maps
 * the point into page space and tests it against the annotation's shape. It then stores the result
 * as the annotation's rollover flag and repaints when that flag changes.
 */
package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * AnnotationHandle is a basic handle for any PDF annotation
 */

public class AnnotationHandle extends AnnotationComponent2 {
	/**
	 * Both sizes are scaled, then truncated by the cast: at scale 1.5 the inset is 15 and the span
	 * 30.
	 */
	protected final static int handleInset = (int) (10 * ScaleProvider.getScale());
	protected final static int handleSpan = (int) (20 * ScaleProvider.getScale());

	public AnnotationHandle(Annotation2 a, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(a, pageOrigin, actionHandler);
		addMouseListener(this);
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void setHighlighted(boolean highlight) {

	}

	protected void paintIndicator(Graphics g)
	{
		// The icon is drawn only when the viewer's flag is set and the contents are non-empty. It
		// is skipped when all three colors are null. An exception from those getters is printed,
		// and drawing goes on.
		if (ViewerClientProperties.isDbFlag(getViewer()) && !ObjectUtils.isEmpty((Object) annotation.getContents()))
		{
			try 
			{
				if (annotation.getColor() == null && annotation.getInternalColor() == null && annotation.getBorderColor() == null)
				{
					return;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			HandleIcons.indicatorIcon.paintIcon(this, g, getWidth() - 2 - HandleIcons.indicatorIcon.getIconWidth(), (int) annotation.getBorderWidth());
		}
	}
	
	@Override
	public void paint(Graphics g) {
		// The inherited paint runs first so that the indicator lands on top of it.
		super.paint(g);
		
		paintIndicator(g);
	}

	@Override
	public boolean contains(int x, int y) {
		if (annotation instanceof StatusAnnotation) {
			boolean contains = false;

			if (x >= 0 && y >= 0 && x < getBounds().width && y < getBounds().height) {
				// The point goes through the inverse of the page transform shifted by the offset.
				// A non-invertible transform leaves the point counted as a miss.
				AffineTransform at = new AffineTransform(getPageTransform());
				at.translate(offsetX, offsetY);

				try {
					Point2D mappedPoint = at.createInverse().transform(new Point(x, y), null);
					contains = annotation.getShape().contains(mappedPoint);
				} catch (NoninvertibleTransformException e) {
				}
			}

			if (contains != ((StatusAnnotation) annotation).isRollover()) {
				// Trigger a repaint of the annotation icon
				repaint();
			}

			((StatusAnnotation) annotation).setRollover(contains);
			return contains;

		} else {
			return super.contains(x, y);
		}
	}	
}
