package com.solvalio.pdfNotes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starting another tool ends the active drawing tool, except for the page and zoom commands of
 * the "ToolNoCancel" list, which leave it running (needs a display: run under xvfb-run).
 */
public class NotesToolCancelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pageCommandsKeepTheToolOthersCancelIt() throws Exception {
		PDFDocument source = new PDFDocument();
		source.appendNewPage(200, 200);
		final File file = tmp.newFile("page.pdf");
		source.saveDocument(file.getPath());
		final Exception[] failure = new Exception[1];

		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					PDFNotesBean bean = new PDFNotesBean();
					bean.loadDocument(file.getPath());
					ViewerPanel glass = (ViewerPanel) bean.getRootPane().getGlassPane();
					// With no active tool there is nothing to cancel, so the call returns false.
					assertFalse(bean.checkCancelDrawTools("Redaction", null));

					bean.startTextSelection();
					assertNotNull(glass.getActiveTool());
					// "pagemore" is a page command, so the text selection tool stays active and
					// false is returned.
					assertFalse(bean.checkCancelDrawTools("pagemore", null));
					assertNotNull(glass.getActiveTool());

					// Any other command ends the tool: true is returned and the glass pane has no
					// active tool.
					assertTrue(bean.checkCancelDrawTools("Redaction", null));
					assertNull(glass.getActiveTool());
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
