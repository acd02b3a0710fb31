/*
 * Adapts a DocumentElement's colored element to ColorSpaceTarget, using either its primary or its
 * secondary color as chosen at construction. Resolution takes that color's device space and, when
 * the page resources hold a matching Default entry, replaces it with that entry's device space.
 * applyDefault converts the chosen color instead of editing resources.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.compliance.model.element.Document;
import com.solvalio.compliance.model.element.DocumentElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfProcess.edit.color.ColoredElement;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.conversion.ConversionIssue;

import java.util.Vector;

public class DocumentColorSpace implements ColorSpaceTarget {

	private DocumentElement document;
	/**
	 * True selects the primary color and false the secondary; every accessor here branches on it
	 * the same way.
	 */
	private boolean outputIntent;

	public DocumentColorSpace(DocumentElement document, boolean outputIntent) {
		this.document = document;
		this.outputIntent = outputIntent;
	}

	@Override
	public DeviceColorSpace resolveColorSpace() throws PDFException {
		ColoredElement pdfViewer = document.getColoredElement();
		DeviceColorSpace cs = (outputIntent ? pdfViewer.getColors().primary.colorSpace : pdfViewer.getColors().secondary.colorSpace).getDeviceColorSpace();
		// Example: a DeviceRGB color on a page whose resources define DefaultRGB resolves to
		// DefaultRGB's device space. A null device space skips the lookup and is returned as null.
		if (cs != null) {
			PdfColorSpace vcs = new DefaultColorSpaceHelper(document.getPageContext()).findDefaultColorSpace(cs.getType());
			if (vcs != null) {
				cs = vcs.getDeviceColorSpace();
			}
		}
		return cs;
	}

	@Override
	public void applyDefault() throws PDFException {
		ColoredElement pdfViewer = document.getColoredElement();
		// The second argument is true only for the secondary color, and the issues vector is
		// created here and not kept afterwards.
		pdfViewer.convertColor(outputIntent ? pdfViewer.getPrimaryColor() : pdfViewer.getSecondaryColor(),
				outputIntent ? false : true, new Vector<ConversionIssue>());
	}

	@Override
	public Document getSource() {
		return document;
	}

	@Override
	public void setDefaultRgb() throws PDFException {
		new DefaultColorSpaceHelper(document.getPageContext()).setDefaultRgb();
	}

	/**
	 * Returns the selected color's stored space without the Default substitution that
	 * resolveColorSpace performs.
	 */
	public PdfColorSpace getViewerSpace() {
		ColoredElement pdfViewer = document.getColoredElement();
		return outputIntent ? pdfViewer.getColors().primary.colorSpace : pdfViewer.getColors().secondary.colorSpace;
	}

	public PdfObject getColorSpaceObject() {
		ColoredElement pdfViewer = document.getColoredElement();
		return outputIntent ? pdfViewer.getColors().primary.colorSpaceObject : pdfViewer.getColors().secondary.colorSpaceObject;
	}

}
