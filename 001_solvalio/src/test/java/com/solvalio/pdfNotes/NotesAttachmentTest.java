package com.solvalio.pdfNotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.helpers.FileSource;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file attachment placed through the notes bean (needs a display: run under xvfb-run) embeds the
 * chosen file, and the saved document reopens with the file's name and bytes.
 */
public class NotesAttachmentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anAttachedFileIsSavedWithTheDocument() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 300);
		final File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		final File attached = tmp.newFile("notes.txt");
		// Plain ASCII bytes, compared byte for byte with the embedded stream below.
		Files.write(attached.toPath(), "attached text".getBytes(StandardCharsets.US_ASCII));
		// Only a path; saveDocument creates the file.
		final File saved = new File(tmp.getRoot(), "saved.pdf");
		// An exception caught on the event thread is kept here and rethrown on the test thread as
		// itself, not wrapped by invokeAndWait.
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(() -> {
			try {
				PDFNotesBean bean = new PDFNotesBean();
				bean.loadDocument(file.getPath());
				DocumentResourceManager resources = (DocumentResourceManager) ((ViewerGraphicsContext) bean.getDocument()).getResourceManager();
				PopupAnnotation clip = new PopupAnnotation(0, resources);
				// Setting the subtype is what makes this popup annotation a file attachment.
				clip.getDictionary().put("Subtype", new PdfName("FileAttachment"));
				clip.setRectangle(new Rectangle2D.Double(20, 20, 16, 16));
				clip.setFileName(attached.getName());
				// Both dates are taken from the file's last-modified time.
				clip.setFileData(new FileSource(attached), new Date(attached.lastModified()), new Date(attached.lastModified()));
				bean.addAnnotation(clip, 0);
				bean.getMutableDocument().saveDocument(saved.getPath());
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}

		// Reopened from the saved file, so the checks see what was written.
		PDFDocument reopened = new PDFDocument(saved.getPath(), null);
		Annotation2 clip = (Annotation2) reopened.getPage(0).getAnnotations().get(0);
		assertEquals("notes.txt", ((PopupAnnotation) clip).getFileName());
		// The file specification (/FS) holds the embedded file stream under /EF /F. Its decoded
		// data is compared, so any filter used when writing does not matter.
		PdfDictionary ef = (PdfDictionary) ((PdfDictionary) clip.getDictionary().get("FS")).get("EF");
		assertArrayEquals("attached text".getBytes(StandardCharsets.US_ASCII), ((PdfStream) ef.get("F")).getDecodedData());
	}
}
