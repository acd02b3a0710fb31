/*
 * Shape editor whose layout update hands its arguments, including the edit-command vector,
 * unchanged to the edited ShapeContent's transform-insertion method.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdfProcess.redaction.ShapeContent;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

public class ProcessStyleHandler extends ResizableShapeEditor {

	public ProcessStyleHandler(ShapeContent content) {
		super(content);
		
	}

	@Override
	public void updateLayout(int x1, double x2, double x3, Vector<EditCommand> cmds, double y1){
		((ShapeContent)getAnnotation()).insertTransformOps(x1, x2, x3, cmds, y1);
	}
}
