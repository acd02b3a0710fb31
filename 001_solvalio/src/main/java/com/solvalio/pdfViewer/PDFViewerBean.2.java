package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.handles.AnnotationManagerImpl;
import com.solvalio.pdf.annotations.handles.HandleRegistry;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ViewState;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.AnnotationDrawingTool;
import com.solvalio.pdf.pageview.DeferredPageLoader;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.SearchController;
import com.solvalio.pdf.pageview.ViewerSplitPane;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdfViewer.layout.DefaultViewLayout;
import com.solvalio.pdfViewer.layout.ViewLayout;
import com.solvalio.pdfViewer.page.PageLabels;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.history.model.NavigationHistory;
import com.solvalio.pdfViewer.panels.annotationtree.TextFieldContext;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.LayerTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentPanel2;
import com.solvalio.pdfViewer.panels.annotationtree.ContentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationListPanel;
import com.solvalio.pdfViewer.panels.annotationtree.DestinationPane;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.SecurityInfoPanel;
import com.solvalio.pdfViewer.panels.annotationtree.SignatureListPanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentTableManager;
import com.solvalio.pdfViewer.rendering.LayoutUpdater;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {
	private IPDFDocument document;
	protected ViewerSplitPane rightSplitPane;
	protected LayerTreePanel layerPanel;
	protected TextFieldContext contentTreePanel;
	protected ContentTreePanel contentTreePanel2;
	protected SecurityInfoPanel securityPanel;
	protected BookmarkTreePanel bookmarkPanel;
	protected DestinationPane destinationPane;
	protected SidePaneToolBar documentHistory;
	protected RightPanesToolbar rightButtonPanel;
	private NavigationHistory history;
	private PDFToolbar toolbar = null;
	protected AnnotationListPanel annotationsPanel;
	protected CommentTreePanel commentPanel;
	protected AttachmentPanel2 attachmentPanel;
	protected SignatureListPanel signaturePanel;
	protected JRootPane rootPane;
	private int rotation = 0;
	protected boolean invertColors = false;
	protected LayoutUpdater layoutUpdater = null;
	private boolean historyEnabled = true;
	private int splitPolicy = 0;
	private int rightSplitPolicy = 0;
	protected SearchController searchController;
	protected boolean annotationsEnabled = true;
	private InitialViewSettings initialViewSettings = new InitialViewSettings();
	// watermark to add to PDFDocument in bean when loading
	private IWatermark watermark = null;
	protected AttachmentTableManager pageNavigator;
	private ViewLayout pageLayout = new DefaultViewLayout();
	private boolean deferredLayout = true;// Whether to defer the layout of
											// pages

	private MouseMotionAdapter dragListener = new MouseMotionAdapter() {
		@Override
		public void mouseDragged(MouseEvent e) {
			mouseEvent(e);
		}
	};

	protected MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			mouseEvent(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			mouseEvent(e);
		}
	};

	/*
	 * ****************************************
	 * 
	 * Document Utilities
	 * 
	 * ***************************************
	 */

	protected void setDocument(final IPDFDocument d, final boolean applyDocProps) {

		/*
		 * When setting a new PDFDocument, make sure its done on the EDT
		 */
		if (SwingUtilities.isEventDispatchThread()) {
			applyDocument(d, applyDocProps);
		} else {
			try {
				// invokeAndWait blocks the caller until the document is applied on the EDT. Any
				// exception, including an interrupt, is only logged, so the caller gets no sign
				// that the switch failed.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						applyDocument(d, applyDocProps);
					}
				});
			} catch (Throwable x) {
				ErrorLogger.log(x);
			}
		}
	}

	/**
	 * Creates a page view for every page of the document and adds it to the content pane. If the deferred layout option is
	 * set, the page layout is started asynchronously; otherwise the annotations of each page and the comment panel are
	 * loaded right away.
	 */
	private void addPageViews(IPDFDocument pdfDocument) {
		((AnnotationManagerImpl) getAnnotationManager()).reset();
		Container contentPane = rootPane.getContentPane();
		// Uses the document field. The only caller passes that same document, so it matches the
		// parameter.
		for (int i = 0; i < document.getPageCount(); i++) {
			PageViewPanel jPage = createPageView(document.getIPage(i));
			// The viewer rotation is added to the page's own rotation in degrees, then converted.
			// For example, 90 + 90 gives 180 degrees, which is PI radians.
			jPage.setRotation(Math.toRadians(rotation + jPage.getPageRotation()));
			jPage.setInvertColorsMode(invertColors);
			jPage.addMouseListener(mouseListener);
			jPage.addMouseMotionListener(dragListener);
			contentPane.add(jPage);
			// Annotations are loaded eagerly only without deferred layout. Otherwise they are left
			// to the deferred path started below.
			if (!deferredLayout) {
				jPage.loadAnnotations();
			}

			// In layout modes 1, 2 and 4 pages start hidden.
			if (pageLayout.getLayoutMode() == 1 || pageLayout.getLayoutMode() == 2
					|| pageLayout.getLayoutMode() == 4) {
				jPage.setVisible(false);
			}
		}

		if (deferredLayout) {
			// Posted rather than run inline, so it starts after the pages added here have been
			// validated.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DeferredPageLoader.start(PDFViewerBean.this);
				}
			});
		} else {
			CommentTreePanel cs = (CommentTreePanel) getCommentPanel();
			cs.setDocument(pdfDocument, null);
			final boolean hasComments = cs.resolveActive(!cs.isTreeEmpty());

			cs.setActive(hasComments);
		}
	}

	private void applyDocument(final IPDFDocument newDoc, boolean applyDocProps) {
		// Before and after events bracket the whole switch, including a switch to no document.
		fireBeforeDocumentSet();

		if (document != null) {
			document.removeDocumentListener(PDFViewerBean.this);
		}

		ViewState syncedState = (ViewState) getClientProperty(ViewState.SYNC_KEY);

		// A view state stored under SYNC_KEY wins. Otherwise one is parsed from the CLIENT_KEY
		// string array. Either way it also overrides rotation, page mode and the starting
		// destination below.
		if (syncedState != null || ((syncedState = ViewState.parseAction(this, newDoc,
				(String[]) getClientProperty(ViewState.CLIENT_KEY))) != null)) {

			applyPageLayout(syncedState.getPageLayout());

			// Cleared so a synced state is applied to one document load only.
			putClientProperty(ViewState.SYNC_KEY, null);
		}

		history = new NavigationHistory();
		// History is switched off while the new document positions itself, so the setup page jumps
		// are not recorded. It is restored on both the document and the null branch.
		boolean preserveView = historyEnabled;
		setHistoryEnabled(false);

		if (document != null && document.getPageCount() > 0) {
			// Page close actions must run for the old document's visible page before the document
			// field is replaced. getVisiblePageNumber is one-based and the action index is
			// zero-based.
			runPageCloseActions(getVisiblePageNumber() - 1);
		}

		if (syncedState != null) {
			rotation = syncedState.getRotation();
		} else {
			rotation = 0;
		}

		// Assigned before the panel refreshes and addPageViews, which read the field rather than
		// newDoc.
		document = newDoc;

		// Reset the drawing tool
		DrawingTool dt = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		if (dt != null && dt instanceof AnnotationDrawingTool) {
			dt.reset();
		}

		// Clicking the toolbar button switches pan and zoom off through its normal toggle path.
		if (getPanAndZoomTool().isActive()) {
			getToolbar().getjbPanAndZoom().doClick();
		}
		layoutUpdater.reset(this);

		// remove the existing pages
		rootPane.getContentPane().removeAll();
		getToolbar().getjtfPage().setValue(null);
		// revalidate the scroll pane after removing all pages from the document
		validate();

		// The document's own page layout is used only when no synced state supplied one and
		// document properties are requested.
		if (syncedState == null && newDoc != null && applyDocProps) {
			applyPageLayout(newDoc.getPageLayout());
		}

		if (searchController != null) {
			searchController.setDocument(newDoc);
		}

		rightButtonPanel.getCommentsToggle().setSelected(getCommentPanel().isPaneSelected());
		documentHistory.reset();

		// The portfolio navigator belongs to the previous document. It is rebuilt by showPortfolio
		// only if the new one is a portfolio.
		if (pageNavigator != null) {
			pageNavigator.close();
			pageNavigator = null;
		}

		if (document != null) {
			document.addDocumentListener(this);

			if (((ViewerGraphicsContext) document).getJSHandler() != null) {
				((ViewerGraphicsContext) document).getJSHandler().setViewer(this);
			}

			if (watermark != null) {
				document.setWatermark(watermark);
			}

			refreshLayers();
			annotationsPanel.setDocument(document);

			refreshAttachmentPanel();
			refreshBookmarkPanel();
			refreshSignaturesPanel();
			refreshFormFieldsPanel();
			refreshOptionalContentPanel();

			// Side panes are configured before page views are added, so the layout validated below
			// reflects their state.
			applyInitialPageMode(syncedState, null);
			applyRightSplitSettings(syncedState, null);

			addPageViews(document);
			((AttachmentPanel2) getAttachmentPanel()).refreshView();

			// validate the scroll pane after adding all JPages back to the pane
			validate();

			// Restore the divider location size
			Integer splitState = ViewerClientProperties.getIntegerState(this);

			if (splitState != null) {
				// A stored value of zero or less means the divider is placed to leave the comment
				// panel's width. For example, a width of 1000 and a panelWidth of 250 give 750.
				rightSplitPane.setDividerPosition(splitState.intValue() <= 0
						? (rightSplitPane.getWidth() - commentPanel.panelWidth)
						: splitState.intValue());

				// Unless the right pane opens by default, show the comment panel
				// only when the option is set and the document has comments.
				if (!ViewerClientProperties.isRightPaneOpen(this)) {

					boolean hasComments = false;
					if (ViewerClientProperties.isShowCommentsIfPresent(this)) {
						try {
							for (int i = 0; i < document.getPageCount(); i++) {
								for (int j = 0; j < document.getIPage(i).getAnnotations().size(); j++) {
									if (CommentExporter.isCommentExportable((Annotation2) document.getIPage(i).getAnnotations().get(j))) {
										hasComments = true;
										// Pushing i to the page count ends the outer loop after
										// the inner break, so the scan stops at the first
										// exportable comment. An exception keeps whatever was
										// found before it.
										i = document.getPageCount();
										break;
									}
								}
							}
						} catch (Exception ex) {
						}
					}

					// A final copy is needed by the anonymous Runnable.
					final boolean bHasComments = hasComments;
					// Deferred to a later EDT turn. A right split policy of 1 keeps the comment
					// pane hidden even when comments exist.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getCommentPanel().setPaneVisible(rightSplitPolicy != 1 && bHasComments);
						}
					});
				}
			} else {
				rightSplitPane.setDividerPosition(rightSplitPane.getWidth() - commentPanel.panelWidth);
			}

			// Destination page indices are zero-based and setPage is one-based.
			if (syncedState != null && syncedState.getDestination() != null) {
				setPage(syncedState.getDestination().getPage().getPageIndex() + 1);

				handleAction(syncedState.getDestination());
			} else if (applyDocProps) {
				applyInitialView();
			} else {
				setPage(1);
			}

			updatePageCountLabel();

			setHistoryEnabled(preserveView);

			// Records the starting position as the first history entry of the new document.
			if (preserveView) {
				saveHistory(false);
			}

			prepareTextSelection();

			if (((ViewerGraphicsContext) document).isPortfolio()) {
				showPortfolio();
			}
		} else {
			// A null document clears every side panel, hides the left pane and leaves the right
			// pane as the client property says.
			setSplitVisible(false);
			setSplitOpen(false);

			boolean visible = ViewerClientProperties.isRightPaneOpen(this);
			setRightSplitVisible(visible);
			setRightSplitOpen(visible);
			annotationsPanel.clear();
			commentPanel.resetComments();

			attachmentPanel.clear();
			signaturePanel.clear();

			bookmarkPanel.clear();
			layerPanel.clear();
			destinationPane.clear();
			contentTreePanel.clear();
			contentTreePanel2.clear();
			securityPanel.clear();
			((AnnotationManagerImpl) getAnnotationManager()).reset();

			setHistoryEnabled(preserveView);
			HandleRegistry.clear();
		}

		fireAfterDocumentSet();
	}

	protected void showPortfolio() {
		try {
			pageNavigator = new AttachmentTableManager(this);
			pageNavigator.attachToViewer();
		} catch (PDFException ex) {
			ErrorLogger.log(ex);
			showError("An error occurred reading the document portfolio information.", ex);
		}
	}

	public void setCommentComponentsVisible(boolean b) {
		// No-op when the state is unchanged. setRenderComments is a static call, not tied to this
		// bean instance.
		if (annotationsEnabled != b) {
			annotationsEnabled = b;
			PDFRenderHints.setRenderComments(b);

			// Page views are numbered from 1, while document pages and panel refreshes use
			// zero-based indices.
			for (int i = 1; i <= getPageCount(); i++) {
				((PageViewPanel) getPageView(i)).setAnnotationsVisible(b);
				annotationsPanel.refreshPage(document.getIPage(i - 1), i - 1);
				refreshPanAndZoomTool(i - 1);
			}
		}
	}

	public boolean isCommentComponentsVisible() {
		return annotationsEnabled;
	}

	/**
	 * Updates the page count label with the total number of pages in the document
	 */
	private void updatePageCountLabel() {
		String pageCountText = ""; //$NON-NLS-1$
		if (document != null) {
			// The current page number is prefixed only when the document has page labels. For
			// example, page 5 of 12 gives "5 " + the localized "of" + " 12". With no document the
			// label becomes empty.
			if (PageLabels.getPageLabel((ViewerGraphicsContext) getDocument(), getPageNumber() - 1) != null) {
				pageCountText += getPageNumber() + " "; //$NON-NLS-1$
			}
			pageCountText += ColorSpaces.strings.getString("of") + " " + document.getPageCount(); //$NON-NLS-1$ //$NON-NLS-2$
		}

		toolbar.getjlTotalPages().setText(pageCountText);
		toolbar.revalidate();
		toolbar.repaint();
	}

	/**
	 * Adds layers to the side pane and adds a layer listener.
	 */
	void refreshLayers() {
		// Cleared first so repeated refreshes do not list layers twice.
		layerPanel.getLayerList().removeAll();
		for (int i = 0; i < document.getLayerCount(); i++) {
			Layer layer = document.getLayer(i);
			layerPanel.addLayer(layer);
			layer.addLayerListener(layerListener);
		}

		layerPanel.getLayerList().revalidate();
		layerPanel.getLayerList().repaint();
		boolean isActive = layerPanel.resolveActive(document.getLayerCount() > 0);
		layerPanel.setActive(isActive);
	}

	private void refreshCommentPanel(PageFilter filter) {
		commentPanel.setDocument(document, filter);
		updateCommentPanelActive();
	}

	private void updateCommentPanelActive() {
		// Active only when the panel resolves as active and the right split policy is not 1.
		boolean isActive = commentPanel.resolveActive(!commentPanel.isTreeEmpty())
				&& getRightSplitPolicy() != 1;
		if (isActive) {
			commentPanel.setActive(true);
		} else {
			commentPanel.setActive(false);
		}
	}

	private void refreshAttachmentPanel() {
		attachmentPanel.setDocument(document);
		updateAttachmentPanelActive();
	}

	private void addEmbeddedFileAttachments() {
		for (IEmbeddedFile file : document.getEmbeddedFiles()) {
			attachmentPanel.addEmbeddedFile(file);
		}
		updateAttachmentPanelActive();
	}

	private void updateAttachmentPanelActive() {
		boolean isActive = attachmentPanel.resolveActive(!attachmentPanel.isEmpty());
		attachmentPanel.setActive(isActive);
	}

	private void refreshSignaturesPanel() {
		signaturePanel.setDocument(document);
		updateSignaturesPanelActive();
	}

	private void updateSignaturesPanelActive() {
		boolean isActive = signaturePanel.resolveActive(!signaturePanel.isEmpty());
		signaturePanel.setActive(isActive);
	}

	private void refreshBookmarkPanel() {
		bookmarkPanel.setDocument(document);
		updateBookmarkPanelActive();
	}

	private void updateBookmarkPanelActive() {
		boolean isActive = bookmarkPanel.resolveActive(!bookmarkPanel.isEmpty());
		bookmarkPanel.setActive(isActive);
	}

	private void refreshFormFieldsPanel() {
		destinationPane.setDocument((ViewerGraphicsContext) document);
		updateFormFieldsPanelActive();
	}

	private void updateFormFieldsPanelActive() {
		boolean isActive = destinationPane.resolveActive(!destinationPane.isEmpty());
		destinationPane.setActive(isActive);
	}

	private void refreshOptionalContentPanel() {
		securityPanel.setDocument((ViewerGraphicsContext) document);
		updateOptionalContentPanelActive();
	}

	private void updateOptionalContentPanelActive() {
		securityPanel.setActive(securityPanel.resolveActive(!securityPanel.isEmpty()));
	}

	void applyInitialPageMode(ViewState syncedState, String docMode) {
		// A left split policy of 1 hides the left pane whatever mode the document asks for.
		if (splitPolicy == 1) {
			/*
			 * toggle off left side pane
			 */
			setSplitVisible(false);
			setSplitOpen(false);
		} else {
			// if the mode isn't given, take the one of the document
			if (docMode == null) {
				docMode = document.getPageMode();
			}

			// if the document mode isn't specified, or the initial view
			// settings override it, use the initial view settings
			if (ObjectUtils.isEmpty((Object) docMode) || initialViewSettings.isOverridePageMode()) {
				docMode = initialViewSettings.getPageMode();

				// if no mode has been specified for the initial view settings
				// use the default
				if (ObjectUtils.isEmpty((Object) docMode)) {
					docMode = getDefaultPageMode();
				}
			}

			if (syncedState != null) {
				docMode = syncedState.getPageMode();
			}

			if (ObjectUtils.isEqual(docMode, "UseNone")) { //$NON-NLS-1$
				/*
				 * toggle on left side pane
				 */
				setSplitVisible(true);
				setSplitOpen(false);
			} else if (ObjectUtils.isEqual(docMode, "UseOutlines")) { //$NON-NLS-1$
				// UseOutlines falls back to the thumbnail pane when the bookmark panel is not in a
				// container. An active policy of 2 keeps either pane from being shown.
				if (bookmarkPanel.getParent() != null) {
					if (bookmarkPanel.getActivePolicy() != 2) {
						this.getBookmarkPanel().setPaneVisible(true);
					}
				} else if (this.getThumbnailPanel().getActivePolicy() != 2) {
					this.getThumbnailPanel().setPaneVisible(true);
				}
			} else if (ObjectUtils.isEqual(docMode, "UseThumbs")) { //$NON-NLS-1$
				if (this.getThumbnailPanel().getActivePolicy() != 2) {
					this.getThumbnailPanel().setPaneVisible(true);
				}
			} else if (ObjectUtils.isEqual(docMode, "UseAttachments")) { //$NON-NLS-1$
				if (this.getAttachmentPanel().getActivePolicy() != 2) {
					this.getAttachmentPanel().setPaneVisible(true);
				}
			} else if (ObjectUtils.isEqual(docMode, "FullScreen")) { //$NON-NLS-1$
				enterFullScreenMode();
			} else {
				// defaults to USE_THUMBS
				if (this.getThumbnailPanel().getActivePolicy() != 2) {
					this.getThumbnailPanel().setPaneVisible(true);
				}
			}
		}
	}

	void applyRightSplitSettings(ViewState syncedState, String docMode) {
		if (rightSplitPolicy == 1) {
			setRightSplitVisible(false);
			setRightSplitOpen(false);
			// Policy 1 also takes the right button panel out of the scroll pane's layout.
			getScrollPane().getLayout().removeLayoutComponent(rightButtonPanel);
		} else {
			setRightSplitVisible(true);
			setRightSplitOpen(ViewerClientProperties.isRightPaneOpen(this));
		}
	}

	/**
	 * Used when neither the document nor the initial view settings name a page mode. Subclasses
	 * can override it.
	 */
	protected String getDefaultPageMode() {
		return "UseThumbs"; //$NON-NLS-1$
	}

	/**
	 * Shows the left side pane closed and hides the right side pane.
	 */
	protected void enterFullScreenMode() {
		setSplitVisible(true);
		setSplitOpen(false);
		setRightSplitVisible(false);
		setRightSplitOpen(false);
	}

}
