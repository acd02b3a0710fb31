package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.ops.BeginGroupOp;
import com.solvalio.pdf.content.ops.BeginTaggedOp;
import com.solvalio.pdf.content.ops.ContentOp;
import com.solvalio.pdf.content.ops.DrawResourceOp;
import com.solvalio.pdf.content.ops.EndGroupOp;
import com.solvalio.pdf.content.ops.EndTaggedOp;
import com.solvalio.pdf.content.ops.TransformOp;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.page.PageElement;
import com.solvalio.pdfViewer.undo.CompoundEdit;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/**
 * Places a resource drawing scaled and moved from the viewer's content bounds into the given
 * bounds, wrapped in a group, plus a tag when text is set.
 */
public class AnnotationInsert extends UndoableEdit {
	private PdfResources resourceManager;
	private List<ContentOp> list;
	private Rectangle2D bounds;
	private PageElement viewer;
	private LayerVisibilityState [] layerStates;
	private DrawResourceOp widget;
	private Vector<ContentOp> annotations = new Vector<ContentOp>();
	private CompoundEdit command;
	private String text;
	
	public AnnotationInsert(PdfResources resourceManager, List<ContentOp> list, Rectangle2D bounds, PageElement viewer, LayerVisibilityState [] layerStates) {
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
				annotations.add(new BeginTaggedOp(text));
			annotations.add(new BeginGroupOp());
			
			Rectangle2D sourceBounds = viewer.getContentBounds();
	
			// The scale maps source size to target size. For example, source width 100 and target
			// width 50 gives 0.5.
			float scaleX = (float) (bounds.getWidth() / sourceBounds.getWidth());
			float scaleY = (float) (bounds.getHeight() / sourceBounds.getHeight());
			
			
			
			float translateX = (float) (bounds.getX() - sourceBounds.getX());
			float translateY = (float) (bounds.getY() - sourceBounds.getY());
			
			AffineTransform xform = new AffineTransform();
			// The translation is applied before the scale, so the offset is in target units and is
			// not scaled.
			xform.translate(translateX, translateY);
			xform.scale(scaleX, scaleY);
			
			// A zero-size source makes the scale infinite or NaN, so the transform falls back to
			// identity.
			if (Double.isNaN(xform.getDeterminant()))
				xform = new AffineTransform();
			
			TransformOp co = new TransformOp(xform);
			annotations.add(co);
			
			String resRef = resourceManager.addResource(viewer.getSource().getReference());
			widget = new DrawResourceOp(viewer, resRef, layerStates);
			annotations.add(widget);
			annotations.add(new EndGroupOp());
			
			if (!ObjectUtils.isEmpty((Object) text))
				annotations.add(new EndTaggedOp());
	
			ListAppend h = new ListAppend(annotations, list);
			
			// we're going to group the inserts, so we wrap it.
			Vector<UndoableEdit> commands = new Vector<UndoableEdit>();
			// Grouping the existing content first keeps its ungrouped state changes from leaking
			// into the appended annotation.
			if (MarkerGroup.needsGroup(list))
				commands.add(new MarkerGroup(list));
			
			commands.add(h);

			command = new CompoundEdit(commands);
		} else {
			// register the resource again and use the name it gets now
			String resRef = resourceManager.addResource(viewer.getSource().getReference());
			widget.setResourceName(resRef);
		}

		command.redo();
	}

	@Override
	public void undo() throws PDFException {
		// command wraps a ListAppend, whose undo removes the inserted operators
		command.undo();
		// The ops are removed before the resource they refer to is released.
		resourceManager.removeResource(widget.getResourceName());
	}
	
	/**
	 * This must be called before the first redo, because the tag ops are decided only then.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public List<ContentOp> getAnnotations() {
		return annotations;
	}
}
