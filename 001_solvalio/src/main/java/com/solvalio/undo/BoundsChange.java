/*
 * Restores a delegator's earlier bounds on undo. The constructor captures the bounds, so it must
 * run before the change is made. Undo saves the bounds current at that moment so redo can reapply
 * them; a redo before any undo does nothing.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.Rectangle2D;

public class BoundsChange extends UndoableEdit {
	private XObjectDelegator view;
	private Rectangle2D before;
	private Rectangle2D after;
	
	public BoundsChange(XObjectDelegator view) {
		this.view = view;
		this.before = view.getBounds();
	}
	
	@Override
	public void redo() throws PDFException {
		if (after != null)
			view.setBounds(after);
	}

	@Override
	public void undo() throws PDFException {
		after = view.getBounds();
		view.setBounds(before);
	}
}
