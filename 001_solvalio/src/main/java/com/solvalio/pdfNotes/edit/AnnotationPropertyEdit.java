package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.settings.AnnotationTools;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>AnnotationPropertyEdit</b><br/>
 * Edit that sets a property value of an annotation through a child field annotation.
 */
public class AnnotationPropertyEdit extends AddAnnotationEdit {
	/**
	 * The annotation the property belongs to.
	 */
	Annotation2 annotation = null;
	
	/**
	 * The name of the property we are setting a value for.
	 */
	String propertyName = null;
	
	/**
	 * The new contents. 
	 */
	String newContents = null;

	/**
	 * The annotation that holds the property value.
	 */
	AnnotationField textAnnotation = null;
	
	/**
	 * The previous comment of the field annotation.  Used in undo. 
	 */
	String previousContents = null;
	
	/**
	 * Cleared at the end of every redo. The repaint in redo happens only on the second and later
	 * calls.
	 */
	boolean firstApply = true;
	
	/**
	 * Date handed back and forth between redo and undo, so each one restores the date the other
	 * replaced. It is null until the first redo.
	 */
	Date savedModifiedDate = null;

	/**
	 * The page index of the annotation.
	 */
	private int pageIndex;

	/**
	 * Set this edit up.  The field annotation is added and removed by AddAnnotationEdit.
	 * 
	 * @param annotationField the field annotations; the first one holds the property value.
	 * @param docu the bean that contains the document
	 * @param p the page index
	 * @param select whether the added annotation is selected
	 * @param annotation the annotation the property belongs to
	 * @param propertyName the name of the property
	 * @param newContents the new value of the property
	 */
	public AnnotationPropertyEdit(Vector<Annotation> annotationField, PDFNotesBean docu, int p, boolean select, Annotation2 annotation, String propertyName, String newContents) {
		// The map is passed as null and filled below. The parent is told not to pass visible as
		// true and not to fire events.
		super(null, docu, select, false, false);
		annotationsByPage = new Hashtable<Integer, Vector<Annotation>>();
		annotationsByPage.put(p, annotationField);
		pageIndex = p;
		this.annotation = annotation;
		this.propertyName = propertyName;
		this.newContents = newContents;

		// Only the first field holds the property value. Any others are only added and removed by
		// the parent.
		if (annotationField.size() > 0) {
			textAnnotation = (AnnotationField)annotationField.get(0);
		}
	}

	
	/**
	 * Adds the field annotation and sets it as the new value of the property.
	 */
	@Override
	public void redo() {
		// Read before super.redo, so the date saved is the one from before this redo.
		Date modDate = annotation.getModifiedDate();
		
		super.redo();
		 
		
		try {
			// Copies from the current property annotation, so it must run before
			// setPropertyAnnotation replaces that annotation.
			textAnnotation.initFrom(annotation.getPropertyAnnotation(propertyName), true);
			annotation.setPropertyAnnotation(propertyName, textAnnotation);

			textAnnotation.setCreator(AnnotationTools.getDefaultAuthor());
			textAnnotation.setValue(newContents);
			
			// Read after setValue and before the comment is overwritten. Undo puts this comment
			// back.
			previousContents = textAnnotation.getComment();
			textAnnotation.setComment(newContents + " set by " + AnnotationTools.getDefaultAuthor());
			
			if (!firstApply) {
				Component comp = annotation.getComponent();
				Container parent = comp.getParent();
				if (parent != null) {
					parent.repaint(comp.getX(), comp.getY(), comp.getWidth(), comp.getHeight());
				}
			}

			// Change tracking is off only while the change event is fired.
			annotation.setChangeTracking(false);
			notesBean.documentChanged(new DocumentEvent(null, 19, pageIndex, annotation));
			annotation.setChangeTracking(true);
			
			// Restore the modified date saved by the previous undo so that redoing does not change it.
			if (savedModifiedDate != null) {
				annotation.setModifiedDate(savedModifiedDate);
			}
			// On the first redo nothing is restored, so the date set by this change stays. From
			// then on it holds the date from before this redo, for undo.
			savedModifiedDate = modDate;

		} catch (Exception ex) {
			ErrorDialog.showError(notesBean, getPresentationName(), ex.getMessage(), ex);
		}
		
		firstApply = false;
	}
	
	
	/**
	 * Restores the previous comment of the field annotation and removes it from the property.
	 */
	@Override
	public void undo() {
		Date modDate = annotation.getModifiedDate();
		

		super.undo();

		textAnnotation.setComment(previousContents);
		textAnnotation.clearValue();
		annotation.removePropertyAnnotation(propertyName, textAnnotation);
		
		
		annotation.setChangeTracking(false);
		notesBean.documentChanged(new DocumentEvent(null, 12, pageIndex, annotation));
		annotation.setChangeTracking(true);
		// Puts back the date from before the last redo and keeps the current one for the next
		// redo.
		annotation.setModifiedDate(savedModifiedDate);
		savedModifiedDate = modDate;
	}
	
}
