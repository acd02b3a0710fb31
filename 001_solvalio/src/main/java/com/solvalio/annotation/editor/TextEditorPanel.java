/*
 * Builds the properties dialog for text objects. buildContentPanel creates the content panel once,
 * fills it through populateFields with the main panel, and then appends the inherited button
 * panel. Each combo box and label is created on its first request and cached in its field, so the
 * layout code and the public accessors share the same instances. The main panel lays out rows for
 * font, color, transparency and numeric text properties, followed by three hidden red warning
 * labels that callers can reveal.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.text.NumberFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class TextEditorPanel extends PropertiesDialog {
	private JComboBox outlineWidthCombo;
	private JComboBox textSizeCombo;
	private JComboBox baselineOffsetCombo;
	private JComboBox characterSpacingCombo;
	private JComboBox wordSpacingCombo;
	private JComboBox horizontalScalingCombo;
	private JComboBox fontChooser;
	protected JPanel mainPanel;

	protected JLabel noEditFontLabel;
	protected JLabel invalidFontLabel;
	protected JLabel fontMismatchLabel;

	protected JLabel textColorLabel;
	protected JLabel outlineColorLabel;

	public TextEditorPanel(Window aParentWindow) {
		super (aParentWindow);
	}

	@Override
	protected void populateFields() {
		// Expects contentPanel to be set already; buildContentPanel creates it just before calling
		// this method.
		contentPanel.add(getMainPanel(), "span, grow, wrap 10"); //$NON-NLS-1$
	}

	@Override
	protected String getTitleName() {
		return LocalizedStrings.getString("TextObject"); //$NON-NLS-1$
	}

	protected JPanel getMainPanel() {
		// Built only once; later calls return the same panel, so the controls added here are the
		// instances that the getters hand out.
		if (mainPanel == null){
			// Four columns hold two label/field pairs per row, with a 10 pixel gap between the
			// pairs. Hidemode 3 makes invisible components, such as the warning labels, take no
			// space.
			mainPanel = new JPanel(new MigLayout("hidemode 3, fill, ins 0", "[][]10[][]")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(new JLabel(LocalizedStrings.getString("Font") + ":")  , "split, span"); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getFontChooser(), "span, grow, wrap"); //$NON-NLS-1$

			JPanel colorPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
			colorPanel.add(getFillColorChooser(), "left"); //$NON-NLS-1$
			colorPanel.add(getTextColorLabel(), "wrap"); //$NON-NLS-1$
			mainPanel.add(new JLabel(LocalizedStrings.getString("TextColor") + ":"));  //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(colorPanel, "span, wrap");  //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("FillTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$

			// The fixed width is 70 pixels multiplied by the display scale and truncated; at scale
			// 1.5 the constraint becomes "w 105!".
			mainPanel.add(getOpacitySpinner(), "w " + (int) (70.0 * ScaleProvider.getScale()) + "!, span 2, wrap");  //$NON-NLS-1$ //$NON-NLS-2$

			JPanel outlineColorPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
			outlineColorPanel.add(getStrokeColorChooser(), "left"); //$NON-NLS-1$
			outlineColorPanel.add(getOutlineColorLabel(), "wrap"); //$NON-NLS-1$
			mainPanel.add(new JLabel(LocalizedStrings.getString("OutlineColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(outlineColorPanel, "span, wrap"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("StrokeTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getWidthSpinner(), "w " + (int) (70.0 * ScaleProvider.getScale()) + "!, span 2, wrap"); //$NON-NLS-1$ //$NON-NLS-2$

			mainPanel.add(new JLabel(LocalizedStrings.getString("TextSize") + ":") ); //$NON-NLS-1$ //$NON-NLS-2$
			// "sg 1" puts all six numeric combos in one size group, so they share a single size
			// alongside this fixed-width one.
			mainPanel.add(getTextSizeCombo(), "w " + (int) (70.0 * ScaleProvider.getScale()) + "!, sg 1");  //$NON-NLS-1$ //$NON-NLS-2$

			mainPanel.add(new JLabel(LocalizedStrings.getString("OutlineWidth") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getOutlineWidthCombo(), "sg 1, wrap"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("CharacterSpacing") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getCharacterSpacingCombo(), "sg 1"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("HorizontalScaling") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getHorizontalScalingCombo(), "sg 1, wrap"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("WordSpacing") + ":"));//$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getWordSpacingCombo(), "sg 1"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("BaselineOffset") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getBaselineOffsetCombo(), "sg 1, wrap"); //$NON-NLS-1$

			// These labels start hidden in their getters and, because of hidemode 3, occupy no
			// room until a caller shows them.
			mainPanel.add(getInvalidFontLabel(), "span, wrap"); //$NON-NLS-1$
			mainPanel.add(getFontMismatchLabel(), "span, wrap"); //$NON-NLS-1$
			mainPanel.add(getNoEditFontLabel(), "span, wrap"); //$NON-NLS-1$

		}
		return mainPanel;
	}

	@Override
	protected JPanel buildContentPanel() {
		if (contentPanel == null) {
			// Insets are 10 at the top, 20 on the left, 5 at the bottom and 20 on the right.
			contentPanel = new JPanel(new MigLayout("fill, ins 10 20 5 20")); //$NON-NLS-1$

			// Must come after the assignment above, because populateFields adds to contentPanel.
			populateFields();

			// Added last so the buttons sit below the main panel.
			contentPanel.add(createButtonPanel(), "span, alignx center"); //$NON-NLS-1$
		}
		return contentPanel;
	}

	/**
	 * @return outline width Combo.
	 */
	public JComboBox getOutlineWidthCombo() {
		if (outlineWidthCombo == null) {
			outlineWidthCombo = new NumericComboBox(TextAnnotationEditor.decimalFormat, 0, true);
		}
		return outlineWidthCombo;
	}

	/**
	 * @return Text size/Font size Combo.
	 */
	public JComboBox getTextSizeCombo() {
		if (textSizeCombo == null) {
			// Unlike the other numeric combos, text size parses with the default-locale number
			// format rather than TextAnnotationEditor.decimalFormat, and it is built with 1
			// instead of 0.
			textSizeCombo = new NumericComboBox(NumberFormat.getNumberInstance(), 1, true);
		}
		return textSizeCombo;
	}

	public JComboBox getBaselineOffsetCombo() {
		if (baselineOffsetCombo == null) {
			baselineOffsetCombo = new NumericComboBox(TextAnnotationEditor.decimalFormat, 0, false);
		}
		return baselineOffsetCombo;
	}

	public JComboBox getCharacterSpacingCombo() {
		if (characterSpacingCombo == null) {
			characterSpacingCombo = new NumericComboBox(TextAnnotationEditor.decimalFormat, 0, false);
		}
		return characterSpacingCombo;
	}

	public JComboBox getWordSpacingCombo() {
		if (wordSpacingCombo == null) {
			wordSpacingCombo = new NumericComboBox(TextAnnotationEditor.decimalFormat, 0, false);
		}
		return wordSpacingCombo;
	}

	public JComboBox getHorizontalScalingCombo() {
		if (horizontalScalingCombo == null) {
			// Horizontal scaling is entered as a percentage. PercentComboBox rewrites the editor
			// text as a non-negative number ending in "%" when focus leaves it.
			horizontalScalingCombo = new PercentComboBox();
		}
		return horizontalScalingCombo;
	}

	public JComboBox getFontChooser() {
		if (fontChooser == null) {
			fontChooser = new JComboBox();
		}
		return fontChooser;
	}

	public javax.swing.JLabel getNoEditFontLabel() {
		if (noEditFontLabel == null) {
			String s = LocalizedStrings.getString("NoEditFontTextMsg"); //$NON-NLS-1$
			// Each newline in the localized message becomes <br/> inside an html wrapper, so the
			// label can show the message on several lines.
			String s1 = "<html>" + new String(s).replaceAll("\n", "<br/>") + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			noEditFontLabel = new JLabel(s1);
			noEditFontLabel.setForeground(Color.RED);
			Font f = noEditFontLabel.getFont();
			noEditFontLabel.setFont(f.deriveFont(ScaleProvider.getScaledFontSize(f.getSize(), 10)));
			// Hidden until a caller decides that this warning applies.
			noEditFontLabel.setVisible(false);
		}
		return noEditFontLabel;

	}

	public javax.swing.JLabel getInvalidFontLabel() {
		if (invalidFontLabel == null) {
			String s = LocalizedStrings.getString("InvalidFontMapping"); //$NON-NLS-1$
			String s1 = "<html>" + new String(s).replaceAll("\n", "<br/>") + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			invalidFontLabel = new JLabel(s1);
			invalidFontLabel.setForeground(Color.RED);
			Font f = invalidFontLabel.getFont();
			invalidFontLabel.setFont(f.deriveFont(ScaleProvider.getScaledFontSize(f.getSize(), 10)));
			invalidFontLabel.setVisible(false);
		}
		return invalidFontLabel;
	}

	public JLabel getFontMismatchLabel() {
		if (fontMismatchLabel == null) {
			String s = LocalizedStrings.getString("CharacterFontMismatchMsg"); //$NON-NLS-1$
			String s1 = "<html>" + new String(s).replaceAll("\n", "<br/>") + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			fontMismatchLabel = new JLabel(s1);
			fontMismatchLabel.setForeground(Color.RED);
			Font f = fontMismatchLabel.getFont();
			fontMismatchLabel.setFont(f.deriveFont(ScaleProvider.getScaledFontSize(f.getSize(), 10)));
			fontMismatchLabel.setVisible(false);
		}
		return fontMismatchLabel;
	}

	protected JLabel getTextColorLabel() {
		if (textColorLabel == null){
			// Created with no text, as a placeholder beside the text color chooser.
			textColorLabel = new JLabel();
		}
		return textColorLabel;
	}

	protected JLabel getOutlineColorLabel() {
		if (outlineColorLabel == null){
			outlineColorLabel = new JLabel();
		}
		return outlineColorLabel;
	}
	/**
	 * The accessors from here on are second names for the controls above and return the same
	 * cached instances. For example, getOpacityCombo returns the horizontal scaling combo, and
	 * getVerticalScaleCombo returns the baseline offset combo.
	 */
	public JComboBox getFontCombo() {
		return getFontChooser();
	}

	public JComboBox getFontSizeCombo() {
		return getTextSizeCombo();
	}

	public JComboBox getBorderWidthCombo() {
		return getOutlineWidthCombo();
	}

	public JComboBox getCharSpacingCombo() {
		return getCharacterSpacingCombo();
	}

	public JComboBox getVerticalScaleCombo() {
		return getBaselineOffsetCombo();
	}

	public JComboBox getOpacityCombo() {
		return getHorizontalScalingCombo();
	}

	/**
	 * The stroke and fill label accessors map to the outline and text color labels respectively.
	 */
	public JLabel getStrokeColorLabel() {
		return getOutlineColorLabel();
	}

	public JLabel getFillColorLabel() {
		return getTextColorLabel();
	}

	/**
	 * The three warning accessors map missing characters to the font mismatch label, unsupported
	 * text to the no-edit label, and encoding to the invalid-font label.
	 */
	public JLabel getMissingCharsLabel() {
		return getFontMismatchLabel();
	}

	public JLabel getUnsupportedTextLabel() {
		return getNoEditFontLabel();
	}

	public JLabel getEncodingWarningLabel() {
		return getInvalidFontLabel();
	}
}
