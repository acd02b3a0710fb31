/*
 * Runs a properties dialog for circle, square, polygon and cloud annotations in two modes:
 * editAnnotation loads the fields from one existing annotation, and showTool loads them from
 * static tool or defaults holders such as CircleTool or CircleDefaults. Both entry points set the
 * shared fields toolType, intent, areaHighlight and editing, fill the AnnotationPropertiesDialog,
 * show it and return result. On Ok, actionPerformed builds a map of changed properties for the
 * annotation, applies it as an AnnotationPropertiesEdit, then calls saveToolDefaults and
 * saveToolSticky. Those two methods pick the holder to write with the same branching on the shared
 * fields that showTool used to read it.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.ShapeAnnotation;
import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CircleAnnotation;
import com.solvalio.pdf.annotations.comments.PolygonCloudAnnotation;
import com.solvalio.pdf.annotations.comments.PolygonAnnotation;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaledStroke;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.BorderStyleOptions.BorderStyleItem;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.AreaHighlightTool;
import com.solvalio.pdfNotes.settings.AreaTool;
import com.solvalio.pdfNotes.settings.CircleTool;
import com.solvalio.pdfNotes.settings.CloudTool;
import com.solvalio.pdfNotes.settings.PolygonTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.BasicStroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class AnnotationPropertiesEditor extends AnnotationEditor implements ActionListener {
	/**
	 * Stays CLOSED_OPTION unless the Ok branch of actionPerformed sets OK_OPTION; both entry
	 * points return whatever it holds once setVisible(true) returns.
	 */
	private int result = JOptionPane.CLOSED_OPTION;
	/**
	 * Page index passed to AnnotationPropertiesEdit; only editAnnotation assigns it, so showTool
	 * leaves whatever value was already here.
	 */
	private int pageIndex = 0;
	/**
	 * When true, the applied edit is also registered with the PDFNotesBean undo manager.
	 */
	private boolean undoable = false;
	/**
	 * Set from the defaults argument; when true, the CircleDefaults, SquareDefaults, AreaTool2 and
	 * PolygonDefaults holders are read and written instead of the matching Tool classes.
	 */
	private boolean editing = false;
	/**
	 * Only consulted for SQUARE_TYPE; when true, AreaHighlightTool is used whatever the editing
	 * flag says.
	 */
	private boolean areaHighlight;
	/**
	 * Compared with ==, so a branch is taken only when this holds the same String object as one of
	 * the constants below; an equal string built at run time matches no branch.
	 */
	private String toolType;
	/**
	 * Only the value "PolygonDimension" changes behaviour: polygon settings then go through
	 * AreaTool and the measurement field is used.
	 */
	private String intent;
	
	public static final String CIRCLE_TYPE = "Circle"; //$NON-NLS-1$
	public static final String SQUARE_TYPE = "Square"; //$NON-NLS-1$
	public static final String POLYGON_TYPE = "Polygon"; //$NON-NLS-1$
	public static final String CLOUD_TYPE = "Cloud"; //$NON-NLS-1$
	
	/**
	 * Casts ann to Annotation2, so callers must pass one. The dialog is built first, because every
	 * later step writes into it. Which sticky source and toolType are used depends on the
	 * annotation class checked below. If no branch matches, toolType keeps its previous value.
	 */
	public int editAnnotation(Window owner, PDFViewerBean viewer, int index, boolean undoable, AbstractAnnotation ann, boolean defaults, String title) {
		setAnnotation((Annotation2) ann);
		setPanel(AnnotationPropertiesDialog.createDialog(owner));
		getDialog().setTitle(title);
		setViewer(viewer);
		pageIndex = index;
		this.undoable = undoable;
		this.editing = defaults;
		
		if (ann instanceof CircleAnnotation) {
			// In defaults mode, the checkbox mirrors CircleDefaults.isEnabled; otherwise it
			// mirrors whether the circle tool is sticky. The same pattern repeats in the branches
			// below.
			getDialog().getStickyCheckBox().setSelected(editing ? CircleDefaults.isEnabled() : CircleTool.isToolSticky());
			toolType = CIRCLE_TYPE;
		} else if (ann instanceof SquareAnnotation) {
			toolType = SQUARE_TYPE;
			// A square flagged as an area highlight takes its sticky state from AreaHighlightTool,
			// whether or not editing is set.
			areaHighlight = ((SquareAnnotation) ann).isAreaHighlight();
			if (areaHighlight) {
				getDialog().getStickyCheckBox().setSelected(AreaHighlightTool.isToolSticky());
			} else {
				getDialog().getStickyCheckBox().setSelected(editing ? SquareDefaults.isEnabled() : SquareTool.isToolSticky());
			}
		} else if (ann instanceof PolygonCloudAnnotation && ((PolygonCloudAnnotation) ann).isCloud()) {
			toolType = CLOUD_TYPE;
			intent = ((PolygonCloudAnnotation) ann).getIntent();
			getDialog().getStickyCheckBox().setSelected(editing ? AreaTool2.isEnabled() : CloudTool.isToolSticky());
		} else if (ann instanceof PolygonAnnotation) {
			toolType = POLYGON_TYPE;
			intent = ((PolygonAnnotation) ann).getIntent();
			// For a dimension polygon, the contents field is disabled and the measurement field is
			// shown with the stored measurement. This later lets actionPerformed rebuild the
			// contents from both fields.
			if (ObjectUtils.isEqual(intent, "PolygonDimension")) {
				getDialog().getStickyCheckBox().setSelected(AreaTool.isToolSticky());
				getDialog().getContentsField().setEnabled(false);
				getDialog().getMeasurementField().setVisible(true);
				getDialog().getMeasurementField().setText(((PolygonAnnotation)ann).getMeasurementText());
			} else {
				getDialog().getStickyCheckBox().setSelected(editing ? PolygonDefaults.isSupported() : PolygonTool.isToolSticky());
			}
		} 
		
		((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<>(BorderStyleOptions.createItems(toolType == SQUARE_TYPE, true)));
		((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());
		
		((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().setValue((double) ann.getStroke().getLineWidth());
		((AnnotationPropertiesDialog) getDialog()).getBorderColorButton().setColor(ann.getColor());
		((AnnotationPropertiesDialog) getDialog()).getFillColorButton().setColor(ann.getInternalColor());
		// Fills the contents field; polygons supply their comment text instead of the full
		// contents.
		populateContents(ann);
		// Transparency is the inverse of opacity as a percentage; for example, opacity 0.75 gives
		// round(0.25 * 100) = 25.
		getDialog().getTransparencySpinner().setValue(Math.round((1.f - ann.getOpacity()) * 100));
		((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setEditable(true);
		// border style codes: 'C' cloudy, 'S' solid, 'D' dashed
		if (ann.getBorderStyle() == 'C')
            ((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(ann.getBorderIntensity(), ann.getBorderStyle()));
        else if (ann.hasRoundedCorners())
            ((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(null, ann.getBorderStyle()));
        else {		
            // The width is reset to 1, so the selected combo item carries only the cap, join,
            // miter limit and dash pattern; the real width goes to the separate spinner.
            BasicStroke tempStroke = new BasicStroke(1, ann.getStroke().getEndCap(), ann.getStroke().getLineJoin(), 
                    ann.getStroke().getMiterLimit(), ann.getStroke().getDashArray(), ann.getStroke().getDashPhase());
		    ((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, ann.getBorderStyle()));
		}
		((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setEditable(false);
		
		// These inherited setup calls run after all border, color and contents fields are filled,
		// and before the dialog is packed.
		initFromAnnotation();
		initCommonFields();
		finishAnnotationSetup();
		// Defaults mode hides the option to save defaults, which makes actionPerformed treat
		// saving as always on.
		if (editing) {
			getDialog().setDefaultsOptionVisible(false);
		}
		// Pack before centring, so setLocationRelativeTo uses the final size.
		getDialog().pack();
		getDialog().setLocationRelativeTo(owner);
		getDialog().setVisible(true);

		return result;
	}

	
	/**
	 * Polygon annotations supply getCommentText, which keeps the measurement out of the editable
	 * contents; every other type uses getContentsText.
	 */
	private void populateContents(AbstractAnnotation lockedAnnotation) {
		if (lockedAnnotation instanceof PolygonAnnotation) {
			getDialog().getContentsField().setText(((PolygonAnnotation)lockedAnnotation).getCommentText());
		} else {
			getDialog().getContentsField().setText(lockedAnnotation.getContentsText());
		}
	}


	/**
	 * Same as the full overload with defaults set to false, so the Tool holders are used rather
	 * than the Defaults holders.
	 */
	public int showTool(Window owner, String title, String toolType, boolean areaHighlight, String intent) {
		return showTool(owner, title, toolType, areaHighlight, intent, false);
	}
	
	/**
	 * Loads transparency, border width, colors, sticky state, show option and border style from
	 * the holder chosen by toolType, areaHighlight, intent and editing, then shows the dialog. No
	 * annotation is loaded here.
	 */
	public int showTool(Window owner, String title, String toolType, boolean areaHighlight, String intent, boolean defaults) {
		this.editing = defaults;
		this.areaHighlight = areaHighlight; 
		this.toolType = toolType;
		this.intent = intent;
		
		setPanel(AnnotationPropertiesDialog.createDialog(owner));
		getDialog().setTitle(title);

		((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<>(BorderStyleOptions.createItems(this.toolType == SQUARE_TYPE, true)));
		((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());
		// Stays 0 when toolType matches no branch; the radio selection below then depends on how 0
		// compares with the SquareTool constants.
		int showOption = 0;
		
		// Reference comparison against CIRCLE_TYPE, which is why callers pass the constant itself.
		if (toolType == CIRCLE_TYPE) {
			getDialog().getTransparencySpinner().setValue(editing ? CircleDefaults.getOpacityPercent() : CircleTool.getDefaultTransparency());
			((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(editing ? CircleDefaults.getBorderWidth() : CircleTool.getDefaultBorderWidth2D());
			((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(editing ? CircleDefaults.getColor() : CircleTool.getDefaultBorderColor());
			((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(editing ? CircleDefaults.getInternalColor() : CircleTool.getDefaultFillColor());
			getDialog().getStickyCheckBox().setSelected(editing ? CircleDefaults.isEnabled() : CircleTool.isToolSticky());
			showOption = editing ? CircleDefaults.getDefaultLevel() : CircleTool.getShowOption();
			((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
			BasicStroke tempStroke = editing ? CircleDefaults.getStroke() : CircleTool.getDefaultBasicStroke();
			// A ScaledStroke with a nonzero scale becomes a cloudy 'C' item that uses the scale as
			// its intensity. Any other stroke is normalised to width 1 and becomes 'S' if it has
			// no dash array, or 'D' if it has one; for example, a dash array {3, 3} gives 'D'.
			if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
			} else {
                tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                        tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
			}
			((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
		} else if (toolType == SQUARE_TYPE) {
			// Area highlights always use AreaHighlightTool, even in defaults mode.
			if (areaHighlight) {
				getDialog().getTransparencySpinner().setValue(AreaHighlightTool.getDefaultTransparency());
				((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(AreaHighlightTool.getDefaultBorderWidth2D());
				((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(AreaHighlightTool.getDefaultBorderColor());
				((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(AreaHighlightTool.getDefaultFillColor());
				getDialog().getStickyCheckBox().setSelected(AreaHighlightTool.isToolSticky());
				showOption = AreaHighlightTool.getShowOption();
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
				BasicStroke tempStroke = AreaHighlightTool.getDefaultBasicStroke();
				// Squares add a third case: a ScaledStroke with scale 0 but enabled maps to the
				// solid item with no stroke ('S', null). saveToolDefaults stores that item in
				// exactly this form.
				if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
				} else if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).isEnabled()) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(null, 'S'));
				} else {
                    tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                            tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
				}
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
			} else {
				getDialog().getTransparencySpinner().setValue(editing ? SquareDefaults.getTransparency() : SquareTool.getDefaultTransparency());
				((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(editing ? SquareDefaults.getBorderWidth() : SquareTool.getDefaultBorderWidth2D());
				((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(editing ? SquareDefaults.getColor() : SquareTool.getDefaultBorderColor());
				((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(editing ? SquareDefaults.getInternalColor() : SquareTool.getDefaultFillColor());
				getDialog().getStickyCheckBox().setSelected(editing ? SquareDefaults.isEnabled() : SquareTool.isToolSticky());
				// The sticky checkbox is hidden in defaults mode for plain squares.
				getDialog().getStickyCheckBox().setVisible(!editing);
				showOption = editing ? SquareDefaults.getShowOption() : SquareTool.getShowOption();
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
				BasicStroke tempStroke = editing ? SquareDefaults.getStroke() : SquareTool.getDefaultBasicStroke();
				if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
				} else if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).isEnabled()) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(null, 'S'));
				} else {
                    tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                            tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
				}
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
			}
		} else if (toolType == CLOUD_TYPE) {
			// Clouds read AreaTool2 in defaults mode and CloudTool otherwise, using the same
			// stroke mapping as circles.
			getDialog().getTransparencySpinner().setValue(editing ? AreaTool2.getTransparency() : CloudTool.getDefaultTransparency());
			((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(editing ? AreaTool2.getBorderWidth() : CloudTool.getDefaultBorderWidth2D());
			((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(editing ? AreaTool2.getColor() : CloudTool.getDefaultBorderColor());
			((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(editing ? AreaTool2.getInternalColor() : CloudTool.getDefaultFillColor());
			getDialog().getStickyCheckBox().setSelected(editing ? AreaTool2.isEnabled() : CloudTool.isToolSticky());
			showOption = editing ?  AreaTool2.getShowOption() : CloudTool.getShowOption();
			((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
			BasicStroke tempStroke = editing ?  AreaTool2.getStroke() : CloudTool.getDefaultBasicStroke();
			if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
			} else {
                tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                        tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
			}
			((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
		} else if (toolType == POLYGON_TYPE) {			
			// Dimension polygons always use AreaTool, whatever the editing flag says.
			if (ObjectUtils.isEqual(this.intent, "PolygonDimension")) {
				getDialog().getTransparencySpinner().setValue(AreaTool.getDefaultTransparency());
				((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(AreaTool.getDefaultBorderWidth2D());
				((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(AreaTool.getDefaultBorderColor());
				((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(AreaTool.getDefaultFillColor());
				getDialog().getStickyCheckBox().setSelected(AreaTool.isToolSticky());
				showOption = AreaTool.getShowOption();
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
				BasicStroke tempStroke = AreaTool.getDefaultBasicStroke();
				if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
				} else {
                    tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                            tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
				}
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
			} else {
				// Plain polygons read PolygonDefaults in defaults mode; its sticky state comes
				// from isSupported and its show option from getMode.
				getDialog().getTransparencySpinner().setValue(editing ? PolygonDefaults.getTransparency() : PolygonTool.getDefaultTransparency());
				((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setValue(editing ? PolygonDefaults.getBorderWidth() : PolygonTool.getDefaultBorderWidth2D());
				((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setColor(editing ? PolygonDefaults.getColor() : PolygonTool.getDefaultBorderColor());
				((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setColor(editing ? PolygonDefaults.getInternalColor() : PolygonTool.getDefaultFillColor());
				getDialog().getStickyCheckBox().setSelected(editing ? PolygonDefaults.isSupported() : PolygonTool.isToolSticky());
				showOption = editing ? PolygonDefaults.getMode() : PolygonTool.getShowOption();
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(true);
				BasicStroke tempStroke = editing ? PolygonDefaults.getStroke() : PolygonTool.getDefaultBasicStroke();
				if (tempStroke instanceof ScaledStroke && ((ScaledStroke)tempStroke).getScale() != 0) {
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(((ScaledStroke)tempStroke).getScale(), 'C'));
				} else {
                    tempStroke = new BasicStroke(1, tempStroke.getEndCap(), tempStroke.getLineJoin(), 
                            tempStroke.getMiterLimit(), tempStroke.getDashArray(), tempStroke.getDashPhase());
					((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(tempStroke, tempStroke.getDashArray() == null ? 'S' : 'D'));
				}
				((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEditable(false);
			}
		}
				
		// The show option from every holder is read against the SquareTool constants, so all
		// holders must share that numbering. Any value other than the dialog or popup constant
		// selects "show nothing".
		if (showOption == SquareTool.SHOW_PROPS_DIALOG) {
			getDialog().getShowDialogRadio().setSelected(true);
		} else if (showOption == SquareTool.SHOW_POPUP) {
			getDialog().getShowPopupRadio().setSelected(true);
		} else {
			getDialog().getShowNothingRadio().setSelected(true);
		}
		// The popup choice is hidden in defaults mode.
		getDialog().getShowPopupRadio().setVisible(!this.editing);
		
		// Common fields are set up before the dialog switches to tool mode.
		initCommonFields();
		getDialog().setupToolMode();
		
		// Hides the sticky checkbox for every tool type in defaults mode, after the per-type setup
		// above.
		if (this.editing) {
			getDialog().getStickyCheckBox().setVisible(false);
		}
		
		// Pack, centre on the owner, then show; result is read only after setVisible returns.
		getDialog().pack();
		getDialog().setLocationRelativeTo(owner);
		getDialog().setVisible(true);

		return result;
	}

	/**
	 * Handles the dialog's Ok and Cancel commands. Any other action command changes nothing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The action command is compared by reference with the "Ok" literal.
		if (e.getActionCommand() == "Ok") {
			// A transparency of 95 or more asks for confirmation first; any answer other than OK
			// returns early, leaving the dialog open and result unchanged.
			if (ObjectUtils.toFloat(getDialog().getTransparencySpinner().getValue()) >= 95) {
				if (ErrorDialog.showConfirm(getDialog(), LocalizedStrings.getString("transparencywarning"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) { //$NON-NLS-1$
					return;
				}
			}
			// No annotation is set in tool mode, so only the defaults and sticky settings are
			// saved there.
			if (getAnnotation() != null) {
				Map<String, Object> changes = new HashMap<String, Object>();
				// Inherited collection of the common field changes; the border-specific keys are
				// added below into the same map.
				collectChanges(changes);
				
				// Assumes the combo always has a selected item; the rest of this branch
				// dereferences it without a null check.
				BorderStyleItem sel = (BorderStyleItem) ((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().getSelectedItem();
				
				// Rounded corners are only the non-cloudy item with no stroke; the change is
				// recorded only when that differs from the annotation, and the value stored is
				// whether the item is a non-cloudy item with no stroke.
				if ((sel.getStyle() != 'C' && sel.getStroke() == null) != getAnnotation().hasRoundedCorners())
				    changes.put("RoundedCorners", sel.getStyle() != 'C' && sel.getStroke() == null);
					
				// The border style code ('C', 'S' or 'D') is recorded only when it differs from
				// the annotation.
				if (getAnnotation().getBorderStyle() != sel.getStyle()) {
					changes.put("BorderStyle", sel.getStyle());
				}
				
				// The intensity is compared with !=, so for boxed values a change is recorded
				// unless both sides are the same reference.
				if (sel.getIntensity() != getAnnotation().getBorderIntensity()) {
					changes.put("BEIntensity", sel.getIntensity());
				}
				
				// The spinner value is converted to float to become the width of the rebuilt
				// stroke.
				float lineWidth = ObjectUtils.toFloat(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue());
				
				// The stroke is rebuilt at the spinner width, because the combo item holds width
				// 1. An item with no stroke (cloudy or rounded) yields a plain solid stroke; for
				// example, width 2 with the dashed item becomes a dashed BasicStroke of width 2.
				BasicStroke borderStyle;
				if (sel.getStroke() == null)
				    borderStyle = new BasicStroke(lineWidth);
				else
				    borderStyle = new BasicStroke(lineWidth, sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase());
				
				// BasicStroke equality compares width, cap, join, miter limit, dash array and
				// phase, so any of these differing records a "Stroke" change.
				if (!ObjectUtils.isEqual(getAnnotation().getStroke(), borderStyle))
				    changes.put("Stroke", borderStyle);
				
				// The border color is never changed on a read-only annotation, even when the
				// button differs.
				if (!ObjectUtils.isSameColor(((AnnotationPropertiesDialog) getDialog()).getBorderColorButton().getColor(), getAnnotation().getColor()) && !getAnnotation().isReadOnly()) {
					changes.put("OuterColor", ((AnnotationPropertiesDialog) getDialog()).getBorderColorButton().getColor());
				}
				// The fill color is compared with isSameColor, not with equals.
				if (!ObjectUtils.isSameColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor(), getAnnotation().getInternalColor())) {
					changes.put("InnerColor", ((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				}
				// Contents are recorded only if the field is editable and the text differs, and
				// not when both values are judged empty by ObjectUtils.isEmpty.
				if (getDialog().getContentsField().isEditable() && !ObjectUtils.isEqual(getAnnotation().getContentsText(), getDialog().getContentsField().getText()) &&
						!(ObjectUtils.isEmpty((Object) getAnnotation().getContentsText()) && ObjectUtils.isEmpty((Object) getDialog().getContentsField().getText()))) {
					changes.put("Contens", getDialog().getContentsField().getText());
				}
				
				// The measurement field is made visible only in the PolygonDimension branch of
				// editAnnotation, which is the case the PolygonAnnotation casts here rely on.
				if (getDialog().getMeasurementField().isVisible() && !ObjectUtils.isEqual(getDialog().getMeasurementField().getText(), ((PolygonAnnotation)getAnnotation()).getMeasurementText()) &&
						!(ObjectUtils.isEmpty((Object) ((PolygonAnnotation)getAnnotation()).getMeasurementText()) && ObjectUtils.isEmpty((Object) getDialog().getMeasurementField().getText()))) {
					// Replaces any contents entry from above with the measurement plus a newline
					// plus the comment text; for example, "12 in" and "note" give "12 in\nnote".
					// An empty measurement yields the comment text alone.
					changes.put("Contens", (ObjectUtils.isEmpty((Object) getDialog().getMeasurementField().getText()) ? "" : getDialog().getMeasurementField().getText() + "\n") + getDialog().getContentsField().getText()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				
				
				// noneLayerLabel and noChangeLabel are compared by reference. The first clears the
				// layer visibility; the second, or anything that is not a Layer, records nothing.
				Object selLayer = getDialog().getLayerCombo().getSelectedItem() ;
				if (selLayer == noneLayerLabel) {
					changes.put("LayerVisibility", null);
				} else if (selLayer != noChangeLabel && selLayer instanceof Layer) {
					changes.put("LayerVisibility", new LayerVisibilityState((Layer)selLayer));
				}

				// An edit is built only when something changed. It is applied before it is
				// registered, so the undo manager receives an edit that has already taken effect.
				if (changes.size() != 0) {
					AnnotationPropertiesEdit ee = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, undoable, changes);

					ee.apply();
					
					if (getViewer() instanceof PDFNotesBean && undoable) {
						((PDFNotesBean) getViewer()).getUndoManager().registerEdit(ee); 
					}
				}
			}
			// Save new settings as defaults
			if (getDialog().getSaveDefaultsCheckBox().isSelected() || !getDialog().getSaveDefaultsCheckBox().isVisible()) {
				// Runs when the save-defaults box is ticked or hidden; it is hidden in defaults
				// mode, so saving always happens there.
				saveToolDefaults();
			}
			
			if (getDialog().hasToolOptions()) {
				// Sticky and show-option settings are saved only when the dialog has tool options.
				saveToolSticky();
			}
			
			// result is set before dispose, so the value is in place once setVisible returns in
			// the entry method.
			result = JOptionPane.OK_OPTION;
			getDialog().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			// Cancel discards every field change and returns CLOSED_OPTION.
			result = JOptionPane.CLOSED_OPTION;
			getDialog().dispose();
		}

	}
	
	/**
	 * Writes the dialog values into the holder selected by toolType, areaHighlight, intent and
	 * editing, mirroring the reads in showTool. In each branch the border width is stored before
	 * the stroke, because the stroke's width is read back from the holder just written. A cloudy
	 * item with no stroke becomes a ScaledStroke carrying the intensity; other items copy the
	 * pattern of the item's stroke.
	 */
	private void saveToolDefaults() {
		BorderStyleItem sel = (BorderStyleItem) ((AnnotationPropertiesDialog) getDialog()).getBorderStyleCombo().getSelectedItem();
		// Reference comparison with the constant, as in showTool.
		if (toolType == CIRCLE_TYPE) {
			if (editing) {
				CircleDefaults.setOpacityPercent(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				CircleDefaults.setBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				CircleDefaults.setColor(getDialog().getBorderColorButton().getColor());
				CircleDefaults.setInternalColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				// Any item other than a cloudy one with no stroke is expected to carry a stroke,
				// since its cap, join and dash pattern are copied.
				if (sel.getStroke() == null && sel.getStyle() == 'C')
					CircleDefaults.setStroke(new ScaledStroke((float) CircleDefaults.getBorderWidth(), sel.getIntensity()));
				else
					CircleDefaults.setStroke(new BasicStroke(
					        (float) CircleDefaults.getBorderWidth(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
			} else {
				CircleTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				CircleTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				CircleTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				CircleTool.setDefaultFillColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C')
					CircleTool.setDefaultBasicStroke(new ScaledStroke((float) CircleTool.getDefaultBorderWidth2D(), sel.getIntensity()));
				else
					CircleTool.setDefaultBasicStroke(new BasicStroke(
					        (float) CircleTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
			}
			
		} else if (toolType == SQUARE_TYPE) {
			// Area highlights are saved to AreaHighlightTool, even in defaults mode.
			if (areaHighlight) {
				AreaHighlightTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				AreaHighlightTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				AreaHighlightTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				AreaHighlightTool.setDefaultFillColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				// Squares save the solid item with no stroke as an enabled ScaledStroke with scale
				// 0.0. showTool maps that form back to the ('S', null) item.
				if (sel.getStroke() == null) {
					if (sel.getStyle() == 'C') {
						AreaHighlightTool.setDefaultBasicStroke(new ScaledStroke((float) AreaHighlightTool.getDefaultBorderWidth2D(), sel.getIntensity()));
					} else {
						ScaledStroke s = new ScaledStroke((float) AreaHighlightTool.getDefaultBorderWidth2D(), 0.0);
						s.setEnabled(true);
						AreaHighlightTool.setDefaultBasicStroke(s);
					}
				} else {
					AreaHighlightTool.setDefaultBasicStroke(new BasicStroke(
					        (float) AreaHighlightTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
				}
			} else if (editing) {
				// Defaults mode for plain squares writes to SquareDefaults, with the same three
				// stroke cases as above.
				SquareDefaults.setTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				SquareDefaults.setBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				SquareDefaults.setColor(getDialog().getBorderColorButton().getColor());
				SquareDefaults.setInternalColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null) {
					if (sel.getStyle() == 'C') {
						SquareDefaults.setStroke(new ScaledStroke((float) SquareDefaults.getBorderWidth(), sel.getIntensity()));
					} else {
						ScaledStroke s = new ScaledStroke((float) SquareDefaults.getBorderWidth(), 0.0);
						s.setEnabled(true);
						SquareDefaults.setStroke(s);
					}
				} else {
					SquareDefaults.setStroke(new BasicStroke(
					        (float) SquareDefaults.getBorderWidth(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
				}
			} else {
				// Tool mode for plain squares writes to SquareTool.
				SquareTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				SquareTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				SquareTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				SquareTool.setDefaultFillColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null) {
					if (sel.getStyle() == 'C') {
						SquareTool.setDefaultBasicStroke(new ScaledStroke((float) SquareTool.getDefaultBorderWidth2D(), sel.getIntensity()));
					} else {
						ScaledStroke s = new ScaledStroke((float) SquareTool.getDefaultBorderWidth2D(), 0.0);
						s.setEnabled(true);
						SquareTool.setDefaultBasicStroke(s);
					}
				} else {
					SquareTool.setDefaultBasicStroke(new BasicStroke(
					        (float) SquareTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
				}
			}
		} else if (toolType == CLOUD_TYPE) {
			// In defaults mode, cloud settings go to AreaTool2; otherwise they go to CloudTool.
			if (editing) {
				AreaTool2.setTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				AreaTool2.setBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				AreaTool2.setColor(getDialog().getBorderColorButton().getColor());
				AreaTool2.setInternalColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C') {
					AreaTool2.setStroke(new ScaledStroke((float) AreaTool2.getBorderWidth(), sel.getIntensity()));
				} else {
					AreaTool2.setStroke(new BasicStroke(
					        (float) AreaTool2.getBorderWidth(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
				}
			} else {
				CloudTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				CloudTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog) getDialog()).getBorderWidthSpinner().getValue()));
				CloudTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				CloudTool.setDefaultFillColor(((AnnotationPropertiesDialog) getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C') {
					CloudTool.setDefaultBasicStroke(new ScaledStroke((float) CloudTool.getDefaultBorderWidth2D(), sel.getIntensity()));
				} else {
					CloudTool.setDefaultBasicStroke(new BasicStroke(
					        (float) CloudTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
				}
			}	
		} else if (toolType == POLYGON_TYPE) {
			// Dimension polygons are saved to AreaTool, whatever the editing flag says, matching
			// how showTool read them.
			if (ObjectUtils.isEqual(intent, "PolygonDimension")) {
				AreaTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				AreaTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().getValue()));
				AreaTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				AreaTool.setDefaultFillColor(((AnnotationPropertiesDialog)getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C')
					AreaTool.setDefaultBasicStroke(new ScaledStroke((float)AreaTool.getDefaultBorderWidth2D(), sel.getIntensity()));
				else
					AreaTool.setDefaultBasicStroke(new BasicStroke(
					        (float) AreaTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
			} else if (editing) {
				// Defaults mode for plain polygons writes to PolygonDefaults.
				PolygonDefaults.setTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				PolygonDefaults.setBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().getValue()));
				PolygonDefaults.setColor(getDialog().getBorderColorButton().getColor());
				PolygonDefaults.setInternalColor(((AnnotationPropertiesDialog)getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C')
					PolygonDefaults.setStroke(new ScaledStroke((float)PolygonDefaults.getBorderWidth(), sel.getIntensity()));
				else
					PolygonDefaults.setStroke(new BasicStroke(
					        (float) PolygonDefaults.getBorderWidth(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));

			} else {
				// Tool mode for plain polygons writes to PolygonTool.
				PolygonTool.setDefaultTransparency(ObjectUtils.toInt(getDialog().getTransparencySpinner().getValue()));
				PolygonTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().getValue()));
				PolygonTool.setDefaultBorderColor(getDialog().getBorderColorButton().getColor());
				PolygonTool.setDefaultFillColor(((AnnotationPropertiesDialog)getDialog()).getFillColorButton().getColor());
				if (sel.getStroke() == null && sel.getStyle() == 'C')
					PolygonTool.setDefaultBasicStroke(new ScaledStroke((float)PolygonTool.getDefaultBorderWidth2D(), sel.getIntensity()));
				else
					PolygonTool.setDefaultBasicStroke(new BasicStroke(
					        (float) PolygonTool.getDefaultBorderWidth2D(), sel.getStroke().getEndCap(), sel.getStroke().getLineJoin(),
				            sel.getStroke().getMiterLimit(), sel.getStroke().getDashArray(), sel.getStroke().getDashPhase()));
			}
		}
	}
	
	/**
	 * Saves the sticky checkbox and the chosen show option to the same holder that showTool read
	 * from. The radios map to SquareTool constants for every tool type: "nothing" to SHOW_NOTHING,
	 * "popup" to SHOW_POPUP, and otherwise SHOW_PROPS_DIALOG.
	 */
	private void saveToolSticky() {
		int showOption = getDialog().getShowNothingRadio().isSelected() ? SquareTool.SHOW_NOTHING : (getDialog().getShowPopupRadio().isSelected() ? SquareTool.SHOW_POPUP : SquareTool.SHOW_PROPS_DIALOG);
		if (toolType == CIRCLE_TYPE) {
			if (editing) {
				CircleDefaults.setEnabled(getDialog().getStickyCheckBox().isSelected());
				// CircleDefaults stores the show option through setDefaultLevel, the counterpart
				// of getDefaultLevel in showTool.
				CircleDefaults.setDefaultLevel(showOption);
			} else {
				CircleTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				CircleTool.setShowOption(showOption);
			}
		} else if (toolType == SQUARE_TYPE) {
			if (areaHighlight) {
				// Area highlights use AreaHighlightTool, whatever the editing flag says.
				AreaHighlightTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				AreaHighlightTool.setShowOption(showOption);
			} else if (editing) {
				SquareDefaults.setEnabled(getDialog().getStickyCheckBox().isSelected());
				SquareDefaults.setShowOption(showOption);
			} else {
				SquareTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				SquareTool.setShowOption(showOption);
			}
		} else if (toolType == CLOUD_TYPE) {
			if (editing) {
				// In defaults mode, cloud sticky state goes to AreaTool2.setEnabled.
				AreaTool2.setEnabled(getDialog().getStickyCheckBox().isSelected());
				AreaTool2.setShowOption(showOption);				
			} else {
				CloudTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				CloudTool.setShowOption(showOption);
			}
		} else if (toolType == POLYGON_TYPE) {
			// Dimension polygons store their sticky state and show option in AreaTool.
			if (ObjectUtils.isEqual(intent, "PolygonDimension")) {
				AreaTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				AreaTool.setShowOption(showOption);
			} else if (editing) {
				PolygonDefaults.setEnabled(getDialog().getStickyCheckBox().isSelected());
				// PolygonDefaults keeps the show option through setMode, paired with getMode in
				// showTool.
				PolygonDefaults.setMode(showOption);
			} else {
				PolygonTool.setToolSticky(getDialog().getStickyCheckBox().isSelected());
				PolygonTool.setShowOption(showOption);
			}
		} 
	}


	/**
	 * Adds this dialog's border width, border color, fill color and border style controls to the
	 * fields the base class enables or disables.
	 */
	@Override
	public void setFieldsEnabled(boolean b) {
		super.setFieldsEnabled(b);
		((AnnotationPropertiesDialog)getDialog()).getBorderWidthSpinner().setEnabled(b);
		((AnnotationPropertiesDialog)getDialog()).getBorderColorButton().setEnabled(b);
		((AnnotationPropertiesDialog)getDialog()).getFillColorButton().setEnabled(b);
		((AnnotationPropertiesDialog)getDialog()).getBorderStyleCombo().setEnabled(b);
	}
}
