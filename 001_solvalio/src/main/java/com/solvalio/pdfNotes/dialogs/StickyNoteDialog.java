/*
 * Drives the note properties form for sticky note annotations, either to edit an existing
 * AnnotationField or to set defaults for new notes. showForEdit and showForNew each create a fresh
 * NotePropertiesDialog as the panel, fill it from the annotation or from StickyNoteTool's stored
 * defaults, register listeners, show it and then return result. actionPerformed handles the Ok and
 * Cancel commands. Ok gathers differences into a change map applied as one
 * AnnotationPropertiesEdit, and may also write the form's values back into StickyNoteTool.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.pageview.DisplayNameRenderer;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.StickyNoteTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

/**
 * Dialog for setting properties of a note that will pop up
 */
public class StickyNoteDialog extends AnnotationEditor implements ActionListener {
	
	/**
	 * -1 means not confirmed; Ok sets JOptionPane.OK_OPTION. It is read right after
	 * setVisible(true) returns.
	 */
	private int result = -1;
	private int pageIndex = 0;
	/**
	 * Passed into the edit and also decides whether the edit is added to the undo manager.
	 */
	private boolean undoable = false;

	/**
	 * Show a note for editing
	 */
	public int showForEdit(Window parent, PDFViewerBean viewer, int pageIndex, boolean undoable,
						   AnnotationField textAnnot, String title) {
		// The annotation and panel must be set before anything below calls getPanel or
		// getAnnotation.
		setAnnotation(textAnnot);
		setPanel(NotePropertiesDialog.create(parent));
		getPanel().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoable = undoable;

		// populateIconChoices replaces the combo model, so the annotation's icon is selected only
		// afterwards.
		populateIconChoices();
		((NotePropertiesDialog) getPanel()).getIconCombo().setSelectedItem(((AnnotationField) getAnnotation()).getIconName());
		getPanel().getStickyCheckBox().setSelected(StickyNoteTool.isToolSticky());
		((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().setSelected(textAnnot.isInitialOpen());
		getPanel().getContentsField().setText(textAnnot.getTextValue());
		// The spinner holds transparency in percent, the inverse of opacity: an opacity of 0.8
		// shows as 20.
		getPanel().getOpacitySpinner().setValue(Math.round((1 - textAnnot.getOpacity()) * 100));
		getPanel().getColorChooser().setColor(textAnnot.getColor());
		populateFields();
		registerListeners();
		refreshControlState();
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);
		return result;
	}
	
	private void populateIconChoices () {
		// The combo model stores icon names, and the renderer shows the label at the same position
		// in the second list. Both lists must therefore keep the same 17 entries in the same
		// order.
		Vector<String> iconList = new Vector<String>(17);
		iconList.add("Check");
		iconList.add("Checkmark");
		iconList.add("Circle");
		iconList.add("Comment");
		iconList.add("Cross");
		iconList.add("CrossHairs");
		iconList.add("Help");
		iconList.add("Insert");
		iconList.add("Key");
		iconList.add("NewParagraph");
		iconList.add("Note");
		iconList.add("Paragraph");
		iconList.add("RightArrow");
		iconList.add("RightPointer");
		iconList.add("Star");
		iconList.add("UpArrow");
		iconList.add("UpLeftArrow");

		// display labels, in the same order as the icon names
		Vector<String> iconLabels = new Vector<String>();
		iconLabels.add(LocalizedStrings.strings.getString("Check"));
		iconLabels.add(LocalizedStrings.strings.getString("Checkmark"));
		iconLabels.add(ColorSpaces.strings.getString("Circle"));
		iconLabels.add(LocalizedStrings.strings.getString("Comment"));
		iconLabels.add(LocalizedStrings.strings.getString("Cross"));
		iconLabels.add(LocalizedStrings.strings.getString("Crosshairs"));
		iconLabels.add(LocalizedStrings.strings.getString("Help"));
		iconLabels.add(LocalizedStrings.strings.getString("Insert"));
		iconLabels.add(LocalizedStrings.strings.getString("Key"));
		iconLabels.add(LocalizedStrings.strings.getString("NewParagraph"));
		iconLabels.add(LocalizedStrings.strings.getString("Note"));
		iconLabels.add(LocalizedStrings.strings.getString("Paragraph"));
		iconLabels.add(LocalizedStrings.strings.getString("RightArrow"));
		iconLabels.add(LocalizedStrings.strings.getString("RightPointer"));
		iconLabels.add(LocalizedStrings.strings.getString("Star"));
		iconLabels.add(LocalizedStrings.strings.getString("UpArrow"));
		iconLabels.add(LocalizedStrings.strings.getString("UpLeftArrow"));
		
		((NotePropertiesDialog) getPanel()).getIconCombo().setModel(new DefaultComboBoxModel<String>(iconList));
		((NotePropertiesDialog) getPanel()).getIconCombo().setRenderer(new DisplayNameRenderer(iconList, iconLabels));
	}
	
	/**
	 * Show a note for creation
	 */
	public int showForNew(Window parent, String title) {
		setPanel(NotePropertiesDialog.create(parent));
		getPanel().setTitle(title);
		((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().setSelected(StickyNoteTool.isDefaultInitiallyOpen());
		((NotePropertiesDialog) getPanel()).getIconCombo().setSelectedItem(StickyNoteTool.getDefaultIconName());
		getPanel().getOpacitySpinner().setValue(StickyNoteTool.getDefaultTransparency());
		getPanel().getColorChooser().setColor(StickyNoteTool.getDefaultColor());
		getPanel().getStickyCheckBox().setSelected(StickyNoteTool.isToolSticky());
		selectShowOption();
		populateIconChoices();
		((NotePropertiesDialog) getPanel()).getIconCombo().setSelectedItem(StickyNoteTool.getDefaultIconName()); // select again, the icon model was just replaced
		registerListeners();
		getPanel().prepareNewNote();
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);
		return result;
	}

	/**
	 * Button clicks
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Ok and Cancel are told apart by action command; other commands do nothing.
		if (e.getActionCommand() == "Ok") {
			// At 95 or above the user must confirm the transparency warning. Any answer other than
			// Yes returns with the form still open and nothing changed.
			if (ObjectUtils.toFloat(getPanel().getOpacitySpinner().getValue()) >= 95.0f) {
				if (ErrorDialog.showConfirm(getPanel(), LocalizedStrings.strings.getString("transparencywarning"), JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}
			}
			
			// Without an annotation, only the defaults and show option below are saved.
			if (getAnnotation() != null) {
			
				Map<String, Object> changes = new HashMap<String, Object>();
			
				// The note-specific entries below are added to the same map, so everything ends up
				// in one edit.
				collectChanges(changes);
				
				if (!ObjectUtils.equal(getPanel().getColorChooser().getColor(), getAnnotation().getColor())) {
					changes.put("OuterColor", getPanel().getColorChooser().getColor());
				}
				
				// Text counts as changed only if it differs and at least one side is non-empty, so
				// two values that both count as empty are never recorded even when they are
				// unequal.
				if (!ObjectUtils.equal(getAnnotation().getTextValue(), getPanel().getContentsField().getText())
						&& (!ObjectUtils.isEmpty(getAnnotation().getTextValue()) || !ObjectUtils.isEmpty(getPanel().getContentsField().getText()))) {
					changes.put("Contens", getPanel().getContentsField().getText());
				}
				
				if (((AnnotationField) getAnnotation()).isInitialOpen() != ((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().isSelected()) {
					changes.put("InitialOpen", ((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().isSelected());
				}

				/*
				 * Check if the user has selected a new layer
				 */
				Object layerVal = getPanel().getLayerCombo().getSelectedItem();
				// Sentinel labels are matched by identity. The none entry stores a null
				// LayerVisibility, the no-change entry adds nothing, and a chosen Layer becomes a
				// new LayerVisibilityState.
				if (layerVal == noneLayerLabel) {
					changes.put("LayerVisibility", null);
				} else if (layerVal != noChangeLabel && layerVal instanceof Layer) {
					changes.put("LayerVisibility", new LayerVisibilityState((Layer)layerVal));
				}

				if (!ObjectUtils.equal(((AnnotationField) getAnnotation()).getIconName(), ((NotePropertiesDialog) getPanel()).getIconCombo().getSelectedItem())) {
					changes.put("IconName", ((NotePropertiesDialog) getPanel()).getIconCombo().getSelectedItem());
				}
				
				// Create edit
				if (changes.size() != 0) {
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, undoable, changes);
					edit.apply();
					
					// The edit is applied in any case but is registered for undo only with a
					// PDFNotesBean viewer and undoable set.
					if (getViewer() instanceof PDFNotesBean && undoable) {
						((PDFNotesBean) getViewer()).getUndoManager().addEdit(edit);
					}
				}
			}
			
			// Defaults are saved when the checkbox is ticked, and always when the checkbox is
			// hidden.
			if (getPanel().getSaveDefaultsCheckBox().isSelected() || !getPanel().getSaveDefaultsCheckBox().isVisible()) {
				StickyNoteTool.setDefaultColor(getPanel().getColorChooser().getColor());
				StickyNoteTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getOpacitySpinner().getValue()));
				StickyNoteTool.setDefaultInitiallyOpen(((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().isSelected());
				StickyNoteTool.setDefaultIconName((String)((NotePropertiesDialog) getPanel()).getIconCombo().getSelectedItem());
			}
			// The sticky flag and show option are saved only when that part of the form is shown.
			if (getPanel().isStickyOptionVisible()) {
				StickyNoteTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				saveShowOption();
			}

			result = JOptionPane.OK_OPTION;
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			// Nothing is written to the annotation or to the defaults on this path.
			result = -1;
			getPanel().dispose();
		}
	}

	/**
	 * Enables or disables the note fields
	 */
	@Override
	public void setFieldsEnabled(boolean enabled) {
		// Adds the icon combo, initial-open checkbox and color chooser to the controls the base
		// class toggles.
		super.setFieldsEnabled(enabled);
		
		((NotePropertiesDialog) getPanel()).getIconCombo().setEnabled(enabled);
		((NotePropertiesDialog) getPanel()).getInitialOpenCheckBox().setEnabled(enabled);
		getPanel().getColorChooser().setEnabled(enabled);
	}
	
	private void selectShowOption() {
		int option = StickyNoteTool.getShowOption();
		// Any stored value other than the two recognized options selects the None radio.
		if (option == StickyNoteTool.SHOW_PROPS_DIALOG) {
			getPanel().getPropsDialogRadio().setSelected(true);
		} else if (option == StickyNoteTool.SHOW_POPUP) {
			getPanel().getPopupRadio().setSelected(true);
		} else {
			getPanel().getNoneRadio().setSelected(true);
		}
	}
	
	private void saveShowOption() {
		// The inverse of selectShowOption: with neither the dialog nor the popup radio selected,
		// SHOW_NOTHING is stored.
		int result = StickyNoteTool.SHOW_NOTHING;
		if (getPanel().getPropsDialogRadio().isSelected()) {
			result = StickyNoteTool.SHOW_PROPS_DIALOG;
		} else if (getPanel().getPopupRadio().isSelected()) {
			result = StickyNoteTool.SHOW_POPUP;
		}
		
		StickyNoteTool.setShowOption(result);
	}
}
