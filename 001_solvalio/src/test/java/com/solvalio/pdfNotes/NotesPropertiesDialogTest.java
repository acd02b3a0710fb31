/*
 * Tests the annotation property dialogs of the notes bean by driving them as a user would, through
 * the dialogs' own controls. Each dialog is modal, so a Swing Timer is started first and polls
 * every 200 ms for a showing window of the expected type. The timer fills in the controls, presses
 * OK or Cancel, and stops itself or disposes the window. The opening call blocks inside
 * invokeAndWait until the dialog closes, because a modal dialog runs its own event loop and the
 * timer still fires there. Documents either come from a saved PDFDocument or are PDF text written
 * byte by byte with a matching cross-reference table. open() shows the bean in a frame that serves
 * as the dialogs' parent and is disposed in a finally block.
 */
package com.solvalio.pdfNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.util.MeasurementValue;
import com.solvalio.pdfNotes.dialogs.AnnotationPropertiesDialog2;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.ContentPolylineTools;
import com.solvalio.pdfNotes.dialogs.PolylineDialogController;
import com.solvalio.pdfNotes.dialogs.ToolDialog;
import com.solvalio.pdfNotes.settings.PolylineTool;
import com.solvalio.pdfNotes.dialogs.BorderStyleOptions.BorderStyleItem;
import com.solvalio.pdfNotes.dialogs.DialogBase;
import com.solvalio.pdfNotes.dialogs.NotePropertiesDialog;
import com.solvalio.pdfNotes.dialogs.StickyNoteDialog;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The note properties dialog (needs a display: run under xvfb-run) changes a note of the notes
 * bean as one edit: its text and icon change on OK, and the bean's undo takes both back; it shows
 * its save-as-defaults box. The
 * square's, line's, free text's and distance's dialogs set the line width typed in them; the line's
 * and distance's show their style, width, start, end and transparency controls; a length typed in
 * a distance's dialog is measured in the distance's unit; a cloudy border picked for a rounded
 * text box clears its corner radii.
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
		// The lambda cannot throw checked exceptions, so the first failure is kept here and
		// rethrown once invokeAndWait returns.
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
				// showForEdit returns the option that closed the dialog, so pressing OK must give
				// OK_OPTION.
				int answer = new StickyNoteDialog().showForEdit(null, bean, 0, true, note, "Note");
				assertEquals(JOptionPane.OK_OPTION, answer);
				assertEquals("Second text", note.getContents());
				assertEquals("Key", note.getIconName());

				// A single undo must restore both the text and the icon, so the dialog has to
				// record both changes as one edit.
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

	@Test
	public void theNoteDialogShowsItsSaveAsDefaultsBox() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("note.pdf");
		source.saveDocument(file.getPath());
		// The result is set on the event thread and read after invokeAndWait returns.
		final boolean[] shown = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				AnnotationField note = (AnnotationField) bean.getMutableDocument().getAnnotationFactory().createText("Text", false, "Comment");
				note.setRectangle(new Rectangle2D.Double(10, 20, 20, 20));
				bean.addAnnotation(note, 0);
				Timer fill = new Timer(200, e -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof NotePropertiesDialog && w.isShowing()) {
							((Timer) e.getSource()).stop();
							// isShowing is true only if the box and every one of its ancestors are
							// visible in a shown window, so a box hidden inside the layout fails
							// the test. The timer is stopped first, so no second tick runs while
							// Cancel closes the dialog.
							shown[0] = ((NotePropertiesDialog) w).getSaveDefaultsCheckBox().isShowing();
							((NotePropertiesDialog) w).getCancelButton().doClick();
						}
					}
				});
				fill.start();
				new StickyNoteDialog().showForEdit(null, bean, 0, true, note, "Note");
			} catch (Exception e) {
				// invokeAndWait rethrows this wrapped in an InvocationTargetException, which fails
				// the test.
				throw new RuntimeException(e);
			}
		});
		// the user can tick it, so the values can become the note tool's defaults
		assertTrue(shown[0]);
	}

	@Test
	public void theSquareLineFreeTextAndDistanceDialogsSetTheLineWidthOnOk() throws Exception {
		// Objects 1 to 8 in order: the catalog, the page tree and a 400 x 300 page listing four
		// annotations (a square, a line, a free text and a LineDimension line). Object 8 is the
		// square's appearance stream, which draws with width 1. The loop below relies on
		// getAnnotations returning them in this /Annots order.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Annots [4 0 R 5 0 R 6 0 R 7 0 R] >>",
				"<< /Type /Annot /Subtype /Square /Rect [20 200 80 260] /C [0 0 1] /AP << /N 8 0 R >> >>",
				"<< /Type /Annot /Subtype /Line /Rect [100 200 180 260] /L [103 203 177 257] /C [1 0 0] >>",
				"<< /Type /Annot /Subtype /FreeText /Rect [200 200 300 260] /DA (0 0 0 rg /Helv 12 Tf) /Contents (Text) >>",
				"<< /Type /Annot /Subtype /Line /IT /LineDimension /Rect [100 50 180 110] /L [103 53 177 107] /C [0 0 1] /Contents (2.5 in) >>",
				"<< /BBox [0 0 60 60] /Length 22 >>\nstream\n1 w 0.5 0.5 59 59 re S\nendstream" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		// "0 9" covers the free entry for object 0 plus the eight objects, and matches /Size 9 in
		// the trailer.
		StringBuilder xref = new StringBuilder("xref\n0 9\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			// Each object's offset is the builder's length just before the object is appended. For
			// example, object 1 follows the 9-character "%PDF-1.4\n" header, so its entry is
			// "0000000009 00000 n ".
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		sb.append(xref).append("trailer\n<< /Size 9 /Root 1 0 R >>\nstartxref\n").append(sb.length()).append("\n%%EOF\n");
		File file = tmp.newFile("shapes.pdf");
		// ISO-8859-1 writes one byte per character, so the character counts used as offsets are
		// also byte offsets.
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		JFrame[] frame = new JFrame[1];
		PDFNotesBean[] made = { open(file, frame) };
		try {
			// A dialog that is not an AnnotationPropertiesDialog2 leaves its entry at 0. The final
			// check therefore also needs the line's and the distance's dialogs (entries 1 and 3)
			// to be of that type.
			int[] narrowest = new int[4]; // the smallest side of the line's and distance's controls
			for (int i = 0; i < 4; i++) {
				// An effectively final copy of i for the timer's lambda.
				int k = i;
				Annotation2 annot = (Annotation2) made[0].getMutableDocument().getPage(0).getAnnotations().get(i);
				// the width typed in the dialog's field, then OK (the dialog is closed if OK leaves it open)
				Timer fill = new Timer(200, e -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof DialogBase && w.isShowing()) {
							((Timer) e.getSource()).stop();
							if (w instanceof AnnotationPropertiesDialog2) {
								AnnotationPropertiesDialog2 d = (AnnotationPropertiesDialog2) w;
								// Starting at MAX_VALUE, the minimum over the five controls ends
								// at 0 if any of them has no width or height.
								narrowest[k] = Integer.MAX_VALUE;
								for (Component c : new Component[] { d.getBorderStyleCombo(), d.getBorderWidthSpinner(), d.getLineStartCombo(), d.getLineEndCombo(), d.getTransparencySpinner() }) {
									narrowest[k] = Math.min(narrowest[k], Math.min(c.getWidth(), c.getHeight()));
								}
							}
							// The width is typed into the spinner's text field; commitEdit parses
							// "4" into the spinner's value, which the text alone does not change.
							// The dialog is disposed in finally, whether or not OK closed it.
							JFormattedTextField field = ((JSpinner.DefaultEditor) ((DialogBase) w).getBorderWidthSpinner().getEditor()).getTextField();
							field.setText("4");
							try {
								field.commitEdit();
								((DialogBase) w).getOkButton().doClick();
							} catch (ParseException ex) {
								throw new RuntimeException(ex);
							} finally {
								w.dispose();
							}
						}
					}
				});
				fill.start();
				// The dialog opens from the annotation's component, with the shown frame as its
				// parent. invokeAndWait returns once the timer has closed it.
				SwingUtilities.invokeAndWait(() -> ((AnnotationTool) annot.getComponent()).showProperties(frame[0], true));
				// The subtype serves as the failure message, naming the annotation whose width is
				// wrong.
				assertEquals(annot.getSubtype(), 4, annot.getBorderWidth(), 0);
				// the square's appearance, read from the file, is drawn anew with the width
				if (i == 0)
					assertTrue(new String(annot.getAppearanceStream().getDecodedData(), StandardCharsets.ISO_8859_1).startsWith("4 w "));
			}
			// The message reports both sizes, so a collapsed control shows up as 0 px.
			assertTrue("line " + narrowest[1] + " px, distance " + narrowest[3] + " px", narrowest[1] > 0 && narrowest[3] > 0);
		} finally {
			// The frame is disposed on the event thread, even when an assertion fails.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	@Test
	public void aCloudyBorderPickedForARoundedTextBoxClearsItsRoundedCorners() throws Exception {
		// The free text's /Border is [3 3 1]. Under the PDF standard the first two numbers are the
		// corner radii and the third the width, so the box starts with rounded corners.
		String[] objs = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 300] /Annots [4 0 R] >>",
				"<< /Type /Annot /Subtype /FreeText /Rect [200 200 300 260] /Border [3 3 1] /DA (0 0 0 rg /Helv 12 Tf) /Contents (Text) >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		// "0 5" covers the free entry plus the four objects, and matches /Size 5 below.
		StringBuilder xref = new StringBuilder("xref\n0 5\n0000000000 65535 f \n");
		for (int i = 0; i < objs.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		sb.append(xref).append("trailer\n<< /Size 5 /Root 1 0 R >>\nstartxref\n").append(sb.length()).append("\n%%EOF\n");
		File file = tmp.newFile("rounded.pdf");
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
		JFrame[] frame = new JFrame[1];
		PDFNotesBean bean = open(file, frame);
		try {
			Annotation2 box = (Annotation2) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
			assertTrue(box.hasRoundedCorners());
			// the cloudy border picked in the dialog, then OK
			Timer fill = new Timer(200, e -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof DialogBase && w.isShowing()) {
						((Timer) e.getSource()).stop();
						// Every item whose style is 'C' is selected, so if several match the last
						// one wins. OK then applies it and the window is disposed.
						JComboBox combo = ((DialogBase) w).getBorderStyleCombo();
						for (int i = 0; i < combo.getItemCount(); i++)
							if (((BorderStyleItem) combo.getItemAt(i)).getStyle() == 'C')
								combo.setSelectedIndex(i);
						((DialogBase) w).getOkButton().doClick();
						w.dispose();
					}
				}
			});
			fill.start();
			// The call blocks until the timer has pressed OK.
			SwingUtilities.invokeAndWait(() -> ((AnnotationTool) box.getComponent()).showProperties(frame[0], true));
			assertEquals('C', box.getBorderStyle());
			// the corner radii stored in /Border are cleared
			assertEquals(0, ((PdfArray) box.getDictionary().get("Border")).get(0).doubleValue(), 0);
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	@Test
	public void aDistancesDialogShowsItsLengthAndUnitAndALengthTypedInItIsMeasuredInThatUnitWithUndo() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(300, 300);
		// without /Measure and /Contents: its measurement is "200.00", with no unit
		source.getPage(0).addAnnotation(new LineComment("LineDimension", 50, 100, 250, 100, Color.red, null));
		// A second distance, 144 units long (x from 50 to 194), with a scale in "in" of 1/72 per
		// unit: 144 × 1/72 gives the 2.00 in that undo must show again.
		LineComment line = new LineComment("LineDimension", 50, 200, 194, 200, Color.blue, null);
		line.setXScale(new Vector<>(Arrays.asList(new MeasurementValue("in", 1 / 72.0, "D", 100, "", ""))));
		source.getPage(0).addAnnotation(line);
		File file = tmp.newFile("distances.pdf");
		source.saveDocument(file.getPath());
		JFrame[] frame = new JFrame[1];
		PDFNotesBean bean = open(file, frame);
		// Index 0 holds the length text and index 1 the unit text, both overwritten by each dialog
		// the timer handles.
		String[] shown = new String[2];
		// This timer does not stop itself, so it handles both dialogs in turn; finally stops it.
		// OK is pressed only for the "in" dialog, and every handled dialog is disposed.
		Timer fill = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof AnnotationPropertiesDialog2 && w.isShowing()) {
					JFormattedTextField field = ((AnnotationPropertiesDialog2) w).getLengthField();
					shown[0] = field.getText();
					shown[1] = ((AnnotationPropertiesDialog2) w).getUnitField().getText();
					try {
						if (shown[1].equals("in")) {
							field.setText("3");
							field.commitEdit();
							((AnnotationPropertiesDialog2) w).getOkButton().doClick();
						}
					} catch (ParseException ex) {
						throw new RuntimeException(ex);
					} finally {
						w.dispose();
					}
				}
			}
		});
		fill.start();
		try {
			LineComment plain = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(0);
			SwingUtilities.invokeAndWait(() -> ((AnnotationTool) plain.getComponent()).showProperties(frame[0], true));
			// The first dialog's values are still in shown here, because the second dialog has not
			// opened yet.
			assertEquals("200.00", shown[0]);
			assertEquals("", shown[1]);
			// 144 pt is 2 in: 3 typed in the length field makes it 3 in long, and undo 2 in again
			LineComment distance = (LineComment) bean.getMutableDocument().getPage(0).getAnnotations().get(1);
			SwingUtilities.invokeAndWait(() -> ((AnnotationTool) distance.getComponent()).showProperties(frame[0], true));
			// The 3 typed in the field is taken in inches, and the distance's appearance is
			// redrawn with the new text.
			assertEquals("3.00 in", distance.getMeasurementText());
			assertTrue(new String(distance.getAppearanceStream().getDecodedData(), StandardCharsets.ISO_8859_1).contains("(3.00 in) Tj"));
			// Undo runs on the event thread, like the dialog's edit.
			SwingUtilities.invokeAndWait(() -> bean.undo());
			assertEquals("2.00 in", distance.getMeasurementText());
		} finally {
			fill.stop();
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/** Opens the polyline tool's dialog (session defaults or the tool's) and presses OK; the start style it showed. */
	private static Object okPolylineToolDialog(boolean session) throws Exception {
		final Object[] shown = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			Timer ok = new Timer(200, e -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof ToolDialog && w.isShowing()) {
						shown[0] = ((ToolDialog) w).getLineStartCombo().getSelectedItem();
						((ToolDialog) w).getOkButton().doClick();
						((Timer) e.getSource()).stop();
					}
				}
			});
			ok.start();
			new PolylineDialogController().showToolDialog(null, "Polyline", "PolyLine", session);
		});
		return shown[0];
	}

	@Test
	public void thePolylineToolDialogKeepsTheSavedBorderStyleAndLineStart() throws Exception {
		// A dash of 3 on and 3 off, so the check below can tell whether the dialog's OK kept it or
		// replaced the stroke.
		BasicStroke dashed = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 3, 3 }, 0);
		// Both defaults are static and shared, so they are saved here and put back in finally for
		// the other tests.
		BasicStroke toolStroke = PolylineTool.getDefaultBasicStroke();
		String sessionStart = ContentPolylineTools.getLineStartStyle();
		try {
			PolylineTool.setDefaultBasicStroke(dashed);
			// With session false, OK on the tool dialog must leave the tool's dashed stroke in
			// place.
			okPolylineToolDialog(false);
			assertArrayEquals(new float[] { 3, 3 }, PolylineTool.getDefaultBasicStroke().getDashArray(), 0f);

			// With session true, the dialog must offer the session's start style and keep it
			// through OK.
			ContentPolylineTools.setLineStartStyle("Circle");
			assertEquals("Circle", okPolylineToolDialog(true));
			assertEquals("Circle", ContentPolylineTools.getLineStartStyle());
		} finally {
			PolylineTool.setDefaultBasicStroke(toolStroke);
			ContentPolylineTools.setLineStartStyle(sessionStart);
		}
	}

	/** The notes bean in a shown frame, with the file loaded. */
	private static PDFNotesBean open(File file, JFrame[] frame) throws Exception {
		// The bean, its frame and the loaded document are all created on the event thread. The
		// frame is shown before loading, so the bean is displayable when the dialogs open over it.
		PDFNotesBean[] made = new PDFNotesBean[1];
		SwingUtilities.invokeAndWait(() -> {
			made[0] = new PDFNotesBean();
			frame[0] = new JFrame();
			frame[0].add(made[0]);
			frame[0].setSize(1000, 800);
			frame[0].setVisible(true);
			try {
				made[0].loadDocument(file.getPath());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return made[0];
	}
}
