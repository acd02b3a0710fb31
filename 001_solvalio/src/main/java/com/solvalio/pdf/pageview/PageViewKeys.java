package com.solvalio.pdf.pageview;

/**
 * Client property keys the viewer reads from its toolbar controls.
 */
public class PageViewKeys {
	/** Set on the magnify box: a zoom chosen there is not saved in the view history. */
	public static final String SKIP_HISTORY = "SkipHistory"; //$NON-NLS-1$

	/** Set on the magnify box to a Boolean: whether a location change is saved only when it differs. */
	public static final String SAVE_HISTORY = "SaveHistory"; //$NON-NLS-1$

	/**
	 * Holds only constants; the private constructor keeps the class from being instantiated.
	 */
	private PageViewKeys() {
	}
}
