package com.solvalio.pdfNotes.contextmenus;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The context menu of the page thumbnails: insert, delete, cut, copy and paste pages, rotate them,
 * and flatten or delete their comments. The thumbnail editor sets the items' commands and listens
 * to them.
 */
public class ThumbnailContextMenu {
	private final JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * No item gets a command or listener here.
	 */
	private final JMenuItem insertPageMenuItem = new JMenuItem(LocalizedStrings.getString("InsertBlankPage")); //$NON-NLS-1$
	private final JMenuItem deletePageMenuItem = new JMenuItem(LocalizedStrings.getString("DeletePage")); //$NON-NLS-1$
	/**
	 * Cut, copy and paste reuse the generic keys, so their labels don't mention pages.
	 */
	private final JMenuItem cutPageMenuItem = new JMenuItem(LocalizedStrings.getString("Cut")); //$NON-NLS-1$
	private final JMenuItem copyPageMenuItem = new JMenuItem(LocalizedStrings.getString("Copy")); //$NON-NLS-1$
	private final JMenuItem pastePageMenuItem = new JMenuItem(LocalizedStrings.getString("Paste")); //$NON-NLS-1$
	private final JMenuItem rotateCw90MenuItem = new JMenuItem(LocalizedStrings.getString("RotateClockwise")); //$NON-NLS-1$
	private final JMenuItem rotate180MenuItem = new JMenuItem(LocalizedStrings.getString("Rotate180")); //$NON-NLS-1$
	private final JMenuItem rotateCcw90MenuItem = new JMenuItem(LocalizedStrings.getString("RotateCounterclockwise")); //$NON-NLS-1$
	private final JSeparator flattenSeparator = new JSeparator();
	private final JMenuItem flattenCommentsMenuItem = new JMenuItem(LocalizedStrings.getString("FlattenComments")); //$NON-NLS-1$
	private final JMenuItem deleteCommentsMenuItem = new JMenuItem(LocalizedStrings.getString("DeleteComments")); //$NON-NLS-1$

	public ThumbnailContextMenu(PDFNotesBean notesBean) {
		popupMenu.add(insertPageMenuItem);
		popupMenu.add(deletePageMenuItem);
		// The two separators from addSeparator have no getter and always show; only
		// flattenSeparator can be hidden with the comment items.
		popupMenu.addSeparator();
		popupMenu.add(cutPageMenuItem);
		popupMenu.add(copyPageMenuItem);
		popupMenu.add(pastePageMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(rotateCw90MenuItem);
		popupMenu.add(rotate180MenuItem);
		popupMenu.add(rotateCcw90MenuItem);
		popupMenu.add(flattenSeparator);
		popupMenu.add(flattenCommentsMenuItem);
		popupMenu.add(deleteCommentsMenuItem);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public JMenuItem getInsertPageMenuItem() {
		return insertPageMenuItem;
	}

	public JMenuItem getDeletePageMenuItem() {
		return deletePageMenuItem;
	}

	public JMenuItem getCutPageMenuItem() {
		return cutPageMenuItem;
	}

	public JMenuItem getCopyPageMenuItem() {
		return copyPageMenuItem;
	}

	public JMenuItem getPastePageMenuItem() {
		return pastePageMenuItem;
	}

	public JMenuItem getRotateCw90MenuItem() {
		return rotateCw90MenuItem;
	}

	public JMenuItem getRotate180MenuItem() {
		return rotate180MenuItem;
	}

	public JMenuItem getRotateCcw90MenuItem() {
		return rotateCcw90MenuItem;
	}

	public JSeparator getFlattenSeparator() {
		return flattenSeparator;
	}

	public JMenuItem getFlattenCommentsMenuItem() {
		return flattenCommentsMenuItem;
	}

	public JMenuItem getDeleteCommentsMenuItem() {
		return deleteCommentsMenuItem;
	}
}
