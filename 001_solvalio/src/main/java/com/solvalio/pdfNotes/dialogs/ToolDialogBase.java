package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * The modal dialog of an annotation's properties. It edits either one annotation (its author, subject,
 * dates, lock, layer, contents and appearance; "save as defaults" may be offered) or, in tool mode, the
 * defaults of a tool (whether the tool stays selected and what is shown after placing an annotation).
 * Subclasses lay out the appearance controls in their main panel.
 */
public abstract class ToolDialogBase extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Every control is made on first use by its getter and reused after; go through the getter, as
	 * the field may still be null.
	 */
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;

	private JPanel detailsPanel;
	private JPanel propertiesPanel;
	private JTextField typeField;
	private JTextField creatorField;
	private JTextField subjectField;
	private JLabel creationDateLabel;
	private JTextField creationDateField;
	private JTextField modifiedDateField;
	private JCheckBox lockedCheckBox;
	private JLabel layerLabel;
	private JComboBox<Object> layerComboBox;
	private JTextArea contentsArea;
	private JPanel contentsPanel;
	private JTextField measurementField;

	private JLabel transparencyLabel;
	private JSpinner transparencySpinner;
	private JLabel percentLabel;
	/** Label of the colour button; subclasses may create it with their own wording. */
	protected JLabel colorLabel;
	private ColorButton colorButton;
	private JLabel styleLabel;
	private JPanel stylePanel;

	private JPanel toolOptionsPanel;
	private JCheckBox stickyCheckBox;
	private JLabel defaultsLabel;
	private JCheckBox saveDefaultsCheckBox;
	private JPanel showOptionPanel;
	private JRadioButton showNothingRadio;
	private JRadioButton showPopupRadio;
	private JRadioButton showPropsRadio;

	/**
	 * True once layoutDialog has run; pack lays the dialog out only while it is false.
	 */
	private boolean laidOut;

	protected ToolDialogBase(Frame owner) {
		// Modal: setVisible(true) blocks until the dialog is closed.
		super(owner, true);
		// Closing disposes the window; the fields keep their components.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	protected ToolDialogBase(Dialog owner) {
		super(owner, true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/** The panel with the dialog's own controls. */
	protected abstract JPanel getMainPanel();

	/** Puts the main panel, the tool options and the buttons into the dialog. */
	public void layoutDialog() {
		// Each call builds a new content pane; the lazily made controls move into it, since a
		// Swing component has only one parent.
		JPanel content = new JPanel(new BorderLayout());
		content.add(getMainPanel(), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		JPanel defaults = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		defaults.add(getDefaultsLabel());
		defaults.add(getSaveDefaultsCheckBox());
		south.add(defaults, BorderLayout.NORTH);
		south.add(getToolOptionsPanel(), BorderLayout.CENTER);
		south.add(getButtonPanel(), BorderLayout.SOUTH);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		// Enter presses OK.
		getRootPane().setDefaultButton(getOkButton());
		laidOut = true;
	}

	@Override
	public void pack() {
		// The first pack lays the dialog out, so callers need not call layoutDialog. It runs the
		// abstract getMainPanel, so a subclass must be fully built first.
		if (!laidOut) {
			layoutDialog();
		}
		super.pack();
	}

	// ---- buttons

	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(LocalizedStrings.getString("OK"));
		}
		return okButton;
	}

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(LocalizedStrings.getString("Cancel"));
		}
		return cancelButton;
	}

	public JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			// OK comes before Cancel.
			buttonPanel.add(getOkButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	// ---- the annotation: author, subject, dates, lock, layer, contents

	/** The annotation's contents and its properties, for the main panel of a subclass. */
	public JPanel getDetailsPanel() {
		if (detailsPanel == null) {
			detailsPanel = new JPanel(new BorderLayout());
			detailsPanel.add(getContentsPanel(), BorderLayout.CENTER);
			detailsPanel.add(getPropertiesPanel(), BorderLayout.SOUTH);
		}
		return detailsPanel;
	}

	/** Author, subject, type, dates, lock and layer of the annotation. */
	public JPanel getPropertiesPanel() {
		if (propertiesPanel == null) {
			propertiesPanel = new JPanel(new GridBagLayout());
			// One row per call; the locked box goes in the row after the last.
			int row = 0;
			addRow(propertiesPanel, row++, new JLabel(LocalizedStrings.getString("Type") + ":"), getTypeField());
			addRow(propertiesPanel, row++, new JLabel(LocalizedStrings.getString("Author") + ":"), getCreatorField());
			addRow(propertiesPanel, row++, new JLabel(LocalizedStrings.getString("Subject") + ":"), getSubjectField());
			addRow(propertiesPanel, row++, getCreationDateLabel(), getCreationDateField());
			addRow(propertiesPanel, row++, new JLabel(LocalizedStrings.getString("Modified") + ":"), getModifiedDateField());
			addRow(propertiesPanel, row++, getLayerLabel(), getLayerComboBox());
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = row;
			// Spans the label and field columns.
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			propertiesPanel.add(getLockedCheckBox(), c);
		}
		return propertiesPanel;
	}

	/**
	 * Label in the first column, aligned right; field in the second column, taking all extra
	 * width.
	 */
	private static void addRow(JPanel panel, int row, JComponent label, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		// 2 pixels above and below, 4 left and right.
		c.insets = new Insets(2, 4, 2, 4);
		panel.add(label, c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
	}

	/** The annotation's type, shown read-only. */
	public JTextField getTypeField() {
		if (typeField == null) {
			typeField = new JTextField(20);
			// Read-only always: setEditable doesn't touch the type or the dates.
			typeField.setEditable(false);
		}
		return typeField;
	}

	public JTextField getCreatorField() {
		if (creatorField == null) {
			creatorField = new JTextField(20);
		}
		return creatorField;
	}

	public JTextField getSubjectField() {
		if (subjectField == null) {
			subjectField = new JTextField(20);
		}
		return subjectField;
	}

	public JLabel getCreationDateLabel() {
		if (creationDateLabel == null) {
			creationDateLabel = new JLabel(LocalizedStrings.getString("Created") + ":");
		}
		return creationDateLabel;
	}

	public JTextField getCreationDateField() {
		if (creationDateField == null) {
			creationDateField = new JTextField(20);
			creationDateField.setEditable(false);
		}
		return creationDateField;
	}

	private JTextField getModifiedDateField() {
		if (modifiedDateField == null) {
			modifiedDateField = new JTextField(20);
			modifiedDateField.setEditable(false);
		}
		return modifiedDateField;
	}

	/** Shows the date the annotation was last changed (nothing for null). */
	public void setModifiedDate(Date date) {
		// Null clears the field.
		getModifiedDateField().setText(date == null ? null : Annotation2.dateFormat.format(date));
	}

	public JCheckBox getLockedCheckBox() {
		if (lockedCheckBox == null) {
			lockedCheckBox = new JCheckBox(LocalizedStrings.getString("Locked"));
		}
		return lockedCheckBox;
	}

	public JLabel getLayerLabel() {
		if (layerLabel == null) {
			layerLabel = new JLabel(LocalizedStrings.getString("Layer") + ":");
		}
		return layerLabel;
	}

	public JComboBox getLayerComboBox() {
		if (layerComboBox == null) {
			layerComboBox = new JComboBox<Object>();
		}
		return layerComboBox;
	}

	/**
	 * Same combo as getLayerComboBox.
	 */
	public JComboBox getLayerCombo() {
		return getLayerComboBox();
	}

	/** Shows the annotation's type in the dialog and its title. */
	public void showAnnotation(Annotation2 annotation) {
		getTypeField().setText(annotation.getTypeName());
		// A title set earlier is kept; only an empty or null title is replaced.
		if (getTitle() == null || getTitle().length() == 0) {
			setTitle(annotation.getTypeName());
		}
	}

	public void showAnnotationInfo(Annotation2 annotation) {
		showAnnotation(annotation);
	}

	/** The annotation's text. */
	public JTextArea getContentsArea() {
		if (contentsArea == null) {
			// 5 rows by 30 columns, wrapped at word boundaries.
			contentsArea = new JTextArea(5, 30);
			contentsArea.setLineWrap(true);
			contentsArea.setWrapStyleWord(true);
		}
		return contentsArea;
	}

	/**
	 * This and the next three return the same area as getContentsArea, not its scroll pane.
	 */
	public JTextArea getContentsField() {
		return getContentsArea();
	}

	public JTextArea getContentsTextArea() {
		return getContentsArea();
	}

	public JTextArea getTextField() {
		return getContentsArea();
	}

	public JComponent getContentsComponent() {
		return getContentsArea();
	}

	/** The contents area with its label and the measurement line above it. */
	public JPanel getContentsPanel() {
		if (contentsPanel == null) {
			contentsPanel = new JPanel(new BorderLayout());
			JPanel top = new JPanel(new BorderLayout());
			top.add(new JLabel(LocalizedStrings.getString("Comment") + ":"), BorderLayout.NORTH);
			top.add(getMeasurementField(), BorderLayout.SOUTH);
			contentsPanel.add(top, BorderLayout.NORTH);
			// The scroll pane wraps the area; getContentsComponent still returns the bare area.
			contentsPanel.add(new JScrollPane(getContentsArea()), BorderLayout.CENTER);
		}
		return contentsPanel;
	}

	/** The measured value of a measurement annotation, shown above its contents; hidden for others. */
	public JTextField getMeasurementField() {
		if (measurementField == null) {
			measurementField = new JTextField();
			// Hidden until a caller shows it; BorderLayout gives hidden components no space.
			measurementField.setVisible(false);
		}
		return measurementField;
	}

	/** Enables or disables the editing of the annotation's text and properties. */
	public void setEditable(boolean editable) {
		// The locked box and layer combo are disabled rather than made read-only.
		getContentsArea().setEditable(editable);
		getCreatorField().setEditable(editable);
		getSubjectField().setEditable(editable);
		getLockedCheckBox().setEnabled(editable);
		getLayerComboBox().setEnabled(editable);
	}

	// ---- appearance shared by all annotations: colour and transparency

	public JLabel getTransparencyLabel() {
		if (transparencyLabel == null) {
			transparencyLabel = new JLabel(LocalizedStrings.getString("Transparency") + ":");
		}
		return transparencyLabel;
	}

	/**
	 * Same label as getTransparencyLabel.
	 */
	public JLabel getOpacityLabel() {
		return getTransparencyLabel();
	}

	/** The transparency in percent, 0 (opaque) to 100. */
	public JSpinner getTransparencySpinner() {
		if (transparencySpinner == null) {
			// Starts at 0 (opaque), kept within 0 to 100 by the model, steps of 5.
			transparencySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
		}
		return transparencySpinner;
	}

	/**
	 * Returns the transparency spinner; 0 still means opaque.
	 */
	public JSpinner getOpacitySpinner() {
		return getTransparencySpinner();
	}

	public JSpinner getTransparencyControl() {
		return getTransparencySpinner();
	}

	public JLabel getPercentLabel() {
		if (percentLabel == null) {
			percentLabel = new JLabel("%");
		}
		return percentLabel;
	}

	public JLabel getColorLabel() {
		if (colorLabel == null) {
			colorLabel = new JLabel(LocalizedStrings.getString("Color") + ":");
		}
		return colorLabel;
	}

	/** The annotation's colour (its border or icon colour). */
	public ColorButton getColorButton() {
		if (colorButton == null) {
			colorButton = new ColorButton(true);
		}
		return colorButton;
	}

	public ColorButton getColorChooser() {
		return getColorButton();
	}

	public ColorButton getBorderColorButton() {
		return getColorButton();
	}

	public JLabel getStyleLabel() {
		if (styleLabel == null) {
			styleLabel = new JLabel(LocalizedStrings.getString("Style") + ":");
		}
		return styleLabel;
	}

	/** The style choice; this dialog shows none, so its panel is its own and never the main panel. */
	public JPanel getStylePanel() {
		if (stylePanel == null) {
			stylePanel = new JPanel();
		}
		return stylePanel;
	}

	// ---- tool options: keep the tool selected, save as defaults, what to show after placing

	/** The tool options; shown in tool mode only. */
	public JPanel getToolOptionsPanel() {
		if (toolOptionsPanel == null) {
			toolOptionsPanel = new JPanel();
			// Stacks the sticky box above the show choices.
			toolOptionsPanel.setLayout(new BoxLayout(toolOptionsPanel, BoxLayout.Y_AXIS));
			toolOptionsPanel.add(getStickyCheckBox());
			toolOptionsPanel.add(getShowOptionPanel());
			// Hidden until tool mode; the south panel still holds it.
			toolOptionsPanel.setVisible(false);
		}
		return toolOptionsPanel;
	}

	/** Whether the tool stays selected after placing an annotation. */
	public JCheckBox getStickyCheckBox() {
		if (stickyCheckBox == null) {
			stickyCheckBox = new JCheckBox(LocalizedStrings.getString("KeepToolSelected"));
		}
		return stickyCheckBox;
	}

	public JCheckBox getStickyBox() {
		return getStickyCheckBox();
	}

	public JLabel getDefaultsLabel() {
		if (defaultsLabel == null) {
			defaultsLabel = new JLabel(LocalizedStrings.getString("Defaults") + ":");
		}
		return defaultsLabel;
	}

	/** Whether the values also become the tool's defaults. */
	public JCheckBox getSaveDefaultsCheckBox() {
		if (saveDefaultsCheckBox == null) {
			saveDefaultsCheckBox = new JCheckBox(LocalizedStrings.getString("SaveAsDefaults"));
		}
		return saveDefaultsCheckBox;
	}

	/**
	 * This and the next three return the same box as getSaveDefaultsCheckBox.
	 */
	public JCheckBox getSetAsDefaultCheckBox() {
		return getSaveDefaultsCheckBox();
	}

	public JCheckBox getSetDefaultCheckBox() {
		return getSaveDefaultsCheckBox();
	}

	public JCheckBox getDefaultsCheck() {
		return getSaveDefaultsCheckBox();
	}

	public JCheckBox getUseDefaultsCheckBox() {
		return getSaveDefaultsCheckBox();
	}

	public void setSaveDefaultsVisible(boolean visible) {
		getDefaultsLabel().setVisible(visible);
		getSaveDefaultsCheckBox().setVisible(visible);
	}

	public void setDefaultsOptionVisible(boolean visible) {
		setSaveDefaultsVisible(visible);
	}

	/** Whether the values are to become the defaults: asked for, or the dialog edits the defaults themselves. */
	public boolean isSaveOptions() {
		// isVisible is the box's own flag, true until setSaveDefaultsVisible(false), even before
		// the dialog shows. So in tool mode this is always true.
		return getSaveDefaultsCheckBox().isSelected() || !getSaveDefaultsCheckBox().isVisible();
	}

	/** What is shown after the tool placed an annotation: nothing, the popup note or this dialog. */
	public JPanel getShowOptionPanel() {
		if (showOptionPanel == null) {
			showOptionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// The group allows only one of the three choices to be selected.
			ButtonGroup group = new ButtonGroup();
			for (JRadioButton b : new JRadioButton[] { getShowNothingRadio(), getShowPopupRadio(), getShowPropsDialogRadio() }) {
				group.add(b);
				showOptionPanel.add(b);
			}
			// Show nothing is the choice until a caller selects another.
			getShowNothingRadio().setSelected(true);
		}
		return showOptionPanel;
	}

	public JRadioButton getShowNothingRadio() {
		if (showNothingRadio == null) {
			showNothingRadio = new JRadioButton(LocalizedStrings.getString("ShowNothing"));
		}
		return showNothingRadio;
	}

	/**
	 * This and the next two return the same button as getShowNothingRadio.
	 */
	public JRadioButton getNoneRadio() {
		return getShowNothingRadio();
	}

	public JRadioButton getShowNoneRadio() {
		return getShowNothingRadio();
	}

	public AbstractButton getShowNothingButton() {
		return getShowNothingRadio();
	}

	public JRadioButton getShowPopupRadio() {
		if (showPopupRadio == null) {
			showPopupRadio = new JRadioButton(LocalizedStrings.getString("ShowPopup"));
		}
		return showPopupRadio;
	}

	public JRadioButton getPopupRadio() {
		return getShowPopupRadio();
	}

	public AbstractButton getShowPopupButton() {
		return getShowPopupRadio();
	}

	public JRadioButton getShowPropsDialogRadio() {
		if (showPropsRadio == null) {
			showPropsRadio = new JRadioButton(LocalizedStrings.getString("ShowPropertiesDialog"));
		}
		return showPropsRadio;
	}

	/**
	 * This and the next five return the same button as getShowPropsDialogRadio.
	 */
	public JRadioButton getPropsDialogRadio() {
		return getShowPropsDialogRadio();
	}

	public JRadioButton getShowPropsRadio() {
		return getShowPropsDialogRadio();
	}

	public JRadioButton getShowPropertiesRadio() {
		return getShowPropsDialogRadio();
	}

	public JRadioButton getPropsRadio() {
		return getShowPropsDialogRadio();
	}

	public JRadioButton getShowDialogRadio() {
		return getShowPropsDialogRadio();
	}

	public AbstractButton getShowPropsDialogButton() {
		return getShowPropsDialogRadio();
	}

	/** Tool mode: the dialog edits a tool's defaults; the annotation's own properties are hidden. */
	public void enableToolMode() {
		// Shows the tool options, hides the annotation's properties, and hides save-as-defaults,
		// so isSaveOptions returns true.
		getToolOptionsPanel().setVisible(true);
		getPropertiesPanel().setVisible(false);
		setSaveDefaultsVisible(false);
	}

	public void setupToolMode() {
		enableToolMode();
	}

	public void prepareForNew() {
		enableToolMode();
	}

	public void prepareForDefaults() {
		enableToolMode();
	}

	public void prepareNewNote() {
		enableToolMode();
	}

	/** Whether the tool options are shown (tool mode). */
	public boolean isToolOptionsShown() {
		// The panel's own visibility flag, so this is true right after enableToolMode, before the
		// dialog is shown.
		return getToolOptionsPanel().isVisible();
	}

	public boolean isToolMode() {
		return isToolOptionsShown();
	}

	public boolean hasToolOptions() {
		return isToolOptionsShown();
	}

	public boolean hasShowOptions() {
		return isToolOptionsShown() && getShowOptionPanel().isVisible();
	}

	public boolean isShowOptionsEnabled() {
		return hasShowOptions();
	}

	public boolean isStickyOptionVisible() {
		return isToolOptionsShown() && getStickyCheckBox().isVisible();
	}

	public void setToolOptionsVisible(boolean visible) {
		// Unlike enableToolMode, the properties and save-as-defaults stay as they are, though
		// isToolMode follows this flag.
		getToolOptionsPanel().setVisible(visible);
	}

	public void setExtraOptionsVisible(boolean visible) {
		setToolOptionsVisible(visible);
	}

	public void hideExtraControls() {
		setToolOptionsVisible(false);
	}
}
