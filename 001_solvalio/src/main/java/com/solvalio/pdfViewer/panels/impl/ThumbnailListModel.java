package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailItem;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractListModel;

/**
 * The pages of the thumbnails pane, each with its thumbnail image once rendered.
 */
public class ThumbnailListModel extends AbstractListModel<ThumbnailListModel.Entry> {

	/**
	 * A page and its thumbnail (null until rendered, or after the page changed); the page can be
	 * marked (cut).
	 */
	public static class Entry extends ThumbnailItem {
		IPDFPage page;
		volatile BufferedImage image;
		/**
		 * True while a render of this entry is queued or running. It is read and written on the
		 * event thread.
		 */
		boolean pending;
		/** The page changed while its thumbnail was being drawn. */
		boolean stale;

		Entry(IPDFPage page) {
			super(page, 120);
			this.page = page;
		}

		@Override
		public IPDFPage getPage() {
			return page;
		}

		public BufferedImage getImage() {
			return image;
		}
	}

	private final List<Entry> entries = new ArrayList<Entry>();

	public int getSize() {
		return entries.size();
	}

	public Entry getElementAt(int index) {
		return entries.get(index);
	}

	void clear() {
		int n = entries.size();
		entries.clear();
		// An empty model fires no event, since an interval of 0 to -1 is not valid.
		if (n > 0) {
			fireIntervalRemoved(this, 0, n - 1);
		}
	}

	void add(int index, IPDFPage page) {
		entries.add(index, new Entry(page));
		fireIntervalAdded(this, index, index);
	}

	void remove(int index) {
		entries.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	/** Sets the page of an entry (when given) and drops its image so it is rendered again. */
	void invalidate(int index, IPDFPage page) {
		if (index < 0 || index >= entries.size()) {
			return;
		}
		Entry e = entries.get(index);
		if (page != null) {
			e.page = page;
		}
		e.image = null;
		// A render that is already under way would deliver the old content. Stale makes the panel
		// draw it again when that render returns.
		e.stale |= e.pending;
		fireContentsChanged(this, index, index);
	}

	/** The thumbnails of the pages from first to last (indices) are to be rendered again. */
	public void pagesChanged(int first, int last) {
		// The range is clamped to the model: e.g. first -3 and last 99 on 10 pages touch indices 0
		// to 9.
		for (int i = Math.max(0, first); i <= last && i < entries.size(); i++) {
			entries.get(i).image = null;
			entries.get(i).stale |= entries.get(i).pending;
		}
		// No event when the range is empty or lies wholly past the end.
		if (first <= last && first < entries.size()) {
			fireContentsChanged(this, Math.max(0, first), Math.min(last, entries.size() - 1));
		}
	}

	/** Tells the list that an entry's image arrived. */
	void imageReady(Entry e) {
		// The entry may have been removed, or the model cleared, while it was drawn. Then no event
		// is fired.
		int i = entries.indexOf(e);
		if (i >= 0) {
			fireContentsChanged(this, i, i);
		}
	}
}
