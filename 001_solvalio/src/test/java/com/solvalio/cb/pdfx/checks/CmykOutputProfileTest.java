package com.solvalio.cb.pdfx.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFDocument;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

import org.junit.Test;

/**
 * The CMYK output profile that conversions to CMYK use, as a document gets it: from the system's
 * colour profiles (libgs-common's in /usr/share/color/icc).
 */
public class CmykOutputProfileTest {

	@Test
	public void aCmykOutputIntentCarriesTheInstalledCmykProfile() throws Exception {
		PDFDocument doc = new PDFDocument();
		doc.appendNewPage(200, 200);
		PdfaContext context = new PdfaContext(doc, false);
		// Puts the output intent into the catalog's OutputIntents and makes its profile the
		// document's output profile.
		context.addCmykOutputIntent();

		PdfDictionary intent = (PdfDictionary) ((PdfArray) context.catalog.get("OutputIntents")).get(0);
		PdfStream profileStream = (PdfStream) intent.get("DestOutputProfile");
		// The profile stream must declare four components to match a CMYK profile.
		assertEquals(4, profileStream.get("N").intValue());
		ICC_Profile profile = ICC_Profile.getInstance(profileStream.getDecodedData());
		assertEquals(ColorSpace.TYPE_CMYK, profile.getColorSpaceType());
		// Destination profiles of output intents are output-class profiles.
		assertEquals(ICC_Profile.CLASS_OUTPUT, profile.getProfileClass());
		// The intent must name its condition; an empty identifier fails.
		assertTrue(intent.get("OutputConditionIdentifier").asString().length() > 0);
		// The document's output profile is now the CMYK one
		assertEquals(ColorSpace.TYPE_CMYK, context.getOutputProfile().getColorSpaceType());
	}
}
