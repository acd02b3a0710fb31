/*
 * Forwards every CheckContext method to a wrapped context. A subclass can therefore override only
 * what it changes, while the enabled flag, the results table and the other state stay those of the
 * wrapped object. Being abstract, it is instantiated only through subclasses such as
 * ValidationContext.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.conformance.rules.pdfa.color.intent.resources.GraphicsResources;
import com.solvalio.pdfPreflight.checks.base.CheckKey;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.profiles.Profile;

public abstract class ContextDelegate implements CheckContext {

	/**
	 * Receives every call, so setEnabled and putResult through this wrapper change the wrapped
	 * context's own state.
	 */
	private CheckContext delegate;

	public ContextDelegate(CheckContext context) {
		delegate = context;
	}

	@Override
	public Iterable<CheckNode> getChildren() {
		return delegate.getChildren();
	}

	@Override
	public PdfaContext getDocument() {
		return delegate.getDocument();
	}

	@Override
	public Profile getProfile() {
		return delegate.getProfile();
	}

	@Override
	public ResultsReport getResultLog() {
		return delegate.getResultLog();
	}

	@Override
	public boolean isEnabled() {
		return delegate.isEnabled();
	}

	@Override
	public void setEnabled(boolean b) {
		delegate.setEnabled(b);
	}

	@Override
	public Checker getResult(CheckKey checkName) {
		return delegate.getResult(checkName);
	}

	@Override
	public void putResult(CheckKey checkName, Checker check) {
		delegate.putResult(checkName, check);
	}

	@Override
	public GraphicsResources getResources() {
		return delegate.getResources();
	}

}
