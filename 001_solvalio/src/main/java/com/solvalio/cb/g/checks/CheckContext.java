/*
 * Describes the state one check run shares: the document, the profile, the result report, an
 * enabled flag, a table of Checker objects keyed by CheckKey, the graphics resources, and the top
 * CheckNode children that a walk starts from.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.conformance.rules.pdfa.color.intent.resources.GraphicsResources;
import com.solvalio.pdfPreflight.checks.base.CheckKey;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.profiles.Profile;

public interface CheckContext {
	public PdfaContext getDocument();
	public Profile getProfile();
	public ResultsReport getResultLog();
	
	public boolean isEnabled();

	/**
	 * The same as isEnabled: whether checks repair what they find.
	 */
	default boolean shouldFix() {
		return isEnabled();
	}

	/**
	 * The same as getResultLog.
	 */
	default ResultsReport getResults() {
		return getResultLog();
	}
	public void setEnabled(boolean b);

	/**
	 * Looks up the Checker stored earlier under the key by putResult.
	 */
	public Checker getResult(CheckKey checkName);
	public void putResult(CheckKey checkName, Checker check);
	
	public Iterable<CheckNode> getChildren();

	public GraphicsResources getResources();
}
