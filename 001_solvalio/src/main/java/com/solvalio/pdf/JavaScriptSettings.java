package com.solvalio.pdf;

/**
 * Settings for document JavaScript, shared by all documents: who decides whether scripts run, whether scripts
 * may show messages, whether script errors are reported, and whether a form submission asks first.
 */
public class JavaScriptSettings {

	/**
	 * Static, so one enabler decides for every document; by default scripts may run in all of
	 * them.
	 */
	private static IJavaScriptEnabler jsEnabler = new JavaScriptEnabler(true);
	private static boolean allowPopups;
	private static boolean silenceErrors;
	/**
	 * Starts true, so by default a SubmitForm action asks before it connects.
	 */
	private static boolean submitFormWarn = true;

	public static IJavaScriptEnabler getJSEnabler() {
		return jsEnabler;
	}

	/**
	 * The enabler is shared by all documents, so this changes the decision for each of them.
	 */
	public static void setJSEnabler(IJavaScriptEnabler enabler) {
		jsEnabler = enabler;
	}

	/** True when scripts may show message boxes (app.alert); false outside the viewer. */
	public static boolean isAllowPopups() {
		return allowPopups;
	}

	public static void setAllowPopups(boolean allow) {
		allowPopups = allow;
	}

	/** True when the built-in format and validate functions keep their error messages to themselves. */
	public static boolean isSilenceErrors() {
		return silenceErrors;
	}

	public static void setSilenceErrors(boolean silence) {
		silenceErrors = silence;
	}

	/** True when a SubmitForm action asks the user before it connects. */
	public static boolean isSubmitFormWarn() {
		return submitFormWarn;
	}
}
