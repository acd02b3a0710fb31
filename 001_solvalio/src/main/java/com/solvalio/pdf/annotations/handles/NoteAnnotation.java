package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.view.ScalableComponent;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.geom.Point2D;

/**
 * The component of a text box annotation (free text, callout, typewriter) on its page view: it
 * follows the box when its text or font size changes.
 */
public class NoteAnnotation extends AnnotationComponent2 implements ScalableComponent {

	private static final long serialVersionUID = 1L;

	/** The viewer the component was made for (its subclasses use either name). */
	protected PDFViewerBean viewer, viewerBean;

	public NoteAnnotation(Annotation2 annotation, Point2D pageOrigin, PDFViewerBean viewer) {
		super(annotation, pageOrigin, viewer);
		// Both fields hold the same viewer.
		this.viewer = this.viewerBean = viewer;
	}

	/** A text box draws through getTransform, which places the annotation in the component already: no offset. */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The offsets are cleared after the plain placement, so whatever it set is overridden
		// every time.
		offsetX = offsetY = 0;
	}

	/** Screen pixels per page unit of the page view holding the component. */
	@Override
	public double getScale() {
		// The square root of the determinant's magnitude is the scale for a uniform transform.
		// Scale 2 gives determinant 4, so 2. The absolute value keeps a flipped transform from
		// giving NaN.
		return Math.sqrt(Math.abs(getPageTransform().getDeterminant()));
	}

	/** Follows a new font size of the annotation: the box is laid out and painted again. */
	public void setFontSize(float size) {
		refreshLayout();
	}

	/**
	 * Places the component over the annotation's rectangle again and repaints it. The plain
	 * placement is called, since subclasses' updateBounds call refreshLayout.
	 */
	public void refreshLayout() {
		// This is the plain placement; calling updateBounds here would loop back through
		// subclasses.
		super.updateBounds();
		revalidate();
		repaint();
	}

	/** Follows a new rotation of the page view c: the component is laid out again over the annotation. */
	public void applyRotation(com.solvalio.pdf.pageview.PageViewComponent c) {
		refreshLayout();
	}

	/**
	 * Sizes the pane the annotation's text is edited in to the component; the component adds it
	 * where it opens it (in itself, or beside itself as a typewriter does).
	 */
	public void addEditorComponent(javax.swing.JComponent editor) {
		// The editor is only placed, filling the component from its corner; the caller adds it.
		editor.setBounds(0, 0, getWidth(), getHeight());
	}

	/** The pane the annotation's text is edited in; none for a box whose text is not edited in place. */
	public com.solvalio.pdf.annotations.comments.EditableTextPane getEditor() {
		return null;
	}

	/** The same as addEditorComponent. */
	public void addOverlay(javax.swing.JComponent editor) {
		addEditorComponent(editor);
	}

	/** The same as getScale. */
	public double getScaleFactor() {
		return getScale();
	}
}
