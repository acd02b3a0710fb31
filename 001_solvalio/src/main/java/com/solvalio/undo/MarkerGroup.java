/*
 * Wraps an entire operation list in a save/restore pair on redo and strips that pair on undo. The
 * static needsGroup decides whether wrapping is needed: it scans for a graphics-state change at
 * nesting depth zero, or for saves and restores that don't balance.
 */
package com.solvalio.undo;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.GraphicsStateOperation;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.List;

public class MarkerGroup extends UndoableEdit {
	private List<Operation> items;
	
	public MarkerGroup(List<Operation> items) {
		this.items = items;
	}
	
	@Override
	public void redo() throws PDFException {
		items.add(0, new SaveStateOperator());
		items.add(new RestoreStateOperator());
	}

	@Override
	public void undo() throws PDFException {
		// Only when debug logging is enabled does undo check that the ends are still the pair redo
		// added; otherwise it removes the first and last elements whatever they are.
		if (ErrorLogger.isDebugEnabled() && (!(items.get(0) instanceof SaveStateOperator) || !(items.get(items.size() - 1) instanceof RestoreStateOperator)))
			throw new IllegalStateException();
		
		items.remove(items.size() - 1);
		items.remove(0);
	}

	/**
	 * Examples: [save, cm, restore] returns to depth 0 with nothing ungrouped, so false. A state
	 * operation before any save gives true, as does [save, x], which leaves depth 1.
	 */
	public static boolean needsGroup(List<Operation> list) throws PDFException {
		boolean ungroupedState = false;
		int numBegins = 0;
		
		for (int i = 0; i < list.size(); i++) {
			// Save and restore are tested before the GraphicsStateOperation check, so they always
			// count as nesting.
			if (list.get(i) instanceof SaveStateOperator) {
				numBegins++;
			} else if (list.get(i) instanceof RestoreStateOperator) {
				// Depth can go negative, as with a leading restore. A state operation at a
				// negative depth is then not treated as ungrouped.
				numBegins--;
			} else if (list.get(i) instanceof GraphicsStateOperation && numBegins == 0) {
				ungroupedState = true;
				break;
			}
		}
		
		// if we found no ungrouped state change but still have some open group markers then
		// we need to add a group to balance them
		if (!ungroupedState && numBegins == 0)
			return false;

		// Reached when an ungrouped state change was found or the depth ended non-zero, whether
		// positive or negative.
		return true;
	}
}
