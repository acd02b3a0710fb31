/*
 * Shows a DelayDialog for pencil-tool settings, either to edit an existing annotation through
 * showForEdit or to configure new drawings through showNew, and returns result once setVisible
 * returns. actionPerformed handles Ok and Cancel. On Ok it gathers the annotation properties that
 * differ into one map, applies them as a single AnnotationPropertiesEdit that can be recorded for
 * undo, and then saves defaults, tool options, timer delay and curve fitting. The useDefaults flag
 * switches the settings store from PencilTool to ContentPencilTools.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.PencilTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.BasicStroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for configuring pencil tool processing.
 */
public class PencilToolDialog extends AnnotationEditor implements ActionListener {
	
	/**
	 * The result of the last {@link #showForEdit(Window, PDFViewerBean, int, boolean, AbstractAnnotation, boolean, String)} or {@link #showNew(Window, String)}
	 */
	private int result = -1;

	/**
	 * Set only by showForEdit; pageIndex and recordUndo feed the AnnotationPropertiesEdit built on
	 * Ok.
	 */
	private int pageIndex = 0;
	private boolean recordUndo = false;
	private boolean useDefaults = false;
	
	/**
	 * Fills the controls from the annotation and the stored tool settings, then runs
	 * populateFields, registerListeners and refreshControlState once the panel and annotation are
	 * in place. The timer delay is stored in milliseconds and shown in seconds, so 1500 shows as
	 * 1.5. Transparency is derived from opacity: 0.75 gives round(0.25 × 100) = 25. The curve-fit
	 * checkbox is hidden but is still filled and saved on Ok.
	 */
	public int showForEdit(Window owner, PDFViewerBean viewer, int pageIndex, boolean recordUndo, AbstractAnnotation annot, boolean useDefaults, String title) {				
		setAnnotation(annot);
		setPanel(DelayDialog.create(owner));
		getPanel().setTitle(title);
		setViewer(viewer);		
		
		this.pageIndex = pageIndex;
		this.recordUndo = recordUndo;
		this.useDefaults = useDefaults;
		
		getPanel().getStickyCheckBox().setSelected(this.useDefaults ? ContentPencilTools.isToolSticky() : PencilTool.isToolSticky());
		((DelayDialog)getPanel()).getTimerDelaySpinner().setValue((this.useDefaults ? ContentPencilTools.getTimerDelay() : PencilTool.getTimerDelay()) / 1000.0);
		((DelayDialog)getPanel()).getCurveFitCheckBox().setSelected(this.useDefaults ? ContentPencilTools.isEnableCurveFit() : PencilTool.isEnableCurveFit());
		((DelayDialog)getPanel()).getLineWidthSpinner().setValue((double) annot.getStroke().getLineWidth());
		getPanel().getColorButton().setColor(annot.getColor());
		getPanel().getContentsField().setText(annot.getContentText());
		getPanel().getTransparencyControl().setValue(Math.round((1.0f - annot.getOpacity()) * 100f));
		
		populateFields();
		registerListeners();
		refreshControlState();
		
		((DelayDialog)getPanel()).getCurveFitCheckBox().setVisible(false);
		
		if (useDefaults) {
			getPanel().setExtraOptionsVisible(false);
		}
		
		getPanel().pack();
		getPanel().setLocationRelativeTo(owner);
		getPanel().setVisible(true);						
		return result;		
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getActionCommand() == "Ok") {
			
			// At 95 percent transparency or more the user must confirm; any answer other than 0
			// returns with nothing applied and the dialog still open.
			if (ObjectUtils.asFloat(getPanel().getTransparencyControl().getValue()) >= 95f) {
				if (ErrorDialog.showConfirmDialog(getPanel(), LocalizedStrings.getString("transparencywarning"),
						2) != 0)
					return;
			}
			
			// collectChanges adds the base editor's changes first. The checks below add only
			// values that differ from the annotation, so an untouched dialog creates no edit.
			if (getAnnotation() != null) {
				Map<String, Object> oldProperties = new HashMap<String, Object>();	
				collectChanges(oldProperties);
				
				BasicStroke annotStroke = ((AbstractAnnotation)getAnnotation()).getStroke();
								
				// Check line width for changes
				if (ObjectUtils.toFloat(((DelayDialog)getPanel()).getLineWidthSpinner().getValue()) != annotStroke.getLineWidth())
					oldProperties.put("Width", ObjectUtils.toFloat(((DelayDialog)getPanel()).getLineWidthSpinner().getValue()));
				// Check outer color
				if (!((DelayDialog)getPanel()).getColorButton().getColor().equals(getAnnotation().getColor()))
					oldProperties.put("OuterColor", ((DelayDialog)getPanel()).getColorButton().getColor());
				// Check content text
				if (!ObjectUtils.textEquals(getAnnotation().getContentText(), getPanel().getContentsField().getText()) &&
						(!ObjectUtils.isEmpty((Object) getAnnotation().getContentText()) ||
								!ObjectUtils.isEmpty((Object) getPanel().getContentsField().getText())))
					oldProperties.put("Contens", getPanel().getContentsField().getText());		
				// Check layer visibility state
				Object lyr = getPanel().getLayerComboBox().getSelectedItem();
				// The layer combo's sentinel labels are compared by identity: the none label
				// clears layer visibility, and the no-change label adds nothing.
				if (lyr == noneLayerLabel) {
					oldProperties.put("LayerVisibility", null);
				} else if (lyr != noChangeLabel && lyr instanceof Layer) {
					oldProperties.put("LayerVisibility", new LayerVisibilityState((Layer)lyr));
				}
				// The edit is applied only when something changed, and it is recorded for undo
				// only when recordUndo is set and the viewer is a PDFNotesBean.
				if (oldProperties.size() != 0) {
					// Apply the changes	
					AnnotationPropertiesEdit ape = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, recordUndo, oldProperties);
					ape.apply();
					if (getViewer() instanceof PDFNotesBean && recordUndo) {
						((PDFNotesBean)getViewer()).getUndoManager().recordEdit(ape);						 
					} 
				}
			}
			
			// Defaults are saved when Set Default is checked, and also whenever that checkbox is
			// hidden.
			if (getPanel().getSetDefaultCheckBox().isSelected() || !getPanel().getSetDefaultCheckBox().isVisible()) {
				
				if (useDefaults) {
					ContentPencilTools.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
					ContentPencilTools.setDefaultBorderWidth2D(ObjectUtils.toFloat(((DelayDialog)getPanel()).getLineWidthSpinner().getValue()));				
					ContentPencilTools.setDefaultBorderColor(getPanel().getColorButton().getColor());
				} else {
					PencilTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
					PencilTool.setDefaultBorderWidth2D(ObjectUtils.toFloat(((DelayDialog)getPanel()).getLineWidthSpinner().getValue()));				
					PencilTool.setDefaultBorderColor(getPanel().getColorButton().getColor());
				}
			}
			
			// In defaults mode only nothing or the properties dialog can be stored, because
			// showNew hides the popup radio there.
			if (getPanel().isToolOptionsShown()) {
				// Tool settings
				if (useDefaults) {
					ContentPencilTools.setToolSticky(getPanel().getStickyCheckBox().isSelected());
					ContentPencilTools.setShowOption(getPanel().getShowNothingRadio().isSelected() ? PencilTool.SHOW_NOTHING : PencilTool.SHOW_PROPS_DIALOG); 
				} else {
					PencilTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
					PencilTool.setShowOption(getPanel().getShowNothingRadio().isSelected() ? PencilTool.SHOW_NOTHING : 
						(getPanel().getShowPopupRadio().isSelected() ? PencilTool.SHOW_POPUP : PencilTool.SHOW_PROPS_DIALOG));					
				}
			}
			// Value is in seconds, but, store ms
			if (useDefaults) {
				// The spinner's Double is scaled and truncated to an int, so 1.25 seconds is
				// stored as 1250.
				ContentPencilTools.setTimerDelay((int)(((Double)((DelayDialog)getPanel()).getTimerDelaySpinner().getValue()).doubleValue() * 1E+3));
				ContentPencilTools.setEnableCurveFit(((DelayDialog)getPanel()).getCurveFitCheckBox().isSelected());	
			} else {
				PencilTool.setTimerDelay((int)(((Double)((DelayDialog)getPanel()).getTimerDelaySpinner().getValue()) * 1E+3));
				PencilTool.setEnableCurveFit(((DelayDialog)getPanel()).getCurveFitCheckBox().isSelected());	
			}
			
			// The show methods return this after setVisible returns; Cancel leaves -1.
			result = 0;
			getPanel().dispose();
		} else if (evt.getActionCommand() == "Cancel") {
			// Cancel was selected

			result = -1;
			getPanel().dispose();
		}
	}
	
	public int showNew(Window owner, String title) {
		// Uses useDefaults false, so the values are read from and written to PencilTool.
		return showNew(owner, title, false);
	}
	
	/**
	 * Builds the dialog from the stored defaults rather than from an annotation. It selects the
	 * show-option radio that matches the stored value, with any unrecognised value falling to Show
	 * Nothing, and in defaults mode it hides the popup radio and the sticky checkbox.
	 */
	public int showNew(Window owner, String title, boolean useDefaults) {			
		this.useDefaults = useDefaults;
		
		setPanel(DelayDialog.create(owner));
		getPanel().setTitle(title);

		getPanel().getTransparencyControl().setValue(this.useDefaults ? ContentPencilTools.getDefaultTransparency() : PencilTool.getDefaultTransparency());
		((DelayDialog)getPanel()).getLineWidthSpinner().setValue(this.useDefaults ? ContentPencilTools.getDefaultBorderWidth2D() : PencilTool.getDefaultBorderWidth2D());
		getPanel().getColorButton().setColor(this.useDefaults ? ContentPencilTools.getDefaultBorderColor() : PencilTool.getDefaultBorderColor());
		getPanel().getStickyCheckBox().setSelected(this.useDefaults ? ContentPencilTools.isToolSticky() : PencilTool.isToolSticky());
		
		int showOption = this.useDefaults ? ContentPencilTools.getShowOption() : PencilTool.getShowOption();
		if (showOption == PencilTool.SHOW_PROPS_DIALOG) {
			getPanel().getShowPropertiesRadio().setSelected(true);
		} else if (showOption == PencilTool.SHOW_POPUP) {
			getPanel().getShowPopupRadio().setSelected(true);
		} else {
			getPanel().getShowNothingRadio().setSelected(true);
		}
		
		getPanel().getShowPopupRadio().setVisible(!this.useDefaults);
		
		((DelayDialog)getPanel()).getTimerDelaySpinner().setValue((this.useDefaults ? ContentPencilTools.getTimerDelay() : PencilTool.getTimerDelay()) / 1000.0);
		((DelayDialog)getPanel()).getCurveFitCheckBox().setSelected(this.useDefaults ? ContentPencilTools.isEnableCurveFit() : PencilTool.isEnableCurveFit());
		
		registerListeners();
		getPanel().prepareForNew();
		
		if (this.useDefaults) {
			getPanel().getStickyCheckBox().setVisible(false);
		}
		
		getPanel().pack();
		getPanel().setLocationRelativeTo(owner);
		getPanel().setVisible(true);
		
		return result;
	}	
	
	/** {@inheritDoc} */
	@Override
	public void setFieldsEnabled(boolean bEnable) {
		// Extends the base toggle to the DelayDialog's timer spinner, line-width spinner and color
		// button.
		super.setFieldsEnabled(bEnable);
		
		((DelayDialog)getPanel()).getTimerDelaySpinner().setEnabled(bEnable);
		((DelayDialog)getPanel()).getLineWidthSpinner().setEnabled(bEnable);
		((DelayDialog)getPanel()).getColorButton().setEnabled(bEnable);
	}
}
