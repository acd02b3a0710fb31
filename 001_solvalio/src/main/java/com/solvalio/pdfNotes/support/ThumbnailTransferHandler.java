package com.solvalio.pdfNotes.support;

import com.solvalio.pdfNotes.PDFNotesBean;

import javax.swing.JComponent;

/**
 * Starts the drags of pages out of the thumbnail list; a drag moves the pages within the document
 * and copies them into another (the drop is taken by the thumbnail editor).
 */
public class ThumbnailTransferHandler extends PageTransfer {

	public ThumbnailTransferHandler(PDFNotesBean notesBean) {
		super(notesBean);
	}

	@Override
	public int getSourceActions(JComponent c) {
		// No drag starts while no document is open; otherwise both copy and move are offered.
		return notesBean.getDocument() != null ? COPY_OR_MOVE : NONE;
	}
}
