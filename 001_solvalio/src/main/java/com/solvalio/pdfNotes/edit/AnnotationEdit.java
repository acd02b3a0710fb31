/*
 * Toggles an annotation between its current on-screen bounds and a stored rectangle. Both redo and
 * undo call applyChange, which swaps the two, so each call reverses the one before and calls must
 * alternate. The stored rectangle is in view coordinates at the zoom kept in scale, and for quad
 * annotations targetBounds is swapped the same way. Each swap fires a document change event and
 * exchanges the annotation's modified date with the saved one.
 */
package com.solvalio.pdfNotes.edit;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.QuadAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.Date;

public class AnnotationEdit extends UndoableEdit {
	protected Annotation2 annotation = null;
	protected Rectangle2D rectangle = null;
	private PDFViewerBean viewer = null;
	private Date savedModifiedDate = null;
	protected double scale;
	private Rectangle2D targetBounds = null;

	public AnnotationEdit(Annotation2 annotation, Rectangle2D origBounds, PDFViewerBean viewer) {
		this.annotation = annotation;
		this.rectangle = origBounds;
		this.viewer = viewer;
		// Date from before the edit. notifyChanged restores it after the first change.
		savedModifiedDate = this.annotation.getModifiedDate();

		// Zoom the stored bounds belong to. applyChange rescales them if the zoom has changed
		// since.
		scale = viewer.getScale2D();
	}

	/**
	 * targetBounds holds the quad bounds that the first applyChange sets on a QuadAnnotation; it
	 * is ignored for other annotation types.
	 */
	public AnnotationEdit(Annotation2 annotation, Rectangle2D origBounds, PDFViewerBean viewer, Rectangle2D targetBounds) {
		this.annotation = annotation;
		this.rectangle = origBounds;
		this.viewer = viewer;
		savedModifiedDate = this.annotation.getModifiedDate();

		scale = viewer.getScale2D();
		this.targetBounds = targetBounds;
	}

	@Override
	public void redo() throws PDFException {
		applyChange();
	}

	@Override
	public void undo() throws PDFException {
		applyChange();
	}

	/**
	 * Swaps the component bounds with the stored bounds, scaled to the current zoom.
	 */
	protected void applyChange() throws PDFException {
		// For example, bounds stored at scale 1.0 with the zoom now at 2.0 give a factor of 2, so
		// a 10x20 rectangle becomes 20x40 before it is applied.
		AffineTransform at = AffineTransform.getScaleInstance(viewer.getScale2D() / scale, viewer.getScale2D() / scale);
		rectangle = at.createTransformedShape(rectangle).getBounds2D();
		// The current bounds are read before the new ones are set, because they become the stored
		// rectangle for the next call.
		Rectangle r = annotation.getComponent().getBounds();
		((AnnotationComponent2) annotation.getComponent()).setComponentBounds(rectangle.getBounds());
		rectangle = r;
		// The stored rectangle is now in current-zoom coordinates, so scale is updated to match.
		scale = viewer.getScale2D();

		if (annotation instanceof FormAnnotation){
			annotation.revalidate();
		}

		// The quad bounds are swapped with targetBounds like the component bounds.
		if (annotation instanceof QuadAnnotation && targetBounds != null) {
			Rectangle2D q = ((QuadAnnotation)annotation).getQuadBounds();
			((QuadAnnotation)annotation).setQuadBounds(targetBounds);
			targetBounds = q;
			annotation.refreshAppearance();
			annotation.revalidate();
		}

		annotation.getComponent().repaint();

		notifyChanged();
	}

	protected void notifyChanged() {
		// The date read before the event becomes the saved date for the next call, so repeated
		// undo and redo keep exchanging the two dates.
		Date tmp = annotation.getModifiedDate();

		PDFPage p = (PDFPage) ((AnnotationComponent2) annotation.getComponent()).getPage();
		// With no page, no event is fired, but the modified date is still swapped.
		if (p != null) {
			viewer.documentChanged(new DocumentEvent(null, 12, p.getPageIndex(), annotation));
		}

		// Restore the modified date saved before this change, except for form annotations.
		if (savedModifiedDate != null && !(annotation instanceof FormAnnotation)) {
			annotation.setModifiedDate(savedModifiedDate);
		}

		savedModifiedDate = tmp;
	}

	@Override
	public String getPresentationName() {
		// Fills the localized ChangeAnnotation pattern with the annotation's type name.
		return MessageFormat.format(LocalizedStrings.getString("ChangeAnnotation"), annotation.getTypeName());
	}
}
