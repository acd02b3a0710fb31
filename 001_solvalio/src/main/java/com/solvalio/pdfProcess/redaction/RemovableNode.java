package com.solvalio.pdfProcess.redaction;

import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Vector;

/**
 * A node that takes itself out of the content before another node is drawn in its place.
 */
public interface RemovableNode {

	/**
	 * The removal's edits are added to commands.
	 */
	public void removeFrom(Vector<EditCommand> commands);
}
