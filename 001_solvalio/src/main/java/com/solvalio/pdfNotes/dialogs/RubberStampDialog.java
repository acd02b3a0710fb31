/*
 * Drives a StampPropertiesDialog in two flows: editing an existing stamp annotation through
 * editAnnotation, and choosing settings for a new stamp or for stamp defaults through
 * showNewStamp. Both register this object as listener, show the panel and then return result,
 * which actionPerformed sets to OK_OPTION on Ok or -1 on Cancel before disposing the panel. On Ok,
 * changed properties of an existing annotation are gathered into a map and applied as one
 * AnnotationPropertiesEdit. The chosen transparency, color, compression and show option go to
 * ContentRubberStampTools when defaultsMode is set and to RubberStampTool otherwise.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.RubberStampTool;
import com.solvalio.pdfNotes.support.ImageCompression2;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Dialog for editing rubber stamp annotation properties.
 */
public class RubberStampDialog extends AnnotationEditor implements ActionListener {
	/**
	 * Starts at -1; only the Ok branch sets it to OK_OPTION.
	 */
	private int result = -1;
	/**
	 * Created only by showNewStamp, so it stays null in the edit flow.
	 */
	private ImageCompression2 imgComp;
	private int pageIndex = 0;
	/**
	 * Decides whether an applied edit is also registered with the undo manager.
	 */
	private boolean snapshotMode = false;
	/**
	 * Selects which settings store the dialog reads from and writes to, and hides the sticky and
	 * popup options.
	 */
	private boolean defaultsMode = false;
	
	/**
	 * Opens the dialog box for editing existing annotations
	 * @param annot	 the annotation to edit
	 * @param snapshotMode the snapshot mode state for viewer
	 * @return The option chosen by the user
	 */
	public int editAnnotation(Window parent, PDFViewerBean viewer, int pageIndex, boolean snapshotMode, EditableAnnotation annot, boolean defaultMode, String title) {
		setAnnotation(annot);
		setPanel(StampPropertiesDialog.create(parent));
		getPanel().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.snapshotMode = snapshotMode;
		this.defaultsMode = defaultMode;
		
		populateFields();
		registerListeners();
		refreshControlState();
		
		// In defaults mode the panel is made non-editable after its fields are filled.
		if (defaultMode) {
			getPanel().setEditable(false);
		}
		
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);
		
		return result;
	}
	
	public int showForNewStamp(Window parent, String title, boolean includeSavePropsOption) {
		return showNewStamp(parent, title, includeSavePropsOption, false);
	}
	
	/**
	 * Opens the dialog box for a new stamp
	 * @return The option chosen by the user
	 */
	public int showNewStamp(Window parent, String title, boolean includeSavePropsOption, boolean setDefaults) {
		defaultsMode = setDefaults;
		
		setPanel(StampPropertiesDialog.create(parent));
		getPanel().setTitle(title);
		
		// ImageCompression2 ties the compression combo, quality filler and label together; the
		// stored compression is then also set on the combo and quality spinner directly.
		imgComp = new ImageCompression2(((StampPropertiesDialog)getPanel()).getComboBox(), 
				((StampPropertiesDialog)getPanel()).getFiller(), ((StampPropertiesDialog)getPanel()).getJpgQualityLabel(), false);
		imgComp.setCompression(defaultsMode? ContentRubberStampTools.getCompression() : RubberStampTool.getImageCompression());
		getPanel().getTransparencySpinner().setValue(defaultsMode? ContentRubberStampTools.getOpacity()  : RubberStampTool.getDefaultTransparency());
		getPanel().getStickyCheckBox().setSelected(RubberStampTool.isToolSticky());
		((StampPropertiesDialog)getPanel()).getColorButton().setColor(RubberStampTool.getDefaultColor());
		((StampPropertiesDialog)getPanel()).getComboBox().setSelectedItem((defaultsMode? ContentRubberStampTools.getCompression() : RubberStampTool.getImageCompression()).getCompression());
		((StampPropertiesDialog)getPanel()).getFiller().getValueSpinner().setValue(Math.round((defaultsMode? ContentRubberStampTools.getCompression() : RubberStampTool.getImageCompression()).getQuality() * 10));
		
		getPanel().getSaveDefaultsCheckBox().setVisible(includeSavePropsOption);
		((StampPropertiesDialog)getPanel()).getColorButton().setVisible(includeSavePropsOption);
		((StampPropertiesDialog)getPanel()).getDefaultPropsLabel().setVisible(includeSavePropsOption);
		
		((StampPropertiesDialog)getPanel()).getRotationLabel().setVisible(false);
		((StampPropertiesDialog)getPanel()).getRotationSpinner().setVisible(false);
		
		selectShowOption();
		
		registerListeners();
		getPanel().layoutDialog();
		// The sticky box is hidden in defaults mode, which matches actionPerformed saving
		// stickiness only outside defaults mode.
		getPanel().getStickyCheckBox().setVisible(!defaultsMode);
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);
		
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == "Ok") { //$NON-NLS-1$
			// A transparency of 95 or more needs confirmation; any answer but OK leaves the dialog
			// open with nothing applied or saved.
			if (ObjectUtils.toFloat(getPanel().getTransparencySpinner().getValue()) >= 95) {
				int option = ErrorDialog.showConfirm(getPanel(), 
						LocalizedStrings.strings.get("transparencywarning"),  //$NON-NLS-1$
						JOptionPane.WARNING_MESSAGE);
				
				if (option != JOptionPane.OK_OPTION)
					return;
			}
			
			if (getAnnotation() != null) {
				// editing the properties of an existing annotation
				Map<String, Object> map = new HashMap<String, Object>();
				
				collectChanges(map);
				
				// The text is recorded only when it differs and at least one of the old or new
				// values is non-empty, so null versus an empty string is not a change.
				if (!ObjectUtils.isEqual(getAnnotation().getTextValue(), getPanel().getTextField().getText()) &&
						(!ObjectUtils.isEmpty((Object) getAnnotation().getTextValue()) ||
						 !ObjectUtils.isEmpty((Object) getPanel().getTextField().getText())))
					map.put("Contens", getPanel().getTextField().getText()); //$NON-NLS-1$
				
				// The spinner shows the negated rotation, so a spinner value of 90 is stored as
				// -90; the entry is added only when the spinner is enabled and the value differs.
				if (((StampPropertiesDialog)getPanel()).getRotationSpinner().isEnabled() && ((EditableAnnotation)getAnnotation()).getRotation() != ((Integer) ((StampPropertiesDialog)getPanel()).getRotationSpinner().getValue()).intValue() * -1) {
					map.put("Rotation", ((Integer) ((StampPropertiesDialog)getPanel()).getRotationSpinner().getValue()).intValue() * -1); //$NON-NLS-1$
				}
				
				// Process Layer Visibility
				Object layerSel = getPanel().getLayerCombo().getSelectedItem();
				// The none label clears layer visibility with a null value, a selected Layer sets
				// it, and the no-change label adds nothing.
				if (layerSel == noneLayerLabel) {
					map.put("LayerVisibility", null); //$NON-NLS-1$
				} else if (layerSel != noChangeLabel && layerSel instanceof Layer) {
					map.put("LayerVisibility", new LayerVisibilityState((Layer)layerSel)); //$NON-NLS-1$
				}
				
				// Nothing is applied when no property changed; the edit goes to the undo manager
				// only in snapshot mode with a PDFNotesBean viewer.
				if (map.size() != 0) {
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, snapshotMode, map);

					// apply the edit
					edit.apply();
					
					if (getViewer() instanceof PDFNotesBean && snapshotMode)
						((PDFNotesBean)getViewer()).getUndoManager().registerEdit(edit);
				} 
			}

			// remember settings
			if (getPanel().getUseDefaultsCheckBox().isSelected() ||
					!getPanel().getUseDefaultsCheckBox().isVisible()) {
								
				// Runs when the use-defaults box is selected or hidden: the transparency goes to
				// ContentRubberStampTools in defaults mode, otherwise RubberStampTool gets it
				// together with the panel's color.
				if (getPanel().getTransparencySpinner().isEnabled()) {
					if (defaultsMode) {
						ContentRubberStampTools.setOpacity(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
					} else {
						RubberStampTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
						RubberStampTool.setDefaultColor(getPanel().getColorButton().getColor());
					}
				}
				
				// imgComp exists only after showNewStamp, so editing an existing stamp never
				// changes the stored compression.
				if (imgComp != null) {

					if (defaultsMode) {
						ContentRubberStampTools.setCompression(imgComp.getCompression());
					} else {
						RubberStampTool.setImageCompression(imgComp.getCompression());
					}
				}
			}
			
			// Stickiness and the show option are stored only when the panel reports save options.
			if (getPanel().isSaveOptions()) {
				if (!defaultsMode){
					RubberStampTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				}
				saveShowOption();
			}
			
			result = JOptionPane.OK_OPTION;
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") { //$NON-NLS-1$
			result = -1;
			getPanel().dispose();
		}
	}

	
	/**
	 * Enables or disabled components
	 * @param enabled the user editable state of the components
	 */
	@Override
	public void setFieldsEnabled(boolean enabled) {
		super.setFieldsEnabled(enabled);

		((StampPropertiesDialog)getPanel()).getRotationSpinner().setEnabled(enabled);		
	}
	
	/**
	 * Collects the changes made in the dialog
	 * @param map The collection of changes
	 */
	@Override
	protected void collectChanges(Map<String, Object> map) {
		super.collectChanges(map);
	}

	/**
	 * Populates the fields from the annotation
	 */
	@Override
	protected void populateFields() {
		super.populateFields();
		
		getPanel().getStickyCheckBox().setSelected(RubberStampTool.isToolSticky());
		// Opacity 0.8 shows as transparency Math.round(0.2 * 100) = 20, the inverse of the
		// conversion the settings classes apply.
		getPanel().getTransparencySpinner().setValue(Math.round((1f - getAnnotation().getOpacity()) * 100));
		
		getPanel().getSaveDefaultsCheckBox().setVisible(false);
		((StampPropertiesDialog)getPanel()).getColorButton().setVisible(false);
		((StampPropertiesDialog)getPanel()).getDefaultPropsLabel().setVisible(false);
		
		((StampPropertiesDialog)getPanel()).getCompressionLabel().setVisible(false);
		((StampPropertiesDialog)getPanel()).getComboBox().setVisible(false);
		((StampPropertiesDialog)getPanel()).getJpgQualityLabel().setVisible(false);
		((StampPropertiesDialog)getPanel()).getFiller().setVisible(false);
		 
		getPanel().getTextField().setText(getAnnotation().getTextValue());
		int rot = ((EditableAnnotation)getAnnotation()).getRotation();
		// The remainder keeps the sign, so 450 becomes 90 and -450 becomes -90 before the value is
		// negated for display.
		rot %= 360;
		((StampPropertiesDialog)getPanel()).getRotationSpinner().setValue(rot * -1);
	}

    private void selectShowOption () {
        // Any show option other than the properties dialog or popup selects the none radio; the
        // popup radio is hidden in defaults mode.
        int showOption = defaultsMode ? ContentRubberStampTools.getCurrentType() : RubberStampTool.getShowOption();
        if (showOption == RubberStampTool.SHOW_PROPS_DIALOG) {
            getPanel().getPropsRadio().setSelected(true);
        } else if (showOption == RubberStampTool.SHOW_POPUP){
            getPanel().getPopupRadio().setSelected(true);
        } else {
            getPanel().getNoneRadio().setSelected(true);
        }

        getPanel().getPopupRadio().setVisible(!defaultsMode);
    }

    private void saveShowOption () {
    	if (defaultsMode) {
    		// In defaults mode only two outcomes are stored, nothing or the properties dialog,
    		// since the popup radio is hidden there.
    		ContentRubberStampTools.setCurrentType(getPanel().getNoneRadio().isSelected() ? RubberStampTool.SHOW_NOTHING : RubberStampTool.SHOW_PROPS_DIALOG);
    	} else {
    		RubberStampTool.setShowOption(getPanel().getNoneRadio().isSelected() ? RubberStampTool.SHOW_NOTHING :
            	getPanel().getPopupRadio().isSelected() ? RubberStampTool.SHOW_POPUP : RubberStampTool.SHOW_PROPS_DIALOG);
    	}
    }
	


}
