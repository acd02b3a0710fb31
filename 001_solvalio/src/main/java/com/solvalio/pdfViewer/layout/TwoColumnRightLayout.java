package com.solvalio.pdfViewer.layout;

import com.solvalio.pdfViewer.view.PageGridLayoutManager;

/**
 * Continuous layout of facing pages in two columns, odd pages on the right (the first page alone).
 */
public class TwoColumnRightLayout extends PageGridLayoutManager {

	public TwoColumnRightLayout(int hgap, int vgap) {
		// true here and false in TwoColumnLeftLayout; that flag is their only difference.
		super(hgap, vgap, true);
	}
}
