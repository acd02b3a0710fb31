/*
 * Adapts a PageElement's page group color space to ColorSpaceTarget. Resolution prefers a Default
 * entry in the page resources that matches the group space's device type, falling back to the
 * group space itself. applyDefault writes a DefaultCMYK entry. When the decorator has no group,
 * resolution returns null and applyDefault does nothing.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.cb.conversion.PdfaContext.ProfileUnavailableException;
import com.solvalio.compliance.model.element.Document;
import com.solvalio.compliance.model.element.PageElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.page.decorator.AnnotPageDecorator;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.group.PageGroup;

public class PageColorSpace implements ColorSpaceTarget {

	private PageElement document;
	public PageColorSpace(PageElement document) {
		this.document = document;
	}
	@Override
	public DeviceColorSpace resolveColorSpace() throws PDFException {
		AnnotPageDecorator annotPageDecorator = document.getPage().getDecorator();
		PageGroup pageGroup = annotPageDecorator.getGroup();
		// The instanceof on the declared type acts as a null check, so a page without a group
		// resolves to null.
		if (pageGroup instanceof PageGroup) {
			PdfColorSpace pageVCS = pageGroup.getColorSpace();
			DeviceColorSpace cs = pageVCS.getDeviceColorSpace();
			if  (cs != null) {
				PdfColorSpace vcs = new DefaultColorSpaceHelper(document).findDefaultColorSpace(cs.getType());
				if (vcs != null) {
					return vcs.getDeviceColorSpace();
				}
			}
			// Reached when there is no device space or no matching Default entry; the group space
			// is returned only if it is itself a DeviceColorSpace, otherwise null.
			return pageVCS instanceof DeviceColorSpace ? (DeviceColorSpace) pageVCS : null;
		}
		return null;
	}

	@Override
	public void applyDefault() throws PDFException, ProfileUnavailableException {
		AnnotPageDecorator annotPageDecorator = document.getPage().getDecorator();
		PageGroup pageGroup = annotPageDecorator.getGroup();
		if (pageGroup instanceof PageGroup) {
			PdfColorSpace pageVCS = pageGroup.getColorSpace();
			DeviceColorSpace cs = pageVCS.getDeviceColorSpace();
			// Writes DefaultCMYK whenever the group space has any device space, whatever its type;
			// for example, an RGB group still gets DefaultCMYK.
			if  (cs != null) {
				new DefaultColorSpaceHelper(document).setDefaultCmyk();
			} 
		} 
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
	 * Returns the group's space without Default substitution, or null when there is no group.
	 */
	public PdfColorSpace getViewerSpace() {
		AnnotPageDecorator annotPageDecorator = document.getPage().getDecorator();
		PageGroup pageGroup = annotPageDecorator.getGroup();
		if (pageGroup instanceof PageGroup) {
			return pageGroup.getColorSpace();
		}
		return null;
	}

}
