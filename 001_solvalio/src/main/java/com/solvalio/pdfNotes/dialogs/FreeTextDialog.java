/*
 * Edits either one existing free text annotation or the settings that new free text annotations
 * start from. editAnnotation fills the panel from an annotation. showDialog fills it from
 * ContentFreeTextTools when defaultsMode is set and from FreeTextTool otherwise. Both then show
 * the dialog and return the result field, which actionPerformed sets to 0 on "Ok" and -1 on
 * "Cancel". On Ok, only changed annotation properties go into a map that is applied as one
 * AnnotationPropertiesEdit; the style, stroke, sticky and show options are then written back to
 * whichever settings class defaultsMode selects. The border style combo represents three cases:
 * cloudy ('C') with an intensity, an item with no stroke (rounded corners), or an item carrying a
 * stroke pattern.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.ShapeAnnotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaledStroke;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.BorderStyleOptions.BorderStyleItem;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfNotes.settings.FreeTextTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.BasicStroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class FreeTextDialog extends AnnotationDialogBase implements ActionListener {
	
	/**
	 * Starts at -1 and stays -1 unless Ok completes, so closing the dialog by other means reads as
	 * a cancel.
	 */
	private int result = -1;
	private int pageIndex = 0;
	private boolean undoable = false;
	private boolean defaultsMode = false;
	
	public FreeTextDialog() {
	}
	
	/**
	 * The order matters: the panel must exist before any getDialog() call, and the selection and
	 * controls are set up before the dialog is shown. The value returned is whatever result holds
	 * when setVisible(true) returns.
	 */
	public int editAnnotation(Window parent, PDFViewerBean viewer, int pageIndex, boolean undoable, FreeTextAnnotation annotation, AnnotationOverlay annotOverlay, boolean defaultsMode, String title) {
		setAnnotation(annotation);
		setOverlay(annotOverlay);
		setPanel(FreeTextPanel.forWindow(parent));
		getDialog().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoable = undoable;
		this.defaultsMode = defaultsMode;

		// In defaults mode the box starts from ContentFreeTextTools.isToolSticky() and is hidden.
		// Otherwise it shows whether the tool is sticky.
		getDialog().getStickyCheck().setSelected(defaultsMode ? ContentFreeTextTools.isToolSticky() : FreeTextTool.isToolSticky());
		getDialog().getStickyCheck().setVisible(defaultsMode == false);
		
		((FreeTextPanel) getDialog()).getBorderWidthSpinner().setValue(annotation.getBorderWidth());

		getDialog().getContentField().setText(annotation.getTextValue());

		((FreeTextPanel) getDialog()).getFillColorChooser().setColor(annotation.getColor());
		
		// The spinner holds transparency in percent, the inverse of opacity. For example, opacity
		// 0.75 gives round((1 - 0.75) * 100) = 25.
		getDialog().getOpacitySpinner().setValue(Math.round((1.0f - annotation.getOpacity()) * 100.0f));
		initFromAnnotation();
		
		((FreeTextPanel) getDialog()).getBorderColorChooser().setColor(annotation.getBorderColor());
		
		syncStyleControls();
		
		((FreeTextPanel) getDialog()).getVerticalAlignCombo().setSelectedItem(annotation.getAlignVertical());
        
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<BorderStyleItem>(BorderStyleOptions.createItems(true, true)));
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setRenderer(new BorderStyleOptions()); 
		// editable while selecting, so an item that is not in the model is still accepted
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setEditable(true);
		// Cloudy borders are matched by intensity, and rounded corners by an item with a null
		// stroke.
		if (annotation.getBorderStyle() == 'C')
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(annotation.getBorderEffectIntensity(), annotation.getBorderStyle()));
		else if (annotation.hasRoundedCorners())
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(null, annotation.getBorderStyle()));
		else {
			// The width is normalized to 1 because the width is edited in its own spinner. The
			// combo item only needs the cap, join, miter limit and dash pattern of the
			// annotation's stroke.
			BasicStroke emptyStroke = new BasicStroke(1, annotation.getStroke().getEndCap(), annotation.getStroke().getLineJoin(), 
					annotation.getStroke().getMiterLimit(), annotation.getStroke().getDashArray(), annotation.getStroke().getDashPhase());
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(emptyStroke, annotation.getBorderStyle()));
		}
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setEditable(false);
		
		// Holds the overlay's single page component. The cast throws if that component is not an
		// AnnotationComponent.
		Vector<AnnotationComponent> propsList = new Vector<AnnotationComponent>();
		propsList.add((AnnotationComponent) annotOverlay.getPageComponent());
		setSelection(propsList);
		
		initControls();
		
		initListeners();
		
		getDialog().pack();
		getDialog().setLocationRelativeTo(parent);
		getDialog().setVisible(true);
		
		// 0 after Ok, -1 after Cancel or if the dialog closed without either action.
		return result;
	}
	
	public int showForTool(Window parent, String title) {
		return showDialog(parent, title, false);
	}

	/**
	 * Edits the settings for new free text annotations instead of an existing one. defaultsMode
	 * chooses ContentFreeTextTools over FreeTextTool as both the source and the target.
	 */
	public int showDialog(Window parent, String title, boolean defaultsMode) {
		this.defaultsMode = defaultsMode;
		
		setPanel(FreeTextPanel.forWindow(parent));
		getDialog().setTitle(title);
		
		((FreeTextPanel) getDialog()).getBorderWidthSpinner().setValue(defaultsMode ? ContentFreeTextTools.getBorderWidth() : FreeTextTool.getDefaultBorderWidth2D());
		((FreeTextPanel) getDialog()).getFillColorChooser().setColor(defaultsMode ? ContentFreeTextTools.getFillColor() : FreeTextTool.getDefaultFillColor());
		((FreeTextPanel) getDialog()).getTextColorChooser().setColor(defaultsMode ? ContentFreeTextTools.getTextColor() : FreeTextTool.getDefaultColor());
		((FreeTextPanel) getDialog()).getBorderColorChooser().setColor(defaultsMode ? ContentFreeTextTools.getBorderColor() : FreeTextTool.getDefaultBorderColor());
		getDialog().getStickyCheck().setSelected(defaultsMode ? ContentFreeTextTools.isToolSticky() : FreeTextTool.isToolSticky());
		
		// Here the spinner takes the stored transparency percent directly. No conversion from
		// opacity is needed, unlike in editAnnotation.
		getDialog().getOpacitySpinner().setValue(defaultsMode ? ContentFreeTextTools.getDefaultTransparency() : FreeTextTool.getDefaultTransparency());
		initShowOption();
		
		syncStyleControls();
		
		((FreeTextPanel) getDialog()).getVerticalAlignCombo().setSelectedItem(defaultsMode ? ContentFreeTextTools.getAlignVertical() : FreeTextTool.getDefaultVerticalAlign());
		((FreeTextPanel) getDialog()).getHorizontalAlignCombo().setSelectedItem(defaultsMode ? ContentFreeTextTools.getAlignHorizontal() : FreeTextTool.getDefaultHorizontalAlign());
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<BorderStyleItem>(BorderStyleOptions.createItems(true, true)));
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());
		// editable while selecting, so an item that is not in the model is still accepted
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setEditable(true);
		// Maps the stored stroke back to a combo item, mirroring how actionPerformed builds it. A
		// ScaledStroke with a nonzero scale becomes cloudy 'C' with that scale as its intensity.
		// An enabled ScaledStroke with scale 0 becomes an 'S' item with no stroke. Any other
		// stroke becomes a width-1 copy, styled 'S' without a dash array and 'D' with one.
		BasicStroke newStroke = defaultsMode ? ContentFreeTextTools.getStroke() : FreeTextTool.getDefaultBasicStroke();
		if (newStroke instanceof ScaledStroke && ((ScaledStroke)newStroke).getScale() != 0.0)
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)newStroke).getScale(), 'C'));
		else if (newStroke instanceof ScaledStroke && ((ScaledStroke)newStroke).isEnabled())
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(null, 'S'));
		else {
			BasicStroke emptyStroke = new BasicStroke(1, newStroke.getEndCap(), newStroke.getLineJoin(), newStroke.getMiterLimit(), 
					newStroke.getDashArray(), newStroke.getDashPhase());
			((FreeTextPanel) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(emptyStroke, newStroke.getDashArray() == null ? 'S' : 'D'));
		}
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setEditable(false);
		

		// The font name, size, underline and strikethrough come from the same settings class as
		// the other controls.
		if (defaultsMode) {
			setFontStyle(new FontSpec(ContentFreeTextTools.getFontName(), ContentFreeTextTools.getFontSize()), 
					ContentFreeTextTools.getDefaultUnderline(), ContentFreeTextTools.getDefaultStrikethrough());
		} else {
			setFontStyle(new FontSpec(FreeTextTool.getDefaultFontName(), FreeTextTool.getDefaultFontSize()), 
					FreeTextTool.getDefaultUnderline(), FreeTextTool.getDefaultStrikethrough());
		}
		// Controls are initialized before layoutControls and pack, so the packed size fits the
		// final set of visible controls.
		initControls();
		getDialog().layoutControls();
		
		if (this.defaultsMode)
			getDialog().getStickyCheck().setVisible(false);
		getDialog().getStickyCheck().setVisible(defaultsMode == false);
		
		getDialog().pack();
		getDialog().setLocationRelativeTo(parent);
		getDialog().setVisible(true);

		return result;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A spinner value of 95 or more means the annotation would be at most 5% opaque, so the
		// user is asked to confirm first.
		if (e.getActionCommand() == "Ok") {
			if (ObjectUtils.toFloat(getDialog().getOpacitySpinner().getValue()) >= 95.0f) {
				int clicked = ErrorDialog.showConfirmDialog(getDialog(),
	        		LocalizedStrings.getString("transparencywarning"),
	        		JOptionPane.OK_CANCEL_OPTION );
	    		// JOptionPane.OK_OPTION and YES_OPTION are both 0, so the OK button passes this
	    		// check. Returning here leaves the dialog open without changing anything.
	    		if (clicked != JOptionPane.YES_OPTION)
	    			return;
			}
			
			// Both alignment combos must hold Integer items, or these casts throw. The values are
			// read here because the defaults branch below stores them.
			Integer alignHoriz = (Integer)((FreeTextPanel) getDialog()).getHorizontalAlignCombo().getSelectedItem();
			Integer alignVert = (Integer)((FreeTextPanel) getDialog()).getVerticalAlignCombo().getSelectedItem();
			
			if (getAnnotation() != null) {
				// The base class adds the dialog and page properties. The checks below add a key
				// only when the control differs from the annotation, so the edit holds just the
				// changes.
				Map<String, Object> propsMap = new HashMap<String, Object>();
				addDialogProperties(propsMap);
				addPageProperties(propsMap, getPage());
				
				BorderStyleItem bsi = (BorderStyleItem)((FreeTextPanel) getDialog()).getBorderStyleCombo().getSelectedItem();
				// Rounded corners means a non-cloudy item with no stroke. For example, if the
				// annotation has rounded corners and the user picks a dashed item, the expression
				// is false, differs from the annotation, and false is stored.
				if ((bsi.getStyle() != 'C' && bsi.getStroke() == null) != getAnnotation().hasRoundedCorners())
					propsMap.put("RoundedCorners", bsi.getStyle() != 'C' && bsi.getStroke() == null);
				
				if (getAnnotation().getBorderStyle() != bsi.getStyle())
					propsMap.put("BorderStyle", bsi.getStyle());
				
				if (bsi.getIntensity() != getAnnotation().getBorderEffectIntensity())
					propsMap.put("BEIntensity", bsi.getIntensity());
				
				float bw = ObjectUtils.toFloat(((FreeTextPanel) getDialog()).getBorderWidthSpinner().getValue());
				
				BasicStroke bs;
				// An item without a stroke gives a plain solid stroke at the spinner width.
				// Otherwise the item's cap, join, miter and dash are rebuilt at that width; for
				// example, width 2 with a dashed item gives a dashed stroke 2 wide.
				if (bsi.getStroke() == null)
					bs = new BasicStroke(bw);
				else 
					bs = new BasicStroke(bw, bsi.getStroke().getEndCap(), bsi.getStroke().getLineJoin(), bsi.getStroke().getMiterLimit(), bsi.getStroke().getDashArray(), bsi.getStroke().getDashPhase());
				if (!ObjectUtils.areEqual(getAnnotation().getStroke(), bs))
					propsMap.put("Stroke", bs);
				
				if (!ObjectUtils.colorsEqual(((FreeTextPanel) getDialog()).getFillColorChooser().getColor(), getAnnotation().getColor()))
					propsMap.put("InnerColor", ((FreeTextPanel) getDialog()).getFillColorChooser().getColor());
				
				if (!ObjectUtils.colorsEqual(((FreeTextPanel) getDialog()).getBorderColorChooser().getColor(), getAnnotation().getBorderColor()))
					propsMap.put("OuterColor", ((FreeTextPanel) getDialog()).getBorderColorChooser().getColor());
				
				// The text is recorded only when it differs from the annotation's and at least one
				// side is not empty by ObjectUtils.isEmpty.
				if (!ObjectUtils.areEqual(getAnnotation().getTextValue(), getDialog().getContentField().getText()) && 
						(!ObjectUtils.isEmpty((Object) getAnnotation().getTextValue()) || !ObjectUtils.isEmpty((Object) getDialog().getContentField().getText())))
					propsMap.put("Contens", getDialog().getContentField().getText());
				
				// NO_LAYER stores the key with a null value, which still counts toward the map
				// size below. ALL_LAYERS adds nothing, and a Layer adds its visibility state.
				Object layer = getDialog().getLayerCombo().getSelectedItem();
				if (layer == NO_LAYER)
					propsMap.put("LayerVisibility", null);
				else if (layer != ALL_LAYERS  && layer instanceof Layer) {
					propsMap.put("LayerVisibility", new LayerVisibilityState((Layer) layer));
				}
				
				//Only create property edit if changes have been made.
				if (propsMap.size() != 0) {
					// The edit is applied at once. It enters the undo manager only when undoable
					// is set and the parent component is a PDFNotesBean.
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getParentComponent(), pageIndex, undoable, propsMap);
					edit.apply();
					if (getParentComponent() instanceof PDFNotesBean && undoable) {
						((PDFNotesBean) getParentComponent()).getUndoManager().registerEdit(edit);
					}
				}	
			}	
			
			// The settings are written when the Ok button reports itself selected, and also
			// whenever it is hidden.
			if (getDialog().getOkButton().isSelected() || getDialog().getOkButton().isVisible() == false) {
				if (defaultsMode) {
					ContentFreeTextTools.setBorderWidth(ObjectUtils.toDouble(((FreeTextPanel) getDialog()).getBorderWidthSpinner().getValue()));
					ContentFreeTextTools.setBorderColor(((FreeTextPanel) getDialog()).getBorderColorChooser().getColor());
					ContentFreeTextTools.setFillColor(((FreeTextPanel) getDialog()).getFillColorChooser().getColor());
					ContentFreeTextTools.setTextColor(((FreeTextPanel) getDialog()).getTextColorChooser().getColor());
					ContentFreeTextTools.setDefaultTransparency(ObjectUtils.toInt(getDialog().getOpacitySpinner().getValue()));
					ContentFreeTextTools.setFontName(getSelectedFontName());
					ContentFreeTextTools.setFontSize(getSelectedFontSize());
					ContentFreeTextTools.setDefaultUnderline(((DialogBase) getDialog()).getUnderlineCheck().isSelected());
					ContentFreeTextTools.setDefaultStrikethrough(((DialogBase) getDialog()).getStrikeCheck().isSelected());
					ContentFreeTextTools.setAlignVertical(alignVert);
					ContentFreeTextTools.setAlignHorizontal(alignHoriz);
				} else {
					FreeTextTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((FreeTextPanel) getDialog()).getBorderWidthSpinner().getValue()));
					FreeTextTool.setDefaultBorderColor(((FreeTextPanel) getDialog()).getBorderColorChooser().getColor());
					FreeTextTool.setDefaultFillColor(((FreeTextPanel) getDialog()).getFillColorChooser().getColor());
					FreeTextTool.setDefaultColor(((FreeTextPanel) getDialog()).getTextColorChooser().getColor());
					FreeTextTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getOpacitySpinner().getValue()));
					FreeTextTool.setDefaultFontName(getSelectedFontName());
					FreeTextTool.setDefaultFontSize(getSelectedFontSize());
					FreeTextTool.setDefaultUnderline(((DialogBase) getDialog()).getUnderlineCheck().isSelected());
					FreeTextTool.setDefaultStrikethrough(((DialogBase) getDialog()).getStrikeCheck().isSelected());
					FreeTextTool.setDefaultVerticalAlign(alignVert);
					FreeTextTool.setDefaultHorizontalAlign(alignHoriz);
				}
				
				//set default ShapeAnnotation BasicStroke
				BasicStroke sa_defaultStroke;
				// Reads back the width just stored, so the new default stroke uses the spinner's
				// width converted to float.
				float sa_width = (float) (defaultsMode ? ContentFreeTextTools.getBorderWidth() : FreeTextTool.getDefaultBorderWidth2D());
				BorderStyleItem bsi = (BorderStyleItem)((FreeTextPanel) getDialog()).getBorderStyleCombo().getSelectedItem();
				// The inverse of the mapping in showDialog: 'C' becomes a ScaledStroke carrying
				// the intensity, any other item without a stroke becomes an enabled ScaledStroke
				// with scale 0, and an item with a stroke keeps its pattern at the new width.
				if (bsi.getStroke() == null) {
					if (bsi.getStyle() == 'C')
						sa_defaultStroke = new ScaledStroke(sa_width, bsi.getIntensity());
					else {
						ScaledStroke ss = new ScaledStroke(sa_width, 0d);
						ss.setEnabled(true);
						sa_defaultStroke = ss;
					}
				}
				else
					sa_defaultStroke = new BasicStroke(sa_width, bsi.getStroke().getEndCap(), bsi.getStroke().getLineJoin(), 
							bsi.getStroke().getMiterLimit(), bsi.getStroke().getDashArray(), bsi.getStroke().getDashPhase());
				if (defaultsMode)
					ContentFreeTextTools.setStroke(sa_defaultStroke);
				else
					FreeTextTool.setDefaultBasicStroke(sa_defaultStroke);
			}
			// The sticky flag and the show option are saved only when the dialog has sticky
			// enabled.
			if (getDialog().isStickyEnabled()) {
				if (defaultsMode)
					ContentFreeTextTools.setToolSticky(getDialog().getStickyCheck().isSelected());
				else
					FreeTextTool.setToolSticky(getDialog().getStickyCheck().isSelected());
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
		// The base class handles its own controls first. This method adds the free-text-specific
		// ones: alignment, font, border, colors, opacity, contents and border style.
		super.setControlsEnabled(enabled);
		
		((FreeTextPanel) getDialog()).getHorizontalAlignCombo().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getVerticalAlignCombo().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getFontCombo().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getFontSizeSpinner().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getBorderWidthSpinner().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getBorderColorChooser().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getFillColorChooser().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getTextColorChooser().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getOpacityControl().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getContentsArea().setEnabled(enabled);
		((FreeTextPanel) getDialog()).getBorderStyleCombo().setEnabled(enabled);
	}
	
	/**
	 * The props radio is selected only when the stored value equals
	 * FreeTextTool.SHOW_PROPS_DIALOG, in either mode. Any other value selects the "nothing" radio.
	 */
	private void initShowOption() {
		int freeTextMode2 = defaultsMode ? ContentFreeTextTools.getShowOption() : FreeTextTool.getShowOption();
		
		if (freeTextMode2 == FreeTextTool.SHOW_PROPS_DIALOG)
			getDialog().getPropsRadio().setSelected(true);
		else
			getDialog().getNothingRadio().setSelected(true);
	}
	
	/**
	 * Defaults mode stores FreeTextDefaults.MODE_ON or MODE_OFF. Tool mode stores
	 * FreeTextTool.SHOW_PROPS_DIALOG or SHOW_NOTHING.
	 */
	private void saveShowOption() {
		if (defaultsMode)
			ContentFreeTextTools.setShowOption(getDialog().getPropsRadio().isSelected() ? FreeTextDefaults.MODE_ON : FreeTextDefaults.MODE_OFF);
		else
			FreeTextTool.setShowOption(getDialog().getPropsRadio().isSelected() ? FreeTextTool.SHOW_PROPS_DIALOG : FreeTextTool.SHOW_NOTHING);
	}
}
