/*
 * Records adding a bookmark under a parent so the change can be undone and redone. The first redo
 * creates the child at the given index and gives it the color, style and action. The created node
 * is kept, so later redos insert that same node again instead of making a new one. Undo removes it
 * from the parent.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdfNotes.settings.BookmarkTool;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import java.awt.Color;

public class AddBookmarkEdit extends BaseUndoableEdit {

	private final ViewFactory parentBookmark;
	private final int index;
	private final String title;
	private final Action action;
	private final Color color;
	private final int style;
	
	/**
	 * Stays null until the first redo. Once it is set, later redos insert this node again rather
	 * than creating another.
	 */
	private ViewFactory bookmark;

	public AddBookmarkEdit(ViewFactory parentBookmark, int index, String title, Action action) {
		// text style flags: 1 = italic, 2 = bold
		this(parentBookmark, index, title, action, BookmarkTool.getDefaultColor(), (BookmarkTool.isDefaultStyleItalic() ? 1 : 0) | 
															(BookmarkTool.isDefaultStyleBold() ? 2 : 0));
	}
	
	public AddBookmarkEdit(ViewFactory parentBookmark, int index, String title, Action action, Color c, int style) {
		
		this.parentBookmark = parentBookmark;
		this.index = index;
		this.title = title;
		this.action = action;
		color = c;
		this.style = style;
	}
	 
	
	@Override
	public void redoEdit() throws PDFException {
		if (bookmark == null) {
			bookmark = (ViewFactory) parentBookmark.insertChildBookmark(title, index);
			bookmark.setTextColor(color);
			bookmark.setTextStyle(style);
			bookmark.addAction(action);
		} else {
			parentBookmark.insert(bookmark, index);
		}
	}

	@Override
	public void undoEdit() throws PDFException {
		if (bookmark != null) {
			parentBookmark.remove(bookmark);
		}
	}
}
