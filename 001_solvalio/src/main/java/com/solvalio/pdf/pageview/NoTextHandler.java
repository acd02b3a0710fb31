package com.solvalio.pdf.pageview;

/**
 * Set as the viewer's client property {@link #PROPERTY_KEY}, it takes the place of the viewer's
 * own warnings when text is searched or selected on pages without text.
 */
public interface NoTextHandler {

	/**
	 * A handler takes effect only when it is stored under exactly this key.
	 */
	public static final String PROPERTY_KEY = "NoTextHandler"; //$NON-NLS-1$

	/** The page where text is being selected has no text. */
	public void showPageHasNoText();

	/** Some of the pages where text is being selected have no text. */
	public void showSomePagesHaveNoText();

	/** No page of the searched document has text. */
	public void showDocumentHasNoText();
}
