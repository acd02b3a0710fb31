package com.solvalio.pdfNotes.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * The properties dialog of a typewriter annotation (free text without border or fill): font, size,
 * underline and strikethrough, text colour, transparency, contents and the annotation's details.
 */
public class TypewriterPanel extends DialogBase {

	private static final long serialVersionUID = 1L;

	private JSpinner fontSizeSpinner;
	private JPanel mainPanel;

	protected TypewriterPanel(Frame owner) {
		super(owner);
	}

	protected TypewriterPanel(Dialog owner) {
		super(owner);
	}

	/** A new dialog owned by the given window. */
	public static TypewriterPanel forWindow(Window owner) {
		// Any owner that is neither a Dialog nor a Frame, null included, gives a dialog without
		// owner.
		if (owner instanceof Dialog) {
			return new TypewriterPanel((Dialog) owner);
		}
		// The cast of null picks the Frame constructor.
		return new TypewriterPanel(owner instanceof Frame ? (Frame) owner : null);
	}

	@Override
	protected JPanel buildContentPanel() {
		if (mainPanel == null) {
			// hidemode 3 keeps hidden controls out of the layout, so hidden rows leave no gap;
			// labels right-aligned, second column grows.
			mainPanel = new JPanel(new MigLayout("fill, hidemode 3, ins 20 10 n 10", "[right][grow,fill]")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getFontLabel());
			// The font combo, size spinner, underline and strikethrough share one cell.
			mainPanel.add(getFontCombo(), "split 4"); //$NON-NLS-1$
			mainPanel.add(getFontSizeSpinner());
			mainPanel.add(getUnderlineButton());
			mainPanel.add(getStrikethroughButton(), "wrap"); //$NON-NLS-1$
			mainPanel.add(getTextColorLabel());
			// growx 0 keeps the colour button at its preferred width in the growing column.
			mainPanel.add(getTextColorButton(), "growx 0, wrap"); //$NON-NLS-1$
			// Rows added here should end with "wrap", or the transparency label continues the last
			// one.
			addStyleRows(mainPanel);
			mainPanel.add(getTransparencyLabel());
			mainPanel.add(getTransparencySpinner(), "growx 0, split 2"); //$NON-NLS-1$
			mainPanel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			mainPanel.add(getDetailsPanel(), "span, grow"); //$NON-NLS-1$
		}
		return mainPanel;
	}

	/** Adds the rows a subclass shows between the text colour and the transparency. */
	protected void addStyleRows(JPanel panel) {
	}

	/** Puts the controls into the dialog. */
	public void layoutControls() {
		layoutDialog();
	}

	/** The font size in points. */
	public JSpinner getFontSizeSpinner() {
		if (fontSizeSpinner == null) {
			// Starts at 12, 1 to 200, steps of 1; double bounds make getValue return a Double.
			fontSizeSpinner = new JSpinner(new SpinnerNumberModel(12.0, 1.0, 200.0, 1.0));
		}
		return fontSizeSpinner;
	}

	public JCheckBox getStickyCheck() {
		return getStickyCheckBox();
	}

	/** Whether the tool options (keep the tool selected, what to show after placing) are offered. */
	public boolean isStickyEnabled() {
		// Checks the sticky box's enabled flag, not its visibility.
		return getToolOptionsPanel().isVisible() && getStickyCheckBox().isEnabled();
	}

	public JRadioButton getNothingRadio() {
		return getShowNothingRadio();
	}

	public JTextArea getContentField() {
		return getContentsArea();
	}

	public JSpinner getOpacityControl() {
		return getTransparencySpinner();
	}

	/** Enables or disables the controls of the text style: font, size, underline, strikethrough and colour. */
	public void setStyleEnabled(boolean enabled) {
		// The labels and the transparency stay as they are.
		for (JComponent c : new JComponent[] { getFontCombo(), getFontSizeSpinner(), getUnderlineButton(), getStrikethroughButton(), getTextColorButton() }) {
			c.setEnabled(enabled);
		}
	}
}
