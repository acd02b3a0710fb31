/*
 * Uses the AnnotationHandleController handling for signature annotation handles and changes only
 * its context menu: a right-click shows the signature panel's notes menu at the click point over
 * the annotation component.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.panels.SignaturePanelNotes;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.event.MouseEvent;

public class SignatureMouseHandler extends AnnotationHandleController {

	public SignatureMouseHandler(AnnotationComponent2 handles, PDFViewerBean viewer) {
		super(handles, viewer);
	}

	@Override
	protected void showContextMenu(MouseEvent me) {
		((SignaturePanelNotes)viewer.getSignaturePanel()).getSignatureContextMenuNotes().getPopupMenu().show(annotationComponent, me.getX(), me.getY());
	}

}
