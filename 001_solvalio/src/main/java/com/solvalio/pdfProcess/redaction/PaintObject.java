/*
 * PaintObject ties one painted element to its operation inside the page's shared, mutable list of
 * content operations. It keeps its own graphics state, the shape bounds, and the device bounds
 * limited by the clip. Subclasses supply the shape, the backing operation and the edits. The
 * helpers here insert or remove clip, save/restore and marked-content operators around that
 * operation, and record most list changes as edit commands. updateBounds or updateBoundsWithClip
 * must run before code that reads bounds or deviceBounds, such as isClipped, applyClip and
 * createOrientedScale.
 */
package com.solvalio.pdfProcess.redaction;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationHandles.HandleType;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.MarkedContentWithPropertiesOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.undo.BoundsChange;
import com.solvalio.undo.ItemRemove;
import com.solvalio.undo.ListInsert;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * An object within a pdf page that is painted at once.
 */
public abstract class PaintObject {
	/**
	 * Listeners notified before and after the object changes.
	 */
	protected List<PaintListener> listeners = new ArrayList<PaintListener>();

	/**
	 * The graphics state in effect when the object is painted
	 */
	protected ElementState graphicsState;

	/**
	 * The context that defines how content and rendering operations are assigned
	 */
	protected PageContext context;

	/**
	 * The content operations of the page.
	 */
	protected List<Operation> paintObjects;

	/**
	 * The paint objects built in the same pass as this object.
	 */
	protected Vector<PaintObject> parents;

	/**
	 * The bounds of the object's shape.
	 */
	protected Rectangle2D bounds;

	/**
	 * The bounds of the object limited by the clip.
	 */
	protected Rectangle2D deviceBounds;

	/**
	 * Holds the clip that was placed on the object
	 */
	protected ClipPathOperator clip;

	public PaintObject(ElementState gs, PageContext context, List<Operation> paintObjects, Vector<PaintObject> parents, PaintListener listener) {
		// The object works on a copy of the caller's state because removeClip and applyClip later
		// write to graphicsState.clip.
		this.graphicsState = gs.copy();
		this.context = context;
		// The operation list is kept by reference, so every insert or remove made here edits the
		// page's operations directly.
		this.paintObjects = paintObjects;
		// The builder passes the same vector it keeps adding to, so this object appears in it, and
		// so do objects built after it.
		this.parents = parents;
		// A null listener is skipped; addListener also ignores duplicates.
		if (listener != null) {
			addListener(listener);
		}
	}

	/**
	 * Generates the raw shape of the object.
	 *
	 * @return
	 */
	protected abstract Shape getShape();

	/**
	 * Scales the item, used for interactive editing such as dragging items.
	 *
	 * @param xFactor
	 * @param yFactor
	 * @param commands
	 */
	public abstract void scaleTo(double xFactor, double yFactor, Vector<EditCommand> commands);

	/**
	 * Applies a changed graphics state to the object.
	 *
	 * @param commands
	 * @throws PDFException
	 */
	public abstract void updateState(Vector<EditCommand> commands) throws PDFException;

	/**
	 * Retrieves the content within the object
	 *
	 * @return
	 */
	public abstract Object getContent();

	/**
	 * Retrieves the pdf object that represents the content within the paint object
	 *
	 * @return
	 */
	public abstract Operation getPdfObject();

	/**
	 * Paints the object with a color onto a page.
	 *
	 * @param color
	 * @param page
	 */
	public abstract void paint(Color color, PDFPage page) throws PDFException;

	/** Moves the object by dx, dy in page units (y pointing down), recording the changes. */
	public abstract void move(double dx, double dy, Vector<EditCommand> commands);

	/**
	 * indexOf relies on equals to find the operation. When the operation has been removed from the
	 * list, this logs and returns false, and callers such as applyClip then change nothing.
	 */
	protected boolean ensureInList() {
		if (paintObjects.indexOf(getPdfObject()) == -1) {
			ErrorLogger.log(new RuntimeException("paint pgo missing from rendering pgos list"));
			return false;
		}

		return true;
	}

	// ///////////////////////////
	// some convenience methods to help with transforms and iteration
	// ///////////////////////////

	/**
	 * Updates the bounds of the object, limiting the device bounds by the clip shape of the graphics state.
	 */
	protected void updateBounds() {
		bounds = computeBounds();
		// The device bounds are the box of the shape cut by the state's clip. For example, a shape
		// spanning x 0..100 with a clip spanning x 50..150 gives x 50..100.
		deviceBounds = ObjectUtils.intersect(graphicsState.clip, bounds).getBounds2D();
	}

	/**
	 * Updates the bounds including the clip if there is one.
	 */
	protected void updateBoundsWithClip() {
		bounds = computeBounds();
		if (clip != null) {
			// The clip operator's shape is in object space, as createClip builds it, so the
			// current transform maps it back to device space before intersecting.
			Shape clipShape = graphicsState.transform.createTransformedShape(clip.getShape());
			deviceBounds = ObjectUtils.intersect(clipShape, bounds).getBounds2D();
		} else {
			// With no clip operator, deviceBounds is the same Rectangle2D instance as bounds, not
			// a separate one.
			deviceBounds = bounds;
		}
	}

	/**
	 * Gets the clipped bounds, even if the bounds has not be updated
	 */
	public Rectangle2D getClippedBounds() {
		if (clip != null) {
			Shape clipShape = graphicsState.transform.createTransformedShape(clip.getShape());
			// This reads the stored bounds field and does not recompute it, so the result only
			// reflects the shape as of the last update.
			return ObjectUtils.intersect(clipShape, bounds).getBounds2D();
		} else {
			return bounds;
		}
	}

	/**
	 * Computes the bounds of the object's shape.
	 */
	protected Rectangle2D computeBounds() {
		// getShape is called again on every call, so the bounds follow the subclass's current
		// geometry.
		return getShape().getBounds2D();
	}

	/**
	 * Retrieves the bounds of the object limited by the clip.
	 *
	 * @return
	 */
	public Rectangle2D getDeviceBounds() {
		return deviceBounds;
	}

	/**
	 * The bounds of the object's shape.
	 *
	 * @return
	 */
	public Rectangle2D getBounds() {
		return bounds;
	}

	/**
	 * Gets the graphics state that was in effect when the paint was placed on the page.
	 *
	 * @return
	 */
	public ElementState getGraphicsState() {
		return graphicsState;
	}

	// ////////////////////////
	// Listening methods
	// ////////////////////////

	/**
	 * Adds a listener that will be notified whenever the the object changes, this is utilized by
	 * form objects to be aware of chnages to children.
	 *
	 * @param listener
	 */
	public void addListener(PaintListener listener) {
		// The contains check keeps one listener from being notified twice for the same change.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Notifies listeners before and after attribute chnages.
	 *
	 * @param before
	 */
	protected void notifyListeners(boolean before, Vector<EditCommand> commands) {
		// record the bounds of the containing form before the change
		if (before && commands != null && context instanceof FormXObjectFlattener) {
			// This runs only on the "before" call with a command list, so the form's bounds are
			// captured before any child changes them.
			commands.add(new BoundsChange(((FormXObjectFlattener)context).getFormContext()));
		}
		
		for (int i = 0; i < listeners.size(); i++) {
			// Null entries are skipped rather than failing the whole notification.
			if (listeners.get(i) != null) {
				listeners.get(i).onPaintObject(this, before);
			}
		}
	}

	// ////////////////////////
	// transform helper methods
	// ////////////////////////

	/**
	 * Gets the inverted transform of the graphics state. An identity transform is returned on failure.
	 *
	 * @return
	 */
	protected AffineTransform getInverseTransform() {
		try {
			return graphicsState.transform.createInverse();
		} catch (NoninvertibleTransformException e) {
			ErrorLogger.log(e);
			// Callers get identity for a degenerate transform, such as a zero scale, so their
			// result stays unchanged instead of failing.
			return new AffineTransform();
		}
	}

	// ////////////////////////
	// clipping helper methods
	// ////////////////////////

	/**
	 * Erases any contents for clip so that the contents are fully visible
	 *
	 * @param commands
	 */
	protected void removeClip(Vector<EditCommand> commands) {
		if (clip != null) {
			// The removal is recorded before it is made, so the command sees the clip at its
			// current place in the list.
			commands.add(new ItemRemove(clip, paintObjects));
			paintObjects.remove(clip);
			this.clip = null;
			// Resetting the clip to the object's own bounds makes isClipped false from now on,
			// because the bounds contain themselves.
			graphicsState.clip = getBounds();
		}
	}

	public boolean isClipped() {
		// A null clip counts as not clipped. Bounds 0,0,100,50 with a clip of 0,0,80,50 counts as
		// clipped, because the clip does not contain the whole box.
		return graphicsState.clip != null && !graphicsState.clip.contains(getBounds());
	}

	/**
	 * If the clip shape does not contain the bounds, a clip is applied to the object.
	 *
	 * @param commands
	 */
	public void applyClip(List<EditCommand> commands) {
		if (!ensureInList()) {
			return;
		}

		if (isClipped()) {
			// The clip operator is built from the state's device-space clip and stored on the
			// object before it is placed in the list.
			this.clip = createClip();
			// Finding the index and inserting happen under the list's lock, so the index stays
			// valid for all the inserts below.
			synchronized (paintObjects) {
				int clipIndex = paintObjects.indexOf(getPdfObject());
				// When a restore already follows the operation, a clip placed just before the
				// operation is undone by that restore. Only the clip is inserted, and the
				// operation shifts one place.
				if (clipIndex + 1 < paintObjects.size() && paintObjects.get(clipIndex + 1) instanceof RestoreStateOperator) {
					// there is already a restore after the object, add the clip before the object
					commands.add(new ListInsert(clip, paintObjects, clipIndex));
					paintObjects.add(clipIndex, clip);
				} else {
					// wrap the object and the clip in a save and restore
					RestoreStateOperator restore = new RestoreStateOperator();
					// The restore goes in first, after the operation, so clipIndex still points at
					// the operation. Each later insert at clipIndex then pushes it forward.
					// Operation at 3 ends as save 3, clip 4, operation 5, restore 6.
					commands.add(new ListInsert(restore, paintObjects, clipIndex + 1));
					paintObjects.add(clipIndex + 1, restore);

					commands.add(new ListInsert(clip, paintObjects, clipIndex));
					paintObjects.add(clipIndex, clip);

					SaveStateOperator save = new SaveStateOperator();
					commands.add(new ListInsert(save, paintObjects, clipIndex));
					paintObjects.add(clipIndex, save);
				}
			}
		} else {
			// remove the clip if we have one
			if (clip != null) {
				// The object is fully inside its clip, so any clip operator added earlier is taken
				// out of the list.
				commands.add(new ItemRemove(clip, paintObjects));
				paintObjects.remove(clip);
			}
			this.clip = null;
			graphicsState.clip = getBounds();
		}
	}

	public ClipPathOperator createClip() {
		// The device-space clip is mapped through the inverse transform. When the operator is
		// later painted under the object's transform, it then covers the same device area.
		return new ClipPathOperator(getInverseTransform().createTransformedShape(graphicsState.clip));
	}

	/**
	 * Clips the object to one of its subpaths.
	 *
	 * @param pathIndex
	 *            Path element to use for clipping
	 * @param commands
	 */
	public abstract void clipTo(int pathIndex, Vector<EditCommand> commands);

	// ////////////////////////
	// Transform helper methods
	// ////////////////////////

	/**
	 * Creates a scale transform pinned to a corner of the device bounds chosen by the handle
	 * orientation and the rotation.
	 *
	 * @param orientation
	 * @param xFactor
	 * @param yFactor
	 * @param rotation
	 * @return
	 */
	protected AffineTransform createOrientedScale(int orientation, double xFactor, double yFactor, double rotation) {
		AffineTransform scale = new AffineTransform();

		double x = 0;
		double y = 0;

		boolean vFlip = false;
		boolean hFlip = false;

		// Rotation is compared exactly with 0, 90, 180 and 270. Any other rotation, or any
		// orientation not listed for that rotation, leaves both flags false and pins the minimum
		// corner.
		if (rotation == 0) {
			if (orientation == 6 || orientation == 4) {
				hFlip = true;
			}

			if (orientation == 5 || orientation == 4) {
				vFlip = true;
			}
		} else if (rotation == 90) {
			if (orientation == 7 || orientation == 6) {
				hFlip = true;
			}

			if (orientation == 4 || orientation == 6) {
				vFlip = true;
			}
		} else if (rotation == 180) {
			if (orientation == 5 || orientation == 7) {
				hFlip = true;
			}

			if (orientation == 6 || orientation == 7) {
				vFlip = true;
			}
		} else if (rotation == 270) {
			if (orientation == 4 || orientation == 5) {
				hFlip = true;
			}

			if (orientation == 7 || orientation == 5) {
				vFlip = true;
			}
		}

		// determine which side to pin the scale against
		if (hFlip) {
			x = deviceBounds.getMaxX();
		} else {
			x = deviceBounds.getMinX();
		}

		if (vFlip) {
			y = deviceBounds.getMaxY();
		} else {
			y = deviceBounds.getMinY();
		}

		Point2D handleLocation = new Point2D.Double(x, y);
		AffineTransform invertedTransform = null;
		try {
			invertedTransform = graphicsState.transform.createInverse();
		} catch (NoninvertibleTransformException nte) {
			ErrorLogger.log(nte);
			// Without an inverse, identity is returned, so the scale becomes a no-op.
			return new AffineTransform();
		}

		// scale about the pinned corner
		x = handleLocation.getX();
		y = handleLocation.getY();
		// Translating to the pinned point, scaling, then translating back keeps that point fixed.
		// With xFactor 2 and the point at x 10, x 10 stays at 10 and x 60 moves to 110.
		scale.translate(x, y);
		scale.scale(xFactor, yFactor);
		scale.translate(-x, -y);

		// Applied to a point, the result maps object space to device space, scales about the
		// pinned corner, then maps back. This gives a scale in the object's own coordinates.
		scale.concatenate(graphicsState.transform);
		scale.preConcatenate(invertedTransform);

		return scale;
	}

	/**
	 * Shifts the object by a transform, accounting for rotation
	 * Use relative world space units for transformation purposes.
	 *
	 * @param xShift
	 * @param yShift
	 * @return
	 */
	protected AffineTransform createTranslation(double xShift, double yShift) {
		try {
			AffineTransform inverted = graphicsState.transform.createInverse();

			// use the shift as a 'point' and rotate it into the object's space
			Point2D shiftPoint = new Point2D.Double(xShift, -yShift);
			// deltaTransform ignores translation, so only scale and rotation change the offset.
			// Under a transform of scale 2, a shift of 10,4 becomes 5,-2.
			shiftPoint = inverted.deltaTransform(shiftPoint, null);

			AffineTransform shifter = new AffineTransform();
			shifter.translate(shiftPoint.getX(), shiftPoint.getY());
			return shifter;
		} catch (NoninvertibleTransformException nte) {
			ErrorLogger.log(nte);
			// Unlike the other helpers, this returns null on failure, so callers must check for
			// null.
			return null;
		}
	}

	/**
	 * Optional extra handles for the object, none by default.
	 *
	 * @return
	 */
	public List<HandleType> getAnnotations() {
		// A new empty list is returned each time, so callers may change it.
		return new ArrayList<HandleType>();
	}

	/**
	 * Wraps the operation of this object in marked content with an MCID.
	 *
	 * @param mcid int mcid
	 * @param prop String prop of marked content
	 */
	public void wrapMarkedContent(int mcid, String prop) {
		int opIndex = paintObjects.indexOf(getPdfObject());
		if (opIndex == -1) {
			return;
		}

		// The end marker goes in first, after the operation, so opIndex still points at the
		// operation for the begin marker. The result is begin, operation, end. Neither insert is
		// added to a command list.
		paintObjects.add(opIndex + 1, new EndMarkedContentOperator());

		PdfDictionary mcidProperty = new PdfDictionary();
		// The MCID is stored as the only entry in the marked-content property dictionary.
		mcidProperty.put("MCID", new PdfNumber(mcid));
		MarkedContentWithPropertiesOperator wrap = new MarkedContentWithPropertiesOperator(prop, mcidProperty);
		paintObjects.add(opIndex, wrap);
	}

	/**
	 * Retrieves the paint objects built in the same pass as this object.
	 *
	 * @return
	 */
	public Vector<PaintObject> getParents() {
		// This is the builder's live vector, not a snapshot.
		return parents;
	}

	/**
	 * Reveals the list of registered listeners.
	 *
	 * @return
	 */
	public Collection<? extends PaintListener> getListeners() {
		// The live listener list is returned, so changes to it affect notification.
		return listeners;
	}

	/**
	 * Gets the outline for the object.
	 *
	 * @return
	 */
	public Shape getOutline() {
		// By default the outline is the raw shape; subclasses may return something else.
		return getShape();
	}

	/**
	 * Utility method that obtains the inverse of a transform and concatenates a new transform
	 * It is invalid to concatenate a noninvertible transform
	 *
	 * @param inverse Transform that will be inverted
	 * @param transformed Transform that is concatenated to the inverse
	 * @return
	 */
	protected static AffineTransform concatenateInverse(AffineTransform inverse, AffineTransform transformed) {
		try {
			// The result applies the transformed argument first, then the inverse of the first
			// argument.
			AffineTransform transform = inverse.createInverse();
			transform.concatenate(transformed);
			return transform;
		} catch (NoninvertibleTransformException nte) {
			// Identity is returned on failure, so callers get an unchanged mapping instead of an
			// exception.
			ErrorLogger.log(new RuntimeException(nte));
			return new AffineTransform();
		}
	}

	/**
	 * Retrieves the context of the page being processed.
	 * @return
	 */
	public PageContext getContext() {
		return context;
	}

	/**
	 * Retrieves the index of the clip that will affect the painting of this object.
	 *
	 * @return The index of the clip, the index of the object if it is not clipped, or -1 if no clip is found.
	 */
	public int findClipIndex() {
		int index = paintObjects.indexOf(getPdfObject());
		if (!isClipped()) {
			// When not clipped, the operation's own index is returned; it is -1 if the operation
			// is not in the list.
			return index;
		}

		// watch for a clip before the object
		for (int i = index - 1; i >= 0; i--) {
			if (paintObjects.get(i) instanceof ClipPathOperator) {
				return i;
			}
		}

		return -1;
	}
}
