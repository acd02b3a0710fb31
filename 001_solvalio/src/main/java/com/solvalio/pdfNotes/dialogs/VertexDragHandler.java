/*
 * A drag handle for one vertex of a markup annotation. getPosition maps the stored page vertex to
 * a handle point in component pixels, and setPosition maps a component point back to page
 * coordinates. After moving a vertex, setPosition recomputes the annotation rectangle and the
 * component. For annotations that are not polylines, vertex 0 and the last vertex are moved
 * together.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.annotations.comments.MarkupAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ViewerClientProperties;

import java.awt.geom.Point2D;

public class VertexDragHandler extends DragHandle {
	private MarkupAnnotation annotation;
	private int vertexIndex;
	
	public VertexDragHandler(MarkupAnnotation annot, int vertexIndex,
			AnnotationComponent2 comp) {
		super(comp);
		this.annotation = annot;
		this.vertexIndex = vertexIndex;
	}
	
	@Override
	public void setPosition(Point2D p) {
		double x = p.getX();
		double y = p.getY();
		
		// The point is made relative to the component and then inverse-transformed. Adding the
		// rectangle's minimum then gives page coordinates, which is the reverse of getPosition.
		double offsX = x - component.getX();
		double offsY = y - component.getY();
		
		Point2D.Double newVertex = new Point2D.Double(offsX, offsY);
		component.getInverseTransform().transform(newVertex, newVertex);
		
		annotation.getVertices().getVertex(vertexIndex).setLocation(newVertex.x + annotation.getRectangle().getMinX(), newVertex.y + annotation.getRectangle().getMinY());
		
		// Both vertices are set using the same rectangle minimum, taken before revalidateRectangle
		// runs, so the closing vertex lands exactly on the first one.
		if (!(annotation instanceof PolylineComment) && vertexIndex == 0) {
			// connect the ends of the lasso
			annotation.getVertices().getVertex(annotation.getVertices().getVertexCount() - 1).setLocation(newVertex.x + annotation.getRectangle().getMinX(), newVertex.y + annotation.getRectangle().getMinY());
		}
		
		// The rectangle is recomputed only after every vertex has moved, because earlier
		// recomputation would change the offset used above.
		annotation.revalidateRectangle();
		
		component.revalidateComponent();
	}

	@Override
	public Point2D getPosition() {
		try {
			Point2D p = new Point2D.Double(annotation.getVertices().getVertex(vertexIndex).getX(), annotation.getVertices().getVertex(vertexIndex).getY());
			// The same amount, 4, is subtracted from both coordinates whenever the viewer's fourth
			// flag is set.
			p.setLocation(p.getX() + component.getInset() - annotation.getRectangle().getMinX() - (ViewerClientProperties.isFourthFlag(component.getOwnerViewer()) ? 4 : 0), 
					p.getY() + component.getInset() - annotation.getRectangle().getMinY()  - (ViewerClientProperties.isFourthFlag(component.getOwnerViewer()) ? 4 : 0));

			component.getTransform().transform(p, p);
			// The handle size comes from ArrowSizes, using the large size under the same flag.
			int handleSize = ViewerClientProperties.isFourthFlag(component.getOwnerViewer()) ? ArrowSizes.LARGE_HANDLE_SIZE : ArrowSizes.HANDLE_SIZE;
			// keep the handle inside the component
			if (p.getX() + handleSize > component.getWidth())
				p.setLocation(component.getWidth() - handleSize, p.getY());
			// Only the right and bottom edges are clamped. A point left of or above the component
			// is returned unchanged.
			if (p.getY() + handleSize > component.getHeight())
				p.setLocation(p.getX(), component.getHeight() - handleSize);

			return p;
		} catch (Exception ex) {
			// Any failure is printed only in debug mode, and then null is returned, so callers
			// must handle a null position.
			if (ErrorLogger.isDebugEnabled())
				ex.printStackTrace();
		}

		return null;
	}

	public int getVertexIndex() {
		return vertexIndex;
	}
	
	/**
	 * Returns a clone rather than the stored vertex, so changing the returned point does not move
	 * the annotation.
	 */
	public Point2D getVertex2() {
		return (Point2D) annotation.getVertices().getVertex(vertexIndex).clone();
	}
}
