package com.solvalio.pdf.event;

import static org.junit.Assert.assertEquals;

import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SaveNotifierTest {

	@Test
	public void savingADocumentTellsItsSaveListeners() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(200, 200);
		final List<Boolean> told = new ArrayList<Boolean>();
		PDFDocumentAccess.getSaveNotifier(doc).addSaveListener(new SaveListener() {
			@Override
			public void documentSaved(boolean successful) {
				told.add(successful);
			}
		});
		// The listener stays registered, so each of the two saves calls it once. Only the first
		// result is checked.
		doc.saveDocument(new ByteArrayOutputStream());
		doc.saveDocument(new ByteArrayOutputStream());
		assertEquals(2, told.size());
		assertEquals(Boolean.TRUE, told.get(0));
	}
}
