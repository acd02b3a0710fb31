package com.solvalio.pdfViewer;

import com.solvalio.license.LicenseLoader;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.LicenseException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.PrintHelper;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.PopupMessage;
import com.solvalio.pdf.pageview.PrintController;
import com.solvalio.pdf.pageview.PrintOptionsController;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.pageview.comments.CommentTree;
import com.solvalio.pdfViewer.layout.ContinuousLayout;
import com.solvalio.pdfViewer.layout.PageLayout;
import com.solvalio.pdfViewer.layout.PageScrollPane;
import com.solvalio.pdfViewer.layout.TwoPageContinuousLayout;
import com.solvalio.pdfViewer.layout.TwoPageLayout;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.DocumentPageable;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.annotationtree.CommentToolbar;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdfViewer.panels.annotationtree.SidePanel;
import com.solvalio.logging.ErrorLogger;

import java.applet.Applet;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * <b>PDFViewerBean</b> is a Swing bean for viewing PDF documents.
 **/
public class PDFViewerBean extends JPanel implements KeyListener, ActionListener, IPassword, IDocumentListener,
		IPDFActionHandler, IPDFOpener {

	private static final String APP_TITLE = "jPDFViewer " + ProductInfo.VERSION;
	private static final String DEMO_TITLE = APP_TITLE + " - Demo Version";
	
	/**
	 * licenseLevel indicates whether we're showing the full version of jPDFViewer or the demo version
	 */
	private static int licenseLevel = -1;

	/**
	 * The document that is being displayed/interacted with by the user. 
	 */
	private IPDFDocument document;
	
	/**
	 * Our document opener that we might use under some circumstances.  
	 */
	private IPDFOpener documentOpener;
	
	/**
	 * The scroll pane that holds the page views
	 */
	protected PageScrollPane scrollPane;

	// when scrolling using the scrollbar, change pages. When we explicitly set the page,
	// don't change the page and mess up the prev/next navigation
	private boolean navigating = true;

	protected CollapsibleSplitPane rightSplitPane;
	private CollapsibleSplitPane leftSplitPane;
	protected SidePaneToolBar documentHistory;
	protected RightPanesToolbar rightButtonPanel;
	
	private PrintSettings printSettings = new PrintSettings(true, true, false, false);

	protected SidePanel annotationsPanel;
	protected CommentTreePanel commentPanel;
	protected JRootPane rootPane;
	private JRootPane commentsRootPane;
	private IPassword passwordHandler;
	/**
	 * Integer value indicating the zoom mode.
	 */
	private int zoomMode = 2;
	
	private PageLayout pageLayout = new ContinuousLayout();

	/**
	 * Adjust the page number being shown based on the location of the viewport
	 */

	protected void adjustPageNumberVertical() {
		if (rootPane.getContentPane().getComponentCount() == 0)
			return;

		// need to validate for continuous layouts, otherwise the
		// resize lags behind the zoom and the current page resets to 1.
		if (!rootPane.getContentPane().isValid())
			rootPane.getContentPane().validate();

		Rectangle vr = scrollPane.getViewport().getViewRect();
		// The page under the vertical centre of the viewport counts as current. A zero or negative
		// result means no page lies there, and nothing changes.
		int cpt = vr.y + vr.height / 2; // center
		int nPage = pageLayout.getPageAt(this, cpt);
		if (nPage <= 0)
			return;
		// nPage is 1 based
		int prior = this.normalizePageNumber(getPageNumber());
		// Close actions for the old page run before pageChanged and open actions after it, so page
		// scripts see the close before the open. Scrolling within the same page runs neither.
		if (nPage > 0 && nPage != prior) {
			if (prior > 0) {
				runPageCloseActions(prior - 1);
			}
			pageChanged(nPage);
			runPageOpenActions(nPage - 1);
		}
		// History is saved even when the page did not change.
		saveHistory(false);
		adjustPageNumberHorizontal();
		
	}
	
	/**
	 * Takes a 0-based index and is false when no document is open, so the action runners accept -1
	 * from a page number of 0.
	 */
	private boolean isValidPage(int nPage) {
		if (getDocument() != null && nPage >= 0 && nPage < getDocument().getPageCount()) {
			return true;
		}
		
		return false;
	}

	/**
	 * General page-open actions run first, then the JavaScript pass over the same list.
	 */
	private void runPageOpenActions(int nPage) {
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
		if (isValidPage(nPage) && ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions() != null) {
			Vector vecActions = ((BasePage)getDocument().getIPage(nPage)).getAdditionalActions().getPageOpenActions();
			
			if (vecActions == null || vecActions.size() <= 0) {
				return;
			}
			
			QJavaScriptHandler jsHandler = ((ViewerGraphicsContext)getDocument()).getJSHandler();
			for (int i = 0; i < vecActions.size(); i++) {
				// Only JSAction entries run here, and only while a script handler exists and is
				// not INACTIVE. A failing script is swallowed so later scripts still run, and it
				// is printed only in debug mode.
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
		if (pageLayout instanceof TwoPageLayout || pageLayout instanceof TwoPageContinuousLayout) {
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
			// Only the two-page layouts reach here. The page is moved by one when the centre of
			// the horizontal scroll bar lies in the half opposite the current page's side.
			// Example: maximum 2000, value 900, bar width 400 gives 200 + 900 = 1100 > 1000, so a
			// left page advances to its right neighbour. maxScroll / 2 is integer division.
			if(jscrollAnchor/2.0 + currentScrollPosition > maxScroll/2){
				if (!pageLayout.isRightPage(getPageNumber() - 1))
					nPage++;
			} else if (jscrollAnchor/2.0 + currentScrollPosition < maxScroll/2) {
				if (pageLayout.isRightPage(getPageNumber() - 1))
					nPage--;
			}
			
			scrollPane.getHorizontalScrollBar().getValue();
			
			// The adjusted page must stay within 1..page count, so a change at the first or last
			// page is dropped.
			if (nPage > 0 && nPage != getPageNumber() && nPage <= document.getPageCount())
				pageChanged(nPage);
		}
		
	}
	
	protected void pageChanged(int nPage) {
		// The toolbar field holds a 0-based value, and getPageNumber adds one back.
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
		// A value that is not a Number gives page 0, meaning no current page.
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
			// Content pane children are in page order, so page n is child n - 1.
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
		String sPass = ErrorDialog.showInputDialog(SwingUtilities.windowForComponent(this),
				ColorSpaces.strings.getString("Pleaseenterpassword") + ":", "", //$NON-NLS-1$ //$NON-NLS-2$
				JOptionPane.PLAIN_MESSAGE, true, ColorSpaces.strings.getString("Password")); //$NON-NLS-1$

		// An empty entry is passed on as null. The result always has exactly one element.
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
		// The helper runs before the document check, so it runs even when printing then fails.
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
		// A null or dialog-flagged settings object opens the options dialog. A result of 1 means
		// proceed, and any other result returns without printing.
		if (ps == null || ps.isSolvalioPrintDialog()) {
			aset = new HashPrintRequestAttributeSet();
			PrintOptionsController dlg = getPrintOptionsController(pj, aset, ps);
			if (dlg.showDialog() == 1) {
				// The dialog may supply a different document, and that one is printed.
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
			// Settings go to the document before its pageable is built. The attribute set stays
			// null on this path.
			document.setPrintSettings(ps);
			pj.setPageable(new DocumentPageable(pj, document));
			if (PrintHelper.useSystemDialog(this)) {
				// Cancelling the system dialog returns before any will-print scripts run.
				if (!pj.printDialog())
					return;
			}
		}
		
		// Will-print scripts run only after the user has confirmed, just before the job starts.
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
		printSettings = new PrintSettings(ps);
	}

	/**
	 * Set the current page number
	 * 
	 * @param pageNumber
	 *            1 based page number
	 */
	public void setPage(int pageNumber) {
		// Zero means no page has been shown yet. In that case no close actions run, and open
		// actions always run for the new page.
		int oldPage = getPageNumber(); // can apparently be 0
		pageNumber = normalizePageNumber(pageNumber);

		if (rootPane.getContentPane().getComponentCount() == 0)
			return;
		int visPage = getVisiblePageNumber();
		boolean bPgChanged = visPage != pageNumber;
		// Close actions go to the page that is visible, not to the old toolbar value.
		if (bPgChanged && oldPage != 0)
			runPageCloseActions(visPage - 1);

		pageChanged(pageNumber);
		// While false, scrolling done by the layout must not change the current page, which would
		// upset prev/next navigation. It is set back to true right after the move.
		navigating = false;

		// Use the layout policy here b/c the location may need to be
		// the top or the middle depending on which pane arrangement
		// is used (e.g. potentially two-up).
		pageLayout.showPage(this, pageNumber - 1);

		// For fit to width etc. try to get the same page for different layouts
		// and zoometries.
		// And if the page didn't change, it might need to be adjusted for
		// the new zooming geometry.
		if (pageLayout.needsZoomRefresh(this, pageNumber, normalizePageNumber(oldPage))) {
			setZoomMode(zoomMode);
		}
		navigating = true;
		saveHistory(false);
		// Open actions run only after the layout has moved and the history is saved.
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
		pageNumber = normalizePageNumber(pageNumber);
		if (rootPane.getContentPane().getComponentCount() == 0)
			return;

		navigating = false;
		// Use the layout policy here b/c the location may need to be
		// the top or the middle depending on which pane arrangement
		// is used (e.g. potentially two-up).
		pageLayout.scrollToLocation(this, pageNumber - 1, x, y);
		navigating = true;
		adjustPageNumberVertical();
	}

	/**
	 * 
	 * <b>PDFViewerBean.getVersion</b> gives the version information.
	 * 
	 * @return Returns a String containing the version of this library.
	 */
	public static String getVersion() {
		// Anything other than the full level, including the starting -1, reports the demo title.
		if (licenseLevel != ErrorLogger.FULL_VERSION) {
			return DEMO_TITLE;
		} else {
			return APP_TITLE;
		}
	}

	/**
	 * Set a password handler for password-protected documents.
	 * 
	 * @param iidh the password handler
	 */
	public void setPasswordHandler(IPassword iidh) {
		passwordHandler = iidh;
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
		// A failed key leaves the current license level unchanged. setWebstartKey instead resets
		// it to -1.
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
		// Unlike setKey, a failed key here drops any earlier full license back to -1.
		licenseLevel = bIsKey ? ErrorLogger.FULL_VERSION : -1;
		return bIsKey;
	}
	
	public void setSplitVisible(boolean bSplitVisible) {
		if (bSplitVisible) {
			documentHistory.setVisible(true);
			leftSplitPane.setLeftOpen(true);
		} else {
			documentHistory.setVisible(false);
			// Hiding the left side also closes its pane and notifies the history toolbar.
			setSplitOpen(false);
		}
		revalidate();
		repaint();
	}
	
	public void setRightSplitVisible(boolean bSplitVisible) {
		if (bSplitVisible) {
			rightButtonPanel.setVisible(true);
			rightSplitPane.setRightOpen(true);
		} else {
			rightButtonPanel.setVisible(false);
			rightSplitPane.setRightOpen(false);
			// Closing also notifies the right button panel through setRightSplitOpen.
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
		if (bSplitOpen) {
			setSplitVisible(true);
			leftSplitPane.setLeftOpen(true);
			// A divider at zero or less means the pane is collapsed. It reopens at the last width,
			// or at the thumbnail width plus the margin, e.g. 150 + 50 = 200.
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
			if (rightSplitPane.getDividerLocation() <= 0) {
				// The divider is measured from the left, so the panel's preferred width is taken
				// off the pane width, e.g. 1000 - 250 = 750.
				int pos = rightSplitPane.getWidth() - commentPanel.preferredWidth;
				rightSplitPane.setDividerLocation(pos);
			}
			rightButtonPanel.panelOpened();
			// The tree refresh runs on the event thread after the current event finishes, after
			// the open state set above.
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
	
	protected int getThumbnailMargin() {
		return 50;
	}
	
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
	
	private void refreshPageViews() {
		for (int i = 1; i <= getPageCount(); i++) {
			// Page numbers are 1-based
			JComponent page = getPageView(i);
			// Pages without a view are skipped.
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
		// Only AnnotationComponent2 components can be selected and scrolled to. Anything else is
		// ignored.
		if(!(annot.getComponent() instanceof AnnotationComponent2))
			return;
		
		final AnnotationComponent2 annotationComponent = (AnnotationComponent2) annot.getComponent();
		getAnnotationManager().selectAnnotationComponent(annotationComponent);
		// Scrolling is deferred to a later event-thread pass. The parent is read then and may
		// still be null, in which case nothing scrolls.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				JComponent parent = (JComponent) annotationComponent.getParent();
				if(parent != null){
					int page = -1;
					if (parent instanceof PageViewPanel) {
						// The page index is 0-based, and setPage takes 1-based numbers.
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
		// The page's annotations are loaded before the component check so that an unloaded
		// annotation still gets a component.
		revealAnnotationPage(annot);
		if (!(annot.getComponent() instanceof AnnotationComponent2))
			return;

		final AnnotationComponent2 annotationComponent = (AnnotationComponent2) annot.getComponent();
		if (getAnnotationManager().isSelected(annotationComponent)) {
			return;
		}

		// Scrolling happens only for the first selected item, so adding to an existing selection
		// does not move the view.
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
						
						Rectangle rect = new Rectangle(0,0,parent.getWidth(), parent.getHeight());
						// Bounds that neither fit in nor touch the parent area mean the annotation
						// cannot be shown, so a message appears over the comments panel instead.
						if(!rect.contains(annotationComponent.getBounds()) && ! rect.intersects(annotationComponent.getBounds())){
							// annotation is not visible.
							PopupMessage.show(commentsRootPane, ColorSpaces.strings.getString("AnnotOffScreenMsg"), getCommentVisibleRect()); // $NON-NLS-1$
						}
					}
				}
			});
		} 
	}

	private Rectangle getCommentVisibleRect() {
		CommentTreePanel ctp = (CommentTreePanel) getCommentPanel();
		Rectangle rect = ctp.getScrollPane().getViewport().getVisibleRect();
		rect.width = ctp.getWidth();
		// The rectangle is pushed down by twice the toolbar height, e.g. 30 gives 60.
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
		// Like setPage, the layout moves the viewport with the navigating guard off, and the
		// current page is then worked out again from the viewport centre.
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
		// Document events are always handled on the event thread. Other threads block until
		// handling ends, and any failure, including an interrupt, is swallowed and printed only in
		// debug mode.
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
}
