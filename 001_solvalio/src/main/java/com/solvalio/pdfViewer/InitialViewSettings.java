package com.solvalio.pdfViewer;

/**
 * The page mode, page layout and magnification a viewer uses when a document opens, where the
 * document names none or where these settings override the document's own.
 */
public class InitialViewSettings {
	/**
	 * All three values stay null, and the override flags false, until set.
	 */
	private String pageMode;
	private String pageLayout;
	private String magnification;
	/**
	 * Each flag decides whether its setting replaces the value the document names. While a flag is
	 * false, its setting is used only where the document names none.
	 */
	private boolean overridePageMode;
	private boolean overridePageLayout;
	private boolean overrideMagnification;

	/** Page mode name as in a document catalog (UseNone, UseOutlines, UseThumbs, ...). */
	public String getPageMode() {
		return pageMode;
	}

	public void setPageMode(String pageMode) {
		this.pageMode = pageMode;
	}

	/** Page layout name as in a document catalog (SinglePage, OneColumn, TwoColumnLeft, ...). */
	public String getPageLayout() {
		return pageLayout;
	}

	public void setPageLayout(String pageLayout) {
		this.pageLayout = pageLayout;
	}

	/** A percentage, or FitActual, FitH or FitPage. */
	public String getMagnification() {
		return magnification;
	}

	public void setMagnification(String magnification) {
		this.magnification = magnification;
	}

	public boolean isOverridePageMode() {
		return overridePageMode;
	}

	public void setOverridePageMode(boolean overridePageMode) {
		this.overridePageMode = overridePageMode;
	}

	public boolean isOverridePageLayout() {
		return overridePageLayout;
	}

	public void setOverridePageLayout(boolean overridePageLayout) {
		this.overridePageLayout = overridePageLayout;
	}

	public boolean isOverrideMagnification() {
		return overrideMagnification;
	}

	public void setOverrideMagnification(boolean overrideMagnification) {
		this.overrideMagnification = overrideMagnification;
	}
}
