package com.solvalio.pdfViewer.view;

import com.solvalio.pdfViewer.PDFViewerBean;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingUtilities;

/**
 * Scroll pane layout that also places the right pane's button panel (constraint
 * "RightButtonPanel") between the viewport and the vertical scroll bar. When the scroll bar is
 * hidden, the panel moves back to the viewer's outer root pane.
 */
public class ViewerScrollPaneLayout extends ScrollPaneLayout {
	private final PDFViewerBean viewer;
	private final ViewerScrollPane scrollPane;
	private Component buttonPanel;

	public ViewerScrollPaneLayout(PDFViewerBean viewer, ViewerScrollPane scrollPane) {
		this.viewer = viewer;
		this.scrollPane = scrollPane;
		syncWithScrollPane(scrollPane);
	}

	@Override
	public void addLayoutComponent(String s, Component c) {
		if (ViewerScrollPane.RIGHT_BUTTON_PANEL.equals(s)) {
			buttonPanel = c;
		} else {
			super.addLayoutComponent(s, c);
		}
	}

	@Override
	public void removeLayoutComponent(Component c) {
		if (c == buttonPanel) {
			buttonPanel = null;
		} else {
			super.removeLayoutComponent(c);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		// The panel is placed only while the scroll pane holds it. Once moved out to the root
		// pane, this layout leaves it alone.
		if (buttonPanel == null || buttonPanel.getParent() != parent) {
			return;
		}
		if (vsb == null || !vsb.isVisible()) {
			// No scroll bar to stand beside: the panel goes back to the outer root pane.
			final Component panel = buttonPanel;
			// Moving the panel changes the component tree, so the move is deferred until after
			// this layout pass. The parent is checked again on run because the panel may have
			// moved in between.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (panel.getParent() == scrollPane) {
						scrollPane.moveButtonPanelOut();
						viewer.revalidate();
					}
				}
			});
			return;
		}
		Dimension pref = buttonPanel.getPreferredSize();
		Rectangle vp = viewport != null ? viewport.getBounds() : new Rectangle();
		// The panel never takes more than the viewport's width. For example, a 120-wide preference
		// beside a 90-wide viewport leaves the viewport 0 wide.
		int w = Math.min(pref.width, vp.width);
		if (viewport != null) {
			viewport.setBounds(vp.x, vp.y, vp.width - w, vp.height);
		}
		buttonPanel.setBounds(vp.x + vp.width - w, vp.y, w, vp.height);
	}
}
