package com.solvalio.pdfViewer.history;

import com.solvalio.pdfViewer.history.impl.HistoryEntry;

/**
 * The viewer's back/forward list of visited locations, with a current position in it.
 */
public interface LocationHistory {
	/**
	 * Adds an entry after the current one, dropping any later entries. Returns false (and adds
	 * nothing) when the entry shows the same location as the current one.
	 */
	public boolean add(HistoryEntry entry);

	/** The entry at the current position, or null when the history is empty. */
	public HistoryEntry getCurrent();

	/**
	 * True when previous() can move back; false at the first entry or when the history is empty.
	 */
	public boolean hasPrevious();

	/**
	 * True when next() can move forward; false at the last entry.
	 */
	public boolean hasNext();

	/** Moves back one entry and returns it. */
	public HistoryEntry previous();

	/** Moves forward one entry and returns it. */
	public HistoryEntry next();

	/** Drops the entries after the current one. */
	public void clearNext();

	/** Drops the current entry; the one before it becomes current. */
	public void removeCurrent();

	/** Tells the history that the current entry was changed in place. */
	public void entryUpdated();
}
