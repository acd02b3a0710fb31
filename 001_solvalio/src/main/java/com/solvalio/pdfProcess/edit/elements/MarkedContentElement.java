package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdfProcess.redaction.ElementHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An element together with the marked content (BMC/BDC, outermost first) that encloses its
 * operator.
 */
public abstract class MarkedContentElement extends PageElement implements ElementHolder {
	protected Vector<BeginMarkedContentOperator> markedContent;

	protected MarkedContentElement(Operation operator, List<Operation> operators, ElementState state, RedactionHost host,
			Vector<BeginMarkedContentOperator> markedContent) {
		super(operator, operators, state, host);
		// Copied because the parser keeps pushing to and popping its open vector after this
		// element is made.
		this.markedContent = new Vector<BeginMarkedContentOperator>(markedContent);
	}

	public Vector<BeginMarkedContentOperator> getMarkedContentOperators() {
		return markedContent;
	}

	/**
	 * The same markings, as the accessibility rules read them.
	 */
	@Override
	public List<BeginMarkedContentOperator> getElements() {
		// Returns the element's own vector, not a copy, so changes to it change the markings.
		return markedContent;
	}

	public boolean hasMarkedContent() {
		return !markedContent.isEmpty();
	}

	/**
	 * Moves the operator into other marked content: the sequences around it are closed before it
	 * and opened again after it, and the given ones wrap it alone. Sequences left empty are
	 * dropped.
	 */
	public void setMarkedContent(Vector<BeginMarkedContentOperator> newContent) {
		int index = indexOf(operator);
		if (index < 0) {
			return;
		}
		List<Operation> old = new ArrayList<Operation>(operators);
		List<Operation> before = new ArrayList<Operation>();
		List<Operation> after = new ArrayList<Operation>();
		// Ends are written for each enclosing sequence first, because the new begins must not nest
		// inside them.
		for (int i = 0; i < markedContent.size(); i++) {
			before.add(new EndMarkedContentOperator());
		}
		before.addAll(newContent);
		for (int i = 0; i < newContent.size(); i++) {
			after.add(new EndMarkedContentOperator());
		}
		// Copies of the old begins after the operator reopen the old sequences for the operators
		// that follow.
		for (BeginMarkedContentOperator begin : markedContent) {
			after.add(begin.copy());
		}
		// The after part goes in first so that index still points at the operator when the before
		// part is inserted.
		operators.addAll(index + 1, after);
		operators.addAll(index, before);
		// The range reaches back over old begins that may sit just before the operator and forward
		// past the reopened ones.
		dropEmptySequences(Math.max(0, index - markedContent.size()),
				Math.min(operators.size(), index + before.size() + after.size() + 1 + markedContent.size()));
		markedContent = new Vector<BeginMarkedContentOperator>(newContent);
		record(old);
	}

	/**
	 * Removes each begin directly followed by its end between the two places.
	 */
	private void dropEmptySequences(int from, int to) {
		for (int i = from; i + 1 < to && i + 1 < operators.size();) {
			if (operators.get(i) instanceof BeginMarkedContentOperator
					&& operators.get(i + 1) instanceof EndMarkedContentOperator) {
				operators.remove(i + 1);
				operators.remove(i);
				// The end of the range moves with the two operators removed.
				to -= 2;
				// Steps back one so that a begin left next to an end by the removal is found too,
				// but never before from.
				i = Math.max(from, i - 1);
			} else {
				i++;
			}
		}
	}
}
