package com.solvalio.pdfNotes.panels;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.PageViewContextMenuNotes;
import com.solvalio.pdfNotes.contextmenus.TextSelectionContextMenuNotes;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;
import com.solvalio.pdfViewer.panels.impl.PageViewPanelImpl;

/**
 * The context menus of the notes bean's page view: its page menu and its menu over selected text.
 */
public class NotesPageViewPanel extends PageViewPanelImpl {
	private final PDFNotesBean notesBean;
	private PageViewContextMenuNotes pageMenu;
	private TextSelectionContextMenuNotes textMenu;

	public NotesPageViewPanel(PDFNotesBean notesBean) {
		super(notesBean);
		// Set only after super returns, so the notes menus must not be requested during super's
		// construction.
		this.notesBean = notesBean;
	}

	/** The page menu of the notes beans: the viewer's items, then paste, sticky note and pencil. */
	public PageViewContextMenuNotes getPageContextMenuNotes() {
		// Created on first request and reused, so changes to the menu persist across openings.
		if (pageMenu == null) {
			pageMenu = new PageViewContextMenuNotes(notesBean);
		}
		return pageMenu;
	}

	/** The menu over selected text of the notes beans: the viewer's items, then the markup tools. */
	public TextSelectionContextMenuNotes getTextSelectionContextMenuNotes() {
		if (textMenu == null) {
			textMenu = new TextSelectionContextMenuNotes(notesBean);
		}
		return textMenu;
	}

	@Override
	public PageViewContextMenu getPageContextMenu() {
		// The viewer's accessors are redirected so its own code opens the notes menus.
		return getPageContextMenuNotes();
	}

	@Override
	public TextSelectionContextMenu getTextSelectionContextMenu() {
		return getTextSelectionContextMenuNotes();
	}
}
