package com.solvalio.pdfViewer.search;

import java.util.prefs.Preferences;

/**
 * Options of the viewer's text search, kept in the user preferences between sessions.
 */
public class SearchOptions {

	/**
	 * The saved values are stored under these keys; renaming a key loses the value saved under it.
	 */
	private static final String MATCH_CASE = "search.matchCase"; //$NON-NLS-1$
	private static final String WHOLE_WORD = "search.wholeWord"; //$NON-NLS-1$
	private static final String REGEX = "search.regex"; //$NON-NLS-1$
	private static final String COMMENTS = "search.comments"; //$NON-NLS-1$
	private static final String FIELDS = "search.fields"; //$NON-NLS-1$

	private boolean matchCase;
	private boolean wholeWord;
	private boolean regex;
	private boolean searchComments;
	private boolean searchFields;

	/**
	 * The per-user node of this class's package, shared by all SearchOptions instances.
	 */
	private static Preferences node() {
		return Preferences.userNodeForPackage(SearchOptions.class);
	}

	/** Sets the options to the ones saved last. */
	public static void load(SearchOptions options) {
		Preferences p = node();
		// Missing keys, as on the first run, read as false.
		options.matchCase = p.getBoolean(MATCH_CASE, false);
		options.wholeWord = p.getBoolean(WHOLE_WORD, false);
		options.regex = p.getBoolean(REGEX, false);
		options.searchComments = p.getBoolean(COMMENTS, false);
		options.searchFields = p.getBoolean(FIELDS, false);
	}

	/** Saves the options for later sessions. */
	public static void save(SearchOptions options) {
		Preferences p = node();
		// No flush() is called; the Preferences backing store persists the values on its own
		// schedule.
		p.putBoolean(MATCH_CASE, options.matchCase);
		p.putBoolean(WHOLE_WORD, options.wholeWord);
		p.putBoolean(REGEX, options.regex);
		p.putBoolean(COMMENTS, options.searchComments);
		p.putBoolean(FIELDS, options.searchFields);
	}

	public boolean isMatchCase() {
		return matchCase;
	}

	public void setMatchCase(boolean matchCase) {
		this.matchCase = matchCase;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

	public boolean isSearchComments() {
		return searchComments;
	}

	public void setSearchComments(boolean searchComments) {
		this.searchComments = searchComments;
	}

	public boolean isSearchFields() {
		return searchFields;
	}

	public void setSearchFields(boolean searchFields) {
		this.searchFields = searchFields;
	}
}
