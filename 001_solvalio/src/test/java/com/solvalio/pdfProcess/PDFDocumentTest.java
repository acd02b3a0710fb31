package com.solvalio.pdfProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.pdf.JavaScriptEnabler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.permissions.PasswordPermissions;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;

/**
 * Opening, saving, encrypting and rearranging documents through PDFDocument.
 */
public class PDFDocumentTest {

	/**
	 * Saves to memory. Paired with open, this gives a round trip through the writer and the
	 * parser.
	 */
	static byte[] save(PDFDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveDocument(out);
		return out.toByteArray();
	}

	static PDFDocument open(byte[] pdf, String password) throws Exception {
		// A null password opens without a PDFPassword, as for an unencrypted document.
		return new PDFDocument(new ByteArrayInputStream(pdf), password == null ? null : new PDFPassword(password));
	}

	/**
	 * One page of the given width, 200 high, with "Alpha" in 20 pt Helvetica at (20, 50). Tests
	 * tell pages apart by their width.
	 */
	static byte[] onePage(double width) throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(width, 200).drawText("Alpha", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		return save(doc);
	}

	@Test
	public void pagesInsertedDeletedAndAppendedSurviveASave() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		// Widths after each step: [300], [300, 400], [500, 300, 400]. The delete leaves [300, 400]
		// and the append gives [300, 400, 350].
		doc.appendNewPage(400, 300);
		doc.insertNewPage(500, 300, 0);
		doc.deletePage(0);
		doc.appendDocument(open(onePage(350), null));
		PDFDocument saved = open(save(doc), null);
		assertEquals(3, saved.getPageCount());
		double[] widths = new double[3];
		for (int i = 0; i < 3; i++) {
			widths[i] = saved.getPage(i).getPaperWidth();
		}
		assertArrayEquals(new double[] { 300, 400, 350 }, widths, 0.01);
		// The appended page still has its text, so its content came along and not only its size.
		assertEquals(1, saved.getPage(2).findText("Alpha", true, true).size());
	}

	@Test
	public void pagesOfAnotherDocumentInsertedAndAppendedBringTheirObjects() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		PDFDocument other = new PDFDocument();
		other.appendNewPage(350, 200).drawText("Beta", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		other = open(save(other), null);
		// The one source page is used twice and must show "Beta" at both index 0 and index 2, with
		// "Alpha" between them.
		doc.insertPage(other.getPage(0), 0);
		doc.appendPage(other.getPage(0));
		PDFDocument saved = open(save(doc), null);
		assertEquals(1, saved.getPage(0).findText("Beta", true, true).size());
		assertEquals(1, saved.getPage(1).findText("Alpha", true, true).size());
		assertEquals(1, saved.getPage(2).findText("Beta", true, true).size());
	}

	@Test
	public void pageOfAnotherDocumentAppendedAsContentBringsItsResources() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		PDFDocument other = new PDFDocument();
		for (int i = 0; i < 100; i++) {
			other.getObjectStore().addObject(new PdfDictionary()); // the stamp's objects get numbers the target lacks
		}
		PDFPage stamp = other.appendNewPage(350, 200);
		stamp.drawText("Beta", new Font("Helvetica", Font.PLAIN, 20), Color.BLACK, 20, 50, null);
		stamp.getPageDictionary2().putIndirect("Resources", stamp.getPageDictionary2().get("Resources")); // held indirectly, as ps2pdf writes them
		// Draws the other page at scale 0.3 at (150, 100) into page 0. The source is reopened from
		// bytes, so its Resources are read back as the file holds them, as an indirect object.
		doc.getPage(0).appendPageContent(open(save(other), null).getPage(0), 150, 100, 0.3, 0.3, null);
		PDFPage page = open(save(doc), null).getPage(0);
		// The drawn page arrives as an XObject whose own Resources still lead to a real font
		// dictionary. Only the first entry of each dictionary is checked.
		PdfDictionary xobjects = (PdfDictionary) ((PdfDictionary) page.getPageDictionary2().get("Resources")).get("XObject");
		PdfDictionary form = (PdfDictionary) xobjects.get(xobjects.keys().nextElement());
		PdfDictionary fonts = (PdfDictionary) ((PdfDictionary) form.get("Resources")).get("Font");
		assertEquals(new PdfName("Font"), ((PdfDictionary) fonts.get(fonts.keys().nextElement())).get("Type"));
		assertEquals(1, page.findText("Beta", true, true).size());
	}

	@Test
	public void pageOfTheSameDocumentAppendedAsContentSharesItsDirectResources() throws Exception {
		PDFDocument doc = open(onePage(300), null); // the project's writer keeps a page's Resources direct
		// Draws page 0 of the same document onto a new page at half scale. No objects move between
		// documents here.
		doc.appendNewPage(300, 200).appendPageContent(doc.getPage(0), 0, 0, 0.5, 0.5, null);
		assertEquals(1, open(save(doc), null).getPage(1).findText("Alpha", true, true).size());
	}

	@Test
	public void documentOpensThoughItsOpenScriptAlertsWhereNoMessageCanBeShown() throws Exception {
		// scripts run without asking and show no message boxes (a viewer test in the same run may have set otherwise)
		JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(true));
		// These settings are static and shared by every test in the run, so they are set again
		// before each document is opened.
		JavaScriptSettings.setAllowPopups(false);
		PDFDocument doc = open(onePage(300), null);
		PdfDictionary script = new PdfDictionary();
		script.put("S", new PdfName("JavaScript"));
		script.put("JS", new PdfString("app.alert('hi');"));
		// The OpenAction runs when the saved copy is opened. Finding "Alpha" afterwards shows that
		// the alert did not stop loading.
		doc.getRootCatalog().put("OpenAction", script);
		assertEquals(1, open(save(doc), null).getPage(0).findText("Alpha", true, true).size());
	}

	@Test
	public void scriptAddedToTheDocumentScriptsItGivesIsSavedWithThem() throws Exception {
		JavaScriptSettings.setJSEnabler(new JavaScriptEnabler(true)); // the saved scripts run on opening, unasked
		JavaScriptSettings.setAllowPopups(false);
		PDFDocument doc = open(onePage(300), null);
		LinkedHashMap<String, JSAction> scripts = new LinkedHashMap<String, JSAction>();
		scripts.put("first", new JSAction("var a = 1;"));
		doc.setNamedJavaScript(scripts);
		// The scripts are read back, extended and set again. The save must keep insertion order:
		// "first" before "second".
		scripts = doc.getNamedJavaScript();
		scripts.put("second", new JSAction("var b = 2;"));
		doc.setNamedJavaScript(scripts);
		assertEquals(Arrays.asList("first", "second"), new ArrayList<String>(open(save(doc), null).getNamedJavaScript().keySet()));
	}

	@Test
	public void encryptedDocumentOpensWithEitherPasswordOnly() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		// Separate owner and user passwords, default permissions, AES 128.
		doc.setPasswordPermissions("owner", "user", new PasswordPermissions(), null, PdfRenderState.AES_128);
		byte[] encrypted = save(doc);

		PDFDocument asUser = open(encrypted, "user");
		assertTrue(asUser.isEncrypted());
		assertEquals(1, asUser.getPageCount());
		assertEquals(1, open(encrypted, "owner").getPage(0).findText("Alpha", true, true).size());
		// Both a missing and a wrong password must throw PDFPasswordException; any successful open
		// fails the test.
		for (String wrong : Arrays.asList(null, "guess")) {
			try {
				open(encrypted, wrong);
				fail("opened with " + wrong);
			} catch (PDFPasswordException expected) {
				// no or a wrong password is refused
			}
		}
	}

	@Test
	public void documentWithOnlyAnOwnerPasswordGivesFullRightsToThatPassword() throws Exception {
		PDFDocument doc = open(onePage(300), null);
		// No user password and permissions 0. The document opens without a password but denies
		// printing; the owner password gives full rights.
		doc.setPasswordPermissions("owner", null, new PasswordPermissions(0), null, PdfRenderState.AES_128);
		byte[] encrypted = save(doc);

		assertFalse(open(encrypted, null).getPDFPermissions().isPrintAllowed(true));
		assertTrue(open(encrypted, "owner").getPDFPermissions().isPrintAllowed(true));
		assertTrue(open(encrypted, "owner").getPDFPermissions().isChangeDocumentAllowed(true));
	}
}
