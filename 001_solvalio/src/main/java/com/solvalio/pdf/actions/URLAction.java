package com.solvalio.pdf.actions;

/**
 * A URI action: opens a web address.
 */
public class URLAction extends Action {

	/**
	 * Kept as given; toString shows it after "Open URL: ".
	 */
	private final String url;

	public URLAction(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	@Override
	public String getActionTypeDesc() {
		return "Open URL";
	}

	@Override
	public String toString() {
		return getActionTypeDesc() + ": " + url;
	}
}
