package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.ObjectUtils;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * A form XObject drawn on the page; its children are the elements of the form's own operators.
 */
public class ElementGroup extends MarkedContentElement {
	private final Vector<PageElement> children;

	public ElementGroup(XObjectOperator form, List<Operation> operators, ElementState state, RedactionHost host,
			Vector<BeginMarkedContentOperator> markedContent, int pageIndex) throws PDFException {
		super(form, operators, state, host, markedContent);
		ElementState inner = state.copy();
		// The form matrix is applied after the outer transform, so children are parsed straight
		// into page space.
		inner.transform.concatenate(form.getXObject().getMatrix());
		Rectangle2D bbox = form.getXObject().getBBox();
		if (bbox != null) {
			// The form's BBox clips its content, intersected in page space with any outer clip.
			inner.clip = inner.clip == null ? inner.transform.createTransformedShape(bbox)
					: ObjectUtils.intersect(inner.clip, inner.transform.createTransformedShape(bbox));
		}
		children = new PageElementParser(host, inner, pageIndex).parse(form.getXObject().getOperations());
		for (PageElement child : children) {
			// The back link lets a changed child reach this group through childChanged.
			child.group = this;
			bounds = bounds == null ? child.getBounds() : bounds.createUnion(child.getBounds());
		}
		// A form whose children draw nothing takes its clipped BBox as its bounds.
		if (bounds == null && bbox != null) {
			bounds = clipBounds(inner.transform.createTransformedShape(bbox));
		}
	}

	public Vector<PageElement> getChildren() {
		return children;
	}

	/**
	 * Recolours the form's elements.
	 */
	@Override
	public void setColor(Color color, IPDFPage page) throws PDFException {
		for (PageElement child : children) {
			child.setColor(color, page);
		}
	}

	/**
	 * The form's operators changed: its stream is written again with the page's content.
	 */
	void childChanged() {
		((XObjectOperator) operator).setExecuteNow(true);
		// Passes the change up, so every enclosing form is written again too.
		if (group != null) {
			group.childChanged();
		}
	}
}
