/*
 * Forwards text-selection calls for page views to one helper that is created on the first
 * attachPage. Until then, detach, enable and stop do nothing and isActive reports false. The
 * refresh, clear and highlight calls go through only while the helper reports itself active.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.events.SelectionListener;

public class TextSelectionManager {
	private final PDFViewerBean viewer;
	private final SelectionListener listener;
	private TextSelectionHelper helper;

	public TextSelectionManager(PDFViewerBean viewer, SelectionListener listener) {
		this.viewer = viewer;
		this.listener = listener;
	}

	public void attachPage(PageViewPanel page) {
		if (helper == null)
			helper = new TextSelectionHelper(viewer, listener);
		helper.attachPage(page);
	}

	public void detachPage(PageViewPanel page) {
		if (helper != null)
			helper.detachPage(page);
	}

	public void setEnabled(boolean b) {
		if (helper != null) {
			helper.setEnabled(b);
		}
	}

	public boolean isActive() {
		return helper != null ? helper.isActive() : false;
	}

	public void stop() {
		if (helper != null)
			helper.stop();
	}

	public void refreshPage(PageViewPanel pv) {
		if (isActive()) {
			helper.refreshPage(pv);
		}
	}

	public void clearPage(PageViewPanel pv) {
		if (isActive()) {
			helper.clearPage(pv);
		}
	}

	public void highlightPage(PageViewPanel pv) {
		if (isActive()) {
			helper.highlightPage(pv);
		}
	}

	/** The display of the page changed: its selection is shown again. */
	public void updatePage(PageComponent page) {
		// Components that are not page view panels are ignored, and refreshPage does nothing while
		// the manager is inactive.
		if (page instanceof PageViewPanel)
			refreshPage((PageViewPanel) page);
	}

	public void highlightAll() {
		if (isActive()) {
			helper.highlightAll();
		}
	}
}
