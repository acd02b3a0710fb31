/*
 * Builds a dialog that collects a 3D model file path, an image file path, an icon toggle, a
 * numeric spinner value and a color, laid out with MigLayout. The constructor installs the content
 * from buildContent, which pulls each control through its lazy getter, so every control is created
 * once and callers get the same instance back. This class attaches no listeners to OK or Cancel;
 * callers fetch those buttons and the input controls through the public getters to react to them
 * and read values. The two browse buttons write the chosen path into their matching text field.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import com.solvalio.pdf.gui.ButtonPanel;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.gui.FileNameField;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import net.miginfocom.swing.MigLayout;

public class Add3DForm extends EscapeCloseDialog {

	private JPanel contentPanel;
	private FileNameField fileField;
	private JButton fileBrowseButton;
	private FileNameField imageField;
	private JButton imageBrowseButton;
	private JCheckBox iconCheckBox;
	private JSpinner rotationSpinner;
	private ColorButton colorButton;
	private JButton okButton = null;
	private JButton cancelButton = null;
	
	/**
	 * The content is built during construction, so every control exists before a caller uses the
	 * getters; the browse actions later pass getOwner() as the parent of their file choosers.
	 */
	public Add3DForm(Window parent) {
		super(parent);
   		setContentPane(buildContent());
	}

	private JPanel buildContent() {
		// The guard makes repeated calls return the panel already built instead of adding the
		// components a second time.
		if (contentPanel == null) {
			contentPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
			
			JPanel optionsPanel = new JPanel(new MigLayout("fill")); //$NON-NLS-1$
			optionsPanel.setBorder(BorderFactory.createTitledBorder(ColorSpaces.strings.get("Options"))); //$NON-NLS-1$
			
			optionsPanel.add(new JLabel(ColorSpaces.strings.get("File") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			// Each row is label, field, browse button; the field is given width 300 and grows
			// horizontally, and 'wrap' on the button ends the row.
			optionsPanel.add(getFileField(), "w 300, grow x"); //$NON-NLS-1$
			optionsPanel.add(getFileBrowseButton(), "wrap"); //$NON-NLS-1$
			
			optionsPanel.add(new JLabel(ColorSpaces.strings.get("Image") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			optionsPanel.add(getImageField(), "w 300, grow x"); //$NON-NLS-1$
			optionsPanel.add(getImageBrowseButton(), "wrap"); //$NON-NLS-1$
			
			// 'skip 1' leaves the label column empty so the check box lines up under the text
			// fields.
			optionsPanel.add(getIconCheckBox(), "skip 1, wrap"); //$NON-NLS-1$
			
			optionsPanel.add(new JLabel(LocalizedStrings.strings.get("BorderWidth") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			// These rows have no third cell, so 'wrap' directly after the control ends the row at
			// two cells.
			optionsPanel.add(getRotationSpinner(), "wrap"); //$NON-NLS-1$
			
			optionsPanel.add(new JLabel(LocalizedStrings.strings.get("BorderColor") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
			optionsPanel.add(getColorButton(), "wrap"); //$NON-NLS-1$
			
			contentPanel.add(optionsPanel, "wrap"); //$NON-NLS-1$
			
			// 'span' lets the button bar take the whole row below the options panel, and 'grow'
			// stretches it to that width.
			contentPanel.add(buildButtons(), "grow, span"); //$NON-NLS-1$
		}	
		return contentPanel;
	}
	
	public JTextField getFileField() {
		if (fileField == null)
			fileField = new FileNameField();
		
		return fileField;
	}

	public JTextField getImageField() {
		if (imageField == null)
			imageField = new FileNameField();
		
		return imageField;
	}
	
	private JButton getFileBrowseButton() {
		if (fileBrowseButton == null) {
			fileBrowseButton = new JButton("..."); //$NON-NLS-1$
			fileBrowseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The chooser offers the prc and u3d extensions with prc as the default, and
					// whatever path it returns is written directly into the field.
					getFileField().setText(FileDialogs.chooseFilePath(getOwner(), null, true,
							FileDialogs.OPEN_MODE, new String[] {"prc","u3d"}, "prc"));  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			});
		}
		return fileBrowseButton;
	}
	
	private JButton getImageBrowseButton() {
		if (imageBrowseButton == null) {
			imageBrowseButton = new JButton("..."); //$NON-NLS-1$
			imageBrowseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Uses the filters from FileUtil.getFileFilters(true) with the first one
					// preselected and gif as the default extension; the field changes only when a
					// file comes back, so cancelling keeps the previous text.
					File file = FileDialogs.chooseFile(getOwner(), "", true, //$NON-NLS-1$
							FileDialogs.OPEN_MODE, FileUtil.getFileFilters(true), FileUtil.getFileFilters(true)[0], "gif"); //$NON-NLS-1$
					if(file != null) {
						getImageField().setText(file.getAbsolutePath());
					}
				}
			});
		}
		return imageBrowseButton;
	}

	private ButtonPanel buildButtons() {
		ButtonPanel pan = ButtonPanel.create();
		// 'nogrid' lets the buttons flow in one row without columns, and the 'tag ok' and 'tag
		// cancel' constraints let MigLayout order the two buttons the way the platform usually
		// does.
		pan.setLayout(new MigLayout("fillx, nogrid, ins 0"));  //$NON-NLS-1$
		pan.addComponent(getOkButton(), "tag ok"); //$NON-NLS-1$
		pan.addComponent(getCancelButton(), "tag cancel"); //$NON-NLS-1$
		
		return pan;
	}
	
	public JButton getOkButton() { 
		if (okButton == null)
			okButton = new JButton(ColorSpaces.strings.get("OK")); //$NON-NLS-1$
		return okButton; 
	}

	public JButton getCancelButton() { 
		if (cancelButton == null)
			cancelButton = new JButton(ColorSpaces.strings.get("Cancel")); //$NON-NLS-1$
		return cancelButton; 
	}
	
	public JSpinner getRotationSpinner() {
		if (rotationSpinner == null)
			rotationSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
		return rotationSpinner;
	}
	
	public ColorButton getColorButton() {
		if (colorButton == null) {
			colorButton = new ColorButton(true);
			// Black is the color shown until a caller sets another one.
			colorButton.setColor(Color.black);
		}
		
		return colorButton;
	}
	
	public JCheckBox getIconCheckBox() {
		if (iconCheckBox == null) {
			iconCheckBox = new JCheckBox(LocalizedStrings.strings.get("Icon")); //$NON-NLS-1$
		}

		return iconCheckBox;
	}
}
