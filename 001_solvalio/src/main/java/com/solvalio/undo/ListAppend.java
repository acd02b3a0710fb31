/*
 * Appends a batch of operations to the end of a list, delegating to a ListInsert whose position is
 * fixed on the first redo.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.List;

public class ListAppend extends UndoableEdit {
	private List<Operation> items;
	private List<Operation> list;
	private ListInsert inserter;
	
	public ListAppend(List<Operation> items, List<Operation> list) {
		this.items = items;
		this.list = list;
	}
	
	@Override
	public void redo() throws PDFException {
		// The position is the list size at the first redo, so later redos reinsert at that same
		// index even if the list has since grown. Undo needs a prior redo, since the inserter is
		// created here.
		if (inserter == null)
			inserter = new ListInsert(items, list, list.size());
		
		inserter.redo();
	}

	@Override
	public void undo() throws PDFException {
		inserter.undo();
	}
}
