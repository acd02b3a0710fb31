/*
 * Adapts a ViewerElement's colored component to ColorSpaceTarget, picking its primary or secondary
 * color by a flag fixed at construction. Resolution maps that color's device space through a
 * matching Default entry of the element's resources, and applyDefault converts the chosen color.
 * The steps mirror DocumentColorSpace, except that the helper wraps the element itself rather than
 * its page context.
 */
package com.solvalio.cb.pdfa.intent.color;

import com.solvalio.compliance.model.element.Document;
import com.solvalio.compliance.model.element.ViewerElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfProcess.edit.color.ColoredElement;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;
import com.solvalio.pdfViewer.colorspace.PdfColorSpace;
import com.solvalio.pdfViewer.conversion.ConversionIssue;

import java.util.Vector;

public class ViewerColorSpace implements ColorSpaceTarget {

	private ViewerElement document;
	/**
	 * True reads the primary color and false the secondary, in every method below.
	 */
	private boolean outputIntent;

	public ViewerColorSpace(ViewerElement document, boolean outputIntent) {
		this.document = document;
		this.outputIntent = outputIntent;
	}

	@Override
	public DeviceColorSpace resolveColorSpace() throws PDFException {
		ColoredElement pdfViewer = document.getColoredComponent();
		DeviceColorSpace cs = (outputIntent ? pdfViewer.getColors().primary.colorSpace : pdfViewer.getColors().secondary.colorSpace).getDeviceColorSpace();
		// Only a non-null device space is looked up; for example, a gray color with DefaultGray
		// present resolves to DefaultGray's device space.
		if (cs != null) {
			PdfColorSpace vcs = new DefaultColorSpaceHelper(document).findDefaultColorSpace(cs.getType());
			if (vcs != null) {
				cs = vcs.getDeviceColorSpace();
			}
		}
		return cs;
	}

	@Override
	public void applyDefault() throws PDFException {
		ColoredElement pdfViewer = document.getColoredComponent();
		// The flag passed to convertColor is the inverse of outputIntent, and conversion issues go
		// into a new vector that is not kept.
		pdfViewer.convertColor(outputIntent ? pdfViewer.getPrimaryColor() : pdfViewer.getSecondaryColor(),
				outputIntent ? false : true, new Vector<ConversionIssue>());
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
	 * Both accessors skip Default substitution and return the selected color's stored space or its
	 * source object.
	 */
	public PdfColorSpace getViewerSpace() {
		ColoredElement pdfViewer = document.getColoredComponent();
		return outputIntent ? pdfViewer.getColors().primary.colorSpace : pdfViewer.getColors().secondary.colorSpace;
	}

	public PdfObject getColorSpaceObject() {
		ColoredElement pdfViewer = document.getColoredComponent();
		return outputIntent ? pdfViewer.getColors().primary.colorSpaceObject : pdfViewer.getColors().secondary.colorSpaceObject;
	}

}
