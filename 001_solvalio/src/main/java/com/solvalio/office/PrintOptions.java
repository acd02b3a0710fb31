package com.solvalio.office;

/**
 * The no-argument constructor turns on auto-rotate, shrink-to-margins and centring, and leaves
 * expand off; the field initialisers alone would set everything to false.
 */
public class PrintOptions {

	private boolean autoRotate = false;
	private boolean shrinkToMargins = false;
	private boolean expandToMargins = false;
	private boolean centerInPage = false;

	public PrintOptions() {
		this.autoRotate = true;
		this.shrinkToMargins = true;
		this.centerInPage = true;
	}

	/**
	 * The flags are stored as given, so shrinking and expanding can both be on at once.
	 */
	public PrintOptions(boolean autoRotate, boolean shrinkToMargins, boolean expandToMargins, boolean centerInPage) {
		this.autoRotate = autoRotate;
		this.shrinkToMargins = shrinkToMargins;
		this.expandToMargins = expandToMargins;
		this.centerInPage = centerInPage;
	}
	
	/**
	 * @return the autoRotate
	 */
	public boolean isAutoRotate() {
		return autoRotate;
	}

	/**
	 * @param autoRotate
	 *            the autoRotate to set
	 */
	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	/**
	 * @return the shrinkToMargins
	 */
	public boolean isShrinkToMargins() {
		return shrinkToMargins;
	}

	/**
	 * @param shrinkToMargins
	 *            the shrinkToMargins to set
	 */
	public void setShrinkToMargins(boolean shrinkToMargins) {
		this.shrinkToMargins = shrinkToMargins;
	}

	/**
	 * @return the expandToMargins
	 */
	public boolean isExpandToMargins() {
		return expandToMargins;
	}

	/**
	 * @param expandToMargins
	 *            the expandToMargins to set
	 */
	public void setExpandToMargins(boolean expandToMargins) {
		this.expandToMargins = expandToMargins;
	}

	/**
	 * @return the centerInPage
	 */
	public boolean isCenterInPage() {
		return centerInPage;
	}

	/**
	 * @param centerInPage
	 *            the centerInPage to set
	 */
	public void setCenterInPage(boolean centerInPage) {
		this.centerInPage = centerInPage;
	}
}
