package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One thing painted on a page (a path, a text run, an image, a form), found by walking the
 * page's operators: the operator that paints it, the operator list it sits in, the graphics
 * state it paints with and its bounds in page space. Edits change that operator list, which the
 * page then writes back as its content.
 */
public abstract class PageElement {
	/**
	 * Edits replace it; it is always looked up in the list by identity.
	 */
	protected Operation operator;
	/**
	 * The list is shared with the page and the other elements and is changed in place.
	 */
	protected final List<Operation> operators;
	protected final ElementState state;
	protected final RedactionHost host;
	/**
	 * Set by each subclass constructor.
	 */
	protected Rectangle2D bounds;
	/** Where the element's changes are recorded for undo, or null */
	protected Vector<EditCommand> undo;
	/** The form the element is drawn in, or null on the page itself */
	ElementGroup group;

	protected PageElement(Operation operator, List<Operation> operators, ElementState state, RedactionHost host) {
		this.operator = operator;
		this.operators = operators;
		this.state = state;
		this.host = host;
	}

	public Operation getOperator() {
		return operator;
	}

	/**
	 * The operator list the element's operator sits in.
	 */
	public List<Operation> getOperators() {
		return operators;
	}

	/**
	 * The graphics state the element paints with.
	 */
	public ElementState getState() {
		return state;
	}

	/**
	 * The bounds in page space, limited by the clip.
	 */
	public Rectangle2D getBounds() {
		return bounds;
	}

	/**
	 * Paints the element in one colour: fill and stroke colour are set in a saved state around
	 * its operator.
	 */
	public void setColor(Color color, IPDFPage page) throws PDFException {
		int index = indexOf(operator);
		// An operator no longer in the list, for example one already replaced, is left alone.
		if (index < 0) {
			return;
		}
		List<Operation> old = new ArrayList<Operation>(operators);
		// The restore goes in first so that index still points at the operator when the save and
		// colours are inserted before it.
		operators.add(index + 1, new RestoreStateOperator());
		List<Operation> before = new ArrayList<Operation>();
		before.add(new SaveStateOperator());
		before.addAll(colorOperators(color));
		operators.addAll(index, before);
		record(old);
	}

	/**
	 * DeviceRGB fill and stroke colour operators for the colour.
	 */
	protected static List<Operation> colorOperators(Color color) throws PDFException {
		PdfColorSpace rgb = ColorSpaces.create(new PdfName("DeviceRGB"), null);
		// The components run from 0 to 1.
		float[] c = color.getRGBColorComponents(null);
		List<Operation> ops = new ArrayList<Operation>();
		ops.add(new ColorSpaceSelectOperator(rgb, c, false));
		// Cloned so that the fill and stroke operators do not share one array.
		ops.add(new ColorSpaceSelectOperator(rgb, c.clone(), true));
		return ops;
	}

	/**
	 * Records a change made since the operators were as given; a form the element is drawn in
	 * writes its content again when the page is written.
	 */
	protected void record(List<Operation> before) {
		if (undo != null) {
			// The after-state is taken now, so record must run only once the change is complete.
			new TextRedaction(operators, before).addUndo(undo);
		}
		if (group != null) {
			group.childChanged();
		}
	}

	/**
	 * The place of the operator in the list (the same object, not an equal one), or -1.
	 */
	protected int indexOf(Operation op) {
		for (int i = 0; i < operators.size(); i++) {
			// Identity comparison: an equal operator or a copy elsewhere in the list does not
			// match.
			if (operators.get(i) == op) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Bounds of a page-space shape limited by the state's clip.
	 */
	protected Rectangle2D clipBounds(Shape pageShape) {
		Rectangle2D r = pageShape.getBounds2D();
		if (state.clip == null) {
			return r;
		}
		return ObjectUtils.intersect(state.clip, r).getBounds2D();
	}

	/**
	 * Maps a page-space shape into the element's user space; null where that space is
	 * degenerate (nothing painted in it can be seen).
	 */
	protected Shape toUserSpace(Shape pageShape) {
		try {
			// createInverse throws for a singular transform, for example a zero scale.
			return state.transform.createInverse().createTransformedShape(pageShape);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}
}
