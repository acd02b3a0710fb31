/*
 * A tool that can show its properties dialog and return an int result.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Window;

public interface PropertiesTool {
	
	public int showPropertiesDialog(Window parent, boolean createAnnotation, boolean translate);
	
	
}
