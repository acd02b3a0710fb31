package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * Selects, moves and shows the context menu of an annotation component that makes its own handles
 * (or needs none): only the mouse handling of {@link AnnotationHandleController}, no resize handles.
 */
public class CaretSelection extends AnnotationHandleController {

	/**
	 * @param annotation the component's annotation (the controller reads it through the component)
	 * @param listen whether to start listening to the component's mouse events now
	 */
	public CaretSelection(Annotation annotation, AnnotationComponent2 component, boolean listen, PDFViewerBean viewer) {
		super(component, viewer);
		// When listen is false, the caller must call attachListeners later. Until then the
		// component gets no selection or move handling.
		if (listen) {
			attachListeners();
		}
	}
}
