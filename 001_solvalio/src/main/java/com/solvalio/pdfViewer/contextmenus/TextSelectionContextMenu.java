package com.solvalio.pdfViewer.contextmenus;

import com.solvalio.pdf.util.ColorSpaces;
import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

/**
 * The context menu of the text selection tool: copy, open the selected link, and the text
 * selection tool item. The tool wires the copy and open-link items itself.
 */
public class TextSelectionContextMenu {
	/**
	 * Menu order: copy, separator, open link, separator, tool item.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final JMenuItem copyMenuItem = new JMenuItem(ColorSpaces.strings.get("Copy")); //$NON-NLS-1$
	/**
	 * The separators are fields so the caller can reach them along with the item each follows.
	 */
	private final JSeparator copySeparator = new JSeparator();
	private final JMenuItem openLinkMenuItem = new JMenuItem(ColorSpaces.strings.get("OpenLink")); //$NON-NLS-1$
	private final JSeparator linkSeparator = new JSeparator();
	/**
	 * This item is in no button group, so its selection is left to the caller.
	 */
	private final JRadioButtonMenuItem textSelMenuItem = new JRadioButtonMenuItem(ColorSpaces.strings.get("SelectText")); //$NON-NLS-1$

	/**
	 * @param listener receives the command StartSelect of the text selection tool item
	 */
	public TextSelectionContextMenu(ActionListener listener) {
		popupMenu.add(copyMenuItem);
		popupMenu.add(copySeparator);
		popupMenu.add(openLinkMenuItem);
		popupMenu.add(linkSeparator);
		popupMenu.add(textSelMenuItem);
		// The same command as the page view menu's text selection item.
		textSelMenuItem.setActionCommand("StartSelect"); //$NON-NLS-1$
		textSelMenuItem.addActionListener(listener);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public JMenuItem getCopyMenuItem() {
		return copyMenuItem;
	}

	public JSeparator getCopySeparator() {
		return copySeparator;
	}

	public JMenuItem getOpenLinkMenuItem() {
		return openLinkMenuItem;
	}

	public JSeparator getLinkSeparator() {
		return linkSeparator;
	}

	public JRadioButtonMenuItem getTextSelMenuItem() {
		return textSelMenuItem;
	}
}
