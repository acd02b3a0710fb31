package com.solvalio.pdfNotes.dialogs;

import java.awt.Window;
import java.util.Vector;

/**
 * Interface for setting note tool defaults
 */
public interface NoteToolDialog {

	/**
	 * Show the dialog
	 */
	public int show(Window parent, boolean pageSpecific, Vector selectedArray);
	
	/**
	 * Did the user confirm the selection
	 */
	public boolean isConfirmed();

	/**
	 * Returns whether the user cancelled the dialog.
	 */
	public boolean isCancelled ();
}
