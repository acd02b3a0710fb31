package com.solvalio.pdfNotes.edit;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;

import org.junit.Test;

/**
 * Moving annotations by a distance on screen moves them by that distance in page units at the zoom
 * of the move; undo and redo move them back and forth by the same amount.
 */
public class OffsetEditTest {

	@Test
	public void moveUndoRedo() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(300, 200);
		Square square = doc.getAnnotationFactory().createSquare("a box");
		square.setRectangle(new Rectangle2D.Double(50, 50, 100, 60));
		doc.getPage(0).addAnnotation(square);
		Annotation2 annot = (Annotation2) square;
		AnnotationComponent2 comp = new AnnotationComponent2(annot, new Point2D.Double(0, 0), null);
		// At scale 2, a screen offset of (20, -10) becomes (10, -5) in page units.
		comp.setScale(2.0);

		OffsetEdit edit = new OffsetEdit(Collections.singletonList(comp), 20, -10, null);
		edit.apply();
		assertEquals(new Rectangle2D.Double(60, 45, 100, 60), annot.getRectangle());
		// The component's x on screen is page x 60 × scale 2 = 120.
		assertEquals(120, comp.getX());

		// The scale changes before undo, yet undo and redo still move by (10, -5): the page
		// distance is fixed when the edit is applied.
		comp.setScale(4.0);
		edit.undo();
		assertEquals(new Rectangle2D.Double(50, 50, 100, 60), annot.getRectangle());
		edit.redo();
		assertEquals(new Rectangle2D.Double(60, 45, 100, 60), annot.getRectangle());
	}
}
