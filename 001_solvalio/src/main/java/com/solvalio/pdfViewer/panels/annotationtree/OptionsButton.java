package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdf.util.ColorSpaces;

/**
 * Toolbar button that opens the comment options menu: export as text, export as XML (XFDF),
 * print. With an arrow it paints a small drop-down mark in its lower right corner.
 */
public class OptionsButton extends ToolbarButton {

	public static final String EXPORT_TEXT_COMMAND = "ExportText"; //$NON-NLS-1$
	public static final String EXPORT_XML_COMMAND = "ExportXML"; //$NON-NLS-1$
	public static final String PRINT_COMMAND = "PrintComments"; //$NON-NLS-1$

	private final JPopupMenu optionsMenu = new JPopupMenu();
	private final JMenuItem exportTextItem = new JMenuItem(ColorSpaces.strings.get("ExportText")); //$NON-NLS-1$
	private final JMenuItem exportXMLItem = new JMenuItem(ColorSpaces.strings.get("ExportXML")); //$NON-NLS-1$
	private final JMenuItem printItem = new JMenuItem(ColorSpaces.strings.get("Print")); //$NON-NLS-1$
	private final boolean arrow;

	public OptionsButton(Dimension size, boolean arrow) {
		super(size);
		this.arrow = arrow;
		// Listeners tell the items apart by these commands, not by their localized labels.
		exportTextItem.setActionCommand(EXPORT_TEXT_COMMAND);
		exportXMLItem.setActionCommand(EXPORT_XML_COMMAND);
		printItem.setActionCommand(PRINT_COMMAND);
		optionsMenu.add(exportTextItem);
		optionsMenu.add(exportXMLItem);
		optionsMenu.addSeparator();
		optionsMenu.add(printItem);
		// The menu opens just below the button, aligned with its left edge.
		addActionListener(e -> optionsMenu.show(this, 0, getHeight()));
	}

	public JPopupMenu getOptionsMenu() {
		return optionsMenu;
	}

	public JMenuItem getExportTextItem() {
		return exportTextItem;
	}

	public JMenuItem getExportXMLItem() {
		return exportXMLItem;
	}

	public JMenuItem getPrintItem() {
		return printItem;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Painted after super, so the arrow lies over the button's own painting.
		super.paintComponent(g);
		if (arrow) {
			int w = getWidth(), h = getHeight();
			g.setColor(getForeground());
			// A downward arrow 6 pixels wide and 3 high, set 3 pixels in from the right and bottom
			// edges. On a 26 by 26 button its points are (17,20), (23,20) and (20,23).
			g.fillPolygon(new Polygon(new int[] { w - 9, w - 3, w - 6 }, new int[] { h - 6, h - 6, h - 3 }, 3));
		}
	}
}
