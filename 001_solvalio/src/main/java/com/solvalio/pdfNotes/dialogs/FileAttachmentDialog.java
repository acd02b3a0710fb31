/*
 * Edits a file attachment annotation through a FileAttachmentDialog2 panel. When the annotation
 * has no file yet, it first asks the user for one and embeds it, then fills the panel's color,
 * transparency, file name and icon controls from the annotation and shows the panel. Pressing OK
 * gathers only the changed properties into a map and applies them as one AnnotationPropertiesEdit,
 * which is registered for undo when the viewer is a PDFNotesBean and undo was requested; Cancel
 * only closes the panel. showDialog returns whatever actionPerformed has stored in result by the
 * time setVisible returns.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.helpers.FileSource;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.FileAttachmentTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class FileAttachmentDialog extends AnnotationEditor implements ActionListener {

	/**
	 * Stays -1 until a button handler runs; OK then sets JOptionPane.OK_OPTION and Cancel sets
	 * CLOSED_OPTION.
	 */
	protected int result = -1;
	protected int pageIndex = 0;
	protected boolean undoable = false;

	public int showDialog(Window parentWindow, PDFViewerBean viewer, int pageIndex, boolean undoable,
			PopupAnnotation annot, String dialogTitle) {
		// Only an annotation with no file name opens the file chooser; if the user makes no
		// choice, CLOSED_OPTION is returned before any panel is built.
		if (annot.getFileName() == null) {
			File selectedFile;
			selectedFile = FileDialogs.chooseFile((Component) parentWindow, (String) null, true, FileDialogs.ANY_FILE,
					(String[]) null, (String) null);

			if (selectedFile == null)
				return JOptionPane.CLOSED_OPTION;
			else {
				annot.setFileName(selectedFile.getName());
				annot.setPopupText(selectedFile.getName());

				try {
					// The file's last-modified time is passed for both date arguments.
					annot.setFileData(new FileSource(selectedFile), new Date(selectedFile.lastModified()),
							new Date(selectedFile.lastModified()));
				} catch (PDFException e1) {
				}
			}
		}

		// setPanel must run before the getPanel calls below, and the viewer, page index and undo
		// flag stored here are read again when actionPerformed builds the edit.
		setAnnotation(annot);
		setPanel(FileAttachmentDialog2.create(parentWindow));
		getPanel().setTitle(dialogTitle);

		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoable = undoable;

		((FileAttachmentDialog2) getPanel()).getIconCombo().setModel(
				new DefaultComboBoxModel(PopupAnnotation.getIconNames()));

		// set initial values from the annotation
		getPanel().getColorButton().setColor(annot.getColor() == null ? Color.white : annot.getColor());
		// Opacity is shown inverted as a transparency percentage: an opacity of 0.25 becomes
		// Math.round(0.75 * 100) = 75.
		getPanel().getTransparencySpinner().setValue(Math.round((1 - annot.getOpacity()) * 100));
		((FileAttachmentDialog2) getPanel()).getFilenameLabel().setText(annot.getFileName());
		((FileAttachmentDialog2) getPanel()).getIconCombo().setSelectedItem(annot.getIconName());

		populateFields();

		registerListeners();

		refreshControlState();

		getPanel().pack();
		getPanel().setLocationRelativeTo(parentWindow);
		getPanel().setVisible(true);

		// the result is set by the action listener before the dialog is disposed
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The transparency warning runs before any change is collected, so at 95 or more, any
		// answer other than yes returns with the panel still open and nothing applied.
		if (e.getActionCommand() == "Ok") {
			// warn on very high transparency values
			if ((ObjectUtils.toFloat(getPanel().getTransparencySpinner().getValue()) >= 95) &&
					(ErrorDialog.showConfirmDialog(getPanel(), LocalizedStrings.bundle.getString("transparencywarning"), JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION))
				return;

			// Keys name properties; OuterColor and IconName are added only when the control's
			// value differs from the annotation's current one.
			Map map = new HashMap();

			// collect common changes
			collectChanges(map);

			// set the line color here
			if (!ObjectUtils.areEqual(getPanel().getColorButton().getColor(), getAnnotation().getColor()))
				map.put("OuterColor", getPanel().getColorButton().getColor());

			// file attachment annotation specific properties
			if (!ObjectUtils.areEqual(((PopupAnnotation) getAnnotation()).getIconName(), ((FileAttachmentDialog2) getPanel()).getIconCombo().getSelectedItem()))
				map.put("IconName", ((FileAttachmentDialog2) getPanel()).getIconCombo().getSelectedItem());

			// When nothing changed the map is empty and no edit is created, but the transparency
			// default below is still stored.
			if (map.size() != 0) {
				AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getViewer(),
						pageIndex, undoable, map);

				// apply the changes
				edit.apply();

				// add to the undo manager when shown in a notes bean and undoable
				if (getViewer() instanceof PDFNotesBean && undoable) {
					((PDFNotesBean) getViewer()).getUndoManager().registerEdit(edit);
				}
			}

			// remember the transparency as the tool default
			FileAttachmentTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));

			result = JOptionPane.OK_OPTION;
			getPanel().dispose();

		} else if (e.getActionCommand() == "Cancel") {
			result = JOptionPane.CLOSED_OPTION;
			getPanel().dispose();
		}
	}

	@Override
	public void setFieldsEnabled(boolean bEnabled) {
		// Besides the fields the superclass handles, the color button and the icon combo follow
		// the same enabled state.
		super.setFieldsEnabled(bEnabled);

		getPanel().getColorButton().setEnabled(bEnabled);
		((FileAttachmentDialog2) getPanel()).getIconCombo().setEnabled(bEnabled);
	}
}
