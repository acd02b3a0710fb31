package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.acroform.FormField2;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.pageview.PageCaretHandler;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.RightSplitPane;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.TextSelectTool;
import com.solvalio.pdf.pageview.TextSelectionManager;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdf.util.ProgressTracker;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkListener;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkPane;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.DestinationPane;
import com.solvalio.pdfViewer.panels.annotationtree.LayerPanel;
import com.solvalio.pdfViewer.panels.annotationtree.SignaturePanel;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailListModel;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailPane;
import com.solvalio.pdfViewer.settings.PageViewSettings;
import com.solvalio.pdfViewer.view.DefaultPageLayout;
import com.solvalio.pdfViewer.view.PageGridLayoutManager;
import com.solvalio.pdfViewer.view.PageLayout;
import com.solvalio.pdfViewer.view.PageLayoutManager;
import com.solvalio.pdfViewer.view.ViewerScrollPane;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * A Swing component that displays PDF documents.
 */
public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener, IPDFActionHandler, IPDFOpener {
	// This is the current document loaded into the viewer
	private IPDFDocument document;

	// These are the various panels that comprise the visual aspect of the viewer.
	protected ViewerScrollPane scrollPane;
	protected RightSplitPane rightSplitPane;
	protected LayerPanel layerPanel;
	protected SidePaneToolBar documentHistory;
	protected RightPanesToolbar rightButtonPanel;
	protected JPanel leftCards;

	private PDFToolbar toolbar = null;

	protected ThumbnailPane annotationsPanel;
	protected CommentTreePanel commentPanel;
	protected SignaturePanel signaturePanel;

	protected JRootPane rootPane;

	// Rotation applied to the pages.
	private int rotation = 0;
	
	// Invert colors mode
	protected boolean invertColors = false;
	
	protected PageViewSettings layoutUpdater = null;

	// Whether form field widgets are highlighted.
	private boolean fieldsHighlight = true;

	private int splitPolicy = 0;

	private int lastPageIndex = 0;

	// This stores whether or not the right panel is currently visible.
	private boolean rightPanelVisible = true;

	// Navigation panel
	protected TextSelectTool navigationPanel;

	private TextSelectionManager panAndZoomTool;

	protected boolean annotationsEnabled = true;
	
	// Another root pane that holds the right button panel
	protected JRootPane outerRootPane;

	private PageCaretHandler pageCaretHandler = null;

	// The current zoom mode.
	private int zoomMode = 2;

	// A helper class to manage the layout of pages in the page panel.
	private PageLayout pageLayout = new DefaultPageLayout();

	private MouseMotionAdapter dragListener = new MouseMotionAdapter() {
		@Override
		public void mouseDragged(MouseEvent event) {
			mouseEvent(event);
		}
	};

	protected MouseListener mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent event) {
			mouseEvent(event);
		}

		@Override
		public void mouseReleased(MouseEvent event) {
			mouseEvent(event);
		}
	};

	private class BookmarkActionHandler implements BookmarkListener {
		@Override
		public void bookmarkActivated(Bookmark inBookmark) {
			@SuppressWarnings("unchecked")
			List<Action> actions = inBookmark.getActions();

			// A bookmark with no actions does nothing.
			if (actions == null) {
				return;
			}

			QJavaScriptHandler jsHandler = ((ViewerGraphicsContext)getDocument()).getJSHandler();

			for (int i = 0; i < actions.size(); i++) {
				Action action = (Action) actions.get(i);

				// A JSAction runs through the JavaScript handler only when one exists and isn't
				// INACTIVE. Otherwise, and for every other action, handleAction is used. A failing
				// script is logged and the remaining actions still run.
				if (action instanceof JSAction && jsHandler != null && jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						jsHandler.execute((JSAction) action, inBookmark);
					} catch (PDFException ex) {
						ErrorLogger.log(ex);
					}
				} else {
					handleAction(action);
				}
			}
		}
	}

	/**
	 * Called in response to an event generated by the document.
	 * 
	 * @param evt
	 */
	private void handleDocumentEvent(DocumentEvent evt) {
		// The navigation panel view is reset on every document event, before any type-specific
		// handling.
		if (navigationPanel != null) {
			navigationPanel.resetView();
		}
	
		// New Layer Event
		if (evt.getEventType() == 2) {
			Layer layer = (Layer) evt.getObject();

			// The layer is added only if it is among the document's layers, and at most once.
			for (int i = 0; i < document.getLayerCount(); i++) {
				if (document.getLayer(i).equals(layer)) {
					layerPanel.addLayer(layer);
					layer.addLayerListener(layerListener);
					layerPanel.getLayerTree().revalidate();
					layerPanel.getLayerTree().repaint();
					break;
				}
			}
		} else if (evt.getEventType() == 13) {
			PageViewPanel pageView = null;

			// A page index out of range skips the page view work but still relayouts.
			if (evt.getPageIndex() >= 0 && evt.getPageIndex() < rootPane.getContentPane().getComponentCount()) {
				pageView = (PageViewPanel) rootPane.getContentPane().getComponent(evt.getPageIndex());
				pageView.clearTextSelection();
				pageView.releaseTiles();
				pageView.rotatePage(rotation);
				pageView.repaint();
				
				annotationsPanel.resetPage(evt.getPageIndex());
			}

			// Zoom modes 1 and 2 are recomputed because the fit scale depends on the page.
			if (zoomMode == 2 || zoomMode == 1) {
				setZoomMode(zoomMode);
			}

			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();

			if (pageView != null && panAndZoomTool != null) {
				panAndZoomTool.refreshPage(pageView);
			}
		} else if (evt.getEventType() == 16) {
			refreshBookmarkPanel();
			
			if (getBookmarkPanel().isActive()) {
				getBookmarkPanel().setPaneVisible(true);
			}
		} else if (evt.getEventType() == 11) {
			refreshBookmarkPanel();
		}
		// New Page Event
		else if (evt.getEventType() == 3) {
			// The caret is reset before the page list changes.
			pageCaretHandler.reset();
			
			// Update the page count display
			updatePageCountLabel();
			IPDFPage newPage = document.getIPage(evt.getPageIndex());
			PageViewPanel pageView = createPageView(newPage);
			
			pageView.setRotation(Math.toRadians(getRotation() + newPage.getPageRotation()));
			// getScale2D is a percentage, so 150 becomes 1.5.
			pageView.setScale(getScale2D() / 100.0);
			pageView.addMouseListener(mouseListener);
			pageView.addMouseMotionListener(dragListener);
			// Inserted at the page index, so content-pane child i is always page i.
			// getPageByLocation and the index lookups in other events rely on this.
			rootPane.getContentPane().add(pageView, evt.getPageIndex());
			pageView.loadAnnotations();
			
			// In page layout modes 1, 2 and 4 the new view starts hidden.
			if (pageLayout.getMode() == 1 || pageLayout.getMode() == 2 || pageLayout.getMode() == 4) {
				pageView.setVisible(false);
			}

			// The thumbnail list uses the same index, so both stay in step.
			annotationsPanel.insertPage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshCommentPanel((ProgressTracker) null);

			setZoomMode(getZoomMode());

			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();
			addEmbeddedFileAttachments();
		}
		// A page was removed
		else if (evt.getEventType() == 4) {
			pageCaretHandler.reset();
			
			// The content pane and the thumbnail list are updated with the same index so their
			// orders stay aligned.
			rootPane.getContentPane().remove(evt.getPageIndex());
			annotationsPanel.removePage(evt.getPageIndex());
			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();

			// Only set the page number if the field isn't empty.
			if (!ObjectUtils.isEmpty((Object)toolbar.getjtfPage().getText())) {
				// The page is reset only when the toolbar value plus one equals the removed page's
				// 1-based number.
				int pageNum = ObjectUtils.toInt((Object) toolbar.getjtfPage().getValue()) + 1;
				if (pageNum == evt.getPageIndex() + 1) {
					setPage(evt.getPageIndex() + 1);
				}
			}

			updatePageCountLabel();
			refreshCommentPanel((ProgressTracker) null);

		}
		// Annotations were imported
		else if (evt.getEventType() == 5) {
			// The dialog exists only when the client property enables it. It is non-modal, and its
			// cancel button is hidden because the loop never checks for cancel.
			ProgressDialog progressDialog = !ViewerClientProperties.isAnnotImportProgressEnabled(this) ? null :
					ProgressDialog.create(SwingUtilities.windowForComponent(this), ColorSpaces.strings.getString("ImportComments")); //$NON-NLS-1$
			if (progressDialog != null) {
				progressDialog.setModal(false);
				progressDialog.setVisible(true);
				progressDialog.setProgress(0, "Adding annotations..."); //$NON-NLS-1$
				progressDialog.getCancelButton().setVisible(false);
			}
			
			Hashtable<?, ?> annots = (Hashtable<?, ?>) evt.getObject();
			
			try {

				if (annots != null) {
					int cnt = 0;					

					for (Enumeration<?> e = annots.keys(); e.hasMoreElements();) {
						if (progressDialog != null) {
							// Integer percent done. With 4 pages this shows 25, 50, 75 and 100.
							progressDialog.setProgress((++cnt*100)/annots.size());
						}
						
						Object key = e.nextElement();
						Vector<?> v = (Vector<?>) annots.get(key);
						// Keys are Integer page indexes and values are Vectors of annotations.
						int pageIndex = ((Integer) key).intValue();

						if (pageIndex < getPageCount()) {
							PageViewPanel pageView = (PageViewPanel) getPageView(pageIndex + 1);
							// The loaded check and the add happen together under the page view's
							// lock. If the page's annotations aren't loaded yet, loadAnnotations
							// is called instead of adding.
							synchronized (pageView) {
								if (pageView.areAnnotationsLoaded()) {
									pageView.addAnnotations(v, this, annotationsEnabled);
								} else {
									pageView.loadAnnotations();
								}
							}
						}

						annotationsPanel.updatePage(getDocument().getIPage(pageIndex), pageIndex);
						refreshPanAndZoomTool(pageIndex);
					}
					
					refreshCommentPanel(progressDialog);

					if (progressDialog != null) {
						progressDialog.setProgress(100);
					}
				}

			} finally {
				// The dialog is disposed even if adding throws.
				if (progressDialog != null) {
					progressDialog.dispose();
				}
			}
		}
		// Annotation was added
		else if (evt.getEventType() == 8) {
			// getPageView takes a 1-based page number, hence the + 1.
			if (evt.getPageIndex() < getPageCount()) {

				PageViewPanel pageView = (PageViewPanel) getPageView(evt.getPageIndex() + 1);
				synchronized (pageView) {
					if (pageView.areAnnotationsLoaded()) {
						Vector<Annotation> annots = new Vector<Annotation>();
						annots.add((Annotation) evt.getObject());
						pageView.createComponents(annots, this, true);
						// With tiling, only the tiles under the new component are refreshed when
						// it has one; otherwise all tiles are.
						if (ScaleProvider.isTilingEnabled() && evt.getObject() instanceof AnnotationTreeItem) {
							JComponent c = ((AnnotationTreeItem)evt.getObject()).getComponent();
							if (c != null) {
								pageView.refreshTilesIn(c.getBounds());
							} else {
								pageView.refreshTiles();
							}
						}
					} else {
						pageView.loadAnnotations();
					}
				}

				annotationsPanel.updatePage(getDocument().getIPage(evt.getPageIndex()), evt.getPageIndex());
				refreshPanAndZoomTool(evt.getPageIndex());
				
				Annotation2 annot = (Annotation2) evt.getObject();

				// Form widgets get the highlight setting and go to the signature panel. All other
				// annotations go to the comment panel.
				if (annot instanceof FormAnnotation) {
					((FormAnnotation) annot).setWidgetHighlight(fieldsHighlight);

					if (annot instanceof AnnotationWidget) {
						signaturePanel.addField((FormField2) ((AnnotationWidget)annot).getField());
						// The signatures panel state is skipped while the isFirstFlag client
						// property is set.
						if(!ViewerClientProperties.isFirstFlag(this))
							updateSignaturesPanelActive();
					}

				} else {
					commentPanel.addAnnotation(annot, evt.getPageIndex());
					updateCommentPanelActive();
					
					if (annot instanceof PopupAnnotation) {
						updateAttachmentPanelActive();	
					}
				}
			}
		}
		// Annotation was removed
		else if (evt.getEventType() == 6) {
			if (evt.getPageIndex() >= 0 && evt.getPageIndex() < getPageCount()) {
				PageViewPanel pageView = (PageViewPanel) getPageView(evt.getPageIndex() + 1);
				pageView.removeAnnotationComponents();
				pageView.repaint();

				annotationsPanel.updatePage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
				refreshPanAndZoomTool(evt.getPageIndex());
			}			
		}
		// Annotations were removed
		else if (evt.getEventType() == 9) {
			if (evt.getPageIndex() >= 0 && evt.getPageIndex() < getPageCount()) {

				PageViewPanel pageView = (PageViewPanel) getPageView(evt.getPageIndex() + 1);
				
				@SuppressWarnings("unchecked")
				List<Annotation2> annots = (List<Annotation2>) evt.getObject();
				for (int i = 0; i < annots.size(); i++) {
					JComponent aComponent = annots.get(i).getComponent();
					// Annotations without a component have nothing to remove from the page view.
					if (aComponent != null) {
						pageView.remove(aComponent);
					}
				}
				
				pageView.repaint();

				annotationsPanel.updatePage(getDocument().getIPage(evt.getPageIndex()), evt.getPageIndex());
				refreshPanAndZoomTool(evt.getPageIndex());
				commentPanel.refreshPage(evt.getPageIndex());
				updateCommentPanelActive();
			}
		}
		else if (evt.getEventType() == 10) {
			// Repaint the page to draw the annotation
			Component comp = rootPane.getContentPane().getComponent(evt.getPageIndex());
			comp.repaint();
			annotationsPanel.updatePage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshPanAndZoomTool(evt.getPageIndex());
			commentPanel.refreshPage(evt.getPageIndex());
			updateCommentPanelActive();
			if (evt.getObject() instanceof FormAnnotation) {
				if (evt.getObject() instanceof AnnotationWidget) {
					signaturePanel.updateField((FormField2) ((AnnotationWidget)evt.getObject()).getField());
				}
			}
		} else if (evt.getEventType() == 1 || evt.getEventType() == 18) {
			// Repaint the page
			Component comp = rootPane.getContentPane().getComponent(evt.getPageIndex());
			((PageViewPanel)comp).removeLinkComponents();

			((PageViewPanel) comp).clearTileCache();

			comp.repaint();
			annotationsPanel.updatePage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshPanAndZoomTool(evt.getPageIndex());
		} else if (evt.getEventType() == 14) {
			updateAttachmentPanelActive();
		}
		
		// Refresh the listed thumbnails
		else if (evt.getEventType() == 20){
			// Only an int[] payload marks thumbnails dirty; each entry refreshes a single page.
			if (evt.getObject() instanceof int[]){
				int[] dirtyPages = (int[])evt.getObject();
				for (int i = 0; i < dirtyPages.length; i++){
					((ThumbnailListModel)getThumbnailPanel().getThumbList().getModel()).pagesChanged(dirtyPages[i], dirtyPages[i]);					
				}
			}
			getToolbar().getjtfPage().getFormatter().install(getToolbar().getjtfPage());
		} else if (evt.getEventType() == 7) {
			// The layout direction is only reapplied when a document is loaded.
			if (document != null) {
				LayoutManager layout = rootPane.getContentPane().getLayout();
				boolean rightToLeft = isLayoutR2L();
				if (layout instanceof PageLayoutManager) {
					((PageLayoutManager)layout).setRightToLeft(rightToLeft);
					rootPane.getContentPane().doLayout();
					getScrollPane().getViewport().validate();				
				} else if (layout instanceof PageGridLayoutManager) {
					((PageGridLayoutManager)layout).setRightToLeft(rightToLeft);
					rootPane.getContentPane().doLayout();
					getScrollPane().getViewport().validate();				
				}
			}
		}

		// The external listener sees every event type, and only after the viewer has updated
		// itself.
		if (ViewerClientProperties.getDocumentListener(this) != null) {
			ViewerClientProperties.getDocumentListener(this).documentChanged(evt);
		}
	}
	
	/**
	 * Get the scroll pane object
	 * 
	 * @return
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	@Override
	public JRootPane getRootPane() {
		return rootPane;
	}

	/**
	 * Get the policy used when displaying pages.
	 * 
	 * @return An integer representing the split policy.
	 * 
	 * @see #getRightSplitPolicy()
	 */
	public int getSplitPolicy() {
		return splitPolicy;
	}

	/**
	 * Get the policy used for the right panel.
	 * 
	 * @return An integer representing the right split policy.
	 */
	public int getRightSplitPolicy() {
		return lastPageIndex;
	}

	/**
	 * Set the policy used when displaying pages.
	 * 
	 * @param splitPolicy
	 * 
	 * @see #setRightSplitPolicy(int)
	 */
	public void setSplitPolicy(int splitPolicy) {
		// The view is only reapplied when the policy changes; setSplitPolicyQuietly never
		// reapplies it.
		if (splitPolicy != this.splitPolicy) {
			this.splitPolicy = splitPolicy;
			applyInitialPageMode(null, null);
		}
	}

	/**
	 * This method sets the split policy without updating the view.
	 * 
	 * @param splitPolicy
	 */
	void setSplitPolicyQuietly(int splitPolicy) {
		this.splitPolicy = splitPolicy;
	}

	/**
	 * Set the policy used for the right panel.
	 * 
	 * @param lastPageIndex
	 */
	public void setRightSplitPolicy(int lastPageIndex) {
		if (lastPageIndex != this.lastPageIndex) {
			this.lastPageIndex = lastPageIndex;

			// Value 1 hides the right panel and 0 shows it. Other values leave visibility as is.
			if (this.lastPageIndex == 1) {
				setRightPanelVisible(false);
			} else if (this.lastPageIndex == 0) {
				setRightPanelVisible(true);
			}

			applyRightSplitSettings(null, null);
		}

	}

	/**
	 * Returns true if the right panel is currently being shown.
	 */
	boolean isRightPanelVisible() {
		return rightPanelVisible;
	}

	/**
	 * Control whether or not the right panel will be displayed.
	 * 
	 * @param val true if the right panel should be displayed.
	 */
	void setRightPanelVisible(boolean val) {
		// Unchanged values do nothing, so the button panel isn't re-added.
		if (val != rightPanelVisible) {
			rightPanelVisible = val;

			if (rightPanelVisible) {
				if (rightSplitPane.isPaneShowing()) {
					outerRootPane.getContentPane().add(rightButtonPanel, BorderLayout.EAST);
				} else {
					scrollPane.add(rightButtonPanel, "RightButtonPanel");
				}
			} else {
				outerRootPane.getContentPane().add(rightButtonPanel, BorderLayout.EAST);
			}

			outerRootPane.revalidate();
			outerRootPane.repaint();
		}
	}

	/**
	 * Override this method to supply your own implementation of the
	 * thumbnail pane.
	 * 
	 * @return JPanel
	 */
	protected JPanel createThumbPane() {
		return new ThumbnailPane(this, documentHistory, leftCards);
	}

	/**
	 * Override this method to supply your own implementation of the
	 * PageViewPanel.
	 * 
	 * @return PageViewPanel
	 */
	protected PageViewPanel createPageView(IPDFPage page) {
		return new PageViewPanel(page, this, annotationsEnabled, layoutUpdater); 
	}

	/**
	 * Override this method to supply your own implementation of the
	 * bookmark pane.
	 * 
	 * @return BookmarkPane
	 */
	protected BookmarkPane createBookmarkPane() {
		return new BookmarkPane(new BookmarkActionHandler(), this, documentHistory, leftCards);
	}

	/**
	 * Override this method to supply your own implementation of the
	 * destination pane.
	 * 
	 * @return DestinationPane
	 */
	protected DestinationPane createDestinationPane() {
		return new DestinationPane(this, documentHistory, leftCards);
	}

	/**
	 * Override this method to supply your own implementation of the
	 * PDF Toolbar.
	 * 
	 * @return PDFToolbar.
	 */
	protected PDFToolbar createToolbar() {
		return new PDFToolbar();
	}
	
	/**
	 * Display a message in a user friendly form.
	 * 
	 * @param msg
	 *            Message text
	 * @param th
	 *            Exception that was thrown
	 */
	public void showError(final String msg, final Throwable th) {
		// Order matters here. A permission error comes first, then the DynamicXFAWarning message,
		// then out of memory. Past the first check, th must not be null because its message is
		// read.
		if (th instanceof PDFPermissionException) {
			ErrorDialog.showPermissionError(this, th);
		} else if (ObjectUtils.areEqual(th.getMessage(), ColorSpaces.strings.getString("DynamicXFAWarning"))) { //$NON-NLS-1$
			ErrorDialog.showWarning(this, th.getMessage());
		} else if (th instanceof OutOfMemoryError) {
			ErrorDialog.showError(this, msg, "Out of Memory", th); //$NON-NLS-1$
		} else if (ObjectUtils.areEqual(ObjectUtils.toStringValue((Object)msg), ObjectUtils.toStringValue((Object)th.getMessage()))) { 
			ErrorDialog.showError(this, ObjectUtils.toStringValue((Object)msg), null, th);
		} else {
			ErrorDialog.showError(this,  ObjectUtils.toStringValue((Object)msg), ObjectUtils.toStringValue((Object)th.getMessage()), th);
		}
	}

	/**
	 * Show a message to the user.
	 * 
	 * @param msg
	 */
	public void showMessage(String msg) {
		// An empty message is replaced by the generic SystemError text.
		if (ObjectUtils.isEmpty((Object)msg)) {
			ErrorDialog.showMessage(this, ColorSpaces.strings.getString("SystemError")); //$NON-NLS-1$
		} else {
			ErrorDialog.showMessage(this, msg);
		} 
	}

	/**
	 * Get the page index that is displayed at the specified location. The
	 * return value is a 0 based index into the document's page list.
	 * 
	 * @return An int representing the 0 based index of the page displayed at
	 *         the given location, or -1 if there is none.
	 * @param xx
	 *            The X location of the desired page.
	 * @param yy
	 *            The Y location of the desired page.
	 */
	public int getPageByLocation(int xx, int yy) {
		// Child index equals page index. Hidden pages are skipped, and the first bounds hit wins.
		for (int i = 0; i < getRootPane().getContentPane().getComponentCount(); ++i) {
			PageViewComponent pvc = (PageViewComponent) getRootPane().getContentPane().getComponent(i);
			if (pvc.isVisible()) {
				Rectangle bounds = pvc.getBounds();
				if (bounds.contains(xx, yy)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Sets color inversion on all page views.
	 */
	public void setInvertColorsMode(boolean invert) {
		// The mode is stored even with no document loaded.
		this.invertColors = invert;

		if (document != null) {
			for (int i = 0; i < document.getPageCount(); ++i) {
				IPDFPageView pageView = (IPDFPageView) getPageView(i + 1);
				pageView.setInvertColorsMode(invert);
			}
		}
	}

	/**
	 * Get the current zoom mode.
	 * 
	 * @return The current zoom mode.
	 */
	public int getZoomMode() {
		return zoomMode;
	}

	/**
	 * Update the zoom mode for the viewer. This will cause the view in the
	 * viewer to change. May be called from any thread.
	 * 
	 * @param zoomMode
	 *            Current zoom mode
	 */
	public void setZoomMode(final int zoomMode) {
		// Off the event thread this blocks until the mode has been applied. Exceptions are logged,
		// not rethrown.
		if (SwingUtilities.isEventDispatchThread()) {
			applyZoomMode(zoomMode, false);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						applyZoomMode(zoomMode, false);
					}
				});
			} catch (Throwable e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Stores the zoom mode and, unless keepScrollBar is set, applies it to
	 * the view.
	 * 
	 * @param zoomMode
	 *            the zoom mode
	 * @param keepScrollBar
	 *            true to only store the zoom mode
	 */
	void applyZoomMode(int zoomMode, boolean keepScrollBar) {
		this.zoomMode = zoomMode;

		// The mode is stored even with no document or with keepScrollBar set; only applying it is
		// skipped.
		if (document == null || keepScrollBar) {
			return;
		}

		JComponent comp;
		int y;

		if (this.zoomMode == 1 || this.zoomMode == 2) {
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			int pageIdx = getPageNumber();
			pageIdx = normalizePageNumber(pageIdx) - 1;
			// A negative index after normalizing leaves the scroll bars and scale untouched.
			if (pageIdx >= 0) {

				// Validating first keeps getFitScale from working on stale viewport sizes.
				if (!isValid()) {
					scrollPane.getViewport().validate();
				}

				double magnification = pageLayout.getFitScale(this, pageIdx);
				// Keeps the relative scroll position across the rescale. A value of 500 out of
				// 2000 gives 0.25; if the maximum becomes 4000, the bar is set to 1000.
				double yRatio = scrollPane.getVerticalScrollBar().getValue() * 1d / scrollPane.getVerticalScrollBar().getMaximum();
				boolean bScrolledToTop = false;
				comp = (JComponent) getPageView(pageIdx + 1);

				// When the view sits exactly 3 px above the current page's top, it is aligned to
				// the new top after scaling, not to the ratio.
				if (scrollPane.getVerticalScrollBar().getValue() == (comp.getY() - 3)) {
					bScrolledToTop = true;
				}

				applyScale(magnification);
				if ((this.zoomMode == 2 || this.zoomMode == 1)
						&& !bScrolledToTop) {
					scrollPane.getVerticalScrollBar().setValue((int) Math.round(yRatio * scrollPane.getVerticalScrollBar().getMaximum()));
				} else {
					y = comp.getY();
					scrollPane.getVerticalScrollBar().setValue(y - 3);
				}
			}
		} else {
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		}
	}

	public void zoomToRect(Rectangle2D rect) {
		// History and the pan/zoom tool stay off while scale and scroll change. They are turned
		// back on after, and saveHistory records only the final position.
		setHistoryEnabled(false);
		removeSyncScrollListener();

		getPanAndZoomTool().setActive(false);

		Insets borderInsets = scrollPane.getBorder().getBorderInsets(scrollPane);
		double optDPI;
		int height = scrollPane.getViewport().getHeight() - borderInsets.bottom - borderInsets.top;
		height -= 6;
		int width = scrollPane.getViewport().getWidth() - borderInsets.left - borderInsets.right;
		width -= 6;

		double dpi = getScale2D();

		// The rectangle is in current view pixels, so dividing by dpi / 100 gives its size at
		// 100%. For example, with an 800 x 600 usable viewport, dpi 100 and a 200 x 100 rectangle,
		// the ratios are 4 and 6; the smaller one wins, so optDPI is 400. The int cast truncates.
		optDPI = (int) (Math.min(width / (rect.getWidth() * 100 / dpi), height / (rect.getHeight() * 100 / dpi)) * 100.0);

		// Caps the result so a tiny rectangle can't produce an unbounded scale.
		optDPI = Math.min(6400.0, optDPI);

		optDPI = applyMagnification(optDPI);

		// Switching to zoom mode 0 keeps componentResized from replacing this scale with a fit
		// scale, since it only reapplies modes 1 and 2.
		setZoomMode(0);

		// The first page view is the fallback target, so this needs at least one page view;
		// getComponent(0) throws on an empty container.
		PageViewComponent bestPage = (PageViewComponent) rootPane.getContentPane().getComponent(0);
		int leftMost = Integer.MAX_VALUE;

		for (int i = 0; i < rootPane.getContentPane().getComponentCount(); i++) {
			PageViewComponent pvc = (PageViewComponent) rootPane.getContentPane().getComponent(i);
			leftMost = Math.min(leftMost, pvc.getX());

			// Find a page that contains the rectangle's corner
			if (pvc.isVisible() && pvc.getY() < rect.getY() &&
					pvc.getBounds().getMaxY() > rect.getY() &&
					pvc.getX() < rect.getX() &&
					pvc.getBounds().getMaxX() > rect.getX()) {
				bestPage = pvc;
			}

			pvc.setScale(optDPI / 100.0);
		}

		double yDelta = rect.getCenterY() - bestPage.getY();
		double xDelta = rect.getCenterX() - bestPage.getX();

		// Page positions change with the new scale, so the layout must be validated before
		// bestPage.getY() and getX() are read.
		scrollPane.validate();

		// The offsets were measured at the old scale and are stretched by optDPI / dpi. A point 50
		// px below the page top at dpi 100 lands 200 px below it at 400.
		int y = (int) (bestPage.getY() + (yDelta * optDPI / dpi));
		int x = (int) (bestPage.getX() + (xDelta * optDPI / dpi));

		// Subtracting half the viewport puts the rectangle's center in the middle of the view.
		scrollPane.getVerticalScrollBar().setValue(y - scrollPane.getViewport().getHeight() / 2);
		scrollPane.getHorizontalScrollBar().setValue(x - scrollPane.getViewport().getWidth() / 2);

		rootPane.repaint();
		getPanAndZoomTool().setActive(true);

		adjustPageNumberVertical();
		setHistoryEnabled(true);
		saveHistory(true);

		// Only fires when the SyncScale client property is true. The old value is the scale from
		// before the zoom.
		if (ObjectUtils.isTrue((Object) getClientProperty("SyncScale"))) { //$NON-NLS-1$
			firePropertyChange("viewerScale", dpi, getScale2D()); //$NON-NLS-1$
		}
	}

	protected void componentResized(ComponentEvent e) {
		// Only zoom modes 1 and 2 depend on the viewport size, so only they are reapplied.
		if (zoomMode == 1 || zoomMode == 2) {
			setZoomMode(zoomMode);
		}
	}

	/**
	 * Get currently selected text.
	 * 
	 * @return The currently selected TextSelection.
	 */
	public TextSelection getSelectedText() {
		// Returns the selection from the lowest-numbered page that has one.
		for (int i = 0; i < getPageCount(); i++) {
			TextSelection comp = ((PageViewPanel)getPageView(i + 1)).getTextSelection();
			if(comp != null){
				return comp;
			}
		}
		
		return null;
	}

	public void startMagnifyRect() {
		// With no document, the tool is reset instead of started.
		if (document != null) {
			getMagRectTool().start(this, (ViewerPanel)getRootPane().getGlassPane());
		} else {
			toolReset();
		}
	}


}
