package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CircleAnnotation;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.CursorTool;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The pencil draws an ink stroke as the placer drags it (needs a display: run under xvfb-run); the
 * stroke and a circle are saved with the document and reopen as ink and circle annotations.
 */
public class NotesShapesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPencilStrokeAndACircleAreSavedAndReopened() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		final File saved = new File(tmp.getRoot(), "saved.pdf");
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				// The annotations are built with the loaded document's resource manager.
				DocumentResourceManager resources = (DocumentResourceManager) ((ViewerGraphicsContext) bean.getDocument()).getResourceManager();
				InkAnnotation ink = new InkAnnotation(300, resources);
				ink.setColor(Color.RED);
				CursorTool pencil = new CursorTool(ink, new Point2D.Double(0, 0), bean);
				// At a scale of 1.0 and an origin of 0, 0, the dragged points are page points as
				// they stand.
				pencil.setScale(1.0);
				// START, two DRAGs and FINISH leave three vertices: 10, 20; 30, 40; 50, 45. The
				// first and last are checked after reopening.
				pencil.handleDrag(AnnotationTool.START, new Point2D.Double(10, 20), null, new Point2D.Double(10, 20));
				pencil.handleDrag(AnnotationTool.DRAG, new Point2D.Double(10, 20), new Point2D.Double(10, 20), new Point2D.Double(30, 40));
				pencil.handleDrag(AnnotationTool.DRAG, new Point2D.Double(10, 20), new Point2D.Double(30, 40), new Point2D.Double(50, 45));
				assertTrue(pencil.handleDrag(AnnotationTool.FINISH, new Point2D.Double(10, 20), null, new Point2D.Double(50, 45)));
				bean.addAnnotation(ink, 0);

				CircleAnnotation circle = new CircleAnnotation(300, resources);
				circle.setRectangle(new Rectangle2D.Double(100, 100, 40, 30));
				circle.setColor(Color.BLUE);
				bean.addAnnotation(circle, 0);
				// Saved to a second file, so the reopened annotations come only from this save.
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}

		// Read back without the bean. The annotations come in the order they were added: ink
		// first, then the circle.
		PDFDocument reopened = new PDFDocument(saved.getPath(), null);
		List<?> annots = reopened.getPage(0).getAnnotations();
		assertEquals(2, annots.size());
		InkAnnotation ink = (InkAnnotation) annots.get(0);
		assertEquals(3, ink.getVertices().getVertexCount());
		assertEquals(new Point2D.Double(10, 20), ink.getVertices().getVertex(0));
		assertEquals(new Point2D.Double(50, 45), ink.getVertices().getVertex(2));
		Annotation2 circle = (Annotation2) annots.get(1);
		assertTrue(circle instanceof CircleAnnotation);
		// The circle keeps its 40 pt width through the save.
		assertEquals(40, circle.getRectangle().getWidth(), 1e-6);
	}
}
