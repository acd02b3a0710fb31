/*
 * Modal dialog that shows an ImageOptionsPanel in its single-column form above a centred OK and
 * Cancel pair. No listeners are attached here: callers wire the buttons and read the options
 * through the lazy getters, which return the same instances the constructor placed.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ColorSpaces;

import javax.swing.JButton;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ExportDialog extends EscapeCloseDialog {
	private ImageOptionsPanel optionsPanel;
	private JButton okButton;
	private JButton cancelButton;

	public ExportDialog() {
		JPanel mainPanel = new JPanel(new net.miginfocom.swing.MigLayout("fill"));
		mainPanel.add(getOptionsPanel(), "wrap, grow, wmin 275");

		// The shared size group sg button makes both buttons equally wide.
		mainPanel.add(getOkButton(), "split 2, align center, sg button");
		mainPanel.add(getCancelButton(), "sg button");
		setContentPane(mainPanel);
		setModal(true);
	}

	public ImageOptionsPanel getOptionsPanel() {
		if (optionsPanel == null) {
			optionsPanel = new ImageOptionsPanel("", 1);
		}

		return optionsPanel;
	}

	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(ColorSpaces.strings.getString("OK"));
		}

		return okButton;
	}

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(ColorSpaces.strings.getString("Cancel"));
		}

		return cancelButton;
	}

}
