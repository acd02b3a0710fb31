/*
 * Inserts a batch of operations at a fixed index. Undo removes as many elements as were added,
 * starting from that index.
 */
package com.solvalio.undo;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.ArrayList;
import java.util.List;

public class ListInsert extends UndoableEdit {
	private List<Operation> added;
	private List<Operation> list;
	private int index;
	
	public ListInsert(List<Operation> added, List<Operation> list, int index) {
		this.added = added;
		this.list = list;
		this.index = index;
	}
	
	/**
	 * A single item is wrapped in a one-element list, so redo and undo treat it like a batch.
	 */
	public ListInsert(Operation item, List<Operation> list, int index) {
		this.added = new ArrayList<Operation>(1);
		this.added.add(item);
		this.list = list;
		this.index = index;
	}
	
	@Override
	public void redo() throws PDFException {
		list.addAll(index, added);
	}

	@Override
	public void undo() throws PDFException {
		// Holding the list's monitor keeps code that locks the same list from seeing a partly
		// removed batch.
		synchronized (list) {
			// Each removal at index shifts the following elements down, so repeating it removes
			// the whole batch. With index 3 and two items, i starts at 5, and the test passes for
			// 5 and 4, giving two removals at position 3.
			int i = index + added.size();
			while (i-- > index)
				list.remove(index);
		}
	}
}
