package com.solvalio.pdf.pageview;

/**
 * A placing tool that can run in creating mode, where each placed annotation takes the stored
 * defaults and further annotations follow.
 */
public interface ToolListener {

	/** Switches the tool into creating mode and applies the stored defaults. */
	public void prepareNewAnnotation();

	/** True in creating mode. */
	public boolean isCreating();

	/** True once a mouse press has anchored the annotation. */
	public boolean hasStarted();
}
