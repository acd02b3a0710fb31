package com.solvalio.pdfProcess.edit.redaction;

import com.solvalio.pdf.content.operators.ColorOperator;
import com.solvalio.pdf.content.operators.ColorSpaceOperator;
import com.solvalio.pdf.content.operators.ColorSpaceSelectOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One painting operation (a path, text, a shading) in its content list, with the state it paints
 * in: whether it fills and strokes, and the colour operations that set its fill and stroke colour.
 */
public class PathRedaction {
	private final Operation content;
	private final ElementState state;
	private final List<Operation> contents;

	public PathRedaction(Operation content, ElementState state, List<Operation> contents) {
		this.content = content;
		this.state = state;
		this.contents = contents;
	}

	public Operation getContent() {
		return content;
	}

	/**
	 * Paths fill by their operator, text by its render mode (0, 2, 4, 6); other content fills.
	 */
	public boolean hasFill() {
		if (content instanceof ShapeOperator) {
			return ((ShapeOperator) content).fills();
		}
		if (content instanceof TextOperator) {
			int mode = state.textState.renderMode;
			return mode == 0 || mode == 2 || mode == 4 || mode == 6;
		}
		return true;
	}

	/**
	 * Paths stroke by their operator, text by its render mode (1, 2, 5, 6); other content does not.
	 */
	public boolean hasStroke() {
		if (content instanceof ShapeOperator) {
			return ((ShapeOperator) content).strokes();
		}
		if (content instanceof TextOperator) {
			int mode = state.textState.renderMode;
			return mode == 1 || mode == 2 || mode == 5 || mode == 6;
		}
		return false;
	}

	public List<Operation> getFillOps() {
		return colorOps(false);
	}

	public List<Operation> getStrokeOps() {
		return colorOps(true);
	}

	/**
	 * The colour operations of one side in effect at the painting operation: back to the one that
	 * last chose the colour space, in content order, leaving out those of save/restore blocks that
	 * closed before it.
	 */
	private List<Operation> colorOps(boolean stroke) {
		List<Operation> ops = new ArrayList<Operation>();
		int restored = 0;
		for (int i = contents.indexOf(content) - 1; i >= 0; i--) {
			Operation op = contents.get(i);
			if (op instanceof RestoreStateOperator) {
				restored++;
			} else if (op instanceof SaveStateOperator && restored > 0) {
				restored--;
			} else if (restored == 0 && op instanceof ColorOperator && ((ColorOperator) op).isStroking() == stroke) {
				ops.add(0, op);
				if (op instanceof ColorSpaceOperator || op instanceof ColorSpaceSelectOperator) {
					break;
				}
			}
		}
		return ops;
	}

	/**
	 * Sets the colour of one side again right before the painting operation: a copy of each of
	 * the given colour operations of that side goes in, and into applied.
	 */
	public void applyOps(List<Operation> ops, boolean stroke, Vector<Operation> applied) {
		int at = contents.indexOf(content);
		if (at < 0) {
			return;
		}
		for (Operation op : ops) {
			if (op instanceof ColorOperator && ((ColorOperator) op).isStroking() == stroke) {
				Operation copy = op.copy();
				contents.add(at++, copy);
				applied.add(copy);
			}
		}
	}
}
