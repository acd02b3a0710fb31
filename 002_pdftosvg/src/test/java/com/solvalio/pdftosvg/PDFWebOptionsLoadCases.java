/*
 * Parameterised JUnit test that loads each listed options XML file through WebViewerOptions.load
 * and expects a non-null result with exactly seven font mappings; any exception fails that case
 * with its message.
 */
package com.solvalio.pdftosvg;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class PDFWebOptionsLoadCases {
	
	@Parameterized.Parameter(0)
	public String testFile;
	
	@Parameterized.Parameters()
	public static Object [] data() {
		return new Object [] {
			"test/test1.xml", "test/test2.xml"
		};
	}
	
	@Test
	public void load () {
		try {
			WebViewerOptions loadedOpts = WebViewerOptions.load(testFile);
			Assert.assertNotNull ("null:  Could not load options file " + testFile, loadedOpts);
			
			Assert.assertEquals(7L, loadedOpts.getFontMap().size());
			
		} catch (Exception ex) {
			Assert.fail ("Exception: " + ex.getMessage());
		}
	}

}
