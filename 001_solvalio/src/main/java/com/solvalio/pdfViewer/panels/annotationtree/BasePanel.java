package com.solvalio.pdfViewer.panels.annotationtree;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.PanelToolbar;

/**
 * Base of a viewer side pane: a card of the side card panel with a toggle in the side bar. An
 * inactive pane hides its toggle. The active policy says when the pane is active: 0 when the
 * document has content for it, 1 always, 2 never.
 */
public abstract class BasePanel extends JPanel {

	protected PDFViewerBean viewerBean;
	protected PaneToolBarBase sideToolBar;
	protected JPanel cardPanel;
	private boolean active;
	/**
	 * Starts at 0, meaning active only when the document has content for the pane.
	 */
	private int activePolicy;

	protected BasePanel(PDFViewerBean viewerBean, PaneToolBarBase sideToolBar, JPanel cardPanel) {
		this.viewerBean = viewerBean;
		this.sideToolBar = sideToolBar;
		this.cardPanel = cardPanel;
	}

	/** The toggle of this pane in the side bar. */
	public abstract JToggleButton getPaneButton();

	/** The name of this pane's card in the card panel. */
	protected abstract String getCardName();

	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public abstract void setPaneVisible(boolean visible);

	/** The title bar of the pane. */
	public abstract PanelToolbar getToolbar();

	/** Turns touch mode (larger rows, drag scrolling) on or off. */
	public abstract void setTouchEnabled(boolean enabled);

	/**
	 * The toggle is shown or hidden along with the flag. A pane without a toggle only keeps the
	 * flag.
	 */
	public void setActive(boolean active) {
		this.active = active;
		JToggleButton button = getPaneButton();
		if (button != null) {
			button.setVisible(active);
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Only stores the policy; whether the pane is active changes only through setActive.
	 */
	public void setActivePolicy(int activePolicy) {
		this.activePolicy = activePolicy;
	}

	public int getActivePolicy() {
		return activePolicy;
	}

	/** Whether the pane is active under its policy, given whether the document has content for it. */
	public boolean resolveActive(boolean hasContent) {
		// Policy 0 follows the content, 1 is always active, and 2 or any other value gives
		// inactive. For example, policy 0 with no content gives false.
		return activePolicy == 0 ? hasContent : activePolicy == 1;
	}

	/** True when this pane's toggle is selected. */
	public boolean isPaneSelected() {
		JToggleButton button = getPaneButton();
		// A pane without a toggle never counts as selected.
		return button != null && button.isSelected();
	}

	/** True when the pane is on screen. */
	public boolean isPaneShowing() {
		return isShowing();
	}
}
