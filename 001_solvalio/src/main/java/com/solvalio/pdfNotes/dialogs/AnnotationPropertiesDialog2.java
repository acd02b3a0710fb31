package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

import net.miginfocom.swing.MigLayout;

/**
 * Properties dialog of lines, arrows and distance measurements: line colour, fill colour of the line
 * ends, line style and width, start and end styles, transparency, the measured length (for
 * measurements) and the annotation's details.
 */
public class AnnotationPropertiesDialog2 extends DialogBase {

	private static final long serialVersionUID = 1L;

	private JPanel panel;
	private JComboBox lineStartCombo;
	private JComboBox lineEndCombo;
	private JLabel lengthLabel;
	private JFormattedTextField lengthField;
	private JTextField unitField;

	private AnnotationPropertiesDialog2(Frame owner) {
		super(owner);
	}

	private AnnotationPropertiesDialog2(Dialog owner) {
		super(owner);
	}

	/** A dialog over a Frame or Dialog owner; any other owner gives a dialog without owner. */
	public static ToolDialogBase forWindow(Window owner) {
		if (owner instanceof Frame) {
			return new AnnotationPropertiesDialog2((Frame) owner);
		} else if (owner instanceof Dialog) {
			return new AnnotationPropertiesDialog2((Dialog) owner);
		}
		return new AnnotationPropertiesDialog2((Frame) null);
	}

	@Override
	protected JPanel getMainPanel() {
		if (panel == null) {
			// Same columns as the shape dialog: label, control, a 10-pixel gap, label, control,
			// then a push column for the spare width.
			panel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[][]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getBorderColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getBorderColorButton());
			panel.add(getFillColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getFillColorButton(), "wrap"); //$NON-NLS-1$
			panel.add(new JLabel(LocalizedStrings.getString("Style") + ":"), "right"); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getBorderStyleCombo(), "sg"); //$NON-NLS-1$
			panel.add(getBorderWidthLabel(), "right"); //$NON-NLS-1$
			panel.add(getBorderWidthSpinner(), "sg, wrap"); //$NON-NLS-1$
			panel.add(new JLabel(LocalizedStrings.getString("LineStart") + ":"), "right"); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getLineStartCombo(), "sg"); //$NON-NLS-1$
			panel.add(new JLabel(LocalizedStrings.getString("LineEnd") + ":"), "right"); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getLineEndCombo(), "sg, wrap"); //$NON-NLS-1$
			panel.add(getTransparencyLabel(), "right"); //$NON-NLS-1$
			panel.add(getTransparencySpinner(), "sg, split 2"); //$NON-NLS-1$
			panel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			panel.add(getLengthLabel(), "right"); //$NON-NLS-1$
			// Hidemode 3 drops the hidden length field from the layout entirely, so plain lines
			// show no empty row for it.
			panel.add(getLengthField(), "sg, hidemode 3, split 2"); //$NON-NLS-1$
			panel.add(getUnitField(), "wrap"); //$NON-NLS-1$
			panel.add(getDetailsPanel(), "span, grow"); //$NON-NLS-1$
			// Set only on the first build; it also renders getLineStyleCombo, which is the same
			// combo.
			getBorderStyleCombo().setRenderer(new BorderStyleOptions());
		}
		return panel;
	}

	/** The style of the line's start; the editor fills it with its choices. */
	public JComboBox getLineStartCombo() {
		if (lineStartCombo == null) {
			lineStartCombo = new JComboBox();
		}
		return lineStartCombo;
	}

	/**
	 * The style of the line's end; the editor fills it with its choices.
	 */
	public JComboBox getLineEndCombo() {
		if (lineEndCombo == null) {
			lineEndCombo = new JComboBox();
		}
		return lineEndCombo;
	}

	/** The measured length of a distance measurement; hidden for plain lines. */
	public JLabel getLengthLabel() {
		if (lengthLabel == null) {
			lengthLabel = new JLabel(LocalizedStrings.getString("Length") + ":");
			lengthLabel.setVisible(false);
		}
		return lengthLabel;
	}

	/**
	 * The measured length. With value class Double, getValue gives a Double. It is 8 columns wide
	 * and hidden until the editor shows it for a measurement.
	 */
	public JFormattedTextField getLengthField() {
		if (lengthField == null) {
			NumberFormatter lengthFormat = new NumberFormatter();
			lengthFormat.setValueClass(Double.class);
			lengthField = new JFormattedTextField(lengthFormat);
			lengthField.setColumns(8);
			lengthField.setVisible(false);
		}
		return lengthField;
	}

	/** The unit of the measured length. */
	public JTextField getUnitField() {
		if (unitField == null) {
			unitField = new JTextField(4);
			unitField.setVisible(false);
		}
		return unitField;
	}
}
