package com.solvalio.pdfViewer.layout;

import com.solvalio.pdfViewer.view.PageGridLayoutManager;

/**
 * Continuous layout of facing pages in two columns, odd pages on the left.
 */
public class TwoColumnLeftLayout extends PageGridLayoutManager {

	public TwoColumnLeftLayout(int hgap, int vgap) {
		// false here and true in TwoColumnRightLayout; that flag is their only difference.
		super(hgap, vgap, false);
	}
}
