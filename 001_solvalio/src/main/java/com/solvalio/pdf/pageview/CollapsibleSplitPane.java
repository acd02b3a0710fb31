package com.solvalio.pdf.pageview;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A split pane whose left or right component can be closed and opened again. Closing a side hides
 * its component and the divider and keeps the divider location, which opening restores.
 */
public class CollapsibleSplitPane extends JSplitPane {

	private final int shownDividerSize;
	private int savedDividerLocation = -1;

	public CollapsibleSplitPane(int orientation) {
		super(orientation);
		// Read before any side is closed, because a closed side sets the divider size to 0.
		shownDividerSize = getDividerSize();
		setContinuousLayout(true);
		setBorder(null);
	}

	public boolean isLeftOpen() {
		return isShown(getLeftComponent());
	}

	public void setLeftOpen(boolean open) {
		setOpen(getLeftComponent(), open);
	}

	public boolean isRightOpen() {
		return isShown(getRightComponent());
	}

	public void setRightOpen(boolean open) {
		setOpen(getRightComponent(), open);
	}

	/** True when the right component is shown. */
	public boolean isPaneShowing() {
		return isRightOpen();
	}

	public void setLeftComponentShown(boolean shown) {
		setShown(getLeftComponent(), shown);
	}

	public void setRightComponentShown(boolean shown) {
		setShown(getRightComponent(), shown);
	}

	/** The divider location kept while a side is closed, or -1. */
	public int getSavedDividerLocation() {
		return savedDividerLocation;
	}

	public void setSavedDividerLocation(int location) {
		savedDividerLocation = location;
	}

	/** Moves the divider and keeps the location for the next opening. */
	public void setDividerPosition(int location) {
		savedDividerLocation = location;
		setDividerLocation(location);
	}

	private static boolean isShown(Component c) {
		return c != null && c.isVisible();
	}

	private void setOpen(Component side, boolean open) {
		// Does nothing when the side is missing or already in the wanted state, so the saved
		// location is not overwritten.
		if (side == null || isShown(side) == open) {
			return;
		}
		if (!open) {
			// Saved before hiding, while the location still reflects both sides.
			savedDividerLocation = getDividerLocation();
		}
		if (side == getLeftComponent()) {
			setLeftComponentShown(open);
		} else {
			setRightComponentShown(open);
		}
		// A location of 0 or -1 (none saved) leaves the divider where the layout puts it.
		if (open && savedDividerLocation > 0) {
			setDividerLocation(savedDividerLocation);
		}
	}

	private void setShown(Component side, boolean shown) {
		if (side != null) {
			side.setVisible(shown);
		}
		// The divider shows only while both sides are visible.
		setDividerSize(isShown(getLeftComponent()) && isShown(getRightComponent()) ? shownDividerSize : 0);
		revalidate();
	}
}
