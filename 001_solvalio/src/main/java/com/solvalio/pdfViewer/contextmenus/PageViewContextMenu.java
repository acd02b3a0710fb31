package com.solvalio.pdfViewer.contextmenus;

import com.solvalio.pdf.util.ColorSpaces;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The context menu of the page view: choice of the hand, text selection or zoom tool. Each item
 * sends the viewer's command for its tool to the given listener.
 */
public class PageViewContextMenu {
	/**
	 * Adding every tool item to one group keeps at most one of them selected.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final ButtonGroup toolGroup = new ButtonGroup();
	private final JRadioButtonMenuItem handToolMenuItem;
	private final JRadioButtonMenuItem textSelMenuItem;
	private final JRadioButtonMenuItem zoomToolMenuItem;

	/**
	 * @param listener receives the commands StopSelect (hand tool), StartSelect (text selection)
	 *            and magrect (zoom tool)
	 */
	public PageViewContextMenu(ActionListener listener) {
		// The menu shows the items in the order they are added here.
		handToolMenuItem = addTool(ColorSpaces.strings.get("HandTool"), "StopSelect", listener); //$NON-NLS-1$ //$NON-NLS-2$
		textSelMenuItem = addTool(ColorSpaces.strings.get("SelectText"), "StartSelect", listener); //$NON-NLS-1$ //$NON-NLS-2$
		zoomToolMenuItem = addTool(ColorSpaces.strings.get("Zoom"), "magrect", listener); //$NON-NLS-1$ //$NON-NLS-2$
		// The hand tool starts selected; a caller that starts with another tool must select that
		// one itself.
		handToolMenuItem.setSelected(true);
	}

	/**
	 * The action command is the string the listener tells the tools apart by.
	 */
	private JRadioButtonMenuItem addTool(String label, String command, ActionListener listener) {
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(label);
		item.setActionCommand(command);
		item.addActionListener(listener);
		toolGroup.add(item);
		popupMenu.add(item);
		return item;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public JRadioButtonMenuItem getHandToolMenuItem() {
		return handToolMenuItem;
	}

	public JRadioButtonMenuItem getTextSelMenuItem() {
		return textSelMenuItem;
	}

	public JRadioButtonMenuItem getZoomToolMenuItem() {
		return zoomToolMenuItem;
	}

	/** Leaves no tool item selected (while a tool of another kind is in use). */
	public void clearSelection() {
		// Unlike a click, which always leaves one item selected, this clears all of them.
		toolGroup.clearSelection();
	}
}
