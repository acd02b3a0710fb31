/*
 * Modal, fixed-size dialog that lays out caption and value labels describing an image object, plus
 * edit and close buttons. Each label getter creates its component once on first use, so
 * buildContentPanel and the public field accessors hand out the same instances. Callers fill in
 * the values through those accessors and attach their own actions to the buttons.
 * buildContentPanel builds the panel only on its first call and returns the cached panel after
 * that.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import net.miginfocom.swing.MigLayout;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to display information about an image object
 */
public class ImagePropertiesDialog extends EscapeCloseDialog {
	/**
	 * Content panel to hold the dialog's content
	 */
	protected JPanel contentPanel;

	/**
	 * Created without listeners; whoever opens the dialog wires their actions.
	 */
	private JButton editButton;
	private JButton closeButton;

	private JLabel sizeLabel, dimensionsLabel, colorSpaceLabel,
			compressionLabel, dpiLabel, bpcLabel, maskTypeLabel, maskValueLabel;

	/**
	 * Public constructor to instantiate the image properties dialog
	 */
	public ImagePropertiesDialog(Window owner) {
		// The owner must be a Frame; any other Window makes this cast throw ClassCastException.
		super((Frame) owner);

		initialize();
	}

	/**
	 * Initialize the dialog
	 */
	private void initialize() {
		this.setModal(true);

		this.setContentPane(buildContentPanel());

		this.setTitle(LocalizedStrings.getString("ImageObject") + " - " + LocalizedStrings.getString("Properties"));
		this.setResizable(false);

	}

	protected JPanel buildContentPanel() {
		if (contentPanel == null) {

			contentPanel = new JPanel();
			// Two columns with right-aligned captions; wrap starts a new row after every second
			// component, and hidemode 3 removes hidden components from the layout entirely.
			contentPanel.setLayout(new MigLayout(
					"fill, wrap, ins 10 20 5 20, hidemode 3", "[right]10[]"));

			JLabel compressionLabel2 = new JLabel(
					LocalizedStrings.getString("Compression") + ":");
			contentPanel.add(compressionLabel2);
			contentPanel.add(getCompressionLabel());
			// Mask type caption and value take the row after compression, so hiding both removes
			// that row.
			contentPanel.add(getMaskTypeLabel());
			contentPanel.add(getMaskValueLabel());

			contentPanel.add(new JLabel(LocalizedStrings.getString("ColorSpace") + ":"));
			contentPanel.add(getColorSpaceLabel());

			contentPanel.add(new JLabel("BPC:"));
			contentPanel.add(getBpcLabel());

			contentPanel.add(new JLabel(
					LocalizedStrings.getString("DPIresolution") + ":"));
			contentPanel.add(getDpiLabel());
			
			contentPanel.add(new JLabel(LocalizedStrings.getString("Dimensions") + ":"));
			contentPanel.add(getDimensionsLabel());

			contentPanel.add(new JLabel(ColorSpaces.strings.getString("Size") + ":"));
			// wrap 10 ends the row with a 10-pixel gap before the buttons.
			contentPanel.add(getSizeLabel(), "wrap 10");

			// Both buttons share one spanning cell and the size group button, so they get equal
			// widths.
			contentPanel.add(getEditButton(), "span, split 2, sg button");

			contentPanel.add(getCloseButton(), "sg button");

		}

		return contentPanel;

	}



	public JButton getEditButton() {
		if (editButton == null) {
			editButton = new JButton((LocalizedStrings.getString("Edit")));
		}

		return editButton;
	}

	public JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton(ColorSpaces.strings.getString("Close"));
		}

		return closeButton;
	}

	protected JLabel getColorSpaceLabel() {
		if (colorSpaceLabel == null) {
			colorSpaceLabel = new JLabel();
		}
		return colorSpaceLabel;
	}

	protected JLabel getDimensionsLabel() {
		if (dimensionsLabel == null) {
			dimensionsLabel = new JLabel();
		}
		return dimensionsLabel;
	}

	protected JLabel getSizeLabel() {
		if (sizeLabel == null) {
			sizeLabel = new JLabel();
		}
		return sizeLabel;
	}

	protected JLabel getCompressionLabel() {
		if (compressionLabel == null)
			compressionLabel = new JLabel();
		return compressionLabel;
	}

	protected JLabel getDpiLabel() {
		if (dpiLabel == null) {
			dpiLabel = new JLabel();
		}
		return dpiLabel;
	}

	public JLabel getBpcLabel() {
		// Starts with caption text that stays until the caller sets the value.
		if (bpcLabel == null)
			bpcLabel = new JLabel("BPC:");
		return bpcLabel;
	}

	public JLabel getMaskTypeLabel() {
		// Sits in the caption column, unlike the other lazy labels, which start empty.
		if (maskTypeLabel == null)
			maskTypeLabel = new JLabel(LocalizedStrings.getString("MaskType") + ":");
		return maskTypeLabel;
	}

	public JLabel getMaskValueLabel() {
		if (maskValueLabel == null)
			maskValueLabel = new JLabel();
		return maskValueLabel;
	}

	/**
	 * Aliases that return the same lazily created labels that buildContentPanel placed.
	 */
	public JLabel getSizeField() {
		return getSizeLabel();
	}

	public JLabel getDimensionsField() {
		return getDimensionsLabel();
	}

	public JLabel getColorField() {
		return getColorSpaceLabel();
	}

	public JLabel getCompressionField() {
		return getCompressionLabel();
	}

	public JLabel getDpiField() {
		return getDpiLabel();
	}

	public JLabel getBitsPerComponentField() {
		return getBpcLabel();
	}

	public JLabel getMaskField() {
		return getMaskValueLabel();
	}

	public JLabel getMaskLabel() {
		return getMaskTypeLabel();
	}
}
