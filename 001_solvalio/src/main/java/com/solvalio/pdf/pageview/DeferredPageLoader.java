package com.solvalio.pdf.pageview;

import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Loads the annotations of a viewer's pages in the background once the pages are laid out, page
 * by page from the first; it stops when the viewer opens another document.
 */
public class DeferredPageLoader {

	private DeferredPageLoader() {
	}

	/** Starts loading; call on the event dispatch thread after the page views were added. */
	public static void start(final PDFViewerBean viewer) {
		final IPDFDocument document = viewer.getDocument();
		final List<PageComponent> pages = new ArrayList<PageComponent>();
		// Page numbers start at 1; views that are not PageComponents are skipped.
		for (int i = 1; i <= viewer.getPageCount(); i++) {
			JComponent c = viewer.getPageView(i);
			if (c instanceof PageComponent)
				pages.add((PageComponent) c);
		}
		Thread t = new Thread(() -> {
			for (PageComponent page : pages) {
				// Checked before each page, so opening another document stops the loader within
				// one page.
				if (viewer.getDocument() != document)
					return;
				// Components are created on the event dispatch thread by loadAnnotations.
				page.loadAnnotations();
			}
		}, "Annotation loader"); //$NON-NLS-1$
		// Daemon thread, so a running load does not keep the JVM from exiting.
		t.setDaemon(true);
		t.start();
	}
}
