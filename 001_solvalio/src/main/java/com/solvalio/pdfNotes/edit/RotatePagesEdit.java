/*
 * Undoably rotates a set of pages, each with its own old and new angle taken from parallel arrays.
 * In both directions it first finishes any active editing tool on the viewer's glass pane. It then
 * applies the rotations and goes back to the location captured before the change, so the view
 * returns to the same place.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.interaction.EditingTool;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

public class RotatePagesEdit extends BaseUndoableEdit {
	
	private final PDFNotesBean pdfNotes;
	private final PDFPage[] pages;
	private final int[] oldRotations;
	private final int[] newRotations;
	
	public RotatePagesEdit(PDFNotesBean pdfNotes, PDFPage[] pages, int[] oldRotations, int[] newRotations) {
		this.pdfNotes = pdfNotes;
		this.pages = pages;
		this.oldRotations = oldRotations;
		this.newRotations = newRotations;
	}
	
	@Override
	public void redoEdit() throws PDFException {
		
		GotoPageAction location = pdfNotes.getCurrentLocation();
		stopEditing();
		
		for (int i = 0; i < pages.length; i++) {
			pages[i].setPageRotation(newRotations[i]);
		}
		pdfNotes.handleAction(location);
	}

	@Override
	public void undoEdit() throws PDFException {
		GotoPageAction location = pdfNotes.getCurrentLocation();
		stopEditing();
		
		// Restores the pages in the reverse of the order redo used.
		for (int i = pages.length -1; i >= 0; i--) {
			pages[i].setPageRotation(oldRotations[i]);
		}
		pdfNotes.handleAction(location);
	}
	
	@Override
	public String getEditName() {
		return LocalizedStrings.getString("RotatePage");
	}
	
	/**
	 * Finishes an editing tool that is in progress before the pages rotate. The glass pane is cast
	 * to ViewerPanel, so it must be one.
	 */
	private void stopEditing() {
		DrawingTool tool = ((ViewerPanel)pdfNotes.getRootPane().getGlassPane()).getActiveTool();
		if (tool instanceof EditingTool) {
			((EditingTool) tool).finish();
		}
	}
}
