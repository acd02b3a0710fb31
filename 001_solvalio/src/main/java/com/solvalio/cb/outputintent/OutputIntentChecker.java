/*
 * Checks and reads a document's PDF/A-1 output intents from the catalog OutputIntents array.
 * isValid needs a GTS_PDFA1 intent, a DestOutputProfile that is the same across all intents, and
 * an embedded GTS_PDFA1 profile that parses with ICC major version below 4. getOutputProfile
 * parses the first GTS_PDFA1 profile stream once and caches the result, null included.
 * matchesColorSpace uses that cached profile to compare device color space types. isValid reads
 * the context passed to it, while getOutputProfile reads the constructor's context.
 */
package com.solvalio.cb.outputintent;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfPreflight.validation.color.OutputIntentValidator;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.color.ICC_Profile;

public class OutputIntentChecker implements OutputIntentValidator {
	private CheckContext document;
	/**
	 * Set after the first attempt, so a failed or missing profile is cached as null and never
	 * retried.
	 */
	private boolean profileLoaded = false;
	private ICC_Profile outputProfile = null;
	
	public OutputIntentChecker(CheckContext document) {
		this.document = document;
	}

	@Override
	public boolean isValid(CheckContext context) throws PDFException {		
		PdfArray outputIntents =  (PdfArray)context.getDocument().catalog.get("OutputIntents");
		if (outputIntents == null) {
			return false;
		}
		
		// A GTS_PDFA1 output intent must be present, all DestOutputProfile entries must be the same,
		// and an embedded PDF/A-1 profile must have an ICC major version below 4.
	
		boolean hasPdfA1OutputIntent = false;
		PdfObject lastProfile = null;
		// Unresolved DestOutputProfile entries are compared with isSame across intents of any
		// subtype. For example, an intent holding a different profile object than an earlier one
		// makes the result false.
		for (int i = 0; i < outputIntents.size(); i++) {
			PdfDictionary outputIntent = (PdfDictionary)outputIntents.get(i);
			PdfName subType = (PdfName)outputIntent.get("S");
			if (subType != null && subType.getName().equalsIgnoreCase("GTS_PDFA1")) { //$NON-NLS-1$
				hasPdfA1OutputIntent = true;
				
				// all output intents must have the same profile
				PdfObject profile = outputIntent.getUnresolved("DestOutputProfile");
				if (profile != null) {
					if (lastProfile != null && !lastProfile.isSame(profile))
						return false;
					lastProfile = profile;
				}
				
				PdfObject outputProfile = outputIntent.get("DestOutputProfile");
				if (outputProfile != null && (outputProfile instanceof PdfStream)) {
					PdfStream profileStream = (PdfStream)outputProfile;
					try {
						// This will throw an exception if it is an invalid ICC profile
						ICC_Profile iccProfile = ICC_Profile.getInstance(profileStream.getDecodedData());
						// Major version 4 or higher fails, and so does any error thrown while
						// parsing.
						if (iccProfile.getMajorVersion() >= 4) 
							return false;
					} catch (Throwable x) {
						// A Throwable so we catch all exceptions and errors that ICC_Profile.getInstance might throw.
						return false;
					}						
				}
			} else {
				// all output intents must have the same profile
				PdfObject profile = outputIntent.getUnresolved("DestOutputProfile");
				if (profile != null) {
					if (lastProfile != null && !lastProfile.isSame(profile))
						return false;
					lastProfile = profile;
				}
			}
		}
		// An empty array, or one with no GTS_PDFA1 subtype, fails here.
		if (!hasPdfA1OutputIntent) {
			return false;
		}
		return true;
	}

	public ICC_Profile getOutputProfile() {
		if (profileLoaded) {
			return outputProfile;
		}
		// Set before parsing, so even an exception below leaves the cached null in place.
		profileLoaded = true;
		
		PdfDictionary catalog = document.getDocument().catalog;
		try {
			PdfArray outputIntents =  (PdfArray)catalog.get("OutputIntents");
			if (outputIntents == null) {
				return null;
			}
			
			for (int i = 0; i < outputIntents.size(); i++) {
				PdfDictionary outputIntent = (PdfDictionary)outputIntents.get(i);
				PdfName subType = (PdfName)outputIntent.get("S");
				if (subType != null && subType.getName().equalsIgnoreCase("GTS_PDFA1")) { //$NON-NLS-1$
					PdfObject outputProfile = outputIntent.get("DestOutputProfile");
					if (outputProfile != null && (outputProfile instanceof PdfStream)) {
						PdfStream profileStream = (PdfStream)outputProfile;
						this.outputProfile = ICC_Profile.getInstance(profileStream.getDecodedData());
						return this.outputProfile;
					}					
				}			
			}		
		} catch (Exception x) {
			// Something went wrong.
			return null;
		}
		return null;
	}

	@Override
	public boolean matchesColorSpace(PdfColorSpace colorSpace) {
		ICC_Profile outputIntent = getOutputProfile();
		if (outputIntent == null)
			return false;
		DeviceColorSpace colorSpaceType = colorSpace.getDeviceColorSpace();
		// A space is rejected only when its device type is known and differs from the profile's
		// type. A null device color space passes.
		if (colorSpaceType != null && colorSpaceType.getType() != outputIntent.getColorSpaceType()) {
			return false;			
		}
		
		return true;
	}

}
