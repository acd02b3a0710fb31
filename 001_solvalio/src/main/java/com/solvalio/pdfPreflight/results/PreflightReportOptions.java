package com.solvalio.pdfPreflight.results;

/**
 * What a drawn preflight report shows: the legend, the fix symbols, and which kinds of fixable
 * results get a symbol.
 */
public class PreflightReportOptions {
	/**
	 * Every option defaults to true: legend, symbols and all kinds of result shown.
	 */
	private boolean showLegend = true;
	private boolean showSymbols = true;
	/**
	 * The three include flags choose which fixable states get a symbol: will fix, won't fix, not
	 * fixable.
	 */
	private boolean includeFixableWillFix = true;
	private boolean includeFixableWontFix = true;
	private boolean includeNotFixable = true;

	public boolean isShowLegend() {
		return showLegend;
	}

	public boolean isShowSymbols() {
		return showSymbols;
	}

	public boolean isIncludeFixableWillFix() {
		return includeFixableWillFix;
	}

	public boolean isIncludeFixableWontFix() {
		return includeFixableWontFix;
	}

	public boolean isIncludeNotFixable() {
		return includeNotFixable;
	}
}
