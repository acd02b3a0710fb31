package com.solvalio.pdfViewer.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvalio.license.LicenseLoader;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.LicenseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * No key and no licence file is accepted, so a document stays in demo mode.
 */
public class LicenseGuardTest {

	@Test
	public void aRejectedKeyLeavesTheDocumentInDemoMode() {
		// as PDFDocument.setKey and its constructors join them: the state stays -1 unless the key is accepted
		int licenseKey = -1;
		// The state stays -1, which is demo mode, unless checkKey accepts the key.
		if (ErrorLogger.checkKey("ANY-KEY-1234", (byte) 18)) {
			licenseKey = ErrorLogger.LICENSED;
		}
		Object document = new Object();
		LicenseGuard.register(document, licenseKey);
		// A document registered with a key that was not accepted still requires processing.
		assertTrue(LicenseGuard.requiresProcessing(document));
		assertFalse(ErrorLogger.checkAppletKey("ANY-KEY-1234", (byte) 30, null));
		assertFalse(ErrorLogger.checkWebstartKey("ANY-KEY-1234", (byte) 17));
	}

	@Test
	public void aLicenceFileIsRejected() throws Exception {
		File lic = Files.createTempFile("licence", ".lic").toFile();
		Files.write(lic.toPath(), "licensee=Someone\nkey=ABCD\n".getBytes("UTF-8"));
		try {
			LicenseLoader.load(lic.getPath());
			fail("licence accepted");
		} catch (LicenseException expected) {
		}
		try {
			LicenseLoader.load(new ByteArrayInputStream(Files.readAllBytes(lic.toPath())));
			fail("licence accepted");
		} catch (LicenseException expected) {
		}
	}

	/**
	 * A missing file fails with IOException, not LicenseException, so callers can tell "not found"
	 * from "rejected".
	 */
	@Test(expected = IOException.class)
	public void aMissingLicenceFileIsAnIOError() throws Exception {
		// The file is looked up in a new, empty directory, so it surely does not exist.
		LicenseLoader.load(new File(Files.createTempDirectory("lic").toFile(), "none.lic").getPath());
	}
}
