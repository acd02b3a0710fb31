package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.BaseUndoableEdit;

import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

/**
 * Undoable deletion of annotations, either all on one page or each with its own page index in
 * pageIndexes.
 */
public class DeleteAnnotationsEdit extends BaseUndoableEdit {

	private List<? extends Annotation> annotations;
	private PDFNotesBean pdfNotes;
	private Vector<Integer> pageIndexes = null;
	/**
	 * Package-private and overwritten per annotation when pageIndexes is set. A negative value
	 * skips removal from the page.
	 */
	int pageIndex = 0;
	/**
	 * Calculation order positions of removed fields, in deletion order; undo consumes them from
	 * the front.
	 */
	private Vector<Integer> fieldIndexes = null;

	public DeleteAnnotationsEdit(List<? extends Annotation> annots, PDFNotesBean pdfNotes, Vector<Integer> pIndexes) {
		this.pdfNotes = pdfNotes;
		pageIndexes = pIndexes;
		annotations = annots;
	}

	public DeleteAnnotationsEdit(List<Annotation> annots, PDFNotesBean pdfNotes, int pIndex) {
		this.pdfNotes = pdfNotes;
		pageIndex = pIndex;
		annotations = annots;
	}

	@Override
	public void redoEdit() throws PDFException {

		// The list size is re-read each pass because linked annotations in this list are removed
		// during the loop.
		for (int i = 0; i < annotations.size(); i++) {
			Annotation2 annot = (Annotation2) annotations.get(i);
			// A replacement is deleted whole: a caret takes its strike-out along, a strike-out its caret.
			Annotation2 part = annot instanceof CaretAnnotation ? ((CaretAnnotation) annot).getCompositeChild() : annot.isComposite() ? annot.getIRTAnnotation() : null;
			if (part != null && !annotations.contains(part)) {
				((List<Annotation>) annotations).add(part);
				if (pageIndexes != null)
					pageIndexes.add(pageIndexes.get(i));
			}
			// A note that answers (/IRT) another one of the list goes with it: the page removes an
			// annotation with its reply notes, and undo adds them back with it.
			if (annot instanceof AnnotationField && annotations.contains(((AnnotationField) annot).getInReplyTo())) {
				annotations.remove(i);
				if (pageIndexes != null)
					pageIndexes.remove(i);
				i--;
				continue;
			}
			if (pageIndexes != null) {
				pageIndex = ObjectUtils.toInt(pageIndexes.get(i));
			}
			// Both the page reference and the page key are cleared so the annotation is fully
			// detached from its page.
			annot.getDictionary().removeKey("P");

			annot.setPage((BasePage) null);

			if (annot.getLinkMap() != null) {
				for (String key : annot.getLinkMap().keySet()) {
					Vector links = annot.getLinks(key);
					for (int	 j = 0; j < links.size(); j++) {

						Annotation2 annot2 = (Annotation2) links.get(j);

						if (annot2 instanceof AnnotationField) {
							AnnotationField fldComponent = (AnnotationField) annot2;
							if (fldComponent.getLinkedField() != null) {
								// it's a form field, detach it from the page as well
								annot2.getDictionary().removeKey("P");
								annot2.setPage((BasePage) null);
							}
						}
						// A linked note still to come is dropped from the list, as the page removes it
						// with this one (one already taken stays, for undo); this mutates the
						// caller's list.
						if (annot2 instanceof AnnotationField && annotations.indexOf(annot2) > i) {
							if (pageIndexes != null)
								pageIndexes.remove(annotations.indexOf(annot2));
							annotations.remove(annot2);
						}
					}
				}
			}

			if (annot instanceof FormAnnotation) {
				FormAnnotation formAnnot = (FormAnnotation) annot;

				// Only once the field has no widgets left is it taken out of the calculation
				// order; -1 means it was not in it.
				if (formAnnot.getField().getWidgets().size() == 0) {
					// if there is no more widget, then remove reference in CO

					int co_index = ((FormFieldBase)formAnnot.getField()).getForm().updateCalculationOrder((FormFieldBase) formAnnot.getField(), true, -1);

					if (co_index != -1) {
						if (fieldIndexes == null) {
							fieldIndexes = new Vector<Integer>();
						}
						fieldIndexes.add(co_index);
					}
				}

			}

			// Links are cut from the owner, the in-reply-to annotation if there is one, so no
			// other annotation points to the deleted one; a replacement, deleted whole, keeps them
			// for undo.
			if (annot.isLinked() && !annot.isComposite()) {
				Annotation2 owner = annot.getIRTAnnotation() != null ? annot.getIRTAnnotation() : annot;

				for (int i1 = 0; i1 < owner.getLinkedAnnotations().size(); i1++) {
					Annotation2 linkedAnnotation = owner.getLinkedAnnotations().get(i1);
					linkedAnnotation.setLinkOwner(null, false);
				}

				owner.getLinkedAnnotations().clear();
			}

			if (pageIndex >= 0) {
				pdfNotes.removeAnnotation(annot, pageIndex);
			}
		}
	}

	@Override
	public void undoEdit() throws PDFException {
		for (int i = 0; i < annotations.size(); i++) {

			Annotation2 annot = (Annotation2) annotations.get(i);
			// Clears the deleted flag before re-adding so the annotation is treated as live again.
			annot.setDeleted(false);
			if (pageIndexes != null) {
				pageIndex = ObjectUtils.toInt(pageIndexes.get(i));
			}
			pdfNotes.addAnnotation(annot, pageIndex, false);

			if (annot.getLinkMap() != null) {
				for (String key : annot.getLinkMap().keySet()) {
					Vector links = annot.getLinks(key);
					for (int	 j = 0; j < links.size(); j++) {

						Annotation2 annot2 = (Annotation2) links.get(j);

						if (annot2 instanceof AnnotationField) {
							AnnotationField fldComponent = (AnnotationField) annot2;
							if (fldComponent.getLinkedField() != null) {
								// it's a form field we need to relink it
								pdfNotes.addAnnotation(annot2, pageIndex);
							}
						}
					}
				}
			}

			if (annot instanceof FormAnnotation) {

				FormAnnotation formAnnot = (FormAnnotation) annot;

				// After re-adding, exactly one widget means the field was fully removed before, so
				// its calculation order entry is restored.
				if (formAnnot.getField().getWidgets().size() == 1) {
					// this is the only widget this field has.
					TriggerActions triggerActions = formAnnot.getField().getTriggerActions();

					// Restored only for fields with calculate actions; this assumes redo recorded
					// an index for each such field.
					if (triggerActions != null && triggerActions.getCalculateActions() != null && triggerActions.getCalculateActions().size() != 0) {

						((FormFieldBase)formAnnot.getField()).getForm().updateCalculationOrder((FormFieldBase) formAnnot.getField(), false, ObjectUtils.toInt(fieldIndexes.remove(0)));
					}
				}
			}
		}
		pdfNotes.getAnnotationManager().clearSelection();
	}

	@Override
	public String getEditName() {
		// The name is built once on first request and cached with setEditName.
		if (super.getEditName() == null) {
			String s = LocalizedStrings.getString("DeleteAnnotations");
			// A replace-text pair, the component and its single linked annotation, is named as one
			// replace-text deletion.
			if (annotations.size() == 2 && annotations.get(0) instanceof CaretAnnotation) {
				Vector linkedAnnotations = ((Annotation2) (annotations.get(0))).getLinkedAnnotations();
				if (linkedAnnotations.size() == 1 && linkedAnnotations.get(0) == annotations.get(1)) {
					s = MessageFormat.format(LocalizedStrings.getString("DeleteAnnotation"), LocalizedStrings.getString("ReplaceText"));
				}
			} else if (annotations.size() != 1) {
				boolean containsField = false;
				boolean allFields = true;
				// Finds whether the list has fields and whether it has only fields, stopping early
				// once both a field and a non-field are seen.
				for (int i = 0; i < annotations.size(); i++) {
					if (annotations.get(i) instanceof FormAnnotation) {
						containsField = true;
						continue;
					}
					allFields = false;
					if (containsField) {
						break;
					}
				}
				if (allFields) {
					s = MessageFormat.format(LocalizedStrings.getString("DeleteAnnotation"), LocalizedStrings.getString("Fields"));
				} else if (containsField) {
					s = MessageFormat.format(LocalizedStrings.getString("DeleteAnnotation"), LocalizedStrings.getString("Objects"));
				}
			} else {
				s = MessageFormat.format(LocalizedStrings.getString("DeleteAnnotation"), ((Annotation2) (annotations.get(0))).getDisplayName());
			}
			setEditName(s);
		}
		return super.getEditName();
	}
}
