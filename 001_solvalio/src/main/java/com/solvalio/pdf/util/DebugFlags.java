/*
 * Reads debug and test switches from JVM system properties once, in the static initializer when
 * the class is first loaded; all but retinaOverride are final, so later property changes go
 * unseen.
 */
package com.solvalio.pdf.util;

/**
 * Mechanism for debug'able flags in shipping code.
 * Enabled via system properties via -D command-line props to JVM.
 *
 */
public class DebugFlags 
{
	
	public static final boolean testingMode;
	public static final boolean debugFocus;
	public static final boolean debugUndoStack;
	public static final boolean debugLocationHistory;
	public static final boolean disableRecentTools;
	public static final String  debugOcr;
	public static final boolean doMacHighlightHack;
	/**
	 * Tri-state and not final: null means no override was given, and code may reassign it at run
	 * time.
	 */
	public static Boolean retinaOverride;
	public static final boolean showProcessCpuLoad;
	
	static {
		testingMode = Boolean.getBoolean("solvalio.testing"); //$NON-NLS-1$
		debugFocus = Boolean.getBoolean("solvalio.debug.focus"); //$NON-NLS-1$
		debugUndoStack = Boolean.getBoolean("solvalio.debug.undostack"); //$NON-NLS-1$
		debugLocationHistory = Boolean.getBoolean("solvalio.debug.locationhistory"); //$NON-NLS-1$
		disableRecentTools = Boolean.getBoolean("solvalio.disable.recenttools"); //$NON-NLS-1$
		// Keeps the raw string, which is null when the property is unset.
		debugOcr = System.getProperty("solvalio.debug.ocr"); //$NON-NLS-1$
		doMacHighlightHack = Boolean.getBoolean("solvalio.dev.do_mac_highlight_hack"); //$NON-NLS-1$

		String retinaOverrideStr = System.getProperty("solvalio.retina.override");
		// Unlike Boolean.getBoolean, this match is case-sensitive, so a value of "TRUE" leaves the
		// override null.
		if ("true".equals(retinaOverrideStr)) {
			retinaOverride = Boolean.TRUE;
		} else if ("false".equals(retinaOverrideStr)) {
			retinaOverride = Boolean.FALSE;
		} else {
			retinaOverride = null;
		}

		showProcessCpuLoad = Boolean.getBoolean("solvalio.dev.show_process_cpu_load"); //$NON-NLS-1$
	}
}
