package com.solvalio.pdfEditor.outputpreview.ui;

import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.outputpreview.NamedColorSpace;
import com.solvalio.pdfEditor.outputpreview.OutputPreviewOptions;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * The output preview window: the editor's pages are drawn as they would print in the output colour
 * space chosen here, with or without simulated overprinting.
 */
public class OutputPreviewWindow implements ActionListener {
	private final PDFEditorBean editor;
	private final JDialog dialog;
	private final JComboBox<NamedColorSpace> spaceCombo = new JComboBox<NamedColorSpace>();
	private final JCheckBox overprintCheckBox = new JCheckBox(LocalizedStrings.getString("SimulateOverprint")); //$NON-NLS-1$
	private final JButton closeButton = new JButton(LocalizedStrings.getString("Close")); //$NON-NLS-1$
	/**
	 * Written by each applyPreview, so it follows the controls. The options given to open are only
	 * read.
	 */
	private final OutputPreviewOptions options = new OutputPreviewOptions();

	public OutputPreviewWindow(PDFEditorBean editor) {
		this.editor = editor;
		// Modeless, so the editor stays usable while the preview shows. DISPOSE_ON_CLOSE makes the
		// close listener hear windowClosed.
		dialog = new JDialog(SwingUtilities.windowForComponent(editor), LocalizedStrings.getString("OutputPreview"), //$NON-NLS-1$
				Dialog.ModalityType.MODELESS);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new MigLayout("ins 10", "[right][grow, fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(new JLabel(LocalizedStrings.getString("ColorSpace") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add(spaceCombo, "wrap"); //$NON-NLS-1$
		panel.add(overprintCheckBox, "skip, wrap"); //$NON-NLS-1$
		panel.add(closeButton, "span, align right"); //$NON-NLS-1$
		dialog.setContentPane(panel);
	}

	/** Told when the window has closed, however it was closed. */
	public void setCloseListener(WindowListener l) {
		dialog.addWindowListener(l);
	}

	/**
	 * Shows the window with the colour spaces to choose from (sRGB and gray when none are given)
	 * and applies the choice that the options hold (or the first space).
	 */
	public void open(List<NamedColorSpace> spaces, OutputPreviewOptions opo) {
		// Fallback spaces for a null or empty list.
		if (spaces == null || spaces.isEmpty()) {
			spaceCombo.addItem(new NamedColorSpace("sRGB", ColorSpace.getInstance(ColorSpace.CS_sRGB))); //$NON-NLS-1$
			spaceCombo.addItem(new NamedColorSpace("Gray", ColorSpace.getInstance(ColorSpace.CS_GRAY))); //$NON-NLS-1$
		} else {
			for (NamedColorSpace s : spaces)
				spaceCombo.addItem(s);
		}
		if (opo != null) {
			// The last item with a matching name wins. With no match, or a null name, the first
			// item added stays selected.
			for (int i = 0; i < spaceCombo.getItemCount(); i++) {
				if (spaceCombo.getItemAt(i).getName().equals(opo.getColorSpaceName()))
					spaceCombo.setSelectedIndex(i);
			}
			overprintCheckBox.setSelected(opo.isSimulateOverprint());
		}
		// Listeners are added after the initial choice so that setting it fires no preview; the
		// single applyPreview below covers it.
		spaceCombo.addActionListener(this);
		overprintCheckBox.addActionListener(this);
		closeButton.addActionListener(this);
		applyPreview();

		dialog.pack();
		dialog.setLocationRelativeTo(editor);
		dialog.setVisible(true);
	}

	/** The settings shown now. */
	public OutputPreviewOptions getOptions() {
		return options;
	}

	/**
	 * Disposing fires windowClosed to the close listener.
	 */
	public void closeWindow() {
		dialog.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any other source, the combo or the checkbox, reapplies the preview.
		if (e.getSource() == closeButton)
			closeWindow();
		else
			applyPreview();
	}

	private void applyPreview() {
		NamedColorSpace space = (NamedColorSpace) spaceCombo.getSelectedItem();
		// Nothing is applied while the combo is empty.
		if (space == null)
			return;
		options.setColorSpaceName(space.getName());
		options.setSimulateOverprint(overprintCheckBox.isSelected());
		editor.setOutputPreview(space.getColorSpace(), overprintCheckBox.isSelected(), null);
	}
}
