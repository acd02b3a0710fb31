/*
 * Builds a properties dialog that adds a size spinner to the base dialog's type field, colour
 * chooser, opacity, wrap check and preview. createDialog picks the owner constructor by window
 * type, and any other window, or null, gives a dialog with no owner.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.solvalio.pdf.util.ColorSpaces;

public class SizeDialog extends DialogBase {
	private JPanel panel;
	private JSpinner sizeSpinner;

	private SizeDialog(Frame parent) {
		super(parent);
	}

	private SizeDialog(Dialog parent) {
		super(parent);
	}

	public static ToolDialogBase createDialog(Window parent) {
		SizeDialog dlg = null;
		if (parent instanceof Frame) {
			dlg = new SizeDialog((Frame) parent);
		} else if (parent instanceof Dialog) {
			dlg = new SizeDialog((Dialog) parent);
		} else {
			dlg = new SizeDialog((Frame) null);
		}

		return dlg;
	}
	
	@Override
	protected JPanel buildPanel() {
		// The panel is built once on first call and the same instance is returned after that.
		if (panel == null) {
			panel = new JPanel(new net.miginfocom.swing.MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[]push[]")); //$NON-NLS-1$ //$NON-NLS-2$

			panel.add(getTypeField());
			panel.add(getColorChooser());
			panel.add(new JLabel(ColorSpaces.strings.getString("Size") + " :"), "split 5"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			panel.add(getSizeSpinner(), "sg"); //$NON-NLS-1$
			panel.add(getUnitLabel(), "gapleft 10"); //$NON-NLS-1$
			panel.add(getOpacitySpinner(), "sg"); //$NON-NLS-1$
			panel.add(getWrapCheck(), "wrap"); //$NON-NLS-1$
			panel.add(getPreviewArea(), "grow, span"); //$NON-NLS-1$
		}

		return panel;
	}

	public JSpinner getSizeSpinner() {
		if (sizeSpinner == null) {
			// Size defaults to 10 and is limited to 1–50 in steps of 1; the spinner is created
			// once and reused.
			sizeSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 50, 1));
		}
		return sizeSpinner;
	}
	
	@Override
	public void layoutDialog() {
		super.layoutDialog();
		// Runs after the base layout, so hiding this radio is the last visibility setting it gets
		// here.
		getShowNoneRadio().setVisible(false);
	}
}
