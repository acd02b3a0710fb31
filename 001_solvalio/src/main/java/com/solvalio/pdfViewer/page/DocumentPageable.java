package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.dom.IPDFDocument;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

/**
 * The pages of a document for a printer job: each in the job's default page format, turned to
 * landscape for pages wider than high.
 */
public class DocumentPageable implements Pageable {

	private final PrinterJob job;
	private final IPDFDocument document;

	public DocumentPageable(PrinterJob job, IPDFDocument document) {
		this.job = job;
		this.document = document;
	}

	@Override
	public int getNumberOfPages() {
		return document.getPageCount();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) {
		PageFormat format = job.defaultPage();
		// Indexes outside the document get the job's default format unchanged.
		if (pageIndex >= 0 && pageIndex < document.getPageCount()) {
			boolean wide = document.getIPage(pageIndex).getDisplayWidth() > document.getIPage(pageIndex).getDisplayHeight();
			// A quarter turn (90 or 270) swaps width and height. Landscape is used when exactly
			// one of wide and rotated holds, so an 842×595 page rotated by 90 prints portrait.
			boolean rotated = document.getIPage(pageIndex).getPageRotation() % 180 != 0;
			if (wide != rotated) {
				format.setOrientation(PageFormat.LANDSCAPE);
			}
		}
		return format;
	}

	@Override
	public Printable getPrintable(int pageIndex) {
		// The document is the Printable for every index and picks the page from the index passed
		// to print.
		return document;
	}
}
