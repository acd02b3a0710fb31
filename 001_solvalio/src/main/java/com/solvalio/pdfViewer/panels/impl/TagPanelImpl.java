package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.TagPanel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The tags pane of the side pane, with its title bar.
 */
public class TagPanelImpl extends LeftPanelBase implements TagPanel {

	public TagPanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Tags"), new JPanel()); //$NON-NLS-1$
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getTagsButton();
	}

	@Override
	protected String getCardName() {
		return "Tags"; //$NON-NLS-1$
	}

	/** Drops the content shown for the previous document. */
	public void clear() {
		// Removing the children does not redraw by itself. Revalidate and repaint make the emptied
		// pane show at once.
		getView().removeAll();
		getView().revalidate();
		getView().repaint();
	}
}
