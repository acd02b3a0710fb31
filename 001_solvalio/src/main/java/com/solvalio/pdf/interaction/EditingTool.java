package com.solvalio.pdf.interaction;

import com.solvalio.pdf.pageview.DrawingTool;

/**
 * A drawing tool that edits page content and holds its changes until it finishes; a change of the
 * pages (rotation, removal) finishes it first.
 */
public interface EditingTool extends DrawingTool {

	/** Applies the changes in progress and ends the editing. */
	public void finish();
}
