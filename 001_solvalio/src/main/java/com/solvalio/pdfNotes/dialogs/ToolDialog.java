/*
 * A properties dialog for line settings. It adds line-start and line-end label and combo pairs to
 * the width, style, colour and opacity controls from DialogBase. createDialog picks the
 * constructor by owner type, and getMainPanel lays everything out once in three rows, followed by
 * the details panel. The combos are created empty; this class never fills them.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

public class ToolDialog extends DialogBase {

	private JPanel panel;
	private JLabel lineStartLabel;
	private JComboBox lineStartCombo;
	private JLabel lineEndLabel;
	private JComboBox lineEndCombo;

	private ToolDialog(Frame owner) {
		super(owner);
	}
	
	private ToolDialog(Dialog owner) {
		super(owner);
	}
	
	/**
	 * An owner that is neither a Frame nor a Dialog, including null, gives a dialog with no owner.
	 */
	public static ToolDialogBase createDialog(Window owner) {
		ToolDialog tool;
		
		if (owner instanceof Frame) {
			tool = new ToolDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			tool = new ToolDialog((Dialog) owner);
		} else { 
			tool = new ToolDialog((Frame) null);
		}
		
		return tool;
	}
	
	@Override
	protected JPanel getMainPanel() {
		if (panel == null) {
			// Five columns; rows 1 and 2 pair width and style with line start and line end, and
			// row 3 holds colour and opacity.
			panel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[][]push[]")); //$NON-NLS-1$ //$NON-NLS-2$

			panel.add(getLineWidthLabel());
			// The "sg" size group gives the width field, the style combo and the opacity spinner
			// the same size.
			panel.add(getLineWidthField(), "sg"); //$NON-NLS-1$
			panel.add(getLineStartLabel());
			panel.add(getLineStartCombo(), "wrap"); //$NON-NLS-1$
			
			panel.add(getLineStyleLabel(), "align right"); //$NON-NLS-1$
			panel.add(getLineStyleCombo(), "sg"); //$NON-NLS-1$
			panel.add(getLineEndLabel());
			panel.add(getLineEndCombo(), "wrap"); //$NON-NLS-1$
			
			panel.add(getColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getColorButton());
			
			panel.add(getOpacityLabel(), "sg labels"); //$NON-NLS-1$
			// split 2 keeps the spinner and its percent label in one cell.
			panel.add(getOpacitySpinner(), "sg, split 2"); //$NON-NLS-1$
			panel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$

			panel.add(getDetailsPanel(), "span, grow, wrap");		 //$NON-NLS-1$
		}
		
		return panel;
	}
	
	/**
	 * Get the label for the "Line Start" combo
	 */
	public JLabel getLineStartLabel() {
		if (lineStartLabel == null)
			lineStartLabel = new JLabel(LocalizedStrings.getString("LineStart") + ":");
		
		return lineStartLabel;
	}

	/**
	 * Get the combo for line start arrows
	 */
	public JComboBox getLineStartCombo() {
		// Created empty; this class adds no items.
		if (lineStartCombo == null)
			lineStartCombo = new JComboBox();
		
		return lineStartCombo;
	}

	/**
	 * Get the label for the line end arrow
	 */
	public JLabel getLineEndLabel() {
		if (lineEndLabel == null)
			lineEndLabel = new JLabel(LocalizedStrings.getString("LineEnd") + ":");
		
		return lineEndLabel;
	}

	/**
	 * Get the combo for line end arrow
	 */
	public JComboBox getLineEndCombo() {
		if (lineEndCombo == null)
			lineEndCombo = new JComboBox();
		
		return lineEndCombo;
	}
	
}
