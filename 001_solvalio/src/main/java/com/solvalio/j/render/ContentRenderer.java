/*
 * Draws page nodes into a FontSink by visiting them: a page visits its children in list order.
 * Each text, shape or annotation node is laid out by its own renderer into LayoutBlocks, which are
 * drawn into the sink one by one. A failure drawing one block is logged, and the remaining blocks
 * still draw. Group shapes are flattened by recursion, with each child wrapped in a fresh node
 * that keeps the group's owner part. PdfWriter also runs this visitor with a collecting sink to
 * gather the fonts used before the real render.
 */
package com.solvalio.j.render;

import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.j.model.AnnotationNode;
import com.solvalio.j.model.FormNode;
import com.solvalio.j.model.Node2;
import com.solvalio.j.model.NodeVisitor;
import com.solvalio.j.model.PageNode;
import com.solvalio.j.model.ShapeNode;
import com.solvalio.j.model.TextNode;
import com.solvalio.j.model.impl.FormNodeImpl;
import com.solvalio.j.model.impl.ShapeNodeImpl;
import com.solvalio.j.model.impl.TextNodeImpl;
import com.solvalio.drawing.model.Annotation;
import com.solvalio.drawing.model.Element;
import com.solvalio.drawing.model.GroupShape;
import com.solvalio.drawing.model.LineProperties;
import com.solvalio.drawing.model.Shape;
import com.solvalio.drawing.model.ShapePath;
import com.solvalio.drawing.model.ShapeProperties;
import com.solvalio.drawing.model.TextShape;
import com.solvalio.drawing.model.Transform;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.textflow.FontSink;
import com.solvalio.textflow.LayoutBlock;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Walks nodes and draws shapes, text and annotations to the sink.
 */
public class ContentRenderer implements NodeVisitor {

	private FontSink sink;
	private DocumentSource document;

	/**
	 * Create a new content renderer
	 * @param sink
	 * @param document
	 */
	public ContentRenderer(FontSink sink, DocumentSource document) {
		this.document = document;
		this.sink = sink;
	}

	@Override
	public void visitPage(PageNode pageNode) throws PDFException {

		for (Node2 child : pageNode.getChildren()) {
			child.accept(this);
		}

	}

	@Override
	public void visitText(TextNode node) throws PDFException {
		// Only the drawing of each block is guarded; an exception from building the TextRenderer
		// or from layout() propagates to the caller.
		for (LayoutBlock cell : new TextRenderer(node, document, sink).layout()) {
			try {
				cell.draw(sink);
			} catch (Exception e) {
				ErrorLogger.log(new RuntimeException(e));
			}
		}
	}

	@Override
	public void visitShape(ShapeNode node) {

		Shape shape = node.getShape();
		ShapeProperties gprops = shape.getShapeProperties();
		LineProperties lprops = shape.getLineProperties();
		ShapePath path = shape.getPath();
		
		// A shape is drawn only when it has a path, shape properties and a transform; otherwise
		// nothing is emitted for it.
		if (path != null) {
			double x = 0, y = 0;
			double w = 0, h = 0;
			if (gprops != null) {
				Transform transform = gprops.getTransform();
				if (transform != null) {
					Point2D size = transform.getSize();
					if (size != null) {
						w = size.getX();
						h = size.getY();
					}
					
					Point2D pos = transform.getOffset();
					if (pos != null) {
						x = pos.getX();
						y = pos.getY();
					}

					// A missing size or offset stays zero; for example, an offset of (10, 20) with
					// no size gives a zero-size box at (10, 20).
					Rectangle2D.Double r = new Rectangle2D.Double(x, y, w, h);
					
					PathRenderer vectorRenderer = new PathRenderer(path, lprops, document, gprops.getFill());
					List<LayoutBlock> cells = vectorRenderer.layout(r);

					for( LayoutBlock cell : cells ) {
						try {
							cell.draw(sink);
						} catch (Exception e) {
							ErrorLogger.log(new RuntimeException(e));
						}
					}
				}
			}
		}
	}

	@Override
	public void visitAnnotation(AnnotationNode node) {

		Annotation ann = node.getAnnotation();
		Transform geom = ann.getTransform();
		// Annotations without a transform are skipped; as with shapes, a missing size or offset
		// leaves that part at zero.
		if (geom != null) {
			double xpos = 0, ypos = 0;
			double width = 0, height = 0;
			Point2D size = geom.getSize();
			if (size != null) {
				width = size.getX();
				height = size.getY();
			}
			
			Point2D pos = geom.getOffset();
			if (pos != null) {
				xpos = pos.getX();
				ypos = pos.getY();
			}

			Rectangle2D.Double bounds = new Rectangle2D.Double(xpos, ypos, width, height);
			AnnotationRenderer renderer = new AnnotationRenderer(ann);

			for (LayoutBlock cell : renderer.layout(bounds)) {
				try {
					cell.draw(sink);
				} catch (Exception e) {
					ErrorLogger.log(new RuntimeException(e));
				}
			}
		}
	}

	@Override
	public void visitForm(FormNode node) throws PDFException {

		GroupShape form = node.getForm();

		for (Element child : form.getChildren()) {
			// Children that are not a Shape, TextShape or GroupShape are ignored; the Shape test
			// runs first, so a child passing it goes to visitShape.
			if (child instanceof Shape) {
				Shape shape = (Shape) child;
				visitShape(new ShapeNodeImpl(shape, node.getOwner()));
			} else if (child instanceof TextShape) {
				TextShape text = (TextShape) child;
				visitText(new TextNodeImpl(text, node.getOwner()));
			} else if (child instanceof GroupShape) {
				//	Nested groups are visited recursively
				visitForm(new FormNodeImpl((GroupShape) child, node.getOwner()));
			}
		}

	}

}
