package com.solvalio.pdfProcess.redaction;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.content.operators.state.ColorSpaceState;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.ListInsert;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A paint object drawn by one operator of the content list: deleting, moving, scaling and
 * recolouring it edit that list and record each change as an edit command.
 */
abstract class OperatorContent extends PaintObject {
	protected Operation operator;

	protected OperatorContent(Operation operator, ElementState gs, PageContext context, List<Operation> paintObjects,
			Vector<PaintObject> parents, PaintListener listener) {
		super(gs, context, paintObjects, parents, listener);
		this.operator = operator;
	}

	@Override
	public Operation getPdfObject() {
		return operator;
	}

	@Override
	public Object getContent() {
		return operator;
	}

	/**
	 * Removes the object from the page: its operator leaves the content list.
	 */
	@Override
	public void updateState(Vector<EditCommand> commands) throws PDFException {
		// Listeners hear of the change before and after it, and can add their own commands.
		notifyListeners(true, commands);
		parents.remove(this);
		// The index is recorded so undo can reinsert the operator where it was. An operator that
		// is not in the list leaves only the object list.
		int index = paintObjects.indexOf(operator);
		if (index >= 0) {
			commands.add(new ItemRemove(operator, paintObjects, index));
			paintObjects.remove(index);
		}
		notifyListeners(false, commands);
	}

	/**
	 * Scales the object about the top left corner of its bounds: a transform is put in a saved
	 * state around its operator.
	 */
	@Override
	public void scaleTo(double xFactor, double yFactor, Vector<EditCommand> commands) {
		// Objects whose operator is not in the content list are left unchanged.
		if (!ensureInList()) {
			return;
		}
		notifyListeners(true, commands);
		// Grip 0 and rotation 0 scale about the top left corner of the bounds.
		AffineTransform scale = createOrientedScale(0, xFactor, yFactor, 0);
		wrap(new TransformOperator(scale), commands);
		// The object's state takes the same transform, so its bounds match the edited content
		// without the page being read again.
		graphicsState.transform.concatenate(scale);
		updateBoundsWithClip();
		notifyListeners(false, commands);
	}

	/**
	 * Moves the object by dx, dy in page units (y pointing down): a translation is put in a saved
	 * state around its operator.
	 */
	@Override
	public void move(double dx, double dy, Vector<EditCommand> commands) {
		if (!ensureInList()) {
			return;
		}
		notifyListeners(true, commands);
		// The move is given with y down while user space points up, hence -dy. The inverse
		// transform maps the offset into the operator's current space, and deltaTransform ignores
		// translation.
		Point2D delta = getInverseTransform().deltaTransform(new Point2D.Double(dx, -dy), null);
		AffineTransform shift = AffineTransform.getTranslateInstance(delta.getX(), delta.getY());
		wrap(new TransformOperator(shift), commands);
		graphicsState.transform.concatenate(shift);
		updateBoundsWithClip();
		notifyListeners(false, commands);
	}

	/**
	 * Resizes the object from a grip (its cursor type) by the given factors, for a page rotated
	 * by rotation degrees: the scale is put in a saved state around its operator.
	 */
	public void insertTransformOps(int handle, double xFactor, double yFactor, Vector<EditCommand> commands, double rotation) {
		if (!ensureInList()) {
			return;
		}
		notifyListeners(true, commands);
		AffineTransform scale = createOrientedScale(handle, xFactor, yFactor, rotation);
		wrap(new TransformOperator(scale), commands);
		graphicsState.transform.concatenate(scale);
		updateBoundsWithClip();
		notifyListeners(false, commands);
	}

	/**
	 * Paints the object in one colour: fill and stroke colour are set in a saved state around its
	 * operator.
	 */
	@Override
	public void paint(Color color, PDFPage page) throws PDFException {
		if (!ensureInList()) {
			return;
		}
		// The new colour is always set in DeviceRGB.
		PdfColorSpace rgb = ColorSpaces.create(new PdfName("DeviceRGB"), null);
		float[] c = color.getRGBColorComponents(null);
		// No edit commands are recorded for recolouring. The components are cloned so the two
		// operators do not share one array.
		wrap(new ColorSpaceSelectOperator(rgb, c.clone(), true), null);
		// After wrap the list reads q, colour, operator, Q; inserting at the operator's index puts
		// the second colour operator just before it.
		paintObjects.add(paintObjects.indexOf(operator), new ColorSpaceSelectOperator(rgb, c, false));
		notifyListeners(false, null);
	}

	/**
	 * Moves the object to another place in the painting order: its operator is drawn just before
	 * the object now at that place (or last), with the transform it had.
	 */
	@Override
	public void clipTo(int toPosition, Vector<EditCommand> commands) {
		// A negative position is logged and ignored.
		if (toPosition < 0) {
			ErrorLogger.log(new IllegalArgumentException("toPosition < 0"));
			return;
		}
		if (toPosition == parents.indexOf(this)) {
			return;
		}
		// The object is taken out first, so the target position counts among the remaining
		// objects.
		parents.remove(this);
		int index = paintObjects.indexOf(operator);
		if (index >= 0) {
			commands.add(new ItemRemove(operator, paintObjects, index));
			paintObjects.remove(index);
		}

		// The operator is reinserted as q, transform, operator, Q, so the transform applies to it
		// alone.
		List<Operation> parts = new ArrayList<Operation>();
		parts.add(new SaveStateOperator());
		int pos;
		// Inserted before the object now at that place, with a transform built from that object's
		// transform and this one, so it keeps the transform it had.
		if (toPosition < parents.size()) {
			PaintObject to = parents.get(toPosition);
			pos = to.findClipIndex();
			parts.add(new TransformOperator(concatenateInverse(to.graphicsState.transform, graphicsState.transform)));
			parents.add(toPosition, this);
		} else {
			// Past the end it is appended. Inside a form the transform is taken relative to the
			// form's; on a page the whole transform is used.
			pos = paintObjects.size();
			if (context instanceof FormXObjectFlattener) {
				AffineTransform form = ((FormXObjectFlattener) context).graphicsState.transform;
				parts.add(new TransformOperator(concatenateInverse(form, graphicsState.transform)));
			} else {
				// A copy, so later changes to the state do not alter the inserted operator.
				parts.add(new TransformOperator(new AffineTransform(graphicsState.transform)));
			}
			parents.add(this);
		}
		parts.add(operator);
		parts.add(new RestoreStateOperator());
		// A negative clip index inserts at the start of the list.
		if (pos < 0) {
			pos = 0;
		}
		// One insert command covers all four operations, so undo removes them together.
		commands.add(new ListInsert(parts, paintObjects, pos));
		paintObjects.addAll(pos, parts);
		applyClip(commands);
		notifyListeners(true, commands);
	}

	/**
	 * Puts the operation just before the operator, both in a saved state; the inserts are
	 * recorded when commands is not null.
	 */
	/** The colour the state's colour space and components give; black where none is set. */
	protected static Color toColor(ColorSpaceState space, float[] components) {
		// A missing colour space or missing components give black.
		if (space == null || components == null || space.colorSpace == null) {
			return Color.black;
		}
		float[] rgb = space.colorSpace.toRgb(components);
		// Components are clamped to 0 to 1, because Color rejects values outside that range.
		return new Color(Math.max(0, Math.min(1, rgb[0])), Math.max(0, Math.min(1, rgb[1])), Math.max(0, Math.min(1, rgb[2])));
	}

	/**
	 * The operator must be in the list; the callers check ensureInList first.
	 */
	protected void wrap(Operation before, Vector<EditCommand> commands) {
		int index = paintObjects.indexOf(operator);
		// Q is inserted after the operator first, so index still points at the operator. The next
		// two inserts at the same index give q, before, operator, Q.
		insert(new RestoreStateOperator(), index + 1, commands);
		insert(before, index, commands);
		insert(new SaveStateOperator(), index, commands);
	}

	private void insert(Operation op, int index, Vector<EditCommand> commands) {
		// With null commands the insert is done but not recorded for undo.
		if (commands != null) {
			commands.add(new ListInsert(op, paintObjects, index));
		}
		paintObjects.add(index, op);
	}
}
