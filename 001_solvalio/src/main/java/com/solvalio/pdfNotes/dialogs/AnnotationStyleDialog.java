/*
 * Builds an annotation style dialog. It adds horizontal and vertical alignment combo boxes to the
 * border, line, colour, font and transparency controls inherited from DialogBase, and lays them
 * all out with MigLayout. The static create method chooses the owner constructor from the parent
 * window's type. buildContentPanel assembles the panel once from the base class getters. Each
 * control is created lazily on first request and the same instance is returned after that, so the
 * panel and callers share the same components.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import net.miginfocom.swing.MigLayout;

public class AnnotationStyleDialog extends DialogBase implements AlignmentControls {
	
	private JPanel mainPanel;
	private JComboBox horizontalAlignCombo;
	private JComboBox verticalAlignCombo;
	
	private AnnotationStyleDialog(Frame ownerFrame) {
		super(ownerFrame);
	}
	
	private AnnotationStyleDialog(Dialog ownerDialog) {
		super(ownerDialog);
	}
	
	/**
	 * A Frame parent gets the Frame constructor and a Dialog parent gets the Dialog constructor.
	 * Any other window, or null, falls through to a Frame constructor with a null owner.
	 */
	public static ToolDialogBase create(Window parentWindow) {
		if (parentWindow instanceof Frame) {
			return new AnnotationStyleDialog((Frame)parentWindow);
		} else if (parentWindow instanceof Dialog) {
			return new AnnotationStyleDialog((Dialog)parentWindow);
		}
		return new AnnotationStyleDialog((Frame)null);
	}
	
	@Override
	protected JPanel buildContentPanel() {
			// The panel is built only on the first call and is then cached, so later calls return
			// the same components. Adding controls after that means changing this block, not
			// calling it again.
			if (mainPanel == null) {
				// Create main panel.
				mainPanel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[right][]10[right][]push[]")); //$NON-NLS-1$
			
				// Add border width
				mainPanel.add(getBorderWidthLabel());
				// "sg" puts the width spinner and the line style combo in one size group, so the
				// two controls get the same size in the first control column.
				mainPanel.add(getWidthSpinner(), "sg"); //$NON-NLS-1$
				
				mainPanel.add(new JLabel(LocalizedStrings.getString("HorizontalAlign") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
				// Each row holds a label and control pair, then a second label and control pair,
				// and "wrap" ends the row after the fourth component.
				mainPanel.add(getHorizontalAlignCombo(), "wrap"); //$NON-NLS-1$
				
				mainPanel.add(getLineStyleLabel());
				mainPanel.add(getLineStyleCombo(), "sg"); //$NON-NLS-1$
				
				mainPanel.add(new JLabel(LocalizedStrings.getString("VerticalAlign") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
				mainPanel.add(getVerticalAlignCombo(), "wrap"); //$NON-NLS-1$

				mainPanel.add(getBorderColorLabel());
				mainPanel.add(getColorButton());
				mainPanel.add(getFillColorLabel());
				mainPanel.add(getFillColorButton(), "wrap"); //$NON-NLS-1$

				mainPanel.add(getFontLabel());
				mainPanel.add(getFontCombo());
				mainPanel.add(getFontSizeLabel());
				// "split 5" puts the font size combo and the four style toggles into one cell, and
				// size group "BI" gives the four toggle buttons the same size.
				mainPanel.add(getFontSizeCombo(), "split 5"); //$NON-NLS-1$
				mainPanel.add(getBoldButton(), "sg BI"); //$NON-NLS-1$
				mainPanel.add(getItalicButton(), "sg BI"); //$NON-NLS-1$
				mainPanel.add(getUnderlineButton(), "sg BI"); //$NON-NLS-1$
				mainPanel.add(getStrikethroughButton(), "sg BI, wrap"); //$NON-NLS-1$
				
				mainPanel.add(getTextColorLabel());
				mainPanel.add(getTextColorButton());
				mainPanel.add(getTransparencyLabel());
				// The transparency spinner shares its cell with the percent label, so the unit
				// appears right beside the value.
				mainPanel.add(getTransparencySpinner(), "split 2"); //$NON-NLS-1$
				mainPanel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			}
		return mainPanel;
	}
	
	/**
	 * Getter for border color label.
	 */
	@Override
	public JLabel getBorderColorLabel() {
		// The label is created once with the localized "BorderColor" text plus a colon, and is
		// kept in the inherited colorLabel field that the base class also uses.
		if (colorLabel == null) {
			colorLabel = new JLabel(LocalizedStrings.getString("BorderColor") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return colorLabel;
	}	

	/**
	 * Getter for border width label.
	 */
	@Override
	public JLabel getBorderWidthLabel() {
		// The label is kept in the inherited widthLabel field, so this text replaces whatever
		// label the base class would otherwise create for the width spinner.
		if (widthLabel == null) {
			widthLabel = new JLabel(LocalizedStrings.getString("BorderWidth") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return widthLabel;
	}	

	@Override
	public JComboBox getHorizontalAlignCombo() {
		// The combo is created empty. Callers that go through AlignmentControls must fill its
		// items themselves.
		if (horizontalAlignCombo == null) {
			horizontalAlignCombo = new JComboBox();
		}
		return horizontalAlignCombo;
	}

	@Override
	public JComboBox getVerticalAlignCombo() {
		if (verticalAlignCombo == null) {
			verticalAlignCombo = new JComboBox();
		}
		return verticalAlignCombo;
	}

	/**
	 * Returns the inherited width spinner under a border-specific name, so both getters return the
	 * same component.
	 */
	public JSpinner getBorderWidthSpinner() {
		return super.getWidthSpinner();
	}

	public ColorButton getBorderColorChooser() {
		return super.getColorButton();
	}
	
	@Override
	public void hideExtraControls() {
		// The base class hides its extra controls first, and then the popup radio is hidden as
		// well, because this dialog does not use that option.
		super.hideExtraControls();
		getShowPopupRadio().setVisible(false);
	}
	
}
