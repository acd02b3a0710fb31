package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shows the properties of a shading: its colour space, its type and its start colour.
 */
public class ShadingPropertiesDialog extends EscapeCloseDialog {
	/**
	 * Left empty here and filled in by the caller through getColorSpaceLabel.
	 */
	private final JLabel colorSpaceLabel = new JLabel();
	private final JLabel shadingTypeLabel = new JLabel();
	private final ColorButton colorChooser = new ColorButton(false);
	private final JButton closeButton = new JButton(LocalizedStrings.getString("Close")); //$NON-NLS-1$

	public ShadingPropertiesDialog(Window owner) {
		super(owner);
		setModal(true);
		setTitle(LocalizedStrings.getString("Properties")); //$NON-NLS-1$
		// Disabled, so the button only shows the start colour and cannot change it.
		colorChooser.setEnabled(false);
		// Insets are top 10, left 20, bottom 5 and right 20; the first column fits the captions
		// and the second takes any extra width.
		JPanel panel = new JPanel(new MigLayout("ins 10 20 5 20", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(new JLabel(LocalizedStrings.getString("ColorSpace") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(colorSpaceLabel, "wrap"); //$NON-NLS-1$
		panel.add(new JLabel(LocalizedStrings.getString("ShadingType") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(shadingTypeLabel, "wrap"); //$NON-NLS-1$
		panel.add(new JLabel(LocalizedStrings.getString("Color") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		// The wrap with 10 leaves a 10 pixel gap above the row of the close button.
		panel.add(colorChooser, "wrap 10"); //$NON-NLS-1$
		panel.add(closeButton, "span, alignx center"); //$NON-NLS-1$
		setContentPane(panel);
		// Enter presses Close wherever the focus is in the dialog.
		getRootPane().setDefaultButton(closeButton);
		// Packed last, once every component is added, so the size fits the content.
		pack();
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public JLabel getColorSpaceLabel() {
		return colorSpaceLabel;
	}

	public JLabel getShadingTypeLabel() {
		return shadingTypeLabel;
	}

	public ColorButton getColorChooser() {
		return colorChooser;
	}
}
