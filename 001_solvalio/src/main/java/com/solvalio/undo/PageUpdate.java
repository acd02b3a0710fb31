/*
 * Runs a page action from the base class, then refreshes the editor's view and invalidates the
 * page's cached graphics after every redo and undo.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfEditor.EditorUtil;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.undo.PageActionBase;
import com.solvalio.pdfViewer.undo.EditCommand;

public class PageUpdate extends PageActionBase {
	private PDFEditorBean editor;
	private PDFPage page;
	
	public PageUpdate(EditCommand source, PDFEditorBean editor, PDFPage page) {
		super(source);
		
		this.editor = editor;
		this.page = page;
	}
	
	@Override
	public void redo() throws PDFException {
		// The base action runs first, so the refresh and invalidation see the changed content.
		super.redo();
		refreshPage();
	}
	
	@Override
	public void undo() throws PDFException {
		super.undo();
		refreshPage();
	}
	
	/**
	 * Both steps run on each call: the editor view is refreshed, and the page's cached graphics
	 * are invalidated so they are rebuilt.
	 */
	private void refreshPage() throws PDFException {
		EditorUtil.refreshView(editor);
		PdfGraphicsFactory.invalidatePage(page);
	}
}
