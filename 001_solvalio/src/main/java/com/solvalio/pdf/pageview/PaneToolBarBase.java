package com.solvalio.pdf.pageview;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import com.solvalio.pdfViewer.PDFViewerBean;

/**
 * Base of the viewer's vertical bars of pane toggles: one toggle per side pane, at most one of
 * them selected. The subclass builds the toolbar in {@link #getToolBar()} and lists its toggles
 * in {@link #buttons}.
 */
public abstract class PaneToolBarBase extends JPanel {

	protected PDFViewerBean viewerBean;
	protected JToolBar toolBar;
	protected Vector<JToggleButton> buttons = new Vector<JToggleButton>();

	protected PaneToolBarBase(PDFViewerBean viewerBean) {
		super(new BorderLayout());
		this.viewerBean = viewerBean;
		// getToolBar() runs inside this constructor, before subclass field initialisers; an
		// override must not rely on them.
		add(getToolBar(), BorderLayout.CENTER);
	}

	/** The toolbar holding the toggles, built on the first call. */
	public abstract JToolBar getToolBar();

	/**
	 * Adds a toggle with the tool tip and icon to the bar. Selecting it deselects the other
	 * toggles; a bar that is an ActionListener is told of its actions.
	 */
	protected JToggleButton addToggleButton(String toolTip, JToolBar bar, boolean selected, Icon icon) {
		final JToggleButton button = new JToggleButton(icon, selected);
		button.setToolTipText(toolTip);
		button.setFocusable(false);
		// Only a press that selects the toggle deselects the others; deselecting it leaves every
		// toggle off.
		button.addActionListener(e -> {
			if (button.isSelected()) {
				selectButton(button);
			}
		});
		if (this instanceof ActionListener) {
			button.addActionListener((ActionListener) this);
		}
		bar.add(button);
		return button;
	}

	/** Selects the toggle and deselects the others, without firing actions. */
	public void selectButton(JToggleButton button) {
		// setSelected fires no action events, so this does not loop back into the listener above.
		// Null entries are skipped.
		for (JToggleButton b : buttons) {
			if (b != null) {
				b.setSelected(b == button);
			}
		}
	}

	/** The selected toggle, or null. */
	public JToggleButton getSelectedButton() {
		for (JToggleButton b : buttons) {
			if (b != null && b.isSelected()) {
				return b;
			}
		}
		return null;
	}

	/** Deselects all toggles. */
	public void clearSelection() {
		selectButton(null);
	}

	/** Deselects all toggles. */
	public void deselectAll() {
		clearSelection();
	}

	/** The bar's side pane was closed: no toggle stays selected. */
	public void panelClosed() {
		clearSelection();
	}

	/** Scrolls the bar so that the toggle is visible. */
	public void scrollToButton(JToggleButton button) {
		if (button != null) {
			// The toggle's own bounds, in its own coordinates.
			button.scrollRectToVisible(new Rectangle(0, 0, button.getWidth(), button.getHeight()));
		}
	}
}
