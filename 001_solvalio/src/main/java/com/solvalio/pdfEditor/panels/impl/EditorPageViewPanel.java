package com.solvalio.pdfEditor.panels.impl;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.clipboard.SelectionManager;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.contextmenus.editmenus.ContentEditMenuController;
import com.solvalio.pdfEditor.panels.PageViewPanelEditor;
import com.solvalio.pdfEditor.panels.menu.ContextMenuHandler;
import com.solvalio.pdfNotes.panels.NotesPageViewPanel;

import java.awt.event.MouseEvent;

/**
 * The context menus of the editor's page view (those of the notes bean), with the menu of the page content items that the
 * content editing tool selects.
 */
public class EditorPageViewPanel extends NotesPageViewPanel implements PageViewPanelEditor, ContextMenuHandler {
	private final SelectionManager selectionManager;
	private ContentEditMenuController contentMenu;

	/**
	 * The content menu acts on the selection manager given here, not on one taken from the editor.
	 */
	public EditorPageViewPanel(PDFEditorBean editor, SelectionManager selectionManager) {
		super(editor);
		this.selectionManager = selectionManager;
	}

	public void handle(AnnotationHandle item, MouseEvent event) {
		// Made on the first request and reused, so all content items share one menu controller.
		if (contentMenu == null) {
			contentMenu = new ContentEditMenuController(selectionManager);
		}
		contentMenu.showMenu(item, event);
	}
}
