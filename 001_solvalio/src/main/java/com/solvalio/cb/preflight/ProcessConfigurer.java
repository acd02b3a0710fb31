/*
 * Prepares the writer of a check context's document for saving, and keeps one shared instance
 * bound to the writer it was last asked for.
 */
package com.solvalio.cb.preflight;

import com.solvalio.pdfPreflight.profiles.PDFA_1_Profile;
import com.solvalio.pdfProcess.writer.IncrementalPdfWriter;
import com.solvalio.cb.g.checks.CheckContext;

public class ProcessConfigurer {

	private IncrementalPdfWriter processConfig;
	private static ProcessConfigurer instance = null;
	
	public static void configure(CheckContext checkContext){
		IncrementalPdfWriter w = (IncrementalPdfWriter)checkContext.getDocument().writer;
		w.setFullRewrite(true);
		w.setMode(0);
		if (checkContext.getProfile() instanceof PDFA_1_Profile) {
			w.setCompressed(false);
		}
		// A save mode of 2 or more is lowered to 1 with flags 7; lower save modes are left
		// unchanged.
		if (w.getSaveMode() >= 2) {
			w.setSaveMode(1);
			w.setSaveFlags(7);
		}
	}
	
	public static ProcessConfigurer getInstance(CheckContext checkContext){
		IncrementalPdfWriter w = (IncrementalPdfWriter)checkContext.getDocument().writer;
		// A new instance replaces the shared one whenever the document's writer is a different
		// object from the one it holds.
		if (instance == null ||(instance != null && instance.processConfig != w)) {
			instance = new ProcessConfigurer(w);
		}
		return instance;
		
	}
	private ProcessConfigurer(IncrementalPdfWriter w){
		processConfig = w;
	}
}
