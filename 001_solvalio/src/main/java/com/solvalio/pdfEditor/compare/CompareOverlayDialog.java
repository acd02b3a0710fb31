/*
 * Builds a non-modal, fixed-size dialog holding the controls for overlaying two compared
 * documents. These are three view radio buttons, a name label and a ColorButton for each document,
 * spinners for X, Y, rotation and scale, a red hidden-pages label with a help icon and reset
 * button, and a button bar. Each control is built on the first call to its getter and cached in a
 * field, so later calls return the same instance. The panel getters call these getters, and
 * initDialog builds the whole tree before packing. The dialog adds no listeners itself; other code
 * reads values and attaches actions through the public getters.
 */
package com.solvalio.pdfEditor.compare;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.pageview.HelpIcon;
import com.solvalio.pdf.pageview.ButtonBar;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.controls.ColorButton;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class CompareOverlayDialog extends EscapeCloseDialog {
	/**
	 * Tags handed to ButtonBar.addButton for the side-by-side and export buttons; the close button
	 * gets a literal tag instead.
	 */
	private static final String sideBySideTag = "tag side by side"; //$NON-NLS-1$
	private static final String exportTag = "tag export"; //$NON-NLS-1$
	private JPanel contentPanel, viewPanel, settingsPanel;
	private JRadioButton docARadio, docBRadio, overlayRadio;
	private ButtonGroup radioGroup;
	private JLabel docALabel;
	private ColorButton docAPageSelector;
	private JLabel docBLabel;
	private ColorButton docBPageSelector;
	private JSpinner xSpinner, ySpinner, rotateSpinner, scaleSpinner;
	private HelpIcon pageHelpLabel;
	private JLabel pagesHiddenLabel;
	private JButton resetButton, sideBySideButton, exportButton, cancelButton;

	/**
	 * Both constructors are private, so instances come only from create; initDialog runs after
	 * super so the owner is already set.
	 */
	private CompareOverlayDialog(Frame owner) {
		super(owner);
		initDialog();
	}

	private CompareOverlayDialog(Dialog owner) {
		super(owner);
		initDialog();
	}

	/**
	 * Picks the constructor matching the parent's type; a Window that is neither Frame nor Dialog
	 * gets an ownerless dialog. The parent must be non-null, because without a stored point its
	 * coordinates set the location.
	 */
	public static CompareOverlayDialog create(Window parent) {
		CompareOverlayDialog dlg;
		Point wFlag = null;
		if (parent instanceof Frame) {
			dlg = new CompareOverlayDialog((Frame) parent);
			if (parent instanceof javax.swing.JFrame) {
				JFrame frame = (JFrame) parent;
				// Only JFrame and JDialog have a root pane to read the point under the wFlag key
				// from; a plain Frame or Dialog skips this and uses the offset below.
				wFlag = (Point) frame.getRootPane().getClientProperty(ViewerClientProperties.getWFlagKey());
			}
		} else if (parent instanceof Dialog) {
			dlg = new CompareOverlayDialog((Dialog) parent);
			if (parent instanceof JDialog) {
				JDialog dialog = (JDialog) parent;
				wFlag = (Point) dialog.getRootPane().getClientProperty(ViewerClientProperties.getWFlagKey());
			}
		} else {
			dlg = new CompareOverlayDialog((Frame) null);
		}

		if (wFlag != null) {
			dlg.setLocation(wFlag);
		} else {
			// With a parent at (200, 50) the dialog opens at (210, 170).
			dlg.setLocation(parent.getX() + 10, parent.getY() + 120);
		}

		return dlg;
	}

	/**
	 * Builds the content before pack, so the packed size fits all panels; because the dialog is
	 * not resizable, that size stays.
	 */
	private void initDialog() {
		setModal(false);
		setResizable(false);
		// Closing disposes the dialog, so showing it again needs a fresh instance from create.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getRootPane().putClientProperty("Window.style", "small"); //$NON-NLS-1$ //$NON-NLS-2$
		getRootPane().putClientProperty("Window.shadow", Boolean.FALSE); //$NON-NLS-1$

		setTitle(LocalizedStrings.getString("CompareOverlay")); //$NON-NLS-1$

		setContentPane(getContentPanel());
		pack();
	}

	public JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
			contentPanel.add(getViewPanel(), "wrap, grow"); //$NON-NLS-1$
			contentPanel.add(getSettingsPanel(), "wrap, grow"); //$NON-NLS-1$
			// The close button's label comes from ColorSpaces.strings rather than
			// LocalizedStrings.
			ButtonBar exportPanel = ButtonBar.create();
			exportPanel.addButton(getSideBySideButton(), sideBySideTag);
			exportPanel.addButton(getExportButton(), exportTag);
			exportPanel.addButton(getCancelButton(), "tag cancel"); //$NON-NLS-1$
			contentPanel.add(exportPanel, "growx, span"); //$NON-NLS-1$
		}

		return contentPanel;
	}

	private JPanel getViewPanel() {
		if (viewPanel == null) {
			viewPanel = new JPanel(new MigLayout("fillx")); //$NON-NLS-1$
			viewPanel.setBorder(BorderFactory.createTitledBorder(LocalizedStrings.getString("View"))); //$NON-NLS-1$
			// Each radio getter adds its button to the one shared ButtonGroup, so at most one of
			// the three is selected; nothing here selects one at start.
			viewPanel.add(getOverlayRadioButton());
			viewPanel.add(getDocARadioButton());
			viewPanel.add(getDocBRadioButton(), "wrap"); //$NON-NLS-1$
			viewPanel.add(new JLabel("* " + LocalizedStrings.getString("OverlayFieldsAnnots")), "span"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return viewPanel;
	}

	private JPanel getSettingsPanel() {
		if (settingsPanel == null) {
			settingsPanel = new JPanel(new MigLayout("wrap", "[fill]")); //$NON-NLS-1$ //$NON-NLS-2$
			settingsPanel.setBorder(new TitledBorder(LocalizedStrings.getString("OverlaySettings"))); //$NON-NLS-1$

			// With "wrap" and three column specs, each document takes one row of label,
			// fixed-width name, then selector, with the selector pushed right and 15 px after it.
			JPanel namesPanel = new JPanel(new MigLayout("wrap, ins 0", "[][]push[]15")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			namesPanel.add(new JLabel(LocalizedStrings.getString("DocA") + ": ")); //$NON-NLS-1$ //$NON-NLS-2$
			// The trailing "!" fixes the width, so a long name cannot widen the dialog; with a
			// scale factor of 1.5 this yields "w 225!".
			namesPanel.add(getDocALabel(), "w " + ((int) (150 * ScaleProvider.getScaleFactor())) + "!"); //$NON-NLS-1$ //$NON-NLS-2$
			namesPanel.add(getDocAPageSelector());

			namesPanel.add(new JLabel(LocalizedStrings.getString("DocB") + ": ")); //$NON-NLS-1$ //$NON-NLS-2$
			namesPanel.add(getDocBLabel(), "w " + ((int) (150 * ScaleProvider.getScaleFactor())) + "!"); //$NON-NLS-1$ //$NON-NLS-2$
			namesPanel.add(getDocBPageSelector());

			settingsPanel.add(namesPanel, "wrap"); //$NON-NLS-1$

			// Five columns: right-aligned label, spinner, pushed label, spinner, then a unit
			// column; both spinner columns share size group "sp" so all spinners match in width.
			// The "wrap" on the rotate spinner ends the first row after four cells, leaving the
			// fifth column for "%" in the second row.
			JPanel overlayOptions = new JPanel(new MigLayout("wrap, ins 0", "20[right][sg sp, fill]20:push[right][sg sp, fill][]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			overlayOptions.add(new JLabel("X:")); //$NON-NLS-1$
			overlayOptions.add(getXSpinner());
			overlayOptions.add(new JLabel(LocalizedStrings.getString("Rotate") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			overlayOptions.add(getRotateSpinner(), "wrap"); //$NON-NLS-1$

			overlayOptions.add(new JLabel("Y:")); //$NON-NLS-1$
			overlayOptions.add(getYSpinner());
			overlayOptions.add(new JLabel(ColorSpaces.strings.getString("Scale") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			overlayOptions.add(getScaleSpinner());
			overlayOptions.add(new JLabel("%"), "gapright 0"); //$NON-NLS-1$ //$NON-NLS-2$
			settingsPanel.add(overlayOptions);

			JPanel helpPanel = new JPanel(new MigLayout("wrap, ins 0", "20[][]push[]15")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			helpPanel.add(getPagesHiddenLabel());
			helpPanel.add(getPageHelpLabel());
			helpPanel.add(getResetButton());
			settingsPanel.add(helpPanel);
		}
		return settingsPanel;
	}

	public JLabel getDocALabel() {
		if (docALabel == null) {
			docALabel = new JLabel();
		}
		return docALabel;
	}

	public JLabel getDocBLabel() {
		if (docBLabel == null) {
			docBLabel = new JLabel();
		}
		return docBLabel;
	}

	public ColorButton getDocAPageSelector() {
		if (docAPageSelector == null) {
			docAPageSelector = new ColorButton(false);
		}
		return docAPageSelector;
	}

	public ColorButton getDocBPageSelector() {
		if (docBPageSelector == null) {
			docBPageSelector = new ColorButton(false);
		}
		return docBPageSelector;
	}

	public JSpinner getXSpinner() {
		if (xSpinner == null) {
			// Double arguments make the model hold Doubles, so getValue returns a Double; the
			// arrows step by 0.5 within -1000 to 1000.
			xSpinner = new JSpinner(new SpinnerNumberModel(0.0, -1000.0, 1000.0, 0.5));
		}
		return xSpinner;
	}

	public JSpinner getYSpinner() {
		if (ySpinner == null) {
			ySpinner = new JSpinner(new SpinnerNumberModel(0.0, -1000.0, 1000.0, 0.5));
		}
		return ySpinner;
	}

	public JSpinner getRotateSpinner() {
		if (rotateSpinner == null) {
			rotateSpinner = new JSpinner(new SpinnerNumberModel(0.0, -360.0, 360.0, 0.5));
		}
		return rotateSpinner;
	}

	public JSpinner getScaleSpinner() {
		if (scaleSpinner == null) {
			// Scale is in percent, starting at 100 and stepping by 0.5 between 1 and 999.
			scaleSpinner = new JSpinner(new SpinnerNumberModel(100.0, 1.0, 999.0, 0.5));
		}
		return scaleSpinner;
	}

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(ColorSpaces.strings.getString("Close")); //$NON-NLS-1$
		}
		return cancelButton;
	}

	public JRadioButton getDocARadioButton() {
		if (docARadio == null) {
			docARadio = new JRadioButton(LocalizedStrings.getString("DocA")); //$NON-NLS-1$
			// The button joins the group only on first creation, so repeated getter calls never
			// register it twice.
			getRadioGroup().add(docARadio);
		}
		return docARadio;
	}

	public JRadioButton getDocBRadioButton() {
		if (docBRadio == null) {
			docBRadio = new JRadioButton(LocalizedStrings.getString("DocB")); //$NON-NLS-1$
			getRadioGroup().add(docBRadio);
		}
		return docBRadio;
	}

	public JRadioButton getOverlayRadioButton() {
		if (overlayRadio == null) {
			overlayRadio = new JRadioButton(LocalizedStrings.getString("Overlay")); //$NON-NLS-1$
			getRadioGroup().add(overlayRadio);
		}
		return overlayRadio;
	}

	public ButtonGroup getRadioGroup() {
		if (radioGroup == null) {
			radioGroup = new ButtonGroup();
		}
		return radioGroup;
	}

	public JLabel getPageHelpLabel() {
		if (pageHelpLabel == null) {
			pageHelpLabel = new HelpIcon(LocalizedStrings.getString("PageHelp")); //$NON-NLS-1$
		}
		return pageHelpLabel;
	}

	public JLabel getPagesHiddenLabel() {
		if (pagesHiddenLabel == null) {
			pagesHiddenLabel = new JLabel(LocalizedStrings.getString("PagesHidden")); //$NON-NLS-1$
			pagesHiddenLabel.setForeground(Color.red);
		}
		return pagesHiddenLabel;
	}

	public JButton getResetButton() {
		if (resetButton == null) {
			resetButton = new JButton(LocalizedStrings.getString("Reset")); //$NON-NLS-1$
		}
		return resetButton;
	}

	public JButton getSideBySideButton() {
		if (sideBySideButton == null) {
			sideBySideButton = new JButton(LocalizedStrings.getString("SideBySide")); //$NON-NLS-1$
			sideBySideButton.setToolTipText(LocalizedStrings.getString("SideBySideTooltip"));
		}
		return sideBySideButton;
	}

	public JButton getExportButton() {
		if (exportButton == null) {
			exportButton = new JButton(ColorSpaces.strings.getString("Export")); //$NON-NLS-1$
			exportButton.setToolTipText(LocalizedStrings.getString("ExportTooltip"));
		}
		return exportButton;
	}
}
