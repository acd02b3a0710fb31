package com.solvalio.pdfViewer;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.IWindowHandler;
import com.solvalio.pdf.JavaScriptSettings;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.LayerListener;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.IEmailHandler;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.ISubmitActionEmailHandler;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.defaults.AnnotationDefaults;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationManager;
import com.solvalio.pdf.annotations.handles.EditableAnnotationComponent;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.DebugFlags;
import com.solvalio.pdf.util.JavaScriptPolicy;
import com.solvalio.pdf.util.PageFlowLayout;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;
import com.solvalio.pdf.pageview.TextSelectTool;
import com.solvalio.pdf.pageview.PageViewState;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.DefaultSnapshotHandler;
import com.solvalio.pdf.pageview.FormFieldPanel;
import com.solvalio.pdf.pageview.PageCaretHandler;
import com.solvalio.pdf.pageview.ContentRootPane;
import com.solvalio.pdf.pageview.RightButtonPanel;
import com.solvalio.pdf.pageview.SearchController;
import com.solvalio.pdf.pageview.TextSelectionManager;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfViewer.view.DefaultPageLayout;
import com.solvalio.pdfViewer.view.PageLayout;
import com.solvalio.pdfViewer.view.ViewerScrollPane;
import com.solvalio.pdfViewer.view.ViewerScrollPaneLayout;
import com.solvalio.pdfViewer.page.ViewerDocument;
import com.solvalio.pdfViewer.history.HistoryListener;
import com.solvalio.pdfViewer.history.location.LocationHistory;
import com.solvalio.pdfViewer.history.location.LocationHistoryMonitor;
import com.solvalio.pdfViewer.layout.PageLayoutManager;
import com.solvalio.pdfViewer.panels.PageViewPanel;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkSelectionListener;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.TextFieldContext;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.ContentPanel;
import com.solvalio.pdfViewer.panels.annotationtree.DestinationPanel;
import com.solvalio.pdfViewer.panels.annotationtree.DocumentSecurityPanel;
import com.solvalio.pdfViewer.panels.annotationtree.LayerTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentPanel2;
import com.solvalio.pdfViewer.panels.annotationtree.PageNavigatorPanel;
import com.solvalio.pdfViewer.panels.annotationtree.SignatureListPanel;
import com.solvalio.pdfViewer.panels.annotationtree.ThumbnailPanel;
import com.solvalio.pdfViewer.rendering.RenderingSettings;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Panel that displays PDF documents, with a toolbar, side panes and a comments pane.
 */
public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener,
		IPDFActionHandler, IPDFOpener {
	private static final String APP_NAME = "jPDFViewer"; //$NON-NLS-1$

	private static final String APP_TITLE = APP_NAME + " " + ProductInfo.VERSION; //$NON-NLS-1$
	private static final String DEMO_TITLE = APP_TITLE + " - Demo Version"; //$NON-NLS-1$

	private static int licenseLevel = -1;

	protected AnnotationManager annotationManager;

	/** The document inside the viewer */
	private IPDFDocument document;
	private IPDFOpener documentOpener;
	protected ViewerScrollPane scrollPane;
	private boolean navigating = true;
	protected CollapsibleSplitPane rightSplitPane;
	private CollapsibleSplitPane leftSplitPane;
	protected LayerTreePanel layerPanel;
	protected TextFieldContext contentTreePanel;
	protected ContentPanel contentTreePanel2;
	protected DocumentSecurityPanel securityPanel;
	protected BookmarkTreePanel bookmarkPanel;
	protected DestinationPanel destinationPane;
	protected SidePaneToolBar documentHistory;
	protected RightButtonPanel rightButtonPanel;
	private LocationHistory history;
	protected IWindowHandler windowHandler;

	protected JPanel leftCards;

	protected JPanel rightCards;

	private PDFToolbar toolbar = null;

	protected SelectToolbar selectToolbar = null;

	private PrintSettings printSettings = new PrintSettings(true, true, false, false);

	protected ThumbnailPanel annotationsPanel;

	protected CommentTreePanel commentPanel;

	protected AttachmentPanel2 attachmentPanel;

	protected PageViewPanel pageViewPanel;

	protected SignatureListPanel signaturePanel;

	protected JRootPane rootPane;

	protected ButtonGroup toolbarButtonGroup;
	private JRootPane commentsRootPane;

	/** Current rotation */
	private int rotation = 0;

	/**
	 * Is document to be shown with colours inverted?
	 */
	protected boolean invertColors = false;

	private Point dragPoint;
	private IPassword passwordHandler;
	protected RenderingSettings renderingSettings = null;

	private static final int GRID_HGAP = 3;
	private static final int GRID_VGAP = 3;

	private static final String ACTION_PRINT = "print"; //$NON-NLS-1$

	private static final String ACTION_OPEN = "open"; //$NON-NLS-1$
	private static final String ACTION_MAG_LESS = "magless"; //$NON-NLS-1$
	private static final String ACTION_MAG_MORE = "magmore"; //$NON-NLS-1$
	private static final String ACTION_MAG_RECT = "magrect"; //$NON-NLS-1$
	private static final String ACTION_SET_PAGE = "setpage"; //$NON-NLS-1$
	private static final String ACTION_PAGE_MORE = "pagemore"; //$NON-NLS-1$
	private static final String ACTION_PAGE_LESS = "pageless"; //$NON-NLS-1$
	private static final String ACTION_PAGE_LAST = "pagelast"; //$NON-NLS-1$
	private static final String ACTION_PAGE_FIRST = "pagefirst"; //$NON-NLS-1$
	private static final String ACTION_PREV_VIEW = "prevview"; //$NON-NLS-1$
	private static final String ACTION_NEXT_VIEW = "nextview"; //$NON-NLS-1$
	private static final String ACTION_ROTATE_CCW = "rotateccw"; //$NON-NLS-1$
	private static final String ACTION_ROTATE_CW = "rotatecw"; //$NON-NLS-1$
	private static final String ACTION_SEARCH_TEXT = "searchtext"; //$NON-NLS-1$
	private static final String ACTION_QUICK_SEARCH = "quicksearch"; //$NON-NLS-1$
	private static final String ACTION_SNAPSHOT = "snapshot"; //$NON-NLS-1$
	protected static final String ACTION_LOUPE = "loupe"; //$NON-NLS-1$
	private static final String ACTION_PAN_AND_ZOOM = "panandzoom"; //$NON-NLS-1$
	protected static final String START_SELECT = "StartSelect"; //$NON-NLS-1$
	protected static final String STOP_SELECT = "StopSelect"; //$NON-NLS-1$

	private boolean viewActive = true;

	private double magnification;

	/** Are fields to be highlighted? */
	private boolean fieldsHighlight = true;

	public static final int SPLITPOLICY_USEDOCUMENTPAGEMODE = 0;

	public static final int SPLITPOLICY_NEVER_VISIBLE = 1;

	public static final int SPLITPOLICY_VISIBLE = 0;

	private int splitPolicy = SPLITPOLICY_USEDOCUMENTPAGEMODE;

	private int lastPageIndex = 0;

	private boolean rightPanelVisible = true;

	protected SearchController pageLayout2;
	protected TextSelectTool textSelectTool;
	protected FormFieldPanel fieldPanel;
	private PageViewState pageViewState;
	private TextSelectionManager panAndZoomTool;
	protected boolean annotationsEnabled = true;

	private boolean linksFromUrls = true;

	/** Snapshot handler used in this bean */
	private ISnapshotHandler snapshotHandler;

	/** Viewer's initial view settings */
	private InitialViewSettings initialViewSettings = new InitialViewSettings();

	/** Watermark used in this viewer */
	private IWatermark watermark = null;
	private ISubmitActionEmailHandler submitEmailHandler;
	private IEmailHandler emailHandler;

	protected List<HistoryListener> historyListeners;
	protected JRootPane outerRootPane;
	protected PageNavigatorPanel pageNavigator;

	private double dividerWidth = 17.0;
	private PageCaretHandler pageCaretHandler = null;

	/** Zoom mode = whatever zoom level is currently selected */
	public static final int ZOOMMODE_NORMAL = 0;

	/** Zoom mode = fit page */
	public static final int ZOOMMODE_FITPAGE = 1;

	/** Zoom mode = fit width */
	public static final int ZOOMMODE_FITWIDTH = 2;

	/** Default initial view mode is to fit width */
	private int zoomMode = ZOOMMODE_FITWIDTH;

	/** Zoom mode = actual size */
	protected static final String ZOOM_ACTUAL_SIZE = "actualsize"; //$NON-NLS-1$
	/** Zoom mode = fit page */
	protected static final String ZOOM_FIT_PAGE = "fitpage"; //$NON-NLS-1$
	/** Zoom mode = fit width */
	protected static final String ZOOM_FIT_WIDTH = "fitwidth"; //$NON-NLS-1$

	/**
	 * Keeps at most one decimal digit; 66.666 formats as "66.7".
	 */
	private static final DecimalFormat ZOOM_FORMAT = new DecimalFormat("##.#"); //$NON-NLS-1$

	/** Page scrolling mode */
	public static final int PAGEMODE_CONTINUOUS = 0;

	/** Page scrolling mode */
	public static final int PAGEMODE_SINGLEPAGE = 1;

	/** Page scrolling mode */
	public static final int PAGEMODE_FACING = 2;

	public static final int PAGEMODE_FACING_CONTINUOUS = 3;
	public static final int PAGEMODE_COVER = 4;
	public static final int PAGEMODE_COVER_CONTINUOUS = 5;

	/** Set while a scroll settles; the settle timer clears it again. */
	private boolean ignoreScroll = false;
	/**
	 * Runs once, 150 ms after it starts (repeats are switched off in the constructor), and ends
	 * the settling period by clearing ignoreScroll.
	 */
	private Timer settleTimer = new Timer(150, new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			ignoreScroll = false;
		}
	});

	private PageLayout pageLayout = new DefaultPageLayout();
	private boolean deferredLayout = true;

	private boolean paintSuspended = false;
	private Timer resizeTimer = null;

	private MouseTracker magnificationGuard = new MouseTracker();

	private AdjustmentListener scrollbarListener = new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent aEvent) {
			PDFViewerBean.this.adjustmentValueChanged(aEvent);
		}
	};

	private MouseMotionAdapter dragListener = new MouseMotionAdapter() {

		public void mouseDragged(MouseEvent me) {
			PDFViewerBean.this.mouseEvent(me);
		}
	};

	private PropertyChangeListener propertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent aEvent) {
			PDFViewerBean.this.propertyChange(aEvent);
		}
	};

	/**
	 * Converts between a page index and the page label shown in the toolbar field. With no
	 * document, every index shows as "" and any text parses to -1.
	 */
	private DefaultFormatter pageLabelFormatter = new DefaultFormatter() {
		public String valueToString(Object obj) throws ParseException {
			if (document != null) {
				return ((ViewerDocument) document).getPageLabel(ObjectUtils.toInt(obj));
			} else {
				return ""; //$NON-NLS-1$
			}
		}

		public Object stringToValue(String str) throws ParseException {
			if (document != null) {
				return ((ViewerDocument) document).getPageLabelIndex(str);
			} else {
				return -1;
			}
		}
	};

	protected MouseListener mouseListener = new MouseAdapter() {
		// Only presses and releases are forwarded, not clicks.
		public void mousePressed(MouseEvent aEvent) {
			PDFViewerBean.this.mouseEvent(aEvent);
		}

		public void mouseReleased(MouseEvent aEvent) {
			PDFViewerBean.this.mouseEvent(aEvent);
		}
	};

	private MouseWheelListener mouseWheelListener = new MouseWheelListener() {
		public void mouseWheelMoved(MouseWheelEvent aEvent) {
			mouseWheelEvent(aEvent);
		}
	};

	/**
	 * History is turned off around the resize handling so that scroll and zoom changes caused by
	 * the resize are not recorded as navigation, then turned back on.
	 */
	private ComponentListener componentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent aEvent) {
			setHistoryEnabled(false);
			PDFViewerBean.this.componentResized(aEvent);
			setHistoryEnabled(true);
		}
	};

	protected LayerListener layerListener = new LayerListener() {

		public void stateChanged(Layer layer, boolean nv) {
			refreshPageViews();
			rootPane.repaint();
			layerPanel.layerStateChanged(layer, nv);
			// Refreshes the thumbnail and pan-and-zoom view of every page, so the cost grows with
			// page count. A document must be loaded when a layer changes.
			for (int i = 0; i < getDocument().getPageCount(); i++) {
				annotationsPanel.refreshPage(null, i);
				refreshPanAndZoomTool(i);
			}
		}

		public void propertyChanged(Layer layer) {
			try {
				((ViewerDocument) getDocument()).updateOCDefaultConfig(layer);
				((LayerTreePanel) getLayerPanel()).layerPropertyChanged(layer);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
	};

	private HistoryListener historyListener = new HistoryListener() {

		// Location changes and a newly set document refresh the history controls; the other events
		// are ignored.
		public void locationChanged(PDFViewerBean aDocument, boolean pageChanged) {
			updateLocationHistoryComponents();
		}

		public void afterDocumentSet(PDFViewerBean aDocument) {
			updateLocationHistoryComponents();
		}

		public void previousDocument(PDFViewerBean aDocument) {
		}

		public void nextDocument(PDFViewerBean aDocument) {
		}

		public void beforeDocumentSet(PDFViewerBean aDocument) {
		}
	};
	private Timer historyTimer;

	private static double ZOOM_STEP = 0.05;
	protected PageLayoutManager pageLayoutManager = null;

	/** Bounds of the screen the window was last on */
	private Rectangle screenBounds = null;
	/**
	 * -1 means no width has been seen yet.
	 */
	private int lastWidth = -1;

	private final ComponentListener windowListener = new ComponentAdapter() {
		public void componentMoved(ComponentEvent aEvent) {
			if (aEvent.getComponent() instanceof Window) {
				Window window = (Window) aEvent.getComponent();
				// Rectangle.equals(null) is false, so the first move after creation always counts
				// as a screen change and calls onScreenChanged.
				if (!window.getGraphicsConfiguration().getBounds().equals(screenBounds)) {
					screenBounds = window.getGraphicsConfiguration().getBounds();
					onScreenChanged();
				}
			}
		}

		public void componentResized(ComponentEvent aEvent) {
			int width = aEvent.getComponent().getWidth();
			// keeps the collapsed right pane's saved divider location in step with the new width
			if (!isRightSplitOpen() && lastWidth > 0 && rightSplitPane.getSavedDividerLocation() > 0) {
				// Keeps the collapsed right pane at the same width when the window resizes. For
				// example, with lastWidth 1000, width 1200 and a saved divider at 800, the divider
				// becomes 1000, so the pane stays 200 wide. This is skipped on the first event
				// (lastWidth still -1) and when no divider location has been saved.
				rightSplitPane.setSavedDividerLocation(width - lastWidth + rightSplitPane.getSavedDividerLocation());
			}
			lastWidth = width;
		}
	};

	private double scaleFactor = 1.0;

	static {
		// These are static, so they are set once per class load and apply to every viewer in the
		// JVM. Caret paging is bound to the same command strings this class uses for previous and
		// next page.
		PageCaretHandler.pageLessCommand = ACTION_PAGE_LESS;
		PageCaretHandler.pageMoreCommand = ACTION_PAGE_MORE;

		JavaScriptSettings.setJSEnabler(new JavaScriptPolicy());
		JavaScriptSettings.setAllowPopups(true);
		JavaScriptSettings.setSilenceErrors(false);
	}

	protected BookmarkActionHandler createBookmarkSelectionListener() {
		return new BookmarkActionHandler();
	}

	private class BookmarkActionHandler implements BookmarkSelectionListener {
		@Override
		public void handleBookmark(Bookmark treeRef) {
			// Actions run in list order. A JavaScript action goes to the document's script handler
			// only when that handler exists and is not INACTIVE. In every other case the action,
			// JavaScript included, falls through to handleAction. A failing script is logged and
			// the remaining actions still run.
			List actions = treeRef.getActions();
			if (actions != null) {
				QJavaScriptHandler jsHandler = ((ViewerDocument) getDocument()).getJSHandler();
				for (int i = 0; i < actions.size(); i++) {
					Action act = (Action) actions.get(i);
					if (act instanceof JSAction && jsHandler != null
							&& jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
						try {
							jsHandler.executeAction((JSAction) act, treeRef);
						} catch (PDFException ex) {
							ErrorLogger.log(ex);
						}
					} else {
						handleAction(act);
					}
				}
			}
		}
	}

	public PDFViewerBean() {
		super();

		// By default the bean is its own password handler and document opener.
		passwordHandler = this;
		documentOpener = this;
		windowHandler = createWindowHandler();

		outerRootPane = new JRootPane();
		ViewerClientProperties.register(this, outerRootPane);
		outerRootPane.getContentPane().setLayout(new BorderLayout());
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(800, 600));

		rootPane = new ContentRootPane();

		rootPane.getContentPane().setLayout(new PageFlowLayout(0, GRID_HGAP, GRID_VGAP));
		// called for its side effect of setting up the annotation manager
		getAnnotationManager();
		rootPane.getContentPane().addMouseListener(mouseListener);
		rootPane.getContentPane().addMouseMotionListener(dragListener);
		rootPane.getContentPane().addKeyListener(this);

		rightCards = new JPanel(new CardLayout());
		rightButtonPanel = new RightButtonPanel(this, rightCards);

		// This override reads scrollPane, which is only assigned further down, so nothing may call
		// setRightComponentShown before scrollPane exists. The first call is the collapse near the
		// end of the constructor. When the right pane hides while the vertical scroll bar is
		// showing, the button panel moves into the scroll pane. Otherwise it sits east of the
		// outer root pane. The move happens before super so the panel is placed before the split
		// pane changes.
		rightSplitPane = new CollapsibleSplitPane(JSplitPane.HORIZONTAL_SPLIT) {
			@Override
			public void setRightComponentShown(boolean visible){
				if(isRightPanelVisible()){
					if(!visible && scrollPane.getVerticalScrollBar().isVisible()){
						scrollPane.add(rightButtonPanel, "RightButtonPanel"); //$NON-NLS-1$
					}else{
						outerRootPane.getContentPane().add(rightButtonPanel, BorderLayout.EAST);
					}
					outerRootPane.revalidate();
					outerRootPane.repaint();
				}
				super.setRightComponentShown(visible);
			}
		};

		scrollPane = new ViewerScrollPane(rootPane, outerRootPane, rightButtonPanel, rightSplitPane);
		scrollPane.setLayout(new ViewerScrollPaneLayout(this, scrollPane));
		scrollPane.add(rightButtonPanel, "RightButtonPanel"); //$NON-NLS-1$
		// Repaints the whole view on every scroll instead of copying pixels that are already
		// drawn.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(20);

		scrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollbarListener);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollbarListener);

		scrollPane.setMinimumSize(new Dimension(25, 25));
		scrollPane.addComponentListener(componentListener);

		// Painting is held off while the vertical scroll bar is pressed and resumes on release.
		scrollPane.getVerticalScrollBar().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				setPaintSuspended(true);
			}

			public void mouseReleased(MouseEvent me) {
				setPaintSuspended(false);
			}
		});

		JPanel tools = new JPanel();
		tools.setLayout(new BorderLayout());

		getToolbar().add(getSelectToolbar());

		tools.add(getToolbar(), BorderLayout.NORTH);

		// The page field displays and accepts page labels, and its value changes reach
		// propertyChange.
		getToolbar().getjtfPage().setFormatterFactory(new DefaultFormatterFactory(pageLabelFormatter));
		getToolbar().getjtfPage().addPropertyChangeListener("value", propertyListener); //$NON-NLS-1$
		updateToolbars();

		// Makes the magnify, hand, select, snapshot and loupe tools mutually exclusive.
		getToolbarButtonGroup().add(getToolbar().getJbMagRect());
		getToolbarButtonGroup().add(getSelectToolbar().getjbHand());
		getToolbarButtonGroup().add(getSelectToolbar().getjbSelect());
		getToolbarButtonGroup().add(getSelectToolbar().getJbSnapShot());
		getToolbarButtonGroup().add(getToolbar().getjbLoupe());

		outerRootPane.getContentPane().add(tools, BorderLayout.NORTH);

		ViewerPanel glassPane = new ViewerPanel(this);
		rootPane.setGlassPane(glassPane);

		documentHistory = new SidePaneToolBar(this);
		documentHistory.setVisible(false);
		outerRootPane.getContentPane().add(documentHistory, BorderLayout.WEST);

		leftCards = new JPanel();

		leftCards.setLayout(new CardLayout());
		// createThumbPane must return a ThumbnailPanel, or this cast throws.
		annotationsPanel = (ThumbnailPanel) createThumbPane();
		leftCards.add(annotationsPanel, "Pages"); //$NON-NLS-1$

		bookmarkPanel = createBookmarkPane();
		bookmarkPanel.setToolTipDisplay(true);
		leftCards.add(bookmarkPanel, "Bookmarks"); //$NON-NLS-1$

		leftCards.add((LayerTreePanel) getLayerPanel(), "Layers"); //$NON-NLS-1$
		leftCards.add((AttachmentPanel2) getAttachmentPanel(), "Attachments"); //$NON-NLS-1$
		leftCards.add((SignatureListPanel) getSignaturePanel(), "Signatures"); //$NON-NLS-1$
		leftCards.add((Component) getTagPanel(), "Tags"); //$NON-NLS-1$
		leftCards.add(getContentTreePanel(), "Content"); //$NON-NLS-1$
		leftCards.add((DocumentSecurityPanel) getSecurityPanel(), "Security"); //$NON-NLS-1$
		destinationPane = createDestinationPane();
		leftCards.add(destinationPane, "Destinations"); //$NON-NLS-1$

		rootPane.addMouseWheelListener(mouseWheelListener);

		leftSplitPane = new CollapsibleSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		leftSplitPane.setLeftComponent(leftCards);
		JPanel temp = new JPanel(new BorderLayout());
		temp.add(scrollPane);
		leftSplitPane.setRightComponent(temp);
		leftSplitPane.setResizeWeight(0);
		// Divider moves of the left split reach propertyChange.
		leftSplitPane.addPropertyChangeListener("dividerLocation", propertyListener); //$NON-NLS-1$

		rightSplitPane.setLeftComponent(leftSplitPane);

		// A weight of 1 gives all extra width to the left side, so the right pane keeps its width.
		// The left split uses 0, so the left pane keeps its width too.
		rightSplitPane.setResizeWeight(1);

		rightButtonPanel.setVisible(false);

		initCommentPane();
		commentsRootPane = new JRootPane();
		commentsRootPane.getContentPane().add(commentPanel);
		rightCards.add(commentsRootPane, "Comments");

		rightSplitPane.setRightComponent(rightCards);

		// Both side panes start collapsed.
		leftSplitPane.setLeftComponentShown(false);
		rightSplitPane.setRightComponentShown(false);

		outerRootPane.getContentPane().add(rightSplitPane, BorderLayout.CENTER);
		add(outerRootPane, BorderLayout.CENTER);

		snapshotHandler = new DefaultSnapshotHandler();

		// Reads the panel fields directly, so it must stay after the side panels and the comment
		// pane are built.
		setupCloseButtons();

		settleTimer.setRepeats(false);

		// A true flag gives the page area the default cursor; false or missing gives the hand
		// cursor.
		addPropertyChangeListener(ViewerClientProperties.getFirstFlagKey().toString(), new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent aEvent) {
				if(ObjectUtils.toBoolean(aEvent.getNewValue(), false)){
					rootPane.getContentPane().setCursor(Cursor.getDefaultCursor());
				}else{
					rootPane.getContentPane().setCursor(getHandCursor());
				}
			}
		});

		// When this flag turns false, every selected editable annotation is deactivated. Other
		// selected components are left as they are.
		addPropertyChangeListener(ViewerClientProperties.getSixthFlagKey().toString(), new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent aEvent) {
				if (!ObjectUtils.toBoolean(aEvent.getNewValue(), false)) {
					for (int i = 0; i < getAnnotationManager().getSelectedComponents().size(); i++) {
						AnnotationComponent2 component = (AnnotationComponent2) getAnnotationManager().getSelectedComponents().get(i);
						if (component instanceof EditableAnnotationComponent)
							component.setActive(false);
					}
				}
			}
		});

		// This must exist before addHistoryListener is called.
		historyListeners = new ArrayList<HistoryListener>();
		addHistoryListener(historyListener);

		renderingSettings = RenderingSettings.getDefault();
		ViewerClientProperties.register(this, renderingSettings);

		// The monitor is created only when the debug flag is set, and no reference to it is kept.
		if (DebugFlags.debugLocationHistory) {
			new LocationHistoryMonitor(this);
		}

		// Replaces the 17.0 default with the real scroll bar width.
		dividerWidth = getScrollPane().getVerticalScrollBar().getPreferredSize().getWidth();
		pageCaretHandler = new PageCaretHandler(this);

		ViewerClientProperties.register(this, new AnnotationDefaults());

	}

	/**
	 * This is called from the constructor, so an override runs before any subclass fields are
	 * initialised. closeDoc ignores its flag and always clears the document.
	 */
	protected IWindowHandler createWindowHandler() {
		return new IWindowHandler() {

			public void openDoc(PDFSource source) throws PDFException {
				PDFViewerBean.this.loadPDF(source);
			}

			public void closeDoc(boolean na) {
				PDFViewerBean.this.setDocument(null);
			}
		};
	}

	/**
	 * Every left-pane close button sends the same HideLeftPanes command to this bean; the comment
	 * pane sends HideRightPanes.
	 */
	private void setupCloseButtons() {
		annotationsPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		annotationsPanel.getToolbar().getCloseButton().addActionListener(this);
		bookmarkPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		bookmarkPanel.getToolbar().getCloseButton().addActionListener(this);
		attachmentPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		attachmentPanel.getToolbar().getCloseButton().addActionListener(this);
		layerPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		layerPanel.getToolbar().getCloseButton().addActionListener(this);
		signaturePanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		signaturePanel.getToolbar().getCloseButton().addActionListener(this);
		destinationPane.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		destinationPane.getToolbar().getCloseButton().addActionListener(this);
		contentTreePanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		contentTreePanel.getToolbar().getCloseButton().addActionListener(this);
		contentTreePanel2.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		contentTreePanel2.getToolbar().getCloseButton().addActionListener(this);
		securityPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		securityPanel.getToolbar().getCloseButton().addActionListener(this);
		commentPanel.getToolbar().getCloseButton().setActionCommand("HideRightPanes"); //$NON-NLS-1$
		commentPanel.getToolbar().getCloseButton().addActionListener(this);
	}

	/**
	 * Passing null clears the viewer, as the window handler's closeDoc does.
	 */
	public void setDocument(IPDFDocument aDocument) {
		setDocument(aDocument, true);
	}
}
