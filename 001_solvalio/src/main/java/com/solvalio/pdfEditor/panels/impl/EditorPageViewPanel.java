package com.solvalio.pdfEditor.panels.impl;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.clipboard.SelectionManager;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.contextmenus.editmenus.ContentEditMenuController;
import com.solvalio.pdfEditor.panels.PageViewPanelEditor;
import com.solvalio.pdfEditor.panels.menu.ContextMenuHandler;
import com.solvalio.pdfNotes.contextmenus.PageViewContextMenuNotes;
import com.solvalio.pdfNotes.contextmenus.TextSelectionContextMenuNotes;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;
import com.solvalio.pdfViewer.panels.impl.PageViewPanelImpl;

import java.awt.event.MouseEvent;

/**
 * The context menus of the editor's page view, with the menu of the page content items that the
 * content editing tool selects.
 */
public class EditorPageViewPanel extends PageViewPanelImpl implements PageViewPanelEditor, ContextMenuHandler {
	private final SelectionManager selectionManager;
	private ContentEditMenuController contentMenu;
	private final PDFEditorBean editor;
	private PageViewContextMenuNotes pageMenu;
	private TextSelectionContextMenuNotes textMenu;

	public EditorPageViewPanel(PDFEditorBean editor, SelectionManager selectionManager) {
		super(editor);
		this.editor = editor;
		this.selectionManager = selectionManager;
	}

	/** The page menu of the notes beans: the viewer's items, then paste, sticky note and pencil. */
	public PageViewContextMenuNotes getPageContextMenuNotes() {
		if (pageMenu == null) {
			pageMenu = new PageViewContextMenuNotes(editor);
		}
		return pageMenu;
	}

	/** The menu over selected text of the notes beans: the viewer's items, then the markup tools. */
	public TextSelectionContextMenuNotes getTextSelectionContextMenuNotes() {
		if (textMenu == null) {
			textMenu = new TextSelectionContextMenuNotes(editor);
		}
		return textMenu;
	}

	@Override
	public PageViewContextMenu getPageContextMenu() {
		return getPageContextMenuNotes();
	}

	@Override
	public TextSelectionContextMenu getTextSelectionContextMenu() {
		return getTextSelectionContextMenuNotes();
	}

	public void handle(AnnotationHandle item, MouseEvent event) {
		if (contentMenu == null) {
			contentMenu = new ContentEditMenuController(selectionManager);
		}
		contentMenu.showMenu(item, event);
	}
}
