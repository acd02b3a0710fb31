/*
 * Edits line annotations, and the saved settings of the line, arrow and dimension tools, through
 * an AnnotationPropertiesDialog2 panel. editAnnotation loads an existing LineComment's values into
 * the panel. showToolDialog loads the saved defaults of the tool named by toolType. Both fill the
 * combos through populateEndStyles before selecting values, call registerListeners, and show the
 * panel. On Ok, actionPerformed gathers only the changed properties into one
 * AnnotationPropertiesEdit. It then writes the dialog's values back to the static settings class
 * chosen by toolType and isDefaultScope, and sets result, which the show methods return.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.annotations.ShapeAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.pageview.DisplayNameRenderer;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.BorderStyleOptions.BorderStyleItem;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.ArrowTool;
import com.solvalio.pdfNotes.settings.DistanceTool;
import com.solvalio.pdfNotes.settings.LineTool;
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
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Every control is reached through getPanel(), with a cast to AnnotationPropertiesDialog2 for the
 * line-specific ones. setPanel must therefore run before actionPerformed, saveDefaults or
 * setFieldsEnabled, and both show methods call it first.
 */
public class LineAnnotationDialog extends AnnotationEditor implements ActionListener {
	/**
	 * Picks the settings class that is read and written. "LineArrow" and "LineDimension" select
	 * the arrow and distance tools; null or any other value falls to the plain line branches.
	 */
	private String toolType;
	/**
	 * Starts at -1. Ok sets it to 0 and Cancel to -1, and both show methods return it after
	 * setVisible.
	 */
	private int result = -1;
	/**
	 * pageIndex and undoable are passed to AnnotationPropertiesEdit. undoable also decides whether
	 * that edit is registered with the undo manager.
	 */
	private int pageIndex = 0;
	private boolean undoable = false;
	/**
	 * When true, arrow and line settings go to ContentLineArrowTools and ContentLineTools instead
	 * of ArrowTool and LineTool, and some controls are hidden. The dimension branches ignore it.
	 */
	private boolean isDefaultScope = false;

	/**
	 * Shows the dialog for editing an existing line annotation. Returns 0 when confirmed, -1 when cancelled.
	 */
	public int editAnnotation(Window owner, PDFViewerBean viewer, int pageIndex, boolean undoable, LineComment mc,
			boolean isDefaultScope, String title) {
		// Set first because actionPerformed gathers changes only while getAnnotation() is
		// non-null.
		setAnnotation(mc);
		setPanel(AnnotationPropertiesDialog2.forWindow(owner));
		getPanel().setTitle(title);
		setViewer(viewer);
		this.pageIndex = pageIndex;
		this.undoable = undoable;
		this.isDefaultScope = isDefaultScope;

		// Dimension lines show the length and unit fields and take their sticky state from
		// DistanceTool in either scope.
		if (mc.isIntentDimension()) {
			toolType = "LineDimension";
			getPanel().getStickyCheckBox().setSelected(DistanceTool.isToolSticky());
			((AnnotationPropertiesDialog2) getPanel()).getLengthLabel().setVisible(true);
			((AnnotationPropertiesDialog2) getPanel()).getLengthField().setVisible(true);
			((AnnotationPropertiesDialog2) getPanel()).getUnitField().setVisible(true);

			// The measurement the line shows is split at spaces, and only the first two pieces are used.
			// For example, "12.5 in" gives length "12.5" and unit "in", and "200.00" (a line without a
			// measure) no unit. The contents area gets only the caption.
			String[] valueunit = mc.getMeasurementText().split(" "); //$NON-NLS-1$
			((AnnotationPropertiesDialog2) getPanel()).getLengthField().setText(valueunit[0]);
			((AnnotationPropertiesDialog2) getPanel()).getUnitField().setText(valueunit.length > 1 ? valueunit[1] : ""); //$NON-NLS-1$
			// Only the caption goes into the contents area. Ok appends the length and unit again
			// before comparing with the stored contents.
			getPanel().getContentsArea().setText(mc.getCaptionContents());
		} else {
			// Lines that are not arrows leave toolType null, which saveDefaults and saveToolState
			// treat as the plain line tool.
			toolType = mc.isIntentArrow() ? "LineArrow" : null;
			getPanel().getStickyCheckBox().setSelected(
					mc.isIntentArrow() ? (isDefaultScope ? ContentLineArrowTools.isToolSticky() : ArrowTool.isToolSticky())
							: (isDefaultScope ? ContentLineTools.isEnabled() : LineTool.isToolSticky()));
			getPanel().getContentsArea().setText(mc.getDisplayContents());
		}
		// Must run before the setSelectedIndex and setSelectedItem calls below. Installing a new
		// model replaces the selection, so any earlier choice would be lost.
		populateEndStyles();
		// Opacity is a fraction, while the control shows transparency in percent. An opacity of
		// 0.75 gives round(0.25 × 100) = 25.
		getPanel().getTransparencyControl().setValue(Math.round((1 - mc.getOpacity()) * 100));
		((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().setValue((double) mc.getStroke().getLineWidth());
		((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().setColor(mc.getColor());
		((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().setColor(mc.getInternalColor());
		((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setSelectedIndex(mc.getLineStartStyle());
		((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setSelectedIndex(mc.getLineEndStyle());
		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(true);
		// The copy keeps cap, join, miter and dash but fixes the width at 1; the real width is in
		// the spinner. A JComboBox ignores setSelectedItem for an item not in its list unless it
		// is editable, so editing is switched on only around this selection.
		BasicStroke bs = new BasicStroke(1f, mc.getStroke().getEndCap(), mc.getStroke().getLineJoin(), mc.getStroke()
				.getMiterLimit(), mc.getStroke().getDashArray(), mc.getStroke().getDashPhase());
		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setSelectedItem(new BorderStyleItem(bs, mc.getBorderStyle()));
		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(false);

		populateFields();
		registerListeners();
		refreshControlState();

		if (isDefaultScope) {
			getPanel().setToolOptionsVisible(false);
		}

		getPanel().pack();
		getPanel().setLocationRelativeTo(owner);
		getPanel().setVisible(true);

		// Still -1 unless the Ok branch of actionPerformed set it to 0.
		return result;
	}

	/**
	 * Sets the models and custom renderers of the line ending style and border style combo boxes
	 */
	@SuppressWarnings("unchecked")
	private void populateEndStyles() {
		// Raw keys, in style-number order. editAnnotation selects by the annotation's style index
		// and actionPerformed stores the selected index, so index 0 must stay "None", 4
		// "OpenArrow", and so on. showToolDialog and saveDefaults work with these key strings
		// instead.
		Vector comboItems = new Vector();
		comboItems.add("None"); //$NON-NLS-1$
		comboItems.add("Square"); //$NON-NLS-1$
		comboItems.add("Circle"); //$NON-NLS-1$
		comboItems.add("Diamond"); //$NON-NLS-1$
		comboItems.add("OpenArrow"); //$NON-NLS-1$
		comboItems.add("ClosedArrow"); //$NON-NLS-1$
		comboItems.add("Butt"); //$NON-NLS-1$
		comboItems.add("ROpenArrow"); //$NON-NLS-1$
		comboItems.add("RClosedArrow"); //$NON-NLS-1$
		comboItems.add("Slash"); //$NON-NLS-1$

		// Display texts in the same order as the keys. Both lists go to DisplayNameRenderer
		// together, so they must be changed together.
		Vector<String> comboItemVals = new Vector<String>();
		comboItemVals.add(ColorSpaces.strings.getString("None")); //$NON-NLS-1$
		comboItemVals.add(ColorSpaces.strings.getString("Square")); //$NON-NLS-1$
		comboItemVals.add(ColorSpaces.strings.getString("Circle")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("Diamond")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("OpenArrow")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("CloseArrow")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("Butt")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("ReverseOpenArrow")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("ReverseClosedArrow")); //$NON-NLS-1$
		comboItemVals.add(LocalizedStrings.getString("Slash")); //$NON-NLS-1$

		((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setModel(new DefaultComboBoxModel<>(comboItems));
		((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setRenderer(new DisplayNameRenderer(comboItems, comboItemVals));

		((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setModel(new DefaultComboBoxModel<>(comboItems));
		((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setRenderer(new DisplayNameRenderer(comboItems, comboItemVals));

		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setModel(
				new DefaultComboBoxModel<>(BorderStyleOptions.createStrokeStyles(false, false)));
		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setRenderer(new BorderStyleOptions());
	}

	/**
	 * Shows the dialog with the current settings of the given tool.
	 */
	public int showNewToolDialog(Window owner, String title, String toolType) {		
		// Always passes isDefaultScope false, so arrow and line settings come from ArrowTool and
		// LineTool.
		return showToolDialog(owner, title, toolType, false);
	}
	
	/**
	 * No annotation is set on this path. When none was set before, Ok skips the change block and
	 * only saves defaults and tool state. toolType picks the branch: "LineArrow", "LineDimension",
	 * or anything else, null included, for the plain line tool.
	 */
	public int showToolDialog(Window owner, String title, String toolType, boolean isDefaultScope) {
		this.isDefaultScope = isDefaultScope;
		
		this.toolType = toolType;
		int toolShowOption;
		
		setPanel(AnnotationPropertiesDialog2.forWindow(owner));
		getPanel().setTitle(title);

		// The combos must be filled before the default styles are selected by item below.
		populateEndStyles();

		if (ObjectUtils.isEqual(toolType, "LineArrow")) {
			getPanel().getTransparencyControl().setValue(isDefaultScope? ContentLineArrowTools.getDefaultTransparency() : ArrowTool.getDefaultTransparency());
			((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().setValue(isDefaultScope? ContentLineArrowTools.getDefaultBorderWidth() : ArrowTool.getDefaultBorderWidth2D());
			((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().setColor(isDefaultScope? ContentLineArrowTools.getDefaultBorderColor() : ArrowTool.getDefaultBorderColor());
			((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().setColor(isDefaultScope? ContentLineArrowTools.getDefaultFillColor() : ArrowTool.getDefaultFillColor());
			((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setSelectedItem(isDefaultScope? ContentLineArrowTools.getDefaultLineStartStyle() : ArrowTool.getDefaultLineStartStyle());
			((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setSelectedItem(isDefaultScope? ContentLineArrowTools.getDefaultLineEndStyle() : ArrowTool.getDefaultLineEndStyle());
			
			getPanel().getStickyCheckBox().setSelected(isDefaultScope? ContentLineArrowTools.isToolSticky() : ArrowTool.isToolSticky());
			
			toolShowOption = isDefaultScope? ContentLineArrowTools.getShowOption() : ArrowTool.getShowOption();

			// borderStyleCombo
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(true);
			// The border style char is 'S' when the stroke has no dash array and 'D' when it has
			// one. The copy fixes the width at 1, as in editAnnotation.
			BasicStroke stroke = isDefaultScope? ContentLineArrowTools.getDefaultBasicStroke() : ArrowTool.getDefaultBasicStroke();
			BasicStroke bs = new BasicStroke(1f, stroke.getEndCap(), stroke.getLineJoin(),
					stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setSelectedItem(
					new BorderStyleItem(bs, stroke.getDashArray() == null ? 'S' : 'D'));
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(false);

		} else if (ObjectUtils.isEqual(toolType, "LineDimension")) {
			// The distance tool has a single set of defaults, so this branch does not consult
			// isDefaultScope.
			getPanel().getTransparencyControl().setValue(DistanceTool.getDefaultTransparency());
			((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().setValue(DistanceTool.getDefaultBorderWidth2D());
			((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().setColor(DistanceTool.getDefaultBorderColor());
			((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().setColor(DistanceTool.getDefaultFillColor());
			((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setSelectedItem(DistanceTool.getDefaultLineStartStyle());
			((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setSelectedItem(DistanceTool.getDefaultLineEndStyle());
			getPanel().getStickyCheckBox().setSelected(DistanceTool.isToolSticky());
			
			toolShowOption = DistanceTool.getShowOption();
			
			// borderStyleCombo
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(true);
			BasicStroke bs = new BasicStroke(1f, DistanceTool.getDefaultBasicStroke().getEndCap(), DistanceTool
					.getDefaultBasicStroke().getLineJoin(), DistanceTool.getDefaultBasicStroke().getMiterLimit(),
					DistanceTool.getDefaultBasicStroke().getDashArray(), DistanceTool.getDefaultBasicStroke()
							.getDashPhase());
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setSelectedItem(
					new BorderStyleItem(bs, DistanceTool.getDefaultBasicStroke().getDashArray() == null ? 'S' : 'D'));
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(false);

		} else {// Line Tool
			// Plain line branch, reached for null and for any toolType other than the two above.
			// In default scope its values come from ContentLineTools.
			getPanel().getTransparencyControl().setValue(isDefaultScope? ContentLineTools.getOpacity() : LineTool.getDefaultTransparency());
			((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().setValue(isDefaultScope? ContentLineTools.getBorderWidth() : LineTool.getDefaultBorderWidth2D());
			((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().setColor(isDefaultScope? ContentLineTools.getColor() : LineTool.getDefaultBorderColor());
			((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().setColor(isDefaultScope? ContentLineTools.getInternalColor() : LineTool.getDefaultFillColor());
			((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setSelectedItem(isDefaultScope? ContentLineTools.getLineStartStyle() : LineTool.getDefaultLineStartStyle());
			((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setSelectedItem(isDefaultScope? ContentLineTools.getLineEndStyle() : LineTool.getDefaultLineEndStyle());
			
			getPanel().getStickyCheckBox().setSelected(isDefaultScope? ContentLineTools.isEnabled() : LineTool.isToolSticky());
			
			toolShowOption = isDefaultScope? ContentLineTools.getShowOption() : LineTool.getShowOption();

			// borderStyleCombo
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(true);
			
			BasicStroke stroke = isDefaultScope? ContentLineTools.getStroke() : LineTool.getDefaultBasicStroke();
			BasicStroke bs = new BasicStroke(1f, stroke.getEndCap(), stroke.getLineJoin(),
					stroke.getMiterLimit(), stroke.getDashArray(), stroke.getDashPhase());
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setSelectedItem(
					new BorderStyleItem(bs, stroke.getDashArray() == null ? 'S' : 'D'));
			((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEditable(false);
		}
		
		// Any stored option other than the two constants checked here selects the "nothing" radio.
		if (toolShowOption == SquareTool.SHOW_PROPS_DIALOG) {
			getPanel().getShowPropsDialogRadio().setSelected(true);
		} else if (toolShowOption == SquareTool.SHOW_POPUP) {
			getPanel().getShowPopupRadio().setSelected(true);
		} else {
			getPanel().getShowNothingRadio().setSelected(true);
		}
		// In default scope the popup choice is hidden, and so is the sticky box further down.
		getPanel().getShowPopupRadio().setVisible(!isDefaultScope);

		registerListeners();
		getPanel().setupToolMode();
		
		if (isDefaultScope)
			getPanel().getStickyCheckBox().setVisible(false);
		
		getPanel().pack();
		getPanel().setLocationRelativeTo(owner);
		getPanel().setVisible(true);

		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The Ok branch may return early and leave the panel open. Otherwise it ends by disposing
		// the panel with result 0.
		if (e.getActionCommand() == "Ok") {
			// A transparency of 95 or more, such as 96, asks for confirmation. Any answer other
			// than 0 returns without applying or saving anything. A value of 94 goes on without
			// asking.
			if (ObjectUtils.toFloat(getPanel().getTransparencyControl().getValue()) >= 95.0F) {
				if (ErrorDialog.showConfirmDialog(getPanel(),
						LocalizedStrings.getString("transparencywarning"), //$NON-NLS-1$
						2) != 0) {
					return;
				}
			}

			if (getAnnotation() != null) {
				// Only values that differ from the annotation enter the map, so an unchanged
				// dialog leaves it empty and no edit is made. collectChanges adds its entries to
				// the same map first.
				Map<String, Object> changes = new HashMap<String, Object>();
				collectChanges(changes);

				// The selected item supplies both the border style char and the cap, join, miter
				// and dash of the new stroke.
				BorderStyleItem bse = (BorderStyleItem) ((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().getSelectedItem();
				if (getAnnotation().getBorderStyle() != bse.getBorderStyle()) {
					changes.put("BorderStyle", bse.getBorderStyle()); //$NON-NLS-1$
				}

				// The spinner's width is combined with the selected style. Changing only the
				// width, or only the dash, therefore still records a new Stroke.
				float width = ObjectUtils.toFloat(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue());
				BasicStroke stroke = new BasicStroke(width, bse.getStroke().getEndCap(), bse.getStroke().getLineJoin(), bse.getStroke()
						.getMiterLimit(), bse.getStroke().getDashArray(), bse.getStroke().getDashPhase());
				if (!ObjectUtils.isEqual(getAnnotation().getStroke(), stroke)) {
					changes.put("Stroke", stroke); //$NON-NLS-1$
				}

				if (!((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().getColor().equals(getAnnotation().getColor())) {
					changes.put("OuterColor", ((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().getColor()); //$NON-NLS-1$
				}

				// Contents are rebuilt as caption, newline, length, space and unit, the reverse of
				// the split in editAnnotation. Caption "Wall", length "12.5" and unit "in" give
				// "Wall\n12.5 in"; an empty caption gives "12.5 in".
				if (((LineComment) getAnnotation()).isIntentDimension()) {
					// Rounds to two places: 3.14159 becomes round(314.159) / 100 = 3.14. The
					// result fills an empty length field and is the baseline for the Length
					// change.
					double annotLen = Math.round(((LineComment) getAnnotation()).getMeasuredLength() * 100.0) / 100.0;
					String lengthString = ((AnnotationPropertiesDialog2) getPanel()).getLengthField().getText();
					if (ObjectUtils.isEmpty((Object) lengthString))
						lengthString = Double.toString(annotLen);
					String contents = getPanel().getContentsArea().getText();
					String unit = ((AnnotationPropertiesDialog2) getPanel()).getUnitField().getText();
					if (!ObjectUtils.isEmpty((Object) contents)) {
						contents += "\n" + lengthString + " " + unit; //$NON-NLS-1$
					} else {
						contents = lengthString + " " + unit; //$NON-NLS-1$
					}
					if (getPanel().getContentsArea().isEditable()
							&& !ObjectUtils.isEqual(getAnnotation().getContents(), contents)) {
						changes.put("Contens", contents);
					}

					// The field's value is cast to Double. A null value falls back to the rounded
					// length, so an empty field records no Length change.
					Double newLengthVal = (Double)((AnnotationPropertiesDialog2) getPanel())
							.getLengthField().getValue();
					if (newLengthVal == null) {
						newLengthVal = annotLen;
					}

					if (annotLen != newLengthVal) {
						changes.put("Length", newLengthVal);
					}
				} else if (getPanel().getContentsArea().isEditable()
						&& !ObjectUtils.isEqual(getAnnotation().getContents(), getPanel().getContentsArea().getText())
						&& (!ObjectUtils.isEmpty((Object) getAnnotation().getContents()) || !ObjectUtils.isEmpty((Object) getPanel().getContentsArea()
								.getText()))) {
					// Recorded only when the area is editable, the text differs, and at least one
					// side is non-empty. An empty old value and an empty field therefore do not
					// count as a change.
					changes.put("Contens", getPanel().getContentsArea().getText());
				}

				// Stored style numbers are compared with combo indices, which relies on the key
				// order set in populateEndStyles.
				if (((LineComment) getAnnotation()).getLineStartStyle() != ((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo()
						.getSelectedIndex()) {
					changes.put("LineStart", ((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedIndex());
				}

				if (((LineComment) getAnnotation()).getLineEndStyle() != ((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo()
						.getSelectedIndex()) {
					changes.put("LineEnd", ((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedIndex());
				}

				if (!ObjectUtils
						.isSameColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor(), getAnnotation().getInternalColor())) {
					changes.put("InnerColor", ((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor()); //$NON-NLS-1$
				}

				/* Layer Visibility */
				Object selItem = getPanel().getLayerCombo().getSelectedItem();
				// noneLayerLabel stores a null LayerVisibility. noChangeLabel and any item that is
				// not a Layer add nothing, and a Layer adds a new LayerVisibilityState for it.
				if (selItem == noneLayerLabel) {
					changes.put("LayerVisibility", null); //$NON-NLS-1$
				} else if (selItem != noChangeLabel && selItem instanceof Layer) {
					changes.put("LayerVisibility", //$NON-NLS-1$
							new LayerVisibilityState((Layer) selItem));
				}

				// All changes are applied as one edit. It joins the undo manager only when
				// undoable is set and the viewer is a PDFNotesBean.
				if (changes.size() != 0) {
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getViewer(),
							pageIndex, undoable, changes);
					edit.apply();
					if (getViewer() instanceof PDFNotesBean) {
						if (undoable) {
							((PDFNotesBean) getViewer()).getUndoManager().registerEdit(edit);
						}
					}
				}
			}

			// Defaults are saved when the box is ticked, and always when the box is hidden.
			if (getPanel().getSetAsDefaultCheckBox().isSelected() || !getPanel().getSetAsDefaultCheckBox().isVisible()) {
				saveDefaults(this.toolType);
			}

			// Sticky state and show option are written only while the tool options are shown.
			if (getPanel().isToolOptionsShown()) {
				saveToolState(this.toolType);
			}
			result = 0;

			getPanel().dispose();
		} else if (e.getActionCommand() == "Cancel") {
			// Cancel applies nothing and saves nothing before closing the panel.
			result = -1;

			getPanel().dispose();
		}
	}

	/**
	 * Writes the panel's values into the settings class picked by toolType and isDefaultScope.
	 * Line styles are stored as the combo's key strings, such as "OpenArrow". Each stroke reads
	 * its width back through the getter, so it must follow the width setter.
	 */
	private void saveDefaults(String toolType) {
		BorderStyleItem bse = (BorderStyleItem) ((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().getSelectedItem();
		
		if (ObjectUtils.isEqual(toolType, "LineArrow")) {
			if (isDefaultScope) {
				ContentLineArrowTools.setDefaultTransparency((ObjectUtils.toInt(getPanel().getTransparencyControl().getValue())));
				ContentLineArrowTools.setDefaultBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue()));
				ContentLineArrowTools.setDefaultBorderColor(getPanel().getBorderColorButton().getColor());
				ContentLineArrowTools.setDefaultFillColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor());
				ContentLineArrowTools.setDefaultLineStartStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedItem()));
				ContentLineArrowTools.setDefaultLineEndStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedItem()));
				ContentLineArrowTools.setDefaultBasicStroke(new BasicStroke((float) ContentLineArrowTools.getDefaultBorderWidth(), bse.getStroke().getEndCap(),
						bse.getStroke().getLineJoin(), bse.getStroke().getMiterLimit(), bse
								.getStroke().getDashArray(), bse.getStroke().getDashPhase()));
			} else {
				ArrowTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
				ArrowTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue()));
				ArrowTool.setDefaultBorderColor(getPanel().getBorderColorButton().getColor());
				ArrowTool.setDefaultFillColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor());
				ArrowTool.setDefaultLineStartStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedItem()));
				ArrowTool.setDefaultLineEndStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedItem()));
				ArrowTool.setDefaultBasicStroke(new BasicStroke((float) ArrowTool.getDefaultBorderWidth2D(),
						bse.getStroke().getEndCap(), bse.getStroke().getLineJoin(), bse.getStroke()
								.getMiterLimit(), bse.getStroke().getDashArray(), bse.getStroke()
								.getDashPhase()));
			}

		} else if (ObjectUtils.isEqual(toolType, "LineDimension")) {
			DistanceTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
			DistanceTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue()));
			DistanceTool.setDefaultBorderColor(getPanel().getBorderColorButton().getColor());
			DistanceTool.setDefaultFillColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor());
			DistanceTool.setDefaultLineStartStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedItem()));
			DistanceTool.setDefaultLineEndStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedItem()));
			DistanceTool.setDefaultBasicStroke(new BasicStroke((float) DistanceTool.getDefaultBorderWidth2D(),
					bse.getStroke().getEndCap(), bse.getStroke().getLineJoin(), bse.getStroke()
							.getMiterLimit(), bse.getStroke().getDashArray(), bse.getStroke()
							.getDashPhase()));

		} else {
			// Plain line tool, also used when toolType is null.
			if (isDefaultScope) {
				ContentLineTools.setOpacity(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
				ContentLineTools.setBorderWidth(ObjectUtils.toDouble(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue()));
				ContentLineTools.setColor(getPanel().getBorderColorButton().getColor());
				ContentLineTools.setInternalColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor());
				ContentLineTools.setLineStartStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedItem()));
				ContentLineTools.setLineEndStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedItem()));
				ContentLineTools.setStroke(new BasicStroke((float) ContentLineTools.getBorderWidth(),
						bse.getStroke().getEndCap(), bse.getStroke().getLineJoin(), bse.getStroke()
								.getMiterLimit(), bse.getStroke().getDashArray(), bse.getStroke()
								.getDashPhase()));
			} else {
				LineTool.setDefaultTransparency(ObjectUtils.toInt(getPanel().getTransparencyControl().getValue()));
				LineTool.setDefaultBorderWidth2D(ObjectUtils.toDouble(((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().getValue()));
				LineTool.setDefaultBorderColor(getPanel().getBorderColorButton().getColor());
				LineTool.setDefaultFillColor(((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().getColor());
				LineTool.setDefaultLineStartStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().getSelectedItem()));
				LineTool.setDefaultLineEndStyle(ObjectUtils.asString(((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().getSelectedItem()));
				LineTool.setDefaultBasicStroke(new BasicStroke((float) LineTool.getDefaultBorderWidth2D(),
						bse.getStroke().getEndCap(), bse.getStroke().getLineJoin(), bse.getStroke()
								.getMiterLimit(), bse.getStroke().getDashArray(), bse.getStroke()
								.getDashPhase()));
			}
		}
	}

	private void saveToolState(String toolName) {
		// The nothing radio is checked first, then popup. If neither is selected, the props-dialog
		// option is stored.
		int showOption = getPanel().getShowNothingRadio().isSelected() ? SquareTool.SHOW_NOTHING
				: getPanel().getShowPopupRadio().isSelected() ? LineTool.SHOW_POPUP : LineTool.SHOW_PROPS_DIALOG;
		if (ObjectUtils.isEqual(toolName, "LineArrow")) {
			if (isDefaultScope) {
				ContentLineArrowTools.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				ContentLineArrowTools.setShowOption(showOption);
			} else {
				ArrowTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				ArrowTool.setShowOption(showOption);
			}
		} else if (ObjectUtils.isEqual(toolName, "LineDimension")) {
			DistanceTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
			DistanceTool.setShowOption(showOption);
		} else {
			if (isDefaultScope) {
				// In default scope the sticky box is stored with ContentLineTools.setEnabled, the
				// flag that both show methods read through isEnabled.
				ContentLineTools.setEnabled(getPanel().getStickyCheckBox().isSelected());
				ContentLineTools.setShowOption(showOption);
			} else {
				LineTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());
				LineTool.setShowOption(showOption);
			}
		}
	}

	/**
	 * Extends the base class's enabling to the line-specific controls, so they follow the same
	 * state as the common fields.
	 */
	@Override
	public void setFieldsEnabled(boolean arg) {
		super.setFieldsEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getLineEndCombo().setEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getLineStartCombo().setEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getBorderWidthSpinner().setEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getBorderColorButton().setEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getFillColorButton().setEnabled(arg);
		((AnnotationPropertiesDialog2) getPanel()).getBorderStyleCombo().setEnabled(arg);
	}
}
