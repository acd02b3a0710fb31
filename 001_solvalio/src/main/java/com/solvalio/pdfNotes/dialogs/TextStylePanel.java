/*
 * Builds one form of annotation style controls laid out with MigLayout, each row holding a
 * right-aligned label followed by its control. Each control is created by its getter on the first
 * call and cached in its field, so the constructor's layout pass and any dialog that later fetches
 * a control share the same instance. The layout's hidemode 3 takes invisible components out of the
 * grid entirely, so hiding a row's label and control removes that row's space. A static method
 * builds the help text that lists the keywords allowed in the text field.
 */
package com.solvalio.pdfNotes.dialogs;

import net.miginfocom.swing.MigLayout;

import com.solvalio.pdf.pageview.FontSizeCombo;
import com.solvalio.pdf.pageview.KeywordTextField;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.controls.ColorChooser;
import com.solvalio.pdfNotes.controls.FontChooser;
import com.solvalio.pdfNotes.controls.HighlightToggleButton;
import com.solvalio.pdfNotes.icons.SizedIcon;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class TextStylePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Every control field stays null until its getter first runs, so code in this class should go
	 * through the getters.
	 */
	private JLabel textLabel = null;
	private KeywordTextField textField = null;
	private JSpinner lineWidthSpinner = null;
	private JLabel lineWidthLabel = null;
	private JLabel colorLabel = null;
	private ColorChooser lineColorChooser = null;
	private ColorChooser fillColorChooser = null;
	private JLabel fillColorLabel = null;
	private JSpinner transparencySpinner = null;
	private JLabel transparencyLabel = null;
	private JLabel lineStartLabel = null;
	private JLabel lineEndLabel = null;
	private JComboBox lineStartCombo = null;
	private JComboBox lineEndCombo = null;
	private JLabel textColorLabel = null;
	private ColorChooser textColorChooser = null;
	private JComboBox horizontalAlignCombo = null;
	private JComboBox verticalAlignCombo = null;
	private JComboBox fontSizeCombo = null;
	private HighlightToggleButton boldButton = null;
	private HighlightToggleButton italicButton = null;
	private FontChooser fontChooser = null;
	private JLabel horizontalAlignLabel = null;
	private JLabel verticalAlignLabel = null;
	private JLabel fontLabel = null;
	private JLabel sizeLabel = null;
	private JLabel styleLabel = null;
	private JComboBox styleCombo = null;
	private JPanel fillPanel = null;

	public TextStylePanel() {
		// buildLayout calls every getter once, so all controls exist after construction.
		buildLayout();
	}

	private void buildLayout() {
		// hidemode 3 removes invisible components from the layout; the column spec right-aligns
		// the label column and leaves two more columns for controls.
		setLayout(new MigLayout("hidemode 3", "[right][][]"));

		add(getTextLabel());
		add(getTextField(), "wrap");

		add(getLineWidthLabel());
		// sg puts the control in one size group shared with the other sg controls, and span lets
		// it take the rest of the row before wrap ends the row.
		add(getLineWidthSpinner(), "sg, span, wrap");

		add(getStyleLabel());
		add(getStyleCombo(), "sg, span, wrap");

		add(getColorLabel());
		add(getLineColorChooser());
		// The fill label and chooser share a nested panel in the third column; hidemode 2 on this
		// cell overrides the panel-wide setting, so a hidden fill panel gets zero size and no
		// gaps.
		add(getFillPanel(), "right, hidemode 2, wrap");

		add(getTransparencyLabel());
		add(getTransparencySpinner(), "sg, span, wrap");

		add(getLineStartLabel());
		add(getLineStartCombo(), "sg, span, wrap");

		add(getLineEndLabel());
		add(getLineEndCombo(), "sg, span, wrap");

		add(getTextColorLabel());
		add(getTextColorChooser(), "wrap");

		add(getFontLabel());
		add(getFontChooser(), "sg, span, wrap");

		add(getSizeLabel());
		// split 3 makes the size combo, the bold button and the italic button share one cell, and
		// the italic button's wrap closes the row.
		add(getFontSizeCombo(), "split 3, span, grow");

		add(getBoldButton());
		add(getItalicButton(), "wrap");

		add(getHorizontalAlignLabel());
		add(getHorizontalAlignCombo(), "sg, span, wrap");

		add(getVerticalAlignLabel());
		add(getVerticalAlignCombo(), "sg, span, wrap");

	}

	public JPanel getFillPanel() {
		if (fillPanel == null) {
			// ins 0 removes the nested panel's insets so its contents line up with the outer grid.
			fillPanel = new JPanel(new MigLayout("ins 0"));
			fillPanel.add(getFillColorLabel(), "right");
			fillPanel.add(getFillColorChooser());
		}
		return fillPanel;
	}

	public JLabel getTextLabel() {
		if (textLabel == null) {
			// This label, the color label and the size label take their text from
			// ColorSpaces.bundle; every other label uses LocalizedStrings.bundle.
			textLabel = new JLabel(ColorSpaces.bundle.getString("Text") + ":");
		}
		return textLabel;
	}

	public KeywordTextField getTextField() {
		if (textField == null) {
			// The keyword help text is built from the resource bundle once, when the field is
			// first created.
			textField = new KeywordTextField(getKeywordHelpText());
		}
		return textField;
	}

	public JLabel getTransparencyLabel() {
		if (transparencyLabel == null) {
			transparencyLabel = new JLabel(LocalizedStrings.bundle.getString("Transparency") + ":");
		}
		return transparencyLabel;
	}

	public JSpinner getTransparencySpinner() {
		if (transparencySpinner == null) {
			// A whole percentage from 0 to 100 in steps of 5, starting at 0, so the model holds
			// Integer values.
			transparencySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
		}
		return transparencySpinner;
	}

	public JLabel getColorLabel() {
		if (colorLabel == null) {
			colorLabel = new JLabel(ColorSpaces.bundle.getString("Color") + ":");
		}
		return colorLabel;
	}

	public ColorChooser getLineColorChooser() {
		if (lineColorChooser == null) {
			// The line and text color choosers are built with false, and only the fill chooser is
			// built with true.
			lineColorChooser = new ColorChooser(false);
		}
		return lineColorChooser;
	}

	public ColorChooser getFillColorChooser() {
		if (fillColorChooser == null) {
			fillColorChooser = new ColorChooser(true);
		}
		return fillColorChooser;
	}

	public JLabel getLineWidthLabel() {
		if (lineWidthLabel == null) {
			lineWidthLabel = new JLabel(LocalizedStrings.bundle.getString("LineWidthL") + ":");
		}
		return lineWidthLabel;
	}

	public JSpinner getLineWidthSpinner() {
		if (lineWidthSpinner == null) {
			// Double values from 0.0 to 20.0 in steps of 1.0, starting at 1.0, so getValue returns
			// a Double.
			lineWidthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 20.0, 1.0));
		}
		return lineWidthSpinner;
	}

	public JLabel getStyleLabel() {
		if (styleLabel == null) {
			styleLabel = new JLabel(LocalizedStrings.bundle.getString("Style") + ":");
		}
		return styleLabel;
	}

	public JComboBox getStyleCombo() {
		if (styleCombo == null) {
			// The style, line start, line end and alignment combos are created with no items;
			// nothing in this class fills them.
			styleCombo = new JComboBox();
		}
		return styleCombo;
	}

	public JLabel getFillColorLabel() {
		if (fillColorLabel == null) {
			fillColorLabel = new JLabel(LocalizedStrings.bundle.getString("FillColorL") + ":");
		}
		return fillColorLabel;
	}

	public JLabel getLineStartLabel() {
		if (lineStartLabel == null) {
			lineStartLabel = new JLabel(LocalizedStrings.bundle.getString("LineStart") + ":");
		}
		return lineStartLabel;
	}

	public JComboBox getLineStartCombo() {
		if (lineStartCombo == null) {
			lineStartCombo = new JComboBox();
		}
		return lineStartCombo;
	}

	public JLabel getLineEndLabel() {
		if (lineEndLabel == null) {
			lineEndLabel = new JLabel(LocalizedStrings.bundle.getString("LineEnd") + ":");
		}
		return lineEndLabel;
	}

	public JComboBox getLineEndCombo() {
		if (lineEndCombo == null) {
			lineEndCombo = new JComboBox();
		}
		return lineEndCombo;
	}

	public JLabel getTextColorLabel() {
		if (textColorLabel == null) {
			textColorLabel = new JLabel(LocalizedStrings.bundle.getString("TextColor") + ":");
		}
		return textColorLabel;
	}

	public ColorChooser getTextColorChooser() {
		if (textColorChooser == null) {
			textColorChooser = new ColorChooser(false);
		}
		return textColorChooser;
	}

	public JLabel getSizeLabel() {
		if (sizeLabel == null) {
			sizeLabel = new JLabel(ColorSpaces.bundle.getString("Size") + " :");
		}
		return sizeLabel;
	}

	public JLabel getFontLabel() {
		if (fontLabel == null) {
			fontLabel = new JLabel(LocalizedStrings.bundle.getString("Font") + ":");
		}
		return fontLabel;
	}

	public JLabel getHorizontalAlignLabel() {
		if (horizontalAlignLabel == null) {
			horizontalAlignLabel = new JLabel(LocalizedStrings.bundle.getString("HorizontalAlign") + ":");
		}
		return horizontalAlignLabel;
	}

	public JLabel getVerticalAlignLabel() {
		if (verticalAlignLabel == null) {
			verticalAlignLabel = new JLabel(LocalizedStrings.bundle.getString("VerticalAlign") + ":");
		}
		return verticalAlignLabel;
	}

	public JComboBox getHorizontalAlignCombo() {
		if (horizontalAlignCombo == null) {
			horizontalAlignCombo = new JComboBox();
		}
		return horizontalAlignCombo;
	}

	public JComboBox getVerticalAlignCombo() {
		if (verticalAlignCombo == null) {
			verticalAlignCombo = new JComboBox();
		}
		return verticalAlignCombo;
	}

	public JComboBox getFontSizeCombo() {
		if (fontSizeCombo == null) {
			fontSizeCombo = new FontSizeCombo("Auto");
		}
		return fontSizeCombo;
	}

	public FontChooser getFontChooser() {
		if (fontChooser == null) {
			fontChooser = new FontChooser();
		}
		return fontChooser;
	}

	public HighlightToggleButton getBoldButton() {
		if (boldButton == null) {
			// The label is wrapped in HTML with a non-breaking space on each side, and a
			// SizedIcon(12) is added only when ScaleProvider reports scaling.
			boldButton = new HighlightToggleButton("<html>&nbsp;" + LocalizedStrings.bundle.getString("BoldB")
					+ "&nbsp;</html>", ScaleProvider.isScaled() ? new SizedIcon(12) : null);
			// Only the family and the bold style change; the size is kept from the button's
			// current font.
			boldButton.setFont(new Font("Lucida Bright", Font.BOLD, boldButton.getFont().getSize()));
			// The button is not focusable, so clicking it leaves keyboard focus where it was.
			boldButton.setFocusable(false);
			// A negative gap of a third of the minimum width pulls the text back over the icon; a
			// minimum width of 30 gives 30 / -3 = -10.
			boldButton.setIconTextGap(boldButton.getMinimumSize().width / -3);
		}
		return boldButton;
	}

	public HighlightToggleButton getItalicButton() {
		if (italicButton == null) {
			italicButton = new HighlightToggleButton("<html>&nbsp;" + LocalizedStrings.bundle.getString("ItalicI")
					+ "&nbsp;</html>", ScaleProvider.isScaled() ? new SizedIcon(12) : null);
			// Built the same way as the bold button, with bold plus italic style.
			italicButton.setFont(new Font("Lucida Bright", Font.BOLD | Font.ITALIC, italicButton.getFont()
					.getSize()));
			italicButton.setFocusable(false);
			italicButton.setIconTextGap(italicButton.getMinimumSize().width / -3);
		}
		return italicButton;
	}

	/**
	 * An empty JComponent subclass with no behavior of its own.
	 */
	public static class PlaceholderComponent extends JComponent {

	}

	public static String getKeywordHelpText() {
		// Each keyword line ends with a blank line except the final $env entry, which ends the
		// text; the descriptions come from LocalizedStrings.bundle, while the heading is fixed
		// English.
		StringBuffer keywordHelpText = new StringBuffer();
		keywordHelpText.append("Predefined keywords allowed in text:\n\n");
		keywordHelpText.append("$author - " + LocalizedStrings.bundle.getString("LoggedInUser") + "\n\n");
		keywordHelpText.append("$pagelabel - " + LocalizedStrings.bundle.getString("PageLabel") + "\n\n");
		keywordHelpText.append("$bookmark - " + LocalizedStrings.bundle.getString("PageBookmark") + "\n\n");
		keywordHelpText.append("$page - " + LocalizedStrings.bundle.getString("ThePageNumber") + "\n\n");
		keywordHelpText.append("$totalpages - " + LocalizedStrings.bundle.getString("PagesInDoc") + "\n\n");
		keywordHelpText.append("$counter = " + LocalizedStrings.bundle.getString("CounterDescription") + "\n\n");
		keywordHelpText.append("$filename - " + LocalizedStrings.bundle.getString("DocFilename") + "\n\n");
		keywordHelpText.append("$filepath - " + LocalizedStrings.bundle.getString("DocFilePath") + "\n\n");
		keywordHelpText.append("$date - " + LocalizedStrings.bundle.getString("DateFormatComma") + "\n\n");
		keywordHelpText.append("$shortdate - " + LocalizedStrings.bundle.getString("DateFormatSlash") + "\n\n");
		keywordHelpText.append("$time - " + LocalizedStrings.bundle.getString("CurrentTime") + "\n\n");
		keywordHelpText.append("$day - " + LocalizedStrings.bundle.getString("DayOfMonth") + "\n\n");
		keywordHelpText.append("$month - " + LocalizedStrings.bundle.getString("TwoDigitMonth") + "\n\n");
		keywordHelpText.append("$year - " + LocalizedStrings.bundle.getString("FourDigitYear") + "\n\n");
		keywordHelpText.append("$shortyear - " + LocalizedStrings.bundle.getString("TwoDigitYear") + "\n\n");
		keywordHelpText.append("$second - " + LocalizedStrings.bundle.getString("CurrentSecond") + "\n\n");
		keywordHelpText.append("$minute - " + LocalizedStrings.bundle.getString("CurrentMinute") + "\n\n");
		keywordHelpText.append("$hour - " + LocalizedStrings.bundle.getString("CurrentHour12") + "\n\n");
		keywordHelpText.append("$ampm - " + LocalizedStrings.bundle.getString("AmPm") + "\n\n");
		keywordHelpText.append("$longhour - " + LocalizedStrings.bundle.getString("CurrentHour23") + "\n\n");
		// The localized variable-name placeholder is shown inside the parentheses of $env.
		keywordHelpText.append("$env(" + LocalizedStrings.bundle.getString("VarName") + ") - "
				+ LocalizedStrings.bundle.getString("EnvVar"));

		return keywordHelpText.toString();
	}

}
