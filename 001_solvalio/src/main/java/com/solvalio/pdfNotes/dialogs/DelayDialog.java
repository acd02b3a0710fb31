/*
 * Provides the options dialog for a delay-based tool. Both constructors, for a Frame or a Dialog
 * owner, call buildDelayPanel. That method empties the inherited tool options panel and refills it
 * with the sticky box, the delay spinner with its labels, the defaults controls, the smooth-curves
 * box and the show-option panel. createContentPanel builds the appearance controls once. The
 * control getters create their widget on first use and return the same instance afterwards, so the
 * layout code and any caller share one spinner and one checkbox.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import net.miginfocom.swing.MigLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class DelayDialog extends DialogBase {
	private JPanel contentPanel;
	private JSpinner delaySpinner;
	private JCheckBox smoothCurvesBox;

	private DelayDialog(Frame frame) {
		super(frame);
		buildDelayPanel();
	}

	private DelayDialog(Dialog dialog) {
		super(dialog);
		buildDelayPanel();
	}

	/**
	 * The constructor is chosen by the owner's runtime type. An owner that is neither a Frame nor
	 * a Dialog, null included, produces a dialog built with a null Frame.
	 */
	public static ToolDialogBase forWindow(Window owner) {
		if (owner instanceof Frame) {
			return new DelayDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			return new DelayDialog((Dialog) owner);
		} else {
			return new DelayDialog((Frame) null);
		}
	}

	@Override
	protected JPanel createContentPanel() {
		// The panel is built on the first call and cached. Later calls return the same panel
		// without adding the controls again.
		if (contentPanel == null) {
			// In MigLayout, "sg" puts the width spinner and the transparency control in one size
			// group so they share a size. "split" keeps the transparency control and percent label
			// in one cell, and "wrap" ends each row.
			contentPanel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			contentPanel.add(getBorderWidthLabel());
			contentPanel.add(getBorderWidthSpinner(), "sg"); //$NON-NLS-1$
			contentPanel.add(getTransparencyLabel(), "split"); //$NON-NLS-1$
			contentPanel.add(getTransparencyControl(), "sg, split"); //$NON-NLS-1$
			contentPanel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			contentPanel.add(getColorLabel(), "right"); //$NON-NLS-1$
			contentPanel.add(getBorderColorButton(), "wrap"); //$NON-NLS-1$
			contentPanel.add(getContentsPanel(), "span, grow"); //$NON-NLS-1$
		}
		return contentPanel;
	}

	private JPanel buildDelayPanel() {
		// Clearing the panel first means it ends up holding only the controls added below,
		// whatever the base class placed there.
		getToolOptionsPanel().removeAll();
		getToolOptionsPanel().setLayout(new MigLayout("hidemode 3, fillx", "", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		getToolOptionsPanel().add(getStickyCheckBox());
		
		// "split 3" keeps the label, spinner and seconds label in one cell. The seconds label's
		// "pushx, wrap" takes the spare width and ends the row.
		getToolOptionsPanel().add(new JLabel(LocalizedStrings.getString("Delay")), "split 3");
		getToolOptionsPanel().add(getDelaySpinner());
		getToolOptionsPanel().add(new JLabel(LocalizedStrings.getString("Seconds")), "pushx, wrap");
		
		getToolOptionsPanel().add(getDefaultsLabel(), "hidemode 2, split 2");
		getToolOptionsPanel().add(getSetAsDefaultCheckBox(), "hidemode 2, wrap");

		getToolOptionsPanel().add(getSmoothCurvesBox(), "wrap");

		getToolOptionsPanel().add(getShowOptionPanel(), "span 2, hidemode 2, grow"); //$NON-NLS-1$

		return getToolOptionsPanel();
	}
	
	public JSpinner getDelaySpinner() {
		if (delaySpinner == null) {
			// Because the step .25 is a double, the double-based constructor is chosen and the
			// values are Doubles. The value starts at 1, and one click up gives 1.25. The value
			// stays between 0 and 10.
			SpinnerNumberModel model = new SpinnerNumberModel(1, 0, 10, .25);
			delaySpinner = new JSpinner(model);
		}

		return delaySpinner;
	}
	
	public JCheckBox getSmoothCurvesBox() {
		if (smoothCurvesBox == null) {
			smoothCurvesBox = new JCheckBox(LocalizedStrings.getString("SmoothCurves"));
		}
		return smoothCurvesBox;
	}


	/** The same as forWindow. */
	public static ToolDialogBase create(Window owner) {
		return forWindow(owner);
	}

	/** The same as getDelaySpinner. */
	public JSpinner getTimerDelaySpinner() {
		return getDelaySpinner();
	}

	/** The same as getSmoothCurvesBox. */
	public JCheckBox getCurveFitCheckBox() {
		return getSmoothCurvesBox();
	}

	/** The same as getBorderWidthSpinner. */
	public JSpinner getLineWidthSpinner() {
		return getBorderWidthSpinner();
	}
}
