/*
 * Edits one existing typewriter annotation, or the settings new typewriter annotations start from,
 * using FreeTextDefaults in defaults mode and TypewriterTool otherwise. editAnnotation and
 * showDialog fill the panel, show the dialog and return the result field. actionPerformed sets
 * that field to 0 on "Ok" and -1 on "Cancel". On Ok, an annotation edit carries only the base
 * class's dialog and page properties plus layer visibility, applied as one
 * AnnotationPropertiesEdit. The font, text color, transparency, sticky flag and show option are
 * then written to the chosen settings class.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.settings.TypewriterTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TypewriterDialog extends AnnotationDialogBase implements ActionListener {
	
	/**
	 * Stays -1 unless Ok completes, so closing the dialog without Ok or Cancel reads as a cancel.
	 */
	private int result = -1;
	private int pageIndex = 0;
	private boolean undoable = false;
	private boolean defaultsMode = false;
	
	public TypewriterDialog() {
	}
	
	/**
	 * Shows the dialog for editing a typewriter annotation. The fields of
	 * the dialog are initialized from the annotation's properties.
	 * 
	 * The dialog is parented to <code>parent</code>. The method returns 0
	 * when the dialog was confirmed and -1 when it was cancelled.
	 * 
	 * @param parent Parent window
	 * @param viewer viewer
	 * @param pageIndex page index
	 * @param undoable undoable
	 * @param annotation annotation
	 * @param annotOverlay annotation overlay
	 * @param defaultsMode defaults mode
	 * @param title title
	 * @return result value
	 */
	public int editAnnotation(Window parent, PDFViewerBean viewer, int pageIndex, boolean undoable, FreeTextAnnotation annotation, AnnotationOverlay annotOverlay, boolean defaultsMode, String title) {
		setAnnotation(annotation);
		setOverlay(annotOverlay);
		setPanel(TypewriterPanel.forWindow(parent));
		getDialog().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoable = undoable;
		this.defaultsMode = defaultsMode;

		// In defaults mode the sticky state comes from FreeTextDefaults, otherwise from
		// TypewriterTool.
		getDialog().getStickyCheck().setSelected(defaultsMode ? FreeTextDefaults.isToolSticky() : TypewriterTool.isToolSticky());

		// The spinner shows transparency in percent. For example, opacity 0.4 gives round(0.6 *
		// 100) = 60.
		getDialog().getOpacitySpinner().setValue(Math.round((1.0f - annotation.getOpacity()) * 100.0f));
		
		initFromAnnotation();
		
		// The selection holds only the overlay's page component. The cast throws if it is not an
		// AnnotationComponent.
		Vector<AnnotationComponent> propsList = new Vector<AnnotationComponent>();
		propsList.add((AnnotationComponent) annotOverlay.getPageComponent());
		setSelection(propsList);
		
		initControls();
		
		initListeners();
		
		// Runs after initControls, so style controls stay disabled in defaults mode even if
		// initialization enabled them.
		if (defaultsMode)
			getDialog().setStyleEnabled(false);
		
		getDialog().pack();
		getDialog().setLocationRelativeTo(parent);
		getDialog().setVisible(true);
		
		return result;
	}
	
	public int showForTool(Window parent, String title) {
		return showDialog(parent, title, false);
	}
	
	/**
	 * Edits the settings for new typewriter annotations. defaultsMode chooses FreeTextDefaults
	 * over TypewriterTool for both reading and saving, and the method blocks until the dialog is
	 * closed.
	 */
	public int showDialog(Window parent, String title, boolean defaultsMode) {
		this.defaultsMode = defaultsMode;
		setPanel(TypewriterPanel.forWindow(parent));
		getDialog().setTitle(title);

		getDialog().getStickyCheck().setSelected(defaultsMode ? FreeTextDefaults.isToolSticky() : TypewriterTool.isToolSticky());
		initShowOption();

		// Each font attribute is chosen separately by defaultsMode, so all four come from the same
		// settings class.
		setFontStyle(	new FontSpec(defaultsMode ? FreeTextDefaults.getFontName() : TypewriterTool.getDefaultFontName(), 
								  	defaultsMode ? FreeTextDefaults.getFontSize() : TypewriterTool.getDefaultFontSize()),
				defaultsMode ? FreeTextDefaults.getUnderline() : TypewriterTool.getDefaultUnderline(),
				defaultsMode ? FreeTextDefaults.getStrikethrough() : TypewriterTool.getDefaultStrikethrough());

		getDialog().getTextColorChooser().setColor(defaultsMode ? FreeTextDefaults.getTextColor() : TypewriterTool.getDefaultColor());

		// The stored transparency percent goes into the spinner directly, unlike in
		// editAnnotation, which converts from opacity.
		getDialog().getOpacitySpinner().setValue(defaultsMode ? FreeTextDefaults.getTransparency() : TypewriterTool.getDefaultTransparency());

		// Controls are set up before layoutControls and pack, so the packed size fits the final
		// layout.
		initControls();
		getDialog().layoutControls();

		getDialog().pack();
		getDialog().setLocationRelativeTo(parent);
		getDialog().setVisible(true);

		return result;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == "Ok") {
			// At 95% transparency or more, the user must confirm. Any answer other than OK (equal
			// to YES_OPTION) returns and leaves the dialog open.
			if (ObjectUtils.toFloat(getDialog().getOpacitySpinner().getValue()) >= 95.0f) {
				int clicked = ErrorDialog.showConfirmDialog(getDialog(),
	        		LocalizedStrings.getString("transparencywarning"),
	        		JOptionPane.OK_CANCEL_OPTION );
	    		if (clicked != JOptionPane.YES_OPTION)
	    			return;
			}
			
			if (getAnnotation() != null) {
				Map<String, Object> propsMap = new HashMap<String, Object>();
				addDialogProperties(propsMap);
				addPageProperties(propsMap, getPage());
				
				// NO_LAYER stores the key with a null value, which counts toward the map size.
				// ALL_LAYERS adds nothing, and a Layer adds its visibility state.
				Object layer = getDialog().getLayerCombo().getSelectedItem();
				if (layer == NO_LAYER)
					propsMap.put("LayerVisibility", null);
				else if (layer != ALL_LAYERS  && layer instanceof Layer) {
					propsMap.put("LayerVisibility", new LayerVisibilityState((Layer) layer));
				}
				
				//Only create property edit if changes have been made.
				if (propsMap.size() != 0) {
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getParentComponent(), pageIndex, undoable, propsMap);
					edit.apply();

					if (getParentComponent() instanceof PDFNotesBean && undoable) {
						((PDFNotesBean) getParentComponent()).getUndoManager().registerEdit(edit);
					}
				}	
			}	
			
			// The settings are saved when the Ok button reports itself selected, and also whenever
			// it is hidden.
			if (getDialog().getOkButton().isSelected() || getDialog().getOkButton().isVisible() == false) {
				if (defaultsMode) {
					FreeTextDefaults.setFontName(getSelectedFontName());
					FreeTextDefaults.setFontSize(getSelectedFontSize());
					FreeTextDefaults.setTextColor(getDialog().getTextColorChooser().getColor());
					FreeTextDefaults.setTransparency(ObjectUtils.toInt(getDialog().getOpacitySpinner().getValue()));
					FreeTextDefaults.setUnderline(((DialogBase) getDialog()).getUnderlineCheck().isSelected());
					FreeTextDefaults.setStrikethrough(((DialogBase) getDialog()).getStrikeCheck().isSelected());
				} else {
					TypewriterTool.setDefaultFontName(getSelectedFontName());
					TypewriterTool.setDefaultFontSize(getSelectedFontSize());
					TypewriterTool.setDefaultColor(getDialog().getTextColorChooser().getColor());
					TypewriterTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getOpacitySpinner().getValue()));
					TypewriterTool.setDefaultUnderline(((DialogBase) getDialog()).getUnderlineCheck().isSelected());
					TypewriterTool.setDefaultStrikethrough(((DialogBase) getDialog()).getStrikeCheck().isSelected());
				}
			}
			// The sticky flag and show option are saved only when the dialog has sticky enabled.
			// In defaults mode they go to FreeTextDefaults, otherwise to TypewriterTool.
			if (getDialog().isStickyEnabled()) {
				if (defaultsMode)
					FreeTextDefaults.setSticky(getDialog().getStickyCheck().isSelected());
				else
					TypewriterTool.setToolSticky(getDialog().getStickyCheck().isSelected());
				saveShowOption();
			}
			
			// Set before dispose so the caller's return statement reads 0.
			result = 0;
			getDialog().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			result = -1;
			
			getDialog().dispose();
		}
	}
	
	@Override
	public void setControlsEnabled(boolean enabled) {
		super.setControlsEnabled(enabled);
		
		// Only the font, size, text color, opacity and contents controls are added to what the
		// base class toggles.
		getDialog().getFontCombo().setEnabled(enabled);
		getDialog().getFontSizeSpinner().setEnabled(enabled);
		getDialog().getTextColorChooser().setEnabled(enabled);
		getDialog().getOpacityControl().setEnabled(enabled);
		getDialog().getContentsArea().setEnabled(enabled);
	}
	
	/**
	 * Any value other than SHOW_PROPS_DIALOG (MODE_ON in defaults mode) selects the "nothing" radio button.
	 */
	private void initShowOption() {
		int freeTextMode2 = defaultsMode ? FreeTextDefaults.getShowOption() : TypewriterTool.getShowOption();
		
		if (freeTextMode2 == (defaultsMode ? FreeTextDefaults.MODE_ON : TypewriterTool.SHOW_PROPS_DIALOG))
			getDialog().getPropsRadio().setSelected(true);
		else
			getDialog().getNothingRadio().setSelected(true);
	}
	
	/**
	 * Writes the mode constants of the same settings class that initShowOption read from.
	 */
	private void saveShowOption() {
		if (defaultsMode)
			FreeTextDefaults.setShowOption(getDialog().getPropsRadio().isSelected() ? FreeTextDefaults.MODE_ON : FreeTextDefaults.MODE_OFF);
		else
			TypewriterTool.setShowOption(getDialog().getPropsRadio().isSelected() ? TypewriterTool.SHOW_PROPS_DIALOG : TypewriterTool.SHOW_NOTHING);
	}
}
