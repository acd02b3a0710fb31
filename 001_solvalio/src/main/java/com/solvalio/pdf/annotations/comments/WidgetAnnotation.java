/*
 * Represents a widget annotation tied to a form field that adds no behaviour of its own: value
 * changes are ignored, no type name is given, and its on-page component is an
 * EmptyAnnotationHandle.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.handles.EmptyAnnotationHandle;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Widget annotation bound to a form field.
 */
public class WidgetAnnotation extends FormAnnotation {

	public WidgetAnnotation(double viewerPageIndex, FormFieldBase ff, DocumentResourceManager resourceManager) {
		super(viewerPageIndex, ff, resourceManager);
	}

	@Override
	public void fieldValueChanged() throws PDFException {
	}

	@Override
	public String getTypeName() {
		// Returns null rather than a label, so callers that display type names must handle null.
		return null;
	}

	@Override
	public JComponent createComponent(Point2D pageOrigin, IPDFActionHandler pageView) {
		return new EmptyAnnotationHandle(this, pageOrigin, pageView);
	}
}
