/*
 * Shows a properties dialog for a redaction-style StatusAnnotation: outline, fill and overlay
 * colours, fill transparency, and overlay text with its font, size, colour, alignment and repeat
 * flag. edit() fills the controls from an existing annotation, while showNewDialog() fills them
 * from the RedactionTool defaults and sets no annotation. On "Ok", actionPerformed gathers only
 * the values that differ from the annotation into one string-keyed map and applies them as a
 * single AnnotationPropertiesEdit, which is optionally added to the undo manager. It then stores
 * the dialog's values back as tool defaults. The caller reads the result field (0 for Ok, -1
 * otherwise) once showDialog returns.
 */
package com.solvalio.pdfEditor.redaction;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.pageview.LabelListRenderer;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.dialogs.AnnotationEditor;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.fonts.EmbeddedFontItem;
import com.solvalio.pdfNotes.fonts.FontChooser;
import com.solvalio.pdfNotes.fonts.FontItem;
import com.solvalio.pdfNotes.fonts.StandardFontItem;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class RedactionDialog extends AnnotationEditor implements ActionListener {
	/**
	 * Stays -1 unless Ok is pressed; closeDialog writes 0 for Ok and -1 for Cancel.
	 */
	private int result = -1;
	/**
	 * Page index handed to AnnotationPropertiesEdit when changes are applied.
	 */
	private int pageNumber = 0;
	/**
	 * Used twice in applyChanges: it is passed into the edit, and it decides whether the edit is
	 * added to the PDFNotesBean undo manager.
	 */
	private boolean recordUndo = false;

	private FontChooser fontChooser;
	/**
	 * Size combo entry that stands for font size 0; it is converted to and from 0 when loading and
	 * saving sizes.
	 */
	public static final String AUTO_SIZE = "Auto"; //$NON-NLS-1$

	/**
	 * The annotation, panel and viewer must all be set before populateDialog runs. The populate
	 * methods read them through the getters, and initFontChooser uses the viewer's document to
	 * pick the chooser mode.
	 */
	public int edit(Window parent, PDFViewerBean viewer, int pageIndex, boolean registerUndo, StatusAnnotation annotation,
			String title) {
		setAnnotation(annotation);
		setPanel(RedactionPropertiesPanel.create(parent));
		getPanel().setTitle(title);

		setViewer(viewer);

		pageNumber = pageIndex;
		recordUndo = registerUndo;

		populateDialog(annotation);

		// Register the event listeners
		registerListeners();

		// Controls are populated and listeners registered first, so the enabled state is computed
		// from the loaded values.
		refreshControlState();
		showDialog(parent, false);

		return result;
	}

	private void setOuterColor(Color color) {
		((RedactionPropertiesPanel) getPanel()).getOutlineColorButton().setColor(color);
	}

	private void setContents(String contents) {
		getPanel().getContentsField().setText(contents);
	}

	private void setOpacity(float opacity) {
		getPanel().getTransparencyControl().setValue(opacityToPercent(opacity));
	}

	/**
	 * The transparency control shows the inverse of opacity as a percentage; for example, an
	 * opacity of 0.75 gives round(0.25 * 100) = 25.
	 */
	private Integer opacityToPercent(float opacity) {
		return Math.round((1f - opacity) * 100f);
	}

	/**
	 * initFontChooser and the two populate calls replace the combo models. Any selection in the
	 * font, size or alignment combos must therefore come after them, or it would be lost.
	 */
	private void populateFromAnnotation(StatusAnnotation annotation) {
		setOuterColor(annotation.getColor());
		setFillColor(annotation.getFillColor());
		setOpacity(annotation.getOpacity());
		setInnerColor(annotation.getInternalColor());

		initFontChooser();
		populateSizeCombo();
		populateAlignmentCombo();

		((RedactionPropertiesPanel) getPanel()).getOverlayTextField().setText(annotation.getOverlayText());

		PdfFont f = annotation.getOverlayFont();

		// An annotation without an overlay font shows Helvetica.
		if (f != null)
			fontChooser.selectFont(f);
		else
			fontChooser.selectFontByName("Helvetica"); //$NON-NLS-1$

		((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().setSelectedItem(Integer.toString((int) annotation.getOverlayFontSize()));
		((RedactionPropertiesPanel) getPanel()).getTextColorButton().setColor(annotation.getOverlayTextColor());

		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setSelectedItem(annotation.getOverlayTextAlignment());
		((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().setSelected(annotation.isOverlayTextRepeats());
	}

	/**
	 * Mode 11 with the viewer's document is used when one is open, otherwise mode 1 with no
	 * document. If construction throws, a second attempt is made in the document-less mode.
	 */
	private void initFontChooser() {
		try {
			PDFDocument doc = null;
			int mode = 1;
			if (getViewer() != null) {
				if (getViewer().getDocument() != null) {
					doc = (PDFDocument) getViewer().getDocument();
					mode = 11;
				}
			}

			fontChooser = new FontChooser(mode, doc, ((RedactionPropertiesPanel) getPanel()).getFontCombo());
		} catch (Exception e) {
			// Fall back to a chooser without a document
			try {
				fontChooser = new FontChooser(1, null, ((RedactionPropertiesPanel) getPanel()).getFontCombo());
			} catch (PDFException e1) {
			}
		}

		// Helvetica is the initial selection; both callers then select the annotation's or the
		// default font.
		fontChooser.selectFontByName("Helvetica"); //$NON-NLS-1$
	}

	/**
	 * The model holds strings, so sizes are always selected and read back as text such as "12",
	 * with AUTO_SIZE first.
	 */
	private void populateSizeCombo() {
		DefaultComboBoxModel cboModel = new DefaultComboBoxModel<String>();
		cboModel.addElement(AUTO_SIZE);
		cboModel.addElement("6"); //$NON-NLS-1$
		cboModel.addElement("8"); //$NON-NLS-1$
		cboModel.addElement("10"); //$NON-NLS-1$
		cboModel.addElement("12"); //$NON-NLS-1$
		cboModel.addElement("14"); //$NON-NLS-1$
		cboModel.addElement("16"); //$NON-NLS-1$
		cboModel.addElement("18"); //$NON-NLS-1$
		((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().setModel(cboModel);
	}

	private void populateAlignmentCombo() {

		// The combo stores Integer codes 0, 1 and 2, and LabelListRenderer shows the matching
		// localized labels. This is why readers cast the selected item to Integer and compare it
		// with the annotation's int alignment.
		Vector<Integer> comboValues = new Vector<Integer>();
		comboValues.add(Integer.valueOf(0));
		comboValues.add(Integer.valueOf(1));
		comboValues.add(Integer.valueOf(2));

		Vector<String> comboLabels = new Vector<String>();
		comboLabels.add(ColorSpaces.strings.getString("Left")); //$NON-NLS-1$
		comboLabels.add(LocalizedStrings.getString("Center")); //$NON-NLS-1$
		comboLabels.add(ColorSpaces.strings.getString("Right")); //$NON-NLS-1$

		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setModel(new DefaultComboBoxModel<Integer>(comboValues));
		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setRenderer(new LabelListRenderer(comboValues, comboLabels));
	}

	private void setInnerColor(Color color) {
		((RedactionPropertiesPanel) getPanel()).getOverlayColorButton().setColor(color);

	}

	private void setFillColor(Color color) {
		((RedactionPropertiesPanel) getPanel()).getFillColorButton().setColor(color);

	}

	private void loadAnnotationValues(StatusAnnotation annotation) {
		setContents(annotation.getContentsText());

		populateFields();
	}

	private void populateDialog(StatusAnnotation annotation) {

		populateFromAnnotation(annotation);

		loadAnnotationValues(annotation);
	}

	/**
	 * Converts the stored transparency percent to an opacity; for example, 30 gives (100 - 30) /
	 * 100 = 0.7, which setOpacity turns back into 30.
	 */
	private float getFillOpacity() {
		return (100 - RedactionTool.getDefaultFillTransparency()) / 100f;
	}

	private void populateFromDefaults() {
		setOuterColor(RedactionTool.getDefaultOutlineColor());
		// A null colour is shown when fill or overlay is turned off; saveDefaults derives those
		// flags back from whether the colour is null.
		setFillColor(RedactionTool.useFill() ? RedactionTool.getDefaultFillColor() : null);
		setOpacity(getFillOpacity());
		setInnerColor(RedactionTool.useOverlay() ? RedactionTool.getDefaultOverlayFillColor() : null);

		((RedactionPropertiesPanel) getPanel()).getOverlayTextField().setText(RedactionTool.getOverlayText());

		initFontChooser();
		populateSizeCombo();
		populateAlignmentCombo();

		((RedactionPropertiesPanel) getPanel()).getOverlayTextField().setText(RedactionTool.getOverlayText());

		fontChooser.selectFontByName(RedactionTool.getOverlayTextFont());

		// A stored size of 0 shows as AUTO_SIZE; otherwise the size is truncated, so 12.0 becomes
		// "12".
		String size = (RedactionTool.getOverlayTextSize() == 0) ? AUTO_SIZE
				: Integer.toString((int) RedactionTool.getOverlayTextSize());
		((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().setSelectedItem(size);
		((RedactionPropertiesPanel) getPanel()).getTextColorButton().setColor(RedactionTool.getOverlayTextColor());

		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setSelectedItem(RedactionTool.getOverlayTextAlignment());
		((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().setSelected(RedactionTool.isOverlayTextRepeat());
	}

	/**
	 * No annotation is set on this path, so on Ok actionPerformed only stores the sticky flag and
	 * the defaults instead of applying edits.
	 */
	public int showNewDialog(Window parent, String title) {
		setPanel(RedactionPropertiesPanel.create(parent));

		getPanel().setTitle(title);

		populateFromDefaults();

		// Register the event listeners
		registerListeners();

		getPanel().getStickyCheckBox().setSelected(RedactionTool.isToolSticky());

		selectShowOption();
		// Passing true makes the panel run prepareForDefaults before it is packed and shown.
		showDialog(parent, true);

		return result;
	}

	private void showDialog(Window parent, boolean recall) {
		if (recall) {
			getPanel().prepareForDefaults();
		}

		getPanel().pack();
		getPanel().setLocationRelativeTo(parent);
		getPanel().setVisible(true);
	}

	private Color getOuterColor() {
		return ((RedactionPropertiesPanel) getPanel()).getOutlineColorButton().getColor();
	}

	private Color getAnnotationOuterColor() {
		return getAnnotation().getColor();
	}

	/**
	 * Either colour may be null; a null colour means no outline.
	 */
	private void collectOuterColor(Map<String, Object> map) {
		// colorsEqual handles null on either side, so turning the outline off (null) against an
		// existing colour still records a change.
		if (!ObjectUtils.colorsEqual(getOuterColor(), getAnnotationOuterColor())) {
			map.put("OuterColor", getOuterColor()); //$NON-NLS-1$
		}
	}

	private Color getFillColor2() {
		return ((RedactionPropertiesPanel) getPanel()).getFillColorButton().getColor();
	}

	private Color getAnnotationFillColor() {
		return ((StatusAnnotation) getAnnotation()).getFillColor();
	}

	private void collectFillColor(Map<String, Object> map) {
		// Records the panel's fill colour only when it differs from the annotation's fill colour,
		// so unchanged fills stay out of the map.
		if (!ObjectUtils.colorsEqual(getFillColor2(), getAnnotationFillColor())) {
			map.put("FillColor", getFillColor2()); //$NON-NLS-1$
		}
	}

	private void collectContents(Map<String, Object> map) {
		// When the texts differ but both count as empty (for example null against ""), nothing is
		// recorded, so opening and closing the dialog adds no contents change.
		if (!ObjectUtils.objectsEqual(getAnnotation().getContentsText(), getPanel().getContentsField().getText())) {
			if (ObjectUtils.isEmpty((Object) getAnnotation().getContentsText()) && ObjectUtils.isEmpty((Object) getPanel().getContentsField().getText())) {
				return;
			}

			map.put("Contens", getPanel().getContentsField().getText()); //$NON-NLS-1$
		}
	}

	private void applyChanges(Map<String, Object> map) {
		// An empty map creates no edit, so an unchanged dialog leaves both the document and the
		// undo history untouched.
		if (map.size() != 0) {
			AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(getAnnotation(), getViewer(), pageNumber, recordUndo, map);

			edit.apply();

			// The edit is already applied at this point; registering it only makes it undoable,
			// and only a PDFNotesBean viewer has an undo manager here.
			if (getViewer() instanceof PDFNotesBean) {
				if (recordUndo) {
					((PDFNotesBean) getViewer()).getUndoManager().addEdit(edit);
				}
			}
		}
	}

	/**
	 * Gathers the colour and overlay-text differences; applyEdits adds the contents and base-class
	 * changes to the same map.
	 */
	private void collectChanges2(Map<String, Object> map) {
		collectOuterColor(map);
		collectFillColor(map);
		collectInnerColor(map);

		collectOverlayChanges(map);
	}

	private void collectOverlayChanges(Map<String, Object> map) {
		if (!ObjectUtils.objectsEqual(((RedactionPropertiesPanel) getPanel()).getOverlayTextField().getText(), ((StatusAnnotation) getAnnotation()).getOverlayText()))
			map.put("OverlayText", ((RedactionPropertiesPanel) getPanel()).getOverlayTextField().getText()); //$NON-NLS-1$

		String szSize = (String) ((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().getSelectedItem();
		Float selSize = ((StatusAnnotation) getAnnotation()).getOverlayFontSize();

		// AUTO_SIZE maps to 0. Text that does not parse keeps the annotation's current size, so it
		// adds no OverlaySize entry. For example, "14" against an annotation size of 12 records
		// 14.0.
		if (ObjectUtils.objectsEqual(szSize, AUTO_SIZE)) {
			selSize = 0f;
		} else {
			try {
				selSize = Float.valueOf(szSize);
			} catch (NumberFormatException nfe) {
			}
		}

		if (selSize.floatValue() != ((StatusAnnotation) getAnnotation()).getOverlayFontSize()) {
			map.put("OverlaySize", selSize); //$NON-NLS-1$
		}

		// The font is derived at the selected size, so the result of the size parsing above also
		// affects the font comparison.
		PdfFont pdfFont = createOverlayFont((FontItem) ((RedactionPropertiesPanel) getPanel()).getFontCombo().getSelectedItem(), selSize.floatValue());

		if (!ObjectUtils.objectsEqual(pdfFont, ((StatusAnnotation) getAnnotation()).getOverlayFont())) {
			map.put("OverlayFont", pdfFont); //$NON-NLS-1$
		}

		if (!ObjectUtils.objectsEqual(((RedactionPropertiesPanel) getPanel()).getTextColorButton().getColor(), ((StatusAnnotation) getAnnotation()).getOverlayTextColor())) {
			map.put("TextColor", ((RedactionPropertiesPanel) getPanel()).getTextColorButton().getColor()); //$NON-NLS-1$
		}

		// The combo holds Integer codes, so the selection is unboxed and compared with the
		// annotation's int alignment.
		if (((Integer) ((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().getSelectedItem()).intValue() != ((StatusAnnotation) getAnnotation()).getOverlayTextAlignment()) {
			map.put("AlignHoriz", ((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().getSelectedItem()); //$NON-NLS-1$
		}

		if (((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().isSelected() != ((StatusAnnotation) getAnnotation()).isOverlayTextRepeats()) {
			map.put("OverlayRepeat", Boolean.valueOf(((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().isSelected())); //$NON-NLS-1$
		}
	}

	/**
	 * Standard fonts come from the document's font cache in WinAnsiEncoding and are resized with
	 * deriveFont. Embedded fonts are built from their font dictionary through the glyph cache. Any
	 * other item yields null, and a PDFException is logged and also yields null. The viewer's
	 * document is cast to PDFDocument.
	 */
	private PdfFont createOverlayFont(FontItem selectedFont, float size) {
		try {
			PDFDocument doc = (PDFDocument) getViewer().getDocument();
			PdfFont font = null;

			if (selectedFont instanceof StandardFontItem) {
				StandardFont sf = ((StandardFontItem) selectedFont).getStandardFont();
				font = ((DocumentResourceManager) doc.getResourceManager()).getFontCache()
						.getStandardFont(FontEmbedder.getStandardFontCode(sf.getName()), "WinAnsiEncoding").getFont().deriveFont(size); //$NON-NLS-1$
			} else if (selectedFont instanceof EmbeddedFontItem) {
				PdfDictionary fontDict = ((EmbeddedFontItem) selectedFont).getFontDictionary();
				font = ((DocumentResourceManager) doc.getResourceManager()).getGlyphCache().getFont(fontDict, size, null);
			}
			return font;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	private void collectInnerColor(Map<String, Object> map) {
		if (!ObjectUtils.colorsEqual(getInnerColor(), getAnnotationInnerColor())) {
			map.put("InnerColor", getInnerColor()); //$NON-NLS-1$
		}
	}

	private Color getAnnotationInnerColor() {
		return getAnnotation().getInternalColor();
	}

	private Color getInnerColor() {
		return ((RedactionPropertiesPanel) getPanel()).getOverlayColorButton().getColor();
	}

	/**
	 * All collectors write into one map, so every change made in the dialog becomes a single edit
	 * and a single undo step.
	 */
	private void applyEdits() {
		Map<String, Object> map = new HashMap<String, Object>();

		collectChanges2(map);
		collectContents(map);

		collectChanges(map);
		applyChanges(map);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// With an annotation the changes are applied; without one (the new-annotation dialog) only
		// the sticky flag is stored. In both cases defaults may be saved, the show option is saved
		// when the panel offers it, and the dialog closes with result 0.
		if (ae.getActionCommand() == "Ok") { //$NON-NLS-1$
			if (getAnnotation() != null)
				applyEdits();
			else
				RedactionTool.setToolSticky(getPanel().getStickyCheckBox().isSelected());

			saveDefaults();

			if (getPanel().hasShowOptions())
				saveShowOption();

			closeOk();
		} else if (ae.getActionCommand() == "Cancel") { //$NON-NLS-1$
			cancel();
		}
	}

	private void cancel() {
		closeDialog(-1);
	}

	private void closeOk() {
		closeDialog(0);
	}

	/**
	 * The result is written before dispose, so it is already set when the caller reads it.
	 */
	private void closeDialog(int returnValue) {
		result = returnValue;
		getPanel().dispose();
	}

	/**
	 * Any stored option other than the properties-dialog or popup constants selects the
	 * show-nothing button.
	 */
	private void selectShowOption() {
		int option = RedactionTool.getShowOption();

		if (option == RedactionTool.SHOW_PROPS_DIALOG)
			getPanel().getShowPropsDialogButton().setSelected(true);
		else if (option == RedactionTool.SHOW_POPUP)
			getPanel().getShowPopupButton().setSelected(true);
		else
			getPanel().getShowNothingButton().setSelected(true);
	}

	private void saveShowOption() {
		// Falls back to SHOW_NOTHING when neither of the other two buttons is selected.
		int option = RedactionTool.SHOW_NOTHING;

		if (getPanel().getShowPropsDialogButton().isSelected())
			option = RedactionTool.SHOW_PROPS_DIALOG;
		else if (getPanel().getShowPopupButton().isSelected())
			option = RedactionTool.SHOW_POPUP;

		RedactionTool.setShowOption(option);
	}

	private boolean shouldSaveDefaults() {
		// A hidden checkbox counts as consent, so dialogs that do not show it always save
		// defaults.
		if (getPanel().getSaveDefaultsCheckBox().isSelected() || !getPanel().getSaveDefaultsCheckBox().isVisible()) {
			return true;
		}

		return false;
	}

	private void saveDefaults() {
		if (!shouldSaveDefaults()) {
			return;
		}

		RedactionTool.setDefaultOutlineColor(getOuterColor());
		RedactionTool.setDefaultFillColor(getFillColor2());
		// The use-fill and use-overlay flags come from whether the colours are null, the opposite
		// of what populateFromDefaults does when it loads them.
		RedactionTool.setUseFill(getFillColor2() != null);
		RedactionTool.setDefaultOverlayFillColor(getInnerColor());
		RedactionTool.setUseOverlay(getInnerColor() != null);
		// The percent is stored as shown; getFillOpacity turns it back into an opacity.
		RedactionTool.setDefaultFillTransparency(getFillTransparencyPercent());

		RedactionTool.setOverlayText(((RedactionPropertiesPanel) getPanel()).getOverlayTextField().getText());
		// Only a standard font is stored by name; an embedded font chosen here keeps the current
		// default font.
		Object selectedFont = ((RedactionPropertiesPanel) getPanel()).getFontCombo().getSelectedItem();
		// Only a standard font is saved by name; with an embedded font selected, the stored
		// default font stays as it was.
		if (selectedFont instanceof StandardFontItem)
			RedactionTool.setOverlayTextFont(((StandardFontItem) selectedFont).getFontName());
		String szSize = (String) ((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().getSelectedItem();
		// Same parsing as collectOverlayChanges, but unparsable text keeps the current default
		// size instead of the annotation's size.
		float selSize = RedactionTool.getOverlayTextSize();
		if (ObjectUtils.objectsEqual(szSize, AUTO_SIZE))
			selSize = 0f;
		else {
			try {
				selSize = Float.parseFloat(szSize);
			} catch (NumberFormatException nfe) {
			}
		}

		RedactionTool.setOverlayTextSize(selSize);
		RedactionTool.setOverlayTextColor(((RedactionPropertiesPanel) getPanel()).getTextColorButton().getColor());
		// Stores the Integer alignment code that populateAlignmentCombo put in the model.
		RedactionTool.setOverlayTextAlignment(((Integer) ((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().getSelectedItem()).intValue());
		RedactionTool.setOverlayTextRepeat(((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().isSelected());
	}

	private int getFillTransparencyPercent() {
		return ObjectUtils.toInt(getPanel().getTransparencyControl().getValue());
	}

	/**
	 * Adds the redaction-specific controls to the base class's enable and disable handling.
	 */
	@Override
	public void setFieldsEnabled(boolean enable) {
		super.setFieldsEnabled(enable);

		((RedactionPropertiesPanel) getPanel()).getOverlayColorButton().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getOutlineColorButton().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getFillColorButton().setEnabled(enable);

		((RedactionPropertiesPanel) getPanel()).getOverlayTextField().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getFontCombo().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getFontLabel().setEnabled(enable);

		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setEnabled(enable);
		((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().setEnabled(enable);

	}

	/**
	 * Runs after populateFromAnnotation, so fontChooser already exists. It sets the overlay
	 * controls again, and here a size of 0 selects AUTO_SIZE.
	 */
	@Override
	protected void populateFields() {
		getPanel().getCreatorField().setText(getAnnotation().getCreator());
		getPanel().getSubjectField().setText(getAnnotation().getSubject());

		getPanel().showAnnotationInfo(getAnnotation());
		getPanel().setModifiedDate(getAnnotation().getModifiedDate());
		// The creation date field and its label are shown only when the annotation reports a
		// creation date and it is not null; otherwise both are cleared and hidden.
		if (getAnnotation().hasCreationDate() && getAnnotation().getCreationDate() != null) {
			getPanel().getCreationDateField().setText(Annotation2.DATE_FORMAT.format(getAnnotation().getCreationDate()));
			getPanel().getCreationDateLabel().setVisible(true);
			getPanel().getCreationDateField().setVisible(true);
		} else {
			getPanel().getCreationDateField().setText(null);
			getPanel().getCreationDateLabel().setVisible(false);
			getPanel().getCreationDateField().setVisible(false);
		}
		getPanel().getLockedCheckBox().setSelected(getAnnotation().isLocked());

		((RedactionPropertiesPanel) getPanel()).getOverlayTextField().setText(((StatusAnnotation) getAnnotation()).getOverlayText());

		if (((StatusAnnotation) getAnnotation()).getOverlayFont() == null)
			fontChooser.selectFontByName("Helvetica"); //$NON-NLS-1$
		else
			fontChooser.selectFont(((StatusAnnotation) getAnnotation()).getOverlayFont());

		float selSize = ((StatusAnnotation) getAnnotation()).getOverlayFontSize();
		String size = (selSize == 0) ? AUTO_SIZE : Integer.toString((int) selSize);
		((RedactionPropertiesPanel) getPanel()).getFontSizeCombo().setSelectedItem(size);
		((RedactionPropertiesPanel) getPanel()).getTextColorButton().setColor(((StatusAnnotation) getAnnotation()).getOverlayTextColor());

		((RedactionPropertiesPanel) getPanel()).getAlignmentCombo().setSelectedItem(((StatusAnnotation) getAnnotation()).getOverlayTextAlignment());
		((RedactionPropertiesPanel) getPanel()).getRepeatCheckBox().setSelected(((StatusAnnotation) getAnnotation()).isOverlayTextRepeats());

		// The style panel and its label are hidden for this annotation type.
		getPanel().getStylePanel().setVisible(false);
		getPanel().getStyleLabel().setVisible(false);
	}

}
