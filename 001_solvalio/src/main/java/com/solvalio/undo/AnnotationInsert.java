/*
 * Inserts a drawing of a delegator's XObject into a content list so that the source's content
 * bounds map onto a target rectangle, as one undoable step. The first redo builds the operators:
 * an optional marked-content begin, save-state, transform, XObject draw, restore-state and
 * optional marked-content end. It wraps their append in a ContentChangeSet, led by a MarkerGroup
 * when the existing list has ungrouped or unbalanced state. Later redos reuse that set and only
 * re-register the XObject resource. Undo reverses the set and unregisters the resource, so setText
 * must be called before the first redo to matter.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.TransformOperator;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

public class AnnotationInsert extends UndoableEdit {
	private PdfResources resourceManager;
	private List<Operation> list;
	private Rectangle2D bounds;
	private XObjectDelegator viewer;
	private LayerVisibilityState [] layerStates;
	private XObjectOperator widget;
	private Vector<Operation> annotations = new Vector<Operation>();
	private ContentChangeSet command;
	private String text;
	
	public AnnotationInsert(PdfResources resourceManager, List<Operation> list, Rectangle2D bounds, XObjectDelegator viewer, LayerVisibilityState [] layerStates) {
		this.resourceManager = resourceManager;
		this.list = list;
		this.bounds = bounds;
		this.layerStates = layerStates;
		this.viewer = viewer;
	}

	@Override
	public void redo() throws PDFException {
		// the first time around we set up the directly used commands and instances
		if (command == null) {
			if (!ObjectUtils.isEmpty((Object) text))
				annotations.add(new BeginMarkedContentOperator(text));
			annotations.add(new SaveStateOperator());
			
			Rectangle2D sourceBounds = viewer.getContentBounds();
	
			// Scale is target size over source size, e.g. a 200x100 target over 100x50 source
			// content gives 2 on both axes.
			float scaleX = (float) (bounds.getWidth() / sourceBounds.getWidth());
			float scaleY = (float) (bounds.getHeight() / sourceBounds.getHeight());
			
			
			
			// Because the transform translates then scales, a source point p lands at translate +
			// scale * p. With target x 50, source x 10 and scale 2, translateX is 50 - 20 = 30, so
			// source x 10 maps to 10*2+30 = 50.
			float translateX = (float) (bounds.getX() - sourceBounds.getX() * scaleX);
			float translateY = (float) (bounds.getY() - sourceBounds.getY() * scaleY);
			
			AffineTransform xform = new AffineTransform();
			xform.translate(translateX, translateY);
			xform.scale(scaleX, scaleY);
			
			// A zero-width or zero-height source yields an infinite or NaN scale, which shows up
			// in the determinant. The transform then falls back to identity instead of putting a
			// degenerate matrix in the content.
			if (Double.isNaN(xform.getDeterminant()) || Double.isInfinite(xform.getDeterminant()))
				xform = new AffineTransform();
			
			TransformOperator co = new TransformOperator(xform);
			annotations.add(co);
			
			// Registering the source's reference returns the resource name the draw operator uses.
			// The same name is later passed to removeXObject in undo.
			String resRef = resourceManager.addXObject(viewer.getSource().getReference());
			widget = new XObjectOperator(viewer, resRef, layerStates);
			annotations.add(widget);
			annotations.add(new RestoreStateOperator());
			
			if (!ObjectUtils.isEmpty((Object) text))
				annotations.add(new EndMarkedContentOperator());
	
			// The annotations vector itself is the batch appended, so getAnnotations returns
			// exactly the inserted operators.
			ListAppend h = new ListAppend(annotations, list);
			
			// we're going to group the inserts, so we wrap it.
			Vector<UndoableEdit> commands = new Vector<UndoableEdit>();
			// When the existing list leaves graphics state changed or unbalanced, a MarkerGroup
			// wraps it in save/restore so that state can't leak into the appended operators.
			if (MarkerGroup.needsGroup(list))
				commands.add(new MarkerGroup(list));
			
			commands.add(h);

			command = new ContentChangeSet(commands);
		} else {
			// register the resource again and use the name it gets now
			String resRef = resourceManager.addXObject(viewer.getSource().getReference());
			// The same widget instance already sits in annotations, so renaming it keeps the
			// reused change set pointing at the resource name just returned.
			widget.setName(resRef);
		}

		command.redo();
	}

	@Override
	public void undo() throws PDFException {
		// command wraps a ListAppend, whose undo removes the inserted operators
		command.undo();
		// This uses the name stored on the widget, which the last redo set.
		resourceManager.removeXObject(widget.getName());
	}
	
	/**
	 * Only read while the first redo builds the operators; later calls change nothing already
	 * built.
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the live vector, which stays empty until the first redo.
	 */
	public List<Operation> getAnnotations() {
		return annotations;
	}
}
