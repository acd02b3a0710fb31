package com.solvalio.annotation.editor;

import com.solvalio.pdfProcess.redaction.ObjectContent;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

/**
 * Handle for an object drawn as a whole (a shading or an XObject): resizing puts a transform
 * around it.
 */
public class TransformEditPanel extends ResizableShapeEditor {

	public TransformEditPanel(ObjectContent content) {
		super(content);
	}

	/**
	 * The cast holds only while getAnnotation returns the ObjectContent given to the constructor;
	 * the resize itself becomes a transform put in by insertTransformOps.
	 */
	@Override
	public void updateLayout(int handle, double scaleWidth, double scaleHeight, Vector<EditCommand> commands, double angle) {
		((ObjectContent) getAnnotation()).insertTransformOps(handle, scaleWidth, scaleHeight, commands, angle);
	}
}
