package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.ButtonBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal properties dialog of a page object: subclasses lay out the controls (made here on first
 * use) in the panel they create; OK or Cancel closes it.
 */
public abstract class PropertiesPanel {
	/** The panel of the subclass, made once by createPropertiesPanel. */
	protected JPanel panel;
	private final Window parent;
	private JDialog dialog;
	private boolean accepted;
	private ColorButton fillColorButton, strokeColorButton;
	private PercentComboBox fillOpacityField, strokeOpacityField;
	private JComboBox<String> lineCapCombo, lineJoinCombo, blendModeField;
	private JPanel previewPanel;

	protected PropertiesPanel(Window parent) {
		this.parent = parent;
	}

	protected abstract String getTitle();

	protected abstract JPanel createPropertiesPanel();

	/** Called when the controls are laid out, before the dialog shows. */
	protected abstract void onPanelReady();

	/**
	 * Shows the dialog and waits until it is closed. Returns true when closed with OK.
	 */
	public boolean showDialog() {
		// Reset on every show, so only an OK in this showing returns true.
		accepted = false;
		// Application modal, so setVisible below blocks until the dialog is disposed.
		dialog = new JDialog(parent, getTitle() + " - " + LocalizedStrings.getString("Properties"), Dialog.ModalityType.APPLICATION_MODAL); //$NON-NLS-1$ //$NON-NLS-2$
		JButton ok = new JButton(ColorSpaces.strings.getString("OK")); //$NON-NLS-1$
		JButton cancel = new JButton(ColorSpaces.strings.getString("Cancel")); //$NON-NLS-1$
		ok.addActionListener(e -> {
			accepted = true;
			dialog.dispose();
		});
		// Cancel and closing the window leave accepted false.
		cancel.addActionListener(e -> dialog.dispose());
		ButtonBar buttons = ButtonBar.create();
		buttons.addButton(ok, "tag ok"); //$NON-NLS-1$
		buttons.addButton(cancel, "tag cancel"); //$NON-NLS-1$
		JPanel content = new JPanel(new BorderLayout());
		content.add(createPropertiesPanel(), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		// Enter presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		// Called before pack, so the dialog is sized to the filled controls.
		onPanelReady();
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		// Read after the modal dialog has closed.
		return accepted;
	}

	/**
	 * The controls are made on first use and kept, so later shows reuse the same instances.
	 */
	public ColorButton getFillColorButton() {
		if (fillColorButton == null) {
			fillColorButton = new ColorButton(true);
		}
		return fillColorButton;
	}

	public ColorButton getStrokeColorButton() {
		if (strokeColorButton == null) {
			strokeColorButton = new ColorButton(true);
		}
		return strokeColorButton;
	}

	public PercentComboBox getFillOpacityField() {
		if (fillOpacityField == null) {
			fillOpacityField = new PercentComboBox();
		}
		return fillOpacityField;
	}

	public PercentComboBox getStrokeOpacityField() {
		if (strokeOpacityField == null) {
			strokeOpacityField = new PercentComboBox();
		}
		return strokeOpacityField;
	}

	/** Line caps in the order of their PDF numbers 0 to 2. */
	public JComboBox<String> getLineCapCombo() {
		if (lineCapCombo == null) {
			// The selected index is used as the PDF line cap number, so the order must not change.
			lineCapCombo = new JComboBox<String>(new String[] { "Butt", "Round", "Square" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return lineCapCombo;
	}

	/** Line joins in the order of their PDF numbers 0 to 2. */
	public JComboBox<String> getLineJoinCombo() {
		if (lineJoinCombo == null) {
			// The selected index is used as the PDF line join number, so the order must not
			// change.
			lineJoinCombo = new JComboBox<String>(new String[] { "Miter", "Round", "Bevel" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return lineJoinCombo;
	}

	/** The PDF separable blend modes by name. */
	public JComboBox<String> getBlendModeField() {
		if (blendModeField == null) {
			// The names are applied as chosen, so they must match the PDF blend mode names.
			blendModeField = new JComboBox<String>(new String[] { "Normal", "Multiply", "Screen", "Overlay", "Darken", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					"Lighten", "ColorDodge", "ColorBurn", "HardLight", "SoftLight", "Difference", "Exclusion" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		}
		return blendModeField;
	}

	/** The area the subclass draws its preview in. */
	public JPanel getPreviewPanel() {
		if (previewPanel == null) {
			previewPanel = new JPanel();
			// Only a preferred size; the layout may give the panel more room.
			previewPanel.setPreferredSize(new Dimension(120, 60));
		}
		return previewPanel;
	}
}
