/*
 * Swing panel that shows a PDF document as page views stacked or tiled inside a scroll pane, with
 * a toolbar, collapsible left side panes and a right comments pane. Documents come in through
 * loadPDF or setDocument, which rebuild the viewer on the event thread in applyDocument: the side
 * panels are refilled, one page view is made per page, then the initial layout, zoom and page are
 * applied and a first history entry is saved. Navigation goes through setPage, scrollToPage and
 * handleAction. These share the page number held 0-based in the toolbar's page field, the
 * magnification in percent and zoomMode, and they run page open and close actions when the visible
 * page changes. The navigating and historyEnabled flags are switched off around programmatic
 * scrolling and zooming, so scrollbar listeners do not recompute the page and intermediate
 * positions are not recorded. Document events from any thread are moved onto the event thread and
 * patched into the page views and side panels.
 */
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
import com.solvalio.pdf.util.VerticalFlowLayout;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;
import com.solvalio.pdf.pageview.TextSelectTool;
import com.solvalio.pdf.util.ViewState;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.DefaultSnapshotHandler;
import com.solvalio.pdf.pageview.FormFieldPanel;
import com.solvalio.pdf.pageview.PageCaretHandler;
import com.solvalio.pdf.pageview.ContentRootPane;
import com.solvalio.pdf.pageview.SearchController;
import com.solvalio.pdf.pageview.TextSelectionManager;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfViewer.view.ViewerScrollPane;
import com.solvalio.pdfViewer.view.ViewerScrollPaneLayout;
import com.solvalio.pdfViewer.page.ViewerDocument;
import com.solvalio.pdfViewer.history.HistoryListener;
import com.solvalio.pdfViewer.history.location.LocationHistoryMonitor;
import com.solvalio.pdfViewer.panels.BookmarkSelectionListener;
import com.solvalio.pdfViewer.panels.LayerPanel;
import com.solvalio.pdfViewer.panels.impl.ContentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.SignaturePanel;
import com.solvalio.pdfViewer.panels.DestinationPanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentPanel2;
import com.solvalio.pdfViewer.panels.impl.SignaturePanelImpl;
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
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFRenderHints;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.handles.AnnotationManagerImpl;
import com.solvalio.pdf.annotations.handles.HandleRegistry;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ViewState;
import com.solvalio.pdf.pageview.AbstractAnnotationTool;
import com.solvalio.pdf.pageview.DeferredPageLoader;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdfViewer.layout.PageLayout;
import com.solvalio.pdfViewer.view.PageLayoutManager;
import com.solvalio.pdfViewer.page.PageLabels;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.history.LocationHistory;
import com.solvalio.pdfViewer.history.impl.HistoryEntry;
import com.solvalio.pdfViewer.panels.ThumbnailPanel;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentTableManager;
import com.solvalio.pdfViewer.rendering.TileManager;
import java.awt.Container;
import javax.swing.SwingUtilities;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.GotoPageRemoteAction;
import com.solvalio.pdf.actions.HideShowAction;
import com.solvalio.pdf.actions.LaunchAction;
import com.solvalio.pdf.actions.NamedAction;
import com.solvalio.pdf.actions.ResetForm;
import com.solvalio.pdf.actions.SetOCGState;
import com.solvalio.pdf.actions.SubmitFormAction;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormSubmitter;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfViewer.page.DocumentInitializer;
import com.solvalio.pdfViewer.page.Destination;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ExtensionFileFilter;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.pageview.PageViewKeys;
import com.solvalio.pdf.pageview.SnapshotCapture;
import com.solvalio.pdfViewer.contextmenus.PageViewContextMenu;
import com.solvalio.pdfViewer.icons.ClosedHandIcon;
import com.solvalio.pdfViewer.icons.OpenHandIcon;
import com.solvalio.pdfViewer.layout.ContinuousFacingLayout;
import com.solvalio.pdfViewer.layout.ContinuousLayout;
import com.solvalio.pdfViewer.search.SearchBar;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.security.AccessControlException;
import java.util.Arrays;
import java.util.Collections;
import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;
import com.solvalio.license.LicenseLoader;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.LicenseException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.util.PrintHelper;
import com.solvalio.pdf.pageview.PopupMessage;
import com.solvalio.pdf.pageview.PrintController;
import com.solvalio.pdf.pageview.PrintOptionsController;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTree;
import com.solvalio.pdfViewer.layout.TwoPageLayout;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.DocumentPageable;
import com.solvalio.pdfViewer.panels.annotationtree.CommentToolbar;
import java.applet.Applet;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdfViewer.panels.impl.ThumbnailListModel;
import com.solvalio.pdfViewer.view.PageGridLayoutManager;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import com.solvalio.pdf.util.VerticalFlowLayout;
import com.solvalio.pdf.pageview.LoupeTool;
import com.solvalio.pdf.pageview.MagRectTool;
import com.solvalio.pdf.pageview.PanAndZoomTool;
import com.solvalio.pdf.pageview.PageComponent;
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
import com.solvalio.pdfViewer.panels.SecurityPanel;
import com.solvalio.pdfViewer.panels.TagPanel;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;
import com.solvalio.pdfViewer.panels.impl.DestinationPanelImpl;
import com.solvalio.pdfViewer.panels.impl.LayerPanelImpl;
import com.solvalio.pdfViewer.panels.impl.PageViewPanelImpl;
import com.solvalio.pdfViewer.panels.impl.SecurityPanelImpl;
import com.solvalio.pdfViewer.panels.impl.TagPanelImpl;
import com.solvalio.pdfViewer.panels.impl.ThumbnailPanelImpl;
import java.awt.Color;
import java.awt.event.KeyEvent;
import com.solvalio.license.KeyInfo;
import com.solvalio.pdf.annotations.IAnnotationManager;
import com.solvalio.pdf.annotations.handles.DefaultAnnotationManager;
import com.solvalio.pdf.annotations.handles.FieldEditor;
import com.solvalio.pdf.util.SubmitController;
import com.solvalio.pdf.pageview.TouchLayout;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfViewer.page.EmbeddedFileViewer;
import com.solvalio.pdfViewer.history.impl.DefaultLocationHistory;
import com.solvalio.pdfViewer.history.impl.ScrollHistoryEntry;
import com.solvalio.pdfViewer.icons.ScalableIcon;
import com.solvalio.pdfViewer.panels.annotationtree.AttachmentPanelHandler;
import com.solvalio.pdfViewer.panels.annotationtree.FileSpecValue;
import com.solvalio.pdfViewer.rendering.Watermark;
import com.solvalio.pdfViewer.profiles.PageViewProfile;
import java.awt.KeyboardFocusManager;
import java.awt.event.ItemListener;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/**
 * Panel that displays PDF documents, with a toolbar, side panes and a comments pane.
 */
public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener,
		IPDFActionHandler, IPDFOpener {
	private static final String APP_NAME = "jPDFViewer"; //$NON-NLS-1$

	/**
	 * getVersion returns APP_TITLE only when licenseLevel equals ErrorLogger.FULL_VERSION and
	 * DEMO_TITLE otherwise; licenseLevel is static, so every viewer in the JVM reports the same
	 * title.
	 */
	private static final String APP_TITLE = APP_NAME + " " + ProductInfo.VERSION; //$NON-NLS-1$
	private static final String DEMO_TITLE = APP_TITLE + " - Demo Version"; //$NON-NLS-1$
	
	/**
	 * licenseLevel indicates whether we're showing the full version of jPDFViewer or the demo version
	 */
	private static int licenseLevel = -1;

	/**
	 * Created lazily by getAnnotationManager. The constructor calls that getter early, so page
	 * views and listeners share one manager; handleAction's HideShowAction branch reads this field
	 * directly and relies on that early call.
	 */
	protected AnnotationManager annotationManager;
	
	/**
	 * The document displayed in this viewer.
	 */
	private IPDFDocument document;

	/**
	 * The object which loads the actual document.
	 */
	private IPDFOpener documentOpener;
	/**
	 * Both of its scrollbars feed adjustmentValueChanged through scrollbarListener. Its vertical
	 * bar's value is the reference for page tracking, history positions and paging at the ends of
	 * the scroll range.
	 */
	protected ViewerScrollPane scrollPane;
	
	/**
	 * While false, scrollbar adjustments do not recompute the current page. setPage, the scrollTo
	 * methods, applyScale and setPageMode clear it around their own scrolling so the page they
	 * chose is not overwritten by the intermediate scroll positions.
	 */
	private boolean navigating = true;
	/**
	 * Outer split: leftSplitPane on the left, rightCards holding the comments pane on the right.
	 * The anonymous override below also moves rightButtonPanel depending on whether the right pane
	 * is shown.
	 */
	protected CollapsibleSplitPane rightSplitPane;
	/**
	 * Splits leftCards (the side panes) from the panel holding scrollPane; propertyChange snaps a
	 * divider dragged under 80 pixels back and closes the pane.
	 */
	private CollapsibleSplitPane leftSplitPane;
	protected LayerPanelImpl layerPanel;
	protected ContentTreePanel contentTreePanel;
	protected ContentTreePanel contentTreePanel2;
	protected SecurityPanelImpl securityPanel;
	protected BookmarkPanelImpl bookmarkPanel;
	protected DestinationPanelImpl destinationPane;
	/**
	 * The SidePaneToolBar placed WEST of outerRootPane. The constructor also stores it in
	 * leftButtonPanel, the lazily built panels receive it, and setSplitVisible shows or hides it.
	 */
	protected SidePaneToolBar documentHistory;
	/**
	 * Button strip for the right panes. It moves between the scroll pane (next to the vertical
	 * scrollbar) and the EAST side of outerRootPane as the right pane opens, closes or is hidden
	 * by policy.
	 */
	protected RightPanesToolbar rightButtonPanel;
	/**
	 * applyDocument replaces this with a new DefaultLocationHistory for every document, so back
	 * and forward never cross documents; at either end gotoPreviousView and gotoNextView fire
	 * previousDocument and nextDocument instead.
	 */
	private LocationHistory history;
	protected IWindowHandler windowHandler;

	/**
	 * CardLayout holder for the left panes, keyed "Pages", "Bookmarks", "Layers", "Attachments",
	 * "Signatures", "Tags", "Content", "Security" and "Destinations" in the constructor.
	 */
	protected JPanel leftCards;

	protected JPanel rightCards;

	/**
	 * Built by getToolbar on first use. updatePageCountLabel, saveHistory, itemStateChanged and
	 * handleDocumentEvent read this field directly and rely on the constructor having called
	 * getToolbar first.
	 */
	private PDFToolbar toolbar = null;

	protected SelectToolbar selectToolbar = null;
	
	
	/**
	 * Printer settings.
	 */
	private PrintSettings printSettings = new PrintSettings(true, true, false, false);

	/**
	 * Holds the thumbnail pane returned by createThumbPane; getThumbnailPanel returns it. Its
	 * thumbnails are refreshed page by page after layer, annotation and page changes.
	 */
	protected ThumbnailPanelImpl annotationsPanel;

	protected CommentTreePanel commentPanel;

	protected AttachmentPanel2 attachmentPanel;

	/**
	 * Fully qualified because the simple name PageViewPanel is already imported from the pageview
	 * package for the per-page components.
	 */
	protected com.solvalio.pdfViewer.panels.PageViewPanel pageViewPanel;

	protected SignaturePanelImpl signaturePanel;

	/**
	 * Root pane whose content pane holds the page views.
	 */
	protected JRootPane rootPane;

	/**
	 * Makes the magnify-rectangle, hand, select, snapshot and loupe buttons mutually exclusive;
	 * the constructor adds them.
	 */
	protected ButtonGroup toolbarButtonGroup;
	private JRootPane commentsRootPane;

	/**
	 * Rotation of the entire document in degrees.
	 */
	private int rotation = 0;

	/**
	 * Is document to be shown with colours inverted?
	 */
	protected boolean invertColors = false;

	/**
	 * Last point of a pan drag.
	 */
	private Point dragPoint;
	/**
	 * Defaults to this viewer, whose getPasswords prompts the user; every loadPDF variant passes
	 * it to the new ViewerDocument.
	 */
	private IPassword passwordHandler;
	protected RenderingSettings renderingSettings = null;

	/**
	 * Gap in pixels between pages in VerticalFlowLayout. The same 3 appears as the -3 and +3
	 * offsets in scrollForward, scrollBackward, applyZoomMode and getCurrentLocation, which aim at
	 * the gap above or below a page.
	 */
	private static final int GRID_HGAP = 3;
	private static final int GRID_VGAP = 3;

	/**
	 * getToolbar and initSelectToolbarListeners set the same command strings as literals, and
	 * actionPerformed compares them with ==. That only matches because equal string literals and
	 * constants are interned, so any new command must come from a literal or one of these
	 * constants.
	 */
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

	/**
	 * Current zoom in percent, 100 meaning actual size. Only applyMagnification writes it and
	 * getScale2D reads it; page views receive magnification / 100.
	 */
	private double magnification;

	/** Are fields to be highlighted? */
	private boolean fieldsHighlight = true;

	public static final int SPLITPOLICY_USEDOCUMENTPAGEMODE = 0;

	/**
	 * With splitPolicy set to this value, applyInitialPageMode hides and closes the left pane
	 * whatever page mode the document asks for.
	 */
	public static final int SPLITPOLICY_NEVER_VISIBLE = 1;

	public static final int SPLITPOLICY_VISIBLE = 0;

	private int splitPolicy = SPLITPOLICY_USEDOCUMENTPAGEMODE;

	/**
	 * Holds the right split policy: getRightSplitPolicy and setRightSplitPolicy read and write it.
	 * The value 1 hides the right pane, keeps the comments panel inactive and keeps
	 * updateCommentPanelActive from activating it.
	 */
	private int lastPageIndex = 0;

	// This stores whether or not the right panel is currently visible.
	private boolean rightPanelVisible = true;

	protected SearchController pageLayout2;
	protected TextSelectTool textSelectTool;
	protected FormFieldPanel fieldPanel;
	private ViewState pageViewState;
	/**
	 * Built lazily by getPanAndZoomTool. refreshPanAndZoomTool, windowScaleChanged and the
	 * page-rotation event read the field and skip while it is null, so they never create the tool.
	 */
	private PanAndZoomTool panAndZoomTool;
	/**
	 * Passed to each new PageViewPanel and to addAnnotations; setCommentComponentsVisible flips it
	 * together with the global render hint.
	 */
	protected boolean annotationsEnabled = true;

	/**
	 * setCreateLinksFromURLs removes link components from every page when this is turned off and
	 * only repaints the pages when it is turned on.
	 */
	private boolean linksFromUrls = true;

	/** Snapshot handler used in this bean */
	private ISnapshotHandler snapshotHandler;

	/** Viewer's initial view settings */
	private InitialViewSettings initialViewSettings = new InitialViewSettings();

	/** Watermark used in this viewer */
	private IWatermark watermark = null;
	/**
	 * Passed to FormSubmitter.submit for each SubmitFormAction. It stays null until
	 * setSubmitActionEmailHandler is called.
	 */
	private ISubmitActionEmailHandler submitEmailHandler;
	private IEmailHandler emailHandler;

	/**
	 * The fire methods call the listeners in insertion order. The constructor registers
	 * historyListener first so the back and forward buttons follow every location and document
	 * change.
	 */
	protected List<HistoryListener> historyListeners;
	
	// Another root pane that holds the right button panel
	protected JRootPane outerRootPane;
	/**
	 * Set only by showPortfolio. applyDocument detaches and drops it before filling the viewer
	 * with the next document.
	 */
	protected AttachmentTableManager pageNavigator;

	/**
	 * Overwritten in the constructor with the vertical scrollbar's preferred width, then passed to
	 * TouchLayout.update when touch mode changes.
	 */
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
	 * Formats zoom values for the combo box: 66.666 becomes "66.7" and 100.0 becomes "100", so a
	 * computed fit scale can be selected as a new item and parsed back.
	 */
	private static final DecimalFormat ZOOM_FORMAT = new DecimalFormat("##.#"); //$NON-NLS-1$

	/** Page scrolling mode */
	public static final int PAGEMODE_CONTINUOUS = 0;

	/** Page scrolling mode */
	public static final int PAGEMODE_SINGLEPAGE = 1;

	/** Page scrolling mode */
	public static final int PAGEMODE_FACING = 2;

	/**
	 * addPageViews and the new-page event hide page views in SINGLEPAGE, FACING and COVER modes;
	 * keyPressed and the END key treat those three modes as paged rather than continuous.
	 */
	public static final int PAGEMODE_FACING_CONTINUOUS = 3;
	public static final int PAGEMODE_COVER = 4;
	public static final int PAGEMODE_COVER_CONTINUOUS = 5;
	
	/**
	 * After the last mouse scroll event for the scrollpane, we turn
	 * off handling for 150 ms in case the mouse wheel has momentum.  This
	 * prevents jumping multiple pages when the mouse wheel event has a tail
	 * of events.
	 */
	private boolean ignoreScroll = false;
	/**
	 * Runs once 150 ms after being started, because the constructor turns off repeats;
	 * mouseWheelEvent starts it whenever momentum suppression begins and it clears ignoreScroll.
	 */
	private Timer settleTimer = new Timer(150, new ActionListener() {
		public void actionPerformed(ActionEvent aEvent) {
			ignoreScroll = false;
		}
	});

	/**
	 * Page arrangement strategy that answers getPageAt, getFitScale, the next and previous page
	 * steps, showPage and scrollToLocation. setPageMode swaps it together with the content pane's
	 * layout manager.
	 */
	private PageLayout pageLayout = new ContinuousLayout();
	/**
	 * Set by setIncrementalLoad. When true, addPageViews leaves annotation loading and the comment
	 * tree to DeferredPageLoader; when false, they are loaded while the page views are built.
	 */
	private boolean deferredLayout = true;// Whether to defer the layout of
											// pages

	private boolean paintSuspended = false;
	
	/**
	 * Resumes painting shortly after the last mouse wheel scroll.
	 */
	private Timer resizeTimer = null;

	/**
	 * ItemListener on the zoom combo box. applyMagnification switches its listening off while
	 * selecting an item, so programmatic selections do not come back through itemStateChanged and
	 * rescale a second time.
	 */
	private ZoomItemListener magnificationGuard = new ZoomItemListener();

	/**
	 * Shared by both scrollbars; adjustmentValueChanged tells them apart by the event source.
	 */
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
	 * The page field's value is a 0-based page index, and this formatter shows it as the page
	 * label. Example: value 4 shows the label of the fifth page, and getPageNumber returns 5.
	 * Parsing maps a label back to its index and gives -1 without a document, which propertyChange
	 * reverts.
	 */
	private DefaultFormatter pageLabelFormatter = new DefaultFormatter() {
		public String valueToString(Object obj) throws ParseException {
			if (document != null) {
				return ((ViewerGraphicsContext) document).getPageLabel(ObjectUtils.toInt(obj));
			} else {
				return ""; //$NON-NLS-1$
			}
		}

		public Object stringToValue(String str) throws ParseException {
			if (document != null) {
				return ((ViewerGraphicsContext) document).getPageLabelIndex(str);
			} else {
				return -1;
			}
		}
	};

	/**
	 * Press and release start and end hand-tool panning in mouseEvent; the constructor attaches it
	 * to the content pane and addPageViews attaches it to every page view.
	 */
	protected MouseListener mouseListener = new MouseAdapter() {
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
	 * Turns history off while a resize refits the page in fit modes, so size-driven rescaling is
	 * not recorded as a view change.
	 */
	private ComponentListener componentListener = new ComponentAdapter() {
		public void componentResized(ComponentEvent aEvent) {
			setHistoryEnabled(false);
			PDFViewerBean.this.componentResized(aEvent);
			setHistoryEnabled(true);
		}
	};

	protected LayerListener layerListener = new LayerListener() {

		// A layer's visibility changes what is drawn, so every page's tile cache is cleared, the
		// layer panel is told, and each thumbnail and pan-and-zoom highlight is rebuilt.
		public void stateChanged(Layer layer, boolean nv) {
			refreshPageViews();
			rootPane.repaint();
			layerPanel.layerStateChanged(layer, nv);
			for (int i = 0; i < getDocument().getPageCount(); i++) {
				annotationsPanel.refreshPage(null, i);
				refreshPanAndZoomTool(i);
			}
		}

		// Writes the layer's state into the document's default optional-content configuration and
		// updates its row in the layer panel; a PDFException is only printed.
		public void propertyChanged(Layer layer) {
			try {
				((ViewerGraphicsContext) getDocument()).updateOCDefaultConfig(layer);
				((LayerPanelImpl) getLayerPanel()).layerPropertyChanged(layer);
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Keeps the previous-view and next-view buttons enabled according to the history after each
	 * location change and after each document switch.
	 */
	private HistoryListener historyListener = new HistoryListener() {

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
	
	/**
	 * Delays saving the history while zooming with the mouse wheel.
	 */
	private Timer historyTimer;

	/**
	 * Tolerance in percent. stepMagnification treats a zoom stop within 0.05 of the current scale
	 * as the current scale and skips it.
	 */
	private static double ZOOM_STEP = 0.05;
	protected SearchBar pageLayoutManager = null;

	/** Bounds of the screen the window was last on */
	private Rectangle screenBounds = null;
	/**
	 * Starts at -1, so the first resize event only records the width and does not shift the saved
	 * divider location.
	 */
	private int lastWidth = -1;

	/**
	 * Registered on the enclosing window in addNotify and removed in removeNotify; it watches for
	 * screen changes and for width changes of the window.
	 */
	private final ComponentListener resizeListener = new ComponentAdapter() {
		public void componentMoved(ComponentEvent aEvent) {
			if (aEvent.getComponent() instanceof Window) {
				Window window = (Window) aEvent.getComponent();
				// screenBounds starts null and equals(null) is false, so the first move event
				// always records the bounds and calls onScreenChanged; later moves do so only when
				// the window's screen bounds differ.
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
				// Example: the window grows from 1000 to 1200 pixels with the saved location at
				// 800; it becomes 1000, so the collapsed right pane reopens at its old 200-pixel
				// width.
				rightSplitPane.setSavedDividerLocation(width - lastWidth + rightSplitPane.getSavedDividerLocation());
			}
			lastWidth = width;
		}
	};

	private double scaleFactor = 1.0;

	static {
		// PageCaretHandler uses these as its command strings; they match the "pageless" and
		// "pagemore" branches of actionPerformed. The JavaScriptSettings calls below are static
		// and hold for every viewer in the JVM.
		PageCaretHandler.pageLessCommand = ACTION_PAGE_LESS;
		PageCaretHandler.pageMoreCommand = ACTION_PAGE_MORE;

		JavaScriptSettings.setJSEnabler(new JavaScriptPolicy());
		JavaScriptSettings.setAllowPopups(true);
		JavaScriptSettings.setSilenceErrors(false);
	}

	/**
	 * Hook for subclasses. createBookmarkPane builds its own BookmarkActionHandler directly and
	 * does not call this method.
	 */
	protected BookmarkActionHandler createBookmarkSelectionListener() {
		return new BookmarkActionHandler();
	}

	private class BookmarkActionHandler implements BookmarkSelectionListener {
		@Override
		public void handleBookmark(Bookmark treeRef) {
			// Runs the bookmark's actions in order. A JSAction goes to the document's JavaScript
			// handler while that handler exists and is not INACTIVE; every other action, including
			// a JSAction when no handler is active, goes to handleAction. A failing script is
			// logged and the loop continues.
			List actions = treeRef.getActions();
			if (actions != null) {
				QJavaScriptHandler jsHandler = ((ViewerGraphicsContext) getDocument()).getJSHandler();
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

	/**
	 * The construction order matters. rightButtonPanel must exist before the rightSplitPane
	 * override uses it; documentHistory and leftCards must exist before the side panels are built
	 * from them; every panel must exist before setupCloseButtons wires its close button.
	 */
	public PDFViewerBean() {
		super();

		// Both default to this viewer: getPasswords answers password prompts and
		// openFile(PDFViewerBean) shows the file chooser. setPasswordHandler and setPDFOpener
		// replace them.
		passwordHandler = this;
		documentOpener = this;
		windowHandler = createWindowHandler();

		outerRootPane = new JRootPane();
		ViewerClientProperties.register(this, outerRootPane);
		outerRootPane.getContentPane().setLayout(new BorderLayout());
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(800, 600));

		// Its content pane holds one page view per page in page order, so component index equals
		// page index in getPageView, normalizePageNumber, LastPage and every document event.
		rootPane = new ContentRootPane();

		rootPane.getContentPane().setLayout(new VerticalFlowLayout(0, GRID_HGAP, GRID_VGAP));
		// called for its side effect of setting up the annotation manager
		getAnnotationManager();
		rootPane.getContentPane().addMouseListener(mouseListener);
		rootPane.getContentPane().addMouseMotionListener(dragListener);
		rootPane.getContentPane().addKeyListener(this);

		// Created before rightSplitPane, because the anonymous override below refers to
		// rightButtonPanel when the right pane is shown or hidden.
		rightCards = new JPanel(new CardLayout());
		rightButtonPanel = new RightPanesToolbar(this, rightCards);

		// When the right panel is allowed (isRightPanelVisible) and the pane is being hidden while
		// the vertical scrollbar is visible, the button strip moves into the scroll pane next to
		// the scrollbar; otherwise it goes EAST of outerRootPane.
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
		// SIMPLE_SCROLL_MODE makes the viewport repaint its whole contents on every scroll instead
		// of copying pixels; the mouse listener below suspends that painting while the scrollbar
		// is held.
		scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(20);

		scrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollbarListener);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollbarListener);

		scrollPane.setMinimumSize(new Dimension(25, 25));
		scrollPane.addComponentListener(componentListener);

		// Painting stays suspended while the vertical scrollbar is pressed;
		// setPaintSuspended(false) on release triggers one repaint of the content pane.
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

		// This first getToolbar call builds and wires the main toolbar; getSelectToolbar builds
		// the hand, select and snapshot buttons, which are embedded in it.
		getToolbar().add(getSelectToolbar());

		tools.add(getToolbar(), BorderLayout.NORTH);

		// Installs pageLabelFormatter, so the field shows labels while its value stays a 0-based
		// index. The "value" listener routes edits to propertyChange, which reverts -1 and resizes
		// the field.
		getToolbar().getjtfPage().setFormatterFactory(new DefaultFormatterFactory(pageLabelFormatter));
		getToolbar().getjtfPage().addPropertyChangeListener("value", propertyListener); //$NON-NLS-1$
		// Sizes toolbar icons for the current touch flag; setTouchEnabled calls it again when that
		// flag changes.
		updateToolbars();

		getToolbarButtonGroup().add(getToolbar().getJbMagRect());
		getToolbarButtonGroup().add(getSelectToolbar().getjbHand());
		getToolbarButtonGroup().add(getSelectToolbar().getjbSelect());
		getToolbarButtonGroup().add(getSelectToolbar().getJbSnapShot());
		getToolbarButtonGroup().add(getToolbar().getjbLoupe());

		outerRootPane.getContentPane().add(tools, BorderLayout.NORTH);

		// The glass pane hosts the interactive tools (text select, magnify rectangle, loupe,
		// snapshot); many methods cast it back to ViewerPanel to reach the active tool.
		ViewerPanel glassPane = new ViewerPanel(this);
		rootPane.setGlassPane(glassPane);

		// documentHistory doubles as leftButtonPanel. createThumbPane, createBookmarkPane and the
		// lazy panel getters take it or leftButtonPanel together with leftCards, so both must
		// exist before those calls.
		documentHistory = new SidePaneToolBar(this);
		leftButtonPanel = documentHistory;
		documentHistory.setVisible(false);
		outerRootPane.getContentPane().add(documentHistory, BorderLayout.WEST);

		leftCards = new JPanel();

		leftCards.setLayout(new CardLayout());
		// The cast means an overriding createThumbPane must still return a ThumbnailPanelImpl.
		annotationsPanel = (ThumbnailPanelImpl) createThumbPane();
		leftCards.add(annotationsPanel, "Pages"); //$NON-NLS-1$

		bookmarkPanel = createBookmarkPane();
		bookmarkPanel.setToolTipDisplay(true);
		leftCards.add(bookmarkPanel, "Bookmarks"); //$NON-NLS-1$

		// These getters build the panels lazily here and fill the fields (layerPanel,
		// attachmentPanel, signaturePanel, tagPanel, contentTreePanel, securityPanel) that
		// setupCloseButtons and applyDocument later read directly.
		leftCards.add((LayerPanelImpl) getLayerPanel(), "Layers"); //$NON-NLS-1$
		leftCards.add((AttachmentPanel2) getAttachmentPanel(), "Attachments"); //$NON-NLS-1$
		leftCards.add((SignaturePanelImpl) getSignaturePanel(), "Signatures"); //$NON-NLS-1$
		leftCards.add((Component) getTagPanel(), "Tags"); //$NON-NLS-1$
		leftCards.add(getContentTreePanel(), "Content"); //$NON-NLS-1$
		leftCards.add((SecurityPanelImpl) getSecurityPanel(), "Security"); //$NON-NLS-1$
		destinationPane = createDestinationPane();
		leftCards.add(destinationPane, "Destinations"); //$NON-NLS-1$

		rootPane.addMouseWheelListener(mouseWheelListener);

		leftSplitPane = new CollapsibleSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		leftSplitPane.setLeftComponent(leftCards);
		JPanel temp = new JPanel(new BorderLayout());
		temp.add(scrollPane);
		leftSplitPane.setRightComponent(temp);
		leftSplitPane.setResizeWeight(0);
		// Divider moves go to propertyChange, which snaps the divider back and closes the pane
		// when it is dragged under 80 pixels.
		leftSplitPane.addPropertyChangeListener("dividerLocation", propertyListener); //$NON-NLS-1$

		rightSplitPane.setLeftComponent(leftSplitPane);

		// Resize weight 1 gives all extra width to the document side, so the comments pane keeps
		// its width when the window grows.
		rightSplitPane.setResizeWeight(1);

		rightButtonPanel.setVisible(false);

		// CommentTreePanel takes rightButtonPanel, rightCards and rightSplitPane, so it is built
		// only after all three exist.
		initCommentPane();
		commentsRootPane = new JRootPane();
		commentsRootPane.getContentPane().add(commentPanel);
		rightCards.add(commentsRootPane, "Comments");

		rightSplitPane.setRightComponent(rightCards);

		// Both side panes start closed. applyDocument opens them later according to the document's
		// page mode and the right split policy.
		leftSplitPane.setLeftComponentShown(false);
		rightSplitPane.setRightComponentShown(false);

		outerRootPane.getContentPane().add(rightSplitPane, BorderLayout.CENTER);
		add(outerRootPane, BorderLayout.CENTER);

		// Snapshots go to DefaultSnapshotHandler until setSnapshotHandler replaces it;
		// takeSnapshot passes the current handler to SnapshotCapture.
		snapshotHandler = new DefaultSnapshotHandler();

		// Reads every left panel field plus commentPanel, so it must run after all panels above
		// have been built.
		setupCloseButtons();

		settleTimer.setRepeats(false);

		// When this client flag becomes true the page area gets the default cursor; when it
		// becomes false it gets the open-hand cursor.
		addPropertyChangeListener(ViewerClientProperties.getFirstFlagKey().toString(), new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent aEvent) {
				if(ObjectUtils.toBoolean(aEvent.getNewValue(), false)){
					rootPane.getContentPane().setCursor(Cursor.getDefaultCursor());
				}else{
					rootPane.getContentPane().setCursor(getHandCursor());
				}
			}
		});

		// When this client flag turns false, every selected EditableAnnotationComponent is
		// deactivated; the list is fetched again on each pass of the loop.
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

		// The list exists only from here on; registering historyListener keeps the previous and
		// next buttons in step with each location change and document switch.
		historyListeners = new ArrayList<HistoryListener>();
		addHistoryListener(historyListener);

		renderingSettings = RenderingSettings.getDefault();
		ViewerClientProperties.register(this, renderingSettings);

		if (DebugFlags.debugLocationHistory) {
			new LocationHistoryMonitor(this);
		}

		// Uses the scrollbar's preferred width as the divider width that TouchLayout.update
		// receives.
		dividerWidth = getScrollPane().getVerticalScrollBar().getPreferredSize().getWidth();
		// adjustmentValueChanged calls pageCaretHandler.onScroll on every scrollbar change, and
		// the page insert and remove events call reset on it.
		pageCaretHandler = new PageCaretHandler(this);

		ViewerClientProperties.register(this, new AnnotationDefaults());

	}

	/**
	 * The default handler opens a source by loading it into this viewer and closes by clearing the
	 * document; the boolean argument of closeDoc is not used.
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
	 * All left panes share the "HideLeftPanes" command and the comments pane uses
	 * "HideRightPanes"; actionPerformed handles both, and initToolNoCancelList lists both.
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
		tagPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		tagPanel.getToolbar().getCloseButton().addActionListener(this);
		securityPanel.getToolbar().getCloseButton().setActionCommand("HideLeftPanes"); //$NON-NLS-1$
		securityPanel.getToolbar().getCloseButton().addActionListener(this);
		commentPanel.getToolbar().getCloseButton().setActionCommand("HideRightPanes"); //$NON-NLS-1$
		commentPanel.getToolbar().getCloseButton().addActionListener(this);
	}

	/**
	 * Public entry point; it always applies the document's own page layout, page mode and open
	 * action.
	 */
	public void setDocument(IPDFDocument aDocument) {
		setDocument(aDocument, true);
	}

	/**
	 * A Watermark used as the profile of every page view and of the pan-and-zoom tool, reset for
	 * each document and updated on rotation. It is declared before tileRenderer, so that field's
	 * initializer sees it already set.
	 */
	protected PageViewProfile pageViewProfile = new Watermark();

	/**
	 * True to store history records when the view changes.
	 */
	private boolean historyEnabled = true;
	private int rightSplitPolicy = 0;
	protected SearchController searchController;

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
			// On the event thread the document is applied directly. Otherwise invokeAndWait blocks
			// the caller until applyDocument finishes, and any exception from it is logged and not
			// rethrown, so loadPDF callers do not see failures raised while the viewer is rebuilt.
			applyDocument(d, applyDocProps);
		} else {
			try {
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
		// Called after applyDocument has assigned the field, so document and pdfDocument are the
		// same object here.
		Container contentPane = rootPane.getContentPane();
		for (int i = 0; i < document.getPageCount(); i++) {
			PageViewPanel jPage = createPageView(document.getIPage(i));
			// Each page is turned by the viewer's rotation plus its own page rotation, in radians;
			// 90 plus 270 gives 360 degrees, which is the same as no turn.
			jPage.setRotation(Math.toRadians(rotation + jPage.getPageRotation()));
			jPage.setInvertColorsMode(invertColors);
			jPage.addMouseListener(mouseListener);
			jPage.addMouseMotionListener(dragListener);
			contentPane.add(jPage);
			// Without deferred layout the annotations of every page are loaded here, one page
			// after another, on the event thread.
			if (!deferredLayout) {
				jPage.loadAnnotations();
			}

			// In the paged modes only the layout's current page or pair may show, so every page
			// view starts hidden and the layout reveals the ones it shows.
			if (pageLayout.getPageMode() == PAGEMODE_SINGLEPAGE || pageLayout.getPageMode() == PAGEMODE_FACING
					|| pageLayout.getPageMode() == PAGEMODE_COVER) {
				jPage.setVisible(false);
			}
		}

		// invokeLater lets the page views be added and validated first; DeferredPageLoader.start
		// then runs on a later turn of the event queue.
		if (deferredLayout) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DeferredPageLoader.start(PDFViewerBean.this);
				}
			});
		} else {
			CommentTreePanel cs = (CommentTreePanel) getCommentPanel();
			cs.setDocument(pdfDocument, null);
			// Only in the immediate path is the comment tree built here; the panel becomes active
			// when its resolveActive agrees that the tree is not empty.
			final boolean hasComments = cs.resolveActive(!cs.isTreeEmpty());

			cs.setActive(hasComments);
		}
	}

	private void applyDocument(final IPDFDocument newDoc, boolean applyDocProps) {
		// Listeners hear beforeDocumentSet while the old document is still installed.
		fireBeforeDocumentSet();

		if (document != null) {
			document.removeDocumentListener(PDFViewerBean.this);
		}

		// A ViewState stored under SYNC_KEY is used once and cleared; without one,
		// ViewState.parseAction may build a state from the string array under CLIENT_KEY. Either
		// way its page layout is applied before the old pages are removed.
		ViewState syncedState = (ViewState) getClientProperty(ViewState.SYNC_KEY);

		if (syncedState != null || ((syncedState = ViewState.parseAction(this, newDoc,
				(String[]) getClientProperty(ViewState.CLIENT_KEY))) != null)) {

			applyPageLayout(syncedState.getPageLayout());

			putClientProperty(ViewState.SYNC_KEY, null);
		}

		history = new DefaultLocationHistory();
		// preserveView keeps the caller's history setting. History is off during the rebuild so
		// the setPage and scroll calls below add no entries, and it is restored near the end.
		boolean preserveView = historyEnabled;
		setHistoryEnabled(false);

		// The old document's page close actions run for its visible page before the field is
		// replaced, because they read getDocument.
		if (document != null && document.getPageCount() > 0) {
			runPageCloseActions(getVisiblePageNumber() - 1);
		}

		if (syncedState != null) {
			rotation = syncedState.getRotation();
		} else {
			rotation = 0;
		}

		// From here on getDocument returns the new document or null.
		document = newDoc;

		// Reset the drawing tool
		DrawingTool dt = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		if (dt != null && dt instanceof AbstractAnnotationTool) {
			dt.reset();
		}

		// Clicking the toggle sends "panandzoom" to actionPerformed, which stops the tool now that
		// the button is no longer selected.
		if (getPanAndZoomTool().isActive()) {
			getToolbar().getjbPanAndZoom().doClick();
		}
		// The profile is reset before the page views are rebuilt; createPageView hands the same
		// profile to every new page view.
		pageViewProfile.reset(this);

		// remove the existing pages
		rootPane.getContentPane().removeAll();
		// A null value makes getPageNumber return 0 until a page is set, which setPage reads as
		// "no previous page" and so runs open actions only.
		getToolbar().getjtfPage().setValue(null);
		// revalidate the scroll pane after removing all pages from the document
		validate();

		// The document's own page layout is applied only without a synced state and only when
		// document properties are to be applied.
		if (syncedState == null && newDoc != null && applyDocProps) {
			applyPageLayout(newDoc.getPageLayout());
		}

		if (textSearchController != null) {
			textSearchController.setDocument(newDoc);
		}

		rightButtonPanel.getCommentsToggle().setSelected(getCommentPanel().isPaneSelected());
		documentHistory.reset();

		if (pageNavigator != null) {
			pageNavigator.detachFromViewer();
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

			// The side panels are filled before applyInitialPageMode, which checks their active
			// policies when it decides which pane to open.
			refreshLayers();
			annotationsPanel.setDocument(document);

			refreshAttachmentPanel();
			refreshBookmarkPanel();
			refreshCommentPanel((PageFilter) null);
			refreshSignaturesPanel();
			refreshFormFieldsPanel();
			refreshOptionalContentPanel();

			applyInitialPageMode(syncedState, null);
			applyRightSplitSettings(syncedState, null);

			// The pages are added after the panels and before validate and the initial view,
			// because fit scales, setPage and scrolling measure laid-out page views.
			addPageViews(document);
			((AttachmentPanel2) getAttachmentPanel()).refreshView();

			// validate the scroll pane after adding all JPages back to the pane
			validate();

			// Restore the divider location size
			Integer splitState = ViewerClientProperties.getIntegerState(this);

			// A stored position of zero or less means "default": split width minus the comment
			// panel width, for example 1200 - 300 = 900.
			if (splitState != null) {
				rightSplitPane.setDividerPosition(splitState.intValue() <= 0
						? (rightSplitPane.getWidth() - commentPanel.panelWidth)
						: splitState.intValue());

				// Unless the right pane opens by default, show the comment panel
				// only when the option is set and the document has comments.
				if (!ViewerClientProperties.isRightPaneOpen(this)) {

					// The scan stops at the first exportable comment: setting i to the page count
					// and breaking ends both loops. Any exception leaves hasComments false.
					boolean hasComments = false;
					if (ViewerClientProperties.isShowCommentsIfPresent(this)) {
						try {
							for (int i = 0; i < document.getPageCount(); i++) {
								for (int j = 0; j < document.getIPage(i).getAnnotations().size(); j++) {
									if (CommentExporter.isCommentExportable((Annotation2) document.getIPage(i).getAnnotations().get(j))) {
										hasComments = true;
										i = document.getPageCount();
										break;
									}
								}
							}
						} catch (Exception ex) {
						}
					}

					final boolean bHasComments = hasComments;
					// Deferred so the pane is shown after the current layout pass; it opens only
					// when the right split policy is not 1 and a comment was found.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getCommentPanel().setPaneVisible(getRightSplitPolicy() != 1 && bHasComments);
						}
					});
				}
			} else {
				rightSplitPane.setDividerPosition(rightSplitPane.getWidth() - commentPanel.panelWidth);
			}

			// A synced state's destination wins: the page is set first, then the destination is
			// replayed through handleAction for position and zoom.
			if (syncedState != null && syncedState.getDestination() != null) {
				setPage(syncedState.getDestination().getPage().getPageIndex() + 1);

				handleAction(syncedState.getDestination());
			} else if (applyDocProps) {
				// applyInitialView runs the document's open action and initial zoom; without
				// document properties the viewer simply starts at page 1.
				applyInitialView();
			} else {
				setPage(1);
			}

			updatePageCountLabel();

			// After history is turned back on, the first position of the new document is recorded
			// as the start of its history.
			setHistoryEnabled(preserveView);

			if (preserveView) {
				saveHistory(false);
			}

			prepareTextSelection();

			if (((ViewerGraphicsContext) document).isPortfolio()) {
				showPortfolio();
			}
		} else {
			// Without a document both panes are closed (the right one follows the client
			// property), every panel is cleared, and the annotation manager and HandleRegistry are
			// reset.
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
			tagPanel.clear();
			securityPanel.clear();
			((AnnotationManagerImpl) getAnnotationManager()).reset();
			updatePageCountLabel();

			setHistoryEnabled(preserveView);
			HandleRegistry.clear();
		}

		// Listeners hear afterDocumentSet once the new document, or the empty state, is fully in
		// place; historyListener updates the history buttons then.
		fireAfterDocumentSet();
	}

	protected void showPortfolio() {
		try {
			// pageNavigator is assigned before attachToViewer, so after a PDFException it still
			// holds the manager and the next applyDocument calls detachFromViewer on it.
			pageNavigator = new AttachmentTableManager(this);
			pageNavigator.attachToViewer();
		} catch (PDFException ex) {
			ErrorLogger.log(ex);
			showError("An error occurred reading the document portfolio information.", ex);
		}
	}

	public void setCommentComponentsVisible(boolean b) {
		// Does nothing when the value is unchanged. PDFRenderHints.setRenderComments is a static
		// call, so the render hint is not limited to this viewer.
		if (annotationsEnabled != b) {
			annotationsEnabled = b;
			PDFRenderHints.setRenderComments(b);

			// The loop counts 1-based page numbers for getPageView and passes i - 1 as the 0-based
			// index to the thumbnail and pan-and-zoom refreshes.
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
		// The text is the page number and a space when the current page has a label, then the
		// localized "of" string, a space and the page count; with no document the label is
		// emptied.
		String pageCountText = ""; //$NON-NLS-1$
		if (document != null) {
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
		// The list is cleared and rebuilt from the document's layers, and layerListener is
		// attached to each layer so visibility changes redraw pages and thumbnails.
		layerPanel.getLayerList().removeAll();
		for (int i = 0; i < document.getLayerCount(); i++) {
			Layer layer = document.getLayer(i);
			layerPanel.addLayer(layer);
			layer.addLayerListener(layerListener);
		}

		layerPanel.getLayerList().revalidate();
		layerPanel.getLayerList().repaint();
		// Each panel's resolveActive combines its own policy with "has content"; the same pattern
		// decides activation for every side panel below.
		boolean isActive = layerPanel.resolveActive(document.getLayerCount() > 0);
		layerPanel.setActive(isActive);
	}

	private void refreshCommentPanel(PageFilter filter) {
		// A null filter loads the comments of all pages.
		commentPanel.setDocument(document, filter);
		updateCommentPanelActive();
	}

	private void updateCommentPanelActive() {
		// The comments panel is active only when its own policy agrees with a non-empty tree and
		// the right split policy is not 1.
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
		// Called after a page is inserted; every embedded file of the document is passed to the
		// attachment panel, then its active state is recomputed.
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
		// The document is loaded into destinationPane; refreshOptionalContentPanel below does the
		// same for securityPanel.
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
		// Precedence: the never-visible policy wins outright. Otherwise the mode comes from the
		// argument, then from the document, and is replaced by the initial view settings when it
		// is empty or overridden, then by getDefaultPageMode. A synced state's mode beats all of
		// these.
		if (splitPolicy == SPLITPOLICY_NEVER_VISIBLE) {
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

			// "UseNone" shows the left button bar with the pane closed. The mode names open the
			// matching pane, and any other name falls back to thumbnails; a pane whose active
			// policy is 2 is never opened this way.
			if (ObjectUtils.isEqual(docMode, "UseNone")) { //$NON-NLS-1$
				/*
				 * toggle on left side pane
				 */
				setSplitVisible(true);
				setSplitOpen(false);
			} else if (ObjectUtils.isEqual(docMode, "UseOutlines")) { //$NON-NLS-1$
				// The bookmark pane is opened only when it has a parent container; otherwise the
				// thumbnails are shown instead.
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
		// Neither argument is used. Policy 1 hides and closes the right pane and takes the button
		// strip out of the scroll pane's layout; otherwise the pane is shown and opened per the
		// client property.
		if (getRightSplitPolicy() == 1) {
			setRightSplitVisible(false);
			setRightSplitOpen(false);
			getScrollPane().getLayout().removeLayoutComponent(rightButtonPanel);
		} else {
			setRightSplitVisible(true);
			setRightSplitOpen(ViewerClientProperties.isRightPaneOpen(this));
		}
	}

	protected String getDefaultPageMode() {
		return "UseThumbs"; //$NON-NLS-1$
	}

	/**
	 * Shows the left side pane closed and hides the right side pane.
	 */
	protected void enterFullScreenMode() {
		// The left button bar stays visible with its pane closed, and the right pane is hidden and
		// closed.
		setSplitVisible(true);
		setSplitOpen(false);
		setRightSplitVisible(false);
		setRightSplitOpen(false);
	}

	/**
	 * Dispatches by action type; types not handled here fall through and do nothing.
	 */
	public void handleAction(Action action) {
		if (action instanceof GotoPageAction) {
			GotoPageAction gotoAct = (GotoPageAction) action;
			// A named destination is resolved and turned into a plain GotoPageAction. A failed
			// lookup is logged, and an unknown name leaves the view unchanged.
			if (!ObjectUtils.isEmpty((Object) gotoAct.getDestinationName())) {
				Destination dest = null;
				try {
					dest = ((ViewerGraphicsContext) getDocument()).getNamedDestination(gotoAct.getDestinationName());
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

				if (dest == null) {
					// no valid named destination, do nothing
					return;
				}

				gotoAct = new GotoPageAction(dest.getPage());
				ActionUtils.applyDestination(gotoAct, dest);
			}

			// The page is 1-based and x, y are in page units; the scale is a fraction, so 1.5
			// becomes 150 percent.
			int page = gotoAct.getPage().getPageIndex() + 1;
			int top = gotoAct.getY();
			int left = gotoAct.getX();
			int fitTo = gotoAct.getZoomMode();
			double gotoAct_scale = gotoAct.getScale() * 100.0;

			// page is 0 only when the page index is -1; such an action is ignored.
			if (page != 0) {
				boolean historyEnabled = this.historyEnabled;
				setHistoryEnabled(false); // Don't record this page change in the history.

				setPage(page);
				// Zoom code 4 uses the action's own scale, 1 or 3 fit the page and 2 fits the
				// width, which are the codes getCurrentLocation writes. Any other code keeps the
				// current zoom.
				if (fitTo == 4) {
					zoomMode = ZOOMMODE_NORMAL;
					setScale2D(gotoAct_scale); // use the scale given by the link
				} else if (fitTo == 1 || fitTo == 3) {
					zoomMode = ZOOMMODE_FITPAGE;
					if (document != null && document.getPageCount() > 0) {
						// zoomMode is set before getFitScale is called; stepMagnification also
						// switches zoomMode before each getFitScale call to get the matching
						// scale.
						double scale = pageLayout.getFitScale(this, 0);
						setScale2D(scale);
					}
				} else if (fitTo == 2) {
					zoomMode = ZOOMMODE_FITWIDTH;
					if (document != null && document.getPageCount() > 0) {
						double scale = pageLayout.getFitScale(this, 0);
						setScale2D(scale);
					}
				}

				// getCurrentLocation writes -3 for the gap above a page in continuous layouts; the
				// clamp turns that and any negative top into 0.
				top = Math.max(0, top);
				setHistoryEnabled(historyEnabled); // Restore the previous setting for the history.

				// History is back on here, and scrollToPageLocation ends in
				// adjustPageNumberVertical, which saves history, so the jump is recorded once at
				// its final position.
				scrollToPageLocation(page, left, top);
			}

		} else if (action instanceof GotoPageRemoteAction) {
			// Remote Go_To
			try {
				GotoPageRemoteAction gotoRemoteAction = (GotoPageRemoteAction) action;
				// The target file name is resolved against the base path of the current document's
				// source.
				String filename = RichTextViewFactory.resolvePath(gotoRemoteAction.getFileName(), RichTextViewFactory.getBasePath(document.getPDFSource()));
				// With a ViewerWindowManager the target opens through it; otherwise it replaces
				// this viewer's document with history off, then the named destination or page
				// number is applied.
				if (ViewerWindowManager.getInstance() != null) {
					ViewerWindowManager.getInstance().openDocument(this, filename, gotoRemoteAction.getDestinationName(), gotoRemoteAction.getPageNumber(), gotoRemoteAction.getNewWindow());
				}
				else {
					setHistoryEnabled(false);
					loadPDF(filename);
					setHistoryEnabled(true);
	
					if (!ObjectUtils.isEmpty((Object) gotoRemoteAction.getDestinationName())) {
						Destination namedDest = ((ViewerGraphicsContext) getDocument()).getNamedDestination(gotoRemoteAction.getDestinationName());
						if (namedDest != null) {
							GotoPageAction gpa2 = new GotoPageAction(namedDest.getPage());
							ActionUtils.applyDestination(gpa2, namedDest);
							handleAction(gpa2);
						}
					} else if (gotoRemoteAction.getPageNumber() != -1) {
						setPage(gotoRemoteAction.getPageNumber());
					}
				}

			} catch (Exception e) {
				showError(action.getActionTypeDesc(), e);
			}
	
		} else if (action instanceof URLAction) {
			String surl = ((URLAction) action).getURL();
			// An empty URL or a declined prompt ends handling; confirmURLConnect is called with
			// true, so the user is always asked.
			if (ObjectUtils.isEmpty((Object) surl) || !confirmURLConnect(true, surl)) {
				return;
			}
			URL url = null;
			try {
				// A URL ending in ".pdf", in any letter case, is opened in a viewer window when a
				// window manager exists; if that fails the URL goes to ScaleProvider.browse.
				// Everything else goes to ScaleProvider.openURL.
				if (surl.toLowerCase().endsWith(".pdf") && ViewerWindowManager.getInstance() != null) {
					try {
						url = new URL(surl);
						ViewerWindowManager.getInstance().openURL(this, url);
					} catch (Exception e) {
						// fall back to opening the URL outside the viewer
						if (ErrorLogger.isDebugEnabled()) {
							e.printStackTrace();
						}
						ScaleProvider.browse(surl);
					}
	
				} else {
					ScaleProvider.openURL(surl, this);
				}
			} catch (Exception e) {
				if (ErrorLogger.isDebugEnabled()) {
					e.printStackTrace();
				}
				ErrorDialog.showError(this, action.toString(), e.getMessage(), e);		
			}
		}  else if (action instanceof LaunchAction) {
			String filename = ((LaunchAction) action).getFileName();
			if (ObjectUtils.isEmpty((Object) filename) || !confirmURLConnect(true, filename)) {
				return;
			}
			try {
				// The file name is resolved again against the document's base path before use, and
				// a missing file raises a PDFException shown in an error dialog.
				filename = RichTextViewFactory.resolvePath(((LaunchAction) action).getFileName(), RichTextViewFactory.getBasePath(document.getPDFSource()));
				File file = new File(filename);
				if (!file.exists()) {
					throw new PDFException("Could not find file: " + file.getPath());
				}

				// PDF files open in a viewer (through the window manager or in place); any other
				// file goes to ScaleProvider.openFile.
				if (file.getName().toLowerCase().endsWith(".pdf")) {
					if (ViewerWindowManager.getInstance() != null) {
						ViewerWindowManager.getInstance().openDocument(this, filename, null, 1, ((LaunchAction) action).getNewWindow());
					}
					else {
						loadPDF(filename);
					}
				}
				else {
					ScaleProvider.openFile(file, this);
				}
			} catch (PDFException e) {
				ErrorDialog.showError(this, action.toString(), e.getMessage(), e);
			} catch (Exception e) {
				e.printStackTrace();
				showError(action.getActionTypeDesc(), e);
			}

		} else if (action instanceof HideShowAction) {
			HideShowAction hideshow = (HideShowAction)action;
			Vector fields = hideshow.getFields();

			// if the fields are null, try and find the fields by name
			if (fields == null) {
				// Without resolved field objects the action's field names are looked up in the
				// form; names that are not found are skipped.
				fields = new Vector();
				for (int i = 0; i < hideshow.getFieldNames().size(); i++) {
					FormField field = getDocument().getAcroForm().getField(hideshow.getFieldNames().get(i).toString());
					if (field != null)
						fields.add(field);
				}
			}
			
			// For each field the component is shown or hidden, and each widget's noView flag is
			// cleared and its hidden state set. The manager's hidden-component list is kept in
			// step without adding an entry twice.
			if (fields != null && fields.size() > 0) {
				try {
					for (int i = 0; i < fields.size(); i++) {
						// show/hide the field
						((FormField)fields.get(i)).setComponentVisible(!hideshow.isHide());

						// set the widgets for that field to hidden
						for (int j = 0; j < ((FormField)fields.get(i)).getWidgets().size(); j++) {
							Widget w1 = ((FormField)fields.get(i)).getWidgets().get(j);
							w1.setNoView(false);

							w1.setHidden(hideshow.isHide());
							if (w1.isHidden() && !annotationManager.getHiddenComponents().contains(w1.getComponent())) {
								annotationManager.getHiddenComponents().add(w1.getComponent());
							} else if (!w1.isHidden() && annotationManager.getHiddenComponents().contains(w1.getComponent())) {
								annotationManager.getHiddenComponents().remove(w1.getComponent());
							}
						}
					}
				} catch (Exception e) {
					ErrorDialog.showError(this, action.getActionTypeDesc(), com.solvalio.pdf.util.ColorSpaces.strings.getString("Errorhidingfield"), e);
					ErrorLogger.log(e);
				}
			} else {
				// Reached when no field could be found; only a warning is logged.
				ErrorLogger.warn("Null Field in PDFViewerBean.handleActions: Hide / Show Action");
			}
		} else if (action instanceof ResetForm) {
			// A document without a form ignores the reset.
			AcroForm form = getDocument().getAcroForm();

			if (form != null) {
				try {
					ResetForm resetAction = (ResetForm)action;
					if (resetAction.getFields() != null) {
						// Bit 1 of the flags selects exclusion: flags 1 resets every field except
						// the listed ones, flags 0 resets only the listed ones. Without a field
						// list all fields are reset.
						boolean isExclude = (resetAction.getFlags() & 1) != 0;
						
						Vector<String> namedFields = ActionUtils.getFieldNames(resetAction.getFields());
						
						((AcroFormImpl)form).resetFieldsIn(namedFields, isExclude);
					} else {
						form.resetFields();
					}

					// refresh the signature panel
					((SignaturePanelImpl)getSignaturePanel()).refresh();
				} catch (PDFException e) {
					ErrorDialog.showError(this, action.toString(), e.getMessage(), e);
					ErrorLogger.log(e);
				}
			}

		} else if (action instanceof SetOCGState) {
			// Sequences apply in order. OFF hides, TOGGLE flips and any other action shows each
			// listed layer; the pages are redrawn after each sequence.
			Vector sequence_list = ((SetOCGState)action).getSequenceList();
			for (int i = 0; i < sequence_list.size(); i++) {
				SetOCGState.Sequence sequence = (SetOCGState.Sequence)sequence_list.get(i);
				Vector layer_list = sequence.getLayerList();
				for (int j = 0; j < layer_list.size(); j++) {
					Layer layer = (Layer)layer_list.get(j);
					if (sequence.getOCGAction() == SetOCGState.OCG_ACTION_OFF) {
						layer.setVisible(false);
					} else if (sequence.getOCGAction() == SetOCGState.OCG_ACTION_TOGGLE) {
						layer.setVisible(!layer.isVisible());
					} else {
						layer.setVisible(true);
					}
				}
				refreshPageViews();
				rootPane.repaint();
			}
		} else if (action instanceof NamedAction) {
			// Names compare case-insensitively. NextPage past the last page and PrevPage before
			// page 1 are clamped by setPage's normalizePageNumber.
			String n = ((NamedAction)action).getActionName();

			if ("FirstPage".equalsIgnoreCase(n)) {
				setPage(1);
			} else if ("NextPage".equalsIgnoreCase(n)) {
				setPage(getPageNumber() + 1);
			} else if ("PrevPage".equalsIgnoreCase(n)) {
				setPage(getPageNumber() - 1);
			} else if ("LastPage".equalsIgnoreCase(n)) {
				// The last page number is the number of page views in the content pane.
				setPage(rootPane.getContentPane().getComponentCount());
			} else if ("Print".equalsIgnoreCase(n)) {
				try {
					print(printSettings);
				} catch (Exception e) {
					showError(com.solvalio.pdf.util.ColorSpaces.strings.getString("Printing"), e);
				}
			} else if ("Open".equalsIgnoreCase(n) && getToolbar().getjbOpen().isVisible()) {
				try {
						openFile();
				} catch (PDFException e) {
					showError(com.solvalio.pdf.util.ColorSpaces.strings.getString("OpeningDocument"), e);
				}
			}

		} else if (action instanceof SubmitFormAction) {
			String surl = ((SubmitFormAction) action).getSubmitURL().toString();
			if (!ObjectUtils.isEmpty((Object) surl)) {
				// Whether the user is asked before submitting comes from
				// JavaScriptSettings.isSubmitFormWarn.
				boolean warn = JavaScriptSettings.isSubmitFormWarn();
				if (!confirmURLConnect(warn, surl)) {
					return;
				}

				try {
					// The wait cursor goes on the glass pane of the window that holds this viewer,
					// not on the viewer's own rootPane, and is restored below once submission
					// returns or a PDFException is shown.
					JRootPane rpane = SwingUtilities.getRootPane(PDFViewerBean.this);
					if (rpane != null) {
						rpane.getGlassPane().setVisible(true);
						rpane.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					}
					FormSubmitter.submit((SubmitFormAction) action, getDocument().getAcroForm(), getSubmitController(), getSubmitActionEmailHandler(), getVersion());
				} catch (PDFException e) {
					showError(action.getActionTypeDesc(), e);
				}

				JRootPane rpane = SwingUtilities.getRootPane(PDFViewerBean.this);
				if (rpane != null) {
					rpane.getGlassPane().setVisible(false);
					rpane.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}

	/**
	 * Asks the user whether the given URL or file may be opened.
	 *
	 * @param isForSubmitForm true if a confirmation prompt is to be shown;
	 *   when false the connection is allowed without asking
	 */
	private boolean confirmURLConnect(boolean isForSubmitForm, String surl) {
		// Only a YES answer allows the connection; with isForSubmitForm false it is allowed
		// without asking.
		if (isForSubmitForm) {
			if (ErrorDialog.showConfirm(null, com.solvalio.pdf.util.ColorSpaces.strings.getString("AllowUrlConnect") + "\n" + wrapForDialog(surl), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	// Splits the text into lines so that none is wider than three quarters of the screen.
	private String wrapForDialog(String s) {
		// Example: a 3000-pixel string on a 1920-pixel screen: the limit is 1440, 3000/2 = 1500 is
		// still wider, 3000/3 = 1000 fits, so parts is 3. textwidth / parts is integer division.
		FontMetrics fm = getGraphics().getFontMetrics(UIManager.getLookAndFeelDefaults().getFont("ToolTip.font"));
		int textwidth = fm.stringWidth(s);
		int parts = 1;

		try {
			while ((textwidth / parts) > 0.75 *Toolkit.getDefaultToolkit().getScreenSize().width) {
				parts++;
			}
		} catch (Exception e) {
			// screen size unavailable, keep the parts counted so far
		}
		if (parts == 1) {
			return s;
		}

		String newstring = "";
		for (int i = 0; i < parts; i++) {
			// The string is cut by character count, not by pixel width: 90 characters in 3 parts
			// give [0,30), [30,60) and [60,90), each followed by a newline.
			newstring += s.substring( (i * s.length()) / parts, ((i + 1) * s.length()) / parts) + "\n";
		}
		return newstring;
	}

	public void setSubmitActionEmailHandler(ISubmitActionEmailHandler emailHandler) {
		submitEmailHandler = emailHandler;
	}

	public ISubmitActionEmailHandler getSubmitActionEmailHandler() {
		return submitEmailHandler;
	}

	public void setEmailHandler(IEmailHandler emailHandler) {
		this.emailHandler = emailHandler;
	}

	public IEmailHandler getEmailHandler() {
		return emailHandler;
	}

	/**
	 * Returns null while no document is open.
	 */
	public AcroForm getAcroForm() {
		if (document != null)
			return document.getAcroForm();
		
		return null;
	}

	public IPDFDocument getDocument() {
		return document;
	}

	/**
	 * Every loadPDF variant follows this pattern: build a ViewerDocument with the password
	 * handler, initialize it with the static license level, then install it. A PDFException passes
	 * through, and any other throwable is printed and wrapped with the localized load-error text.
	 */
	public void loadPDF(URL url) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(url, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	public void loadPDF(PDFSource source) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(source, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}
	
	/**
	 * Installing null runs applyDocument's no-document branch, which empties every panel.
	 */
	public void clearDocument(){
		setDocument(null);
	}

	public void loadPDF(InputStream in) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(in, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	public void loadPDF(String url) throws PDFException {
		loadPDF(url, true);
	}

	/**
	 * addToHistory is passed to setDocument as applyDocProps, so false also skips the document's
	 * page layout, page mode and open action; loadPDF(String) passes true.
	 */
	protected void loadPDF(String url, boolean addToHistory) throws PDFException {
		try {
			IPDFDocument qpd = new ViewerDocument(url, passwordHandler);
			DocumentInitializer.initialize((ViewerGraphicsContext) qpd, licenseLevel);
			setDocument(qpd, addToHistory);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			e.printStackTrace();
			throw new PDFException(  com.solvalio.pdf.util.ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage());
		}
	}

	/**
	 * The argument is in percent; zoomMode is not changed, so callers that want a fixed zoom set
	 * ZOOMMODE_NORMAL first.
	 */
	public void setScale2D(double scale) {
		applyScale(scale);
	}

	private void applyScale(double scale) {
		final double origScale = getScale2D();
		// applyMagnification stores the value and selects it in the combo box; a value of zero or
		// less becomes the smallest combo entry.
		scale = applyMagnification(scale);

		// use the middle of the scroll pane for our reference point
		// after the scaling we will use the new max/value to re-position the scroll pane
		int viewportCenterY = scrollPane.getVerticalScrollBar().getValue() + scrollPane.getViewport().getHeight() / 2;
		int viewportCenterX = scrollPane.getHorizontalScrollBar().getValue() + scrollPane.getViewport().getWidth() / 2;

		int hmax = scrollPane.getHorizontalScrollBar().getMaximum();
		int vmax = scrollPane.getVerticalScrollBar().getMaximum();

		// update the scale of all the page view components before validating
		for (int popPages = 0; popPages < rootPane.getContentPane().getComponentCount(); popPages++) {
			((PageViewComponent) rootPane.getContentPane().getComponent(popPages)).setScale(scale / 100.0);
		}

		// remove the scroll sync listener
		removeSyncScrollListener();
		
		// Notify pan and zoom ignore scrollbar / viewport changes
		getPanAndZoomTool().setTrackingEnabled(false);
		// Page tracking is off while the validate and scrollbar moves below fire adjustment
		// events; adjustPageNumberVertical runs once at the end.
		navigating = false;
		// Validation lays the rescaled pages out so the scrollbar maxima read below are the new
		// ones.
		scrollPane.validate();
		
		// The ratio of the new max is the same ratio we can apply on our center point location
		int yval = (int) (viewportCenterY * ((double) scrollPane.getVerticalScrollBar().getMaximum() / (double) vmax));
		// The view centre is moved in proportion to the scroll range. Example: value 1000 with
		// viewport height 400 gives centre 1200; the maximum grows from 5000 to 10000, so the
		// centre becomes 2400 and the value 2200.
		int xval = (int) (viewportCenterX * ((double) scrollPane.getHorizontalScrollBar().getMaximum() / (double) hmax));

		// set new position so that it looks like it stayed at the same view, this takes the new size of the
		// scrollbars into account
		scrollPane.getVerticalScrollBar().setValue(yval - scrollPane.getViewport().getHeight() / 2);
		scrollPane.getHorizontalScrollBar().setValue(xval - scrollPane.getViewport().getWidth() / 2);
		
		// Notify pan and zoom when it should take care of view / content scale
		getPanAndZoomTool().setTrackingEnabled(true);
		navigating = true;

		// adjust page number in toolbar
		adjustPageNumberVertical();

		// Update listeners syncing scale if needed
		if (ObjectUtils.isTrue(getClientProperty("SyncScale")))
			firePropertyChange("viewerScale", origScale, scale);
	}
	
	/**
	 * The listener stored under the "SyncScroll" client property is taken off both scrollbars so
	 * programmatic scrolling does not reach a synced viewer; this method does not add it back.
	 */
	private void removeSyncScrollListener() {
		 	AdjustmentListener	scrollListener	= null;
	        if (getClientProperty("SyncScroll") != null) {
	                if (getClientProperty("SyncScroll") instanceof AdjustmentListener) {
	                        scrollListener = (AdjustmentListener) getClientProperty("SyncScroll");
	                		scrollPane.getVerticalScrollBar().removeAdjustmentListener(scrollListener);
	                        scrollPane.getHorizontalScrollBar().removeAdjustmentListener(scrollListener);
	                }
	        }
	}

	/**
	 * In percent; 100 means actual size.
	 */
	public double getScale2D() {
		return magnification;
	}

	/**
	 * The zoom entries are added from 6400 down to 10, the order stepMagnification walks. "100" is
	 * selected before magnificationGuard is attached, so that first selection triggers no rescale.
	 */
	public PDFToolbar getToolbar() {
		if (toolbar == null) {
			toolbar = createToolbar();

			toolbar.getjcbMagnify().addItem("6400");
			toolbar.getjcbMagnify().addItem("3200");
			toolbar.getjcbMagnify().addItem("1600");
			toolbar.getjcbMagnify().addItem("800");
			toolbar.getjcbMagnify().addItem("400");
			toolbar.getjcbMagnify().addItem("200");
			toolbar.getjcbMagnify().addItem("150");
			toolbar.getjcbMagnify().addItem("125");
			toolbar.getjcbMagnify().addItem("100");
			toolbar.getjcbMagnify().addItem("75");
			toolbar.getjcbMagnify().addItem("50");
			toolbar.getjcbMagnify().addItem("25");
			toolbar.getjcbMagnify().addItem("10");
			toolbar.getjcbMagnify().setSelectedItem("100");
			toolbar.getjcbMagnify().addItemListener(magnificationGuard);
			toolbar.getjlTotalPages().setSize(0, 0);
			
			// Each command matches an ACTION_ or ZOOM_ constant and a branch in actionPerformed.
			toolbar.getjtfPage().setActionCommand("setpage");
			toolbar.getjtfPage().addActionListener(this);
			
			toolbar.getjbOpen().setActionCommand("open");
			toolbar.getjbOpen().addActionListener(this);
			
			toolbar.getjbPrint().setActionCommand("print");
			toolbar.getjbPrint().addActionListener(this);
			
			toolbar.getjbMagLess().setActionCommand("magless");
			toolbar.getjbMagLess().addActionListener(this);
			
			toolbar.getjbMagMore().setActionCommand("magmore");
			toolbar.getjbMagMore().addActionListener(this);
			
			toolbar.getJbMagRect().setActionCommand("magrect");
			toolbar.getJbMagRect().addActionListener(this);
			
			toolbar.getjbLoupe().setActionCommand("loupe");
			toolbar.getjbLoupe().addActionListener(this);
			
			toolbar.getjbPanAndZoom().setActionCommand("panandzoom");
			toolbar.getjbPanAndZoom().addActionListener(this);
			
			toolbar.getjbPageUp().setActionCommand("pageless");
			toolbar.getjbPageUp().addActionListener(this);
			
			toolbar.getjbPageDown().setActionCommand("pagemore");
			toolbar.getjbPageDown().addActionListener(this);
			
			toolbar.getjbPageLast().setActionCommand("pagelast");
			toolbar.getjbPageLast().addActionListener(this);
			
			toolbar.getjbPageFirst().setActionCommand("pagefirst");
			toolbar.getjbPageFirst().addActionListener(this);
			
			toolbar.getjbPreviousView().setActionCommand("prevview");
			toolbar.getjbPreviousView().addActionListener(this);
			
			toolbar.getjbNextView().setActionCommand("nextview");
			toolbar.getjbNextView().addActionListener(this);
			
			toolbar.getjbRotateCCW().setActionCommand("rotateccw");
			toolbar.getjbRotateCCW().addActionListener(this);
			
			toolbar.getjbRotateCW().setActionCommand("rotatecw");
			toolbar.getjbRotateCW().addActionListener(this);
			
			toolbar.getJbActualSize().setActionCommand("actualsize");
			toolbar.getJbActualSize().addActionListener(this);
			
			toolbar.getJbFitToPage().setActionCommand("fitpage");
			toolbar.getJbFitToPage().addActionListener(this);
			
			toolbar.getJbFitToWidth().setActionCommand("fitwidth");
			toolbar.getJbFitToWidth().addActionListener(this);
			
			toolbar.getjbSearch().setActionCommand("searchtext");
			toolbar.getjbSearch().addActionListener(this);
		}

		return toolbar;
	}

	/**
	 * Built and wired only on first use; the constructor's call embeds it in the main toolbar.
	 */
	public SelectToolbar getSelectToolbar() {
		if (selectToolbar == null) {
			createSelectToolbar();
			initSelectToolbarListeners();
		}

		return selectToolbar;
	}

	protected void createSelectToolbar() {
		selectToolbar = new SelectToolbar();
	}

	/**
	 * Applies one magnification step.
	 */
	protected static interface MagnificationStepper {
		/**
		 * Receives the number of wheel steps; mouseWheelEvent's implementation passes it to
		 * stepMagnification, where a positive step zooms in and a negative one zooms out.
		 */
		public void onPageSelected(int step);
	}

	/**
	 * Connects the select toolbar buttons to this viewer.
	 */
	protected void initSelectToolbarListeners() {

		// The hand button sends "StopSelect" and the select button "StartSelect"; getDefaultTool
		// also returns "StopSelect".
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
			// An entry that cannot be parsed resets the combo to "100" and leaves newScale 0, so
			// no rescale happens for it.
			newScale = ZOOM_FORMAT.parse(ObjectUtils.asString(evt.getItem())).doubleValue();
		} catch (Exception e) {
			toolbar.getjcbMagnify().setSelectedItem("100"); //$NON-NLS-1$
		}
		double currentScale = 0.0f;
		try {
			// The current scale is rounded through the same format, so 66.666 becomes 66.7 and a
			// selected "66.7" counts as no change.
			currentScale = ZOOM_FORMAT.parse(ZOOM_FORMAT.format(getScale2D())).doubleValue();
		} catch (ParseException e) {
			// Let currentScale be 0.
		}

		// Only SELECTED events with a real change act. The scale is clamped to 10..6400 percent,
		// zoomMode becomes normal and history is off during the rescale.
		if (evt.getStateChange() == ItemEvent.SELECTED && newScale != 0 && newScale != currentScale) {
			boolean histEnabled = historyEnabled;
			setHistoryEnabled(false);
			setZoomMode(ZOOMMODE_NORMAL);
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
				// The new zoom is saved as an explicit history entry unless the combo box carries
				// the SKIP_HISTORY client property.
				saveHistory(true);
			}
		}

	}

	/**
	 * Handles the toolbar and menu commands.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Each branch matches a command set in getToolbar, initSelectToolbarListeners,
		// setupCloseButtons or ZoomItemListener.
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
			if (searchBar != null && searchBar.isSearchVisible() && !ObjectUtils.isEmpty((Object) searchBar.getSearchField().getText())) {
				// When the quick search bar is visible and has text, that text is handed to the
				// advanced search.
				startAdvancedSearch(searchBar.getSearchField().getText());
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
			// The field holds a 0-based index, so adding 1 gives the page number; the layout
			// decides the step. Example: page 5 with a step of 1 goes to page 4.
			int pageNum = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
			setPage(pageNum - pageLayout.getPreviousPageStep(pageNum));
		} else if (evt.getActionCommand() == "pagemore") { //$NON-NLS-1$
			int pageNum = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
			setPage(pageNum + pageLayout.getNextPageStep(pageNum));
		} else if (evt.getActionCommand() == "setpage") { //$NON-NLS-1$
			setPage(ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1);
		} else if (evt.getActionCommand() == "pagelast") { //$NON-NLS-1$
			// The last page number equals the number of page views.
			setPage(rootPane.getContentPane().getComponentCount());
		} else if (evt.getActionCommand() == "pagefirst") { //$NON-NLS-1$
			setPage(1);
		} else if (evt.getActionCommand() == "prevview") { //$NON-NLS-1$
			gotoPreviousView();
		} else if (evt.getActionCommand() == "nextview") { //$NON-NLS-1$
			gotoNextView();
		} else if (evt.getActionCommand() == "rotateccw") { //$NON-NLS-1$
			// rotateTo normalizes the angle, so 0 - 90 becomes a valid rotation.
			rotateTo(rotation - 90);
		} else if (evt.getActionCommand() == "rotatecw") { //$NON-NLS-1$
			rotateTo(rotation + 90);
		} else if (evt.getActionCommand() == "actualsize") { //$NON-NLS-1$

			// Nothing happens when already at normal zoom and 100 percent; otherwise the change is
			// made with history off and then saved as one explicit entry.
			if (getZoomMode() != ZOOMMODE_NORMAL || getScale2D() != 100) {
				setHistoryEnabled(false);
				setZoomMode(ZOOMMODE_NORMAL);
				setScale2D(100);
				setHistoryEnabled(true);
				saveHistory(true);
			}
		} else if (evt.getActionCommand() == "fitpage") { //$NON-NLS-1$
			// Setting fit-page re-applies the current page so it is aligned to the view; clicking
			// it again while already in fit-page only re-aligns.
			if (getZoomMode() != ZOOMMODE_FITPAGE) {
				setHistoryEnabled(false);
				setZoomMode(ZOOMMODE_FITPAGE);
				setPage(getPageNumber());
				setHistoryEnabled(true);
				saveHistory(true);
			} else {
				setPage(getPageNumber());
			}
		} else if (evt.getActionCommand() == "fitwidth") { //$NON-NLS-1$
			if (getZoomMode() != ZOOMMODE_FITWIDTH) {
				setHistoryEnabled(false);
				setZoomMode(ZOOMMODE_FITWIDTH);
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
			// The left pane closes, its buttons are deselected, and "paneselected" fires false.
			leftSplitPane.setLeftOpen(false);
			documentHistory.deselectAll();
			documentHistory.firePropertyChange("paneselected", true, false); //$NON-NLS-1$
		} else if (evt.getActionCommand() == "HideRightPanes") //$NON-NLS-1$
		{
			// A selected right-pane button is clicked so its own toggle closes the pane. Without a
			// selection the pane is hidden when no document is open, or just closed and its
			// selection cleared.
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
			// The button's state has already flipped when this runs, so selected means start the
			// tool and not selected means stop it.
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

		// A snapshot needs an open document.
		if (getDocument() == null) {
			ErrorDialog.showMessage(this, ColorSpaces.strings.getString("NoDocumentOpen")); //$NON-NLS-1$
			return;
		}

		// Without permission to extract text, the toolbar toggle reverts to the tool chosen in the
		// context menu and no capture starts.
		if (!PermissionChecks.checkExtractText(getDocument(), this)) {
			resetToggleToolbar();
			return;
		}

		// SnapshotCapture works on the glass pane and hands the result to the current snapshot
		// handler.
		SnapshotCapture captureControl = new SnapshotCapture(snapshotHandler);
		captureControl.capture(this, (ViewerPanel) getRootPane().getGlassPane());
	}

	/**
	 * Clicks the toolbar button that matches the tool selected in the page context menu.
	 */
	protected void resetToggleToolbar() {

		// Clicks the toolbar button of whichever tool (hand, text select or zoom) is checked in
		// the page context menu, so the toggle group matches the menu again.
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
		// The current page is read before rotating, because rotation changes page sizes and scroll
		// positions; setPage(p) returns to it at the end.
		int p = ObjectUtils.toInt(getToolbar().getjtfPage().getValue()) + 1;
		
		this.rotation = ObjectUtils.normalizeRotation(newRotation);
		
		pageViewProfile.update(this);
		
		if (getPanAndZoomTool().isActive()) {
			getPanAndZoomTool().setActive(false);
		}
		
		// Each page view gets the viewer rotation plus its own page rotation, as in addPageViews.
		for (int i = 0; i < rootPane.getContentPane().getComponentCount(); i++) {
			PageViewComponent pageComp = (PageViewComponent) rootPane.getContentPane().getComponent(i);
			if ( pageComp instanceof PageViewPanel)
				pageComp.setRotation(Math.toRadians(rotation + ((PageViewPanel) pageComp).getPageRotation()));
		}
		
		// Fit modes are recomputed because rotation swaps page width and height. Otherwise a
		// SyncScale listener receives the unchanged scale with 0.0 as the old value.
		if (zoomMode == ZOOMMODE_FITWIDTH || zoomMode == ZOOMMODE_FITPAGE) {
			setZoomMode(zoomMode);
		} else if (ObjectUtils.isTrue(getClientProperty("SyncScale"))){ //$NON-NLS-1$
			firePropertyChange("viewerScale", 0.0, getScale2D()); //$NON-NLS-1$
		}
		
		// The viewport is laid out and the content validated before setPage, so scrolling uses the
		// rotated page sizes.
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
	 * Clamps to 1..number of page views. With no page views a 0 becomes 1 and then 0 again, so
	 * callers check the component count.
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
	

	/**
	 * zoomMode is switched to fit-width and fit-page in turn to get both fit scales, then
	 * restored; they join the fixed extra stops.
	 */
	private void stepMagnification(int mstep) {
		int zm = getZoomMode();

		this.zoomMode = ZOOMMODE_FITWIDTH;
		double wd = pageLayout.getFitScale(this, 0);
		this.zoomMode = ZOOMMODE_FITPAGE;
		double pg = pageLayout.getFitScale(this, 0);
		
		this.zoomMode = zm;
		
		// Extra stops between the combo box entries, including fit width and fit page.
		Double[] autos = { 2400.0, 1200.0, 600.0, 300.0, 66.7, 33.3, wd, pg };
		// Sorted from largest to smallest, the same order as the combo entries.
		Arrays.sort(autos, Collections.reverseOrder());
		
		double curscale = getScale2D();

		// Zoom out: find the largest combo entry below the current scale, then prefer the largest
		// extra stop between it and the current scale. Example: at 100 the entry is 75, and a fit
		// width of 87.3 would be chosen as "87.3" before 75.
		if (mstep < 0) {
			for (int i = 0; i < getToolbar().getjcbMagnify().getItemCount(); ++i) {
				if (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) < curscale && (ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) != 0)) {
					for (int j = 0; j < autos.length; ++j) {
						if (autos[j] > ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i))  && autos[j] < curscale
								&& Math.abs(autos[j] - curscale) > ZOOM_STEP) {
							getToolbar().getjcbMagnify().setSelectedItem(ZOOM_FORMAT.format(autos[j]));
							return;
						}
					}
					// An entry within ZOOM_STEP of the current scale counts as the current scale
					// and is passed over. Example: at 75.03 the entry 75 is skipped and 50 is
					// chosen.
					if ( Math.abs(ObjectUtils.toInt(getToolbar().getjcbMagnify().getItemAt(i)) - curscale) < ZOOM_STEP)
						continue;
					getToolbar().getjcbMagnify().setSelectedIndex(i);
					return;
				}
			}
		} else {
			// Zoom in mirrors this: walk up from the smallest entry to the first one above the
			// current scale, then take the smallest extra stop between. Example: at 100 the entry
			// is 125, and a fit width of 112 wins.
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
		// The wait cursor on the host window's glass pane is restored in finally, even when
		// opening throws.
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root != null) {
			root.getGlassPane().setVisible(true);
			root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		
		try {
			// Delegates to the configured opener, which by default is this viewer's file-chooser
			// method below.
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
			// Offers PDF files only; a chosen file is loaded with document properties applied. An
			// AccessControlException becomes a PDFException.
			FileFilter[] ffs = { new ExtensionFileFilter("pdf", "PDF Files") };	 //$NON-NLS-1$  //$NON-NLS-2$
			File f = FileDialogs.chooseFile(this, null, true, FileDialogs.OPEN_DIALOG,
					ffs, ffs[0], "pdf"); //$NON-NLS-1$
			if (f != null) {
				loadPDF(f.getAbsolutePath());
			}
		} catch (AccessControlException e) {
			throw new PDFException("Security violation."); //$NON-NLS-1$
		}
	}
	
	protected void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource() == leftSplitPane && evt.getOldValue() instanceof Integer && evt.getNewValue() instanceof Integer) {

			int posn = ((Integer) evt.getNewValue()).intValue();
			// A divider dropped between 0 and 79 pixels goes back to its old location and the left
			// pane closes. Example: a drag to 50 reverts and closes.
			if (posn >= 0 && posn < 80) {
				leftSplitPane.setDividerLocation(((Integer) evt.getOldValue()).intValue());
				setSplitOpen(false);
			}
		} else if (evt.getSource() == getToolbar().getjtfPage() && evt.getNewValue() instanceof Number) {
			// Make sure the text field does not show -1 when
			// value cannot be committed.  Set it back to previous value.
			if (((Number) evt.getNewValue()).intValue() == -1 && evt.getOldValue() instanceof Number) {
				// A -1 value comes from a label that could not be mapped; the old number is put
				// back.
				getToolbar().getjtfPage().setValue(evt.getOldValue());
			}

			// Clearing the preferred size gives the field's natural size for the new text, which
			// is then widened to the "MinWidth" client property and pinned as minimum, preferred
			// and maximum.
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
		// Only left-button events pan; when ScaleProvider.isMac() is true, a Control-click is left
		// alone so it can serve as a popup trigger.
		if ((evt.getModifiers() & InputEvent.BUTTON1_MASK) > 0 && (!ScaleProvider.isMac() || !evt.isControlDown())) {
			if (evt.getID() == MouseEvent.MOUSE_DRAGGED) {
				if (dragPoint != null) {
					int oldV = scrollPane.getVerticalScrollBar().getValue();
					// Dragging up by 30 pixels (press at y 200, now at 170) scrolls down 30;
					// values are clamped between 0 and the scrollbar maximum.
					int newV = Math.min(
							Math.max(0, oldV + (int) (dragPoint.getY() - evt.getY())),
							scrollPane.getVerticalScrollBar().getMaximum());
					scrollPane.getVerticalScrollBar().setValue(newV);
	
					int oldH = scrollPane.getHorizontalScrollBar().getValue();
					int newH = Math.min(
							Math.max(0, oldH + (int) (dragPoint.getX() - evt.getX())),
							scrollPane.getHorizontalScrollBar().getMaximum());
					scrollPane.getHorizontalScrollBar().setValue(newH);
					// The drag point is in content coordinates, which shifted by the amount just
					// scrolled, so it is translated by that delta to stay under the cursor.
					dragPoint = evt.getPoint();
					
					dragPoint.translate(newH - oldH, newV - oldV);
				}
			} else if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
				// don't repaint while panning.
				setPaintSuspended(true);
				// History is off for the drag and saved once on release, so one pan gives one
				// entry.
				setHistoryEnabled(false);				
				dragPoint = evt.getPoint();
				rootPane.getContentPane().requestFocus();
				
	
				// Closed-hand cursor whose hotspot is 5/16 of the scaled icon size along x; at a
				// scaled size of 32 that is x = 10.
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
		// The wheel zooms when the client T flag is set and the hand tool is selected, or with
		// Control held when ScaleProvider.isMac() is false, or with Alt held when it is true;
		// otherwise it scrolls.
		final boolean isTF = ViewerClientProperties.isTFlag(this);
		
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
				// Each zoom step restarts a 500 ms one-shot timer, so a burst of wheel zooms is
				// saved as one history entry when the wheel stops.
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
			
			// The rotation is negated: wheel up gives a negative rotation and so a positive step,
			// which zooms in.
			changeScaleAtPoint(z, stepper, -evt.getWheelRotation(), false);

			evt.consume();

		} else {
			int pstart = getScrollPane().getVerticalScrollBar().getValue();
			
			// Halt painting temporarily as the wheel rolls; a timer resumes it
			// shortly after the last wheel event.
			if ( resizeTimer == null) {
				setPaintSuspended(true);
				// Each wheel event restarts this 250 ms one-shot timer; painting resumes only
				// after the wheel has been still that long.
				resizeTimer = new Timer(250, (e)->{
					resizeTimer = null;
					setPaintSuspended(false);
				});
				resizeTimer.setRepeats(false);
			}
			resizeTimer.restart();
			
			// The listener sits on rootPane, and Swing delivers wheel events to the innermost
			// component with a wheel listener, so the event is passed on to the scroll pane's own
			// listeners to scroll the view.
			MouseWheelListener[] wheelListeners = getScrollPane().getMouseWheelListeners();
			for (int i = 0; i < wheelListeners.length; ++i) {
				wheelListeners[i].mouseWheelMoved(evt);
			}
			
			// Paging at the ends of the scroll range only applies to the continuous layouts.
			if ( !(pageLayout instanceof ContinuousLayout) && ! (pageLayout instanceof ContinuousFacingLayout) ) {
				return;
			}

			int pend = getScrollPane().getVerticalScrollBar().getValue();
			// The largest value the vertical bar can reach: its maximum minus the visible extent.
			int max = getScrollPane().getVerticalScrollBar().getMaximum() - getScrollPane().getVerticalScrollBar().getVisibleAmount();
			
			
			// In this case, the scrollbar is not showing.  Just move ahead by one "page".
			if ( !getScrollPane().getVerticalScrollBar().isShowing() && !ignoreScroll) {
				// Each wheel event turns one page while suppression is off, then ignores further
				// events for 150 ms.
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
				// Only a wheel event that starts and ends at an end of the range turns the page;
				// the wheel direction is not checked here, so the top always goes back and the
				// bottom always goes forward.
				if (pstart == 0 && pend == 0) {
					scrollBackward();
				} else if (pstart == max && pend == max) {
					scrollForward();
				}
				return;
			}

		}
	}
	
	/**
	 * The page point under the mouse stays put. Example: page at y 1000, mouse at content y 1200,
	 * view at y 1000, so the page point is 200; zooming 100 to 125 makes it 250. If the page now
	 * starts at 1250, the new view y is 1250 + 250 - 200 = 1300.
	 */
	protected void changeScaleAtPoint(Point point, MagnificationStepper stepper, int wheelRotation, boolean recordHistory) {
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
			int newX = newR.x + newPoint.x - (point.x - vpos.x);
			int newY = newR.y + newPoint.y - (point.y - vpos.y);
					
			// pan
			if (!getScrollPane().getHorizontalScrollBar().isVisible()) {
				// Without a horizontal scrollbar the view stays at x 0.
				newX = 0;
			}
			viewport.setViewPosition(new Point(Math.max(newX, 0), Math.max(newY, 0)));
			
			setHistoryEnabled(true);

			if ( recordHistory) {
				saveHistory(true);
			}
		} else {
			// Over the gap or outside any page, the zoom is applied without moving the view.
			stepper.onPageSelected(wheelRotation);
		}
	}
	
	private void scrollForward() {
		int pnum = getPageNumber();
		int fw = pnum + pageLayout.getNextPageStep(pnum);
		if (fw <= getPageCount()) {
			// y -3 aims at the gap above the next page; a page needing another scale refits with
			// the current zoom mode.
			scrollToPage(fw, 0, -3);
			if (pageLayout.needsRescale(this, fw, normalizePageNumber(pnum))) {
				setZoomMode(zoomMode);
			}
		}
	}
	
	private void scrollBackward() {
		int pnum = getPageNumber();
		int back = pnum - pageLayout.getPreviousPageStep(pnum);
		if (back > 0) {
			// Scrolling to the page height plus 3 aims at the bottom of the previous page, so
			// scrolling back continues from its end.
			scrollToPage(back, 0, getPageView(back).getHeight() + 3);
			if (pageLayout.needsRescale(this, back, normalizePageNumber(pnum))) {
				setZoomMode(zoomMode);
			}
		}
	}

	protected void adjustmentValueChanged(AdjustmentEvent aevt) {
		// The caret handler is told of every scroll, including programmatic ones; page tracking
		// waits for navigating.
		pageCaretHandler.onScroll();
		
		if (navigating) {
			if (aevt.getSource() == scrollPane.getVerticalScrollBar()) {
				adjustPageNumberVertical();
			} else if (aevt.getSource() == scrollPane.getHorizontalScrollBar()) {
				adjustPageNumberHorizontal();
			}
		}
	}

	/**
	 * Adjust the page number being shown based on the location of the viewport
	 */

	protected void adjustPageNumberVertical() {
		// With no pages there is nothing to track.
		if (rootPane.getContentPane().getComponentCount() == 0)
			return;

		// need to validate for continuous layouts, otherwise the
		// resize lags behind the zoom and the current page resets to 1.
		if (!rootPane.getContentPane().isValid())
			rootPane.getContentPane().validate();

		Rectangle vr = scrollPane.getViewport().getViewRect();
		int cpt = vr.y + vr.height / 2; // center
		// The page under the centre of the view is the current page; getPageAt returns 1-based
		// numbers and 0 or less for none.
		int nPage = pageLayout.getPageAt(this, cpt);
		if (nPage <= 0)
			return;
		// nPage is 1 based
		int prior = this.normalizePageNumber(getPageNumber());
		// On a page change the old page's close actions run, the toolbar and thumbnails move, and
		// then the new page's open actions run. History is saved even when the page is unchanged,
		// so scroll positions are kept.
		if (nPage > 0 && nPage != prior) {
			if (prior > 0) {
				runPageCloseActions(prior - 1);
			}
			pageChanged(nPage);
			runPageOpenActions(nPage - 1);
		}
		saveHistory(false);
		adjustPageNumberHorizontal();
		
	}
	
	/**
	 * Takes a 0-based index and checks it against the document's page count.
	 */
	private boolean isValidPage(int nPage) {
		if (getDocument() != null && nPage >= 0 && nPage < getDocument().getPageCount()) {
			return true;
		}
		
		return false;
	}

	private void runPageOpenActions(int nPage) {
		// Each page open action goes through handleAction; JSAction entries are run separately by
		// runPageOpenScripts.
		if (isValidPage(nPage) && ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions() != null) {
			List actions = ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions().getPageOpenActions();
			if (actions != null) {
				for (int i = 0; i < actions.size(); i++) {
					handleAction((Action) actions.get(i));
				}
			}
		}
		
		runPageOpenScripts(nPage);
	}
	
	private void runPageOpenScripts(int nPage) {
		// Scripts run only while the document's JavaScript handler exists and is not INACTIVE;
		// failures are printed only in debug mode.
		if (isValidPage(nPage) && ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions() != null) {
			Vector vecActions = ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions().getPageOpenActions();
			
			if (vecActions == null || vecActions.size() <= 0) {
				return;
			}
			
			QJavaScriptHandler jsHandler = ((ViewerGraphicsContext)getDocument()).getJSHandler();
			for (int i = 0; i < vecActions.size(); i++) {
				if (vecActions.get(i) instanceof JSAction && jsHandler != null
						&& jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						jsHandler.runPageOpen((JSAction)vecActions.get(i));
					} catch (PDFException e) {
						if (ErrorLogger.isDebug()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	private void runPageCloseActions(int nPage) {
		// Mirrors runPageOpenActions for the close actions and scripts of the page being left.
		if (isValidPage(nPage) && ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions() != null) {
			List actions = ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions().getPageCloseActions();
			if (actions != null) {
				for (int i = 0; i < actions.size(); i++) {
					handleAction((Action) actions.get(i));
				}
			}
		}
		
		runPageCloseScripts(nPage);
	}
	
	
	private void runPageCloseScripts(int nPage) {
		if (isValidPage(nPage) && ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions() != null) {
			Vector vecActions = ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions().getPageCloseActions();
			
			if (vecActions == null || vecActions.size() <= 0) {
				return;
			}
			
			QJavaScriptHandler jsHandler =((ViewerGraphicsContext) getDocument()).getJSHandler();
			for (int i = 0; i < vecActions.size(); i++) {
				if (vecActions.get(i) instanceof JSAction && jsHandler != null
						&& jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						jsHandler.runPageClose((JSAction)vecActions.get(i));
					} catch (PDFException e) {
						if (ErrorLogger.isDebug()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	
	protected void adjustPageNumberHorizontal() {
		// Only facing layouts have a left and right page to choose between; the page moves with
		// the horizontal scroll position.
		if (pageLayout instanceof TwoPageLayout || pageLayout instanceof ContinuousFacingLayout) {
			if (rootPane.getContentPane().getComponentCount() == 0)
				return;
			
			// need to validate for continuous layouts, otherwise the
			// resize lags behind the zoom and the current page resets to 1.
			if (!rootPane.getContentPane().isValid())
				rootPane.getContentPane().validate();
			
			int maxScroll = scrollPane.getHorizontalScrollBar().getMaximum();
			int currentScrollPosition = scrollPane.getHorizontalScrollBar().getValue();
			double jscrollAnchor = scrollPane.getHorizontalScrollBar().getSize().getWidth();
			
			int nPage = normalizePageNumber(getPageNumber());
			// Example: bar width 800, value 700, maximum 2000: 400 + 700 = 1100 is past half of
			// 2000, so the view is on the right half and a left current page moves to the next
			// page.
			if(jscrollAnchor/2.0 + currentScrollPosition > maxScroll/2){
				if (!pageLayout.isRightPage(getPageNumber() - 1))
					nPage++;
			} else if (jscrollAnchor/2.0 + currentScrollPosition < maxScroll/2) {
				if (pageLayout.isRightPage(getPageNumber() - 1))
					nPage--;
			}
			
			scrollPane.getHorizontalScrollBar().getValue();
			
			// The new page is used only when it is in range and differs from the current one.
			if (nPage > 0 && nPage != getPageNumber() && nPage <= document.getPageCount())
				pageChanged(nPage);
		}
		
	}
	
	protected void pageChanged(int nPage) {
		// The field stores the 0-based index; deactivatePanAndZoom then reads the page number just
		// written.
		getToolbar().getjtfPage().setValue(nPage - 1);
		updatePageCountLabel();
		annotationsPanel.selectPage(nPage - 1);
		deactivatePanAndZoom();
	}

	/**
	 * Get the current page number
	 * @return integer representing the current page number
	 */
	public int getPageNumber() {
		// A missing or non-numeric value (no document, or just reset) gives 0, which callers read
		// as "no page".
		Object value = getToolbar().getjtfPage().getValue();
		if (value instanceof Number) {
			return ((Number) value).intValue() + 1;
		}
		return 0;
	}

	/**
	 * Get the page component.
	 * 
	 * @param nPageNumber
	 *            the 1-based page number
	 * @return the component displaying the given page number.
	 */
	public JComponent getPageView(int nPageNumber) {
		// Page numbers are 1-based
		if (nPageNumber >= 1 && nPageNumber <= rootPane.getContentPane().getComponentCount()) {
			// Page numbers are 1-based, and anything out of range gives null.
			return (JComponent) rootPane.getContentPane().getComponent(nPageNumber - 1);
		}
		return null;
	}

	/**
	 * Get the total number of pages in this document
	 * @return the total number of pages in this document
	 */
	public int getPageCount() {
		if (document != null) {
			return document.getPageCount();
		}
		return 0;
	}

	/**
	 *
	 * @see com.solvalio.pdf.IPassword#getPasswords()
	 */
	@Override
	public String[] getPasswords() {
		// An empty answer becomes a null entry in the one-element array.
		String sPass = ErrorDialog.showInputDialog(SwingUtilities.windowForComponent(this),
				ColorSpaces.strings.getString("Pleaseenterpassword") + ":", "", //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.PLAIN_MESSAGE, true, ColorSpaces.strings.getString("Password")); //$NON-NLS-1$

		if (ObjectUtils.isEmpty((Object) sPass)) {
			sPass = null;
		}

		return new String[] { sPass };
	}
	
	/**
	 * Prints this document.
	 *
	 * @param ps the print settings, or null to use the print options dialog
	 */
	public void print(PrintSettings ps) throws PDFPermissionException, PrinterException {
		// PrintHelper.prepare runs before any check; a missing document or missing print
		// permission ends printing with an exception.
		PrintHelper.prepare(this, false);
		
		if (document == null) {
			throw new PrinterException(ColorSpaces.strings.getString("NoDocumentOpen")); //$NON-NLS-1$
		}

		PermissionChecks.requirePrint(document);

		PrinterJob pj = PrinterJob.getPrinterJob();
		if (!ObjectUtils.isEmpty((Object) document.getPDFSource().getName())) {
			pj.setJobName(document.getPDFSource().getName());
		}

		IPDFDocument doc = document;
		HashPrintRequestAttributeSet aset = null;
		// Without settings, or when they ask for the built-in options dialog, that dialog decides
		// the document and pageable; any result other than 1 means cancel.
		if (ps == null || ps.isSolvalioPrintDialog()) {
			aset = new HashPrintRequestAttributeSet();
			PrintOptionsController dlg = getPrintOptionsController(pj, aset, ps);
			if (dlg.showDialog() == 1) {
				doc = dlg.getDocument();
				try {
					pj.setPageable(dlg.getPageable(doc));
				} catch (ParseException pe) {
					throw new PrinterException(pe.getMessage());
				}
			} else {
				// don't print if cancel was clicked
				return;
			}
		} else {
			// With given settings the document prints through DocumentPageable, and the system
			// print dialog is shown only when PrintHelper.useSystemDialog says so.
			document.setPrintSettings(ps);
			pj.setPageable(new DocumentPageable(pj, document));
			if (PrintHelper.useSystemDialog(this)) {
				if (!pj.printDialog())
					return;
			}
		}
		
		// The document's will-print scripts run after the dialogs are accepted and just before the
		// job is sent.
		runDocWillPrintActions();
		new PrintController().print(this, pj, doc, aset);
	}
	
	/**
	 * Get the Solvalio print dialog controller. Subclasses can override to put in their own 
	 * version of the controller
	 * @param pj
	 * @param aset
	 * @param ps
	 * @return the print options controller
	 */
	protected PrintOptionsController getPrintOptionsController(PrinterJob pj, PrintRequestAttributeSet aset, PrintSettings ps) {
		return new PrintOptionsController(this, pj, aset, document, ps);
	}

	private void runDocWillPrintActions() {
		if (getDocument() == null || ((ViewerGraphicsContext)getDocument()).getAdditionalActions() == null) {
			return;
		}
		
		Vector vecActions = ((ViewerGraphicsContext)getDocument()).getAdditionalActions().getDocWillPrintActions();
		
		if (vecActions == null || vecActions.size() <= 0) {
			return;
		}
		
		QJavaScriptHandler jsHandler = ((ViewerGraphicsContext)getDocument()).getJSHandler();
		
		for (int i = 0; i < vecActions.size(); i++) {
			
			if (vecActions.get(i) instanceof JSAction && jsHandler != null
					&& jsHandler.getState() != QJavaScriptHandler.State.INACTIVE) {
				try {
					jsHandler.runDocWillPrint((JSAction)vecActions.get(i));
				} catch (PDFException e) {
					if (ErrorLogger.isDebug()) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Sets printing settings.
	 *
	 * @param ps
	 */
	public void setPrintSettings(PrintSettings ps) {
		// Stores a copy built by the PrintSettings copy constructor, so later changes to ps do not
		// reach this viewer.
		printSettings = new PrintSettings(ps);
	}

	/**
	 * Set the current page number
	 * 
	 * @param pageNumber
	 *            1 based page number
	 */
	public void setPage(int pageNumber) {
		// getPageNumber is 0 right after a new document is installed; then no close actions run
		// and the open actions always do.
		int oldPage = getPageNumber(); // can apparently be 0
		pageNumber = normalizePageNumber(pageNumber);

		// With no page views nothing happens, because the normalized number would be 0.
		if (rootPane.getContentPane().getComponentCount() == 0)
			return;
		// The page compared is the one at the centre of the view, not the field value, so close
		// actions run for the page the user actually saw.
		int visPage = getVisiblePageNumber();
		boolean bPgChanged = visPage != pageNumber;
		if (bPgChanged && oldPage != 0)
			runPageCloseActions(visPage - 1);

		pageChanged(pageNumber);
		navigating = false;

		// Use the layout policy here b/c the location may need to be
		// the top or the middle depending on which pane arrangement
		// is used (e.g. potentially two-up).
		pageLayout.showPage(this, pageNumber - 1);

		// For fit to width etc. try to get the same page for different layouts
		// and zoometries.
		// And if the page didn't change, it might need to be adjusted for
		// the new zooming geometry.
		if (pageLayout.needsRescale(this, pageNumber, normalizePageNumber(oldPage))) {
			// Some layouts need a rescale when moving between pages, for example in fit modes; the
			// current zoom mode is re-applied then.
			setZoomMode(zoomMode);
		}
		navigating = true;
		// The new position is saved once navigation is back on, and open actions run only on a
		// real change or the first page set.
		saveHistory(false);
		if (bPgChanged || oldPage == 0)
			runPageOpenActions(pageNumber - 1);
		updatePageCountLabel();
	}

	/**
	 * Set the current page number and scroll to the given location on the page.
	 * 
	 * @param pageNumber
	 *            1 based page number
	 * @param x
	 *            the x location to position
	 * @param y
	 *            the y location to position
	 */
	private void scrollToPageLocation(int pageNumber, int x, int y) {
		// Like scrollToPage, but x and y are page units and are turned into view pixels with the
		// page transform before scrolling.
		pageNumber = normalizePageNumber(pageNumber);
		if (rootPane.getContentPane().getComponentCount() == 0)
			return;

		navigating = false;
		// Use the layout policy here b/c the location may need to be
		// the top or the middle depending on which pane arrangement
		// is used (e.g. potentially two-up).
		// x, y are page units from the page's top left (as in getCurrentLocation); the view takes pixels
		java.awt.geom.Point2D at = ((PageViewComponent) rootPane.getContentPane().getComponent(pageNumber - 1)).getPageTransform().transform(new Point(x, y), null);
		pageLayout.scrollToLocation(this, pageNumber - 1, (int) at.getX(), (int) at.getY());
		navigating = true;
		// Recomputes the page from where the scroll actually ended, which also saves history.
		adjustPageNumberVertical();
	}

	/**
	 * 
	 * <b>PDFViewerBean.getVersion</b> gives the version information.
	 * 
	 * @return Returns a String containing the version of this library.
	 */
	public static String getVersion() {
		// licenseLevel starts at -1, so the demo title is returned until a key check succeeds.
		if (licenseLevel != ErrorLogger.FULL_VERSION) {
			return DEMO_TITLE;
		} else {
			return APP_TITLE;
		}
	}

	/**
	 * Set a password handler for password-protected documents.
	 * 
	 * @param handler the password handler
	 */
	public void setPasswordHandler(IPassword handler) {
		passwordHandler = handler;
	}
	
	/**
	 * Set the method for opening documents for the viewer.
	 * @param opener
	 */
	public void setPDFOpener(IPDFOpener opener) {
		documentOpener = opener;
	}
	
	public IPassword getPasswordHandler() {
		return passwordHandler;
	}
	
	/**
	 * <b>PDFViewerBean.setKey</b> receives and verifies the license key.
	 * @param sKey License key
	 * @return Returns a boolean indicating whether or not the passed in key is a valid full version key.
	 */
	public static boolean setKey(String sKey) {
		// On success the level becomes FULL_VERSION; a failed check leaves the previous level in
		// place, unlike setWebstartKey.
		if (ErrorLogger.checkKey(sKey, (byte) 17)) {
			setLicenseLevel(ErrorLogger.FULL_VERSION);
			return true;
		}

		return false;
	}
	
	/**
	 * Set the license level for this PDFViewerBean
	 * @param eLicenseLevel the license level
	 */
	static void setLicenseLevel(int eLicenseLevel) {
		licenseLevel = eLicenseLevel;
	}
	
	public static void loadLicense(InputStream inLicense) throws LicenseException {
		LicenseLoader.load(inLicense);
	}
	
	public static void loadLicense(String appPath) throws LicenseException, IOException {
		LicenseLoader.load(appPath);
	}
	

	/**
	 * <b>PDFViewerBean.setAppletKey</b> receives and verifies the license key
	 * when using signed applet.
	 * 
	 * @param key
	 *            Evaluation/Commercial key
	 * @param applet
	 *            Applet that is using this bean.
	 */
	public static boolean setAppletKey(String key, Applet applet) {
		// Sets the level only when the applet key check passes; failure leaves it unchanged.
		if (ErrorLogger.checkAppletKey(key, (byte) 17, applet)) {
			licenseLevel = ErrorLogger.FULL_VERSION;
			return true;
		}

		return false;
	}
	
	/**
	 * <b>PDFViewerBean.setWebstartKey</b> receives and verifies the license key in Webstart mode.
	 * @param sKey License key
	 * @return Returns a boolean indicating whether or not the passed in key is a valid full version key.
	 */
	public static boolean setWebstartKey(String sKey) {
		boolean bIsKey = ErrorLogger.checkWebstartKey(sKey, (byte) 17);
		// The level is set either way: a failed check resets it to -1.
		licenseLevel = bIsKey ? ErrorLogger.FULL_VERSION : -1;
		return bIsKey;
	}
	
	public void setSplitVisible(boolean bSplitVisible) {
		// Showing the left side also opens the pane; hiding it calls setSplitOpen(false), which
		// does not call back here, so the two methods do not loop.
		if (bSplitVisible) {
			documentHistory.setVisible(true);
			leftSplitPane.setLeftOpen(true);
		} else {
			documentHistory.setVisible(false);
			setSplitOpen(false);
		}
		revalidate();
		repaint();
	}
	
	public void setRightSplitVisible(boolean bSplitVisible) {
		// Hiding the right side also closes it through setRightSplitOpen(false), whose false
		// branch does not call back here.
		if (bSplitVisible) {
			rightButtonPanel.setVisible(true);
			rightSplitPane.setRightOpen(true);
		} else {
			rightButtonPanel.setVisible(false);
			rightSplitPane.setRightOpen(false);
			setRightSplitOpen(false);
		}
		revalidate();
		repaint();
	}
	
	public boolean isSplitOpen() {
		return leftSplitPane.isLeftOpen();
	}
	
	public boolean isRightSplitOpen() {
		return rightSplitPane.isRightOpen();
	}
	
	public void setSplitOpen(boolean bSplitOpen) {
		// Opening an unsized pane uses the thumbnail panel's last width, or its thumbnail width
		// plus getThumbnailMargin when that is 0; a 150-pixel thumbnail gives 200.
		if (bSplitOpen) {
			setSplitVisible(true);
			leftSplitPane.setLeftOpen(true);
			if (leftSplitPane.getDividerLocation() <= 0) {
				int pos = annotationsPanel.lastWidth;
				if (pos == 0)
					pos = annotationsPanel.thumbnailWidth + getThumbnailMargin();

				leftSplitPane.setDividerLocation(pos);
			}
			documentHistory.panelOpened();
		} else {
			leftSplitPane.setLeftOpen(false);
			documentHistory.panelClosed();
		}
	}
	
	public void setRightSplitOpen(boolean bSplitOpen) {
		if (bSplitOpen) {
			setRightSplitVisible(true);
			rightSplitPane.setRightOpen(true);
			// An unsized right pane opens at split width minus the comment panel width; the
			// comment tree is refreshed on a later event so it lays out at its new size.
			if (rightSplitPane.getDividerLocation() <= 0) {
				int pos = rightSplitPane.getWidth() - commentPanel.panelWidth;
				rightSplitPane.setDividerLocation(pos);
			}
			rightButtonPanel.panelOpened();
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					((CommentTree)commentPanel.getCommentTree()).refresh();
				}
			});
		} else {
			rightSplitPane.setRightOpen(false);
			rightButtonPanel.panelClosed();
		}
	}
	
	/**
	 * Extra width beside the thumbnails when the left pane first opens.
	 */
	protected int getThumbnailMargin() {
		return 50;
	}
	
	/**
	 * The vert and left setters both move the left divider, and the horz and right setters both
	 * move the right one.
	 */
	public void setVertDividerLocation(int vertLoc) {
		leftSplitPane.setDividerLocation(vertLoc);
	}

	public void setLeftDividerLocation(int vertLoc) {
		leftSplitPane.setDividerLocation(vertLoc);
	}

	public void setHorzDividerLocation(int horzLoc) {
		rightSplitPane.setDividerLocation(horzLoc);
	}
	
	public void setRightDividerLocation(int horzLoc) {
		rightSplitPane.setDividerLocation(horzLoc);
	}
	
	/**
	 * Dropping every page's tile cache makes pages redraw after layer, scale or screen changes.
	 */
	private void refreshPageViews() {
		for (int i = 1; i <= getPageCount(); i++) {
			// Page numbers are 1-based
			JComponent page = getPageView(i);
			if (page == null)
				continue;

			((PageViewPanel) page).clearTileCache();
		}
	}
	
	/**
	 * <b>selectAnnotation</b> Select an annotation in the viewer.
	 * 
	 * @param annot
	 *            <b>com.solvalio.pdf.annotations.Annotation</b> object that
	 *            will be made visible and selected within the viewer.
	 */
	public void selectAnnotation(Annotation annot){
		// Only annotations whose component is an AnnotationComponent2 can be selected.
		if(!(annot.getComponent() instanceof AnnotationComponent2))
			return;
		
		final AnnotationComponent2 annotationComponent = (AnnotationComponent2) annot.getComponent();
		getAnnotationManager().selectAnnotationComponent(annotationComponent);
		// Deferred so the manager's selection is in place before scrolling. A component on a page
		// view switches pages first, otherwise its parent is scrolled into view; then the
		// component's bounds are revealed.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				JComponent parent = (JComponent) annotationComponent.getParent();
				if(parent != null){
					int page = -1;
					if (parent instanceof PageViewPanel) {
						page = ((PageViewPanel)parent).getPDFPage().getPageIndex();
					}
					
					if (page > -1) {
						if (getPageNumber() - 1 != page) {
							setPage(page + 1);
						}
					} else if(!parent.getVisibleRect().intersects(getBounds())) {
						parent.scrollRectToVisible(new Rectangle(0, 0, parent.getWidth(), parent.getHeight()));
					}
					
					parent.scrollRectToVisible(annotationComponent.getBounds());					
				}
			}
		});
	}
	
	/**
	 * <b>scrollToAnnotation</b> Scroll the page to make the annotation visible.
	 * 
	 * @param annot
	 *            <b>com.solvalio.pdf.annotations.Annotation</b> object that
	 *            will be made visible.
	 */
	public void scrollToAnnotation(final Annotation annot){
		SwingUtilities.invokeLater(new Runnable() {	
			@Override
			public void run() {
				// make sure the annotation components of the page are loaded
				revealAnnotationPage(annot);  
				AnnotationComponent2 ac = (AnnotationComponent2) annot.getComponent();
				JComponent parent = (JComponent) ac.getParent();
				if(parent != null){
					int page = -1;
					if (parent instanceof PageViewPanel) {
						page = ((PageViewPanel)parent).getPDFPage().getPageIndex();
					}
					
					if (page > -1) {
						if (getPageNumber() - 1 != page) {
							setPage(page + 1);
						}
					} else if(!parent.getVisibleRect().intersects(getBounds())) {
						parent.scrollRectToVisible(new Rectangle(0, 0, parent.getWidth(), parent.getHeight()));
					}
					
					parent.scrollRectToVisible(ac.getBounds());					
				}
			}
		});
	}

	private void revealAnnotationPage(Annotation annot) {
		// Takes a 0-based annotation page index and asks that page view to load its annotation
		// components.
		JComponent page = getPageView(annot.getPageIndex() + 1);
		if(page instanceof PageViewPanel){
			((PageViewPanel)page).loadAnnotations();
		}
	}
	
	/**
	 * <b>addAnnotationToSelection</b> Add an annotation to the selection
	 * 
	 * @param annot
	 *            <b>com.solvalio.pdf.annotations.Annotation</b> object that
	 *            will be made visible and selected within the viewer.
	 */
	public void addAnnotationToSelection(Annotation annot) {
		// Loads the page's annotations first, does nothing if the component is already selected,
		// and scrolls only when this is the first item in the selection.
		revealAnnotationPage(annot);
		if (!(annot.getComponent() instanceof AnnotationComponent2))
			return;

		final AnnotationComponent2 annotationComponent = (AnnotationComponent2) annot.getComponent();
		if (getAnnotationManager().isSelected(annotationComponent)) {
			return;
		}

		boolean bNothingSelected = getAnnotationManager().getSelectedComponents().size() == 0;

		getAnnotationManager().addComponentToSelection(annotationComponent);
		if (bNothingSelected) {
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					JComponent parent = (JComponent) annotationComponent.getParent();
					if(parent != null){
						int page = -1;
						if (parent instanceof PageViewPanel) {
							page = ((PageViewPanel)parent).getPDFPage().getPageIndex();
						}
						
						if (page > -1) {
							if (getPageNumber() - 1 != page) {
								setPage(page + 1);
							}
						} else if(!parent.getVisibleRect().intersects(getBounds())) {
							parent.scrollRectToVisible(new Rectangle(0, 0, parent.getWidth(), parent.getHeight()));
						}
						
						parent.scrollRectToVisible(annotationComponent.getBounds());
						
						// When the component lies entirely outside its page's bounds, a popup
						// message over the comment tree says the annotation is off screen.
						Rectangle rect = new Rectangle(0,0,parent.getWidth(), parent.getHeight());
						if(!rect.contains(annotationComponent.getBounds()) && ! rect.intersects(annotationComponent.getBounds())){
							// annotation is not visible.
							PopupMessage.show(commentsRootPane, ColorSpaces.strings.getString("AnnotOffScreenMsg"), getCommentVisibleRect()); // $NON-NLS-1$
						}
					}
				}
			});
		} 
	}

	/**
	 * The visible part of the comment tree, widened to the panel and moved down by twice the
	 * comment toolbar height, used to place the off-screen message.
	 */
	private Rectangle getCommentVisibleRect() {
		CommentTreePanel ctp = (CommentTreePanel) getCommentPanel();
		Rectangle rect = ctp.getTreeScroll().getViewport().getVisibleRect();
		rect.width = ctp.getWidth();
		rect.y += ((CommentToolbar)ctp.getToolbar()).getHeight() * 2;
		return rect;
	}
	
	/**
	 * <b>deselectAnnotation</b> Deselect an annotation in the viewer.
	 * 
	 * @param annot
	 *            <b>com.solvalio.pdf.annotations.Annotation</b> object that
	 *            will be deselected.
	 */
	public void deselectAnnotation(Annotation annot){
		if (annot.getComponent() instanceof AnnotationComponent2) {
			AnnotationComponent2 annotationComponent = (AnnotationComponent2) annot.getComponent();
			if (getAnnotationManager().isSelected(annotationComponent)) {
				getAnnotationManager().deselectAnnotationComponent(annotationComponent);
			}
		}
	}
	
	
	/**
	 * <b>scrollToPage</b> Scroll the page to a specific PDF location.
	 * 
	 * @param nPage
	 *            is the 1-based page number.
	 * @param x
	 *            The x location in PDF coords.
	 * @param y
	 *            The y location in PDF coords.
	 */
	public void scrollToPage(int nPage, int x, int y) {
		// Without jumpToPage the layout scrolls as it usually does; the four-argument form passes
		// the flag to the layout.
		scrollToPage(nPage, x, y, false);
	}
	
	/**
	 * <b>scrollToPage</b> Scroll the page to a specific PDF location.
	 * 
	 * @param nPage
	 *            is the 1-based page number.
	 * @param x
	 *            The x location in PDF coords.
	 * @param y
	 *            The y location in PDF coords.
	 * @param jumpToPage 
	 * 				Jump to the specified page position when 'true'.
	 */
	public void scrollToPage(int nPage, int x, int y, boolean jumpToPage) {
		// The page is clamped and page tracking is off while the layout scrolls;
		// adjustPageNumberVertical then picks up the final page and saves history.
		nPage = normalizePageNumber(nPage);

		if (rootPane.getContentPane().getComponentCount() == 0)
			return;
		// Page numbers are 1-based
		navigating = false;
		// Adjacent pages may be displayed so make sure that the full
		// current position is conveyed so the view stays at the top or center.
		pageLayout.scrollToLocation(this, nPage - 1, x, y, jumpToPage);
		navigating = true;
		adjustPageNumberVertical();
	}
	
	@Override
	public void documentChanged(final DocumentEvent e) {
		// Events from other threads are handled with invokeAndWait, so the document thread waits
		// until the views are updated; errors are only printed in debug mode.
		if (SwingUtilities.isEventDispatchThread()) {
			handleDocumentEvent(e);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						handleDocumentEvent(e);
					}
				});
			} catch (Throwable th) {
				if (ErrorLogger.isDebug()) {
					th.printStackTrace();
				}
			}
		}
	}

	// Navigation panel
	protected TextSelectTool navigationPanel;

	/**
	 * Called in response to an event generated by the document.
	 * 
	 * @param evt
	 */
	private void handleDocumentEvent(DocumentEvent evt) {
		// Any document event clears the text selections held by navigationPanel.
		if (navigationPanel != null) {
			navigationPanel.clearAllSelections();
		}
	
		// New Layer Event
		if (evt.getEventType() == 2) {
			Layer layer = (Layer) evt.getObject();

			// The new layer gets a row and the layer listener only when it is one of the
			// document's layers.
			for (int i = 0; i < document.getLayerCount(); i++) {
				if (document.getLayer(i).equals(layer)) {
					layerPanel.addLayer(layer);
					layer.addLayerListener(layerListener);
					layerPanel.getLayerList().revalidate();
					layerPanel.getLayerList().repaint();
					break;
				}
			}
		} else if (evt.getEventType() == 13) {
			PageViewPanel pageView = null;

			// For this event type the page at the event index has its text selection cleared, its
			// tiles released, the viewer rotation re-applied and its thumbnail reset; fit modes
			// are then recomputed for the new size.
			if (evt.getPageIndex() >= 0 && evt.getPageIndex() < rootPane.getContentPane().getComponentCount()) {
				pageView = (PageViewPanel) rootPane.getContentPane().getComponent(evt.getPageIndex());
				pageView.clearTextSelection();
				pageView.releaseTiles();
				pageView.rotatePage(rotation);
				pageView.repaint();
				
				annotationsPanel.resetPage(evt.getPageIndex());
			}

			if (zoomMode == ZOOMMODE_FITWIDTH || zoomMode == ZOOMMODE_FITPAGE) {
				setZoomMode(zoomMode);
			}

			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();

			if (pageView != null && panAndZoomTool != null) {
				panAndZoomTool.refreshPage(pageView);
			}
		} else if (evt.getEventType() == 16) {
			// Both event types reload the bookmark panel; for type 16 the pane is also shown when
			// the panel is active.
			refreshBookmarkPanel();
			
			if (getBookmarkPanel().isActive()) {
				getBookmarkPanel().setPaneVisible(true);
			}
		} else if (evt.getEventType() == 11) {
			refreshBookmarkPanel();
		}
		// New Page Event
		else if (evt.getEventType() == 3) {
			// A new page view is inserted at the event index, so component order still equals page
			// order; it gets the current rotation, scale, listeners and annotations.
			pageCaretHandler.reset();
			
			// Update the page count display
			updatePageCountLabel();
			IPDFPage newPage = document.getIPage(evt.getPageIndex());
			PageViewPanel pageView = createPageView(newPage);
			
			pageView.setRotation(Math.toRadians(getRotation() + newPage.getPageRotation()));
			pageView.setScale(getScale2D() / 100.0);
			pageView.addMouseListener(mouseListener);
			pageView.addMouseMotionListener(dragListener);
			rootPane.getContentPane().add(pageView, evt.getPageIndex());
			pageView.loadAnnotations();
			
			// In paged modes the new page starts hidden, as in addPageViews.
			if (pageLayout.getPageMode() == PAGEMODE_SINGLEPAGE || pageLayout.getPageMode() == PAGEMODE_FACING || pageLayout.getPageMode() == PAGEMODE_COVER) {
				pageView.setVisible(false);
			}

			annotationsPanel.insertPage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshCommentPanel((PageFilter) null);

			// Re-applying the zoom mode refits when in a fit mode, because the set of pages
			// changed.
			setZoomMode(getZoomMode());

			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();
			addEmbeddedFileAttachments();
		}
		// A page was removed
		else if (evt.getEventType() == 4) {
			// The view and thumbnail at the index are removed. If the toolbar was on the removed
			// page number, setPage re-clamps to a page that still exists.
			pageCaretHandler.reset();
			
			rootPane.getContentPane().remove(evt.getPageIndex());
			annotationsPanel.removePage(evt.getPageIndex());
			rootPane.getContentPane().doLayout();
			scrollPane.revalidate();
			rootPane.revalidate();

			// Only set the page number if the field isn't empty.
			if (!ObjectUtils.isEmpty((Object)toolbar.getjtfPage().getText())) {
				int pageNum = ObjectUtils.toInt(toolbar.getjtfPage().getValue()) + 1;
				if (pageNum == evt.getPageIndex() + 1) {
					setPage(evt.getPageIndex() + 1);
				}
			}

			updatePageCountLabel();
			refreshCommentPanel((PageFilter) null);

		}
		// Annotations were imported
		else if (evt.getEventType() == 5) {
			// The progress dialog appears only when the client property enables it; it is
			// non-modal and has no cancel button.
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
							// Progress is the share of page keys handled so far; the 3rd of 12
							// keys gives 25 percent.
							progressDialog.setProgress((++cnt*100)/annots.size());
						}
						
						Object key = e.nextElement();
						Vector<?> v = (Vector<?>) annots.get(key);
						int pageIndex = ((Integer) key).intValue();

						if (pageIndex < getPageCount()) {
							PageViewPanel pageView = (PageViewPanel) getPageView(pageIndex + 1);
							// Checking whether annotations are loaded and then adding or loading
							// them happens under the page view's monitor, so the two steps are not
							// split by other code that locks the same page view.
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
					
					// The comment tree is rebuilt once after all pages rather than once per page.
					refreshCommentPanel(progressDialog);

					if (progressDialog != null) {
						progressDialog.setProgress(100);
					}
				}

			} finally {
				if (progressDialog != null) {
					progressDialog.dispose();
				}
			}
		}
		// Annotation was added
		else if (evt.getEventType() == 8) {
			if (evt.getPageIndex() < getPageCount()) {

				PageViewPanel pageView = (PageViewPanel) getPageView(evt.getPageIndex() + 1);
				synchronized (pageView) {
					// If the page's annotations are loaded, components are created just for the
					// new annotation; otherwise the whole page loads now. With tiling, only the
					// tiles under the new component are refreshed when its component exists.
					if (pageView.areAnnotationsLoaded()) {
						Vector<Annotation> annots = new Vector<Annotation>();
						annots.add((Annotation) evt.getObject());
						pageView.createComponents(annots, this, true);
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

				// Form annotations get the current field highlight, and signature widgets are
				// added to the signature panel. Other annotations go to the comment tree, and a
				// PopupAnnotation also rechecks the attachment panel's state.
				if (annot instanceof FormAnnotation) {
					((FormAnnotation) annot).setWidgetHighlight(fieldsHighlight);

					if (annot instanceof AnnotationWidget) {
						signaturePanel.addField((SignatureFormField) ((AnnotationWidget)annot).getField());
						if(!ViewerClientProperties.isFirstFlag(this))
							updateSignaturesPanelActive();
					}

				} else {
					commentPanel.refreshAnnotation(annot, evt.getPageIndex());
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
				// All annotation components of that page are removed from the page view.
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
				// Only the components of the listed annotations are taken off the page;
				// annotations without a component are skipped.
				for (int i = 0; i < annots.size(); i++) {
					JComponent aComponent = annots.get(i).getComponent();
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
			// For this event type the page, thumbnail, pan-and-zoom highlight and comment tree of
			// the page are refreshed, and a changed signature widget is updated in the signature
			// panel.
			comp.repaint();
			annotationsPanel.updatePage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshPanAndZoomTool(evt.getPageIndex());
			commentPanel.refreshPage(evt.getPageIndex());
			updateCommentPanelActive();
			if (evt.getObject() instanceof FormAnnotation) {
				if (evt.getObject() instanceof AnnotationWidget) {
					signaturePanel.updateField((SignatureFormField) ((AnnotationWidget)evt.getObject()).getField());
				}
			}
		} else if (evt.getEventType() == 1 || evt.getEventType() == 18) {
			// Repaint the page
			Component comp = rootPane.getContentPane().getComponent(evt.getPageIndex());
			((PageViewPanel)comp).removeLinkComponents();

			((PageViewPanel) comp).clearTileCache();

			// For event types 1 and 18 the page's link components and tile cache are dropped
			// before repainting, so links and content are rebuilt from the changed page.
			comp.repaint();
			annotationsPanel.updatePage(document.getIPage(evt.getPageIndex()), evt.getPageIndex());
			refreshPanAndZoomTool(evt.getPageIndex());
		} else if (evt.getEventType() == 14) {
			// For this event type only the attachment panel's active state is recomputed.
			updateAttachmentPanelActive();
		}
		
		// Refresh the listed thumbnails
		else if (evt.getEventType() == 20){
			if (evt.getObject() instanceof int[]){
				int[] dirtyPages = (int[])evt.getObject();
				// Each listed page index is reported as changed to the thumbnail list model.
				for (int i = 0; i < dirtyPages.length; i++){
					((ThumbnailListModel)getThumbnailPanel().getThumbList().getModel()).pagesChanged(dirtyPages[i], dirtyPages[i]);					
				}
			}
			// Re-installing the formatter makes the page field redisplay its value with the
			// current page labels.
			getToolbar().getjtfPage().getFormatter().install(getToolbar().getjtfPage());
		} else if (evt.getEventType() == 7) {
			if (document != null) {
				LayoutManager layout = rootPane.getContentPane().getLayout();
				// The reading direction is pushed into whichever page layout manager is installed,
				// and the pages are laid out again.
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

		// Every event, whatever its type, is finally forwarded to the document listener stored in
		// the viewer's client properties, if there is one.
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
		// Reads lastPageIndex, the field that holds the right split policy.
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
		// Changing the policy re-applies the initial page mode at once with the document's own
		// mode; setSplitPolicyQuietly below only stores it.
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
		// Policy 1 hides the right panel and 0 shows it; other values change only the stored
		// policy. The right pane is then shown or hidden to match.
		if (lastPageIndex != this.lastPageIndex) {
			this.lastPageIndex = lastPageIndex;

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
		// When the right panel becomes allowed, the button strip goes EAST of outerRootPane if the
		// pane is showing, otherwise into the scroll pane; when it becomes disallowed it goes
		// EAST.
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
		// Receives documentHistory and leftCards, so it may only be called after both exist; the
		// constructor casts the result to ThumbnailPanelImpl.
		return new ThumbnailPanelImpl(this, documentHistory, leftCards);
	}

	/**
	 * Override this method to supply your own implementation of the
	 * PageViewPanel.
	 * 
	 * @return PageViewPanel
	 */
	protected PageViewPanel createPageView(IPDFPage page) {
		// Every page view shares this viewer's annotation setting and its pageViewProfile.
		return new PageViewPanel(page, this, annotationsEnabled, pageViewProfile); 
	}

	/**
	 * Override this method to supply your own implementation of the
	 * bookmark pane.
	 * 
	 * @return BookmarkPane
	 */
	protected BookmarkPanelImpl createBookmarkPane() {
		// Builds a new BookmarkActionHandler directly rather than through
		// createBookmarkSelectionListener.
		return new BookmarkPanelImpl(new BookmarkActionHandler(), this, documentHistory, leftCards);
	}

	/**
	 * Override this method to supply your own implementation of the
	 * destination pane.
	 * 
	 * @return DestinationPane
	 */
	protected DestinationPanelImpl createDestinationPane() {
		return new DestinationPanelImpl(this, documentHistory, leftCards);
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
		// Permission errors and the DynamicXFAWarning message get their own dialogs, out-of-memory
		// gets a fixed detail line, and when msg equals the throwable's message the detail is
		// omitted so it is not shown twice.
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
		// An empty message is replaced by the localized "SystemError" text.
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
		// Coordinates are in content pane space; hidden pages are skipped, so in paged modes only
		// the shown pages can match.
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
		// Stored for page views made later and applied to every existing page view; the page views
		// are cast to IPDFPageView.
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
		// Off the event thread the call waits with invokeAndWait; errors are logged and not
		// rethrown.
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
		// The mode is stored even without a document or when keepScrollBar is true; only the view
		// update is skipped then.
		this.zoomMode = zoomMode;

		if (document == null || keepScrollBar) {
			return;
		}

		JComponent comp;
		int y;

		if (this.zoomMode == ZOOMMODE_FITPAGE || this.zoomMode == ZOOMMODE_FITWIDTH) {
			// Fit modes never show a horizontal scrollbar; normal mode shows it as needed.
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			int pageIdx = getPageNumber();
			pageIdx = normalizePageNumber(pageIdx) - 1;
			if (pageIdx >= 0) {

				if (!isValid()) {
					scrollPane.getViewport().validate();
				}

				double magnification = pageLayout.getFitScale(this, pageIdx);
				// The vertical position is kept as a fraction of the range. Example: value 2000 of
				// maximum 8000 gives 0.25; if the new maximum is 6000 the value becomes 1500.
				double yRatio = scrollPane.getVerticalScrollBar().getValue() * 1d / scrollPane.getVerticalScrollBar().getMaximum();
				boolean bScrolledToTop = false;
				comp = getPageView(pageIdx + 1);

				// A view resting exactly on the page's top gap (page y minus 3) stays on that gap
				// after rescaling instead of keeping the fraction.
				if (scrollPane.getVerticalScrollBar().getValue() == (comp.getY() - 3)) {
					bScrolledToTop = true;
				}

				applyScale(magnification);
				if ((this.zoomMode == ZOOMMODE_FITWIDTH || this.zoomMode == ZOOMMODE_FITPAGE)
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

	/**
	 * The rectangle's width and height are converted to 100 percent units and the smaller fitting
	 * ratio wins. Example: an 800 x 600 usable view at 100 percent with a 200 x 100 rectangle
	 * gives 4 and 6, so 400 percent; the result is truncated to whole percent and capped at 6400.
	 */
	public void zoomToRect(Rectangle2D rect) {
		setHistoryEnabled(false);
		removeSyncScrollListener();

		getPanAndZoomTool().setActive(false);

		Insets borderInsets = scrollPane.getBorder().getBorderInsets(scrollPane);
		double optDPI;
		// Six pixels are kept free in each direction, beyond the border insets.
		int height = scrollPane.getViewport().getHeight() - borderInsets.bottom - borderInsets.top;
		height -= 6;
		int width = scrollPane.getViewport().getWidth() - borderInsets.left - borderInsets.right;
		width -= 6;

		double dpi = getScale2D();

		optDPI = (int) (Math.min(width / (rect.getWidth() * 100 / dpi), height / (rect.getHeight() * 100 / dpi)) * 100.0);

		optDPI = Math.min(6400.0, optDPI);

		optDPI = applyMagnification(optDPI);

		setZoomMode(ZOOMMODE_NORMAL);

		// The rectangle's top-left corner picks the page, and the last visible page containing it
		// wins; with none, the first page is the reference.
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

		// The rectangle centre's offset from the reference page is taken before rescaling, then
		// scaled by the zoom ratio to find the new centre.
		double yDelta = rect.getCenterY() - bestPage.getY();
		double xDelta = rect.getCenterX() - bestPage.getX();

		scrollPane.validate();

		// The rectangle's centre is placed at the centre of the viewport.
		int y = (int) (bestPage.getY() + (yDelta * optDPI / dpi));
		int x = (int) (bestPage.getX() + (xDelta * optDPI / dpi));

		scrollPane.getVerticalScrollBar().setValue(y - scrollPane.getViewport().getHeight() / 2);
		scrollPane.getHorizontalScrollBar().setValue(x - scrollPane.getViewport().getWidth() / 2);

		rootPane.repaint();
		getPanAndZoomTool().setActive(true);

		adjustPageNumberVertical();
		setHistoryEnabled(true);
		saveHistory(true);

		// A SyncScale listener receives the old and new scale in percent.
		if (ObjectUtils.isTrue(getClientProperty("SyncScale"))) { //$NON-NLS-1$
			firePropertyChange("viewerScale", dpi, getScale2D()); //$NON-NLS-1$
		}
	}

	protected void componentResized(ComponentEvent e) {
		// Only fit modes react to size changes; normal zoom keeps its scale.
		if (zoomMode == ZOOMMODE_FITPAGE || zoomMode == ZOOMMODE_FITWIDTH) {
			setZoomMode(zoomMode);
		}
	}

	/**
	 * Get currently selected text.
	 * 
	 * @return The currently selected TextSelection.
	 */
	public TextSelection getSelectedText() {
		// Returns the first page's selection in page order, or null when no page has one.
		for (int i = 0; i < getPageCount(); i++) {
			TextSelection comp = ((PageViewPanel)getPageView(i + 1)).getTextSelection();
			if(comp != null){
				return comp;
			}
		}
		
		return null;
	}

	/**
	 * Without a document the toolbar falls back to the hand tool instead of starting the tool.
	 */
	public void startMagnifyRect() {
		if (document != null) {
			getMagRectTool().start(this, (ViewerPanel)getRootPane().getGlassPane());
		} else {
			toolReset();
		}
	}

    protected TagPanelImpl tagPanel;
	protected SidePaneToolBar leftButtonPanel;
	protected ThumbnailPanelImpl thumbnailPanel;

	protected SearchController textSearchController;
	protected TextSelectTool selectTextTool;
	protected MagRectTool magRectTool;
	private LoupeTool loupeTool;
	protected SearchBar searchBar = null;
	
	public void startLoupeTool() {
		if (document != null) {
			getLoupeTool().activate(this, (ViewerPanel)getRootPane().getGlassPane());
		} else {
			toolReset();
		}
	}

	/**
	 * Without a document the toggle is clicked back off.
	 */
	private void activatePanAndZoom() {
		if (document != null) {
			getPanAndZoomTool().attachPage((PageViewPanel)getPageView(getPageNumber()));
		} else {
			getToolbar().getjbPanAndZoom().doClick();
		}
	}

	private void deactivatePanAndZoom() {
		getPanAndZoomTool().detachPage((PageViewPanel)getPageView(getPageNumber()));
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

	/**
	 * The quick search bar is hidden and the advanced search opens on a later event.
	 */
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
	
	/**
	 * Built once with the window holding rootPane as its owner; applyDocument passes it each new
	 * document when it exists.
	 */
	protected SearchController getTextSearchController() {
		if (textSearchController == null) {
			textSearchController = new SearchController(SwingUtilities.getWindowAncestor(rootPane), this);
		}
		return textSearchController;
	}
	
	public void startSearch() {
		// The first call builds and shows the bar; later calls while it is visible focus its field
		// and select the text.
		if (searchBar == null) {
			searchBar = new SearchBar(this);
		}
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
		// searchFor runs after the deferred open, which gives the controller the document.
		startAdvancedSearch();
		// Queued after the invokeLater in startAdvancedSearch, so the controller is opened before
		// the term is searched.
		SwingUtilities.invokeLater(() -> getTextSearchController().searchFor(searchTerm));
	}
	
	public void closeAdvancedSearch() {
		if (textSearchController != null) {
			textSearchController.close();
		}
	}

	public void stopTextSelection() {
		// Cancels whatever tool is active on the glass pane, not only text selection.
		ViewerPanel glassPane = ((ViewerPanel)getRootPane().getGlassPane());
		if (glassPane.getActiveTool() != null) {
			glassPane.getActiveTool().cancel();
		}
	}
	
	/**
	 * Static fields of PageComponent, so the colours change for every viewer.
	 */
	public static void setTextSelectionColors(Color darkColor, Color lightColor) {
		PageComponent.darkColor = darkColor;
		PageComponent.lightColor = lightColor;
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
	
	/**
	 * For a viewer linked through "SyncViewer", the two viewers' loupe tools are stored crosswise
	 * under "SyncLoupeTool" the first time; resetTileRenderer clears the field so the next call
	 * builds it again.
	 */
	private LoupeTool getLoupeTool() {
		if (loupeTool == null) {
			loupeTool = new LoupeTool();
			ViewerClientProperties.registerTool(this, loupeTool);
			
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
		// The list is stored once under the "ToolNoCancel" client property and holds the
		// navigation, zoom and pane commands.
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
			panAndZoomTool = new PanAndZoomTool(this, pageViewProfile);
			ViewerClientProperties.registerTool(this, panAndZoomTool);
		}
		return panAndZoomTool;
	}

	/**
	 * Takes a 0-based index; nothing happens until the pan-and-zoom tool has been built.
	 */
	protected void refreshPanAndZoomTool(int pageNumber) {
		if (panAndZoomTool != null) {
			panAndZoomTool.highlightPage((PageViewPanel)getPageView(pageNumber + 1));
		}
	}
	
	private double applyMagnification(double magnification) {
		// Listening is off while the combo changes, so the selection does not come back as a user
		// zoom through itemStateChanged.
		magnificationGuard.setListening(false);
		if (magnification > 0) {
			getToolbar().getjcbMagnify().setSelectedItem(ZOOM_FORMAT.format(magnification));
		} else {
			// For zero or less the last non-zero entry is chosen, which is "10", and that becomes
			// the magnification.
			for (int i = getToolbar().getjcbMagnify().getItemCount() - 1; i >= 0; --i) {
				if (ObjectUtils.toDouble(getToolbar().getjcbMagnify().getItemAt(i)) != 0) {
					getToolbar().getjcbMagnify().setSelectedIndex(i);
					break;
				}
			}
			magnification = ObjectUtils.toDouble(getToolbar().getjcbMagnify().getSelectedItem());
		}
		this.magnification = magnification;
		magnificationGuard.setListening(true);
		return magnification;
	}
	
	public ThumbnailPanel getThumbnailPanel() {
		return annotationsPanel;
	}
	
	public BookmarkPanel getBookmarkPanel() {
		return bookmarkPanel;
	}
	
	/**
	 * These getters build panels lazily with leftButtonPanel and leftCards, so the first call must
	 * come after the constructor has set both.
	 */
	public AttachmentPanel getAttachmentPanel() {
		if (attachmentPanel == null) {
			attachmentPanel = new AttachmentPanel2(new AttachmentHandler(), false, this, leftButtonPanel, leftCards);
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
	public com.solvalio.pdfViewer.panels.PageViewPanel getPageViewPanel() {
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
		
	public void setPageMode(int pageMode) {
		if (pageMode == pageLayout.getPageMode()) {
			return;
		}
		
		// The current page and scroll offset are read under the old layout, before it is replaced.
		int oldPage = normalizePageNumber(getPageNumber());

		int yOffset = scrollPane.getVerticalScrollBar().getValue();
		
		Container contentPane = rootPane.getContentPane();
		
		if (pageMode == PAGEMODE_CONTINUOUS) {
			// one column
			GotoPageAction currentLocation = getCurrentLocation();

			pageLayout = new ContinuousLayout();
			contentPane.setLayout(new VerticalFlowLayout(0, 3, 3));
			
			for (int x = 0; x < contentPane.getComponentCount(); x++) {
				contentPane.getComponent(x).setVisible(true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageViewPanel)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		} else if (pageMode == PAGEMODE_SINGLEPAGE) {
			// single page
			pageLayout = new SinglePageMode();
			SinglePageLayout layout = new SinglePageLayout(3, 3);
			contentPane.setLayout(layout);

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				layout.showPage(contentPane, oldPage - 1, true);
			}

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				// Keep the scroll offset within the current page.
				navigating = false;
				// The scroll offset within the page is kept. Example: offset 2500 with the page at
				// y 2203 gives curY 2200, so the new offset is 300; a page top below the old
				// offset goes to 0.
				int curY = getPageView(oldPage).getY() - 3;
				
				if (curY < yOffset) {
					scrollPane.getVerticalScrollBar().setValue(yOffset - curY);
				} else {
					scrollPane.getVerticalScrollBar().setValue(0);
				}
				navigating = true;
			}
		} else if (pageMode == PAGEMODE_FACING) {
			// two pages, odd pages on the left
			pageLayout = new TwoPageLeftMode();
			TwoPageLeftLayout layout = new TwoPageLeftLayout(3, 3);
			// The direction is read only with a document, because isLayoutR2L reads the document's
			// view preferences.
			if (document != null) {
				layout.setRightToLeft(isLayoutR2L());
			}
			contentPane.setLayout(layout);

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount()) {
				layout.showPage(contentPane, oldPage - 1, true);
			}
		} else if (pageMode == PAGEMODE_COVER) {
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
		} else if (pageMode == PAGEMODE_FACING_CONTINUOUS) {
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

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageViewPanel)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		} else if (pageMode == PAGEMODE_COVER_CONTINUOUS) {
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

			if (oldPage > 0 && oldPage <= contentPane.getComponentCount() && (PageViewPanel)getPageView(oldPage) != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						handleAction(currentLocation);
					}
				});
				
			}
		}
		
		// Re-applies the zoom mode so fit modes refit under the new layout, then lays the pages
		// out.
		setZoomMode(zoomMode);
	
		contentPane.doLayout();
		
		getScrollPane().getViewport().validate();
	}

	protected boolean isLayoutR2L() {
		// Needs a document: true only when its view preferences give the direction "R2L", in any
		// letter case.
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
		// An empty name, or an override in the initial view settings, uses the settings' layout
		// and then "OneColumn". An unknown name leaves the page mode unchanged.
		if (ObjectUtils.isEmpty((Object) layoutName) || initialViewSettings.isOverridePageLayout()) {
			layoutName = initialViewSettings.getPageLayout();
			if (ObjectUtils.isEmpty((Object) layoutName)) {
				layoutName = "OneColumn";
			}
		}
	
		if (layoutName.equals("OneColumn")) {
			setPageMode(PAGEMODE_CONTINUOUS);
		} else if (layoutName.equals("SinglePage")) {
			setPageMode(PAGEMODE_SINGLEPAGE);
		} else if (layoutName.equals("TwoColumnLeft")) {
			setPageMode(PAGEMODE_FACING_CONTINUOUS);
		} else if (layoutName.equals("TwoPageLeft")) {
			setPageMode(PAGEMODE_FACING);
		} else if (layoutName.equals("TwoPageRight")) {
			setPageMode(PAGEMODE_COVER);
		} else if (layoutName.equals("TwoColumnRight")) {
			setPageMode(PAGEMODE_COVER_CONTINUOUS);
		}
	}

	private void applyInitialView() {
		double mag = 100;
		double prevMag = -1.0;
		
		// The open action runs first; a GotoPageAction also chooses the page and zoom.
		Action action = document.getOpenAction();
		if (action != null) {
			handleAction(action);
		}
	
		boolean pageOpened = action instanceof GotoPageAction;
		// The magnification preference applies when the open action was not a page jump or the
		// settings override it; empty means "FitH".
		if (!pageOpened || initialViewSettings.isOverrideMagnification()) {
			String magPref = initialViewSettings.getMagnification();
			if (ObjectUtils.isEmpty((Object) magPref)) {
				magPref = "FitH";
			}
			
			try {
				// A numeric preference such as "150" gives normal zoom at 150 percent; other names
				// go to the catch below.
				mag = Double.valueOf(magPref);
				zoomMode = ZOOMMODE_NORMAL;
				mag = applyMagnification(mag);
				setZoomMode(zoomMode);
			} catch (Exception ex) {
				// "FitActual" gives 100 percent, "FitH" fits the width and "Fit" fits the page;
				// any other name keeps the current scale at normal zoom.
				if (magPref.equals("FitActual")) {
					zoomMode = ZOOMMODE_NORMAL;
					mag = applyMagnification(100);
				} else if (magPref.equals("FitH")) {
					zoomMode = ZOOMMODE_FITWIDTH;
					if (document.getPageCount() > 0) {
						mag = applyMagnification(pageLayout.getFitScale(this, 0));
					}
				} else if (magPref.equals("Fit")) {
					zoomMode = ZOOMMODE_FITPAGE;
					if (document.getPageCount() > 0) {
						mag = applyMagnification(pageLayout.getFitScale(this, 0));
					}
				} else {
					zoomMode = ZOOMMODE_NORMAL;
					mag = applyMagnification(getScale2D());
				}
			}
			
			// The chosen scale is set on every page view directly.
			for (int i = 0; i < document.getPageCount(); i++) {
				((PageViewComponent)rootPane.getContentPane().getComponent(i)).setScale(mag / 100.0);
			}
		}
	
		// Without a page jump the document starts at page 1.
		if (!pageOpened) {
			setPage(1);
		}
	}
		
	public void gotoPreviousView() {
		// History is off so replaying an entry adds no entry. At the start of the history,
		// listeners are told to go to the previous document instead.
		setHistoryEnabled(false);
	
		if (getLocationHistory().hasPrevious()) {
			gotoHistoryEntry(getLocationHistory().previous());
			fireLocationChanged(false);
		} else {
			firePreviousDocument();
		}
		setHistoryEnabled(true);
	}
	
	public void gotoNextView() {
		setHistoryEnabled(false);
		
		if (getLocationHistory().hasNext()) {
			gotoHistoryEntry(getLocationHistory().next());
			fireLocationChanged(false);
		} else {
			fireNextDocument();
		}
		
		setHistoryEnabled(true);
	}

	private void gotoHistoryEntry(HistoryEntry entry) {
		// History is switched off for the replay and switched on afterwards.
		setHistoryEnabled(false);
		handleAction(createHistoryAction(entry));
		setHistoryEnabled(true);
	}
	
	private GotoPageAction createHistoryAction(HistoryEntry entry) {
		IPDFPage page = getDocument().getIPage(entry.getPageIndex());

		// Rebuilds a GotoPageAction from the stored page index, top, left, scale and zoom code, so
		// handleAction replays it like a link.
		GotoPageAction action = new GotoPageAction(page, entry.getTop(), entry.getLeft(), entry.getScale());
		action.setZoomMode(entry.getZoomMode());
		
		return action;
	}

	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP || ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
				ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
			// Painting stays suspended until keyReleased for the same keys.
			setPaintSuspended(true);
	
			// Single page and two page modes turn the page once the scroll bar reaches its end.
			if (pageLayout.getPageMode() == PAGEMODE_FACING || pageLayout.getPageMode() == PAGEMODE_SINGLEPAGE || pageLayout.getPageMode() == PAGEMODE_COVER) {
				int curPageNum = normalizePageNumber(getPageNumber());
				if (ke.getKeyCode() == KeyEvent.VK_PAGE_UP || (ke.getKeyCode() == KeyEvent.VK_UP && !ke.isConsumed())) {
					int value = getScrollPane().getVerticalScrollBar().getValue();
					// In paged modes, Page Up or an unconsumed Up at the top of the scroll range
					// turns to the previous page and scrolls to its bottom.
					if (value == 0 && curPageNum - pageLayout.getPreviousPageStep(curPageNum) > 0) {
						ke.consume();
						setPage(curPageNum - pageLayout.getPreviousPageStep(curPageNum));
						scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
					}
				} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || (ke.getKeyCode() == KeyEvent.VK_DOWN && !ke.isConsumed())) {
					int value = getScrollPane().getVerticalScrollBar().getValue();
					int maximum = getScrollPane().getVerticalScrollBar().getMaximum();
					
					// At the bottom (value plus extent at least the maximum), Page Down or an
					// unconsumed Down turns to the next page and scrolls to its top. Example:
					// value 1400, extent 600, maximum 2000.
					if (value + getScrollPane().getVerticalScrollBar().getModel().getExtent() >= maximum) {
						if (curPageNum + pageLayout.getNextPageStep(curPageNum) <= getPageCount()) {
							ke.consume();
							setPage(curPageNum + pageLayout.getNextPageStep(curPageNum));
							scrollPane.getVerticalScrollBar().setValue(0);
						}
					}
				}
			} else if (zoomMode == ZOOMMODE_FITPAGE) {
				// In fit-page mode these keys always turn whole pages.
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
			// Home scrolls to y -5 on page 1, just above the page.
			scrollToPage(1, 0, -5);
		} else if (ke.getKeyCode() == KeyEvent.VK_END) {
			ke.consume();
			
			// In paged modes End goes to the last page's top, or to its bottom when already there;
			// in other modes it sets the last page first and scrolls to its bottom on a second
			// press.
			int pageCount = rootPane.getContentPane().getComponentCount();
			if (pageCount > 0) {
				if (pageLayout.getPageMode() == PAGEMODE_FACING || pageLayout.getPageMode() == PAGEMODE_SINGLEPAGE || pageLayout.getPageMode() == PAGEMODE_COVER) {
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
			// Escape returns to the hand tool unless a client property blocks tool reset.
			if (!ViewerClientProperties.isToolResetBlocked(this)) {
				toolReset();
			}
			
		} else if (ke.getKeyCode() == KeyEvent.VK_SPACE && (ke.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())) {
			// The menu shortcut key (Control or Command, from the toolkit) with Space starts the
			// magnify-rectangle tool.
			getMagRectTool().activate(true, this, ((ViewerPanel)getRootPane().getGlassPane()));
		} else if (!scrollPane.getHorizontalScrollBar().isVisible() && (ke.getModifiersEx() & ( KeyEvent.ALT_DOWN_MASK |
				KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK )) == 0) {
			// Without a horizontal scrollbar and with no Alt, Control or Shift held, Left and
			// Right turn pages by the layout's step.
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
		// Releasing Space shows the glass pane and gives it focus when a tool is active but the
		// pane is hidden.
		if (ke.getKeyCode() == KeyEvent.VK_SPACE && !getRootPane().getGlassPane().isVisible() &&
				((ViewerPanel)getRootPane().getGlassPane()).getActiveTool() != null) {
			getRootPane().getGlassPane().setVisible(true);
			getRootPane().getGlassPane().requestFocus();
		} else if (ke.getKeyCode() == KeyEvent.VK_PAGE_DOWN || ke.getKeyCode() == KeyEvent.VK_PAGE_UP
				|| ke.getKeyCode() == KeyEvent.VK_UP || ke.getKeyCode() == KeyEvent.VK_DOWN) {
			setPaintSuspended(false);
		}
	}

	private double scale = 1.0;
	

	public static class KeyInfoViewer extends KeyInfo {
		/**
		 * Entry point that passes the command-line arguments with fixed product values to
		 * KeyInfo.process.
		 */
		public static void main(String[] saArg) {
			KeyInfoViewer lki = new KeyInfoViewer();
			lki.process(saArg, "jPDFViewer", "v2022R1", "20", (byte) 17, "jPDFViewer.keyreq", "jPDFViewer.jar");
		}
	}

	@Override
	public void keyTyped(KeyEvent ke) {
	}

	/**
	 * Builds a GotoPageAction for the current view in page units, using the zoom codes that
	 * handleAction reads back.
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
		
		if (pageIndex <= 0 || pageIndex > getPageCount()) {
			return null;
		}

		if (pvC == null) {
			return null;
		}

		int zoomMode = getZoomMode();
		int pageMode = getPageMode();
		double currentScale = getScale2D() / 100.0;

		// The top offset comes from view pixels: with scroll 1500, page y 1203 and page scale 1.5,
		// (1500 - 1203 + 3) / 1.5 = 200.
		double destioncy = (scrollval - pvC.getY() + 3) / pvC.getScale();

		boolean firstPage = false;
		// In facing modes both page 1 and page 2 count as the first row, where a negative offset
		// is kept.
		if (pageMode == PAGEMODE_FACING || pageMode == PAGEMODE_FACING_CONTINUOUS) {
			if (pageIndex == 1 || pageIndex == 2)
				firstPage = true;
		} else if (pageIndex == 1)
			firstPage = true;

		// A negative offset means the view starts above this page. Paged layouts use 0; continuous
		// layouts move back one page (two in facing-continuous) and add that page's height, using
		// its width when it is turned 90 or 270 degrees. Example: -20 on a 792-high page gives
		// 772.
		if (destioncy < 0 && !firstPage) {
			if (!pageLayout.isContinuous()) {
				destioncy = 0;
			} else {
				if (pageMode == PAGEMODE_FACING_CONTINUOUS)
					pageIndex -= 2;
				else if (pageMode == PAGEMODE_COVER_CONTINUOUS) {
					pageIndex -= pageLayout.getPreviousPageStep(pageIndex);
				} else
					pageIndex--;
				IPDFPage prevPage = document.getIPage(pageIndex - 1);
				double pageHeight = prevPage.getCropBox().getHeight();
				if (prevPage.getPageRotation() % 180 != 0)
					pageHeight = prevPage.getCropBox().getWidth();
				destioncy = pageHeight + destioncy;
			}
		}

		PageViewComponent pvCC = (PageViewComponent) getRootPane().getContentPane().getComponent(pageIndex - 1);
		double destioncx;
		// When the view centre is past the first page's width, the second column's offset is used
		// by subtracting that width.
		if (getScrollPane().getHorizontalScrollBar().getValue() + getScrollPane().getHorizontalScrollBar().getSize().getWidth() / 2 > pvCC.getWidth())
			destioncx = (getScrollPane().getHorizontalScrollBar().getValue() - pvCC.getWidth() + 3) / pvCC.getScale();
		else
			destioncx = getScrollPane().getHorizontalScrollBar().getValue() / pvCC.getScale();

		int cy = (int) destioncy;
		int cx = (int) destioncx;

		// A top of exactly 0 becomes -3 in continuous layouts, the gap above the page;
		// handleAction clamps it back to 0.
		if (cy == 0)
			if (pageLayout.isContinuous()) {
				cy = -3;
			}
		
		GotoPageAction destionaction = new GotoPageAction(document.getIPage(pageIndex - 1));
		// Fit-page stores code 1 and fit-width code 2 with only y; normal zoom stores code 4 with
		// x, y and the scale fraction.
		if (zoomMode == ZOOMMODE_FITPAGE) {
			destionaction.setZoomMode(1);
			destionaction.setY(cy);
		} else if (zoomMode == ZOOMMODE_FITWIDTH) {
			destionaction.setZoomMode(2);
			destionaction.setY(cy);
		} else if (zoomMode == ZOOMMODE_NORMAL) {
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
		// Nothing is saved without a document, while history is off, or when the location cannot
		// be computed.
		if (document == null || !historyEnabled) {
			return;
		}

		GotoPageAction destionaction = getCurrentLocation();
		if (destionaction == null) {
			return;
		}
		
		int pageNumber = getVisiblePageNumber();


		// The first position of a document is always added as a regular entry.
		HistoryEntry e = ((DefaultLocationHistory) getLocationHistory()).getCurrent();
		if (e == null) {
			if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
					destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
				fireLocationChanged(true);
			}
			return;
		}

		// A SAVE_HISTORY client property on the zoom combo overrides check4change.
		if (toolbar.getjcbMagnify().getClientProperty(PageViewKeys.SAVE_HISTORY) != null) {
			check4change = ObjectUtils.toBoolean(toolbar.getjcbMagnify().getClientProperty(PageViewKeys.SAVE_HISTORY), check4change);
		}

		// check4change forces a new regular entry, as after explicit zooms.
		if (check4change) {
			if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
					destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
				fireLocationChanged(true);
			}
			return;
		}
		
		// On the same page a scroll entry is updated in place and the forward history is dropped;
		// a regular entry gets a new scroll entry after it only when x or y moved.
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

		// A scroll entry left behind by moving to a neighbouring page is replaced, so scrolling
		// across pages does not pile up entries.
		if (e instanceof ScrollHistoryEntry && Math.abs(pageNumber - e.getPageNumber()) == 1)
			history.removeCurrent();

		if (history.add(new HistoryEntry(destionaction.getPage().getPageIndex(), destionaction.getX(),
				destionaction.getY(), destionaction.getScale(), destionaction.getZoomMode(), pageNumber))) {
			fireLocationChanged(true);
		}
	}

	/**
	 * Returns the page at the view centre, unless that page starts 60 or more pixels below the top
	 * of the view; then the page above is returned. Example: view y 1000 and height 600, centre in
	 * page 3 starting at 1200: -200 is not above -60, so page 2.
	 */
	private int getVisiblePageNumber() {
		int pageCount = rootPane.getContentPane().getComponentCount();
		if (pageCount == 0) {
			return pageCount;
		}

		if (!rootPane.getContentPane().isValid())
			rootPane.getContentPane().validate();

		Rectangle vRect = scrollPane.getViewport().getViewRect();
		int y = vRect.y + vRect.height / 2;
		int pNum = pageLayout.getPageAt(this, y);
		if (pNum <= 0)
			return 1;

		PageViewComponent pvC = (PageViewComponent) getRootPane().getContentPane().getComponent(pNum-1);

		// Use the previous page unless this page starts less than 60 pixels below the top of the view
		if (vRect.y - pvC.getY() > -60)
			return Math.max(1, pNum);

		return Math.max(1, pNum - 1);
	}
	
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

	/**
	 * The setting is stored even without a document; otherwise it is applied to every widget of
	 * every form field, skipping fields with no widget list.
	 */
	public void setFieldsHighlight(boolean fieldsHighlight) {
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
		// Built on first use; the constructor's early call means the field is normally set before
		// any page view exists.
		if (annotationManager == null) {
			annotationManager = new DefaultAnnotationManager(this);
		}
		return annotationManager;
	}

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
		if (history == null) {
			history = new DefaultLocationHistory();
		}
		return history;
	}
	
	/**
	 * Only DefaultLocationHistory is accepted because of the cast, and the viewer jumps to the
	 * history's current entry right away.
	 */
	public void setLocationHistory(LocationHistory lHistory) {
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

	/**
	 * Plain flag setter; callers save and restore the previous value around programmatic moves.
	 */
	private void setHistoryEnabled(boolean enabled) {
		historyEnabled = enabled;
	}
	
	
	/**
	 * Without a document both history buttons are disabled.
	 */
	protected void updateLocationHistoryComponents() {
		if (getDocument() == null) {
			getToolbar().getjbPreviousView().setEnabled(false);
			getToolbar().getjbNextView().setEnabled(false);;
		} else {
			getToolbar().getjbPreviousView().setEnabled(getLocationHistory().hasPrevious());
			getToolbar().getjbNextView().setEnabled(getLocationHistory().hasNext());
		}
	}
	
	
	protected PageLayout getPageModeObj() {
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
		// Sets a static scale for all page views: 96 dpi gives 96 / 72 = 1.333 pixels per point at
		// 100 percent.
		PageViewComponent.dpiScale = dpi / 72.0;
	}



	/**
	 * Commits a field editor that has focus; if the global focus owner is not one, the window's
	 * most recent focus owner is tried.
	 */
	public void commitEdits() {
		if (getDocument() == null) {
			return;
		}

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

	/**
	 * Passes touch mode to the panels and stores it as the fourth client flag, which
	 * updateToolbars then reads to size the icons.
	 */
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
		// Scalable icons are resized to the touch or standard size, and every button in both
		// toolbars is resized to match.
		int size = CursorFactory.scaleIconSize((ViewerClientProperties.isFourthFlag(this)) ? IconSettings.getTouchIconSize() : IconSettings.getStandardIconSize());
		
		for (Component c : getToolbar().getComponents()) {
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

	/**
	 * Turning links off removes them from every page; turning them on only repaints the pages.
	 */
	public void setCreateLinksFromURLs(boolean linksFromUrls) {
		this.linksFromUrls = linksFromUrls;
		if (!this.linksFromUrls) {
			for (int cnt = 1; cnt <= getPageCount(); cnt++) {
				PageViewPanel pvp = (PageViewPanel) getPageView(cnt);
				pvp.removeLinkComponents();
			}
		} else {
			for (int cnt = 1; cnt <= getPageCount(); cnt++) {
				PageViewPanel pvp = (PageViewPanel) getPageView(cnt);
				pvp.repaint();
			}
		}
	}
	
	public boolean isCreateLinksFromURLs() {
		return linksFromUrls;
	}

	/**
	 * The resize listener is attached to the window only once the viewer is in one, and the window
	 * scale is read then.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		Window mainWindow = SwingUtilities.windowForComponent(this);
		if (mainWindow != null) {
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

	/**
	 * The old scale is kept so windowScaleChanged can report old and new values.
	 */
	void updateWindowScale() {
		double oldscale = scale;

		Window mainWindow = SwingUtilities.windowForComponent(this);
		ScaleProvider.update(mainWindow);
		
		scale = ScaleProvider.getScale(mainWindow);

		windowScaleChanged(oldscale);
	}

	/** The window moved to another screen, whose scale may differ. */
	void onScreenChanged() {
		// Moving to another screen re-reads the window scale.
		updateWindowScale();
	}

	/**
	 * Called when the scale of the PDF window has changed.
	 */
	void windowScaleChanged(double oldBeanScale) {
		// Tiles are dropped, "windowScale" fires, the active tool and pan-and-zoom highlights are
		// told, and the hand cursor is rebuilt at the new size unless the first client flag is
		// set.
		refreshPageViews();

		firePropertyChange("windowScale", oldBeanScale, scale);

		DrawingTool activeTool = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		if (activeTool != null) {
			activeTool.scaleChanged();
		}
		
		if (panAndZoomTool != null && panAndZoomTool.isActive()) {
			panAndZoomTool.highlightAll();
		}


		if (!ViewerClientProperties.isFirstFlag(this)) {
			rootPane.getContentPane().setCursor(getHandCursor());
		}
	}

	/**
	 * Copies another viewer's window scale without reading this window's scale.
	 */
	void copyWindowScale(PDFViewerBean sourceViewer) {
		double oldBeanScale = scale;
		scale = sourceViewer.scale;
		windowScaleChanged(oldBeanScale);
	}

	/**
	 * Clicking the hand button sends "StopSelect", and the context menu's hand item is checked to
	 * match.
	 */
	protected void toolReset() {
		getSelectToolbar().getjbHand().doClick();
		getPageViewPanel().getPageContextMenu().getHandToolMenuItem().setSelected(true);
	}

	protected String getDefaultTool() {
		return "StopSelect";
	}
	
	/**
	 * Only the loupe tool is dropped; getLoupeTool builds and registers a new one on the next use.
	 */
	void resetTileRenderer() {
		loupeTool = null;
	}
	

	void setPaintSuspended(boolean suspend) {
		// Resuming triggers one repaint of the content pane.
		paintSuspended = suspend;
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
	/**
	 * The same Watermark object as pageViewProfile, used here as the TileManager whose images
	 * releaseTileImages frees.
	 */
	protected TileManager tileRenderer = pageViewProfile;
	
	/**
	 * Routes the named zoom entries to the matching actions and numeric entries to
	 * itemStateChanged. previousItem is recorded on each DESELECTED event so choosing the mode
	 * that is already active reverts the combo.
	 */
	private class ZoomItemListener implements ItemListener {
		
		private boolean listening = true;
		private Object previousItem = null;
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (!listening) {
				return;
			}
			
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// Choosing "ActualSize" while already at 100 percent normal zoom only puts the
				// previous entry back.
				if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("ActualSize"))) {
					if (getZoomMode() == ZOOMMODE_NORMAL && getScale2D() == 100) {
						restorePreviousItem();
					} else {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "actualsize"));
					}
				} else if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("FitToWidth"))) {
					if (getZoomMode() != ZOOMMODE_FITWIDTH) {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "fitwidth"));
					} else {
						restorePreviousItem();
					}
				} else if (ObjectUtils.isEqual(e.getItem(), ColorSpaces.strings.getString("FitToPage"))) {
					if (getZoomMode() != ZOOMMODE_FITPAGE) {
						actionPerformed(new ActionEvent(PDFViewerBean.this, 0, "fitpage"));
					} else {
						restorePreviousItem();
					}
				} else {
					PDFViewerBean.this.itemStateChanged(e);
				}
			} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				previousItem = e.getItem();
			}
		}

		public void setListening(boolean listening) {
			this.listening = listening;
		}
		
		/**
		 * Listening is off while the old item is re-selected, so the revert does not trigger
		 * another zoom.
		 */
		private void restorePreviousItem() {
			setListening(false);
			getToolbar().getjcbMagnify().setSelectedItem(previousItem);
			setListening(true);
		}
	}

	/**
	 * Only opening and saving attachments do anything; the other handler calls return false or do
	 * nothing.
	 */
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
			return false;
		}

		@Override
		public boolean saveAttachments(List<IEmbeddedFile> files) {
			// One file is saved through a save dialog suggesting its name; several files go into a
			// chosen directory. Any failure is shown and false is returned.
			if (files.size() == 1) {
				File saveFile = FileDialogs.chooseSaveFile((Component) PDFViewerBean.this, 
						ScaleProvider.toFileName(files.get(0).getFileName()), true, FileDialogs.DEFAULT_FILTER,
						(String[]) null, (String) null);
				if (saveFile != null) {
					try {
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
						for (IEmbeddedFile file : files) {
							// Each attachment name is turned into a file name, and
							// RichTextViewFactory.toUniqueFile supplies the file actually written,
							// so files with the same name do not overwrite each other.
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
