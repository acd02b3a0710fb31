/*
 * Adapts a ResourceElement to ColorSpaceTarget through the ColorSpace entry of its target stream's
 * dictionary. The entry is loaded through the document resource manager against the element's
 * resources. It is then replaced by a matching Default entry's device space when one exists.
 * applyDefault delegates to the target's fixColorSpace.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.compliance.model.element.Document;
import com.solvalio.compliance.model.element.ResourceElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;

public class ResourceColorSpace implements ColorSpaceTarget {

	private ResourceElement document;
	public ResourceColorSpace(ResourceElement document) {
		this.document = document;
	}
	@Override
	public DeviceColorSpace resolveColorSpace() throws PDFException {
		// A missing ColorSpace key leaves cs null, so the method returns null without consulting
		// Default entries.
		PdfObject csObject = document.getTarget().getObject().getStream().getDictionary().get("ColorSpace");
		PdfColorSpace cs = null;
		if (csObject != null) {
			IResourceManager mgr = document.getDocument().document.getResourceManager();
			PdfResources res = document.getResources();
			// The resource manager is cast to DocumentResourceManager; any other implementation
			// makes this throw ClassCastException.
			cs = ((DocumentResourceManager)mgr).loadXObject (csObject,  res);
		}

		DeviceColorSpace rcs = null;
		// Example: a stream declaring DeviceCMYK, with DefaultCMYK present in the resources,
		// resolves to DefaultCMYK's device space.
		if  (cs != null) {
			rcs = cs.getDeviceColorSpace();
			if (rcs != null) {
				PdfColorSpace vcs = new DefaultColorSpaceHelper(document).findDefaultColorSpace(rcs.getType());
				if (vcs != null) {
					rcs = vcs.getDeviceColorSpace();
				}
			}
		}
		return rcs;
	}

	@Override
	public void applyDefault() throws PDFException {
		document.getTarget().fixColorSpace();
	}


	@Override
	public Document getSource() {
		return document;
	}
	@Override
	public void setDefaultRgb() throws PDFException {
		new DefaultColorSpaceHelper(document).setDefaultRgb();
	}
	/**
	 * Follows the same loading steps as resolveColorSpace but stops before the device and Default
	 * steps, returning the loaded space or null.
	 */
	public PdfColorSpace getViewerSpace() throws PDFException {
		PdfObject csObject = document.getTarget().getObject().getStream().getDictionary().get("ColorSpace");
		PdfColorSpace cs = null;
		if (csObject != null) {
			IResourceManager mgr = document.getDocument().document.getResourceManager();
			PdfResources res = document.getResources();
			cs = ((DocumentResourceManager)mgr).loadXObject (csObject,  res);
		}

		return cs; 
	}
	public PdfObject getColorSpaceObject() throws PDFException {
		return document.getTarget().getObject().getStream().getDictionary().get("ColorSpace"); 
	}

}
