/*
 * Collects the annotations behind the selected components, works out which properties they all
 * share, shows a modal properties dialog and turns the edited fields into one
 * AnnotationPropertiesEdit per annotation. showDialog fixes the order of steps: collectStates runs
 * before the dialog exists, then createDialog, initControls, loadValues and addListeners, each
 * reading what the earlier step built. The shown* fields record what initControls put into the
 * fields, so that collectChanges can tell which fields the user touched. actionPerformed applies
 * the edits, puts them on the undo manager as one ContentChangeSet and sets result, which
 * showDialog returns once the modal dialog is disposed.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.ColorChangeListener;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The properties dialog of several annotations at once: a field shows a value where every
 * annotation has it and shows nothing (a mixed state) where they differ; OK applies what was
 * changed to each annotation, all as one undoable edit. Subclasses show a dialog of their own for
 * a kind of annotation ({@link #toolType}).
 */
public class MultiplePropertiesDialog extends AnnotationEditor implements ColorChangeListener {
	/** "AllRedaction" when every annotation is a redaction, "Annotations" otherwise. */
	protected String toolType;
	/**
	 * The state of the properties over the annotations: a property whose values differ maps to
	 * Boolean.FALSE (the style keys of {@link AnnotationHandles} are present only then); the overlay
	 * text of redactions maps to the text they share, or to {@link #mixedText}.
	 */
	protected final Map<String, Object> propertyStates = new HashMap<String, Object>();
	/** Shown in a text field where the annotations' texts differ; left as it is, nothing is changed. */
	protected final String mixedText = noChangeLabel;
	/**
	 * Refilled on every showDialog call; its first element is the one given to setAnnotation and
	 * the reference for every comparison.
	 */
	private final List<Annotation2> annotations = new Vector<Annotation2>();
	/**
	 * Set only by the dialog's own colour button, so a colour is applied only after the user picks
	 * one.
	 */
	private boolean colorChanged = false;
	/** The author, subject and transparency the fields showed when the dialog opened. */
	private String shownCreator, shownSubject;
	/**
	 * Kept as the control's Object value, because collectChanges compares it with equals.
	 */
	private Object shownTransparency;
	/**
	 * Starts at -1; actionPerformed sets 0 on OK and -1 on cancel.
	 */
	private int result = -1;

	/**
	 * Shows the dialog over the annotations of the components and waits until it is closed.
	 * @return 0 when closed with OK, -1 otherwise
	 */
	public int showDialog(Window parent, PDFNotesBean notesBean, Vector<?> components) {
		// Every component is cast to AnnotationComponent2, and an empty vector makes
		// annotations.get(0) throw.
		annotations.clear();
		for (Object component : components) {
			annotations.add(((AnnotationComponent2) component).getAnnotation());
		}
		setViewer(notesBean);
		setAnnotation(annotations.get(0));
		// Starts true and is ANDed per annotation, so one non-redaction among five redactions
		// gives "Annotations".
		boolean redactions = true;
		for (Annotation2 a : annotations) {
			redactions &= a instanceof Redaction;
		}
		toolType = redactions ? "AllRedaction" : "Annotations"; //$NON-NLS-1$ //$NON-NLS-2$
		// The states are needed before any control exists, because loadValues reads
		// propertyStates.
		collectStates();

		createDialog(parent);
		// Being modal, setVisible blocks until actionPerformed disposes the dialog, so result is
		// set by the time it is returned.
		getDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		getDialog().setTitle(LocalizedStrings.getString("Properties")); //$NON-NLS-1$
		initControls();
		loadValues();
		addListeners();
		// One locked annotation, or a document that may not be changed, disables the controls for
		// all of them.
		boolean editable = PermissionChecks.canChangeDocument(notesBean.getDocument());
		for (Annotation2 a : annotations) {
			editable &= !a.isLocked();
		}
		setControlsEnabled(editable);
		getDialog().pack();
		getDialog().setLocationRelativeTo(parent);
		getDialog().setVisible(true);
		return result;
	}

	/**
	 * Each annotation is compared with the first, and a key is added only when some value differs,
	 * so a missing key means all share the first's value. The redaction checks run only where both
	 * annotations are StatusAnnotation.
	 */
	private void collectStates() {
		Annotation2 first = annotations.get(0);
		for (Annotation2 a : annotations) {
			if (!ObjectUtils.equalsSafe(a.getColor(), first.getColor())) {
				propertyStates.put("Color", Boolean.FALSE); //$NON-NLS-1$
			}
			if (a instanceof StatusAnnotation && first instanceof StatusAnnotation) {
				StatusAnnotation r = (StatusAnnotation) a, f = (StatusAnnotation) first;
				if (!ObjectUtils.equalsSafe(r.getFillColor(), f.getFillColor())) {
					propertyStates.put("RedactionAnnotFill", Boolean.FALSE); //$NON-NLS-1$
				}
				if (r.isOverlayTextRepeats() != f.isOverlayTextRepeats()) {
					propertyStates.put("RedactionRepeatText", Boolean.FALSE); //$NON-NLS-1$
				}
				if (r.getOverlayTextAlignment() != f.getOverlayTextAlignment()) {
					propertyStates.put(AnnotationHandles.alignHorizKey, Boolean.FALSE);
				}
				if (!ObjectUtils.equalsSafe(r.getOverlayFont(), f.getOverlayFont())) {
					propertyStates.put(AnnotationHandles.fontFamilyKey, Boolean.FALSE);
				}
				if (r.getOverlayFontSize() != f.getOverlayFontSize()) {
					propertyStates.put("FontSize", Boolean.FALSE); //$NON-NLS-1$
				}
			}
		}
		// Starts from the first annotation's text; any non-status annotation or different text
		// switches it to mixedText, e.g. "A", "A", "B" gives mixedText.
		if (first instanceof StatusAnnotation) {
			String text = ((StatusAnnotation) first).getOverlayText();
			for (Annotation2 a : annotations) {
				if (!(a instanceof StatusAnnotation) || !ObjectUtils.equalsSafe(((StatusAnnotation) a).getOverlayText(), text)) {
					text = mixedText;
				}
			}
			propertyStates.put("RedactionText", text); //$NON-NLS-1$
		}
	}

	/** Makes the dialog: the common annotation properties dialog. */
	protected void createDialog(Window parent) {
		setDialog(AnnotationPropertiesDialog.createDialog(parent));
	}

	protected void setDialog(ToolDialogBase dialog) {
		setPanel(dialog);
	}

	/** Fills the fields the annotations share: author, subject and transparency. */
	protected void initControls() {
		Annotation2 first = annotations.get(0);
		// Each flag starts true and is ANDed with a comparison against the first annotation.
		boolean sameCreator = true, sameSubject = true, sameOpacity = true;
		for (Annotation2 a : annotations) {
			sameCreator &= ObjectUtils.equalStrings(a.getCreator(), first.getCreator());
			sameSubject &= ObjectUtils.equalStrings(a.getSubject(), first.getSubject());
			sameOpacity &= a.getOpacity() == first.getOpacity();
		}
		getDialog().getCreatorField().setText(sameCreator ? first.getCreator() : ""); //$NON-NLS-1$
		getDialog().getSubjectField().setText(sameSubject ? first.getSubject() : ""); //$NON-NLS-1$
		// Transparency is shown as a percentage, round((1 - opacity) * 100), so opacity 0.75 shows
		// 25; mixed opacities show 0.
		getDialog().getTransparencyControl().setValue(sameOpacity ? Math.round((1 - first.getOpacity()) * 100) : 0);
		// Read back after the fields are filled, so collectChanges compares against exactly what
		// was shown.
		shownCreator = getDialog().getCreatorField().getText();
		shownSubject = getDialog().getSubjectField().getText();
		shownTransparency = getDialog().getTransparencyControl().getValue();
	}

	/** Shows the colour the annotations share (none where they differ). */
	protected void loadValues() {
		// collectStates adds this key only when colours differ, so the button shows the mixed
		// state instead of the first annotation's colour.
		if (propertyStates.containsKey("Color")) { //$NON-NLS-1$
			getDialog().getColorButton().setMixed(true);
		} else {
			getDialog().getColorButton().setColor(getAnnotation().getColor());
		}
	}

	protected void addListeners() {
		registerListeners();
		// Added after loadValues, so the initial colour set there never counts as a user change.
		getDialog().getColorButton().addColorChangeListener(this);
	}

	public void setControlsEnabled(boolean enabled) {
		// With OK disabled, cancel is the only command left, so no edit is made.
		getDialog().getOkButton().setEnabled(enabled);
		getDialog().getCreatorField().setEnabled(enabled);
		getDialog().getSubjectField().setEnabled(enabled);
		getDialog().getTransparencyControl().setEnabled(enabled);
		getDialog().getColorButton().setEnabled(enabled);
	}

	@Override
	public void colorChanged(ColorButton button) {
		if (button == getDialog().getColorButton()) {
			colorChanged = true;
		}
	}

	/** The properties to set on one annotation: the fields the user changed, where they differ from its values. */
	protected void collectChanges(HashMap<String, Object> resultAtts, Annotation2 updates) {
		// A field counts only when it differs from what was shown (the user edited it) and from
		// this annotation's own value, so annotations that already match get no entry.
		String creator = getDialog().getCreatorField().getText();
		if (!creator.equals(shownCreator) && !ObjectUtils.equalStrings(creator, updates.getCreator())) {
			resultAtts.put("Creator", creator); //$NON-NLS-1$
		}
		String subject = getDialog().getSubjectField().getText();
		if (!subject.equals(shownSubject) && !ObjectUtils.equalStrings(subject, updates.getSubject())) {
			resultAtts.put("Subject", subject); //$NON-NLS-1$
		}
		Object transparency = getDialog().getTransparencyControl().getValue();
		// Turns the percentage back into opacity, e.g. transparency 40 gives (100 - 40) / 100 =
		// 0.6.
		float opacity = (100f - ObjectUtils.toFloat(transparency)) / 100;
		if (!transparency.equals(shownTransparency) && opacity != updates.getOpacity()) {
			resultAtts.put("Transparency", opacity); //$NON-NLS-1$
		}
		// A colour is applied only after a user pick, never when it is null, and only to
		// annotations whose colour differs.
		if (colorChanged && getDialog().getColorButton().getColor() != null && !ObjectUtils.equalsSafe(getDialog().getColorButton().getColor(), updates.getColor())) {
			resultAtts.put("Stroke", getDialog().getColorButton().getColor()); //$NON-NLS-1$
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (okCommand.equals(e.getActionCommand())) {
			// Each annotation with at least one change gets its own edit, applied at once and then
			// gathered.
			Vector<EditCommand> edits = new Vector<EditCommand>();
			for (Annotation2 a : annotations) {
				HashMap<String, Object> changes = new HashMap<String, Object>();
				collectChanges(changes, a);
				if (!changes.isEmpty()) {
					AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(a, getViewer(), a.getPageIndex(), false, changes);
					edit.apply();
					edits.add(edit);
				}
			}
			// Grouped so a single undo reverts every annotation's change. Nothing is recorded when
			// no annotation changed or the viewer is not a PDFNotesBean.
			if (!edits.isEmpty() && getViewer() instanceof PDFNotesBean) {
				ContentChangeSet all = new ContentChangeSet(edits);
				all.setName(LocalizedStrings.getString("Properties")); //$NON-NLS-1$
				((PDFNotesBean) getViewer()).getUndoManager().addEdit(all);
			}
			// OK returns 0 even when no field was changed.
			result = 0;
			getDialog().dispose();
		} else if (cancelCommand.equals(e.getActionCommand())) {
			result = -1;
			getDialog().dispose();
		}
	}
}
