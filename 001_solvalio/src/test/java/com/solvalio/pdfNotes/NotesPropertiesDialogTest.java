package com.solvalio.pdfNotes;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdfNotes.dialogs.NotePropertiesDialog;
import com.solvalio.pdfNotes.dialogs.StickyNoteDialog;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The note properties dialog (needs a display: run under xvfb-run) changes a note of the notes
 * bean as one edit: its text and icon change on OK, and the bean's undo takes both back.
 */
public class NotesPropertiesDialogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theNoteDialogChangesTextAndIconAsOneEdit() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("note.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				AnnotationField note = (AnnotationField) bean.getMutableDocument().getAnnotationFactory().createText("First text", false, "Comment");
				note.setRectangle(new Rectangle2D.Double(10, 20, 20, 20));
				bean.addAnnotation(note, 0);

				// the dialog is modal: fill it in and press OK once it shows
				Timer fill = new Timer(200, e -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof NotePropertiesDialog && w.isShowing()) {
							((NotePropertiesDialog) w).getContentsField().setText("Second text");
							((NotePropertiesDialog) w).getIconCombo().setSelectedItem("Key");
							((NotePropertiesDialog) w).getOkButton().doClick();
							((Timer) e.getSource()).stop();
						}
					}
				});
				fill.start();
				int answer = new StickyNoteDialog().showForEdit(null, bean, 0, true, note, "Note");
				assertEquals(JOptionPane.OK_OPTION, answer);
				assertEquals("Second text", note.getContents());
				assertEquals("Key", note.getIconName());

				bean.undo();
				assertEquals("First text", note.getContents());
				assertEquals("Comment", note.getIconName());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
