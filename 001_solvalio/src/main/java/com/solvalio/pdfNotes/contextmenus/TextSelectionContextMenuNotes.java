package com.solvalio.pdfNotes.contextmenus;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The context menu of selected text in the notes and editor beans: the viewer's items, then the
 * text markups, redaction, link, table export and web search of the selection, and the paste,
 * note and pencil items. The text selection tool wires the markup to search items itself; the
 * paste, note and pencil items send the commands Paste, StickyNote and Pencil to the listener.
 */
public class TextSelectionContextMenuNotes extends TextSelectionContextMenu {
	/**
	 * Labels are looked up by key; item() sets no command or listener.
	 */
	private final JMenuItem highlightMenuItem = item("Highlight"); //$NON-NLS-1$
	private final JMenuItem underlineMenuItem = item("Underline"); //$NON-NLS-1$
	private final JMenuItem crossoutMenuItem = item("Crossout"); //$NON-NLS-1$
	private final JMenuItem squigglyMenuItem = item("Squiggly"); //$NON-NLS-1$
	private final JMenuItem replaceTextMenuItem = item("ReplaceText"); //$NON-NLS-1$
	private final JMenuItem insertMenuItem = item("InsertText"); //$NON-NLS-1$
	private final JMenuItem redactMenuItem = item("Redact"); //$NON-NLS-1$
	private final JSeparator insertSeparator = new JSeparator();
	private final JMenuItem createLinkMenuItem = item("CreateLink"); //$NON-NLS-1$
	private final JMenuItem extractCsvMenuItem = item("ExtractCsv"); //$NON-NLS-1$
	private final JMenuItem copyTableMenuItem = item("CopyTable"); //$NON-NLS-1$
	private final JSeparator csvSeparator = new JSeparator();
	private final JMenuItem searchGoogleMenuItem = item("SearchGoogle"); //$NON-NLS-1$
	private final JSeparator searchSeparator = new JSeparator();
	private final JMenuItem pasteMenuItem = item("Paste"); //$NON-NLS-1$
	private final JMenuItem stickyNoteMenuItem = item("StickyNote"); //$NON-NLS-1$
	private final JMenuItem pencilMenuItem = item("Pencil"); //$NON-NLS-1$
	private final JSeparator pencilSeparator = new JSeparator();

	public TextSelectionContextMenuNotes(ActionListener listener) {
		super(listener);
		// This unnamed separator between the viewer's items and the markups has no getter and
		// cannot be hidden.
		getPopupMenu().add(new JSeparator());
		// The markup and redaction items appear in the order of this array.
		for (JMenuItem i : new JMenuItem[] { highlightMenuItem, underlineMenuItem, crossoutMenuItem, squigglyMenuItem, replaceTextMenuItem,
				insertMenuItem, redactMenuItem })
			getPopupMenu().add(i);
		getPopupMenu().add(insertSeparator);
		getPopupMenu().add(createLinkMenuItem);
		getPopupMenu().add(extractCsvMenuItem);
		getPopupMenu().add(copyTableMenuItem);
		getPopupMenu().add(csvSeparator);
		getPopupMenu().add(searchGoogleMenuItem);
		getPopupMenu().add(searchSeparator);
		// Paste comes before pencilSeparator, so that separator sits between paste and the note
		// and pencil items.
		getPopupMenu().add(pasteMenuItem);
		getPopupMenu().add(pencilSeparator);
		getPopupMenu().add(stickyNoteMenuItem);
		getPopupMenu().add(pencilMenuItem);
		// Only these three get commands and the listener here; the markup to search items are left
		// without either.
		pasteMenuItem.setActionCommand("Paste"); //$NON-NLS-1$
		stickyNoteMenuItem.setActionCommand("StickyNote"); //$NON-NLS-1$
		pencilMenuItem.setActionCommand("Pencil"); //$NON-NLS-1$
		pasteMenuItem.addActionListener(listener);
		stickyNoteMenuItem.addActionListener(listener);
		pencilMenuItem.addActionListener(listener);
	}

	/**
	 * The label is the localized text of the key; the commands set above are the keys themselves.
	 */
	private static JMenuItem item(String key) {
		return new JMenuItem(LocalizedStrings.getString(key));
	}

	public JMenuItem getHighlightMenuItem() {
		return highlightMenuItem;
	}

	public JMenuItem getUnderlineMenuItem() {
		return underlineMenuItem;
	}

	public JMenuItem getCrossoutMenuItem() {
		return crossoutMenuItem;
	}

	public JMenuItem getSquigglyMenuItem() {
		return squigglyMenuItem;
	}

	public JMenuItem getReplaceTextMenuItem() {
		return replaceTextMenuItem;
	}

	public JMenuItem getInsertMenuItem() {
		return insertMenuItem;
	}

	public JMenuItem getRedactMenuItem() {
		return redactMenuItem;
	}

	public JSeparator getInsertSeparator() {
		return insertSeparator;
	}

	public JMenuItem getCreateLinkMenuItem() {
		return createLinkMenuItem;
	}

	public JMenuItem getExtractCsvMenuItem() {
		return extractCsvMenuItem;
	}

	public JMenuItem getCopyTableMenuItem() {
		return copyTableMenuItem;
	}

	public JSeparator getCsvSeparator() {
		return csvSeparator;
	}

	public JMenuItem getSearchGoogleMenuItem() {
		return searchGoogleMenuItem;
	}

	public JSeparator getSearchSeparator() {
		return searchSeparator;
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
