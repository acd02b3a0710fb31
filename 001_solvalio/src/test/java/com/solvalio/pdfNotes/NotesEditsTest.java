/*
 * Checks that edits run through the notes bean's undo manager change annotations and pages, and
 * that the bean's undo and redo reverse and reapply them. Each test builds its bean with openBean,
 * over a one-page document saved to a temporary file. Each test runs its whole body on the Swing
 * event thread through onEventThread, which hands any exception back to the test thread. Most
 * edits are applied with getUndoManager().execute and then reversed with bean.undo and bean.redo.
 * Two tests call apply, undo and redo on the edit object directly instead.
 */
package com.solvalio.pdfNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.annotations.comments.QuadAnnotation;
import com.solvalio.pdfNotes.edit.AnnotationBoundsEdit;
import com.solvalio.pdfNotes.edit.AnnotationEdit;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.edit.DeleteAnnotationsEdit;
import com.solvalio.pdfNotes.edit.RotatePagesEdit;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edits of the notes bean's undo list (needs a display: run under xvfb-run): deleting annotations,
 * moving a callout's line and text box, changing a note's properties and rotating pages are taken
 * back by undo and applied again by redo.
 */
public class NotesEditsTest {

	/**
	 * Each test gets a fresh folder that is deleted afterwards; openBean writes its source file
	 * here.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a 200 x 300 single-page document in memory, saves it and loads the saved file into a
	 * new bean, so the tests work on the bean's loaded copy through getMutableDocument rather than
	 * on source. Every caller here runs it inside onEventThread.
	 */
	private PDFNotesBean openBean() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		File file = tmp.newFile();
		source.saveDocument(file.getPath());
		PDFNotesBean bean = new PDFNotesBean();
		bean.loadDocument(file.getPath());
		return bean;
	}

	/**
	 * invokeAndWait blocks the test thread until the job ends. A checked exception cannot leave
	 * the Runnable, so it is parked in a one-element array and rethrown here. Errors such as a
	 * failed assertion are not caught by the catch block; invokeAndWait rethrows them wrapped in
	 * an InvocationTargetException.
	 */
	private static void onEventThread(Job job) throws Exception {
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Like Runnable, but its body may throw checked exceptions such as those from loadDocument.
	 */
	private interface Job {
		void run() throws Exception;
	}

	@Test
	public void deletingAnnotationsIsUndone() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			// Both annotations come from the mutable document's factory and are then placed on
			// page 0 with addAnnotation.
			Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
			box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
			Annotation2 note = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createText("Note", false, "Comment");
			note.setRectangle(new Rectangle2D.Double(100, 20, 20, 20));
			bean.addAnnotation(box, 0);
			bean.addAnnotation(note, 0);

			List<Annotation> both = new ArrayList<Annotation>();
			both.add(box);
			both.add(note);
			// One page index, 0, serves every annotation in the list; execute applies the edit at
			// once, so the page is already empty on the next line.
			bean.getUndoManager().execute(new DeleteAnnotationsEdit(both, bean, 0));
			assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());

			// One undo has to bring back both annotations, so the count returns to 2; redo deletes
			// them again.
			bean.undo();
			assertEquals(2, bean.getMutableDocument().getPage(0).getAnnotations().size());
			bean.redo();
			assertEquals(0, bean.getMutableDocument().getPage(0).getAnnotations().size());
		});
	}

	@Test
	public void deletingANoteWithItsReplyLeavesTheNextOnItsOwnPage() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			// The second page is appended to the bean's loaded document, so page index 1 exists
			// for the note.
			bean.getMutableDocument().appendNewPage(200, 300);
			Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
			box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
			Annotation2 reply = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createText("Reply", false, "Comment");
			reply.setRectangle(new Rectangle2D.Double(100, 20, 20, 20));
			// The reply is linked to the box and is also added to page 0 in its own right, so it
			// counts as a page annotation too.
			box.addReply(reply);
			Annotation2 note = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createText("Note", false, "Comment");
			note.setRectangle(new Rectangle2D.Double(100, 20, 20, 20));
			bean.addAnnotation(box, 0);
			bean.addAnnotation(reply, 0);
			bean.addAnnotation(note, 1);

			// the box and its reply on the first page, the note on the second
			List<Annotation> all = new ArrayList<Annotation>();
			all.add(box);
			all.add(reply);
			all.add(note);
			// One page index per annotation, in the same order as the list: box and reply on 0,
			// note on 1.
			Vector<Integer> pages = new Vector<Integer>();
			pages.add(0);
			pages.add(0);
			pages.add(1);
			bean.getUndoManager().execute(new DeleteAnnotationsEdit(all, bean, pages));
			assertEquals(0, bean.getMutableDocument().getPage(1).getAnnotations().size());

			bean.undo();
			// Only page 1 is checked: after undo the note has to be back on its own page, not
			// gathered onto the page of the box and reply.
			assertEquals(1, bean.getMutableDocument().getPage(1).getAnnotations().size());
		});
	}

	@Test
	public void movingACalloutIsUndone() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			// The callout's constructor takes the resource manager of the bean's document, reached
			// by casting that document to ViewerGraphicsContext.
			DocumentResourceManager resources = (DocumentResourceManager) ((ViewerGraphicsContext) bean.getDocument()).getResourceManager();
			FreeTextCalloutAnnotation callout = new FreeTextCalloutAnnotation(0, resources);
			callout.setRectangle(new Rectangle2D.Double(50, 50, 100, 60));
			bean.addAnnotation(callout, 0);
			double[] line = { 20, 280, 50, 230 };
			// The line and the inner box are set after addAnnotation, so these are the values undo
			// must restore.
			callout.setCallout(line, new Rectangle2D.Double(0, 0, 100, 60));

			double[] moved = { 30, 270, 60, 220 };
			Rectangle2D box = new Rectangle2D.Double(10, 5, 80, 50);
			// The arguments are the new outer rectangle (width 110), the new inner box and the new
			// line; executing the edit must set all three at once.
			bean.getUndoManager().execute(new AnnotationBoundsEdit(callout, new Rectangle2D.Double(40, 40, 110, 70), box, moved, bean));
			assertArrayEquals(moved, callout.getArrow(), 1e-9);
			assertEquals(box, callout.getInnerRect());
			assertEquals(110, callout.getRectangle().getWidth(), 1e-9);

			// Undo must restore all three together: the first line, the inner box (0, 0, 100, 60)
			// and the outer width of 100 set before the edit.
			bean.undo();
			assertArrayEquals(line, callout.getArrow(), 1e-9);
			assertEquals(new Rectangle2D.Double(0, 0, 100, 60), callout.getInnerRect());
			assertEquals(100, callout.getRectangle().getWidth(), 1e-9);
		});
	}

	@Test
	public void changingANotesPropertiesIsUndone() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			Annotation2 note = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createText("Note", false, "Comment");
			note.setRectangle(new Rectangle2D.Double(100, 20, 20, 20));
			note.setBorderColor(Color.YELLOW);
			note.setSubject("Draft");
			bean.addAnnotation(note, 0);

			// Three properties change at once: the outer (border) colour, the subject and the icon
			// name, each under its AnnotationPropertiesEdit key.
			Map<String, Object> values = new HashMap<String, Object>();
			values.put(AnnotationPropertiesEdit.KEY_OUTER_COLOR, Color.BLUE);
			values.put(AnnotationPropertiesEdit.KEY_SUBJECT, "Checked");
			values.put(AnnotationPropertiesEdit.KEY_ICON_NAME, "Key");
			bean.getUndoManager().execute(new AnnotationPropertiesEdit(note, bean, 0, true, values));
			assertEquals(Color.BLUE, note.getBorderColor());
			assertEquals("Checked", note.getSubject());
			// The icon name is read through AnnotationField, a type that the text note created
			// here also has.
			assertEquals("Key", ((com.solvalio.pdf.annotations.comments.AnnotationField) note).getIconName());

			bean.undo();
			assertEquals(Color.YELLOW, note.getBorderColor());
			assertEquals("Draft", note.getSubject());
			assertEquals("Comment", ((com.solvalio.pdf.annotations.comments.AnnotationField) note).getIconName());
			// Redo is checked on the colour and the subject only.
			bean.redo();
			assertEquals(Color.BLUE, note.getBorderColor());
			assertEquals("Checked", note.getSubject());
		});
	}

	@Test
	public void aPropertiesChangeLeavesAModifiedDateAndUndoPutsBackTheOneBefore() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
			box.setRectangle(new Rectangle2D.Double(10, 20, 30, 40));
			bean.addAnnotation(box, 0);
			// A fixed instant well in the past, so the date set by the edit can be shown to be
			// later than it.
			Date before = new Date(1000000000000L);
			box.setModifiedDate(before);

			// as the square's dialog applies a new width on OK
			Map<String, Object> values = new HashMap<String, Object>();
			values.put(AnnotationPropertiesEdit.KEY_WIDTH, 3f);
			// The edit is driven through apply and undo directly, not through the bean's undo
			// manager.
			AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(box, bean, 0, true, values);
			edit.apply();
			assertTrue(box.getModifiedDate().after(before));
			edit.undo();
			assertEquals(before, box.getModifiedDate());
		});
	}

	@Test
	public void resizingASquaresFrameIsUndoneAndRedone() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			Annotation2 box = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createSquare("Box");
			box.setRectangle(new Rectangle2D.Double(50, 50, 100, 60));
			bean.addAnnotation(box, 0);
			// The frame is read before the resize, because the edit is built only after the change
			// has been made.
			Rectangle2D before = ((QuadAnnotation) box).getQuadBounds();
			// as the resize handle does: the frame is resized, then the edit is recorded with the frame from before
			((QuadAnnotation) box).setQuadBounds(new Rectangle2D.Double(0, 0, 60, 40));
			// The edit is built but not executed. Undo must put back the frame it was given, and
			// redo the frame the box has now (60 x 40).
			AnnotationEdit edit = new AnnotationEdit(box, box.getComponent().getBounds(), bean, before);
			edit.undo();
			assertEquals(before.getWidth(), ((QuadAnnotation) box).getQuadBounds().getWidth(), 1e-9);
			edit.redo();
			assertEquals(60, ((QuadAnnotation) box).getQuadBounds().getWidth(), 1e-9);
			assertEquals(40, ((QuadAnnotation) box).getQuadBounds().getHeight(), 1e-9);
		});
	}

	@Test
	public void rotatingPagesIsUndone() throws Exception {
		onEventThread(() -> {
			PDFNotesBean bean = openBean();
			PDFPage page = bean.getMutableDocument().getPage(0);
			// The three arrays run in parallel: the pages, their old rotations and their new ones.
			// Here one page goes from 0 to 90 degrees.
			bean.getUndoManager().execute(new RotatePagesEdit(bean, new PDFPage[] { page }, new int[] { 0 }, new int[] { 90 }));
			assertEquals(90, page.getPageRotation());
			bean.undo();
			assertEquals(0, page.getPageRotation());
			bean.redo();
			assertEquals(90, page.getPageRotation());
		});
	}
}
