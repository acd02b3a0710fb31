/*
 * Runs a Swing dialog that either edits an existing polyline comment's appearance or edits the
 * default settings of the polyline or polyline-dimension tool. editAnnotation fills a new
 * ToolDialog from the annotation, and showToolDialog fills it from PerimeterTool, PolylineTool or
 * the ContentPolylineTools session store, depending on the tool key and the defaultSession flag.
 * Both entry methods register listeners, show the dialog and return the result field, which
 * actionPerformed sets when "Ok" or "Cancel" arrives. On Ok, each changed annotation property goes
 * into one map and is applied as a single AnnotationPropertiesEdit, after which defaults and tool
 * state may be saved.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.ShapeAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.pageview.DisplayNameRenderer;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.PerimeterTool;
import com.solvalio.pdfNotes.settings.PolylineTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.LayerVisibilityState;

import java.awt.BasicStroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class PolylineDialogController extends AnnotationEditor implements
		ActionListener {
	/**
	 * Tool key; "PolyLineDimension" sends saves to PerimeterTool, and any other value sends them
	 * to PolylineTool or ContentPolylineTools.
	 */
	private String toolType;
	/**
	 * Value returned by both entry methods; it starts at -1, Ok sets it to JOptionPane.OK_OPTION
	 * and Cancel sets it back to -1.
	 */
	private int result = -1;
	/**
	 * Page of the edited annotation, passed on to AnnotationPropertiesEdit.
	 */
	private int pageIndex = 0;
	/**
	 * When true and the viewer is a PDFNotesBean, the applied edit is also registered with that
	 * bean's undo manager.
	 */
	private boolean undoable = false;

	/**
	 * For non-dimension tools, picks the ContentPolylineTools session store instead of
	 * PolylineTool for reading and saving defaults and tool state.
	 */
	private boolean useSessionDefaults = false;

	/**********************************
	 * Used when the user modifies an existing annotation
	 */

	public int editAnnotation(Window parent, PDFViewerBean pdfViewer, int pIndex, boolean sUndoable, PolylineComment ann,
			boolean defaultSession, String dlgTitle) {
		// The annotation is stored before anything else because actionPerformed builds a property
		// map only when getAnnotation() is non-null; every call creates a new dialog.
		setAnnotation(ann);
		setPanel(ToolDialog.createDialog(parent));
		getPanel().setTitle(dlgTitle);
		setViewer(pdfViewer);
		
		pageIndex = pIndex;
		undoable = sUndoable;
		useSessionDefaults = defaultSession;

		// Dimension polylines take stickiness from PerimeterTool, show the measurement text,
		// disable the contents area and hide both line-ending controls; those combos are never
		// populated on this path.
		if (ann.isIntentDimension()) {
			toolType = "PolyLineDimension";
			
			getPanel().getStickyCheckBox().setSelected(PerimeterTool.isToolSticky());
			getPanel().getMeasurementField().setVisible(true);
			getPanel().getMeasurementField().setText(ann.getMeasurementText());
			getPanel().getContentsArea().setEnabled(false);

			((ToolDialog) getPanel()).getLineStartLabel().setVisible(false);
			((ToolDialog) getPanel()).getLineStartCombo().setVisible(false);
			((ToolDialog) getPanel()).getLineEndLabel().setVisible(false);
			((ToolDialog) getPanel()).getLineEndCombo().setVisible(false);
		} else {
			// The annotation's line style numbers are used directly as combo indexes, so the order
			// of the list built by populateStyleCombos must match those numbers.
			populateStyleCombos();

			((ToolDialog) getPanel()).getLineStartCombo().setSelectedIndex(ann.getLineStartStyle());
			((ToolDialog) getPanel()).getLineEndCombo().setSelectedIndex(ann.getLineEndStyle());
		}

		( (ToolDialog) getPanel()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<BorderStyleOptions.BorderStyleItem>(BorderStyleOptions.getBorderStyleItems(false, false)));
		( (ToolDialog) getPanel()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());

		// Stored opacity becomes a transparency percentage; for example, an opacity of 0.8 gives
		// round(0.2 * 100) = 20.
		getPanel().getTransparencySpinner().setValue(Math.round((1-ann.getOpacity())*100));
		( (ToolDialog) getPanel()).getBorderWidthSpinner().setValue((double) ann.getStroke().getLineWidth());
		( (ToolDialog) getPanel()).getColorButton().setSelectedColor(ann.getColor());
		// The contents area shows the display form of the contents, while actionPerformed compares
		// edits against getContentsText.
		getPanel().getContentsArea().setText(ann.getDisplayContents());
		( (ToolDialog) getPanel()).getBorderStyleCombo().setEditable(true);

		// A width-1 copy keeps the cap, join, miter limit and dash pattern, because the
		// border-style items describe only the pattern and the width lives in its own spinner.
		BasicStroke b = new BasicStroke(1, ann.getStroke().getEndCap(), ann.getStroke().getLineJoin(),
				ann.getStroke().getMiterLimit(),
				ann.getStroke().getDashArray(), ann.getStroke().getDashPhase());

		( (ToolDialog) getPanel()).getBorderStyleCombo().setSelectedItem(new BorderStyleOptions.BorderStyleItem(b,
				ann.getBorderStyle()));
		((ToolDialog) getPanel()).getBorderStyleCombo().setEditable(false);

		// Inherited steps fill the shared fields, attach listeners and set control state, and they
		// run only after this method has set the values above.
		populateFields();

		registerListeners();
		refreshControlState();

		// When editing session defaults, the save-defaults box is hidden; actionPerformed treats a
		// hidden box as selected, so Ok always saves defaults.
		if (defaultSession) {
			getPanel().setSaveDefaultsVisible(false);
		}

		// The dialog is sized to its contents and centred on the parent before it is shown.
		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);

		// Returns whatever actionPerformed has stored in result by this point.
		return result;
	}

	/**********************************
	 * Shows the tool's properties dialog without session defaults
	 */

	public int showNewToolDialog(Window parent, String dialogTitle,
			String newToolType) {
		// Passes false for defaultSession, so values come from PolylineTool or PerimeterTool
		// rather than ContentPolylineTools.
		return showToolDialog(parent, dialogTitle, newToolType, false);
	}

	/**********************************
	 * Used to return the tool's saved properties or to save default properties
	 * selected by the user
	 */

	public int showToolDialog(Window parent, String dialogTitle,
			String newToolType, boolean defaultSession) {
		
		// This path never calls setAnnotation; it only sets up the tool key, the session flag and
		// a new dialog.
		useSessionDefaults = defaultSession;
		toolType = newToolType;
		setPanel(ToolDialog.createDialog(parent));
		getPanel().setTitle(dialogTitle);
		((ToolDialog)getPanel()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<BorderStyleOptions.BorderStyleItem>(BorderStyleOptions.getBorderStyleItems(false, false)));
		((ToolDialog)getPanel()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());


		// This placeholder is replaced in both branches below before it is used.
		int showType = 0;

		// The dimension tool always reads PerimeterTool, whatever the session flag says.
		if (ObjectUtils.valuesEqual(newToolType, "PolyLineDimension")) {
			// The combo is made editable only for the duration of setSelectedItem, because a
			// non-editable JComboBox ignores an item that equals no entry in its model.
			getPanel().getTransparencySpinner().setValue(PerimeterTool.getDefaultTransparency());
			((ToolDialog) getPanel()).getBorderWidthSpinner().setValue(PerimeterTool.getDefaultBorderWidth2D());
			( (ToolDialog) getPanel()).getColorButton().setSelectedColor(PerimeterTool.getDefaultBorderColor());
			( (ToolDialog) getPanel()).getBorderStyleCombo().setEditable(true);

			// The style character is 'S' when the stroke has no dash array and 'D' when it has
			// one.
			BasicStroke b = PerimeterTool.getDefaultBasicStroke();
			BasicStroke c = new BasicStroke(1, b.getEndCap(), b.getLineJoin(),
					b.getMiterLimit(),
					b.getDashArray(),
					b.getDashPhase());

			((ToolDialog) getPanel()).getBorderStyleCombo().setSelectedItem( new BorderStyleOptions.BorderStyleItem(c,
					b.getDashArray() == null? 'S' : 'D'));
			( (ToolDialog) getPanel()).getBorderStyleCombo().setEditable(false);

			getPanel().getStickyCheckBox().setSelected(PerimeterTool.isToolSticky());
			showType = PerimeterTool.getShowOption();

			((ToolDialog) getPanel()).getLineStartLabel().setVisible(false);
			((ToolDialog) getPanel()).getLineStartCombo().setVisible(false);
			((ToolDialog) getPanel()).getLineEndLabel().setVisible(false);
			((ToolDialog) getPanel()).getLineEndCombo().setVisible(false);
		} else {
			populateStyleCombos();
			// Each field below picks ContentPolylineTools when session defaults are on and
			// PolylineTool otherwise.
			getPanel().getTransparencySpinner().setValue(useSessionDefaults?ContentPolylineTools.getTransparency(): PolylineTool.getDefaultTransparency());
			((ToolDialog) getPanel()).getBorderWidthSpinner().setValue(useSessionDefaults?ContentPolylineTools.getBorderWidth(): PolylineTool.getDefaultBorderWidth2D());
			((ToolDialog) getPanel()).getColorButton().setSelectedColor(useSessionDefaults?ContentPolylineTools.getBorderColor():PolylineTool.getDefaultBorderColor());
			((ToolDialog) getPanel()).getBorderStyleCombo().setEditable(true);

			BasicStroke b = useSessionDefaults?ContentPolylineTools.getStroke():PolylineTool.getDefaultBasicStroke();
			BasicStroke c = new BasicStroke(1, b.getEndCap(), b.getLineJoin(),
					b.getMiterLimit(),
					b.getDashArray(),
					b.getDashPhase());

			((ToolDialog) getPanel()).getBorderStyleCombo().setSelectedItem(new BorderStyleOptions.BorderStyleItem(c,
					b.getDashArray() == null? 'S' : 'D'));
			( (ToolDialog) getPanel()).getBorderStyleCombo().setEditable(false);

			getPanel().getStickyCheckBox().setSelected(useSessionDefaults?ContentPolylineTools.isSticky():PolylineTool.isToolSticky());
			showType = useSessionDefaults?ContentPolylineTools.getShowOption():PolylineTool.getShowOption();
			// The show-popup choice is hidden while session defaults are edited.
			getPanel().getShowPopupRadio().setVisible(!defaultSession);

			((ToolDialog) getPanel()).getLineStartCombo().setSelectedItem(useSessionDefaults?ContentPolylineTools.getLineStartStyle():PolylineTool.getDefaultLineStartStyle());
			((ToolDialog) getPanel()).getLineEndCombo().setSelectedItem(useSessionDefaults?ContentPolylineTools.getLineEndStyle():PolylineTool.getDefaultLineEndStyle());
		}

		// Any show option other than the two named constants selects the show-nothing radio.
		if (showType == SquareTool.SHOW_PROPS_DIALOG) {
			getPanel().getShowDialogRadio().setSelected(true);
		} else if (showType == SquareTool.SHOW_POPUP)
			getPanel().getShowPopupRadio().setSelected(true);
		else
			getPanel().getShowNothingRadio().setSelected(true);

		registerListeners();
		// The panel enters tool mode here, and actionPerformed saves tool state only when the
		// panel reports tool mode.
		getPanel().enableToolMode();
		
		// Stickiness is not offered while session defaults are edited.
		if (useSessionDefaults) {
			getPanel().getStickyCheckBox().setVisible(false);
		}

		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);

		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Handles confirmation; every other command except "Cancel" is ignored.
		if (e.getActionCommand() == "Ok") {
			
			/*if transparency is 95 or more, user needs to be asked whether to continue.
			the annotation would hardly be visible in this case*/
			if (ObjectUtils.toFloat(getPanel().getTransparencySpinner().getValue()) >= 95) {
				// If the user declines, the method returns without disposing, so the dialog stays
				// open for further changes.
				if (ErrorDialog.showConfirmDialog(getPanel(), LocalizedStrings.getString("transparencywarning"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
					return;
				}
			}

			// Only properties that differ from the annotation are added, under the keys that
			// AnnotationPropertiesEdit receives.
			if (getAnnotation() != null) {
				HashMap<String, Object> propsMap = new HashMap<String, Object>();
				// The inherited collector adds changes made in the shared fields first.
				collectChanges(propsMap);

				// Border style is compared by its style character alone.
				BorderStyleOptions.BorderStyleItem bi = (BorderStyleOptions.BorderStyleItem)((ToolDialog) getPanel()).getBorderStyleCombo().getSelectedItem();
				if (getAnnotation().getBorderStyle() != bi.getStyle())
					propsMap.put("BorderStyle", bi.getStyle());
				
				/*when modifying the annotation if the new border width uses the same stroke values
				 the old annotation had the only thing changing would be the border width*/
				float borderWidth = ObjectUtils.toFloat(((ToolDialog) getPanel()).getBorderWidthSpinner().getValue());
				// The stroke is rebuilt from the spinner width and the selected pattern; for
				// example, a width of 2 with a dashed item gives a width-2 dashed stroke, which is
				// stored only if it differs from the current stroke.
				BasicStroke b = new BasicStroke(borderWidth, bi.getStroke().getEndCap(), bi.getStroke().getLineJoin(),
						bi.getStroke().getMiterLimit(),
						bi.getStroke().getDashArray(),
						bi.getStroke().getDashPhase());
				
				if (!ObjectUtils.valuesEqual(getAnnotation().getStroke(), b))
					propsMap.put("Stroke", b);

				// The colour is stored only when it is not equal to the annotation's current
				// colour.
				if (!((ToolDialog) getPanel()).getColorButton().getSelectedColor().equals(getAnnotation().getColor()))
					propsMap.put("OuterColor", ((ToolDialog) getPanel()).getColorButton().getSelectedColor());

				// Contents count as changed only if the area is editable, the text differs, and
				// the two are not both empty by ObjectUtils.isEmpty.
				if (getPanel().getContentsArea().isEditable() && !ObjectUtils.valuesEqual(getAnnotation().getContentsText(), getPanel().getContentsArea().getText()) && !(ObjectUtils.isEmpty((Object) getAnnotation().getContentsText()) && ObjectUtils.isEmpty((Object) getPanel().getContentsArea().getText())))
					propsMap.put("Contens", getPanel().getContentsArea().getText());
				
				// A selected index of -1, meaning no selection, is never stored as a line style.
				if (getAnnotation().getLineStartStyle() != ((ToolDialog) getPanel()).getLineStartCombo().getSelectedIndex())
					if(((ToolDialog) getPanel()).getLineStartCombo().getSelectedIndex() != -1)
						propsMap.put("LineStart", ((ToolDialog) getPanel()).getLineStartCombo().getSelectedIndex());
				if (getAnnotation().getLineEndStyle() != ((ToolDialog) getPanel()).getLineEndCombo().getSelectedIndex())
					if(((ToolDialog) getPanel()).getLineStartCombo().getSelectedIndex() != -1)
						propsMap.put("LineEnd", ((ToolDialog) getPanel()).getLineEndCombo().getSelectedIndex());
				
				
				
				// A changed measurement replaces the "Contens" entry with the measurement, a
				// newline and the contents; for example, "12 cm" and "note" give "12 cm\nnote",
				// while an empty measurement leaves just the contents.
				if (getPanel().getMeasurementField().isVisible() && !ObjectUtils.valuesEqual(getPanel().getMeasurementField().getText(), ((PolylineComment) getAnnotation()).getMeasurementText()) && !(ObjectUtils.isEmpty((Object) ((PolylineComment) getAnnotation()).getMeasurementText())&& ObjectUtils.isEmpty((Object) getPanel().getMeasurementField().getText())))
					propsMap.put("Contens", (ObjectUtils.isEmpty((Object) getPanel().getMeasurementField().getText()) ? "" : getPanel().getMeasurementField().getText() + "\n") + getPanel().getContentsArea().getText());
				
				// The inherited labels are matched by identity: the none label clears layer
				// visibility, the no-change label adds nothing, and a Layer adds a new visibility
				// state.
				Object selectedLayer = getPanel().getLayerCombo().getSelectedItem();
				if (selectedLayer == noneLayerLabel) {
					propsMap.put("LayerVisibility", null);
				} else if (selectedLayer != noChangeLabel && selectedLayer instanceof Layer) {
					propsMap.put("LayerVisibility", new LayerVisibilityState((Layer) selectedLayer));
				}
				
				// When nothing changed, no edit is created, so the undo history gains no empty
				// entries.
				if (propsMap.size() != 0) {
					AnnotationPropertiesEdit ape = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageIndex, undoable, propsMap);
					// The edit is applied first and is then registered for undo only if undoable
					// is set and the viewer is a PDFNotesBean.
					ape.apply();
					
					if (getViewer() instanceof PDFNotesBean && undoable) {
						((PDFNotesBean) getViewer()).getUndoManager().registerEdit(ape);
					}
				}
			}

			// Defaults are saved when the box is ticked or hidden, and this also happens when
			// editing an annotation.
			if (getPanel().getSaveDefaultsCheckBox().isSelected() || !getPanel().getSaveDefaultsCheckBox().isVisible())
				saveDefaults(toolType);

			// Stickiness and the show option are saved only for tool-settings dialogs.
			if (getPanel().isToolMode()) {
				saveToolState(toolType);
			}
			
			result = JOptionPane.OK_OPTION;
			// The result is set before dispose so the caller can read it.
			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			result = -1;
			getPanel().dispose();
		}
	}

	/**
	 * Copies the dialog values into the store chosen by the tool key and the session flag.
	 */
	private void saveDefaults(String toolType) {
		if (ObjectUtils.valuesEqual(toolType, "PolyLineDimension")) {
			PerimeterTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
			PerimeterTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((ToolDialog) getPanel()).getBorderWidthSpinner().getValue()));
			PerimeterTool.setDefaultBorderColor(getPanel().getColorButton().getSelectedColor());
			
			BorderStyleOptions.BorderStyleItem p = (BorderStyleOptions.BorderStyleItem)((ToolDialog) getPanel()).getBorderStyleCombo().getSelectedItem();
			// The saved stroke takes its width from the value just stored, so the default stroke
			// and the default border width always match.
			BasicStroke newPen = new BasicStroke((float) PerimeterTool.getDefaultBorderWidth2D(), p.getStroke().getEndCap(), p.getStroke().getLineJoin(),
					p.getStroke().getMiterLimit(),
					p.getStroke().getDashArray(),
					p.getStroke().getDashPhase());

			PerimeterTool.setDefaultBasicStroke(newPen);
		} else {
			BorderStyleOptions.BorderStyleItem p = (BorderStyleOptions.BorderStyleItem)((ToolDialog) getPanel()).getBorderStyleCombo().getSelectedItem();
			if(useSessionDefaults){
				ContentPolylineTools.setTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
				ContentPolylineTools.setBorderWidth(ObjectUtils.toDouble(((ToolDialog) getPanel()).getBorderWidthSpinner().getValue()));
				ContentPolylineTools.setBorderColor(getPanel().getColorButton().getSelectedColor());
				
				BasicStroke newPen = new BasicStroke((float) ContentPolylineTools.getBorderWidth(), p.getStroke().getEndCap(), p.getStroke().getLineJoin(),
						p.getStroke().getMiterLimit(),
						p.getStroke().getDashArray(),
						p.getStroke().getDashPhase());
				
				ContentPolylineTools.setStroke(newPen);
				// The combo's model string is saved, not its localized label, so showToolDialog
				// can select it again by value.
				ContentPolylineTools.setLineStartStyle(ObjectUtils.toStringValue(((ToolDialog) getPanel()).getLineStartCombo().getSelectedItem()));
				ContentPolylineTools.setLineEndStyle(ObjectUtils.toStringValue(((ToolDialog) getPanel()).getLineEndCombo().getSelectedItem()));
			}else{
				PolylineTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencySpinner().getValue()));
				PolylineTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((ToolDialog) getPanel()).getBorderWidthSpinner().getValue()));
				PolylineTool.setDefaultBorderColor(getPanel().getColorButton().getSelectedColor());
				
				BasicStroke newPen = new BasicStroke((float) PolylineTool.getDefaultBorderWidth2D(), p.getStroke().getEndCap(), p.getStroke().getLineJoin(),
						p.getStroke().getMiterLimit(),
						p.getStroke().getDashArray(),
						p.getStroke().getDashPhase());
	
				PolylineTool.setDefaultBasicStroke(newPen);
				PolylineTool.setDefaultLineStartStyle(ObjectUtils.toStringValue(((ToolDialog) getPanel()).getLineStartCombo().getSelectedItem()));
				PolylineTool.setDefaultLineEndStyle(ObjectUtils.toStringValue(((ToolDialog) getPanel()).getLineEndCombo().getSelectedItem()));
			}
		}
	}

	private void saveToolState(String toolType) {
		// The radios map to show constants, and the props-dialog option is used when neither of
		// the first two radios is selected.
		int showType = getPanel().getShowNothingRadio().isSelected() ? PolylineTool.SHOW_NOTHING :
			getPanel().getShowPopupRadio().isSelected() ? PolylineTool.SHOW_POPUP :
				PolylineTool.SHOW_PROPS_DIALOG;

		// The same routing is used as in saveDefaults: PerimeterTool for dimensions, otherwise the
		// session store or PolylineTool.
		if (ObjectUtils.valuesEqual(toolType, "PolyLineDimension")) {
			PerimeterTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
			PerimeterTool.setShowOption(showType);
		} else {
			if(useSessionDefaults){
				ContentPolylineTools.setSticky(getPanel().getStickyCheckBox().isSelected());
				ContentPolylineTools.setShowOption(showType);
			}else{
				PolylineTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				PolylineTool.setShowOption(showType);
			}
		}
	}
	
	@Override
	public void setFieldsEnabled(boolean enabled) {
		// Adds the ToolDialog-only controls to the base class's list of fields that can be
		// enabled.
		super.setFieldsEnabled(enabled);
		( (ToolDialog) getPanel()).getBorderWidthSpinner().setEnabled(enabled);
		( (ToolDialog) getPanel()).getColorButton().setEnabled(enabled);
		( (ToolDialog) getPanel()).getBorderStyleCombo().setEnabled(enabled);
		( (ToolDialog) getPanel()).getLineEndCombo().setEnabled(enabled);
		( (ToolDialog) getPanel()).getLineStartCombo().setEnabled(enabled);
	}
	
	/**
	 * Builds the line-ending choices; a combo index is a style number from 0 to 9, so entries must
	 * not be reordered.
	 */
	private void populateStyleCombos() {
		Vector<String> stoMap = new Vector<String>();

		stoMap.add("None");
		stoMap.add("Square");
		stoMap.add("Circle");
		stoMap.add("Diamond");
		stoMap.add("OpenArrow");
		stoMap.add("ClosedArrow");
		stoMap.add("Butt");
		stoMap.add("ROpenArrow");
		stoMap.add("RClosedArrow");
		stoMap.add("Slash");

		// The label at each position belongs to the name at the same position in stoMap, so both
		// lists must stay the same length and order.
		Vector<String> itemsMap = new Vector<String>();
		itemsMap.add(LocalizedStrings.getString("None"));
		itemsMap.add(LocalizedStrings.getString("Square"));
		itemsMap.add(LocalizedStrings.getString("Circle"));
		itemsMap.add(LocalizedStrings.getString("Diamond"));
		itemsMap.add(LocalizedStrings.getString("OpenArrow"));
		itemsMap.add(LocalizedStrings.getString("CloseArrow"));
		itemsMap.add(LocalizedStrings.getString("Butt"));
		itemsMap.add(LocalizedStrings.getString("ReverseOpenArrow"));
		itemsMap.add(LocalizedStrings.getString("ReverseClosedArrow"));
		itemsMap.add(LocalizedStrings.getString("Slash"));

		( (ToolDialog) getPanel()).getLineStartCombo().setModel(new DefaultComboBoxModel<String>(stoMap));
		( (ToolDialog) getPanel()).getLineStartCombo().setRenderer(new DisplayNameRenderer(stoMap, itemsMap));

		( (ToolDialog) getPanel()).getLineEndCombo().setModel(new DefaultComboBoxModel<String>(stoMap));
		( (ToolDialog) getPanel()).getLineEndCombo().setRenderer(new DisplayNameRenderer(stoMap,	itemsMap));
		
		( (ToolDialog) getPanel()).getBorderStyleCombo().setModel(new DefaultComboBoxModel<BorderStyleOptions.BorderStyleItem>(BorderStyleOptions.getBorderStyleItems(false, false)));
		( (ToolDialog) getPanel()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());
	}
}
