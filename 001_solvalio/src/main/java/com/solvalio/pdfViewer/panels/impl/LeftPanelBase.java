package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.PanelToolbar;
import com.solvalio.pdfViewer.panels.annotationtree.BasePanel;
import com.solvalio.pdfViewer.panels.annotationtree.CommentToolbar;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

/**
 * A pane of the viewer's left side pane: a title bar above a scrolled view. Showing it opens the
 * left side pane on its card; in touch mode, dragging the view scrolls it.
 */
abstract class LeftPanelBase extends BasePanel {
	private final CommentToolbar toolbar;
	private final JScrollPane scrollPane;
	private final JComponent view;

	private final MouseInputAdapter dragScroller = new MouseInputAdapter() {
		// Null until the first press on the view; a drag before that is ignored.
		private Point last;

		@Override
		public void mousePressed(MouseEvent e) {
			// Uses screen coordinates, since the view's own coordinates move while it scrolls.
			last = e.getLocationOnScreen();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			if (last == null) {
				return;
			}
			Point now = e.getLocationOnScreen();
			JViewport viewport = scrollPane.getViewport();
			Point p = viewport.getViewPosition();
			int maxX = Math.max(0, view.getWidth() - viewport.getWidth());
			int maxY = Math.max(0, view.getHeight() - viewport.getHeight());
			// The content follows the finger: a drag of 30 px down moves the view position 30 px
			// up. It is clamped to 0..max, so a 500 px view in a 300 px viewport scrolls at most
			// 200.
			p.x = Math.max(0, Math.min(maxX, p.x - (now.x - last.x)));
			p.y = Math.max(0, Math.min(maxY, p.y - (now.y - last.y)));
			viewport.setViewPosition(p);
			last = now;
		}
	};

	/**
	 * @param title the pane's title
	 * @param view the pane's content, shown in a scroll pane below the title bar
	 */
	protected LeftPanelBase(PDFViewerBean bean, PaneToolBarBase sideBar, JPanel cardPanel, String title,
			JComponent view) {
		super(bean, sideBar, cardPanel);
		this.toolbar = new CommentToolbar(title);
		this.view = view;
		this.scrollPane = new JScrollPane(view);
		setLayout(new BorderLayout());
		add(toolbar, BorderLayout.PAGE_START);
		add(scrollPane, BorderLayout.CENTER);
	}

	/** The pane's content. */
	protected JComponent getView() {
		return view;
	}

	@Override
	public PanelToolbar getToolbar() {
		return toolbar;
	}

	@Override
	public void setPaneVisible(boolean visible) {
		if (visible) {
			// Showing the pane also shows and opens the side split; hiding only closes it.
			viewerBean.setSplitVisible(true);
			viewerBean.setSplitOpen(true);
			// setActive is called only on a change.
			if (!isActive()) {
				setActive(true);
			}
			sideToolBar.selectButton(getPaneButton());
			sideToolBar.scrollToButton(getPaneButton());
			((CardLayout) cardPanel.getLayout()).show(cardPanel, getCardName());
		} else {
			viewerBean.setSplitOpen(false);
		}
	}

	@Override
	public void setTouchEnabled(boolean enabled) {
		// The scroller is removed first, so repeated calls never add it twice.
		view.removeMouseListener(dragScroller);
		view.removeMouseMotionListener(dragScroller);
		if (enabled) {
			view.addMouseListener(dragScroller);
			view.addMouseMotionListener(dragScroller);
		}
	}
}
