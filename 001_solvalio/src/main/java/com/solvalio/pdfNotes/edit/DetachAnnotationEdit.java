package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.Vector;

/**
 * Takes one annotation out of the group it is a part of (drops its /IRT and /RT links) and out of the
 * selection, which keeps the other components. Undo puts it back in the group.
 */
public class DetachAnnotationEdit extends UndoableEdit {

	private final AnnotationComponent2 component;
	private final Vector<AnnotationComponent> remaining;
	private final PDFNotesBean notesBean;
	private final boolean selectRemaining;
	private final Annotation2 owner;
	private final PdfObject irt, rt;

	/**
	 * @param remaining the other selected components
	 * @param selectRemaining whether the other components stay selected once the annotation is detached
	 */
	public DetachAnnotationEdit(AnnotationComponent2 component, Vector<AnnotationComponent> remaining, PDFNotesBean notesBean, boolean selectRemaining) {
		this.component = component;
		// Copied, so later changes to the caller's vector do not change what redo selects.
		this.remaining = new Vector<AnnotationComponent>(remaining);
		this.notesBean = notesBean;
		this.selectRemaining = selectRemaining;
		Annotation2 a = component.getAnnotation();
		// Only a grouped part has an owner. For any other annotation, redo and undo change only
		// the selection and repaint.
		owner = a.isIRTGroup() ? a.getIRTAnnotation() : null;
		// The raw entries are kept as they are, so undo puts back the same objects.
		irt = a.getDictionary().getRaw("IRT");
		rt = a.getDictionary().getRaw("RT");
		setName(LocalizedStrings.get("Ungroup"));
	}

	@Override
	public void redo() {
		Annotation2 a = component.getAnnotation();
		if (owner != null) {
			owner.getGroupedAnnotations().remove(a);
			a.getDictionary().removeKey("IRT");
			a.getDictionary().removeKey("RT");
			a.setParentAnnotation(null, false);
		}
		notesBean.getAnnotationManager().deselectAnnotationComponent(component);
		// The remaining components are selected only when asked for. Otherwise the detached one is
		// just deselected.
		if (selectRemaining) {
			for (AnnotationComponent c : remaining)
				notesBean.getAnnotationManager().addComponentToSelection(c);
		}
		component.repaint();
	}

	@Override
	public void undo() {
		Annotation2 a = component.getAnnotation();
		if (owner != null) {
			a.getDictionary().put("IRT", irt);
			a.getDictionary().put("RT", rt);
			a.setParentAnnotation(owner, false);
			owner.addGroupedReply(a);
		}
		// Undo selects the detached component again but does not deselect the remaining ones that
		// redo selected.
		notesBean.getAnnotationManager().addComponentToSelection(component);
		component.repaint();
	}
}
