package com.solvalio.pdfViewer;

import com.solvalio.license.KeyInfo;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.IWindowHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.IAnnotationManager;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.handles.DefaultAnnotationManager;
import com.solvalio.pdf.annotations.handles.FieldEditor;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.SubmitController;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.pageview.LoupeTool;
import com.solvalio.pdf.pageview.PanAndZoomTool;
import com.solvalio.pdf.pageview.TouchLayout;
import com.solvalio.pdf.pageview.PageViewKeys;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.InteractivePageView;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfViewer.pagemode.DefaultPageMode;
import com.solvalio.pdfViewer.pagemode.PageMode;
import com.solvalio.pdfViewer.pagemode.PageScrollPane;
import com.solvalio.pdfViewer.page.EmbeddedFileViewer;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.history.HistoryListener;
import com.solvalio.pdfViewer.history.LocationHistory;
import com.solvalio.pdfViewer.history.impl.DefaultLocationHistory;
import com.solvalio.pdfViewer.history.impl.HistoryEntry;
import com.solvalio.pdfViewer.history.impl.ScrollHistoryEntry;
import com.solvalio.pdfViewer.icons.ScalableIcon;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationsTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentPanelHandler;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkHandler;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.SignatureTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.FileSpecValue;
import com.solvalio.pdfViewer.rendering.TileRenderer;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {
	private IPDFDocument document;
	private DefaultLocationHistory history;
	protected DefaultAnnotationManager annotationManager;

	protected PageScrollPane scrollPane;
	protected JRootPane rootPane;

	/**
	 * Used to layout pages according to the page mode
	 */
	protected PageMode pageLayout = new DefaultPageMode();
	
	private boolean historyEnabled = true;
	private boolean fieldsHighlight = true;
	private double scale = 1.0;

	private boolean paintSuspended = false;
	protected IWindowHandler windowHandler;
	protected CommentTreePanel commentPanel;
	protected SignatureTreePanel signaturePanel;

	private boolean linksFromUrls = true;

	protected List<HistoryListener> historyListeners;
	private IWatermark watermark = null;

	private boolean deferredLayout = true;

	private LoupeTool loupeTool;
	private PanAndZoomTool panAndZoomTool;
	private double dividerWidth = 17.0;
	

	public static class KeyInfoViewer extends KeyInfo {
		public static void main(String[] saArg) {
			KeyInfoViewer lki = new KeyInfoViewer();
			lki.process(saArg, "jPDFViewer", "v2022R1", "20", (byte) 17, "jPDFViewer.keyreq", "jPDFViewer.jar");
		}
	}

	@Override
	public void keyTyped(KeyEvent ke) {
	}

	/**
	 * Builds a go-to action for the page, position and zoom now in view. Returns null when there
	 * is no usable page component.
	 */
	public GotoPageAction getCurrentLocation() {

		int pageIndex = normalizePageNumber(getPageNumber());
		int scrollval = getScrollPane().getVerticalScrollBar().getValue();
		PageViewComponent pvC = null;
		
		try {
			pvC = (PageViewComponent) getRootPane().getContentPane().getComponent(pageIndex - 1);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
		
		// Reached only when the page lookup did not throw, because Container.getComponent throws
		// for an index below 0 or past the last child.
		if (pageIndex <= 0 || pageIndex > getPageCount()) {
			return null;
		}

		if (pvC == null) {
			return null;
		}

		int zoomMode = getZoomMode();
		int pageMode = getPageMode();
		// getScale2D is a percentage, so 150 becomes a factor of 1.5.
		double currentScale = getScale2D() / 100.0;

		// Turns the vertical scroll offset into a y in page units measured from the top of this
		// page. For example, scroll 1200, page top 1000 and page scale 2 give (1200 - 1000 + 3) /
		// 2 = 101.5, which becomes y 101.
		double destioncy = (scrollval - pvC.getY() + 3) / pvC.getScale();

		boolean firstPage = false;
		// In page modes 2 and 3, pages 1 and 2 both count as the first page. A negative offset
		// there is kept as it is rather than carried back to an earlier page.
		if (pageMode == 2 || pageMode == 3) {
			if (pageIndex == 1 || pageIndex == 2)
				firstPage = true;
		} else if (pageIndex == 1)
			firstPage = true;

		// A negative y means the top of the view is above this page. A non-continuous layout
		// clamps y to 0. A continuous layout steps back to the page above and measures y from its
		// top instead.
		if (destioncy < 0 && !firstPage) {
			if (!pageLayout.isContinuous()) {
				destioncy = 0;
			} else {
				// Page mode 3 steps back two pages, page mode 5 asks the layout for its step, and
				// the others step back one.
				if (pageMode == 3)
					pageIndex -= 2;
				else if (pageMode == 5) {
					pageIndex -= pageLayout.getPageStep(pageIndex);
				} else
					pageIndex--;
				IPDFPage prevPage = document.getIPage(pageIndex - 1);
				double pageHeight = prevPage.getCropBox().getHeight();
				// At 90 or 270 degrees of rotation the crop box width is the displayed height. For
				// example, height 792 and y -50 give y 742 on the previous page.
				if (prevPage.getPageRotation() % 180 != 0)
					pageHeight = prevPage.getCropBox().getWidth();
				destioncy = pageHeight + destioncy;
			}
		}

		// Fetched again because pageIndex may have moved back to an earlier page above.
		PageViewComponent pvCC = (PageViewComponent) getRootPane().getContentPane().getComponent(pageIndex - 1);
		double destioncx;
		// When the scroll offset plus half the scroll bar width passes the page width, the page
		// width is subtracted before converting x to page units.
		if (getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getHorizontalScrollBar().getSize().getWidth() / 2 > pvCC.getWidth())
			destioncx = (getScrollPane().getHorizontalScrollBar().getValue() - pvCC.getWidth() + 3) / pvCC.getScale();
		else
			destioncx = getScrollPane().getHorizontalScrollBar().getValue() / pvCC.getScale();

		int cy = (int) destioncy;
		int cx = (int) destioncx;

		// Applies only after truncation. For example, y 0.7 truncates to 0 and then becomes -3 in
		// a continuous layout.
		if (cy == 0)
			if (pageLayout.isContinuous()) {
				cy = -3;
			}
		
		GotoPageAction destionaction = new GotoPageAction(document.getIPage(pageIndex - 1));
		// Zoom modes 1 and 2 keep only y. Zoom mode 0 maps to action zoom mode 4 with x, y and
		// scale. Any other zoom mode gives an action that holds only the page.
		if (zoomMode == 1) {
			destionaction.setZoomMode(1);
			destionaction.setY(cy);
		} else if (zoomMode == 2) {
			destionaction.setZoomMode(2);
			destionaction.setY(cy);
		} else if (zoomMode == 0) {
			destionaction.setZoomMode(4);
			destionaction.setX(cx);
			destionaction.setY(cy);
			destionaction.setScale(currentScale);
		}

		return destionaction;
	}

	/**
	 * Records the current view location in the location history.
	 */
	protected void saveHistory(boolean check4change) {
		// Does nothing without a document or while history is disabled.
		if (document == null || !historyEnabled) {
			return;
		}

		GotoPageAction destionaction = getCurrentLocation();
		if (destionaction == null) {
			return;
		}
		
		int pageNumber = getVisiblePageNumber();


		// An empty history always takes the first entry, whatever check4change says.
		HistoryEntry e = ((DefaultLocationHistory) getLocationHistory()).getCurrent();
		if (e == null) {
			if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
					destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
				fireLocationChanged(true);
			}
			return;
		}

		// A SAVE_HISTORY client property on the magnify combo box overrides the caller's
		// check4change.
		if (toolbar.getjcbMagnify().getClientProperty(PageViewKeys.SAVE_HISTORY) != null) {
			check4change = ObjectUtils.toBoolean(toolbar.getjcbMagnify().getClientProperty(PageViewKeys.SAVE_HISTORY), check4change);
		}

		// Listeners hear of a change only when history.add reports that it accepted the entry.
		if (check4change) {
			if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
					destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
				fireLocationChanged(true);
			}
			return;
		}
		
		// On the same page, a scroll entry is updated in place and forward entries are dropped.
		// Any other entry gets a new scroll entry only if x or y differs.
		if (pageNumber == e.getPageNumber()) {
			if (e instanceof ScrollHistoryEntry) {
				((ScrollHistoryEntry) e).update(destionaction);
				history.entryUpdated();
				if (history.hasNext()) {
					history.clearNext();
				}
				fireLocationChanged(true);
				return;
			} else {
				if (destionaction.getX() != e.getX() ||
						destionaction.getY() != e.getY()) {
					if (history.add(new ScrollHistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
							destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
						fireLocationChanged(true);
					}
				}
				return;
			}
		}

		// A scroll entry one page away is removed before the new entry is added. This way,
		// scrolling across adjacent pages does not pile up entries.
		if (e instanceof ScrollHistoryEntry && Math.abs(pageNumber - e.getPageNumber()) == 1)
			history.removeCurrent();

		if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
				destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
			fireLocationChanged(true);
		}
	}

	private int getVisiblePageNumber() {
		int pageCount = rootPane.getContentPane().getComponentCount();
		// Returns 0 when no page components exist.
		if (pageCount == 0) {
			return pageCount;
		}

		// Validates first so the hit test below sees current component bounds.
		if (!rootPane.getContentPane().isValid())
			rootPane.getContentPane().validate();

		Rectangle vRect = scrollPane.getViewport().getViewRect();
		// Hit-tests at the vertical middle of the viewport. A result of 0 or less falls back to
		// page 1.
		int y = vRect.y + vRect.height / 2;
		int pNum = pageLayout.getPageAt(this, y);
		if (pNum <= 0)
			return 1;

		// For example, with the view top at 1000: a page starting at 1040 gives -40 and stays the
		// answer, while a page starting at 1100 gives -100 and the previous page is used.
		PageViewComponent pvC = (PageViewComponent) getRootPane().getContentPane().getComponent(pNum-1);

		// Use the previous page unless this page starts less than 60 pixels below the top of the view
		if (vRect.y - pvC.getY() > -60)
			return Math.max(1, pNum);

		return Math.max(1, pNum - 1);
	}
	
	/**
	 * The size is read again on each pass, so a listener added during dispatch is also called.
	 */
	private void fireLocationChanged(boolean bNext) {
		for (int cnt = 0; cnt < historyListeners.size(); cnt++) {
			HistoryListener hl = historyListeners.get(cnt);
			hl.locationChanged(this, bNext);
		}
	}

	private void fireBeforeDocumentSet() {
		for (int cnt = 0; cnt < historyListeners.size(); cnt++) {
			HistoryListener hl = historyListeners.get(cnt);
			hl.beforeDocumentSet(this);
		}
	}

	private void fireAfterDocumentSet() {
		for (int cnt = 0; cnt < historyListeners.size(); cnt++) {
			HistoryListener hl = historyListeners.get(cnt);
			hl.afterDocumentSet(this);
		}
	}
	
	private void fireNextDocument() {
		for (int cnt = 0; cnt < historyListeners.size(); cnt++) {
			HistoryListener hl = historyListeners.get(cnt);
			hl.nextDocument(this);
		}
	}
	
	private void firePreviousDocument() {
		for (int cnt = 0; cnt < historyListeners.size(); cnt++) {
			HistoryListener hl = historyListeners.get(cnt);
			hl.previousDocument(this);
		}
	}

	public void setFieldsHighlight(boolean fieldsHighlight) {
		// The flag is stored even when no document is open. Only an open document's widgets are
		// updated here, and fields without widgets are skipped.
		this.fieldsHighlight = fieldsHighlight;
		
		if (document == null) {
			return;
		}
		AcroForm formManager = document.getAcroForm();
		if (formManager == null) {
			return;
		}
		Vector<FormField> fList = formManager.getFieldList();
		if (fList == null) {
			return;
		}

		for (FormField field : fList) {
			if (field.getWidgets() == null) {
				continue;
			}
			
			for (Widget wid : field.getWidgets()) {
				wid.setWidgetHighlight(this.fieldsHighlight);
			}
		}
	}
	
	public boolean isFieldsHighlight() {
		return fieldsHighlight;
	}

	/**
	 * Get an annotation manager component. If no component is set, a default
	 * implementation is used. See {@link IAnnotationManager}.
	 * 
	 * @return Annotation manager component
	 */
	public IAnnotationManager getAnnotationManager() {
		// Created on first use and kept from then on.
		if (annotationManager == null) {
			annotationManager = new DefaultAnnotationManager(this);
		}
		return annotationManager;
	}
	
	private InitialViewSettings initialViewSettings = new InitialViewSettings(); 

	public InitialViewSettings getInitialViewSettings() {
		return initialViewSettings;
	}

	/**
	 * Set a watermark.
	 * 
	 * @param watermark
	 */
	public void setWatermark(IWatermark watermark) {
		this.watermark = watermark;
	}

	/**
	 * Get the watermark for this document.
	 */
	public IWatermark getWatermark() {
		return watermark;
	}

	/**
	 * Get the location history for this viewer.
	 */
	public LocationHistory getLocationHistory() {
		// Created on first use.
		if (history == null) {
			history = new DefaultLocationHistory();
		}
		return history;
	}
	
	public void setLocationHistory(LocationHistory lHistory) {
		// Must be a DefaultLocationHistory, or the cast throws ClassCastException. The view then
		// jumps to its current entry.
		this.history = (DefaultLocationHistory) lHistory;
		gotoHistoryEntry(this.history.getCurrent());
	}

	/**
	 * Add a HistoryListener
	 */
	public void addHistoryListener(HistoryListener hlListener) {
		historyListeners.add(hlListener);
	}

	public void removeHistoryListener(HistoryListener hlListener) {
		historyListeners.remove(hlListener);
	}

	private void setHistoryEnabled(boolean enabled) {
		historyEnabled = enabled;
	}
	
	
	protected void updateLocationHistoryComponents() {
		// Both history buttons are disabled while no document is open.
		if (getDocument() == null) {
			getToolbar().getjbPreviousView().setEnabled(false);
			getToolbar().getjbNextView().setEnabled(false);;
		} else {
			getToolbar().getjbPreviousView().setEnabled(getLocationHistory().hasPrevious());
			getToolbar().getjbNextView().setEnabled(getLocationHistory().hasNext());
		}
	}
	
	
	protected PageMode getPageModeObj() {
		return pageLayout;
	}


	/**
	 * Sets whether documents are loaded incrementally.
	 * @param bIncremental
	 */
	public void setIncrementalLoad(boolean bIncremental) {
		deferredLayout = bIncremental;
	}
	
	
	public boolean isIncrementalLoading() {
		return deferredLayout;
	}

	/**
	 * Set the screen resolution to use to calculate the scale at 100%.
	 * @param dpi
	 */
	public static void setScreenResolution(int dpi) {
		// Static, so it affects every page view. For example, 96 dpi gives 96 / 72 = 1.333 screen
		// pixels per PDF point at 100%.
		PageViewComponent.dpiScale = dpi / 72.0;
	}



	public void commitEdits() {
		if (getDocument() == null) {
			return;
		}

		// When the focus owner is not a field editor, the window's most recent focus owner is
		// tried instead. This lets an edit still be committed after focus has moved out of the
		// window.
		Component oComp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (!(oComp instanceof FieldEditor)) {
			Window pageViewWindow = SwingUtilities.windowForComponent(this);
			if (pageViewWindow != null) {
				oComp = pageViewWindow.getMostRecentFocusOwner();
			}
		}

		if (oComp instanceof FieldEditor) {
			((FieldEditor) oComp).commitEdit();
		}
	}

	public void setTouchEnabled(boolean enabled) {
		bookmarkPanel.setTouchEnabled(enabled);
		annotationsPanel.setTouchEnabled(enabled);
		commentPanel.setTouchEnabled(enabled);
		signaturePanel.setTouchEnabled(enabled);
		
		ViewerClientProperties.setFourthFlag(this, enabled);
		
		TouchLayout.update(this, enabled, dividerWidth);
		
		updateToolbars();
	}
	
	public boolean isTouchEnabled() {
		return ViewerClientProperties.isFourthFlag(this);
	}
	
	
	protected void updateToolbars() {
		// One size is chosen from the touch flag and applied to both toolbars.
		int size = CursorFactory.scaleIconSize((ViewerClientProperties.isFourthFlag(this)) ? IconSettings.getTouchIconSize() : IconSettings.getStandardIconSize());
		
		for (Component c : getToolbar().getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) c;
				
				if (button.getIcon() != null && button.getIcon() instanceof ScalableIcon) {
					button.setIcon(((ScalableIcon) button.getIcon()).resize(size));
					
					// Lay the button out again for the new icon size
					button.revalidate();
				}
				
				// Applied to every button, including ones without a scalable icon.
				CursorFactory.resizeButton(button, size);
			}
		}
		
		for (Component c : getSelectToolbar().getComponents()) {
			if (c instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) c;
				
				if (button.getIcon() != null && button.getIcon() instanceof ScalableIcon) {
					button.setIcon(((ScalableIcon) button.getIcon()).resize(size));
					
					// Lay the button out again for the new icon size
					button.revalidate();
				}
				
				CursorFactory.resizeButton(button, size);
			}
		}
	}
	
	public IWindowHandler getWindowHandler() {
		return windowHandler;
	}
	
	public void setWindowHandler(IWindowHandler windowHandler) {
		this.windowHandler = windowHandler;
	}
	
	protected SubmitController getSubmitController() {
		return new SubmitController(this);
	}

	public void setCreateLinksFromURLs(boolean linksFromUrls) {
		this.linksFromUrls = linksFromUrls;
		if (!this.linksFromUrls) {
			// Page numbers run from 1 to getPageCount, and each page view is cast to
			// InteractivePageView.
			for (int cnt = 1; cnt <= getPageCount(); cnt++) {
				InteractivePageView pvp = (InteractivePageView) getPageView(cnt);
				pvp.removeURLLinks();
			}
		} else {
			for (int cnt = 1; cnt <= getPageCount(); cnt++) {
				InteractivePageView pvp = (InteractivePageView) getPageView(cnt);
				pvp.repaint();
			}
		}
	}
	
	public boolean isCreateLinksFromURLs() {
		return linksFromUrls;
	}

	@Override
	public void addNotify() {
		super.addNotify();

		Window mainWindow = SwingUtilities.windowForComponent(this);
		if (mainWindow != null) {
			// The resize listener is added only when the bean is inside a window. removeNotify
			// removes it from the same window before calling super.
			mainWindow.addComponentListener(resizeListener);
			updateWindowScale();
		}

		rootPane.getContentPane().setCursor(getHandCursor());
	}

	@Override
	public void removeNotify() {
		Window mainWindow = SwingUtilities.windowForComponent(this);
		if (mainWindow != null) {
			mainWindow.removeComponentListener(resizeListener);
		}

		super.removeNotify();
	}

	double getWindowScale() {
		return scale;
	}

	void updateWindowScale() {
		// The old scale is kept so the change event carries both values.
		double oldscale = scale;

		Window mainWindow = SwingUtilities.windowForComponent(this);
		ScaleProvider.update(mainWindow);
		
		scale = ScaleProvider.getScale(mainWindow);

		windowScaleChanged(oldscale);
	}

	/**
	 * Called when the scale of the PDF window has changed.
	 */
	void windowScaleChanged(double oldBeanScale) {
		refreshPageViews();

		// PropertyChangeSupport sends no event when the old and new scale are equal.
		firePropertyChange("windowScale", oldBeanScale, scale);

		DrawingTool activeTool = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		if (activeTool != null) {
			activeTool.scaleChanged();
		}
		
		if (panAndZoomTool != null && panAndZoomTool.isActive()) {
			panAndZoomTool.highlightAll();
		}


		// The hand cursor is restored only while the first flag is not set.
		if (!ViewerClientProperties.isFirstFlag(this)) {
			rootPane.getContentPane().setCursor(getHandCursor());
		}
	}

	void copyWindowScale(PDFViewerBean sourceViewer) {
		double oldBeanScale = scale;
		// Takes the source viewer's scale directly, without asking ScaleProvider.
		scale = sourceViewer.scale;
		windowScaleChanged(oldBeanScale);
	}

	protected void toolReset() {
		getSelectToolbar().getjbHand().doClick();
		getPageViewPanel().getPageContextMenu().getHandToolMenuItem().setSelected(true);
	}

	protected String getDefaultTool() {
		return "StopSelect";
	}
	
	void resetTileRenderer() {
		loupeTool = null;
	}
	

	void setPaintSuspended(boolean suspend) {
		paintSuspended = suspend;
		// Repaints on resume so changes made while suspended get drawn.
		if (!paintSuspended) {
			rootPane.getContentPane().repaint();
		}
	}

	boolean isPaintSuspended() {
		return paintSuspended;
	}

	public void releaseTileImages() {
		tileRenderer.releaseImages();
	}
	
	protected BookmarkTreePanel bookmarkPanel;
	protected TileRenderer tileRenderer = null;
	protected AnnotationsTreePanel annotationsPanel;
	
	private PDFToolbar toolbar = null;
	
	
	protected interface MagnificationStepper {
		public void onPageSelected(int page);
	}
	
	private class ZoomItemListener implements ItemListener {
		
		private boolean listening = true;
		private Object previousItem = null;
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Set false by restorePreviousItem so that its own programmatic selection is not
			// handled again.
			if (!listening) {
				return;
			}
			
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("ActualSize"))) {
					// Choosing the zoom already in effect puts back the previous combo box item
					// instead of reapplying it.
					if (getZoomMode() == 0 && getScale2D() == 100) {
						restorePreviousItem();
					} else {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "actualsize"));
					}
				} else if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("FitToWidth"))) {
					if (getZoomMode() != 2) {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "fitwidth"));
					} else {
						restorePreviousItem();
					}
				} else if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("FitToPage"))) {
					if (getZoomMode() != 1) {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "fitpage"));
					} else {
						restorePreviousItem();
					}
				} else {
					PDFViewerBean.this.itemStateChanged(e);
				}
			} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				// JComboBox fires DESELECTED for the old item before SELECTED for the new one, so
				// this holds the item being left.
				previousItem = e.getItem();
			}
		}

		public void setListening(boolean listening) {
			this.listening = listening;
		}
		
		private void restorePreviousItem() {
			setListening(false);
			getToolbar().getjcbMagnify().setSelectedItem(previousItem);
			setListening(true);
		}
	}

	private class BookmarkActionHandler implements BookmarkHandler {
		@Override
		public void handleBookmark(Bookmark b) {
			List actions = b.getActions();
			if (actions == null) {
				return;
			}

			// Requires the document to be a ViewerGraphicsContext.
			QJavaScriptHandler jsHandler = ((ViewerGraphicsContext) getDocument()).getJSHandler();

			for (int cnt = 0; cnt < actions.size(); cnt++) {
				Action a = (Action) actions.get(cnt);
				
				// A JavaScript action goes to the script handler only when one exists and is not
				// INACTIVE. Otherwise, like every other action, it goes to handleAction.
				if (a instanceof JSAction && jsHandler != null && jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						jsHandler.runAction((JSAction) a, b);
					} catch (PDFException e) {
						// A failed script is logged, and the remaining actions still run.
						ErrorLogger.log(e);
					}
				} else {
					handleAction(a);
				}
			}
		}
	}

	private class AttachmentHandler implements AttachmentPanelHandler {

		@Override
		public void openAttachment(IEmbeddedFile file) {
			EmbeddedFileViewer.open(file, PDFViewerBean.this);
		}

		@Override
		public void attachmentSelected(IEmbeddedFile eFile) {
		}

		@Override
		public boolean deleteAttachment(IEmbeddedFile eFile) {
			// This handler declines deletion, file spec opening and adding attachments by
			// returning false.
			return false;
		}

		@Override
		public boolean saveAttachments(List<IEmbeddedFile> files) {
			// An empty list saves nothing and returns false.
			if (files.size() == 1) {
				File saveFile = FileDialogs.chooseSaveFile((Component) PDFViewerBean.this, 
						ScaleProvider.toFileName(files.get(0).getFileName()), true, FileDialogs.DEFAULT_FILTER,
						(String[]) null, (String) null);
				if (saveFile != null) {
					try {
						// Returns true only after the write succeeds. Errors are shown to the user
						// and the method returns false.
						files.get(0).saveFile(saveFile);
						return true;
					} catch (Throwable t) {
						showError(ColorSpaces.strings.getString("SaveAttachment"), t);
					}
				}
			} else if (files.size() > 1) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setCurrentDirectory(FileDialogs.getCurrentDirectory());
				int option = chooser.showOpenDialog(PDFViewerBean.this);
				if (option != JFileChooser.APPROVE_OPTION) {
					return false;
				}

				File saveFile = chooser.getSelectedFile();
				if (saveFile != null) {
					try {
						// Each file name is passed through toUniqueFile within the chosen folder.
						// If a later file fails, the files already written stay on disk and the
						// method returns false.
						for (IEmbeddedFile file : files) {
							File path = new File(saveFile, ScaleProvider.toFileName(file.getFileName()));
							file.saveFile(RichTextViewFactory.toUniqueFile(path));
						}
						return true;
					} catch (Throwable t) {
						showError(ColorSpaces.strings.getString("SaveAttachment"), t);
					}
				}
			}
			return false;
		}

		@Override
		public boolean openFileSpec(FileSpecValue FS) {
			return false;
		}

		@Override
		public boolean addAttachment() {
			return false;
		}

		@Override
		public boolean attachFile(File fileSaved) {
			return false;
		}
	}
}
