/*
 * Moves an annotation to another index in its page's annotation order and reorders the page view's
 * components to match. redo stores the index returned by the move in previousIndex, and undo moves
 * the annotation back to that index. undo therefore relies on an earlier redo.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.handles.AnnotationManagerImpl;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Component;

public class AnnotationZOrderEdit extends UndoableEdit {
	private PDFNotesBean notesBean;
	private AnnotationComponent component;
	private int targetIndex;
	private int previousIndex;
	
	public AnnotationZOrderEdit(PDFNotesBean notesBean, AnnotationComponent obj, int target) {
		super();
		this.notesBean = notesBean;
		this.component = obj;
		this.targetIndex = target;
	}
	
	@Override
	public void redo() throws PDFException {
		// previousIndex is set only here, so an undo before any redo moves the annotation to index
		// 0.
		previousIndex = moveAnnotation(component, targetIndex);
	}

	@Override
	public void undo() throws PDFException {
		moveAnnotation(component, previousIndex);
	}
	
	private int moveAnnotation (AnnotationComponent obj, int target) {
		int outIndex = 0;
		try {
			int pageIndex = obj.getPageIndex();
			PDFPage page = (PDFPage)notesBean.getDocument().getIPage(pageIndex);
			
			// Page views are numbered from 1, unlike document page indices.
			PageViewPanel pageView = (PageViewPanel)notesBean.getPageView(pageIndex + 1);
			
			// This result is returned to redo, which keeps it as the undo target.
			outIndex = PdfGraphicsFactory.addAnnotation(page, obj.getAnnotation(), target);
			
			notesBean.getAnnotationManager().clearSelection();
			
			// components are painted in reverse order, so the last component is the bottom-most one
			int compIndex = pageView.getComponentCount() - 1 - target;
			pageView.remove((Component)obj);
			pageView.add((Component)obj, compIndex);
			((Component)obj).repaint();
			((AnnotationManagerImpl)notesBean.getAnnotationManager()).refresh();
			
			((PDFDocument)notesBean.getDocument()).fireDocumentEvent(new DocumentEvent(notesBean.getDocument(), 21, pageIndex, obj.getAnnotation()));
		} catch (PDFException e) {
			// A failure is only logged. If addAnnotation itself threw, 0 is returned.
			ErrorLogger.log(e);
		}
		return outIndex;
	}
}
