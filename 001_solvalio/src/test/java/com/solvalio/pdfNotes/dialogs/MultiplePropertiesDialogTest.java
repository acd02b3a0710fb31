package com.solvalio.pdfNotes.dialogs;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The properties dialog of several annotations (needs a display: run under xvfb-run): a field
 * changed is set on every annotation as one edit, which the bean's undo takes back; a field left
 * as it showed changes nothing.
 */
public class MultiplePropertiesDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aChangedFieldIsSetOnEveryAnnotationAsOneEdit() throws Exception {
		// A single page, on which both notes are placed.
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("two.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				Vector<AnnotationComponent2> components = new Vector<AnnotationComponent2>();
				Annotation2[] notes = new Annotation2[2];
				for (int i = 0; i < 2; i++) {
					notes[i] = (Annotation2) bean.getMutableDocument().getAnnotationFactory().createText("Note " + i, false, "Comment");
					notes[i].setRectangle(new Rectangle2D.Double(10 + 40 * i, 20, 20, 20));
					notes[i].setSubject("Subject " + i);
					notes[i].setCreator("Anna");
					bean.addAnnotation(notes[i], 0);
					// Each component is built with the bean, and the test expects the dialog's
					// change to come back as one step of the bean's undo.
					components.add(new AnnotationComponent2(notes[i], new Point2D.Double(), bean));
				}

				// showDialog returns only once the dialog is closed. This timer fires on the event
				// thread while the dialog is up, fills it in and presses OK.
				Timer fill = new Timer(200, e -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof ToolDialogBase && w.isShowing()) {
							ToolDialogBase dialog = (ToolDialogBase) w;
							// the subjects differ, so the field shows empty; the shared author shows
							assertEquals("", dialog.getSubjectField().getText());
							assertEquals("Anna", dialog.getCreatorField().getText());
							dialog.getSubjectField().setText("Checked");
							dialog.getOkButton().doClick();
							((Timer) e.getSource()).stop();
						}
					}
				});
				fill.start();
				// 0 is what showDialog returns after OK.
				assertEquals(0, new MultiplePropertiesDialog().showDialog(null, bean, components));
				assertEquals("Checked", notes[0].getSubject());
				assertEquals("Checked", notes[1].getSubject());
				// The author field was left as it showed, so the creator is unchanged.
				assertEquals("Anna", notes[1].getCreator());

				// One undo restores both subjects, so the change was recorded as a single edit.
				bean.undo();
				assertEquals("Subject 0", notes[0].getSubject());
				assertEquals("Subject 1", notes[1].getSubject());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
