package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.MixedToggleButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * A properties dialog with the appearance controls of annotations: line width and style, border, fill
 * and text colours, font, size and text style, alignment. A subclass builds its main panel from the
 * controls it needs (by overriding one of getMainPanel, createContentPanel, buildPanel or
 * buildContentPanel); without one the dialog shows colour, line width and transparency.
 */
public abstract class DialogBase extends ToolDialogBase {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the preset choices of the font size combo. The combo is editable, so other sizes
	 * can be typed.
	 */
	private static final float[] FONT_SIZES = { 6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72 };

	/** Label of the line width; subclasses may create it with their own wording. */
	protected JLabel widthLabel;
	/** Label of the icon colour; subclasses may create it with their own wording. */
	protected JLabel iconLabel;

	private JPanel defaultPanel;
	private JSpinner borderWidthSpinner;
	private JLabel lineStyleLabel;
	private JComboBox<Object> lineStyleCombo;
	private JLabel fillColorLabel;
	private ColorButton fillColorButton;
	private JLabel textColorLabel;
	private ColorButton textColorButton;
	private JLabel fontLabel;
	private JComboBox<Object> fontCombo;
	private JLabel fontSizeLabel;
	private JComboBox<Object> fontSizeCombo;
	private MixedToggleButton boldButton;
	private MixedToggleButton italicButton;
	private MixedToggleButton underlineButton;
	private MixedToggleButton strikethroughButton;
	private JLabel alignmentLabel;
	private JComboBox<Object> horizontalAlignCombo;
	private JComboBox<Object> verticalAlignCombo;
	private JSlider transparencySlider;
	private JLabel unitLabel;
	private JCheckBox wrapCheck;
	private JTextArea previewArea;
	private JButton browseButton;

	protected DialogBase(Frame owner) {
		super(owner);
	}

	protected DialogBase(Dialog owner) {
		super(owner);
	}

	/**
	 * The chain getMainPanel, createContentPanel, buildPanel, buildContentPanel: overriding any
	 * one level replaces every level below it.
	 */
	@Override
	protected JPanel getMainPanel() {
		return createContentPanel();
	}

	protected JPanel createContentPanel() {
		return buildPanel();
	}

	protected JPanel buildPanel() {
		return buildContentPanel();
	}

	/** The default main panel: colour, line width, transparency and the annotation's details. */
	protected JPanel buildContentPanel() {
		if (defaultPanel == null) {
			// Label, control, a 10-pixel gap, label, control, then a push column that takes the
			// spare width.
			defaultPanel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[][]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			defaultPanel.add(getColorLabel(), "right"); //$NON-NLS-1$
			defaultPanel.add(getColorButton());
			defaultPanel.add(getLineWidthLabel());
			defaultPanel.add(getBorderWidthSpinner(), "wrap"); //$NON-NLS-1$
			defaultPanel.add(getTransparencyLabel(), "right"); //$NON-NLS-1$
			defaultPanel.add(getTransparencySpinner(), "split 2"); //$NON-NLS-1$
			defaultPanel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			defaultPanel.add(getDetailsPanel(), "span, grow"); //$NON-NLS-1$
		}
		return defaultPanel;
	}

	// ---- icon and border

	public JLabel getIconLabel() {
		if (iconLabel == null) {
			iconLabel = new JLabel(LocalizedStrings.getString("IconColor") + ":");
		}
		return iconLabel;
	}

	public JLabel getBorderColorLabel() {
		// colorLabel is an inherited field. If another getter has already created it, this returns
		// that label with its wording, not "BorderColor".
		if (colorLabel == null) {
			colorLabel = new JLabel(LocalizedStrings.getString("BorderColor") + ":");
		}
		return colorLabel;
	}

	public ColorButton getBorderColorChooser() {
		// The same button as getBorderColorButton.
		return getBorderColorButton();
	}

	public JLabel getBorderWidthLabel() {
		if (widthLabel == null) {
			widthLabel = new JLabel(LocalizedStrings.getString("LineWidthL") + ":");
		}
		return widthLabel;
	}

	public JLabel getLineWidthLabel() {
		return getBorderWidthLabel();
	}

	/** The line width in points. */
	public JSpinner getBorderWidthSpinner() {
		if (borderWidthSpinner == null) {
			// Starts at 1, ranges from 0 to 12 in steps of 0.5. The model holds Doubles.
			borderWidthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 12.0, 0.5));
		}
		return borderWidthSpinner;
	}

	/**
	 * getWidthSpinner and getLineWidthField both return this one spinner.
	 */
	public JSpinner getWidthSpinner() {
		return getBorderWidthSpinner();
	}

	public JSpinner getLineWidthField() {
		return getBorderWidthSpinner();
	}

	public JLabel getLineStyleLabel() {
		if (lineStyleLabel == null) {
			lineStyleLabel = new JLabel(LocalizedStrings.getString("LineStyle") + ":");
		}
		return lineStyleLabel;
	}

	/** The line styles; the editor fills it with its choices. */
	public JComboBox getLineStyleCombo() {
		if (lineStyleCombo == null) {
			lineStyleCombo = new JComboBox<Object>();
		}
		return lineStyleCombo;
	}

	// ---- fill

	/** The border styles (solid, dashed, cloudy, ...); the editor fills it with its choices. */
	public JComboBox getBorderStyleCombo() {
		// This is the very same combo as getLineStyleCombo, so a dialog cannot show line style and
		// border style as two separate controls.
		return getLineStyleCombo();
	}

	public JLabel getFillColorLabel() {
		if (fillColorLabel == null) {
			fillColorLabel = new JLabel(LocalizedStrings.getString("FillColor") + ":");
		}
		return fillColorLabel;
	}

	public JLabel getFillLabel() {
		return getFillColorLabel();
	}

	public ColorButton getFillColorButton() {
		if (fillColorButton == null) {
			fillColorButton = new ColorButton(true);
		}
		return fillColorButton;
	}

	// ---- text

	public JLabel getTextColorLabel() {
		if (textColorLabel == null) {
			textColorLabel = new JLabel(LocalizedStrings.getString("TextColor") + ":");
		}
		return textColorLabel;
	}

	public ColorButton getTextColorButton() {
		if (textColorButton == null) {
			textColorButton = new ColorButton(false);
		}
		return textColorButton;
	}

	public ColorButton getTextColorChooser() {
		return getTextColorButton();
	}

	public JLabel getFontLabel() {
		if (fontLabel == null) {
			fontLabel = new JLabel(LocalizedStrings.getString("Font") + ":");
		}
		return fontLabel;
	}

	/** The font families of the system. */
	public JComboBox getFontCombo() {
		if (fontCombo == null) {
			// The family names are read once, on the first call; fonts installed after that do not
			// appear.
			fontCombo = new JComboBox<Object>((Object[]) GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		}
		return fontCombo;
	}

	public JComboBox getFontFamilyComboBox() {
		return getFontCombo();
	}

	public JLabel getFontSizeLabel() {
		if (fontSizeLabel == null) {
			fontSizeLabel = new JLabel(LocalizedStrings.getString("TextSize") + ":");
		}
		return fontSizeLabel;
	}

	/** The font size in points, as text; editable. */
	public JComboBox getFontSizeCombo() {
		if (fontSizeCombo == null) {
			fontSizeCombo = new JComboBox<Object>();
			// The locale's number format prints whole sizes without decimals, for example 12 as
			// "12". Typed entries stay strings, so the reader must parse them.
			DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance();
			for (float size : FONT_SIZES) {
				fontSizeCombo.addItem(format.format(size));
			}
			fontSizeCombo.setEditable(true);
		}
		return fontSizeCombo;
	}

	public JComboBox getFontSizeComboBox() {
		return getFontSizeCombo();
	}

	public MixedToggleButton getBoldButton() {
		if (boldButton == null) {
			boldButton = new MixedToggleButton(LocalizedStrings.getString("BoldB"));
			// deriveFont keeps the size of the look-and-feel font and changes only the style.
			boldButton.setFont(boldButton.getFont().deriveFont(Font.BOLD));
			boldButton.setToolTipText(LocalizedStrings.getString("Bold"));
		}
		return boldButton;
	}

	public MixedToggleButton getItalicButton() {
		if (italicButton == null) {
			italicButton = new MixedToggleButton(LocalizedStrings.getString("ItalicI"));
			italicButton.setFont(italicButton.getFont().deriveFont(Font.ITALIC));
			italicButton.setToolTipText(LocalizedStrings.getString("Italic"));
		}
		return italicButton;
	}

	public MixedToggleButton getUnderlineButton() {
		if (underlineButton == null) {
			// "U" here and "S" for strikethrough are fixed letters; only their tooltips are
			// localized.
			underlineButton = new MixedToggleButton("U");
			underlineButton.setToolTipText(LocalizedStrings.getString("Underline"));
		}
		return underlineButton;
	}

	public MixedToggleButton getUnderlineCheck() {
		return getUnderlineButton();
	}

	public MixedToggleButton getStrikethroughButton() {
		if (strikethroughButton == null) {
			strikethroughButton = new MixedToggleButton("S");
			strikethroughButton.setToolTipText(LocalizedStrings.getString("Strikethrough"));
		}
		return strikethroughButton;
	}

	public MixedToggleButton getStrikeCheck() {
		return getStrikethroughButton();
	}

	public JLabel getAlignmentLabel() {
		if (alignmentLabel == null) {
			alignmentLabel = new JLabel(LocalizedStrings.getString("Alignment") + ":");
		}
		return alignmentLabel;
	}

	/** The horizontal alignments: 0 left, 1 centre, 2 right. */
	public JComboBox getHorizontalAlignCombo() {
		if (horizontalAlignCombo == null) {
			// The items are the Integers 0 to 2. Without a renderer the list shows bare digits;
			// FreeTextPanel shows words instead.
			horizontalAlignCombo = new JComboBox<Object>(new Object[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2) });
		}
		return horizontalAlignCombo;
	}

	/** The vertical alignments: 0 top, 1 middle, 2 bottom. */
	public JComboBox getVerticalAlignCombo() {
		if (verticalAlignCombo == null) {
			verticalAlignCombo = new JComboBox<Object>(new Object[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2) });
		}
		return verticalAlignCombo;
	}

	// ---- transparency shown as slider and field, size unit, wrapping, preview, file choice

	/** A slider moving together with the transparency spinner. */
	public JSlider getTransparencySlider() {
		if (transparencySlider == null) {
			// The slider runs from 0 to 100 and starts at the spinner's current value. The
			// listeners are added only once, when the slider is created.
			transparencySlider = new JSlider(0, 100, ((Number) getTransparencySpinner().getValue()).intValue());
			// The two listeners update each other. The echo stops because the slider fires no
			// event when set to its current value. A fractional spinner value is cut on the
			// slider, so 12.7 shows as 12.
			transparencySlider.addChangeListener(e -> getTransparencySpinner().setValue(transparencySlider.getValue()));
			getTransparencySpinner().addChangeListener(
					e -> transparencySlider.setValue(((Number) getTransparencySpinner().getValue()).intValue()));
		}
		return transparencySlider;
	}

	/**
	 * These aliases return the shared transparency spinner, label and percent label.
	 */
	public JSpinner getTransparencyField() {
		return getTransparencySpinner();
	}

	public JLabel getPrimaryLabel() {
		return getTransparencyLabel();
	}

	public JComponent getPrimaryExtra() {
		return getPercentLabel();
	}

	/**
	 * Returns the percent label, the same as getPrimaryExtra.
	 */
	public JComponent getColorSpinner() {
		return getPercentLabel();
	}

	/** The unit of sizes: points. */
	public JLabel getUnitLabel() {
		if (unitLabel == null) {
			// A fixed unit text, not localized.
			unitLabel = new JLabel("pt");
		}
		return unitLabel;
	}

	public JCheckBox getWrapCheck() {
		if (wrapCheck == null) {
			wrapCheck = new JCheckBox(LocalizedStrings.getString("WrapText"));
		}
		return wrapCheck;
	}

	/** Shows the annotation's text as it will look; read-only. */
	public JTextArea getPreviewArea() {
		if (previewArea == null) {
			// 3 rows and 30 columns. Lines wrap at characters, not words, since word wrapping is
			// left off.
			previewArea = new JTextArea(3, 30);
			previewArea.setEditable(false);
			previewArea.setLineWrap(true);
		}
		return previewArea;
	}

	public JButton getBrowseButton() {
		if (browseButton == null) {
			browseButton = new JButton(LocalizedStrings.getString("Browse"));
		}
		return browseButton;
	}
}
