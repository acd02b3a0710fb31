/*
 * Form field handle that shows nothing. It passes the form annotation and page origin to its
 * parent, but updating the appearance and setting visibility do nothing, and it reports a null
 * value and a null editor.
 */
package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.FormAnnotation;

import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * A Handle with no content
 */

public class EmptyAnnotationHandle extends FieldComponent {

	public EmptyAnnotationHandle(FormAnnotation annotation, Point2D pageOrigin, IPDFActionHandler actionHandler) {
		super(annotation, pageOrigin, actionHandler);
	}

	@Override
	public void updateAppearance() throws PDFException {
	}

	@Override
	public void setVisibleFlag(boolean b) throws PDFException {
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public JComponent getEditor() {
		return null;
	}

}
