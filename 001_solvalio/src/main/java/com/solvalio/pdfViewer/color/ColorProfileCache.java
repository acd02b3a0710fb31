package com.solvalio.pdfViewer.color;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.util.ObjectCache;

import java.awt.color.ICC_Profile;

/**
 * The ICC profiles of a document (ICCBased streams, output intents), each read once.
 */
public class ColorProfileCache
{
	private final ObjectCache profiles = new ObjectCache();

	/**
	 * @param resourceManager the document's resource manager
	 */
	public ColorProfileCache(IResourceManager resourceManager)
	{
	}

	/**
	 * The profile of an ICC stream; the same profile for the same stream.
	 */
	public ICC_Profile getProfile(PdfDictionary iccEntry) throws PDFException
	{
		// Profiles are cached per entry object, so a stream shared by several colour spaces is
		// decoded once.
		ICC_Profile profile = (ICC_Profile) profiles.get(iccEntry);
		if (profile == null) {
			if (!(iccEntry instanceof PdfStream))
				throw new PDFException("ICC profile entry is not a stream");
			try {
				profile = ICC_Profile.getInstance(((PdfStream) iccEntry).getDecodedData());
			} catch (IllegalArgumentException e) {
				throw new PDFException("Invalid ICC profile", e);
			}
			profiles.put(iccEntry, profile);
		}
		return profile;
	}
}
