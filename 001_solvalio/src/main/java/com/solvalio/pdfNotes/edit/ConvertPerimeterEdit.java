package com.solvalio.pdfNotes.edit;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfViewer.undo.UndoableEdit;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Makes a perimeter measurement (a polyline with the intent "PolyLineDimension") around the
 * outline of an area measurement, beside it or in its place (convert); undo takes it back.
 */
public class ConvertPerimeterEdit extends UndoableEdit {

	private final AddAnnotationEdit add;
	private final DeleteAnnotationsEdit delete;

	public ConvertPerimeterEdit(DimensionAnnotation area, boolean convert, PDFNotesBean bean) {
		PolylineComment perimeter = new PolylineComment(area.getPageHeight(), area.getResourceManager());
		for (int i = 0; i < area.getVertices().getVertexCount(); i++) {
			Point2D p = area.getVertices().getVertex(i);
			perimeter.getVertices().addVertex(p.getX(), p.getY());
		}
		// the perimeter goes all round: it ends where it starts
		Point2D first = area.getVertices().getVertexCount() > 0 ? area.getVertices().getVertex(0) : null;
		Point2D last = first == null ? null : area.getVertices().getVertex(area.getVertices().getVertexCount() - 1);
		// A closing point is added only when the outline does not already end on its first point.
		// For example, A,B,C becomes A,B,C,A, while A,B,C,A stays as it is. An area with no
		// vertices gives an empty perimeter.
		if (first != null && !first.equals(last))
			perimeter.getVertices().addVertex(first.getX(), first.getY());
		perimeter.setIntentName("PolyLineDimension");
		try {
			// Sharing the area's Measure entry gives the perimeter the same scale and units.
			PdfObject measure = area.getDictionary().get("Measure");
			if (measure != null)
				perimeter.getDictionary().put("Measure", measure);
		} catch (PDFException e) {
			ErrorLogger.log(e); // the perimeter then measures in page units
		}
		perimeter.setColor(area.getColor());
		perimeter.setBorderWidth(area.getBorderWidth());
		// Both run after every vertex and the Measure entry are in place, so the bounds and the
		// length include the closing segment.
		perimeter.revalidateRectangle();
		perimeter.updateMeasurement();

		int page = area.getPageIndex();
		Vector<Annotation> added = new Vector<Annotation>();
		added.add(perimeter);
		add = new AddAnnotationEdit(added, bean, page, true);
		Vector<Annotation> removed = new Vector<Annotation>();
		removed.add(area);
		// Only a convert removes the area. Otherwise delete stays null, and redo and undo skip it.
		delete = convert ? new DeleteAnnotationsEdit(removed, bean, page) : null;
	}

	@Override
	public void redo() throws PDFException {
		add.redo();
		if (delete != null)
			delete.redo();
	}

	@Override
	public void undo() throws PDFException {
		// Steps run in the reverse order of redo: the area comes back before the perimeter is
		// taken away.
		if (delete != null)
			delete.undo();
		add.undo();
	}
}
