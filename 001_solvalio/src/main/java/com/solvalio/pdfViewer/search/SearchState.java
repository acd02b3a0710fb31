package com.solvalio.pdfViewer.search;

/**
 * The text and options of the last search, so that a repeated search can go on from its last
 * match instead of starting again.
 */
public class SearchState {

	/**
	 * Null until a search sets it.
	 */
	private String text;
	private boolean caseSensitive;
	private boolean wholeWord;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isWholeWord() {
		return wholeWord;
	}

	public void setWholeWord(boolean wholeWord) {
		this.wholeWord = wholeWord;
	}
}
