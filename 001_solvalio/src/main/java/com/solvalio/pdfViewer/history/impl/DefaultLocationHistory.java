package com.solvalio.pdfViewer.history.impl;

import com.solvalio.pdfViewer.history.LocationHistory;
import java.util.ArrayList;
import java.util.List;

/**
 * A location history kept in a list, with at most {@link #MAX_ENTRIES} entries.
 */
public class DefaultLocationHistory implements LocationHistory {
	/** The oldest entries are dropped beyond this count. */
	public static final int MAX_ENTRIES = 100;

	private final List<HistoryEntry> entries = new ArrayList<HistoryEntry>();
	/**
	 * Index of the current entry; -1 exactly while the list is empty.
	 */
	private int current = -1;

	public boolean add(HistoryEntry entry) {
		if (entry == null || entry.sameLocation(getCurrent())) {
			return false;
		}
		// Entries after the current one go first, so the new entry is always the last.
		clearNext();
		entries.add(entry);
		// Dropping the oldest keeps 100 entries; current is set from the size next, so it still
		// points at the new entry.
		if (entries.size() > MAX_ENTRIES) {
			entries.remove(0);
		}
		current = entries.size() - 1;
		return true;
	}

	public HistoryEntry getCurrent() {
		return current >= 0 ? entries.get(current) : null;
	}

	public boolean hasPrevious() {
		return current > 0;
	}

	public boolean hasNext() {
		return current < entries.size() - 1;
	}

	public HistoryEntry previous() {
		if (!hasPrevious()) {
			return null;
		}
		current--;
		return entries.get(current);
	}

	public HistoryEntry next() {
		if (!hasNext()) {
			return null;
		}
		current++;
		return entries.get(current);
	}

	public void clearNext() {
		while (entries.size() > current + 1) {
			entries.remove(entries.size() - 1);
		}
	}

	public void removeCurrent() {
		if (current < 0) {
			return;
		}
		entries.remove(current);
		// The entry before the removed one becomes current: removing index 3 of 6 makes 2 current.
		// Removing index 0 leaves 0 current while entries remain.
		current = Math.min(current, entries.size()) - 1;
		if (current < 0 && !entries.isEmpty()) {
			current = 0;
		}
	}

	/**
	 * An entry changed in place that now shows the location of the entry before it replaces
	 * that entry.
	 */
	public void entryUpdated() {
		// Only the entry just before is compared, so one duplicate is merged per call.
		if (current > 0 && entries.get(current).sameLocation(entries.get(current - 1))) {
			entries.remove(current - 1);
			current--;
		}
	}

	/** The entries, oldest first; the current one marked with "*". */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < entries.size(); i++) {
			sb.append(i == current ? "* " : "  ").append(entries.get(i)).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return sb.toString();
	}
}
