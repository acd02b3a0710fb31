package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.util.FontSpec;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.controls.AnnotationOverlay;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Controller of the free text and typewriter properties dialogs: fills the dialog from the annotation
 * (or, for a tool, from its defaults), collects the changed properties and enables the controls.
 */
public abstract class AnnotationDialogBase extends AnnotationEditor {

	/** Layer choice: the annotation belongs to no layer. */
	protected static final Object NO_LAYER = noneLayerLabel;
	/** Layer choice: the annotation's present layer membership is kept. */
	protected static final Object ALL_LAYERS = noChangeLabel;

	private AnnotationOverlay overlay;
	/**
	 * The list starts empty, so closing the dialog without setSelection repaints nothing.
	 */
	private Vector<AnnotationComponent> selection = new Vector<AnnotationComponent>();

	@Override
	public FreeTextAnnotation getAnnotation() {
		return (FreeTextAnnotation) super.getAnnotation();
	}

	@Override
	public TypewriterPanel getDialog() {
		return (TypewriterPanel) super.getDialog();
	}

	/** The in-place editor of the annotation; while it edits, its text is the annotation's contents. */
	public void setOverlay(AnnotationOverlay overlay) {
		this.overlay = overlay;
	}

	/** The components the dialog edits; they are repainted when the dialog closes. */
	public void setSelection(Vector<AnnotationComponent> selection) {
		this.selection = selection;
	}

	/** The viewer the edit belongs to. */
	protected PDFViewerBean getParentComponent() {
		return getViewer();
	}

	protected IPDFPage getPage() {
		return getAnnotation().getPage();
	}

	/** Shows the annotation's text style, alignment and contents in the dialog (nothing for a tool). */
	protected void syncStyleControls() {
		FreeTextAnnotation annotation = getAnnotation();
		// A null annotation means a tool is being edited, whose defaults are shown elsewhere.
		if (annotation == null) {
			return;
		}
		setFontStyle(annotation.getFontSpec(), annotation.isUnderlined(), annotation.isStrikeThrough());
		getDialog().getTextColorChooser().setColor(annotation.getTextColor());
		getDialog().getHorizontalAlignCombo().setSelectedItem(annotation.getAlignHorizontal());
		// While the in-place editor is editing, its text is newer than the stored contents.
		getDialog().getContentField().setText(overlay != null && overlay.isEditing() ? overlay.getText() : annotation.getTextValue());
	}

	/** Shows a font, its size and the underline and strikethrough styles. */
	protected void setFontStyle(FontSpec font, boolean underline, boolean strikethrough) {
		if (font != null) {
			// The family is preferred; the display name is the fallback.
			String name = font.getFamily() != null ? font.getFamily() : font.getDisplayName();
			JComboBox combo = getDialog().getFontCombo();
			// A name the list lacks is added first, so the font still shows as selected. The model
			// must be a DefaultComboBoxModel.
			if (name != null && ((javax.swing.DefaultComboBoxModel) combo.getModel()).getIndexOf(name) < 0) {
				combo.addItem(name);
			}
			combo.setSelectedItem(name);
			// The size goes in as a double, so the spinner's model must take doubles.
			getDialog().getFontSizeSpinner().setValue((double) font.getSize());
		}
		getDialog().getUnderlineCheck().setSelected(underline);
		getDialog().getStrikeCheck().setSelected(strikethrough);
	}

	protected String getSelectedFontName() {
		return (String) getDialog().getFontCombo().getSelectedItem();
	}

	protected float getSelectedFontSize() {
		return ObjectUtils.toFloat(getDialog().getFontSizeSpinner().getValue());
	}

	/**
	 * Prepares the dialog: the buttons report to this controller, the tool options are offered, the
	 * annotation's details are shown only when an annotation is edited, and the controls are enabled
	 * as far as the annotation may be changed.
	 */
	protected void initControls() {
		TypewriterPanel dialog = getDialog();
		dialog.getOkButton().setActionCommand(okCommand);
		dialog.getCancelButton().setActionCommand(cancelCommand);
		for (javax.swing.JButton b : new javax.swing.JButton[] { dialog.getOkButton(), dialog.getCancelButton() }) {
			// The listener is added only once, so a second initControls does not report a click
			// twice.
			if (!Arrays.asList(b.getActionListeners()).contains(this)) {
				b.addActionListener((ActionListener) this);
			}
		}
		dialog.setToolOptionsVisible(true);
		dialog.getPropertiesPanel().setVisible(getAnnotation() != null);
		if (getAnnotation() != null) {
			// The controls are enabled only for an unlocked annotation that may be edited. For a
			// tool, their state is left as it is.
			setControlsEnabled(!dialog.getLockedCheckBox().isSelected() && isEditable2());
		}
	}

	/** Follows the lock box and repaints the edited components when the dialog closes. */
	protected void initListeners() {
		// The same rule as in initControls is applied again whenever the lock box changes.
		getDialog().getLockedCheckBox().addItemListener(e -> setControlsEnabled(!getDialog().getLockedCheckBox().isSelected() && isEditable2()));
		getDialog().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				for (AnnotationComponent c : selection) {
					c.repaint();
				}
			}
		});
	}

	public void setControlsEnabled(boolean enabled) {
		setFieldsEnabled(enabled);
		getDialog().setStyleEnabled(enabled);
		getDialog().getLayerCombo().setEnabled(enabled);
	}

	/**
	 * Adds the properties changed in the dialog that all text annotations share: author, subject, lock,
	 * transparency, contents, font, size, underline, strikethrough, text colour and, where the dialog
	 * shows them, the alignments.
	 */
	protected void addDialogProperties(Map<String, Object> props) {
		// The shared properties are collected first; the text properties below are added to the
		// same map.
		collectChanges(props);
		FreeTextAnnotation annotation = getAnnotation();
		TypewriterPanel dialog = getDialog();
		String text = dialog.getContentField().getText();
		// No change is recorded when both sides are empty, even if they are not equal.
		if (!ObjectUtils.areEqual(annotation.getTextValue(), text)
				&& (!ObjectUtils.isEmpty((Object) annotation.getTextValue()) || !ObjectUtils.isEmpty((Object) text)))
			props.put("Contens", text); //$NON-NLS-1$
		FontSpec font = annotation.getFontSpec();
		String name = getSelectedFontName();
		// This compares only with the family, so a font without a family always counts as changed.
		if (name != null && (font == null || !name.equals(font.getFamily())))
			props.put("FontFamily", name); //$NON-NLS-1$
		// Without a font on the annotation, the size is always written.
		if (font == null || getSelectedFontSize() != font.getSize())
			props.put("FontSize", getSelectedFontSize()); //$NON-NLS-1$
		if (dialog.getUnderlineCheck().isSelected() != annotation.isUnderlined())
			props.put("Underline", dialog.getUnderlineCheck().isSelected()); //$NON-NLS-1$
		if (dialog.getStrikeCheck().isSelected() != annotation.isStrikeThrough())
			props.put("Strikethrough", dialog.getStrikeCheck().isSelected()); //$NON-NLS-1$
		if (!ObjectUtils.colorsEqual(dialog.getTextColorChooser().getColor(), annotation.getTextColor()))
			props.put("TextColor", dialog.getTextColorChooser().getColor()); //$NON-NLS-1$
		// Only the free text dialog has alignment controls.
		if (dialog instanceof FreeTextPanel) {
			Object h = dialog.getHorizontalAlignCombo().getSelectedItem();
			// With no selection in a combo, that alignment is left out.
			if (h != null && ObjectUtils.toInt(h) != annotation.getAlignHorizontal())
				props.put("AlignHoriz", h); //$NON-NLS-1$
			Object v = dialog.getVerticalAlignCombo().getSelectedItem();
			if (v != null && ObjectUtils.toInt(v) != annotation.getAlignVertical())
				props.put("AlignVert", v); //$NON-NLS-1$
		}
	}

	/** Adds the page's rotation when the annotation's text does not yet turn with the page. */
	protected void addPageProperties(Map<String, Object> props, IPDFPage page) {
		// A null page adds nothing; the rotation is written only when it differs from the page's.
		if (page != null && page.getPageRotation() != getAnnotation().getRotation())
			props.put("Rotation", page.getPageRotation()); //$NON-NLS-1$
	}
}
