/*
 * A properties dialog for note annotations. It adds an icon combo, an initially-open checkbox and
 * an icon colour label to the controls from DialogBase. create picks the constructor by owner
 * type, and getMainPanel builds the layout once on first call, through lazy getters that each make
 * their component once.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import javax.swing.JCheckBox;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

public class NotePropertiesDialog extends DialogBase {
	
	private JPanel panel;
	private JCheckBox openInitiallyCheckBox;
	private JComboBox iconCombo;

	
	private NotePropertiesDialog(Frame owner) {
		super(owner);
	}
	
	private NotePropertiesDialog(Dialog owner) {
		super(owner);
	}
	
	/**
	 * An owner that is neither a Frame nor a Dialog, including null, gives a dialog with no owner.
	 */
	public static ToolDialogBase create(Window owner) {
		NotePropertiesDialog tool;
		
		if (owner instanceof Frame) {
			tool = new NotePropertiesDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			tool = new NotePropertiesDialog((Dialog) owner);
		} else { 
			tool = new NotePropertiesDialog((Frame) null);
		}
		
		return tool;
	}

	@Override
	protected JPanel getMainPanel() {
		if (panel == null) {
			// Four columns; the push gap puts the extra width before the last column.
			panel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			
			panel.add(new JLabel(LocalizedStrings.getString("Icon") + ":"), "align right"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			panel.add(getIconCombo());
			// The opacity label, spinner and percent sign share one split cell, which ends the
			// first row.
			panel.add(getOpacityLabel(), "split"); //$NON-NLS-1$
			panel.add(getOpacitySpinner(), "sg, split"); //$NON-NLS-1$
			panel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			
			panel.add(getColorLabel());
			panel.add(getColorButton(), "wrap"); //$NON-NLS-1$
			
			panel.add(getInitialOpenCheckBox(), "span, wrap"); //$NON-NLS-1$
			
			panel.add(getDetailsPanel(), "grow, span"); //$NON-NLS-1$
		}
		
		return panel;
	}
	
	@Override
	public JLabel getColorLabel() {
		if (colorLabel == null)
			colorLabel = new JLabel(LocalizedStrings.getString("IconColor") + ":");
		
		return colorLabel;
	}

	public JCheckBox getInitialOpenCheckBox() {
		if (openInitiallyCheckBox == null)
			openInitiallyCheckBox = new JCheckBox(LocalizedStrings.getString("OpenInitially"));
		
		return openInitiallyCheckBox;
	}

	/**
	 * Created empty; this class adds no items.
	 */
	public JComboBox getIconCombo() {
		if (iconCombo == null)
			iconCombo = new JComboBox();
		
		return iconCombo;
	}
	



}
