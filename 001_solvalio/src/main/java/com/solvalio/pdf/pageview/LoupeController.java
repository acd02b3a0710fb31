package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.rendering.CompareOverlay;
import com.solvalio.pdfViewer.rendering.PageOverlay;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controls the loupe window: zoom controls, the magnified page view and
 * syncing with a linked loupe.
 */
public class LoupeController implements ActionListener,
		ComponentListener, WindowListener,
		ChangeListener {

	private LoupeFrame loupeFrame = null;
	private PageViewPanel currentView = null;
	private LoupeView loupeView = null;
	private final PDFViewerBean viewer;
	private final LoupeTool loupeTool;

	/** The compare overlay copy when comparing, else the bean's own. */
	private PageOverlay overlayState;

	/**
	 * Zoom step stops in percent, largest first; zoomStep relies on this order.
	 */
	private static final String[] ZOOM_VALUES = new String[] {
			"6400", "3200", "1600", "800", "400", "200", "150", "125", "100" };

	private static final String ACTION_MAG_LESS = "magless";

	private static final String ACTION_MAG_MORE = "magmore";
	
	private static final String ACTION_SCALE_TEXT = "scaletext";

	/** False while the zoom slider is set programmatically. */
	private boolean updatingZoom = true;

	/** Window chrome size, captured at open, to limit the magnifier size. */
	private int horizontalChrome = 0, verticalChrome = 0;

	private Rectangle loupeBounds;

	/** Last zoom percent applied from the spinner, to avoid redundant updates. */
	private int lastZoomPercent;

	private JCheckBoxMenuItem hideCommentsItem = null;

	/**
	 * Creates the loupe controller for the given viewer and loupe tool.
	 **/
	public LoupeController(PDFViewerBean inBean, LoupeTool loupeTool) {
		viewer = inBean;
		this.loupeTool = loupeTool;

		setupWindow(SwingUtilities.windowForComponent(viewer));
	}

	private void setupWindow(Window owner) {
		if (owner == null) {
			// With no window of its own the viewer borrows the window of a synced viewer as owner.
			if (viewer.getClientProperty("SyncViewer") != null) {
				owner = SwingUtilities.windowForComponent(
						(PDFViewerBean) viewer.getClientProperty("SyncViewer"));
			}
		}

		loupeFrame = LoupeFrame.create(owner);

		loupeFrame.addWindowListener(this);

		loupeFrame.getZoomSlider().addChangeListener(this);
		loupeFrame.getZoomOutButton().addActionListener(this);
		loupeFrame.getZoomOutButton().setActionCommand(ACTION_MAG_LESS);
		loupeFrame.getZoomInButton().addActionListener(this);
		loupeFrame.getZoomInButton().setActionCommand(ACTION_MAG_MORE);
		loupeFrame.getZoomField().addActionListener(this);
		loupeFrame.getZoomField().setActionCommand(ACTION_SCALE_TEXT);
		
		loupeFrame.pack();

		hideCommentsItem = ((CommentTreePanel)viewer.getCommentPanel()).getjmiHideComments();
		if (hideCommentsItem != null) {
			hideCommentsItem.addActionListener(this);
		}
	}

	/*
	 * Returns the loupe window
	 */
	public LoupeFrame getLoupeFrame() {
		return loupeFrame;
	}

	/*
	 * Display the input page in the loupe and reset the preview rectangle/zoom
	 */
	public void showPage(PageViewPanel pageView, boolean isFitHorizontal) {

		// The view is rebuilt only when the page changes; the same page keeps its scale and
		// settings.
		if (currentView != pageView) {

			int iSource = 0;
			double dSource = 0;

			// source Loupe between pdfViewer frames, maintain zoom level
			if (!isFitHorizontal && loupeView != null) {
				iSource = 1;
				dSource = loupeView.getScale();
			}

			currentView = pageView;
			loupeFrame.getViewContainer().removeAll();

			// The loupe view reports the current page view's viewer bean
			loupeView = new LoupeView(currentView.getPage(), null, false, overlayState) {
				@Override
				public PDFViewerBean getViewerBean() {
					return currentView.getViewerBean();
				}
			};

			loupeView.setFocusable(true);
			loupeView.setViewSettings(currentView.getViewSettings());

			loupeView.setInvertColorsMode(currentView.isInvertColorsMode());

			if (hideCommentsItem != null) {
				loupeView.setCommentsVisible(!hideCommentsItem.isSelected());
			}

			loupeBounds = loupeView.getBounds();

			// target Loupe inherits zoom level from source
			if (iSource != 0) {
				loupeView.setScale(dSource);
			}

			loupeFrame.getViewContainer().add(loupeView);
		}

		// Keep the loupe on the current tile source
		loupeView.setTileManager(overlayState);

		// Force scaling to page width, prevent zoom above 6400%
		double dZoom = loupeView.getScale();

		if (isFitHorizontal) {
			// Scale that makes the loupe region fill the content panel width; the 6 takes off the
			// region's 3-pixel border on each side.
			dZoom = (pageView.getScale() * loupeFrame.getContentPanel().getWidth())
					/ (loupeTool.getLoupeRegion().getWidth() - 6);
		}

		// 64 equals 6400%, the largest slider step.
		dZoom = Math.min(dZoom, 64);

		if (dZoom != loupeView.getScale()) {
			loupeView.setScale(dZoom);
			loupeFrame.getScrollPane().getViewport().revalidate();
		}

		// Prevent state change from acting on displayed zoom text

		updatingZoom = false;
		loupeFrame.getZoomSlider().setValue((int) (dZoom * 100));
		lastZoomPercent = (int) (dZoom * 100);
		updatingZoom = true;

		// Lays out the new view first: a layout still due would set the position back from the
		// scroll bars' old range.
		loupeFrame.getScrollPane().validate();

		// The +3 skips the region border; dividing by the viewer's percent scale turns view pixels
		// into page units at the loupe zoom.
		double viewx = (loupeTool.getLoupeRegion().getX() + 3 - pageView.getX()) * dZoom * 100 / viewer.getScale2D();
		double viewy = (loupeTool.getLoupeRegion().getY() + 3 - pageView.getY()) * dZoom * 100 / viewer.getScale2D();

		loupeFrame.getScrollPane().getViewport().setViewPosition(
				new Point((int) viewx, (int) viewy));

		if (!loupeFrame.isVisible()) {
			loupeFrame.setVisible(true);
		}
	}

	/**
	 * Updates the loupe's invert-colors mode if it shows the same page as the
	 * given page view.
	 */
	public void refreshInvertColors(PageViewPanel pvp) {
		if (loupeView != null && loupeView.getPage() == pvp.getPage())
			loupeView.setInvertColorsMode(pvp.isInvertColorsMode());
	}

	private void zoomStep(int direction) {
		double val = loupeFrame.getZoomSlider().getValue();

		if (direction < 0) {
			// Values go from high to low, so the first lower one is the next step down.
			for (int i = 0; i < ZOOM_VALUES.length; i++) {
				if (ObjectUtils.toInt(ZOOM_VALUES[i]) < val) {
					loupeFrame.getZoomSlider().setValue(ObjectUtils.toInt(ZOOM_VALUES[i]));
					return;
				}
			}
		} else {
			// Scanning from the end finds the smallest value above the current one.
			for (int i = ZOOM_VALUES.length - 1; i >= 0; i--) {
				if (ObjectUtils.toInt(ZOOM_VALUES[i]) > val) {
					loupeFrame.getZoomSlider().setValue(ObjectUtils.toInt(ZOOM_VALUES[i]));
					return;
				}
			}
		}
	}

	private void applyZoom(double dzoom) {
		Rectangle rit = new Rectangle();
		// The region shrinks as loupe zoom grows, e.g. viewer scale 1, 400-pixel panel and zoom 2
		// give a 200-pixel region.
		rit.width = (int) Math.round((currentView.getScale()
				* loupeFrame.getContentPanel().getWidth()) / dzoom);
		rit.height = (int) Math.round((currentView.getScale()
				* loupeFrame.getContentPanel().getHeight()) / dzoom);

		// Zoom about the center of the current loupe bounds
		Rectangle layer = loupeTool.getLoupeRegion().getBounds();
		LoupeTool.toInnerBounds(layer);

		Point pit = new Point((int) layer.getCenterX(),
				(int) layer.getCenterY());

		rit.x = pit.x - rit.width / 2;
		rit.y = pit.y - rit.height / 2;

		Rectangle clip = loupeTool.getLoupeRegion().getParent().getBounds();
		// The region is constrained in parent coordinates, so it is moved there and back.
		rit.translate(clip.x, clip.y);

		LoupeTool.constrainTo(rit, loupeTool.getLoupeRegion().getParent());

		// Translate back
		rit.translate(-clip.x, -clip.y);

		LoupeTool.toOuterBounds(rit);

		// Update the graphical loupe
		loupeTool.getLoupeRegion().setScaledBounds(rit.x,
				rit.y, rit.width, rit.height, viewer.getScale2D() / 100.0);

		loupeView.setScale(dzoom);
		loupeFrame.getScrollPane().validate();

		double viewx = (loupeTool.getLoupeRegion().getX() + 3 - currentView.getX()) * dzoom * 100 / viewer.getScale2D();
		double viewy = (loupeTool.getLoupeRegion().getY() + 3 - currentView.getY()) * dzoom * 100 / viewer.getScale2D();

		loupeFrame.getScrollPane().getViewport().setViewPosition(
				new Point((int) viewx, (int) viewy));

		loupeFrame.getScrollPane().getViewport().revalidate();

		// Update other loupes
		syncToLinkedLoupe();
	}

	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == loupeFrame.getZoomSlider()) {
			int percentZoom = loupeFrame.getZoomSlider().getValue();
			loupeFrame.getZoomField().setText(Integer.toString(percentZoom) + "%");
			loupeFrame.getZoomField().setCaretPosition(0);

			// Skips programmatic updates and repeats of the last applied value, so a zoom is not
			// applied twice.
			if (updatingZoom && percentZoom != lastZoomPercent) {
				lastZoomPercent = percentZoom;
				double divisor = percentZoom / 100.0;
				applyZoom(divisor);
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		// Zoom out one step
		if (ae.getActionCommand() == ACTION_MAG_LESS) {
			zoomStep(-1);
		}
		// Zoom in one step
		else if (ae.getActionCommand() == ACTION_MAG_MORE) {
			zoomStep(1);
		}
		// Scale to zoom text field input
		else if (ae.getActionCommand() == ACTION_SCALE_TEXT) {
			applyZoomText();
		} else if (ae.getSource() == hideCommentsItem) {
			if (loupeView != null) {
				loupeView.setCommentsVisible(!hideCommentsItem.isSelected());
				loupeView.repaint();
			}
		}
	}

	private void applyZoomText() {
		String szvalue = loupeFrame.getZoomField().getText();
		if (ObjectUtils.isNullOrEmpty(szvalue)) return;

		// Determine zoom
		szvalue = szvalue.trim();
		if (szvalue.endsWith("%")) {
			szvalue = szvalue.substring(0, szvalue.length() - 1);
		}

		// Parse value
		int percentZoom;
		try {
			percentZoom = Integer.parseInt(szvalue);
		} catch (NumberFormatException e) {
			// Text that is not a number falls back to 100%.
			percentZoom = 100;
		}

		// Set zoom slider, state change handles application
		loupeFrame.getZoomSlider().setValue(percentZoom);
	}

	public void componentResized(ComponentEvent ce) {
		if (ce.getComponent() == loupeFrame.getContentPanel()) {
			// Determine if magnifier must be resized
			Dimension newSize = null;

			// The content panel may not grow past the loupe bounds captured in showPage, so
			// loupeBounds must be set before resizing.
			if (loupeFrame.getWidth() > loupeBounds.width + horizontalChrome) {
				newSize = new Dimension(loupeBounds.width, loupeFrame
						.getHeight()
						- verticalChrome);
			}

			if (loupeFrame.getHeight() > loupeBounds.height + verticalChrome) {
				if (newSize == null) {
					newSize = new Dimension(loupeFrame.getWidth()
							- horizontalChrome, loupeBounds.height);
				} else {
					newSize.height = loupeBounds.height;
				}
			}

			if (newSize != null) {
				loupeFrame.getContentPanel().setPreferredSize(newSize);
				loupeFrame.pack();
			}

			// Update blow-up dimension
			applyZoom(loupeView.getScale());
		}
	}

	public void componentMoved(ComponentEvent ce) {
	}

	public void componentShown(ComponentEvent ce) {
	}

	public void componentHidden(ComponentEvent ce) {
	}

	public void windowOpened(WindowEvent we) {
		// The listener is added only once the window is open, after the chrome sizes below can be
		// measured.
		loupeFrame.getContentPanel().addComponentListener(this);

		// Calculate horizontal and vertical chrome
		horizontalChrome = loupeFrame.getWidth()
				- loupeFrame.getContentPanel().getWidth();
		verticalChrome = loupeFrame.getHeight()
				- loupeFrame.getContentPanel().getHeight();

		// Update other loupes
		syncToLinkedLoupe();
	}

	public void windowClosing(WindowEvent arg0) {
		if (loupeTool.isResetOnClose())
			resetLoupe();
	}

	public void windowClosed(WindowEvent arg0) {
		if (loupeTool.isResetOnClose())
			resetLoupe();
	}

	private void resetLoupe() {
		loupeTool.reset();
		loupeFrame.getViewContainer().removeAll();
		loupeView = null;
		currentView = null;
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowActivated(WindowEvent arg0) {
	}

	public void windowDeactivated(WindowEvent arg0) {
	}
	
	/**
	 * Copies size, zoom, region and scroll position to the loupe of a synced viewer, if any; its
	 * zoom flag is cleared so its slider does not apply and sync back.
	 */
	private void syncToLinkedLoupe() {
		// Update other loupes
		if (viewer.getClientProperty("SyncLoupeTool") != null) {
			LoupeController otherController = ((LoupeTool) viewer.getClientProperty("SyncLoupeTool")).getController();

			// Update size
			otherController.getLoupeFrame().setSize(getLoupeFrame().getSize());
			otherController.getLoupeFrame().validate();

			// Update zoom text
			otherController.getLoupeFrame().getZoomField().setText(getLoupeFrame().getZoomField().getText());
			otherController.getLoupeFrame().getZoomField().setCaretPosition(0);

			// Update zoom
			otherController.updatingZoom = false;
			otherController.getLoupeFrame().getZoomSlider().setValue(getLoupeFrame().getZoomSlider().getValue());
			otherController.updatingZoom = true;

			// Update graphical loupe
			Rectangle rit = loupeTool.getLoupeRegion().getBounds();
			otherController.loupeTool.getLoupeRegion().setScaledBounds(rit.x, rit.y,
					rit.width, rit.height, viewer.getScale2D() / 100.0);

			// Update page view
			if (otherController.loupeView != null)
				otherController.loupeView.setScale(loupeView.getScale());
			otherController.getLoupeFrame().getScrollPane().validate();
			otherController.getLoupeFrame().getScrollPane().getViewport().setViewPosition(
					getLoupeFrame().getScrollPane().getViewport().getViewPosition());
			otherController.getLoupeFrame().getScrollPane().getViewport().revalidate();
		}
	}

	/**
	 * Rebuilds the overlay from the viewer's state, drops cached tiles and
	 * repaints the loupe.
	 */
	public void refreshOverlay() {
		if (ViewerClientProperties.getViewerState(viewer) instanceof CompareOverlay) {
			CompareOverlay co = (CompareOverlay) ViewerClientProperties.getViewerState(viewer);
			// A copy is made so the loupe does not share compare overlay state with the main view.
			overlayState = new CompareOverlay(co.getDocument(), co.getOptions());
		} else {
			overlayState = ViewerClientProperties.getViewerState(viewer);
		}
		if (loupeView != null) {
			loupeView.setTileManager(overlayState);
			loupeView.clearTileCache();
			loupeView.repaint();
		}
	}
}
