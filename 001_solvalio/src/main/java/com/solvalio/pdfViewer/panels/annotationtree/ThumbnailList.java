package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.pdfViewer.panels.impl.ThumbnailListModel;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * The list of page thumbnails. While its selection is not painted (a context menu selects a page
 * for a moment), selected cells look like the others.
 */
public class ThumbnailList extends JList<ThumbnailListModel.Entry> {

	private boolean selectionPainted = true;

	public ListModel<ThumbnailListModel.Entry> getThumbModel() {
		return getModel();
	}

	public void setSelectionPainted(boolean painted) {
		selectionPainted = painted;
		// Repaints so the cells pick up the changed colours at once.
		repaint();
	}

	@Override
	public Color getSelectionBackground() {
		// Returning the normal background makes selected cells look unselected while painting is
		// off; the selection itself is kept.
		return selectionPainted ? super.getSelectionBackground() : getBackground();
	}

	@Override
	public Color getSelectionForeground() {
		return selectionPainted ? super.getSelectionForeground() : getForeground();
	}
}
