package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Groups annotations with one parent: each becomes a grouped part of the parent (/IRT the parent,
 * /RT /Group), so they are selected, moved and deleted as one. Undo gives each its former link back.
 */
public class GroupRepliesEdit extends UndoableEdit {

	private final AnnotationComponent2 parent;
	private final List<Annotation2> parts = new ArrayList<Annotation2>();
	private final List<Annotation2> formerParents = new ArrayList<Annotation2>();
	private final List<PdfObject[]> formerLinks = new ArrayList<PdfObject[]>();
	private final PDFNotesBean notesBean;
	private final boolean selectParent;

	/**
	 * @param selectParent whether the parent alone is selected once the group is made
	 */
	public GroupRepliesEdit(AnnotationComponent2 parent, Vector<AnnotationComponent> replies, PDFNotesBean notesBean, boolean selectParent) {
		this.parent = parent;
		this.notesBean = notesBean;
		this.selectParent = selectParent;
		for (AnnotationComponent c : replies) {
			Annotation2 a = c.getAnnotation();
			parts.add(a);
			// Former parent and raw /IRT and /RT are taken here, index for index with parts, so
			// undo can restore each part's link even after redo has changed it.
			formerParents.add(a.getIRTAnnotation());
			formerLinks.add(new PdfObject[] { a.getDictionary().getRaw("IRT"), a.getDictionary().getRaw("RT") });
		}
		setName(LocalizedStrings.get("Group"));
	}

	@Override
	public void redo() {
		// With no parent, both redo and undo do nothing.
		if (parent == null)
			return;
		Annotation2 p = parent.getAnnotation();
		// An annotation with no indirect reference is linked to by its dictionary itself.
		PdfObject ref = p.getReference() != null ? p.getReference() : p.getDictionary();
		for (Annotation2 a : parts) {
			Annotation2 former = a.getIRTAnnotation();
			// The part leaves both its former parent's replies and its group, so it ends up in one
			// parent's lists only.
			if (former != null) {
				former.getReplies().remove(a);
				former.getGroupedAnnotations().remove(a);
			}
			a.getDictionary().put("IRT", ref);
			a.getDictionary().put("RT", new PdfName(Annotation2.GROUP));
			a.setParentAnnotation(p, false);
			p.addGroupedReply(a);
		}
		if (selectParent)
			notesBean.getAnnotationManager().selectAnnotationComponent(parent);
		parent.repaint();
	}

	@Override
	public void undo() {
		if (parent == null)
			return;
		Annotation2 p = parent.getAnnotation();
		for (int i = 0; i < parts.size(); i++) {
			Annotation2 a = parts.get(i);
			p.getGroupedAnnotations().remove(a);
			PdfObject[] links = formerLinks.get(i);
			a.getDictionary().put("IRT", links[0]);
			a.getDictionary().put("RT", links[1]);
			Annotation2 former = formerParents.get(i);
			a.setParentAnnotation(former, true);
			// A part that was grouped before goes back into its former parent's group. Any other
			// /RT, or none, makes it a plain reply again.
			if (former != null && links[1] instanceof PdfName && ((PdfName) links[1]).is(Annotation2.GROUP))
				former.addGroupedReply(a);
			else if (former != null)
				former.addReply(a);
		}
		parent.repaint();
	}
}
