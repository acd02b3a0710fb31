package com.solvalio.pdfNotes.stamps;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.PageView;
import com.solvalio.pdfViewer.rendering.TileManager;

/**
 * Page view that StampEditor creates for every page; it always reports that editing is not
 * allowed.
 */
public class NotesPageView extends PageView{
	
	public NotesPageView(IPDFPage page, PDFNotesBean pdfBean, boolean showAnnotations, TileManager viewerContext) {
		super(page, pdfBean, showAnnotations, viewerContext);
	}
	
	
	/**
	 * Editing of annotations is not allowed on the page with stamps.
	 */
	@Override
	protected boolean allowsEditing() {
		return false;
	}
}
