package com.solvalio.pdfViewer;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.VerticalFlowLayout;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.LoupeTool;
import com.solvalio.pdf.pageview.MagRectTool;
import com.solvalio.pdf.pageview.PanAndZoomTool;
import com.solvalio.pdf.pageview.PageView;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.RightSplitPane;
import com.solvalio.pdf.pageview.SearchController;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.TextSelectTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfViewer.history.model.HistoryEntry;
import com.solvalio.pdfViewer.history.model.LocationHistory;
import com.solvalio.pdfViewer.layout.OneColumnMode;
import com.solvalio.pdfViewer.layout.PageModeHandler;
import com.solvalio.pdfViewer.layout.PageScrollPane;
import com.solvalio.pdfViewer.layout.SinglePageLayout;
import com.solvalio.pdfViewer.layout.SinglePageMode;
import com.solvalio.pdfViewer.layout.TwoColumnLeftLayout;
import com.solvalio.pdfViewer.layout.TwoColumnLeftMode;
import com.solvalio.pdfViewer.layout.TwoColumnRightLayout;
import com.solvalio.pdfViewer.layout.TwoColumnRightMode;
import com.solvalio.pdfViewer.layout.TwoPageLeftLayout;
import com.solvalio.pdfViewer.layout.TwoPageLeftMode;
import com.solvalio.pdfViewer.layout.TwoPageRightLayout;
import com.solvalio.pdfViewer.layout.TwoPageRightMode;
import com.solvalio.pdfViewer.panels.AttachmentPanel;
import com.solvalio.pdfViewer.panels.BookmarkPanel;
import com.solvalio.pdfViewer.panels.CommentPanel;
import com.solvalio.pdfViewer.panels.DestinationPanel;
import com.solvalio.pdfViewer.panels.LayerPanel;
import com.solvalio.pdfViewer.panels.PageViewPanel;
import com.solvalio.pdfViewer.panels.SecurityPanel;
import com.solvalio.pdfViewer.panels.SignaturePanel;
import com.solvalio.pdfViewer.panels.TagPanel;
import com.solvalio.pdfViewer.panels.ThumbnailPanel;
import com.solvalio.pdfViewer.panels.impl.AttachmentPanelImpl;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.impl.ContentTreePanel;
import com.solvalio.pdfViewer.panels.impl.DestinationPanelImpl;
import com.solvalio.pdfViewer.panels.impl.LayerPanelImpl;
import com.solvalio.pdfViewer.panels.impl.PageViewPanelImpl;
import com.solvalio.pdfViewer.panels.impl.SecurityPanelImpl;
import com.solvalio.pdfViewer.panels.impl.SignaturePanelImpl;
import com.solvalio.pdfViewer.panels.impl.TagPanelImpl;
import com.solvalio.pdfViewer.panels.impl.ThumbnailPanelImpl;
import com.solvalio.pdfViewer.rendering.LayoutUpdater;
import com.solvalio.pdfViewer.search.SearchBar;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class PDFViewerBean extends JPanel implements KeyListener, ActionListener,
		IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {
	
	private IPDFDocument document;
	protected PageScrollPane scrollPane;
	private boolean navigating = true;
    protected RightSplitPane rightSplitPane;
    protected LayerPanelImpl layerPanel;
    protected TagPanelImpl tagPanel;
    protected ContentTreePanel contentTreePanel;
    protected SecurityPanelImpl securityPanel;
    
	protected BookmarkPanelImpl bookmarkPanel;
	protected DestinationPanelImpl destinationPane;
	protected SidePaneToolBar leftButtonPanel;
	protected RightPanesToolbar rightButtonPanel;
	protected JPanel leftCards;
	protected JPanel rightCards;
	protected ThumbnailPanelImpl thumbnailPanel;
    protected CommentTreePanel commentPanel;
    protected AttachmentPanelImpl attachmentPanel;
    protected PageViewPanel pageViewPanel;
    protected SignaturePanelImpl signaturePanel;
    
    protected JRootPane rootPane;
    protected ButtonGroup toolbarButtonGroup;
    protected LayoutUpdater layoutUpdater = null;
	private double magnification;

	protected SearchController textSearchController;
	protected TextSelectTool selectTextTool;
	protected MagRectTool magRectTool;
	private LoupeTool loupeTool;
	private PanAndZoomTool panAndZoomTool;

	private InitialViewSettings initialViewSettings = new InitialViewSettings();
	// 0 = percent, 1 = fit page, 2 = fit width
	private int zoomMode = 2;
	
	private static final DecimalFormat ZOOM_FORMAT;
	
	private PageModeHandler pageLayout = new OneColumnMode();
	
	private MouseTracker magnificationGuard = new MouseTracker();
	protected SearchBar searchBar = null;
	
	public void startLoupeTool() {
		if (document != null) {
			getLoupeTool().activate(this, (ViewerPanel)getRootPane().getGlassPane());
		} else {
			toolReset();
		}
	}

	private void activatePanAndZoom() {
		if (document != null) {
			getPanAndZoomTool().attachPage((PageView)getPageView(getPageNumber()));
		} else {
			getToolbar().getjbPanAndZoom().doClick();
		}
	}

	private void deactivatePanAndZoom() {
		getPanAndZoomTool().detachPage((PageView)getPageView(getPageNumber()));
	}

	public void startTextSelection() {
		if (document != null) {
			prepareTextSelection();
			getSelectTextTool().activate(this, (ViewerPanel)getRootPane().getGlassPane());
		} else {
			toolReset();
		}
	}

	private void prepareTextSelection() {
		
	}

	public void startAdvancedSearch() {
		if (searchBar != null) {
			searchBar.setSearchVisible(false);
		}
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				getTextSearchController().open(PDFViewerBean.this);
			}
		});
	}
	
	protected SearchController getTextSearchController() {
		if (textSearchController == null) {
			// The owner window comes from rootPane, so the controller should first be requested
			// after the viewer is in a window.
			textSearchController = new SearchController(SwingUtilities.getWindowAncestor(rootPane), this);
		}
		return textSearchController;
	}
	
	public void startSearch() {
		if (searchBar == null) {
			searchBar = new SearchBar(this);
		}
		// A second call keeps the bar open, focuses the field and selects its text.
		if (!searchBar.isSearchVisible()) {
			searchBar.setSearchVisible(true);
		} else {
			searchBar.getSearchField().requestFocusInWindow();
			searchBar.getSearchField().selectAll();
		}
	}

	public void closeSearch() {
		if (searchBar != null) {
			searchBar.setSearchVisible(false);
		}
	}

	public void startAdvancedSearch(String searchTerm) {
		// The controller is created here, so searchFor below runs before the deferred open.
		startAdvancedSearch();
		getTextSearchController().searchFor(searchTerm);
	}
	
	public void closeAdvancedSearch() {
		if (textSearchController != null) {
			textSearchController.close();
		}
	}

	public void stopTextSelection() {
		ViewerPanel glassPane = ((ViewerPanel)getRootPane().getGlassPane());
		if (glassPane.getActiveTool() != null) {
			glassPane.getActiveTool().stop();
		}
	}
	
	public static void setTextSelectionColors(Color darkColor, Color lightColor) {
		// These are static, so the colours apply to every page view.
		PageView.darkColor = darkColor;
		PageView.lightColor = lightColor;
	}

	protected TextSelectTool getSelectTextTool() {
		if (selectTextTool == null) {
			selectTextTool = new TextSelectTool(this);
		}
		return selectTextTool;
	}

	protected MagRectTool getMagRectTool() {
		if (magRectTool == null) {
			magRectTool = new MagRectTool();
		}
		return magRectTool;
	}
	
	private LoupeTool getLoupeTool() {
		if (loupeTool == null) {
			loupeTool = new LoupeTool();
			ViewerClientProperties.registerTool(this, loupeTool);
			
			// The SyncLoupeTool property is set on the other viewer before its getLoupeTool is
			// called. When that call reaches this check on the other viewer, the property is
			// already set, so the two viewers link once and do not recurse into each other.
			if (getClientProperty("SyncViewer") != null && getClientProperty("SyncLoupeTool") == null) {
				PDFViewerBean syncViewer = (PDFViewerBean) getClientProperty("SyncViewer");
				syncViewer.putClientProperty("SyncLoupeTool", loupeTool);
				this.putClientProperty("SyncLoupeTool", syncViewer.getLoupeTool());
			}
			initToolNoCancelList();
		}
		return loupeTool;
	}
	
	protected void initToolNoCancelList() {
		// The list is built once and stored as the ToolNoCancel client property. Later calls keep
		// whatever is already stored there.
		if (getClientProperty("ToolNoCancel") == null) {
			Vector<String> toolNoCancel = new Vector<String>();
			toolNoCancel.add("pagefirst");
			toolNoCancel.add("pagelast");
			toolNoCancel.add("pagemore");
			toolNoCancel.add("pageless");
			toolNoCancel.add("magmore");
			toolNoCancel.add("magless");
			toolNoCancel.add("actualsize");
			toolNoCancel.add("fitpage");
			toolNoCancel.add("fitwidth");
			toolNoCancel.add("setpage");		
			toolNoCancel.add("prevview");
			toolNoCancel.add("nextview");
			toolNoCancel.add("HideLeftPanes");
			toolNoCancel.add("HideRightPanes");
			putClientProperty("ToolNoCancel", toolNoCancel);
		}
	}

	private PanAndZoomTool getPanAndZoomTool() {
		if (panAndZoomTool == null) {
			panAndZoomTool = new PanAndZoomTool(this, layoutUpdater);
			ViewerClientProperties.registerTool(this, panAndZoomTool);
		}
		return panAndZoomTool;
	}

	protected void refreshPanAndZoomTool(int pageNumber) {
		if (panAndZoomTool != null) {
			// pageNumber here is 0-based, while getPageView takes a 1-based number.
			panAndZoomTool.highlightPage((PageView)getPageView(pageNumber + 1));
		}
	}
	
	/**
	 * The guard is switched off while the combo box selection is set, so that change does not feed
	 * back as a user zoom. A value of 0 or below selects the last combo entry that parses to a
	 * non-zero number and uses that value instead. The returned value is the one actually stored.
	 */
	private double applyMagnification(double magnification) {
		magnificationGuard.setActive(false);
		if (magnification > 0) {
			getToolbar().getjcbMagnify().setSelectedItem(ZOOM_FORMAT.format(magnification));
		} else {
			for (int i = getToolbar().getjcbMagnify().getItemCount() - 1; i >= 0; --i) {
				if (ObjectUtils.toDouble(getToolbar().getjcbMagnify().getItemAt(i)) != 0) {
					getToolbar().getjcbMagnify().setSelectedIndex(i);
					break;
				}
			}
			magnification = ObjectUtils.toDouble(getToolbar().getjcbMagnify().getSelectedItem());
		}
		this.magnification = magnification;
		magnificationGuard.setActive(true);
		return magnification;
	}
	
	public ThumbnailPanel getThumbnailPanel() {
		return thumbnailPanel;
	}
	
	public BookmarkPanel getBookmarkPanel() {
		return bookmarkPanel;
	}
	
	public AttachmentPanel getAttachmentPanel() {
		if (attachmentPanel == null) {
			attachmentPanel = new AttachmentPanelImpl(new AttachmentHandler(), false, this, leftButtonPanel, leftCards);
		}
		return attachmentPanel;
	}
	
	public LayerPanel getLayerPanel() {
		if (layerPanel == null) {
			layerPanel = new LayerPanelImpl(this, leftButtonPanel, leftCards);
		}
		return layerPanel;
	}
	
	public TagPanel getTagPanel() {
		if (tagPanel == null) {
			tagPanel = new TagPanelImpl(this, leftButtonPanel, leftCards);
		}
		return tagPanel;
	}
	
	public ContentTreePanel getContentTreePanel() {
		if (contentTreePanel == null) {
			contentTreePanel = new ContentTreePanel(this, leftButtonPanel, leftCards);
		}
		return contentTreePanel;
	}
	
	public SecurityPanel getSecurityPanel() {
		if (securityPanel == null) {
			securityPanel = new SecurityPanelImpl(this, leftButtonPanel, leftCards);
		}
		return securityPanel;
	}
	
	public SignaturePanel getSignaturePanel() {
		if (signaturePanel == null) {
			initSignaturePane();
		}
		return signaturePanel;
	}
	
	public DestinationPanel getDestinationPanel() {
		return destinationPane;
	}
	
	protected void initSignaturePane() {
		signaturePanel = new SignaturePanelImpl(this, leftButtonPanel, leftCards);
	}

	/**
	 * Returns the page viewing panel.
	 * 
	 * @return the page viewing panel
	 */
	public PageViewPanel getPageViewPanel() {
		if (pageViewPanel == null) {
			initPageViewPane();
		}
		return pageViewPanel;
	}
	
	protected void initPageViewPane() {
		pageViewPanel = new PageViewPanelImpl(this);
	}

    /**
	 * Returns the comment panel
	 * 
	 * @return comment panel
	 */
	public CommentPanel getCommentPanel() {
		if (commentPanel == null) {
			initCommentPane();
		}
		return commentPanel;
	}
	
	protected void initCommentPane() {
		commentPanel = new CommentTreePanel(this, rightButtonPanel, rightCards, rightSplitPane);
	}
		
	/**
	 * Returns at once when the mode is unchanged, so no layout is rebuilt and the scroll position
	 * is untouched. Modes: 0 one column, 1 single page, 2 two pages with odd pages on the left, 3
	 * two columns with odd pages on the left, 4 two pages with odd pages on the right, 5 two
	 * columns with odd pages on the right.
	 */
	public void setPageMode(int pageMode) {
		if (pageMode == pageLayout.getPageMode()) {
			return;
		}
		
		// The page and scroll offset are read before the layout is swapped, because both change
		// once the new layout runs. Page numbers are 1-based, and the content pane holds one
		// component per page, in page order.
		int oldPage = normalizePageNumber(getPageNumber());

		int yOffset = scrollPane.getVerticalScrollBar().getValue();
		
		Container contentPane = rootPane.getContentPane();
		
		if (pageMode == 0) {
			// one column
			GotoPageAction currentLocation = getCurrentLocation();

			pageLayout = new OneColumnMode();
			contentPane.setLayout(new VerticalFlowLayout(0, 3, 3));
			
			// Every page component is made visible again so that the continuous layout places all
			// of them.
			for (int x = 0; x < contentPane.getComponentCount(); x++) {
				contentPane.getComponent(x).setVisible(true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageView)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		} else if (pageMode == 1) {
			// single page
			pageLayout = new SinglePageMode();
			SinglePageLayout layout = new SinglePageLayout(3, 3);
			contentPane.setLayout(layout);

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				// showPage takes a 0-based index, so page 5 is index 4.
				layout.showPage(contentPane, oldPage - 1, true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				// Keep the scroll offset within the current page.
				navigating = false;
				// The 3 matches the gap passed to SinglePageLayout. If the page top lies above the
				// viewport top, the reader's distance into the page is kept. For example, a page
				// at y 2003 with offset 2500 gives curY 2000, and the new offset is 500. Otherwise
				// the page is shown from its top.
				int curY = getPageView(oldPage).getY() - 3;
				
				if (curY < yOffset) {
					scrollPane.getVerticalScrollBar().setValue(yOffset - curY);
				} else {
					scrollPane.getVerticalScrollBar().setValue(0);
				}
				navigating = true;
			}
		} else if (pageMode == 2) {
			// two pages, odd pages on the left
			pageLayout = new TwoPageLeftMode();
			TwoPageLeftLayout layout = new TwoPageLeftLayout(3, 3);
			if (document != null) {
				// isLayoutR2L reads the document, so it is only called when a document is loaded.
				layout.setRightToLeft(isLayoutR2L());
			}
			contentPane.setLayout(layout);

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				layout.showPage(contentPane, oldPage - 1, true);
			}
		} else if (pageMode == 4) {
			// two pages, odd pages on the right
			pageLayout = new TwoPageRightMode();
			TwoPageRightLayout layout = new TwoPageRightLayout(3, 3);
			if (document != null) {
				layout.setRightToLeft(isLayoutR2L());
			}
			contentPane.setLayout(layout);

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				layout.showPage(contentPane, oldPage - 1, true);
			}
		} else if (pageMode == 3) {
			// two columns, odd pages on the left
			GotoPageAction currentLocation = getCurrentLocation();
			
			pageLayout = new TwoColumnLeftMode();
			TwoColumnLeftLayout layout = new TwoColumnLeftLayout(3, 3);
			if (document != null) {
				layout.setRightToLeft(isLayoutR2L());
			}
			contentPane.setLayout(layout);
			
			for (int x = 0; x < contentPane.getComponentCount(); x++) {
				contentPane.getComponent(x).setVisible(true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageView)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		} else if (pageMode == 5) {
			// two columns, odd pages on the right
			GotoPageAction currentLocation = getCurrentLocation();
			
			pageLayout = new TwoColumnRightMode();
			TwoColumnRightLayout layout = new TwoColumnRightLayout(3, 3);
			if (document != null) {
				layout.setRightToLeft(isLayoutR2L());
			}
			contentPane.setLayout(layout);
			
			for (int x = 0; x < contentPane.getComponentCount(); x++) {
				contentPane.getComponent(x).setVisible(true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageView)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		}
		
		// The zoom mode is applied again after the layout changes, because the fit scales depend
		// on how pages are arranged.
		setZoomMode(zoomMode);
	
		contentPane.doLayout();
		
		getScrollPane().getViewport().validate();
	}

	protected boolean isLayoutR2L() {
		if (document.getDocumentViewPrefs() != null) {
			return ObjectUtils.equalsIgnoreCase(document.getDocumentViewPrefs().getDirection(), "R2L");
		} else {		
			return false;
		}
	}
	
	public int getPageMode() {
		return pageLayout.getPageMode();
	}
	
	public ButtonGroup getToolbarButtonGroup() {
		if (toolbarButtonGroup == null) {
			toolbarButtonGroup = new ButtonGroup();
		}
		return toolbarButtonGroup;
	}

	private void applyPageLayout(String layoutName) {
		// An empty name, or an override in the initial view settings, switches to the configured
		// layout, with OneColumn as the default. An unknown name leaves the page mode unchanged.
		if (ObjectUtils.isEmpty((Object) layoutName) || initialViewSettings.isOverridePageLayout()) {
			layoutName = initialViewSettings.getPageLayout();
			if (ObjectUtils.isEmpty((Object) layoutName)) {
				layoutName = "OneColumn";
			}
		}
	
		if (layoutName.equals("OneColumn")) {
			setPageMode(0);
		} else if (layoutName.equals("SinglePage")) {
			setPageMode(1);
		} else if (layoutName.equals("TwoColumnLeft")) {
			setPageMode(3);
		} else if (layoutName.equals("TwoPageLeft")) {
			setPageMode(2);
		} else if (layoutName.equals("TwoPageRight")) {
			setPageMode(4);
		} else if (layoutName.equals("TwoColumnRight")) {
			setPageMode(5);
		}
	}

	private void applyInitialView() {
		double mag = 100;
		double prevMag = -1.0;
		
		// The document's open action runs first. If it is a GotoPageAction, its page stands, and
		// so does its zoom unless magnification is overridden.
		Action action = document.getOpenAction();
		if (action != null) {
			handleAction(action);
		}
	
		boolean pageOpened = action instanceof GotoPageAction;
		if (!pageOpened || initialViewSettings.isOverrideMagnification()) {
			String magPref = initialViewSettings.getMagnification();
			if (ObjectUtils.isEmpty((Object) magPref)) {
				magPref = "FitH";
			}
			
			// A numeric preference is a percentage. Any other text makes Double.valueOf throw,
			// which falls through to the keyword handling below.
			try {
				mag = Double.valueOf(magPref);
				zoomMode = 0;
				mag = applyMagnification(mag);
				setZoomMode(zoomMode);
			} catch (Exception ex) {
				if (magPref.equals("FitActual")) {
					zoomMode = 0;
					mag = applyMagnification(100);
				} else if (magPref.equals("FitH")) {
					zoomMode = 2;
					// Fit scales are only computed when the document has at least one page,
					// otherwise mag stays at 100.
					if (document.getPageCount() > 0) {
						mag = applyMagnification(pageLayout.getFitScale(this, 0));
					}
				} else if (magPref.equals("Fit")) {
					zoomMode = 1;
					if (document.getPageCount() > 0) {
						mag = applyMagnification(pageLayout.getFitScale(this, 0));
					}
				} else {
					// An unrecognised keyword falls back to getScale2D.
					zoomMode = 0;
					mag = applyMagnification(getScale2D());
				}
			}
			
			// Each page component gets the scale as a fraction, so a magnification of 150 becomes
			// 1.5.
			for (int i = 0; i < document.getPageCount(); i++) {
				((PageViewComponent)rootPane.getContentPane().getComponent(i)).setScale(mag / 100.0);
			}
		}
	
		if (!pageOpened) {
			setPage(1);
		}
	}
		
	public void gotoPreviousView() {
		// History is disabled while jumping, so the jump itself is not recorded. With no previous
		// entry, the previous document is requested instead.
		setHistoryEnabled(false);
	
		if (getLocationHistory().hasPrevious()) {
			gotoHistoryEntry(((LocationHistory)getLocationHistory()).previous());
			fireLocationChanged(false);
		} else {
			firePreviousDocument();
		}
		setHistoryEnabled(true);
	}
	
	public void gotoNextView() {
		setHistoryEnabled(false);
		
		if (getLocationHistory().hasNext()) {
			gotoHistoryEntry(((LocationHistory)getLocationHistory()).next());
			fireLocationChanged(false);
		} else {
			fireNextDocument();
		}
		
		setHistoryEnabled(true);
	}

	private void gotoHistoryEntry(HistoryEntry entry) {
		setHistoryEnabled(false);
		handleAction(createHistoryAction(entry));
		setHistoryEnabled(true);
	}
	
	private GotoPageAction createHistoryAction(HistoryEntry entry) {
		IPDFPage page = getDocument().getIPage(entry.getPageIndex());

		GotoPageAction action = new GotoPageAction(page, entry.getTop(), entry.getLeft(), entry.getScale());
		action.setZoomMode(entry.getZoomMode());
		
		return action;
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP || ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
			// Painting is suspended for scroll keys and resumed in keyReleased.
			setPaintSuspended(true);
	
			// Single page and two page modes turn the page once the scroll bar reaches its end.
			if (pageLayout.getPageMode() == 2 || pageLayout.getPageMode() == 1 || pageLayout.getPageMode() == 4) {
				int curPageNum = normalizePageNumber(getPageNumber());
				if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP || (ke.getKeyCode() == KeyEvent.VK_UP && !ke.isConsumed())) {
					int value = getScrollPane().getVerticalScrollBar().getValue();
					if (value == 0 && curPageNum - pageLayout.getPreviousPageStep(curPageNum) > 0) {
						// The event is consumed so the scroll pane does not also scroll.
						ke.consume();
						setPage(curPageNum - pageLayout.getPreviousPageStep(curPageNum));
						scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
					}
				} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || (ke.getKeyCode() == KeyEvent.VK_DOWN && !ke.isConsumed())) {
					int value = getScrollPane().getVerticalScrollBar().getValue();
					int maximum = getScrollPane().getVerticalScrollBar().getMaximum();
					
					if (value + getScrollPane().getVerticalScrollBar().getModel().getExtent() >= maximum) {
						if (curPageNum + pageLayout.getNextPageStep(curPageNum) <= getPageCount()) {
							ke.consume();
							setPage(curPageNum + pageLayout.getNextPageStep(curPageNum));
							scrollPane.getVerticalScrollBar().setValue(0);
						}
					}
				}
			} else if (zoomMode == 1) {
				// The event is consumed before the checks, so only Page Up and Page Down turn the
				// page here, and Up and Down are swallowed.
				ke.consume();
				int curPageNum = getPageNumber();

				if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP || (ke.getKeyCode() == KeyEvent.VK_UP && !ke.isConsumed())) {
					setPage(curPageNum - pageLayout.getPreviousPageStep(curPageNum));
				} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || (ke.getKeyCode() == KeyEvent.VK_DOWN && !ke.isConsumed())) {
					setPage(curPageNum + pageLayout.getNextPageStep(curPageNum));
				}
			}
		} else if (ke.getKeyCode() == KeyEvent.VK_HOME) {
			ke.consume();
			scrollToPage(1, 0, -5);
		} else if (ke.getKeyCode() == KeyEvent.VK_END) {
			ke.consume();
			
			int pageCount = rootPane.getContentPane().getComponentCount();
			if (pageCount > 0) {
				// In paged modes, End first goes to the top of the last page, and a second press
				// goes to its bottom. Continuous modes do the same, but use setPage for the first
				// press.
				if (pageLayout.getPageMode() == 2 || pageLayout.getPageMode() == 1 || pageLayout.getPageMode() == 4) {
					if (getPageNumber() != pageCount) {
						scrollToPage(pageCount, 0, -5);
					} else {
						scrollToPage(pageCount, 0, rootPane.getContentPane().getComponent(pageCount - 1).getHeight() + 5);
					}
				} else if (getPageNumber() != pageCount) {
					setPage(pageCount);
				} else {
					scrollToPage(pageCount, 0, rootPane.getContentPane().getComponent(pageCount - 1).getHeight() + 5);
				}
			}
		} else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			if (!ViewerClientProperties.isToolResetBlocked(this)) {
				toolReset();
			}
			
		} else if (ke.getKeyCode() == KeyEvent.VK_SPACE && (ke.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) {
			getMagRectTool().activate(true, this, ((ViewerPanel)getRootPane().getGlassPane()));
		} else if (!scrollPane.getHorizontalScrollBar().isVisible() && (ke.getModifiersEx() & ( KeyEvent.ALT_DOWN_MASK |
				KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK )) == 0) {
			int curPageNum = getPageNumber();
			if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
				if (!ke.isConsumed()) {
					setPage(curPageNum - pageLayout.getPreviousPageStep(curPageNum));
				}
			} else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
				if (!ke.isConsumed()) {
					setPage(curPageNum + pageLayout.getNextPageStep(curPageNum));
				}
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent ke) {
		// Releasing Space shows the glass pane again and gives it focus, but only when a tool is
		// active and the pane is hidden.
		if (ke.getKeyCode() == KeyEvent.VK_SPACE && !getRootPane().getGlassPane().isVisible() &&
				((ViewerPanel)getRootPane().getGlassPane()).getActiveTool() != null) {
			getRootPane().getGlassPane().setVisible(true);
			getRootPane().getGlassPane().requestFocus();
		} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || ke.getKeyCode() == KeyEvent.VK_PAGE_UP
				|| ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
			setPaintSuspended(false);
		}
	}
}
