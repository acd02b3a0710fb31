package com.solvalio.pdfNotes.actions;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The tool window of the measuring tools: the scale (page value and unit = display value and unit,
 * optionally a separate vertical scale), the live readings, and the options. The controller fills
 * the combos and listens to the controls.
 */
public class MeasurementDialog extends JDialog {
	/** Where the window was last shown; a new window opens there. */
	public static final Point lastLocation = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);

	/**
	 * One dialog is shared across calls. It is replaced when a bean in another window asks for it.
	 */
	private static MeasurementDialog instance;

	private final JPanel contentPanel = new JPanel(new MigLayout("ins 8, fillx", "[grow]"));
	/**
	 * Five columns: page value and page unit, then after a 10-pixel gap the "=" sign, display
	 * value and display unit.
	 */
	private final JPanel scalePanel = new JPanel(new MigLayout("ins 0", "[][]10[][][]"));
	private final JPanel optionsPanel = new JPanel(new MigLayout("ins 0, wrap 1"));
	private final JSeparator optionsSeparator = new JSeparator();

	private final JFormattedTextField pageValueField = numberField();
	private final JFormattedTextField displayValueField = numberField();
	private final JFormattedTextField pageValueYField = numberField();
	private final JFormattedTextField displayValueYField = numberField();
	private final JComboBox pageUnitsCombo = new JComboBox();
	private final JComboBox displayUnitsCombo = new JComboBox();
	private final JComboBox pageUnitsYCombo = new JComboBox();
	private final JComboBox displayUnitsYCombo = new JComboBox();
	private final JComboBox precisionCombo = new JComboBox();
	private final JComboBox areaUnitsCombo = new JComboBox();
	private final JButton calibrateButton = new JButton(LocalizedStrings.getString("Calibrate"));
	private final JButton calibrateYButton = new JButton(LocalizedStrings.getString("Calibrate"));
	private final JLabel yAxisLabel = new JLabel(LocalizedStrings.getString("YAxis"));
	private final JLabel scaleTextLabel = new JLabel();
	private final JLabel scaleTextYLabel = new JLabel();

	private final JLabel lengthValueLabel = new JLabel();
	private final JLabel angleValueLabel = new JLabel();
	private final JLabel deltaXValueLabel = new JLabel();
	private final JLabel deltaYValueLabel = new JLabel();
	private final JLabel perimeterLabel = new JLabel(LocalizedStrings.getString("Perimeter"));
	private final JLabel perimeterValueLabel = new JLabel();
	private final JLabel areaLabel = new JLabel(LocalizedStrings.getString("Area"));
	private final JLabel areaValueLabel = new JLabel();

	private final JCheckBox separateYScaleCheckBox = new JCheckBox(LocalizedStrings.getString("SeparateYScale"));
	private final JCheckBox snapCheckBox = new JCheckBox(LocalizedStrings.getString("SnapToPaths"));
	private final JCheckBox shiftKeyCheckBox = new JCheckBox(LocalizedStrings.getString("ConstrainWithShift"));
	private final JCheckBox highlightCheckBox = new JCheckBox(LocalizedStrings.getString("Highlight"));

	/** The one window of the bean's top-level window. */
	public static MeasurementDialog getInstance(PDFNotesBean bean) {
		// A bean not yet in a window gives a null owner. A later call from within a window then
		// builds a new dialog.
		Window owner = SwingUtilities.getWindowAncestor(bean);
		if (instance == null || instance.getOwner() != owner)
			instance = new MeasurementDialog(owner);
		return instance;
	}

	private MeasurementDialog(Window owner) {
		super(owner);
		setContentPane(contentPanel);

		scalePanel.add(new JLabel(LocalizedStrings.getString("Scale")), "span, wrap");
		scalePanel.add(pageValueField, "w 60!");
		scalePanel.add(pageUnitsCombo);
		scalePanel.add(new JLabel("="));
		scalePanel.add(displayValueField, "w 60!");
		scalePanel.add(displayUnitsCombo, "wrap");
		scalePanel.add(calibrateButton, "span 2");
		scalePanel.add(scaleTextLabel, "span, wrap");
		scalePanel.add(separateYScaleCheckBox, "span, wrap");
		// With hidemode 3 a hidden control takes no space, so the Y-axis rows collapse completely
		// while hidden.
		scalePanel.add(yAxisLabel, "span, wrap, hidemode 3");
		scalePanel.add(pageValueYField, "w 60!, hidemode 3");
		scalePanel.add(pageUnitsYCombo, "hidemode 3");
		// An empty cell under the "=" sign keeps the Y fields in the same columns as the X fields.
		scalePanel.add(new JLabel(), "hidemode 3");
		scalePanel.add(displayValueYField, "w 60!, hidemode 3");
		scalePanel.add(displayUnitsYCombo, "wrap, hidemode 3");
		scalePanel.add(calibrateYButton, "span 2, hidemode 3");
		scalePanel.add(scaleTextYLabel, "span, wrap, hidemode 3");
		scalePanel.add(new JLabel(LocalizedStrings.getString("Precision")), "span 2");
		scalePanel.add(precisionCombo, "span, wrap");

		// Hidemode 3 lets rows such as perimeter or area be hidden without leaving gaps.
		JPanel values = new JPanel(new MigLayout("ins 0, hidemode 3", "[][grow][]"));
		values.add(new JLabel(LocalizedStrings.getString("Length")));
		values.add(lengthValueLabel, "span, wrap");
		values.add(new JLabel(LocalizedStrings.getString("Angle")));
		values.add(angleValueLabel, "span, wrap");
		// The labels read ΔX and ΔY (Greek capital delta).
		values.add(new JLabel("\u0394X"));
		values.add(deltaXValueLabel, "span, wrap");
		values.add(new JLabel("\u0394Y"));
		values.add(deltaYValueLabel, "span, wrap");
		values.add(perimeterLabel);
		values.add(perimeterValueLabel, "span, wrap");
		values.add(areaLabel);
		values.add(areaValueLabel);
		values.add(areaUnitsCombo, "wrap");

		optionsPanel.add(snapCheckBox);
		optionsPanel.add(shiftKeyCheckBox);
		optionsPanel.add(highlightCheckBox);
		// The separate Y scale and the options start hidden and leave no gap until made visible.
		for (javax.swing.JComponent c : new javax.swing.JComponent[] { yAxisLabel, pageValueYField, pageUnitsYCombo, displayValueYField, displayUnitsYCombo, calibrateYButton, scaleTextYLabel })
			c.setVisible(false);
		optionsPanel.setVisible(false);
		optionsSeparator.setVisible(false);

		contentPanel.add(values, "growx, wrap");
		contentPanel.add(new JSeparator(), "growx, wrap");
		contentPanel.add(scalePanel, "growx, wrap, gapbottom 20");
		contentPanel.add(optionsSeparator, "growx, wrap, hidemode 3");
		contentPanel.add(optionsPanel, "growx, hidemode 3");

		setResizable(false);
		// pack sizes the window for the rows visible now. Showing hidden rows later does not
		// change the window size by itself; it takes another pack.
		pack();
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				// Moves are recorded only while the window is showing. An x of Integer.MAX_VALUE
				// in lastLocation stops recording altogether.
				if (isShowing() && lastLocation.x != Integer.MAX_VALUE)
					lastLocation.setLocation(getLocation());
			}
		});
	}

	private static JFormattedTextField numberField() {
		// Fields parse and format with the default locale, e.g. a comma as decimal separator in
		// many European locales. Read the value as a Number rather than a specific type.
		JFormattedTextField f = new JFormattedTextField(NumberFormat.getNumberInstance());
		// Five columns is only the preferred width. The scale layout fixes each field at 60
		// pixels.
		f.setColumns(5);
		return f;
	}

	@Override
	public void setVisible(boolean visible) {
		// Placement happens only on the change from hidden to visible, so calling setVisible(true)
		// again does not move an open window.
		if (visible && !isVisible()) {
			// MIN_VALUE means no dialog has been shown yet, so the first one is centred on its
			// owner. Later ones, even in other windows, reopen where the last one was.
			if (lastLocation.x == Integer.MIN_VALUE)
				setLocationRelativeTo(getOwner());
			else
				setLocation(lastLocation);
		}
		super.setVisible(visible);
	}

	public JPanel getContentPanel() { return contentPanel; }
	public JPanel getScalePanel() { return scalePanel; }
	public JPanel getOptionsPanel() { return optionsPanel; }
	public JSeparator getOptionsSeparator() { return optionsSeparator; }
	public JFormattedTextField getPageValueField() { return pageValueField; }
	public JFormattedTextField getDisplayValueField() { return displayValueField; }
	public JFormattedTextField getPageValueYField() { return pageValueYField; }
	public JFormattedTextField getDisplayValueYField() { return displayValueYField; }
	public JComboBox getPageUnitsCombo() { return pageUnitsCombo; }
	public JComboBox getDisplayUnitsCombo() { return displayUnitsCombo; }
	public JComboBox getPageUnitsYCombo() { return pageUnitsYCombo; }
	public JComboBox getDisplayUnitsYCombo() { return displayUnitsYCombo; }
	public JComboBox getPrecisionCombo() { return precisionCombo; }
	public JComboBox getAreaUnitsCombo() { return areaUnitsCombo; }
	public JButton getCalibrateButton() { return calibrateButton; }
	public JButton getCalibrateYButton() { return calibrateYButton; }
	public JLabel getYAxisLabel() { return yAxisLabel; }
	public JLabel getScaleTextLabel() { return scaleTextLabel; }
	public JLabel getScaleTextYLabel() { return scaleTextYLabel; }
	public JLabel getLengthValueLabel() { return lengthValueLabel; }
	public JLabel getAngleValueLabel() { return angleValueLabel; }
	public JLabel getDeltaXValueLabel() { return deltaXValueLabel; }
	public JLabel getDeltaYValueLabel() { return deltaYValueLabel; }
	public JLabel getPerimeterLabel() { return perimeterLabel; }
	public JLabel getPerimeterValueLabel() { return perimeterValueLabel; }
	public JLabel getAreaLabel() { return areaLabel; }
	public JLabel getAreaValueLabel() { return areaValueLabel; }
	public JCheckBox getSeparateYScaleCheckBox() { return separateYScaleCheckBox; }
	public JCheckBox getSnapCheckBox() { return snapCheckBox; }
	public JCheckBox getShiftKeyCheckBox() { return shiftKeyCheckBox; }
	public JCheckBox getHighlightCheckBox() { return highlightCheckBox; }
}
