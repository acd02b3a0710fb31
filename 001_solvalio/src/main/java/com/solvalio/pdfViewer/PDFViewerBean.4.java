package com.solvalio.pdfViewer;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ExtensionFileFilter;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;
import com.solvalio.pdf.pageview.PageCaretHandler;
import com.solvalio.pdf.pageview.PageViewKeys;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.SnapshotCapture;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.icons.ClosedHandIcon;
import com.solvalio.pdfViewer.icons.OpenHandIcon;
import com.solvalio.pdfViewer.layout.ContinuousFacingLayout;
import com.solvalio.pdfViewer.layout.ContinuousLayout;
import com.solvalio.pdfViewer.layout.DefaultPageLayout;
import com.solvalio.pdfViewer.layout.LayoutScrollPane;
import com.solvalio.pdfViewer.layout.PageLayout;
import com.solvalio.pdfViewer.rendering.LayoutUpdater;
import com.solvalio.pdfViewer.tools.SearchBar;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.security.AccessControlException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {

	protected LayoutScrollPane scrollPane;
	protected CollapsibleSplitPane rightSplitPane;

	protected SidePaneToolBar documentHistory;
	protected RightPanesToolbar rightButtonPanel;
	
	/**
	 * While false, scrolling leaves the page number field alone.
	 */
	private boolean navigating = true;
	private CollapsibleSplitPane leftSplitPane;
	
	private PDFToolbar toolbar = null;

	protected SelectToolbar selectToolbar = null;
	
	/**
	 * The document displayed in this viewer.
	 */
	private IPDFDocument document;

	/**
	 * The object which loads the actual document.
	 */
	private IPDFOpener documentOpener;
	
	
	/**
	 * Printer settings.
	 */
	private PrintSettings printSettings = new PrintSettings(true, true, false, false);

	/**
	 * Root pane whose content pane holds the page views.
	 */
	protected JRootPane rootPane;

	/**
	 * Rotation of the entire document in degrees.
	 */
	private int rotation = 0;

	/**
	 * Last point of a pan drag.
	 */
	private Point dragPoint;

	protected LayoutUpdater layoutUpdater = null;

	/**
	 * True to store history records when the view changes.
	 */
	private boolean historyEnabled = true;
	
	private ISnapshotHandler snapshotHandler;
	

	private PageCaretHandler pageCaretHandler = null;
	
	/**
	 * Current zoom mode; 1 fits the page, 2 fits the width.
	 */
	private int zoomMode = 2;

	/**
	 * Shared by all viewers; DecimalFormat is not thread-safe, so use it only on the event thread.
	 */
	private static final DecimalFormat ZOOM_FORMAT = new DecimalFormat("#.#"); //$NON-NLS-1$
	
	/**
	 * After the last mouse scroll event for the scrollpane, we turn
	 * off handling for 150 ms in case the mouse wheel has momentum.  This
	 * prevents jumping multiple pages when the mouse wheel event has a tail
	 * of events.
	 */
	private boolean ignoreScroll = false;
	private Timer settleTimer = new Timer(150, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			ignoreScroll = false;
		}
	});
	
	/**
	 * Page layout used in this viewer.
	 */
	private PageLayout pageLayout = new DefaultPageLayout();
	
	/**
	 * Resumes painting shortly after the last mouse wheel scroll.
	 */
	private Timer resizeTimer = null;
	
	/**
	 * Delays saving the history while zooming with the mouse wheel.
	 */
	private Timer historyTimer;
	
	private static double ZOOM_STEP;

	protected SearchBar pageLayoutManager = null;

	/**
	 * Applies one magnification step.
	 */
	protected static interface MagnificationStepper {
		/**
		 * Only the sign of the step is used by stepMagnification.
		 */
		public void onPageSelected(int step);
	}

	/**
	 * Connects the select toolbar buttons to this viewer.
	 */
	protected void initSelectToolbarListeners() {

		selectToolbar.getjbHand().setActionCommand("StopSelect"); //$NON-NLS-1$
		selectToolbar.getjbHand().addActionListener(this);

		selectToolbar.getjbSelect().setActionCommand("StartSelect"); //$NON-NLS-1$
		selectToolbar.getjbSelect().addActionListener(this);

		selectToolbar.getJbSnapShot().setActionCommand("snapshot"); //$NON-NLS-1$
		selectToolbar.getJbSnapShot().addActionListener(this);
	}

	/**
	 * When the magnification combo box changes, applies the new scale.
	 */
	protected void itemStateChanged(ItemEvent evt) {
		double newScale = 0;

		try {
			newScale = ZOOM_FORMAT.parse(ObjectUtils.asString(evt.getItem())).doubleValue();
		} catch (Exception e) {
			// On a parse failure newScale stays 0, so this event changes nothing; the reset
			// selection fires its own event.
			toolbar.getjcbMagnify().setSelectedItem("100"); //$NON-NLS-1$
		}
		double currentScale = 0.0f;
		try {
			// Round the current scale through the same format before comparing. Example: 66.66
			// becomes 66.7, which equals the selected "66.7", so the scale is not reapplied.
			currentScale = ZOOM_FORMAT.parse(ZOOM_FORMAT.format(getScale2D())).doubleValue();
		} catch (ParseException e) {
			// Let currentScale be 0.
		}

		if (evt.getStateChange() == ItemEvent.SELECTED && newScale != 0 && newScale != currentScale) {
			// Restore the caller's history flag rather than forcing it on, then save a single
			// record for the whole change.
			boolean histEnabled = historyEnabled;
			setHistoryEnabled(false);
			setZoomMode(0);
			// Fixed scales are clamped to the range 10 to 6400.
			if (newScale < 10.0) {
				newScale = 10.0;
			}
			if (newScale > 6400.0) {
				newScale = 6400.0;
			}
			setScale2D(newScale);
			setHistoryEnabled(histEnabled);
			// Save the history unless the combo box is marked to skip it.
			if (toolbar.getjcbMagnify().getClientProperty(PageViewKeys.SKIP_HISTORY) == null) {
				saveHistory(true);
			}
		}

	}

	/**
	 * Handles the toolbar and menu commands.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Commands are compared by identity, so they must be set from string literals, as in
		// initSelectToolbarListeners.
		if (evt.getActionCommand() == "open") //$NON-NLS-1$
		{
			try {
				openFile();
			} catch (PDFException a) {
				if (ErrorLogger.isDebugEnabled()) {
					a.printStackTrace();
				}
				showError(ColorSpaces.strings.getString("OpeningDocument"), a); //$NON-NLS-1$
			}
		} else if (evt.getActionCommand() == "print") //$NON-NLS-1$
		{
			try {
				print(printSettings);
			} catch (Throwable e) {
				if (ErrorLogger.isDebugEnabled()) {
					e.printStackTrace();
				}
				showError(ColorSpaces.strings.getString("Printing"), e); //$NON-NLS-1$
			}

		} else if (evt.getActionCommand() == "searchtext") //$NON-NLS-1$
		{
			// Reuse the text of the search field when there is one.
			if (pageLayoutManager != null && pageLayoutManager.isSearchActive() && !ObjectUtils.isEmpty((Object) pageLayoutManager.getSearchField().getText())) {
				startAdvancedSearch(pageLayoutManager.getSearchField().getText());
			} else {
				startAdvancedSearch();
			}
		} else if (evt.getActionCommand() == "quicksearch") //$NON-NLS-1$
		{
			startSearch();
		} else if (evt.getActionCommand() == "magless") //$NON-NLS-1$
		{
			stepMagnification(-1);
		} else if (evt.getActionCommand() == "magmore") //$NON-NLS-1$
		{
			stepMagnification(1);
		} else if (evt.getActionCommand() == "magrect") //$NON-NLS-1$
		{
			startMagnifyRect();
		} else if (evt.getActionCommand() == "pageless") //$NON-NLS-1$
		{
			// The page field is zero-based; the layout step makes previous and next move by a
			// whole spread in facing layouts.
			int pageNum = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
			setPage(pageNum - pageLayout.getPreviousStep(pageNum));
		} else if (evt.getActionCommand() == "pagemore") { //$NON-NLS-1$
			int pageNum = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
			setPage(pageNum + pageLayout.getNextStep(pageNum));
		} else if (evt.getActionCommand() == "setpage") { //$NON-NLS-1$
			setPage(ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1);
		} else if (evt.getActionCommand() == "pagelast") { //$NON-NLS-1$
			// The content pane holds one component per page, so its count is the last page number.
			setPage(rootPane.getContentPane().getComponentCount());
		} else if (evt.getActionCommand() == "pagefirst") { //$NON-NLS-1$
			setPage(1);
		} else if (evt.getActionCommand() == "prevview") { //$NON-NLS-1$
			gotoPreviousView();
		} else if (evt.getActionCommand() == "nextview") { //$NON-NLS-1$
			gotoNextView();
		} else if (evt.getActionCommand() == "rotateccw") { //$NON-NLS-1$
			rotateTo(rotation - 90);
		} else if (evt.getActionCommand() == "rotatecw") { //$NON-NLS-1$
			rotateTo(rotation + 90);
		} else if (evt.getActionCommand() == "actualsize") { //$NON-NLS-1$

			// History is off for the two changes so that they produce one record.
			if (getZoomMode() != 0 || getScale2D() != 100) {
				setHistoryEnabled(false);
				setZoomMode(0);
				setScale2D(100);
				setHistoryEnabled(true);
				saveHistory(true);
			}
		} else if (evt.getActionCommand() == "fitpage") { //$NON-NLS-1$
			if (getZoomMode() != 1) {
				setHistoryEnabled(false);
				setZoomMode(1);
				// Scroll the current page back into full view at the new fit scale.
				setPage(getPageNumber());
				setHistoryEnabled(true);
				saveHistory(true);
			} else {
				setPage(getPageNumber());
			}
		} else if (evt.getActionCommand() == "fitwidth") { //$NON-NLS-1$
			if (getZoomMode() != 2) {
				setHistoryEnabled(false);
				setZoomMode(2);
				setHistoryEnabled(true);
				saveHistory(true);
			}
		} else if (evt.getActionCommand() == "StartSelect") { //$NON-NLS-1$
			getPageViewPanel().getPageContextMenu().getTextSelMenuItem().setSelected(true);

			startTextSelection();
		} else if (evt.getActionCommand() == "StopSelect") { //$NON-NLS-1$
			getPageViewPanel().getPageContextMenu().getHandToolMenuItem().setSelected(true);
			stopTextSelection();
		} else if (evt.getActionCommand() == "HideLeftPanes") //$NON-NLS-1$
		{
			leftSplitPane.setLeftOpen(false);
			documentHistory.deselectAll();
			documentHistory.firePropertyChange("paneselected", true, false); //$NON-NLS-1$
		} else if (evt.getActionCommand() == "HideRightPanes") //$NON-NLS-1$
		{
			// Clicking the selected pane button lets its own handler close the pane.
			if (rightButtonPanel.getSelectedButton() != null) {
				rightButtonPanel.getSelectedButton().doClick();
			} else if (getDocument() == null) {
				setRightSplitVisible(false);
				setRightSplitOpen(false);
			} else {
				rightSplitPane.setRightOpen(false);
				rightButtonPanel.clearSelection();
				rightButtonPanel.firePropertyChange("paneselected", true, false); //$NON-NLS-1$
			}
		} else if (evt.getActionCommand() == "snapshot") { //$NON-NLS-1$
			takeSnapshot();
		} else if (evt.getActionCommand() == "loupe") { //$NON-NLS-1$
			startLoupeTool();
		} else if (evt.getActionCommand() == "panandzoom") { //$NON-NLS-1$
			if ( getToolbar().getjbPanAndZoom().isSelected()) {
				activatePanAndZoom();
			} else {
				getPanAndZoomTool().stop();
			}
		}
	}

	public void setSnapshotHandler(ISnapshotHandler snapshotHandler) {
		this.snapshotHandler = snapshotHandler;
	}
	
	/**
	 * Snapshot toggle button clicked, show snapshot. Creates the GUI required for
	 * capturing the image out of the viewer.
	 */
	private void takeSnapshot() {

		if (getDocument() == null) {
			ErrorDialog.showMessage(this, ColorSpaces.strings.getString("NoDocumentOpen")); //$NON-NLS-1$
			return;
		}

		// A snapshot needs text-extraction permission; on refusal, the toolbar toggle goes back to
		// the tool chosen in the context menu.
		if (!PermissionChecks.checkExtractText(getDocument(), this)) {
			resetToggleToolbar();
			return;
		}

		SnapshotCapture captureControl = new SnapshotCapture(snapshotHandler);
		// The root pane's glass pane must be a ViewerPanel, or this cast throws.
		captureControl.capture(this, (ViewerPanel) getRootPane().getGlassPane());
	}

	/**
	 * Clicks the toolbar button that matches the tool selected in the page context menu.
	 */
	protected void resetToggleToolbar() {

		PageViewContextMenu pageContextMenu = getPageViewPanel().getPageContextMenu();
		if (pageContextMenu.getHandToolMenuItem().isSelected()) {
			getSelectToolbar().getjbHand().doClick();
		} else if (pageContextMenu.getTextSelMenuItem().isSelected()) {
			getSelectToolbar().getjbSelect().doClick();
		} else if (pageContextMenu.getZoomToolMenuItem().isSelected()) {
			getToolbar().getJbMagRect().doClick();
		}

	}

	/**
	 * Rotates the entire document to the given angle.
	 */
	private void rotateTo(int newRotation) {
		// Read the page before relayout changes what is visible, and return to it afterward.
		int p = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
		
		this.rotation = ObjectUtils.normalizeRotation(newRotation);
		
		layoutUpdater.update(this);
		
		if (getPanAndZoomTool().isActive()) {
			getPanAndZoomTool().setActive(false);
		}
		
		for (int i = 0; i < rootPane.getContentPane().getComponentCount(); i++) {
			PageViewComponent pageComp = (PageViewComponent) rootPane.getContentPane().getComponent(i);
			if ( pageComp instanceof PageViewPanel)
				pageComp.setRotation(Math.toRadians(rotation + ((PageViewPanel) pageComp).getPageRotation()));
		}
		
		// Fit modes recompute the scale for the rotated page size; a fixed scale stays as it is,
		// and listeners are only told of it when SyncScale is set.
		if (zoomMode == 2 || zoomMode == 1) {
			setZoomMode(zoomMode);
		} else if (ObjectUtils.isTrue(getClientProperty("SyncScale"))){ //$NON-NLS-1$
			firePropertyChange("viewerScale", 0.0, getScale2D()); //$NON-NLS-1$
		}
		
		// Lay out before setPage so the target position reflects the rotated pages.
		scrollPane.getViewport().doLayout();
		rootPane.validate();
		setPage(p);
		
		if ( getPanAndZoomTool().isActive()) {
			getPanAndZoomTool().setActive(true);
			getPanAndZoomTool().showPage((PageViewPanel) getPageView(getPageNumber()));
		}
	}
	
	/**
	 * Report the current document rotation
	 * @return the rotation in degrees.
	 */
	public int getRotation() {
		return this.rotation;
	}
	
	/**
	 * Set the rotation of the entire document.
	 */
	public void setRotation(int i) {
		rotateTo(i);
	}
	
	/**
	 * Rotate clockwise 90 degrees
	 */
	public void rotateCW() {
		rotateTo(rotation + 90);
	}
	
	/**
	 * Rotate counter clockwise 90 degrees
	 */
	public void rotateCCW() {
		rotateTo(rotation - 90);
	}
	
	/**
	 * Clamps to 1..page count. With no pages this returns 0.
	 */
	protected int normalizePageNumber(int pg) {
		if (pg <= 0) {
			pg = 1;
		}
		if (pg > rootPane.getContentPane().getComponentCount()) {
			pg = rootPane.getContentPane().getComponentCount();
		}
		
		return pg;
	}
	

	private void stepMagnification(int mstep) {
		int zm = getZoomMode();

		// Set the field directly, not through setZoomMode, to read the fit-width and then the
		// fit-page scale from the layout without rescaling the view. The original mode must be
		// restored before anything else reads it.
		this.zoomMode = 2;
		double wd = pageLayout.getScale(this, 0);
		this.zoomMode = 1;
		double pg = pageLayout.getScale(this, 0);
		
		this.zoomMode = zm;
		
		// Extra stops between the combo box entries, including fit width and fit page.
		Double[] autos = { 2400.0, 1200.0, 600.0, 300.0, 66.7, 33.3, wd, pg };
		// Largest first. Zooming out scans this array forward and takes the largest stop between
		// the lower combo entry and the current scale; zooming in scans it backward and takes the
		// smallest. Example: at 150 with 100 as the next lower entry and fit width at 120, zooming
		// out selects 120.
		Arrays.sort(autos, Collections.reverseOrder());
		
		double curscale = getScale2D();

		if (mstep < 0) {
			// Scanning from index 0 picks the nearest lower entry only when the combo entries run
			// from largest to smallest; entries that convert to 0 are skipped.
			for (int i = 0; i < getToolbar().getjcbMagnify().getItemCount(); ++i) {
				if (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) < curscale && (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) != 0)) {
					for (int j = 0; j < autos.length; ++j) {
						if (autos[j] > ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i))  && autos[j] < curscale
								&& Math.abs(autos[j] - curscale) > ZOOM_STEP) {
							getToolbar().getjcbMagnify().setSelectedItem(ZOOM_FORMAT.format(autos[j]));
							return;
						}
					}
					// A stop no more than ZOOM_STEP away from the current scale is passed over, so
					// one step always moves visibly.
					if ( Math.abs(ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) - curscale) < ZOOM_STEP)
						continue;
					// Selecting an entry fires itemStateChanged, which applies the scale.
					getToolbar().getjcbMagnify().setSelectedIndex(i);
					return;
				}
			}
		} else {
			for (int i = getToolbar().getjcbMagnify().getItemCount() - 1; i >= 0; --i) {
				if (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) > curscale && (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) != 0)) {
					for (int j = autos.length - 1; j >= 0; --j) {
						if (autos[j] < ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i))  && autos[j] > curscale
								&& Math.abs(autos[j] - curscale) > ZOOM_STEP) {
							getToolbar().getjcbMagnify().setSelectedItem(ZOOM_FORMAT.format(autos[j]));
							return;
						}
					}
					if ( Math.abs(ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i))- curscale) < ZOOM_STEP)
						continue;
					getToolbar().getjcbMagnify().setSelectedIndex(i);
					return;
				}
			}
		}
		
	}

	/**
	 * Lets the document opener open a file, showing a wait cursor meanwhile.
	 */
	public void openFile() throws PDFException {
		// The wait cursor goes on the glass pane, and the finally block removes it even when
		// opening fails.
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root != null) {
			root.getGlassPane().setVisible(true);
			root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		
		try {
			documentOpener.openFile(this);
		} finally {
			if (root != null) {
				root.getGlassPane().setVisible(false);
				root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	@Override
	public void openFile(PDFViewerBean viewer) throws PDFException {
		try {
			FileFilter[] ffs = { new ExtensionFileFilter("pdf", "PDF Files") };	 //$NON-NLS-1$  //$NON-NLS-2$
			File f = FileDialogs.chooseFile(this, null, true, FileDialogs.OPEN_DIALOG,
					ffs, ffs[0], "pdf"); //$NON-NLS-1$
			if (f != null) {
				loadPDF(f.getAbsolutePath());
			}
		} catch (AccessControlException e) {
			// File access refused by the security manager is reported as a PDFException.
			throw new PDFException("Security violation."); //$NON-NLS-1$
		}
	}
	
	protected void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == leftSplitPane && evt.getOldValue() instanceof Integer && evt.getNewValue() instanceof Integer) {

			int posn = ((Integer) evt.getNewValue()).intValue();
			// A left divider dragged below 80 px snaps back to its old place and closes the pane
			// instead.
			if (posn >= 0 && posn < 80) {
				leftSplitPane.setDividerLocation(((Integer) evt.getOldValue()).intValue());
				setSplitOpen(false);
			}
		} else if (evt.getSource() == getToolbar().getjtfPage() && evt.getNewValue() instanceof Number) {
			// Make sure the text field does not show -1 when
			// value cannot be committed.  Set it back to previous value.
			if (((Number) evt.getNewValue()).intValue() == -1 && evt.getOldValue() instanceof Number) {
				getToolbar().getjtfPage().setValue(evt.getOldValue());
			}

			// Clear the preferred size to measure the new text, widen it to at least MinWidth, and
			// pin min and max to the same size. MinWidth must be set, as unboxing a null throws.
			getToolbar().getjtfPage().setPreferredSize(null);
			Dimension d = getToolbar().getjtfPage().getPreferredSize();

			Integer i = (Integer) getToolbar().getjtfPage().getClientProperty("MinWidth");  //$NON-NLS-1$
			if (i > d.getWidth()) {
				d = new Dimension(i, (int) d.getHeight());
			}
			getToolbar().getjtfPage().setPreferredSize(d);
			getToolbar().getjtfPage().setMinimumSize(d);
			getToolbar().getjtfPage().setMaximumSize(d);

		}
	}

	protected void mouseEvent(MouseEvent evt) {
		// Left button only. On the Mac, control-click is left to the popup menu.
		if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0 && (!ScaleProvider.isMac() || !evt.isControlDown())) {
			if (evt.getID() == MouseEvent.MOUSE_DRAGGED) {
				if (dragPoint != null) {
					int oldV = scrollPane.getVerticalScrollBar().getValue();
					// Scroll by the drag distance, kept within 0 and the bar's maximum. Example:
					// value 100, dragging from y=50 down to y=80 gives 100 + (50 - 80) = 70.
					int newV = Math.min(
							Math.max(0, oldV + (int) (dragPoint.getY() - evt.getY())),
							scrollPane.getVerticalScrollBar().getMaximum());
					scrollPane.getVerticalScrollBar().setValue(newV);
	
					int oldH = scrollPane.getHorizontalScrollBar().getValue();
					int newH = Math.min(
							Math.max(0, oldH + (int) (dragPoint.getX() - evt.getX())),
							scrollPane.getHorizontalScrollBar().getMaximum());
					scrollPane.getHorizontalScrollBar().setValue(newH);
					dragPoint = evt.getPoint();
					
					// The view has just moved by the scroll actually applied (after clamping), so
					// the stored point is shifted by the same amount. The next drag delta is then
					// measured against the content where it now lies; without this shift, each
					// step would be counted again on the next event.
					dragPoint.translate(newH - oldH, newV - oldV);
				}
			} else if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
				// don't repaint while panning.
				setPaintSuspended(true);
				// Panning keeps history off and saves one record on release.
				setHistoryEnabled(false);				
				dragPoint = evt.getPoint();
				rootPane.getContentPane().requestFocus();
				
	
				// The hotspot is 5/16 of the icon width. Example: a 32 px icon puts it at x=10.
				rootPane.getContentPane().setCursor(CursorFactory.createCursor(new ClosedHandIcon(CursorFactory.scale(16, this)), new Point((int) (5 * CursorFactory.scale(16, this) / 16.0), 0)));
			} else if (evt.getID() == MouseEvent.MOUSE_RELEASED) {
				dragPoint = null;
				rootPane.getContentPane().setCursor(getHandCursor());
				setHistoryEnabled(true);
				saveHistory(false);
				// resume repainting
				setPaintSuspended(false);
			}
		} else if (evt.isPopupTrigger() && document != null) {
			getPageViewPanel().getPageContextMenu().getPopupMenu().show((Component) evt.getSource(), evt.getX(), evt.getY());
		}
	}

	private Cursor getHandCursor() {
		return CursorFactory.createCursor(new OpenHandIcon(CursorFactory.scale(16, this)), new Point((int) (5 * CursorFactory.scale(16, this) / 16.0), 0));
	}

	protected void mouseWheelEvent(MouseWheelEvent evt) {
		final boolean isTF = ViewerClientProperties.isTFlag(this);
		
		// Zoom when the hand tool is active with the flag set, with Ctrl held elsewhere, or with
		// Alt held on the Mac.
		if ((isTF && getSelectToolbar().getjbHand().isSelected() ) || 
				( (ScaleProvider.isMac() || evt.isControlDown()) && (!ScaleProvider.isMac() || evt.isAltDown()))) {
			final Point z = new Point(evt.getPoint());

			MagnificationStepper stepper = new MagnificationStepper() {
				@Override
				public void onPageSelected(int mstep) {
					stepMagnification(mstep);
				}
			};
			
			// Wait a little before saving the zoom change in the history.
			if ( historyTimer == null) {
				// A single 500 ms one-shot timer, restarted by each wheel event, so a burst of
				// zooms saves only one history record.
				historyTimer = new Timer(500, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						saveHistory(true);
						historyTimer = null;
					}
				});
				historyTimer.setRepeats(false);
			}
			historyTimer.restart();
			
			// Negated, so rolling the wheel away from the user zooms in.
			changeScaleAtPoint(z, stepper, -evt.getWheelRotation(), false);

			evt.consume();

		} else {
			int pstart = getScrollPane().getVerticalScrollBar().getValue();
			
			// Halt painting temporarily as the wheel rolls; a timer resumes it
			// shortly after the last wheel event.
			if ( resizeTimer == null) {
				setPaintSuspended(true);
				// Painting resumes 250 ms after the last wheel event.
				resizeTimer = new Timer(250, (e)->{
					resizeTimer = null;
					setPaintSuspended(false);
				});
				resizeTimer.setRepeats(false);
			}
			resizeTimer.restart();
			
			// The event is passed to the scroll pane's own listeners so normal scrolling still
			// happens.
			MouseWheelListener[] wheelListeners = getScrollPane().getMouseWheelListeners();
			for (int i = 0; i < wheelListeners.length; ++i) {
				wheelListeners[i].mouseWheelMoved(evt);
			}
			
			// Paging at the ends of the scroll range only applies to the continuous layouts.
			if ( !(pageLayout instanceof ContinuousLayout) && ! (pageLayout instanceof ContinuousFacingLayout) ) {
				return;
			}

			int pend = getScrollPane().getVerticalScrollBar().getValue();
			// The largest value the bar can take.
			int max = getScrollPane().getVerticalScrollBar().getMaximum() - getScrollPane().getVerticalScrollBar().getVisibleAmount();
			
			
			// In this case, the scrollbar is not showing.  Just move ahead by one "page".
			if ( !getScrollPane().getVerticalScrollBar().isShowing() && !ignoreScroll) {
				ignoreScroll = true;
					
				if (evt.getWheelRotation() > 0) {
					scrollForward();
				} else {
					scrollBackward();
				}
				
				settleTimer.start();
				return;
			}
			

			// Check if the scroll position has just hit 0 or the maximum.  If so, ignore
			// further wheel events for a short while in case the user is still scrolling.
			if ((pstart != 0 && pend == 0) || (pstart != max && pend == max)) {
				ignoreScroll = true;
				settleTimer.start();
				return;
			
			// If we were already at the end, go to the next or previous page.
			} else if (!ignoreScroll) {
				if (pstart == 0 && pend == 0) {
					scrollBackward();
				} else if (pstart == max && pend == max) {
					scrollForward();
				}
				return;
			}

		}
	}
	
	protected void changeScaleAtPoint(Point point, MagnificationStepper stepper, int wheelRotation, boolean recordHistory) {
		// The result is zero-based and negative when no page is under the point; getPageView takes
		// a one-based number.
		int page = getPageByLocation(point.x, point.y);
		if (page >= 0) {
			setHistoryEnabled(false);
			
			JComponent c = getPageView(page + 1);
			
			Rectangle r = c.getBounds();
			Point zoomPoint = new Point(point.x - r.x, point.y - r.y);

			// Zooming operation
			
			JViewport viewport = getScrollPane().getViewport();
			Point vpos = viewport.getViewPosition();
			double oldScale = getScale2D();
						
			stepper.onPageSelected(wheelRotation);
			
			// Keep the same page point under the mouse after the scale change.
			Point newPoint = new Point((int) (zoomPoint.x * getScale2D() / oldScale), (int) (zoomPoint.y * getScale2D() / oldScale));
			Rectangle newR = c.getBounds();
			// Place the new point at the same offset inside the viewport as before the zoom.
			int newX = newR.x + newPoint.x - (point.x - vpos.x);
			int newY = newR.y + newPoint.y - (point.y - vpos.y);
					
			// pan
			if (!getScrollPane().getHorizontalScrollBar().isVisible()) {
				newX = 0;
			}
			// The view position is never negative.
			viewport.setViewPosition(new Point(Math.max(newX, 0), Math.max(newY, 0)));
			
			setHistoryEnabled(true);

			if ( recordHistory) {
				saveHistory(true);
			}
		} else {
			// With no page under the point, zoom without anchoring.
			stepper.onPageSelected(wheelRotation);
		}
	}
	
	private void scrollForward() {
		int pnum = getPageNumber();
		int fw = pnum + pageLayout.getNextStep(pnum);
		// Never turn past the last page or before the first.
		if (fw <= getPageCount()) {
			scrollToPage(fw, 0, -3);
			// Reapply the fit mode when the new page needs a different scale.
			if (pageLayout.needsRescale(this, fw, normalizePageNumber(pnum))) {
				setZoomMode(zoomMode);
			}
		}
	}
	
	private void scrollBackward() {
		int pnum = getPageNumber();
		int back = pnum - pageLayout.getPreviousStep(pnum);
		if (back > 0) {
			// Going backward targets an offset past the previous page's height rather than its
			// top, the mirror of the -3 used going forward.
			scrollToPage(back, 0, getPageView(back).getHeight() + 3);
			if (pageLayout.needsRescale(this, back, normalizePageNumber(pnum))) {
				setZoomMode(zoomMode);
			}
		}
	}

	protected void adjustmentValueChanged(AdjustmentEvent aevt) {
		// The caret handler sees every scroll; the page number follows only while navigating is
		// set.
		pageCaretHandler.onScroll();
		
		if (navigating) {
			if (aevt.getSource() == scrollPane.getVerticalScrollBar()) {
				adjustPageNumberVertical();
			} else if (aevt.getSource() == scrollPane.getHorizontalScrollBar()) {
				adjustPageNumberHorizontal();
			}
		}
	}
}
