package com.solvalio.pdfNotes.bookmarks;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.settings.BookmarkTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Asks for the text colour and style (bold, italic) of a new bookmark, starting from the bookmark
 * tool's defaults.
 */
public class BookmarkPropertiesDialog {
	private final ColorButton colorButton = new ColorButton(false);
	private final JCheckBox boldBox = new JCheckBox(LocalizedStrings.getString("Bold")); //$NON-NLS-1$
	private final JCheckBox italicBox = new JCheckBox(LocalizedStrings.getString("Italic")); //$NON-NLS-1$

	/** Shows the dialog over the bean; 0 when accepted, -1 when cancelled. A null title shows "Properties". */
	public int showDialog(PDFNotesBean bean, String title) {
		// The defaults are read again on every showing, so earlier answers don't carry over.
		colorButton.setColor(BookmarkTool.getDefaultColor());
		boldBox.setSelected(BookmarkTool.isDefaultStyleBold());
		italicBox.setSelected(BookmarkTool.isDefaultStyleItalic());
		// "ins 0" drops the panel's insets; two columns hold label and control.
		JPanel panel = new JPanel(new MigLayout("ins 0", "[][]")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(new JLabel(LocalizedStrings.getString("Color"))); //$NON-NLS-1$
		panel.add(colorButton, "wrap"); //$NON-NLS-1$
		panel.add(new JLabel(LocalizedStrings.getString("Style"))); //$NON-NLS-1$
		// "split 2" puts the bold and italic boxes side by side in the second column.
		panel.add(boldBox, "split 2"); //$NON-NLS-1$
		panel.add(italicBox);
		int answer = JOptionPane.showConfirmDialog(bean, panel, title != null ? title : LocalizedStrings.getString("Properties"), //$NON-NLS-1$
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Closing the window counts as cancel, like the Cancel button.
		return answer == JOptionPane.OK_OPTION ? 0 : -1;
	}

	public Color getColor() {
		return colorButton.getColor();
	}

	/** italic 1, bold 2, or both. */
	public int getStyle() {
		// Both boxes checked give 1 | 2 = 3.
		return (italicBox.isSelected() ? 1 : 0) | (boldBox.isSelected() ? 2 : 0);
	}
}
