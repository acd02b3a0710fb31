package com.solvalio.pdfNotes.contextmenus;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The context menu of the page view in the notes and editor beans: the viewer's tool items, then
 * paste, and the sticky note and pencil tools. These send the commands Paste, StickyNote and
 * Pencil to the listener.
 */
public class PageViewContextMenuNotes extends PageViewContextMenu {
	/**
	 * The separators are exposed so they can be hidden together with the items they set apart.
	 */
	private final JSeparator pasteSeparator = new JSeparator();
	private final JMenuItem pasteMenuItem = new JMenuItem(LocalizedStrings.getString("Paste")); //$NON-NLS-1$
	private final JSeparator pencilSeparator = new JSeparator();
	private final JMenuItem stickyNoteMenuItem = new JMenuItem(LocalizedStrings.getString("StickyNote")); //$NON-NLS-1$
	private final JMenuItem pencilMenuItem = new JMenuItem(LocalizedStrings.getString("Pencil")); //$NON-NLS-1$

	public PageViewContextMenuNotes(ActionListener listener) {
		// The superclass adds the viewer's items first, so these come after them.
		super(listener);
		getPopupMenu().add(pasteSeparator);
		getPopupMenu().add(pasteMenuItem);
		getPopupMenu().add(pencilSeparator);
		getPopupMenu().add(stickyNoteMenuItem);
		getPopupMenu().add(pencilMenuItem);
		// The commands are fixed strings, not the localized labels, so the listener works the same
		// in every language.
		pasteMenuItem.setActionCommand("Paste"); //$NON-NLS-1$
		stickyNoteMenuItem.setActionCommand("StickyNote"); //$NON-NLS-1$
		pencilMenuItem.setActionCommand("Pencil"); //$NON-NLS-1$
		pasteMenuItem.addActionListener(listener);
		stickyNoteMenuItem.addActionListener(listener);
		pencilMenuItem.addActionListener(listener);
	}

	public JSeparator getPasteSeparator() {
		return pasteSeparator;
	}

	public JMenuItem getPasteMenuItem() {
		return pasteMenuItem;
	}

	public JMenuItem getStickyNoteMenuItem() {
		return stickyNoteMenuItem;
	}

	public JMenuItem getPencilMenuItem() {
		return pencilMenuItem;
	}

	public JSeparator getPencilSeparator() {
		return pencilSeparator;
	}
}
