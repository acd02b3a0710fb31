/*
 * Edits an existing text-markup annotation or sets up a new one of a fixed subtype, through a
 * TextMarkupPanel. The subtype string and the replacingText flag decide which per-type settings in
 * TextMarkupTools are read and written: stickiness, show option, default colour and transparency.
 * On Ok, actionPerformed puts only the changed properties into a map and applies it through an
 * AnnotationPropertiesEdit, which may be recorded for undo. It then stores defaults and show
 * options for the chosen type. itemStateChanged loads a newly chosen subtype's defaults into the
 * colour and opacity controls, and both entry methods return the result field as it stands when
 * setVisible returns.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.TextAnnotation;
import com.solvalio.pdf.pageview.DisplayNameRenderer;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.TextMarkupTools;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class TextMarkupDialog extends AnnotationEditor implements ActionListener, ItemListener {

	/**
	 * Starts as the annotation's or caller's subtype; on Ok it is replaced by the combo's
	 * selection.
	 */
	private String subtype;
	/**
	 * Tested before "StrikeOut" in every dispatch, so a replacement-text strikeout uses its own
	 * settings rather than the plain strikeout ones.
	 */
	private boolean replacingText = false;
	/**
	 * Stays -1 unless Ok is handled, which sets it to 0; Cancel sets it back to -1.
	 */
	private int result = -1;
	private int index = 0;
	/**
	 * Passed to the edit, and also required for the edit to go to the undo manager.
	 */
	private boolean recordUndo = false;
	
	public int editAnnotation(Window parent, PDFViewerBean viewer, int index, boolean recordUndo,
			TextAnnotation annotation, String title) {
		setAnnotation(annotation);
		
		this.subtype = annotation.getSubtype();
		
		setPanel(TextMarkupPanel.createDialog(parent));
		getPanel().setTitle(title);
		
		setViewer(viewer);
		this.index = index;
		this.recordUndo = recordUndo;
		
		getPanel().getColorChooser().setColor(annotation.getColor());
		getPanel().getContentsField().setText(annotation.getContents());
		// The spinner shows transparency in percent: opacity 0.75 gives round(25.0) = 25.
		getPanel().getOpacitySpinner().setValue(Math.round((1 - annotation.getOpacity()) * 100)); 
		
		populateFields();
		// Read before populateSubtypes, which builds the subtype list from this flag.
		this.replacingText = getAnnotation().isReplacementText();
		populateSubtypes();
		
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setSelectedItem(annotation.getSubtype());
		
		// Listeners are added after the combo selection is set, so that selection does not fire
		// itemStateChanged and overwrite the annotation's colour and opacity with defaults.
		registerListeners();		
		refreshControlState();

		getPanel().getStickyBox().setSelected(isSticky());

		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);

		getPanel().setVisible(true);
		return result;	
	}
	
	/**
	 * Order is Highlight, Squiggly, replacement, StrikeOut; any other subtype falls through to the
	 * underline setting.
	 */
	private boolean isSticky(){
		if (subtype.equals("Highlight")){
			return TextMarkupTools.isHighlightSticky();
		} else if (subtype.equals("Squiggly")){
			return TextMarkupTools.isSquigglySticky();
		} else if (replacingText){
			return TextMarkupTools.isReplacementSticky();
		} else if (subtype.equals("StrikeOut")){
			return TextMarkupTools.isCrossoutSticky();			
		} else {
			return TextMarkupTools.isUnderlineSticky();
		}
	}
	
	/**
	 * Uses the same order as isSticky, so a value stored here is read back by the matching branch.
	 */
	private void setSticky(boolean sticky){
		if (subtype.equals("Highlight")){
			TextMarkupTools.setHighlightSticky(sticky);
		} else if (subtype.equals("Squiggly")){
			TextMarkupTools.setSquigglySticky(sticky);
		} else if (replacingText){
			TextMarkupTools.setReplacementSticky(sticky);
		} else if (subtype.equals("StrikeOut")){
			TextMarkupTools.setCrossoutSticky(sticky);
		} else {
			TextMarkupTools.setUnderlineSticky(sticky);
		}		
	}

	public int showNewAnnotation(Window parent, String title, String subtype) {
		this.subtype = subtype;
		
		setPanel(TextMarkupPanel.createDialog(parent));
		getPanel().setTitle(title);
		// Only the exact subtype "StrikeOutTextEdit" turns on replacement mode.
		if (this.subtype.equals("StrikeOutTextEdit")){
			this.replacingText = true;
		} else {
			this.replacingText = false;
		}
		populateSubtypes();
		
		// Here listeners come before the combo changes: clearing and then setting the selection
		// always fires itemStateChanged, which loads this subtype's default colour and opacity;
		// the combo is then disabled so the type stays fixed.
		registerListeners();
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setSelectedItem(null);
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setSelectedItem(subtype);
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setEnabled(false);
		
		getPanel().getStickyBox().setSelected(isSticky());

		selectShowOption();

		getPanel().layoutDialog();
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);

		getPanel().setVisible(true);
		return result;
	}

	private void selectShowOption() {
		int option = TextMarkupTools.SHOW_NOTHING;
		
		if (subtype.equals("Highlight")){
			option = TextMarkupTools.getShowOptionHighlight();
		} else if (subtype.equals("Squiggly")){
			option = TextMarkupTools.getShowOptionSquiggly();
		} else if (replacingText){
			option = TextMarkupTools.getShowOptionReplacement();
		} else if (subtype.equals("StrikeOut")){
			option = TextMarkupTools.getShowOptionCrossout();			
		} else {
			option = TextMarkupTools.getShowOptionUnderline();
		}
		
		// Any stored option other than the props dialog or popup selects the show-none radio.
		if (option == TextMarkupTools.SHOW_PROPS_DIALOG){
			getPanel().getShowPropsRadio().setSelected(true);
		} else if (option == TextMarkupTools.SHOW_POPUP){
			getPanel().getShowPopupRadio().setSelected(true);
		} else {
			getPanel().getShowNoneRadio().setSelected(true);
		}
	}
	
	@Override
	protected void registerListeners() {
		super.registerListeners();

		((TextMarkupPanel)getPanel()).getSubtypeCombo().addItemListener(this);
	}
	
	/**
	 * Values and display labels are two parallel lists in the same order, handed to
	 * DisplayNameRenderer; replacement mode offers a single entry and disables the combo.
	 */
	private void populateSubtypes() {
		Vector<String> subtypes = new Vector<String>();
		Vector<String> labels = new Vector<String>();
		if (replacingText){
			subtypes.add("StrikeOutTextEdit");
			labels.add(LocalizedStrings.getString("ReplaceText")); //$NON-NLS-1$
			((TextMarkupPanel)getPanel()).getSubtypeCombo().setEnabled(false);
		} else {
			subtypes.add("Highlight");
			subtypes.add("Underline");
			subtypes.add("StrikeOut");
			subtypes.add("Squiggly");
			
			labels.add(AnnotationTreeItem.HIGHLIGHT_LABEL);
			labels.add(AnnotationTreeItem.UNDERLINE_LABEL);
			labels.add(AnnotationTreeItem.STRIKEOUT_LABEL);
			labels.add(AnnotationTreeItem.SQUIGGLY_LABEL);
			((TextMarkupPanel)getPanel()).getSubtypeCombo().setEnabled(true);
		}
		
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setModel(new DefaultComboBoxModel<String>(subtypes));
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setRenderer(new DisplayNameRenderer(subtypes, labels));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only Ok and Cancel are handled; any other command leaves the dialog open and result
		// unchanged.
		if (e.getActionCommand() == "Ok") {
			// With no annotation no edit is made, but the defaults and show options below are
			// still stored.
			if (getAnnotation() != null) {
				Map<String, Object> propChanges = new HashMap<String, Object>();
				collectChanges(propChanges);

				// Taken from the combo so that the default and show-option branches below follow
				// the type chosen on screen.
				subtype = (String) ((TextMarkupPanel)getPanel()).getSubtypeCombo().getSelectedItem();
				if (!ObjectUtils.isSameValue(subtype, getAnnotation().getSubtype())) {
					propChanges.put("Subtype", subtype); //$NON-NLS-1$
				}
				if (!((TextMarkupPanel)getPanel()).getColorChooser().getColor().equals(getAnnotation().getColor())) {
					propChanges.put("OuterColor", ((TextMarkupPanel)getPanel()).getColorChooser().getColor()); //$NON-NLS-1$
				}
				// A change counts only when the texts differ and are not both null or empty, so
				// null versus an empty field is not recorded.
				if (!ObjectUtils.isSameText(getAnnotation().getContents(), getPanel().getContentsField().getText())
						&& !(ObjectUtils.isNullOrEmpty(getAnnotation().getContents())
								&& ObjectUtils.isNullOrEmpty(getPanel().getContentsField().getText()))) {
					propChanges.put("Contens", getPanel().getContentsField().getText()); //$NON-NLS-1$
				}

				Object selLayer = getPanel().getLayerCombo().getSelectedItem();
				// The none label puts a null value under the key, the no-change label adds
				// nothing, and any other selection that is a Layer is wrapped in a visibility
				// state.
				if (selLayer == noneLayerLabel) {
					propChanges.put("LayerVisibility", null); //$NON-NLS-1$
				} else if (selLayer != noChangeLabel && selLayer instanceof Layer) {
					propChanges.put("LayerVisibility", new LayerVisibilityState((Layer) selLayer)); //$NON-NLS-1$ 
				}
				
				// An empty map means no edit is created, applied or recorded.
				if (propChanges.size() != 0) {
					AnnotationPropertiesEdit undo = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), index, recordUndo,
							propChanges);
					undo.apply();
					// The edit is always applied, but it is recorded only when the viewer is a
					// PDFNotesBean and recordUndo is true.
					if (getViewer() instanceof PDFNotesBean && recordUndo) {
						((PDFNotesBean) getViewer()).getUndoManager().recordEdit(undo);
					}
				}
			}
			
			if (subtype.equals("Highlight")){
				// A hidden defaults check is treated like a ticked one; the spinner value goes
				// through toString and parseInt to get an int.
				if (getPanel().getDefaultsCheck().isSelected() || !getPanel().getDefaultsCheck().isVisible()) {
					TextMarkupTools.setDefaultHighlightColor(getPanel().getColorChooser().getColor());
					TextMarkupTools.setDefaultHighlightTransparency(Integer.parseInt(getPanel().getOpacitySpinner().getValue().toString()));
				}
			} else if (subtype.equals("Squiggly")){
				if (getPanel().getDefaultsCheck().isSelected() || !getPanel().getDefaultsCheck().isVisible()) {
					TextMarkupTools.setDefaultSquigglyColor(getPanel().getColorChooser().getColor());
					TextMarkupTools.setDefaultSquigglyTransparency(Integer.parseInt(getPanel().getOpacitySpinner().getValue().toString()));
				}
			} else if (replacingText){
				if (getPanel().getDefaultsCheck().isSelected() || !getPanel().getDefaultsCheck().isVisible()) {
					TextMarkupTools.setDefaultReplacementColor(getPanel().getColorChooser().getColor());
					TextMarkupTools.setDefaultReplacementTransparency(Integer.parseInt(getPanel().getOpacitySpinner().getValue().toString()));
				}
			} else if (subtype.equals("StrikeOut")){
				if (getPanel().getDefaultsCheck().isSelected() || !getPanel().getDefaultsCheck().isVisible()) {
					TextMarkupTools.setDefaultCrossoutColor(getPanel().getColorChooser().getColor());
					TextMarkupTools.setDefaultCrossoutTransparency(Integer.parseInt(getPanel().getOpacitySpinner().getValue().toString()));
				}
			} else {
				if (getPanel().getDefaultsCheck().isSelected() || !getPanel().getDefaultsCheck().isVisible()) {
					TextMarkupTools.setDefaultUnderlineColor(getPanel().getColorChooser().getColor());
					TextMarkupTools.setDefaultUnderlineTransparency(Integer.parseInt(getPanel().getOpacitySpinner().getValue().toString()));
				}
			}

			// Stickiness and the show option are saved only when the panel has its show options
			// enabled.
			if (getPanel().isShowOptionsEnabled()) {
				setSticky(getPanel().getStickyBox().isSelected());
	
				int option = TextMarkupTools.SHOW_NOTHING;
				if (getPanel().getShowPropsRadio().isSelected()){
					option = TextMarkupTools.SHOW_PROPS_DIALOG;
				} else if (getPanel().getShowPopupRadio().isSelected()){
					option = TextMarkupTools.SHOW_POPUP;
				}
				
				if (subtype.equals("Highlight")){
					TextMarkupTools.setShowOptionHighlight(option);
				} else if (subtype.equals("Squiggly")){
					TextMarkupTools.setShowOptionSquiggly(option);
				} else if (replacingText){
					TextMarkupTools.setShowOptionReplacement(option);
				} else if (subtype.equals("StrikeOut")){
					TextMarkupTools.setShowOptionCrossout(option);
				} else {
					TextMarkupTools.setShowOptionUnderline(option);
				}
			}

			// Ok sets the result before disposing the panel.
			result = 0;
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			result = -1;
			getPanel().dispose();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reads the combo's current selection on every item event, deselection included; an
		// unmatched or null selection loads the underline defaults.
		Object selSub = ((TextMarkupPanel)getPanel()).getSubtypeCombo().getSelectedItem();
		if (ObjectUtils.isSameText(selSub, "Highlight")) {
			getPanel().getColorChooser().setColor(TextMarkupTools.getDefaultHighlightColor());
			getPanel().getOpacitySpinner().setValue(TextMarkupTools.getDefaultHighlightTransparency());
		} else if (ObjectUtils.isSameText(selSub, "StrikeOut")) {
			getPanel().getColorChooser().setColor(TextMarkupTools.getDefaultCrossoutColor());
			getPanel().getOpacitySpinner().setValue(TextMarkupTools.getDefaultCrossoutTransparency());
		} else if (ObjectUtils.isSameText(selSub, "Squiggly")) {
			getPanel().getColorChooser().setColor(TextMarkupTools.getDefaultSquigglyColor());
			getPanel().getOpacitySpinner().setValue(TextMarkupTools.getDefaultSquigglyTransparency());
		} else if (ObjectUtils.isSameText(selSub, "StrikeOutTextEdit")) {
			getPanel().getColorChooser().setColor(TextMarkupTools.getDefaultReplacementColor());
			getPanel().getOpacitySpinner().setValue(TextMarkupTools.getDefaultReplacementTransparency());
		} else {
			getPanel().getColorChooser().setColor(TextMarkupTools.getDefaultUnderlineColor());
			getPanel().getOpacitySpinner().setValue(TextMarkupTools.getDefaultUnderlineTransparency());
		}
	}
	
	@Override
	public void setFieldsEnabled(boolean enabled) {
		// Sets the subtype combo and colour chooser to the given state, overriding any disabling
		// done earlier for replacement text or a new annotation.
		super.setFieldsEnabled(enabled);
		
		((TextMarkupPanel)getPanel()).getSubtypeCombo().setEnabled(enabled);
		((TextMarkupPanel)getPanel()).getColorChooser().setEnabled(enabled);
	}
}
