package com.solvalio.pdfViewer.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * The scroll pane of the page views. Besides the viewport it can hold the right pane's button
 * panel (constraint "RightButtonPanel"), which stands beside the vertical scroll bar while the
 * right pane is collapsed.
 */
public class ViewerScrollPane extends JScrollPane {
	/** Constraint of the right pane's button panel. */
	public static final String RIGHT_BUTTON_PANEL = "RightButtonPanel"; //$NON-NLS-1$

	private final JRootPane outerRootPane;
	private final JComponent rightButtonPanel;
	private final JSplitPane rightSplitPane;

	/**
	 * @param view the root pane that holds the page views
	 * @param outerRootPane the root pane whose content pane holds the button panel when it is
	 *            not in this scroll pane
	 * @param rightButtonPanel the right pane's button panel
	 * @param rightSplitPane the split pane of the right pane
	 */
	public ViewerScrollPane(JRootPane view, JRootPane outerRootPane, JComponent rightButtonPanel,
			JSplitPane rightSplitPane) {
		super(view);
		this.outerRootPane = outerRootPane;
		this.rightButtonPanel = rightButtonPanel;
		this.rightSplitPane = rightSplitPane;
	}

	/**
	 * Moves the button panel out of this scroll pane, east of the outer root pane's content,
	 * where it stays visible when no vertical scroll bar is shown.
	 */
	public void moveButtonPanelOut() {
		Container parent = rightButtonPanel.getParent();
		// Acts only while this pane holds the panel; a second call, or a panel already elsewhere,
		// changes nothing.
		if (parent == this) {
			remove(rightButtonPanel);
			outerRootPane.getContentPane().add(rightButtonPanel, BorderLayout.EAST);
			// The outer pane is laid out and painted again so its content makes room for the
			// panel.
			outerRootPane.revalidate();
			outerRootPane.repaint();
		}
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		// Swing paints children from the highest index down, so index 0 is painted last, over the
		// viewport.
		if (RIGHT_BUTTON_PANEL.equals(constraints)) {
			// keep it above the viewport so it paints over the page views' edge
			setComponentZOrder(comp, 0);
		}
	}
}
