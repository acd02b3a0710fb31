package com.solvalio.pdf.util;

import com.solvalio.pdfViewer.PDFViewerBean;

import javax.swing.JDialog;

/**
 * A host application's hooks into the viewer's dialogs and saving, set on the bean with
 * {@link ViewerClientProperties#setIc}.
 */
public interface ClientIntegration {

	/** Lets the host adjust a dialog before it is shown. */
	void initDialog(PDFViewerBean viewer, JDialog dialog);

	/** Whether the host allows the viewer to save (or export) documents. */
	boolean canSave(PDFViewerBean viewer);
}
