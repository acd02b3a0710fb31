package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A change an element made to its operator list: undo puts back the operators as they were,
 * redo as the change left them.
 */
public class TextRedaction implements EditCommand {
	private final List<Operation> operators;
	private final List<Operation> before;
	private final List<Operation> after;
	/**
	 * Null until it is set.
	 */
	private String name;

	public TextRedaction(List<Operation> operators, List<Operation> before) {
		// Holds the live list, not a copy; undo and redo refill it in place so every element
		// sharing it sees the change.
		this.operators = operators;
		// Not copied, so the caller must not change it afterwards.
		this.before = before;
		// Snapshot taken at construction, so the change must already be made when this is created.
		this.after = new ArrayList<Operation>(operators);
	}

	public void addUndo(Vector<EditCommand> undo) {
		undo.add(this);
	}

	public void undo() {
		operators.clear();
		operators.addAll(before);
	}

	public void redo() {
		operators.clear();
		operators.addAll(after);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
