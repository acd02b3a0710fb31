package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.ThumbnailPanel;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailList;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The pages pane: a thumbnail per page, rendered in the background when first shown; clicking
 * one goes to its page.
 */
public class ThumbnailPanelImpl extends LeftPanelBase implements ThumbnailPanel {
	/** Width in pixels of the thumbnails. */
	public int thumbnailWidth = (int) (120 * ScaleProvider.getScale());
	/** Width of the pane when it was last shown, 0 before. */
	public int lastWidth;

	/** One background thread renders thumbnails, one at a time. */
	private static final ExecutorService RENDERER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Thumbnail renderer"); //$NON-NLS-1$
		// Daemon thread, so queued thumbnails never keep the JVM from exiting.
		t.setDaemon(true);
		return t;
	});

	private final ThumbnailList thumbList;
	private final ThumbnailListModel model = new ThumbnailListModel();

	@SuppressWarnings("unchecked")
	public ThumbnailPanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Pages"), new ThumbnailList()); //$NON-NLS-1$
		thumbList = (ThumbnailList) getView();
		thumbList.setModel(model);
		thumbList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// -1 with HORIZONTAL_WRAP puts as many thumbnails in a row as the width allows.
		thumbList.setVisibleRowCount(-1);
		thumbList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
					boolean focus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, Integer.toString(index + 1), index,
						selected, focus);
				ThumbnailListModel.Entry e = (ThumbnailListModel.Entry) value;
				BufferedImage image = e.getImage();
				if (image == null) {
					// Painting starts the render, so only thumbnails that are actually drawn get
					// rendered. Until the image arrives, the cell shows only its page number.
					requestImage(e);
				}
				label.setIcon(image != null ? new ImageIcon(image) : null);
				// pages marked by a cut show dimmed
				label.setEnabled(!e.isMarked());
				label.setHorizontalTextPosition(SwingConstants.CENTER);
				label.setVerticalTextPosition(SwingConstants.BOTTOM);
				label.setHorizontalAlignment(SwingConstants.CENTER);
				return label;
			}
		});
		thumbList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int i = thumbList.locationToIndex(e.getPoint());
				// locationToIndex returns the nearest cell even for a click on empty space, so the
				// point must also lie inside that cell's bounds.
				if (i >= 0 && thumbList.getCellBounds(i, i).contains(e.getPoint())) {
					// List indices start at 0, viewer pages at 1.
					viewerBean.setPage(i + 1);
				}
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// A hidden pane reports width 0. That width is not kept, so lastWidth holds the
				// last visible width.
				if (getWidth() > 0) {
					lastWidth = getWidth();
				}
			}
		});
	}

	/** Renders the entry's thumbnail in the background, unless already under way. */
	private void requestImage(final ThumbnailListModel.Entry e) {
		// At most one render per entry is queued. An entry with no page is never rendered.
		if (e.pending || e.getPage() == null) {
			return;
		}
		e.pending = true;
		final IPDFPage page = e.getPage();
		// The width is taken on the event thread when the request is made. A later change to
		// thumbnailWidth affects only later requests.
		final int w = thumbnailWidth;
		RENDERER.execute(() -> {
			BufferedImage image = null;
			try {
				// At least 1, so a zero-sized page cannot divide by zero below.
				double pw = Math.max(1, page.getDisplayWidth());
				double ph = Math.max(1, page.getDisplayHeight());
				// A rotation of 90 or 270 degrees swaps the displayed width and height.
				if (page.getPageRotation() % 180 != 0) {
					double t = pw;
					pw = ph;
					ph = t;
				}
				// The height keeps the page's aspect: e.g. width 120 for a 612 by 792 page gives
				// 155.
				int h = (int) Math.max(1, Math.round(w * ph / pw));
				image = page.getImage(w, h, true);
			} catch (Throwable t) {
				ErrorLogger.log(t);
			}
			final BufferedImage done = image;
			// Entry fields and model events are touched only on the event thread.
			SwingUtilities.invokeLater(() -> {
				e.pending = false;
				if (e.stale) {
					// the page changed while it was drawn: it is drawn again
					e.stale = false;
					requestImage(e);
				} else if (e.getPage() == page && done != null) {
					e.image = done;
					model.imageReady(e);
				}
			});
		});
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getPagesButton();
	}

	@Override
	protected String getCardName() {
		return "Pages"; //$NON-NLS-1$
	}

	public ThumbnailList getThumbList() {
		return thumbList;
	}

	/** Lists the pages of the document. */
	public void setDocument(IPDFDocument document) {
		model.clear();
		if (document != null) {
			for (int i = 0; i < document.getPageCount(); i++) {
				model.add(i, document.getIPage(i));
			}
		}
	}

	public void clear() {
		model.clear();
	}

	/** The page's thumbnail is rendered again (the page changes when given). */
	public void refreshPage(IPDFPage page, int index) {
		model.invalidate(index, page);
	}

	public void updatePage(IPDFPage page, int index) {
		model.invalidate(index, page);
	}

	/** The thumbnail of the page the view shows is rendered again. */
	public void updatePage(PageComponent view) {
		IPDFPage page = view.getPDFPage();
		for (int i = 0; i < model.getSize(); i++) {
			// Matched by identity. Every entry showing this page is drawn again.
			if (model.getElementAt(i).getPage() == page) {
				model.invalidate(i, null);
			}
		}
	}

	public void resetPage(int index) {
		model.invalidate(index, null);
	}

	public void insertPage(IPDFPage page, int index) {
		// An index past the end appends the page.
		model.add(Math.min(index, model.getSize()), page);
	}

	public void removePage(int index) {
		if (index >= 0 && index < model.getSize()) {
			model.remove(index);
		}
	}

	/** Selects the page's thumbnail and scrolls it into view. */
	public void selectPage(int index) {
		if (index >= 0 && index < model.getSize()) {
			thumbList.setSelectedIndex(index);
			thumbList.ensureIndexIsVisible(index);
		}
	}
}
