package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.AbstractAnnotation;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.geom.Point2D;

/**
 * The pencil: the component of an ink annotation, whose stroke follows the mouse while the tool
 * drags (points in the pixels of the page view, as the placer hands them).
 */
public class CursorTool extends NotesAnnotationComponent implements AnnotationTool {

	private static final long serialVersionUID = 1L;

	private final PDFViewerBean viewer;

	public CursorTool(InkAnnotation ink, Point2D pageOrigin, PDFViewerBean viewer) {
		super(ink, pageOrigin, viewer);
		this.viewer = viewer;
		new AnnotationHandleController(this, viewer).attachListeners();
	}

	private InkAnnotation getInk() {
		return (InkAnnotation) annot;
	}

	/** Start: the stroke begins at the press; drag: it goes on to the mouse; finish: it needs two points. */
	@Override
	public boolean handleDrag(int phase, Point2D start, Point2D last, Point2D current) {
		// A press without a drag leaves a single vertex, so FINISH returns false for it.
		if (phase == FINISH)
			return getInk().getVertices().getVertexCount() > 1;
		// The point comes from component pixels and is turned into page coordinates. START uses
		// the press point.
		Point2D p = getComponentToPageTransform().transform(phase == START ? start : current, null);
		// START first clears the vertices left from an earlier stroke, so every stroke begins at
		// the press.
		while (phase == START && getInk().getVertices().getVertexCount() > 0)
			getInk().getVertices().removeVertex(0);
		getInk().getVertices().addVertex(p.getX(), p.getY());
		// The rectangle is recomputed from the vertices before updateBounds, so the component's
		// bounds follow the stroke.
		getInk().revalidateRectangle();
		updateBounds();
		repaint();
		return true;
	}

	@Override
	public int getShowOption() {
		return ContentPencilTools.getShowOption();
	}

	@Override
	public Dimension getMinimumAnnotSize() {
		return new Dimension(1, 1);
	}

	@Override
	public AnnotationTool createCopy(PDFNotesBean notesBean, PageViewPanel pageView) {
		// The copy gets a new annotation at origin (0, 0) and the bean's current zoom; getScale2D
		// is a percentage, so 150 becomes 1.5.
		CursorTool copy = new CursorTool((InkAnnotation) getAnnotation().newInstance(), new Point2D.Double(0, 0), notesBean);
		copy.setScale(notesBean.getScale2D() / 100.0);
		return copy;
	}

	@Override
	public int showPropertiesDialog(Window parent, boolean writable, boolean isSelected) {
		String title = LocalizedStrings.getString("Pencil") + " - " + LocalizedStrings.getString("AnnotationProperties");
		// A page that is not a PDFPage is treated as index 0.
		int index = getPage() instanceof PDFPage ? ((PDFPage) getPage()).getPageIndex() : 0;
		// Editing a selected annotation shows just "Properties"; otherwise the title is "Pencil -
		// Annotation properties".
		return new PencilToolDialog().showForEdit(parent, viewer, index, writable, (AbstractAnnotation) annot, isSelected,
				isSelected ? LocalizedStrings.getString("Properties") : title);
	}
}
