/*
 * Abstract modal dialog base for editing drawing properties. Subclasses supply the title, the
 * content panel and populateFields, and place the shared controls that are created lazily here.
 * Each getter creates its component on first call and then returns the same instance, so subclass
 * layout and event code work with one control. OK is the root pane's default button, so Enter
 * presses it.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.ButtonBar;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public abstract class PropertiesDialog extends EscapeCloseDialog {
	/**
	 * Content panel to hold the dialog's content
	 */
	protected JPanel contentPanel;
	/**
	 * Color chooser for stroke color
	 */
	private ColorButton strokeColorChooser = null;
	/**
	 * Color chooser for fill color
	 */
	private ColorButton fillColorChooser = null;

	private JButton okButton, cancelButton;

	private JSpinner opacitySpinner;
	private JSpinner widthSpinner;
	private JComboBox<String> capStyleCombo;
	private JComboBox<String> joinStyleCombo;
	private JComboBox<String> blendModeCombo;

	/**
	 * Public constructor to instantiate the properties dialog
	 * 
	 * @param owner
	 */
	public PropertiesDialog(Window owner) {
		// The owner must be a Frame; any other Window makes this cast throw ClassCastException.
		super((Frame) owner);

		// initialize calls the subclass's buildContentPanel and getTitleName before the subclass
		// constructor body or field initializers have run, so those overrides must not rely on
		// subclass fields.
		initialize();
		// Runs after initialize sets resizable to true, so the dialog ends up fixed-size.
		this.setResizable(false);
	}

	/**
	 * Initialize the dialog
	 */
	private void initialize() {
		this.setModal(true);

		this.setContentPane(buildContentPanel());

		this.setTitle(getTitleName() + " - " + LocalizedStrings.getString("Properties"));
		this.setResizable(true);

		getRootPane().setDefaultButton(getOkButton());
	}

	protected abstract void populateFields();
	
	protected abstract String getTitleName();

	protected abstract JPanel buildContentPanel();

	/**
	 * Not used here; a subclass adds the returned bar to its own content panel.
	 */
	protected ButtonBar createButtonPanel() {
		ButtonBar buttonPanel = ButtonBar.create();

		buttonPanel.addButton(getOkButton(), "tag ok");
		buttonPanel.addButton(getCancelButton(), "tag cancel");

		return buttonPanel;
	}

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(ColorSpaces.strings.getString("Cancel"));
		}
		return cancelButton;
	}

	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(ColorSpaces.strings.getString("OK"));
		}

		return okButton;
	}

	public ColorButton getStrokeColorChooser() {
		if (strokeColorChooser == null) {
			// Both color choosers offer no color as a valid choice.
			strokeColorChooser = new ColorButton(true);
			strokeColorChooser.setAllowNoColor(true);

		}
		return strokeColorChooser;
	}

	public ColorButton getFillColorChooser() {
		if (fillColorChooser == null) {
			fillColorChooser = new ColorButton(true);
			fillColorChooser.setAllowNoColor(true);
		}
		return fillColorChooser;
	}
	
	public JSpinner getOpacitySpinner() {
		if (opacitySpinner == null) {
			// Range 0 to 100 in steps of 5, starting at 0.
			opacitySpinner = new JSpinner(new SpinnerNumberModel(
					0, 0, 100, 5));
		}
		return opacitySpinner;
	}

	public JSpinner getWidthSpinner() {
		if (widthSpinner == null) {
			widthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
		}
		return widthSpinner;
	}
	
	public JComboBox<String> getCapStyleCombo() {
		if (capStyleCombo == null) {
			// Fixed English entries; selection indexes follow the order Butt, Round, Square.
			String[] kids = {"Butt", "Round", "Square"};
			capStyleCombo = new JComboBox<String>(kids);
		}
		return capStyleCombo;
	}

	public JComboBox<String> getJoinStyleCombo() {
		if (joinStyleCombo == null) {
			String[] joinStyles = {"Miter", "Round", "Bevel"};
			joinStyleCombo = new JComboBox<String>(joinStyles);
		}
		return joinStyleCombo;
	}
	
	public JComboBox<String> getBlendModeCombo() {
		if (blendModeCombo == null) {
			// Twelve fixed English mode names, shown as listed.
			String[] modes = { "Normal", "Multiply", "Screen", "Overlay",
					"Darken", "Lighten", "ColorDodge", "ColorBurn",
					"HardLight", "SoftLight", "Difference", "Exclusion" };

			blendModeCombo = new JComboBox<String>(new DefaultComboBoxModel(
					modes));
		}
		return blendModeCombo;
	}
}
