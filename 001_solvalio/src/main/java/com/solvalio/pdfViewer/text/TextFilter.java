package com.solvalio.pdfViewer.text;

import com.solvalio.pdf.content.operators.TextRunContent;

/**
 * Decides which runs of text count as visible (to a search, a selection, a redaction).
 */
public interface TextFilter
{
	/**
	 * True when the run counts as visible text for the caller's purpose.
	 */
	public boolean accept(TextRunContent run);
}
