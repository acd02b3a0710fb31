/*
 * Looks up and writes named color space entries in the resources of the page context it wraps.
 * Lookups turn a resource entry into a PdfColorSpace through the document resource manager. The
 * writers store the document's shared CMYK or sRGB color space reference under the DefaultCMYK or
 * DefaultRGB name, owned by the resources' owner.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.cb.conversion.PdfaContext.ProfileUnavailableException;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

import java.awt.color.ColorSpace;

public class DefaultColorSpaceHelper {

	private PageContext document;
	public DefaultColorSpaceHelper(PageContext document) {
		this.document = document;
	}
	/**
	 * Returns null both when no entry has this name and when loading throws PDFException, so
	 * callers cannot tell the two cases apart.
	 */
	public PdfColorSpace findColorSpace(String name) {
		PdfResources res = document.getResources();
		PdfObject csObject;
		try {
			csObject = res.getColorSpace(name);
			if (csObject == null)
				return null;
			IResourceManager mgr = document.getDocument().document.getResourceManager();
			// The manager must be a DocumentResourceManager; otherwise the cast throws
			// ClassCastException, which the catch does not handle.
			return ((DocumentResourceManager)mgr).loadXObject (csObject,  res);
		} catch (PDFException e) {
			return null;
		}
	}
	/**
	 * Maps a java.awt ColorSpace type to its Default entry name; for example, TYPE_CMYK looks up
	 * DefaultCMYK, and any other type returns null without a lookup.
	 */
	public PdfColorSpace findDefaultColorSpace(int type) {
		switch (type) {
		case ColorSpace.TYPE_RGB:
			return findColorSpace("DefaultRGB");
		case ColorSpace.TYPE_GRAY:
			return findColorSpace("DefaultGray");
		case ColorSpace.TYPE_CMYK:
			return findColorSpace("DefaultCMYK");
		default:
			return null;
		}
	}
	/**
	 * Unlike setDefaultRgb, this declares ProfileUnavailableException as well as PDFException,
	 * which callers must handle.
	 */
	public void setDefaultCmyk() throws PDFException, ProfileUnavailableException {
		PdfReference cmykObjNum = document.getDocument().getCmykColorSpace();
		PdfResources res = document.getResources();
		res.getColorSpaces().put("DefaultCMYK", cmykObjNum,  res.getOwner());
	}
	public void setDefaultRgb() throws PDFException {
		PdfReference rgbObjNum = document.getDocument().getSrgbColorSpace();
		PdfResources res = document.getResources();
		res.getColorSpaces().put("DefaultRGB", rgbObjNum,  res.getOwner());
	}
}
