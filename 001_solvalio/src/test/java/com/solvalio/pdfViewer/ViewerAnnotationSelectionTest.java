/*
 * Builds a one-page PDF with a single Text annotation, loads it in a PDFViewerBean on the event
 * thread, and hands the viewer and that annotation to a test step. The steps select and deselect
 * the annotation through the viewer and check what the viewer's annotation manager holds as
 * selected. This includes the case where the annotation's component is in the manager's hidden
 * set.
 */
package com.solvalio.pdfViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.handles.AnnotationManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Selecting a comment in the viewer: the bean hands the comment's component to its annotation
 * manager; a hidden comment is never selected.
 */
public class ViewerAnnotationSelectionTest {

	private static byte[] pdfWithNote() {
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 200] /Annots [4 0 R] >>",
				"<< /Type /Annot /Subtype /Text /Rect [20 20 40 40] /Contents (Check this) /T (Ann) >>" };
		// Offsets are char positions in the builder. Every char here is ASCII, so they equal the
		// byte offsets the xref table needs.
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objs.length];
		for (int i = 0; i < objs.length; i++) {
			offsets[i] = sb.length();
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = sb.length();
		sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets)
			sb.append(String.format("%010d 00000 n \n", off));
		sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	private interface ViewerStep {
		void run(PDFViewerBean viewer, Annotation note) throws Exception;
	}

	/**
	 * The viewer is built and used on the event thread. A checked exception from the step is
	 * carried back through the array and rethrown on the test thread. An assertion failure is an
	 * Error, so it escapes the catch and reaches the caller through invokeAndWait's
	 * InvocationTargetException.
	 */
	private static void withNote(final ViewerStep step) throws Exception {
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					PDFViewerBean viewer = new PDFViewerBean();
					viewer.loadPDF(new ByteArrayInputStream(pdfWithNote()));
					step.run(viewer, viewer.getDocument().getIPage(0).getAnnotations().get(0));
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	@Test
	public void aCommentIsSelectedAndDeselectedThroughTheViewer() throws Exception {
		withNote(new ViewerStep() {
			@Override
			public void run(PDFViewerBean viewer, Annotation note) {
				viewer.addAnnotationToSelection(note);
				assertEquals(1, viewer.getAnnotationManager().getSelectedComponents().size());
				// The identity check ensures the manager holds the annotation's own component, not
				// an equal copy.
				assertTrue(viewer.getAnnotationManager().getSelectedComponents().get(0) == note.getComponent());
				viewer.deselectAnnotation(note);
				assertEquals(0, viewer.getAnnotationManager().getSelectedComponents().size());
			}
		});
	}

	@Test
	public void aHiddenCommentIsNotSelected() throws Exception {
		withNote(new ViewerStep() {
			@Override
			public void run(PDFViewerBean viewer, Annotation note) {
				// One select and deselect round leaves the selection empty before the component is
				// hidden.
				viewer.addAnnotationToSelection(note);
				viewer.deselectAnnotation(note);
				((AnnotationManager) viewer.getAnnotationManager()).getHiddenComponents().add(note.getComponent());
				viewer.addAnnotationToSelection(note);
				assertEquals(0, viewer.getAnnotationManager().getSelectedComponents().size());
			}
		});
	}
}
