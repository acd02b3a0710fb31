/*
 * Tests that a default WebViewerOptions can be saved to XML. It also checks that options with
 * directories, a license key and two font mappings survive a save and reload with equal fields and
 * an equal font-map size.
 */
package com.solvalio.pdftosvg;

import org.junit.Assert;
import org.junit.Test;

public class PDFWebOptionsTest {

	@Test
	public void createSave () {
		try {
			WebViewerOptions opts = new WebViewerOptions ();
			
			opts.save("defaultOptions.xml");

		} catch (Exception ex) {
			Assert.fail ("save() threw an exception: " + ex.getMessage());
		}
	}
	
	@Test
	public void createSaveLoad () {
		try {
			WebViewerOptions opts = new WebViewerOptions ();
			
			opts.setPDFDir("C:/pdfs");
			opts.setUploadDir("uploads");
			opts.setLicenseKey("LICENSE-KEY-PLACEHOLDER");
			
			opts.AddFontMapping(1, "MS PMincho");
			opts.AddFontMapping(2, "MS PGothic");
			
			opts.save("saveLoadOpts.xml");
			
			// The reload reads the file just written, so this case depends on save succeeding
			// first.
			WebViewerOptions loadedOpts = WebViewerOptions.load("saveLoadOpts.xml");
			
			Assert.assertEquals (opts.getPDFDir(), loadedOpts.getPDFDir());
			Assert.assertEquals (opts.getLicenseKey(), loadedOpts.getLicenseKey());
			Assert.assertEquals (opts.getLicenseKeyOffice(), loadedOpts.getLicenseKeyOffice());
			Assert.assertEquals (opts.getUploadDir(), loadedOpts.getUploadDir());
			
			// Only the sizes of the font maps are compared, not their entries.
			Assert.assertEquals(opts.getFontMap().size(), loadedOpts.getFontMap().size());
			
		} catch (Exception ex) {
			Assert.fail ("Exception: " + ex.getMessage());
		}
	}
}
