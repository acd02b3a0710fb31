/*
 * Removes one operation from a list at a fixed index, and undo reinserts the same instance at that
 * index.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.List;

public class ItemRemove extends UndoableEdit {
	protected Operation item;
	private List<Operation> list;
	private int index;
	
	public ItemRemove(Operation item, List<Operation> list) {
		this.item = item;
		this.list = list;
		// indexOf finds the first equal element, or gives -1 when the item is absent, in which
		// case redo's remove(-1) throws IndexOutOfBoundsException on standard lists.
		this.index = this.list.indexOf(this.item);
	}
	
	/**
	 * The caller's index is used as is and must still point at the item whenever redo runs.
	 */
	public ItemRemove(Operation item, List<Operation> list, int index) {
		this.item = item;
		this.list = list;
		this.index = index;
	}
	
	@Override
	public void redo() throws PDFException {
		// Removal is by position, not by object, so an equal element elsewhere in the list is left
		// alone.
		list.remove(index);
	}

	@Override
	public void undo() throws PDFException {
		list.add(index, item);
	}
}
