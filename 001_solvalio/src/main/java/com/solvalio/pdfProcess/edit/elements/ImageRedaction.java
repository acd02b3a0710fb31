package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.GraphicsStateOperation;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfNumber;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A run of text shown by one text operator (Tj, TJ, ' or "). Its extent runs from the text
 * matrix before the operator to the one after it, between the font's descent and ascent.
 */
public class ImageRedaction extends MarkedContentElement {
	/** Text-space advance of the run */
	private final double advance;
	/**
	 * Page index handed to the callback after each change; -1 when the parser had no page.
	 */
	private final int pageIndex;
	/** The text matrix before the operator */
	private final AffineTransform before;

	/**
	 * @param before the text matrix before the operator; the state is the one after it
	 */
	public ImageRedaction(Operation text, List<Operation> operators, ElementState state, AffineTransform before,
			RedactionHost host, Vector<BeginMarkedContentOperator> markedContent, int pageIndex) {
		super(text, operators, state, host, markedContent);
		this.pageIndex = pageIndex;
		// Kept as its own copy because redact sets the glyph positions back to it.
		this.before = new AffineTransform(before);
		TextState ts = state.textState;
		Point2D end = new Point2D.Double();
		try {
			// The text matrix after the run, mapped into the one before it, gives the advance as
			// its x. For example, before at (100, 0) and after at (130, 0), both unscaled, gives
			// 30.
			before.createInverse().transform(new Point2D.Double(ts.getTextMatrix().getTranslateX(),
					ts.getTextMatrix().getTranslateY()), end);
		} catch (NoninvertibleTransformException e) {
			// With a degenerate text matrix the advance is taken as 0.
			end.setLocation(0, 0);
		}
		advance = end.getX();
		// Without a font, the ascent falls back to the font size and the descent to 0.
		double ascent = ts.font != null ? ts.font.getAscent() : ts.fontSize;
		double descent = ts.font != null ? ts.font.getDescent() : 0;
		// A negative advance still gives a box of positive width that starts where the run ends.
		// The rise lifts the whole box.
		Rectangle2D box = new Rectangle2D.Double(Math.min(0, advance), ts.rise + descent, Math.abs(advance),
				ascent - descent);
		AffineTransform toPage = new AffineTransform(state.transform);
		// Text space is mapped by the matrix before the run first, then by the element's
		// transform.
		toPage.concatenate(before);
		bounds = clipBounds(toPage.createTransformedShape(box));
	}

	public Rectangle2D getTextBounds() {
		return bounds;
	}

	/**
	 * Removes the glyphs of the run under the annotations' areas: its operator is replaced by one
	 * showing the others, with moves of the same advance for those taken out (a move of the whole
	 * advance where its glyphs are not known), so the text after them keeps its place.
	 */
	public void redact(List<? extends Annotation> annotations, IndexCallback callback) throws PDFException {
		if (annotations == null || annotations.isEmpty()) {
			return;
		}
		int index = indexOf(operator);
		if (index < 0) {
			return;
		}
		List<Operation> old = new ArrayList<Operation>(operators);
		TextState ts = state.textState;
		// Horizontal scaling is a percentage, so size 12 at 100 gives 12.
		double scale = ts.fontSize * ts.horizontalScaling / 100;
		if (scale == 0) {
			// The move written below divides by the scale, so at 0 the operator is dropped
			// outright.
			operators.remove(index);
		} else if (operator instanceof TextShowOperator && ts.font != null) {
			GeneralPath area = new GeneralPath();
			for (Annotation a : annotations)
				for (Shape s : ((StatusAnnotation) a).getVectorShapes())
					area.append(s, false);
			TextState shown = ts.copy();
			// Glyph positions are worked out from where the run starts, not where it ends.
			shown.getTextMatrix().setTransform(before);
			TextShowOperator rest = ((TextShowOperator) operator).without(shown, toUserSpace(area));
			if (rest == operator) {
				// Getting the same operator back means no glyph was under the area, so nothing is
				// recorded and the callback is not told.
				return;
			}
			operators.set(index, rest);
			operator = rest;
		} else {
			// TJ numbers are thousandths of a text-space unit, scaled, and subtracted from the
			// position. An advance of 30 at scale 12 writes -2500.
			TextAdvance move = new TextAdvance(advance, -advance * 1000 / scale);
			operators.set(index, move);
			operator = move;
		}
		record(old);
		if (callback != null) {
			callback.onIndexChanged(pageIndex);
		}
	}

	/**
	 * "[n] TJ" with only a number: moves the text matrix along the line by the given text-space
	 * distance.
	 */
	private static class TextAdvance implements GraphicsStateOperation {
		/**
		 * Distance moves the state; adjustment is what gets written.
		 */
		private final double distance;
		private final double adjustment;

		TextAdvance(double distance, double adjustment) {
			this.distance = distance;
			this.adjustment = adjustment;
		}

		public void apply(RenderContext g) {
			// Moves the matrix as the written TJ would when it is rendered.
			g.getGraphicsState().textState.getTextMatrix().translate(distance, 0);
		}

		public void applyToState(ElementState elementState) {
			elementState.textState.getTextMatrix().translate(distance, 0);
		}

		public void write(ContentWriter contentWriter) {
			PdfArray a = new PdfArray();
			a.add(new PdfNumber(adjustment));
			try {
				contentWriter.writeArray("TJ", a);
			} catch (PDFException e) {
				// A failure is logged, not thrown, and the content then lacks this move.
				ErrorLogger.log(e);
			}
		}

		public Operation copy() {
			return new TextAdvance(distance, adjustment);
		}

		public String getOperator() {
			return "TJ";
		}
	}
}
