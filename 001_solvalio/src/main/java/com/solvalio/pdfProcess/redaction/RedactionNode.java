package com.solvalio.pdfProcess.redaction;

import com.solvalio.clipboard.PageItemFactory;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.ListInsert;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Vector;

/**
 * A paint object that is edited as a node of the page content: it moves, deletes, recolours and
 * copies itself by editing the content list, recording each change as an edit command.
 */
public abstract class RedactionNode extends PaintObject implements ObjectSource {

	/** The content list the node's operator lives in. */
	protected List<Operation> contents;

	/** The nodes built in the same pass, in painting order. */
	protected Vector<PaintObject> redactions;

	/** The state the node is painted with: its transform and its clip area in page space. */
	protected ElementState geometry;

	/** The clip operator that clips the node, or null. */
	protected ClipPathOperator clipNode;

	/**
	 * geometry and graphicsState are one object, so changing geometry.transform (as scaleTo does)
	 * also changes the inherited state.
	 */
	public RedactionNode(ElementState settings, PageContext context, List<Operation> contents, Vector<PaintObject> redactions, PaintListener parent) {
		super(settings, context, contents, redactions, parent);
		this.contents = contents;
		this.redactions = redactions;
		this.geometry = graphicsState;
	}

	/**
	 * Finds the clip set in the same saved state before the content, and computes the bounds.
	 */
	protected void initialize() {
		// When the content is not in the list, index is -1, the loop does not run and clipNode
		// stays null.
		int index = contents.indexOf(getContent());
		// The search stops at the nearest save state before the content. Only a clip inside the
		// same saved state counts, and the nearest clip wins.
		for (int i = index - 1; i >= 0 && !(contents.get(i) instanceof SaveStateOperator); i--) {
			if (contents.get(i) instanceof ClipPathOperator) {
				clipNode = (ClipPathOperator) contents.get(i);
				break;
			}
		}
		clip = clipNode;
		if (clipNode != null) {
			// The clip area is kept in page space: the clip path mapped through the node's
			// transform.
			geometry.clip = geometry.transform.createTransformedShape(clipNode.getShape());
		}
		updateGeometry();
	}

	/**
	 * True while the node's operator is in the content list.
	 */
	public boolean isEditable() {
		return contents.indexOf(getContent()) >= 0;
	}

	/**
	 * Recomputes the bounds after the transform changed.
	 */
	protected void updateGeometry() {
		updateBoundsWithClip();
	}

	/**
	 * The outline of the content in page space.
	 */
	protected Shape computeShape() {
		return getTransformedBounds();
	}

	/**
	 * Tells the listeners (containing forms) that the node changed; affectsBounds makes them
	 * recompute their bounds, recorded in commands when given.
	 */
	protected void addRedactionRegion(boolean affectsBounds, Vector<EditCommand> commands) {
		notifyListeners(affectsBounds, commands);
	}

	/**
	 * Puts the node's clip back around it after it moved in the content list.
	 */
	protected void reattachChildren(List<EditCommand> commands) {
		applyClip(commands);
	}

	@Override
	protected Shape getShape() {
		return getTransformedBounds();
	}

	@Override
	public Operation getPdfObject() {
		return getContent();
	}

	/**
	 * Scales the node about the corner of its bounds: a transform in a saved state goes around
	 * its operator.
	 */
	@Override
	public void scaleTo(double xFactor, double yFactor, Vector<EditCommand> commands) {
		if (!isEditable()) {
			return;
		}
		// Listeners are told twice: before the edit, so they recompute their bounds, and after it.
		notifyListeners(true, commands);
		AffineTransform scale = createOrientedScale(0, xFactor, yFactor, 0);
		// The order gives q cm op Q. With the operator at 5, Q goes to 6, cm to 5 (operator to 6,
		// Q to 7) and q to 5, giving q 5, cm 6, op 7, Q 8.
		int index = contents.indexOf(getContent());
		insert(new RestoreStateOperator(), index + 1, commands);
		insert(new TransformOperator(scale), index, commands);
		insert(new SaveStateOperator(), index, commands);
		// The bounds follow the new scale without the content being parsed again.
		geometry.transform.concatenate(scale);
		updateGeometry();
		notifyListeners(false, commands);
	}

	/**
	 * Recorded before the add, so the command holds the index the operator goes to.
	 */
	private void insert(Operation op, int index, Vector<EditCommand> commands) {
		commands.add(new ListInsert(op, contents, index));
		contents.add(index, op);
	}

	/** Removes the node from the page. */
	@Override
	public void updateState(Vector<EditCommand> commands) throws PDFException {
		delete(commands);
	}

	@Override
	public void paint(Color color, PDFPage page) throws PDFException {
		applyColorFilter(color, page);
	}

	/** Moves the node to another place in the painting order. */
	@Override
	public void clipTo(int toPosition, Vector<EditCommand> commands) {
		moveToPosition(toPosition, commands);
	}

	@Override
	public abstract Operation getContent();

	/** Moves the node by a page-space distance (y down). */
	public abstract void move(double dx, double dy, Vector<EditCommand> commands);

	public abstract void delete(Vector<EditCommand> commands) throws PDFException;

	/** The data the node paints (an image for image nodes). */
	public abstract Object getImageData() throws PDFException;

	/** The outline of the node's content in page space. */
	protected abstract Shape getTransformedBounds();

	/** A factory that pastes a copy of the node onto a page. */
	public abstract PageItemFactory createPageCopier();

	/** What the selection copies to the clipboard: the node's page copier. */
	public PageItemFactory getSourceObject() {
		return createPageCopier();
	}

	/** Paints the node in shades of the colour. */
	public abstract void applyColorFilter(Color color, PDFPage page) throws PDFException;

	/** Moves the node to the given place in the painting order. */
	public abstract void moveToPosition(int toPosition, Vector<EditCommand> commands);
}
