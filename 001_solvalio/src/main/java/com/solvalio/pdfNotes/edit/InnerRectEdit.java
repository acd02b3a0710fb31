package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.handles.NoteAnnotation;

import java.awt.geom.Rectangle2D;

/**
 * The rectangle that is edited is the inner rectangle of the annotation.
 */
public class InnerRectEdit extends RectangleAnnotationEdit{

	/**
	 * Same as the super constructor.
	 */
	public InnerRectEdit(FreeTextAnnotation annot, String changePropName, String propPresName, Rectangle2D rb) {
		// annot must also be a FreeTextCalloutAnnotation and its component a NoteAnnotation, or getRect
		// and setRect throw ClassCastException.
		super(annot, changePropName, propPresName, rb);
	}

	/**
	 * Gets the inner rectangle.
	 */
	@Override
	protected Rectangle2D getRect(){
		return ((FreeTextCalloutAnnotation)annotation).getInnerRect();
	}
	
	/**
	 * Sets the inner rectangle.
	 */
	@Override
	protected void setRect(Rectangle2D r){
		((FreeTextCalloutAnnotation)annotation).setInnerRect(r);
		((NoteAnnotation)annotation.getComponent()).refreshLayout();
	}

}
