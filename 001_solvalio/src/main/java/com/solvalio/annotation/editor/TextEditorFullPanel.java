/*
 * Builds the full variant of the text editor panel: a MigLayout form with font, colors,
 * transparencies, line cap, join, blend mode, spacing and size controls, plus a five-row text
 * area. The form is built once, on the first getMainPanel call, and cached in the inherited
 * mainPanel field. Each chooser and combo comes from an inherited getter, and the text area is
 * created lazily here.
 */
package com.solvalio.annotation.editor;

import net.miginfocom.swing.MigLayout;

import javax.swing.JTextArea;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextEditorFullPanel extends TextEditorPanel {
	private JScrollPane textScrollPane;
	private JTextArea textArea;

	public TextEditorFullPanel(Window owner) {
		super(owner);
	}

	@Override
	protected JPanel getMainPanel() {
		if (mainPanel == null) {
			// "hidemode 3" lets hidden components take no space, so the three font warning labels
			// at the end collapse when not shown. The column spec gives four columns, with a
			// 10-pixel gap between the two label/control pairs.
			mainPanel = new JPanel(new MigLayout("hidemode 3, fill, ins 0", "[][]10[][]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			JLabel lblFont = new JLabel(LocalizedStrings.getString("Font") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
			// "split" puts the font label and chooser in the same cell, and the chooser grows
			// across the full row.
			mainPanel.add(lblFont, "split, span"); //$NON-NLS-1$
			mainPanel.add(getFontChooser(), "span, grow, wrap"); //$NON-NLS-1$

			JPanel colorPanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
			colorPanel.add(getFillColorChooser(), "left"); //$NON-NLS-1$
			colorPanel.add(getTextColorLabel(), "wrap"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("TextColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(colorPanel, "span, wrap"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("FillTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			// Widths marked "!" are fixed and scaled by the display scale factor; at 1.5 the
			// spinner is 70 * 1.5 = 105 pixels wide.
			mainPanel.add(getOpacitySpinner(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, span 2, wrap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			JPanel strokePanel = new JPanel(new MigLayout("fill, ins 0")); //$NON-NLS-1$
			strokePanel.add(getStrokeColorChooser(), "left"); //$NON-NLS-1$
			strokePanel.add(getOutlineColorLabel(), "wrap"); //$NON-NLS-1$

			mainPanel.add(new JLabel(LocalizedStrings.getString("OutlineColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(strokePanel, "span, wrap"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("StrokeTransparency") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getWidthSpinner(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, span 2, wrap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			mainPanel.add(new JLabel("Line Cap:")); //$NON-NLS-1$
			mainPanel.add(getCapStyleCombo(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			mainPanel.add(new JLabel("Line Join:")); //$NON-NLS-1$
			mainPanel.add(getJoinStyleCombo(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			mainPanel.add(new JLabel("Blend Mode:")); //$NON-NLS-1$
			mainPanel.add(getBlendModeCombo(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, span, wrap"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			mainPanel.add(new JLabel(LocalizedStrings.getString("TextSize") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			// Controls tagged "sg 1" share one size group, so all the spacing and size combos in
			// these two columns get equal widths.
			mainPanel.add(getTextSizeCombo(), "w " + (int)(70.0 * ScaleProvider.getScaleFactor()) + "!, sg 1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
			mainPanel.add(new JLabel(LocalizedStrings.getString("OutlineWidth") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getOutlineWidthCombo(), "sg 1, wrap"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("CharacterSpacing") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getCharacterSpacingCombo(), "sg 1"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("HorizontalScaling") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getHorizontalScalingCombo(), "sg 1, wrap"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("WordSpacing") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getWordSpacingCombo(), "sg 1"); //$NON-NLS-1$
			
			mainPanel.add(new JLabel(LocalizedStrings.getString("BaselineOffset") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(getBaselineOffsetCombo(), "sg 1, wrap"); //$NON-NLS-1$

			JLabel nameLabel = new JLabel(ColorSpaces.strings.getString("Text") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
			mainPanel.add(nameLabel, "wrap"); //$NON-NLS-1$

			// With "fill" on the layout, "grow, span" lets the text area take the remaining width
			// and height.
			mainPanel.add(getTextScrollPane(), "grow, span"); //$NON-NLS-1$
			
			mainPanel.add(getInvalidFontLabel(), "span, wrap"); //$NON-NLS-1$
			mainPanel.add(getFontMismatchLabel(), "span, wrap"); //$NON-NLS-1$
			mainPanel.add(getNoEditFontLabel(), "span, wrap"); //$NON-NLS-1$
			
		}

		return mainPanel;
	}
	
	private JScrollPane getTextScrollPane() {
		if (textScrollPane == null) {
			textScrollPane= new JScrollPane();
			textScrollPane.setViewportView(getTextArea());
		}
		
		return textScrollPane;
	}
	
	/**
	 * Five rows set the area's preferred height; longer text scrolls inside getTextScrollPane.
	 */
	public JTextArea getTextArea() {
		if (textArea == null) {
			textArea = new JTextArea();
			textArea.setRows(5);
		}
		return textArea;
	}
}
