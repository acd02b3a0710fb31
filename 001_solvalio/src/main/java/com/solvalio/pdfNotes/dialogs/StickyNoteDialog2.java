/*
 * Edits the properties of a caret annotation, or the caret tool defaults, in a SizeDialog.
 * showForAnnotation loads an existing annotation. showForNewAnnotation sets no annotation, loads
 * CaretTool defaults and hides the extra controls. actionPerformed then does one of two things.
 * With an annotation, it gathers the changed colour, contents, width and layer into a map and
 * applies them as one AnnotationPropertiesEdit. Without one, it only updates the defaults. Both
 * paths share the result field, the transparency confirmation and the CaretTool default and
 * show-option saving.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.CaretTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

public class StickyNoteDialog2 extends AnnotationEditor implements ActionListener {
	/**
	 * 0 after OK and -1 after Cancel, or if the dialog closes another way. It is returned by both
	 * show methods.
	 */
	private int result = -1;
	private int pageIndex = 0;
	private boolean undoEnabled = false;
	
	public StickyNoteDialog2() {
	}

	
	/**
	 * Reads the tool-wide sticky setting rather than anything stored on the annotation, so OK
	 * writes the tool setting back only when the panel has tool options.
	 */
	public int showForAnnotation(Window parent, PDFViewerBean viewer, int pageIndex, boolean undoEnabled, CaretAnnotation stickyNote,
			String title) {

		setAnnotation(stickyNote);

		setPanel(SizeDialog.createDialog(parent));		
		getPanel().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoEnabled = undoEnabled;

		getPanel().getStickyCheckBox().setSelected(CaretTool.isToolSticky());
		getPanel().getContentsTextArea().setText(stickyNote.getPlainContents());
		getPanel().getTransparencySpinner().setValue(Math.round((1 - stickyNote.getOpacity()) * 100));
		((SizeDialog) getPanel()).getSizeSpinner().setValue(stickyNote.getWidth());
		
		// The base class fields are populated before the colour is set here, so this colour
		// overrides anything populateFields may have put on the button.
		populateFields();
		
		// An annotation without a colour is shown as white. Because ObjectUtils.areEqual compares
		// it with the stored null, OK records that white as a change.
		if (stickyNote.getColor() == null) {
			((SizeDialog) getPanel()).getColorButton().setColor(Color.white);
		} else {
			((SizeDialog) getPanel()).getColorButton().setColor(stickyNote.getColor());
		}

		registerListeners();
		
		refreshControlState();

		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);

		return result;
	}
	
	/**
	 * getAnnotation stays null on this path, so OK skips the edit block and only saves the
	 * defaults, the sticky flag and the show option.
	 */
	public int showForNewAnnotation(Window parent, String title) {
		setPanel(SizeDialog.createDialog(parent));

		// Apply known default values
		getPanel().setTitle(title);
		getPanel().getTransparencySpinner().setValue(CaretTool.getDefaultTransparency());
		((SizeDialog) getPanel()).getSizeSpinner().setValue(CaretTool.getDefaultSize());
		getPanel().getColorButton().setColor(CaretTool.getDefaultColor());
		getPanel().getStickyCheckBox().setSelected(CaretTool.isToolSticky());

		initShowOptions();

		registerListeners();
		getPanel().hideExtraControls();
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);

		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == "Ok") {
			// A transparency of 95 or more must be confirmed. Any answer other than 0 leaves the
			// dialog open with nothing saved.
			if (ObjectUtils.toFloat(getPanel().getTransparencySpinner().getValue()) >= 95) {
				// Confirm transparency change from 100% to avoid confusion later
				if (ErrorDialog.showConfirm(getPanel(), LocalizedStrings.getString("transparencywarning"),
						2) != 0) {
					return;
				}
			}
			
			if (getAnnotation() != null) {

				Map<String, Object> modifiedValues = new HashMap<String, Object>();
				collectChanges(modifiedValues);

				if (!ObjectUtils.areEqual(((SizeDialog) getPanel()).getColorButton().getColor(),
						getAnnotation().getColor())) {
					modifiedValues.put("OuterColor", ((SizeDialog) getPanel()).getColorButton().getColor());
				}
				
				// The contents count as changed only when the strings differ and at least one side
				// is not empty according to ObjectUtils.isEmpty, so two empty values are never
				// recorded as an edit.
				if (!ObjectUtils.stringsEqual(getAnnotation().getPlainContents(), getPanel().getContentsTextArea().getText()) &&
						(!ObjectUtils.isEmpty((Object) getAnnotation().getPlainContents()) || !ObjectUtils.isEmpty((Object) getPanel().getContentsTextArea().getText()))) {
					modifiedValues.put("Contens", getPanel().getContentsTextArea().getText());
				}
				
				// The spinner value is compared as an int with the annotation width, and only a
				// different value is stored.
				if (ObjectUtils.toInt(((SizeDialog) getPanel()).getSizeSpinner().getValue()) != ((CaretAnnotation) getAnnotation()).getWidth()){
					modifiedValues.put("Width", ObjectUtils.toInt(((SizeDialog) getPanel()).getSizeSpinner().getValue()));
				}
					
				// The selected item is compared by identity with the inherited sentinel entries.
				// The "none" entry stores a null visibility, the "no change" entry stores nothing,
				// and a Layer stores a new LayerVisibilityState.
				Object selLayer = getPanel().getLayerCombo().getSelectedItem();
				if (selLayer == noneLayerLabel) {
					modifiedValues.put("LayerVisibility", null);
				} else if (selLayer != noChangeLabel && selLayer instanceof Layer){
					LayerVisibilityState state = new LayerVisibilityState((Layer) selLayer);
					modifiedValues.put("LayerVisibility", state);
				}
				
				// All changes go into one edit, so a single undo reverts them together.
				// Registration needs both a PDFNotesBean viewer and undo enabled.
				if (modifiedValues.size() != 0) {
					AnnotationPropertiesEdit edit =
						new AnnotationPropertiesEdit(getAnnotation(),
									getViewer(), pageIndex, undoEnabled, modifiedValues);
					edit.apply();
					if (getViewer() instanceof PDFNotesBean && undoEnabled) {
						((PDFNotesBean) getViewer()).getUndoManager().registerEdit(edit);
					}										
				}
			}

			// When the set-as-default box is hidden, the values always become the defaults. This
			// is the case for the new-annotation form.
			if (getPanel().getSetAsDefaultCheckBox().isSelected() || !getPanel().getSetAsDefaultCheckBox().isVisible()) {
				CaretTool.setDefaultColor(getPanel().getColorButton().getColor());
				CaretTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
				CaretTool.setDefaultSize(ObjectUtils.toInt(((SizeDialog) getPanel()).getSizeSpinner().getValue()));
			}

	
			// The sticky flag and show option are saved only when the panel shows tool options.
			// Otherwise they keep their current global values.
			if (getPanel().hasToolOptions()) {
				CaretTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				saveShowOption();
			}
			
			result = 0;
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			result = -1;
			getPanel().dispose();
			
		}
	}
	
	/**
	 * The size spinner and colour button are included, because the base class does not handle
	 * them.
	 */
	@Override
	public void setFieldsEnabled(boolean enabled) {
		super.setFieldsEnabled(enabled);
		((SizeDialog) getPanel()).getSizeSpinner().setEnabled(enabled);
		((SizeDialog) getPanel()).getColorButton().setEnabled(enabled);
	}
	
	/**
	 * Any value other than the props-dialog and popup constants selects the show-nothing radio.
	 */
	private void initShowOptions() {
		int opt = CaretTool.getShowOption();
		if (opt == CaretTool.SHOW_PROPS_DIALOG) {
			getPanel().getShowPropsDialogRadio().setSelected(true);
		}else if (opt == CaretTool.SHOW_POPUP) {
			getPanel().getShowPopupRadio().setSelected(true);
		} else {
            getPanel().getShowNothingRadio().setSelected(true);
		}
	}
	
	/**
	 * Starts from SHOW_NOTHING, so the saved value is show-nothing when neither of the other two
	 * radios is selected.
	 */
	private void saveShowOption() {
		int opt = CaretTool.SHOW_NOTHING;
		if (getPanel().getShowPropsDialogRadio().isSelected()) {
			opt = CaretTool.SHOW_PROPS_DIALOG;
		} else if (getPanel().getShowPopupRadio().isSelected()) {
			opt = CaretTool.SHOW_POPUP;
		}
		CaretTool.setShowOption(opt);
	}
}
