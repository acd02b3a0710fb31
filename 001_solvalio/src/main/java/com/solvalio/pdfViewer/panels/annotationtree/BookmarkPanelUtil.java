package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;

/**
 * Bookmark pane helpers for saving.
 */
public class BookmarkPanelUtil {

	/** Ends a bookmark title edit in progress, so the edited title goes into the document. */
	public static void syncBookmarks(BookmarkPanelImpl panel) {
		// stopEditing keeps the typed title. A null pane, or no edit in progress, does nothing.
		if (panel != null && panel.getBookmarkTree().isEditing()) {
			panel.getBookmarkTree().stopEditing();
		}
	}
}
