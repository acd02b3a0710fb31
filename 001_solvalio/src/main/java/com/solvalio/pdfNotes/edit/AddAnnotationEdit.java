package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * <b>AddAnnotationEdit</b><br/>
 * Edit that adds annotations to pages of the document. Undo removes them again.
 */
public class AddAnnotationEdit extends UndoableEdit {

	/**
	 * The bean that contains the document the annotation is added to.
	 */
	protected PDFNotesBean notesBean;
	
	/**
	 * Whether the added annotations are selected.  Cleared after the first redo.
	 */
	private boolean select;
	
	/**
	 * Passed to each annotation when it is added.  True by default, cleared after the first redo.
	 */
	private boolean visible = true; 

	/**
	 * Whether document events are fired for the added or removed annotations.  Default is false.
	 */
	private boolean fireEvents = false;

	/**
	 * The annotations being added to the document, by page index.
	 */
	protected Map<Integer, Vector<Annotation>> annotationsByPage = null;
	
	/**
	 * @param a the annotations to add
	 * @param docu the bean that contains the document
	 * @param p the page index the annotations are added to
	 * @param select whether the added annotations are selected
	 */
	public AddAnnotationEdit(Vector<Annotation> a, PDFNotesBean docu, int p, boolean select) {
		// By default the annotations are passed visible as true and no document events are fired.
		this(null, docu, select, true, false); 
		
		annotationsByPage = new Hashtable<Integer, Vector<Annotation>>();
		annotationsByPage.put(p, a);
	}
	
	public AddAnnotationEdit(Vector<Annotation> a, PDFNotesBean docu, int p, boolean select, boolean visible) {
		this(null, docu, select, visible, false);
		annotationsByPage = new Hashtable<Integer, Vector<Annotation>>();
		annotationsByPage.put(p, a);
	}

	/**
	 * @param annotationsByPage the annotations to add, by page index
	 * @param notesBean the bean that contains the document
	 * @param select whether the added annotations are selected
	 * @param visible passed to each annotation when it is added
	 * @param fireEvents whether document events are fired
	 */
	public AddAnnotationEdit(Map<Integer, Vector<Annotation>> annotationsByPage, PDFNotesBean notesBean, boolean select, boolean visible, boolean fireEvents) {
		// The map is held as given. Undo removes field kids from its vectors.
		this.annotationsByPage = annotationsByPage;
		this.notesBean = notesBean;
		this.select = select;
		this.visible = visible;
		this.fireEvents = fireEvents;
	}

	/**
	 * Adds the annotations referenced by this edit to the document. 
	 */
	@Override
	public void redo() {
		for (Integer pageIndex : annotationsByPage.keySet()) {
			// The page flag is set to the opposite of fireEvents while this page's annotations are
			// added. It is set back to true once the page is done.
			PdfGraphicsFactory.setFlag((PDFPage) notesBean.getDocument().getIPage(pageIndex.intValue()), !fireEvents);
			
			Vector<Annotation> anns = annotationsByPage.get(pageIndex);
			for (int k = 0; k < anns.size(); k++) {
				try {
					((Annotation2)anns.get(k)).setChangeTracking(visible);
					notesBean.addAnnotation(anns.get(k), pageIndex, select);
					
					// Only kids that are fields linked to a form field are added as annotations of
					// their own.
					if (((Annotation2)anns.get(k)).getKidsMap() != null) {
						for (String key : ((Annotation2)anns.get(k)).getKidsMap().keySet()) {
							Vector kids = ((Annotation2)anns.get(k)).getKids(key);
							for (int i = 0; i < kids.size(); i++) {
								Annotation2 kid = (Annotation2)kids.get(i);
								
								if (kid instanceof AnnotationField && ((AnnotationField)kid).getLinkedField() != null) {
									notesBean.addAnnotation(kid, pageIndex);
								}
							}
						}
					}
					
					// The calculation order is updated only for a form field that now has exactly
					// one widget and at least one calculate action.
					if ((Annotation2)anns.get(k) instanceof FormAnnotation && ((FormAnnotation)anns.get(k)).getField().getWidgets().size() == 1) {
						TriggerActions acts = ((FormAnnotation)anns.get(k)).getField().getTriggerActions();
						if (acts != null && acts.getCalculateActions() != null && acts.getCalculateActions().size() != 0) {
							((FormFieldBase)((FormAnnotation)anns.get(k)).getField()).getForm().updateCalculationOrder(((FormFieldBase)((FormAnnotation)anns.get(k)).getField()), false, -1);
						}
					}
				} catch (PDFException e) {
					ErrorDialog.showError(notesBean, getPresentationName(), e.getMessage(), e);
				}
			}
			
			PdfGraphicsFactory.setFlag((PDFPage) notesBean.getDocument().getIPage(pageIndex.intValue()), true);
		}
		
		if (fireEvents) {
			// Import progress is turned off only while the single event for all pages is fired,
			// with page index -1. It is then restored to its earlier value.
			boolean isProgress = ViewerClientProperties.isAnnotImportProgressEnabled(notesBean);
			ViewerClientProperties.setAnnotImportProgressEnabled(notesBean, Boolean.FALSE);
			notesBean.documentChanged(new DocumentEvent(notesBean.getDocument(), 5, -1, annotationsByPage));
			ViewerClientProperties.setAnnotImportProgressEnabled(notesBean, Boolean.valueOf(isProgress));
		}
		
		// Selection and visible apply to the first redo only. Later redos pass both as false.
		select = false;
		visible = false;
	}

	
	/**
	 * Removes the annotations added by redo from the document, together with their field kids.
	 */
	@Override
	public void undo() {
		for (Integer pageIndex : annotationsByPage.keySet()) {
			PdfGraphicsFactory.setFlag((PDFPage) notesBean.getDocument().getIPage(pageIndex.intValue()), !fireEvents);
			
			Vector<Annotation> anns = annotationsByPage.get(pageIndex);
			// Copy used for the removal event. Annotations already off their page are dropped from
			// it, while anns itself may shrink below.
			Vector<Annotation> removedAnns = new Vector<Annotation>(anns);
			for (int k = 0; k < anns.size(); k++) {
				try {
					Annotation2 fanns = (Annotation2)anns.get(k);
					
					if (fanns.getParentPage() == null) { // already removed from its page
						removedAnns.remove(fanns);
						continue;
					}
					
					notesBean.removeAnnotation(fanns, pageIndex);
					// The page reference is cleared in both the dictionary and the object, so a
					// later undo sees getParentPage as null and skips the annotation.
					fanns.getDictionary().removeKey("P");
					fanns.setParentPage((BasePage)null);
			
					if (fanns.getKidsMap() != null) {
						for (String key : fanns.getKidsMap().keySet()) {
							Vector kids = fanns.getKids(key);
							for (int i = 0; i < kids.size(); i++) {
								Annotation2 kid = (Annotation2)kids.get(i);
								
								if (kid instanceof AnnotationField && ((AnnotationField)kid).getLinkedField() != null) {
									kid.getDictionary().removeKey("P");
									kid.setParentPage((BasePage)null);
								}
								
								// Field kids also held in anns are removed from it, as redo adds them
								// with their parent; other kids (a replacement's strike-out) stay.
								int kidIndex = anns.indexOf(kid);
								if (kid instanceof AnnotationField && ((AnnotationField)kid).getLinkedField() != null && kidIndex >= 0) {
									anns.remove(kidIndex);
									if (kidIndex < k) {
										k--;
									}
								}
							}
						}
					}
					
					// A form field left with no widgets has its calculation order updated with
					// true, the reverse of the false used in redo.
					if ((Annotation2)anns.get(k) instanceof FormAnnotation && ((FormAnnotation)anns.get(k)).getField().getWidgets().size() == 0) {
						((FormFieldBase)((FormAnnotation)anns.get(k)).getField()).getForm().updateCalculationOrder(((FormFieldBase)((FormAnnotation)anns.get(k)).getField()), true, -1);
					}
				} catch (PDFException e) {
					ErrorDialog.showError(notesBean, LocalizedStrings.getString("Undo") + " " + getPresentationName(), e.getMessage(), e);
				}
			}
			
			PdfGraphicsFactory.setFlag((PDFPage) notesBean.getDocument().getIPage(pageIndex.intValue()), true);
	
			// The removal event is fired per page, and only when something was removed from that
			// page.
			if (fireEvents && removedAnns.size() > 0) {
				notesBean.documentChanged(new DocumentEvent(notesBean.getDocument(), 9, pageIndex.intValue(), removedAnns));
			}
		}
	}

	/**
	 * Returns the map's own values, one vector per page.
	 */
	public Collection<Vector<Annotation>> getAnnotationGroups() {
		return annotationsByPage.values();
	}
	
}
