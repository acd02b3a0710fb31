/*
 * Builds the stamp properties form on top of DialogBase. create picks a constructor that matches
 * the owner window's type. createContentPanel lays out the inherited opacity, fill color and
 * button controls together with the rotation, compression and JPG quality controls defined here.
 * Each control is made lazily by its getter on first call and reused afterwards, so the layout and
 * outside callers share one instance.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

import com.solvalio.pdf.pageview.FillerComponent;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

public class StampPropertiesDialog extends DialogBase {
	private JPanel contentPanel;
	private JLabel defaultPropsLabel;
	private JSpinner rotationSpinner;
	private JLabel compressionLabel;
	private JComboBox comboBox;
	private FillerComponent filler;
	private JLabel jpgQualityLabel;
	private JLabel rotationLabel;

	private StampPropertiesDialog(Frame parent) {
		super(parent);
	}
	
	private StampPropertiesDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * A Window that is neither a Frame nor a Dialog, including null, gets a null Frame parent.
	 */
	public static ToolDialogBase create (Window owner) {
		StampPropertiesDialog dlg;
		if (owner instanceof Frame) {
			dlg = new StampPropertiesDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			dlg = new StampPropertiesDialog((Dialog) owner);
		} else {
			dlg = new StampPropertiesDialog((Frame) null);
		}
		
		return dlg;
	}

	@Override
	protected JPanel createContentPanel() {
		// Cached, so repeated calls return the same panel without adding components twice.
		if (contentPanel == null) {
			contentPanel = new JPanel(new MigLayout("fill, hidemode 3"));
			
			// Four columns with a 20 pixel gap between the second and third. "sg" puts the opacity
			// spinner, combo box and rotation spinner in one size group so they share a size, and
			// hidemode 3 lets hidden components take no space.
			JPanel panel = new JPanel(new MigLayout("insets 0, hidemode 3, wrap 4, ins 20 10 n 10", "[][]20[][]"));
			panel.add(getPrimaryLabel(), "align right");
			panel.add(getOpacitySpinner(), "split 2, sg");
			panel.add(getPrimaryExtra());
			panel.add(getCompressionLabel(), "align right");
			panel.add(getComboBox(), "sg");
			panel.add(getRotationLabel(), "align right");
			panel.add(getRotationSpinner(), "sg");
			panel.add(getJpgQualityLabel());
			// The filler fills the fourth column of this row and the next, so the fill label and
			// color chooser below sit in the first two columns and end their row with an explicit
			// wrap.
			panel.add(getFiller(), "spany 2");
			panel.add(getFillLabel(), "align right");
			panel.add(getColorChooser(), "wrap");
			panel.add(getDefaultPropsLabel(), "span, wrap, hidemode 3");
			contentPanel.add(panel, "wrap");
			contentPanel.add(getButtonPanel(), "grow");
		}
		
		return contentPanel;
	}

	public JLabel getRotationLabel() {
		if (rotationLabel == null) {
			rotationLabel = new JLabel(LocalizedStrings.strings.getString("Rotation") + ":");
		}
		return rotationLabel;
	}

	public JLabel getDefaultPropsLabel() {
		if (defaultPropsLabel == null) {
			defaultPropsLabel = new JLabel(LocalizedStrings.strings.getString("StampDefaultProperties"));
		}
		return defaultPropsLabel;
	}

	public JSpinner getRotationSpinner() {
		if (rotationSpinner == null) {
			// Starts at 0 and steps by 1 within -360 to 360.
			rotationSpinner = new JSpinner(new SpinnerNumberModel(0, -360, 360, 1));
		}
		return rotationSpinner;
	}

	public JLabel getCompressionLabel() {
		if (compressionLabel == null) {
			compressionLabel = new JLabel(LocalizedStrings.strings.getString("Compression") + ":");
		}
		return compressionLabel;
	}

	public JComboBox getComboBox() {
		if (comboBox == null) {
			comboBox = new JComboBox();
		}
		return comboBox;
	}

	public JLabel getJpgQualityLabel() {
		if (jpgQualityLabel == null) {
			jpgQualityLabel = new JLabel(LocalizedStrings.strings.getString("JPGQuality") + ":");
		}
		return jpgQualityLabel;
	}

	public FillerComponent getFiller() {
		if (filler == null) {
			filler = new FillerComponent();
		}
		return filler;
	}
}
