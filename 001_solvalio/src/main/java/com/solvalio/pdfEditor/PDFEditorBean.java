/*
 * Adds content editing, redaction, output preview and document comparison to the notes bean.
 * Toolbar commands go through actionPerformed to lazily created tools, and each tool attaches to
 * the glass-pane ViewerPanel. A static license state is stored here and pushed to the document,
 * notes and viewer layers, and the version text shown to users depends on that state. Comparison
 * and output preview share the single pageViewProfile: each mode installs its own profile,
 * stopping it restores the default, and starting a mode first stops whichever one is running.
 * Pending content edits are committed before save, save-as and commitEdits.
 */
package com.solvalio.pdfEditor;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.edit.clipboard.ContentEditTool;
import com.solvalio.clipboard.ForegroundColorTool;
import com.solvalio.clipboard.SelectionManager;
import com.solvalio.clipboard.StatefulCopyTransferable;
import com.solvalio.annotation.editor.ShapeEditorFactory;
import com.solvalio.license.KeyInfo;
import com.solvalio.license.LicenseLoader;
import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.LicenseException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.compare.CompareListener;
import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.PrintOptionsController;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdfEditor.compare.CompareOverlayController;
import com.solvalio.pdfEditor.compare.CompareView;
import com.solvalio.pdfEditor.compare.DualNotesView;
import com.solvalio.pdfEditor.outputpreview.NamedColorSpace;
import com.solvalio.pdfEditor.outputpreview.OutputPreviewListener;
import com.solvalio.pdfEditor.outputpreview.OutputPreviewOptions;
import com.solvalio.pdfEditor.outputpreview.ui.OutputPreviewWindow;
import com.solvalio.pdfEditor.panels.BookmarkPanelEditor;
import com.solvalio.pdfEditor.panels.PageViewPanelEditor;
import com.solvalio.pdfEditor.panels.impl.EditorBookmarkPanel;
import com.solvalio.pdfEditor.panels.comments.EditorCommentsPanel;
import com.solvalio.pdfEditor.panels.impl.EditorPageViewPanel;
import com.solvalio.pdfEditor.redaction.RedactionAnnotationComponent;
import com.solvalio.pdfEditor.redaction.RedactionDialog;
import com.solvalio.pdfEditor.redaction2.MarkForRedactionTool;
import com.solvalio.pdfNotes.AnnotToolbar;
import com.solvalio.pdfNotes.GridSettings;
import com.solvalio.pdfNotes.NotesUtils;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.RulerSettings;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager;
import com.solvalio.pdfNotes.actions.AnnotationPlacer;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.color.ColorProfiles;
import com.solvalio.pdfViewer.rendering.DefaultOverlay;
import com.solvalio.pdfViewer.profiles.PageViewProfile;
import com.solvalio.pdfViewer.rendering.Watermark;
import com.solvalio.pdfViewer.rendering.CompareOverlay;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The license state is static, so it is shared by every instance; the listener lists, tools and
 * mode fields below belong to each instance.
 */
public class PDFEditorBean extends PDFNotesBean {

	private static final String appName = "jPDFEditor"; //$NON-NLS-1$
	private static final String versionString = appName + ' ' + ProductInfo.VERSION;
	/**
	 * Returned by getVersion for any state other than LICENSED, and through getProducer it also
	 * becomes the producer text.
	 */
	private static final String demoVersionString = versionString + " - " + LocalizedStrings.bundle.get("DemoVersion"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * -1 means no valid key. Each key-check method stores ErrorLogger.LICENSED on success.
	 */
	private static int keyState = -1;

	/**
	 * Created on first use by getPGOManager. The page view panel and the content edit tool receive
	 * this same instance.
	 */
	private SelectionManager pgoManager;
	private ContentEditTool contentEditTool;
	/**
	 * Prefix of the commands that start content editing. The rest of the command is passed to the
	 * tool as its mode string, for example the "15" set on the toolbar button.
	 */
	protected final static String contentEditCommand = "ContentEdit"; //$NON-NLS-1$

	/**
	 * Created on first use by getRedactionTool and reused for every later redaction start.
	 */
	private MarkForRedactionTool redactionTool;

	/**
	 * pasteCount counts repeated pastes of the same clipboard contents onto the same zero-based
	 * page, lastPasteIndex; each repeat is offset 20 units further. -1 means nothing has been
	 * pasted yet.
	 */
	private int pasteCount = 0, lastPasteIndex = -1;
	private String lastPasteSource = ""; //$NON-NLS-1$
	
	/**
	 * Values for startCompare's comparisonMode; that method also accepts 2, which starts the split
	 * view.
	 */
	public static final int MODE_COMPARE_OVERLAY = 0, MODE_COMPARE_SIDEBYSIDE = 1;
	
	/**
	 * Handed to the CompareView when a side-by-side comparison starts.
	 */
	private boolean compareOverlayVisible = true;
	/**
	 * Options from the latest startCompare call, with null replaced by defaults. Read by the
	 * queued overlay start and by getPrintOptionsController.
	 */
	private CompareOverlayOptions overlayOptions;
	
	/**
	 * Listeners are notified in registration order by the fire methods. Vector keeps duplicates,
	 * so a listener added twice is called twice.
	 */
	private Vector<CompareListener> compareListeners = new Vector<CompareListener>();
	private Vector<OutputPreviewListener> outputPreviewListeners = new Vector<OutputPreviewListener>();

	public static String getVersion() {
		// The initial -1 and any other state that is not LICENSED both produce the demo string.
		if (keyState != ErrorLogger.LICENSED) {
			return demoVersionString;
		}

		return versionString;
	}

	public static boolean setKey(String key) {
		// A failed check leaves keyState unchanged, while setAppletKey and setWebstartKey reset it
		// to -1.
		if (ErrorLogger.checkKey(key, (byte) 30)) {
			applyLicenseKey(ErrorLogger.LICENSED);
			return true;
		}

		return false;
	}

	/**
	 * Applies the given license key state to the editor, notes and viewer components.
	 * 
	 * @param keyState the new state.
	 */
	static void applyLicenseKey(int keyState) {
		// Each layer keeps its own copy of the state, so all three are updated along with the
		// field.
		PDFEditorBean.keyState = keyState;
		PDFDocumentAccess.setLicenseState(PDFEditorBean.keyState);
		NotesUtils.setLicenseState(PDFEditorBean.keyState);
		ViewerUtils.setLicenseState(PDFEditorBean.keyState);
	}

	public static void loadLicense(InputStream is) throws LicenseException {
		LicenseLoader.load(is);
	}

	public static void loadLicense(String filePath) throws LicenseException, IOException {
		LicenseLoader.load(filePath);
	}

	/**
	 * Unlike setKey, a failed check here resets keyState to -1 and pushes -1 to all three layers,
	 * revoking a previous license.
	 */
	public static boolean setAppletKey(String key, Applet a) {
		boolean result = ErrorLogger.checkAppletKey(key, (byte) 30, a);
		keyState = result ? ErrorLogger.LICENSED : -1;
		
		PDFDocumentAccess.setLicenseState(keyState);
		NotesUtils.setLicenseState(keyState);
		ViewerUtils.setLicenseState(keyState);

		return result;
	}

	public static boolean setWebstartKey(String key) {
		// Same update as setAppletKey, but without an applet: failure resets every layer to -1.
		boolean result = ErrorLogger.checkWebstartKey(key, (byte) 30);
		keyState = result ? ErrorLogger.LICENSED : -1;

		PDFDocumentAccess.setLicenseState(keyState);
		NotesUtils.setLicenseState(keyState);
		ViewerUtils.setLicenseState(keyState);
		
		return result;
	}

	/**
	 * The cast throws ClassCastException if a document of another IPDFDocument type has been set.
	 */
	@Override
	public PDFDocument getDocument() {
		return (PDFDocument) super.getDocument();
	}

	/**
	 * Commands are matched in this order: the content-edit prefix, color commands of the form
	 * class name, [rgb], suffix, plain "Redaction", the "ToolProperties" prefix, then the
	 * "ToolSticky" prefix. Unmatched commands, and color or property commands meant for other
	 * tools, go to the superclass. Only the content-edit branch runs without a document.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		boolean hasDoc = getDocument() != null;

		if (e.getActionCommand().startsWith(contentEditCommand)) {
	 		// reset any preselected annotations whenever a tool is activated
			initToolNoCancelList();
			checkCancelDrawTools(e.getActionCommand(), e.getSource());
			// Strips the prefix, so "ContentEdit15" starts the tool with mode "15".
			startContentEditTool(e.getActionCommand().replace(contentEditCommand, "")); //$NON-NLS-1$
		} else if (e.getActionCommand().startsWith(Color.class.getName()) && hasDoc) {
			// Example: "java.awt.Color[255]Redaction" parses the text between the first '[' and
			// the first ']' as the integer RGB value 255, which gives blue. The text after ']'
			// selects the redaction branch.
			Color c = new Color(ObjectUtils.toInt(
					e.getActionCommand().substring(e.getActionCommand().indexOf('[') + 1, e.getActionCommand().indexOf(']'))));
			if (ObjectUtils.stringEquals(e.getActionCommand().substring(e.getActionCommand().indexOf(']') + 1), "Redaction")) { //$NON-NLS-1$
				// Without permission to modify annotations, the toolbar toggle is reset so the
				// redaction button does not stay selected.
				if (!PermissionChecks.checkModifyAnnots(getDocument(), this)) {
					resetToggleToolbar();
					return;
				}
				checkCancelDrawTools(e.getActionCommand(), e.getSource());
				getPageViewPanel().getPageContextMenu().clearSelection();
				startRedaction(null, c);
			} else {
				super.actionPerformed(e);
			}
		} else if (hasDoc && e.getActionCommand() == "Redaction") { //$NON-NLS-1$
			if (!PermissionChecks.checkModifyAnnots(getDocument(), this)) {
				resetToggleToolbar();
				return;
			}
			checkCancelDrawTools(e.getActionCommand(), e.getSource());
			getPageViewPanel().getPageContextMenu().clearSelection();

			// A StatusAnnotation as the event source becomes the template whose attributes the new
			// redactions copy. Any other source starts the tool without a template.
			if (e.getSource() instanceof StatusAnnotation) {
				startRedactionFor((StatusAnnotation) e.getSource());
			} else {
				startDefaultRedaction();
			}
		} else if (e.getActionCommand().startsWith("ToolProperties") && hasDoc) {
			// The text after the "ToolProperties" prefix names the tool. Only Redaction gets this
			// dialog, titled with localized strings; other tools go to the superclass.
			if ("Redaction".equals(e.getActionCommand().substring("ToolProperties".length()))) { //$NON-NLS-1$
				new RedactionDialog().showNewDialog(SwingUtilities.windowForComponent(this),
						LocalizedStrings.bundle.get("Redaction") + " - " + LocalizedStrings.bundle.get("DefaultToolProperties"));
			} else {
				super.actionPerformed(e);
			}
		} else if (e.getActionCommand().startsWith("ToolSticky") && hasDoc) {
			// Stickiness is read from the toolbar's sticky check box. The command only names the
			// tool after the "ToolSticky" prefix.
			setToolSticky(e.getActionCommand().substring("ToolSticky".length()), getAnnotToolbar().getJcbmToolSticky().isSelected());
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Overriding checkCancelDrawTools() to cancel an active content edit tool when another tool is chosen.
	 */
	@Override
	protected boolean checkCancelDrawTools(String command, Object source) {
		// The active drawing tool is read from the glass pane, which is cast to ViewerPanel.
		DrawingTool tool = ((ViewerPanel) rootPane.getGlassPane()).getDrawingTool();

		// While content editing is active, any other command cancels the tool unless that command
		// is listed in the "ToolNoCancel" client property. If the property is not a Vector, the
		// tool is not cancelled. In this case the superclass check is skipped entirely.
		if (tool instanceof ContentEditTool && !command.startsWith(contentEditCommand)) {
			if (getClientProperty("ToolNoCancel") instanceof Vector<?> &&
					!((Vector<?>) (getClientProperty("ToolNoCancel"))).contains(command)) {
				((ContentEditTool)tool).cancel();
			}
			return false;
		} else {
			return super.checkCancelDrawTools(command, source);
		}
	}
	
	private void startDefaultRedaction() {
		startRedaction((StatusAnnotation) null, (Color) null);
	}

	private void startRedactionFor(StatusAnnotation template) {
		startRedaction(template, null);
	}

	/**
	 * Starts the redaction tool, optionally copying the attributes defined in template and using the given fill color.
	 * 
	 * @param template
	 * @param fillColor
	 */
	private void startRedaction(StatusAnnotation template, Color fillColor) {
		// The single cached tool is reconfigured on each start, so every call passes the template,
		// the fill color and the stickiness, nulls included, before attaching.
		if (getDocument() != null) {
			MarkForRedactionTool tool = getRedactionTool();
			tool.setTemplate(template);
			tool.setFillColor(fillColor);
			tool.setSticky(RedactionTool.isToolSticky());
			tool.attach(this, (ViewerPanel) getRootPane().getGlassPane());
		} else {
			// Without a document no tool can run, so the tool state is reset instead.
			toolReset();
		}
	}

	private MarkForRedactionTool getRedactionTool() {
		if (redactionTool == null) {
			// The stickiness given here is only the initial value; startRedaction sets it again on
			// every start.
			redactionTool = new MarkForRedactionTool(this, RedactionTool.isToolSticky());
		}

		return redactionTool;
	}

	@Override
	protected AnnotToolbar createAnnotToolbar() {
		// Both editor buttons join the shared toolbar button group, so selecting one deselects the
		// other tool buttons. Their commands come back to actionPerformed.
		AnnotToolbarEditor toolbar = new AnnotToolbarEditor();

		toolbar.getjbContentEdit().setActionCommand(contentEditCommand + "15"); //$NON-NLS-1$
		toolbar.getjbContentEdit().addActionListener(this);
		getToolbarButtonGroup().add(toolbar.getjbContentEdit());
		
		toolbar.getjbRedaction().setActionCommand("Redaction"); //$NON-NLS-1$
		toolbar.getjbRedaction().addActionListener(this);
		getToolbarButtonGroup().add(toolbar.getjbRedaction());

		return toolbar;
	}

	private void startContentEditTool(String command) {
		if (getDocument() != null) {
			// Without these permissions the tool still starts to view content (see the message); it
			// refuses changes itself.
			PermissionChecks.checkChangeAndExtract(getDocument(), this);
			getContentEditTool().start(this, (ViewerPanel) getRootPane().getGlassPane(), getPGOManager(), command);
		} else {
			toolReset();
		}
	}
	
	/**
	 * initPageViewPane and the content edit tool both call this, so they share one manager.
	 */
	protected SelectionManager getPGOManager() {
		if (pgoManager == null) {
			pgoManager = new SelectionManager(this);
		}
		return pgoManager;
	}

	/**
	 * The tool is registered as a PDF listener only when it is created, so repeated calls never
	 * add it twice.
	 */
	ContentEditTool getContentEditTool() {
		if (contentEditTool == null) {
			contentEditTool = new ContentEditTool();
			addPDFListener(contentEditTool);
		}
		return contentEditTool;
	}

	@Override
	public EditorPageViewPanel getPageViewPanel() {
		return (EditorPageViewPanel) super.getPageViewPanel();
	}

	/**
	 * Creates the panel on first access and then casts it to the editor interface.
	 */
	public PageViewPanelEditor getPageViewPanelEditor() {
		if (pageViewPanel == null) {
			initPageViewPane();
		}

		return (PageViewPanelEditor) pageViewPanel;
	}
	
	/**
	 * Override initPageViewPane to create the editor's page view panel.
	 */
	@Override
	protected void initPageViewPane() {
		// getPGOManager is lazy, so this call creates the manager if the panel is its first user.
		pageViewPanel = new EditorPageViewPanel(this, getPGOManager());
	}
	
	@Override
	public void paste() {
		// graphics objects copied by the content edit tool are pasted through that tool
		try {
			Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);

			// Only contents offering the stateful flavor go to pasteTransferable. Other data, or
			// an empty clipboard, falls through to the notes bean's paste.
			if (contents != null && contents.isDataFlavorSupported(StatefulCopyTransferable.statefulFlavor)) {
				pasteTransferable(contents);
			} else {
				super.paste();
			}
		} catch (Exception e1) {
			ErrorLogger.logError(e1);
			ErrorDialog.showError(this, ColorSpaces.bundle.getString("Paste"), e1.getMessage(), e1); //$NON-NLS-1$
		}

	}

	private PageViewPanel getContentPageView() {
		// Page numbers are one-based here; the current page's view is where pasted items go.
		return (PageViewPanel) getPageView(getPageNumber());
	}

	@SuppressWarnings("unchecked")
	private void pasteTransferable(Transferable contents) throws PDFException, UnsupportedFlavorException, IOException {
		// validate the document
		if (getDocument() == null) {
			return;
		}
		
		// getPage takes a zero-based index, hence the minus one.
		PDFPage deviceCSPage = getDocument().getPage(getPageNumber() - 1);
		
		StatefulCopyTransferable t = (StatefulCopyTransferable) contents.getTransferData(StatefulCopyTransferable.statefulFlavor);

		List items = t.getItems();
		boolean doTransforms = t.isFlagged();

		PDFPage sourcePage = t.getPage();
		int currentPage = getPageNumber() - 1;

		// The offset counter restarts when the clipboard contents differ, judged by their
		// toString, or when the target page differs from the last paste.
		if (!contents.toString().equals(lastPasteSource) || currentPage != lastPasteIndex) {
			pasteCount = 0;
		}
		
		// Example: two pastes without transforms onto the source page give pasteCount 1, then 2,
		// so the offsets are 20 and then 40. Pasting onto another page gives offset 0 first, which
		// is the original position, then 20.
		if (pasteCount == 0) {
			if (!doTransforms && sourcePage == getDocument().getIPage(currentPage)) {
				// if we are pasting from the same page without doing transforms then offset the paste
				pasteCount = 1;
			}
		}

		int offset_x = 20 * pasteCount;
		int offset_y = 20 * pasteCount;

		lastPasteIndex = currentPage;
		lastPasteSource = contents.toString();
		pasteCount++;

		// Starting the tool here makes a paste also activate content editing. The selection
		// manager's flags, turned into a string, serve as the mode.
		getContentEditTool().start(this, (ViewerPanel) getRootPane().getGlassPane(), getPGOManager(), getPGOManager().getSelectionFlags() + ""); //$NON-NLS-1$
		getContentEditTool().paste(items, deviceCSPage, getContentPageView(), offset_x, offset_y);
	}

	@Override
	public void documentChanged(DocumentEvent evt) {
		
		// For type 18 events with a page index of 0 or more, the comments panel and the
		// pan-and-zoom tool are refreshed for that page before the superclass handles the event.
		if (evt.getEventType() == 18) {
			int modifiedPageIndex = evt.getPageIndex();
			
			if (modifiedPageIndex >= 0) {
				annotationsPanel.refreshPage(getDocument().getIPage(modifiedPageIndex), modifiedPageIndex);
				refreshPanAndZoomTool(modifiedPageIndex);
			}
		}
		
		super.documentChanged(evt);
	}

	void finishContentEdit() {
		// Does nothing if content editing was never started.
		if (contentEditTool != null) {
			contentEditTool.commit();
		}
	}
	
	@Override
	protected void initCommentPane() {
		commentPanel = new EditorCommentsPanel(this, rightButtonPanel, rightCards, rightSplitPane);
	}

	/**
	 * Applies all redaction annotations in the document.
	 * 
	 * @throws PDFException
	 */
	public void applyRedactionAnnotations() throws PDFException {
		// Passes no filter, so no progress is reported and only the confirmation prompt can stop
		// the run.
		applyAllRedactions(null);
	}

	/**
	 * Applies all redaction annotations, reporting progress to the given filter, which may be null. A progress dialog filter can stop
	 * the process.
	 */
	public void applyAllRedactions(PageFilter filter) throws PDFException {
		PDFDocument doc = getDocument();

		if (doc == null) {
			return;
		}

		PermissionChecks.requireModifyAnnots(doc);
		PermissionChecks.requireChangeDocument(doc);

		// Only an explicit false skips the prompt. Null or true both show it, and only answer 0
		// counts as consent.
		Boolean confirmFlag = ViewerClientProperties.getConfirmApplyRedactions(this);
		// proceed without asking if the flag is set to false, otherwise ask the user
		boolean allowed = confirmFlag != null && !confirmFlag
				|| ErrorDialog.showConfirm(this, LocalizedStrings.bundle.get("ApplyAllRedactionsWarning"), 2) == 0; //$NON-NLS-1$

		if (!allowed) {
			return;
		}
		
		boolean modified = false;
		
		// Only a ProgressDialog filter is shown and can stop the loop; other filters only receive
		// progress.
		if (filter != null && filter instanceof ProgressDialog) {
			((ProgressDialog)filter).setVisible(true);
		}
		
		int pageCount = doc.getPageCount();
		
		// The stop check runs before each page. Pages already processed keep their applied
		// redactions.
		for (int c = 0; c < pageCount && (filter == null || !(filter instanceof ProgressDialog) || ((ProgressDialog)filter).isContinuing()); c++) {
			
			if (filter != null) {
				// Example: with 3 pages, integer division reports 33, 66 and 100, and the label
				// for the second page reads "Page 2 of 3".
				filter.setProgress(((c + 1) * 100) / pageCount, ColorSpaces.bundle.getString("Page") + " " + (c + 1) + " " + ColorSpaces.bundle.getString("of") + " " + pageCount); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			if (doc.getPage(c).applyRedactionAnnotations()) {
				modified = true;
			}
		}
		
		// Once any page changes, the document is marked modified and the undo history is cleared,
		// so undo steps cannot reach back past the redaction.
		if (modified) {
			PDFDocumentAccess.setModified(doc);
			getUndoManager().clearUndoList();
		}
	}

	@Override
	protected PageViewPanel createPageView(IPDFPage page){
		// New page views take the current pageViewProfile, so pages created later match the active
		// compare or preview mode.
		return new ShapeEditorFactory(page, this, isCommentComponentsVisible(), pageViewProfile);
	}

	public void applyRedactionAnnotation(Redaction anAnnotation) throws PDFException {
		PDFDocument doc = getDocument();

		if (doc == null) {
			return;
		}

		// The page comes from the annotation's component, which is cast to AnnotationComponent2,
		// and its page is cast to PDFPage.
		PDFPage pdfPage = (PDFPage) ((AnnotationComponent2) anAnnotation.getComponent()).getPage();
		Set<Integer> modifiedPages = new HashSet<Integer>();
		boolean modified = false;

		if (pdfPage.applyRedactionAnnotation(anAnnotation)) {
			modified = true;
		}

		// The document is marked modified and undo history is cleared only when the page reports a
		// change.
		if (modified) {
			Iterator<Integer> pages = modifiedPages.iterator();
			while (pages.hasNext()) {
				int pgIdx = pages.next().intValue();
				PageViewPanel pageView = (PageViewPanel) getPageView(pgIdx + 1);
				pageView.refreshTiles();
			}
			
			PDFDocumentAccess.setModified(doc);
			getUndoManager().clearUndoList();
		}
	}

	@Override
	public boolean save() {

		if (contentEditTool != null) {
			// Pending content edits are committed first so they are part of the saved file.
			contentEditTool.commit();
		}

		return super.save();
	}

	@Override
	public boolean saveAs() {

		if (contentEditTool != null) {
			// Same commit as in save, so the new file includes pending content edits.
			contentEditTool.commit();
		}


		return super.saveAs();
	}

	@Override
	protected BookmarkPanelImpl createBookmarkPane() {
		return new EditorBookmarkPanel(createBookmarkSelectionListener(), this, documentHistory, leftCards);
	}

	public BookmarkPanelEditor getBookmarkPanelEditor() {
		return (BookmarkPanelEditor) bookmarkPanel;
	}
	
	@Override
	protected void startTool(Annotation annot, boolean noDialog, Point2D start) {
		// The superclass starts first. For a StatusAnnotation, a redaction component is then
		// placed at the start point, scaled from the percentage zoom: 150 becomes 1.5.
		super.startTool(annot, noDialog, start);
		
		if (annot instanceof StatusAnnotation) {
			RedactionAnnotationComponent rc = new RedactionAnnotationComponent((StatusAnnotation) annot, start, this);
			rc.setScale(getScale2D() / 100d);
			new AnnotationPlacer(rc, noDialog).attach(this, (ViewerPanel) getRootPane().getGlassPane());
		}
	}

	@Override
	protected void setToolSticky(String toolName, boolean sticky) {
		if (toolName.equals("Redaction")) { //$NON-NLS-1$
			// After the flag is stored, clicking the redaction button calls actionPerformed with
			// "Redaction" again, which restarts the tool with the new stickiness.
			RedactionTool.setToolSticky(sticky);
			((AnnotToolbarEditor)getAnnotToolbar()).getjbRedaction().doClick();
		} else {
			super.setToolSticky(toolName, sticky);
		}
	}

	public boolean setOutputPreview(final ColorSpace cs, final boolean useFlattener, final Color flattenColor) {
		// The color space is set before the try, so it stays set even if reloading fails.
		pageViewProfile.setOutputColorSpace(cs, useFlattener, flattenColor);
		
		try {
			pageViewProfile.reload();
			// Page views are one-based; every page's tiles are redrawn with the reloaded profile.
			for (int c = 1; c <= getPageCount(); c++) {
				((PageViewPanel) getPageView(c)).refreshTiles();
			}
			return true;
		} catch (Throwable t) {
			ErrorLogger.logError(t);
			showError(LocalizedStrings.bundle.get("ErrorApplyingProfile"), t); //$NON-NLS-1$
			return false;
		}
	}
	
	/**
	 * Non-null while the preview window is open; stopOutputPreview does nothing when it is null.
	 */
	private OutputPreviewWindow outputPreview;
	
	public void startOutputPreview(List<NamedColorSpace> advancedSpaces, OutputPreviewOptions opo) {
		// The branches are exclusive, so only the first active mode is handled. A side-by-side
		// view that refuses to close cancels the preview, an overlay is stopped, and a preview
		// that is already active returns without opening a second window.
		if (isCompareSidebySide()) {
			if (stopCompareSideBySide() == false) {
				return;
			}
		} else if (isCompareOverlay()) {
			stopCompareOverlay();
		} else if (isOutputPreviewActive()) {
			return;
		}

		setPageViewProfile(new DefaultOverlay());
		
		outputPreview = new OutputPreviewWindow(this);
		
		// Closing the preview window calls stopOutputPreview, which restores the default profile
		// and color space.
		WindowAdapter closeListener = new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				stopOutputPreview();
			}
		};
		outputPreview.setCloseListener(closeListener);
		outputPreview.open(advancedSpaces, opo);
		fireOutputPreviewStarted();
		
	}
	
	public void stopOutputPreview() {
		if (outputPreview != null) {
			// The options are read before the window closes, so listeners receive the final
			// settings.
			OutputPreviewOptions opo = outputPreview.getOptions();
			outputPreview.closeWindow();
			outputPreview = null;
			setPageViewProfile(PageViewProfile.getDefault());
			// The default color space without flattening replaces what setOutputPreview applied to
			// the profile.
			setOutputPreview(ColorProfiles.defaultColorSpace, false, null);
			fireOutputPreviewStopped(opo);
		}
	}
	
	/**
	 * Commits all pending changes made with the content edit tool.
	 */
	@Override
	public void commitEdits() {
		super.commitEdits();
		
		if (contentEditTool != null) {
			contentEditTool.commit();
		}
	}

	/**
	 * Non-null while an overlay comparison runs; isCompareOverlay and getCompareDocument test it.
	 */
	private CompareOverlayController compareOverlay;
	
	private void startCompareOverlay(CompareOverlayOptions overlayOptions, PDFDocument compareDocument) {
		// Any earlier overlay window is closed before the document check, so a call with a missing
		// document still closes it.
		if (compareOverlay != null) {
			compareOverlay.closeWindow();
		}

		if (getDocument() == null || compareDocument == null) {
			return;
		}
		
		final CompareOverlay c = new CompareOverlay(compareDocument, overlayOptions);
		final Window windowAnchor = SwingUtilities.windowForComponent(this);
		compareOverlay = new CompareOverlayController(windowAnchor);
		// The overlay profile is installed only once the window has opened. On close, the overlay
		// stops and the window's location is stored on the owning frame's or dialog's root pane.
		WindowAdapter closeListener = new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				setPageViewProfile((PageViewProfile) c);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				stopCompareOverlay();
				
				// remember where the overlay window was
				if (windowAnchor instanceof JFrame) {
					((JFrame) windowAnchor).getRootPane().putClientProperty(ViewerClientProperties.getCompareWindowLocationKey(), e.getWindow().getLocation());
				}
				if (windowAnchor instanceof JDialog) {
					((JDialog) windowAnchor).getRootPane().putClientProperty(ViewerClientProperties.getCompareWindowLocationKey(), e.getWindow().getLocation());
				}
				
			}
		};
		compareOverlay.setCloseListener(closeListener);
		compareOverlay.open(this, c, compareDocument, overlayOptions);

		fireCompareOverlayStarted();
	}
	
	private void setPageViewProfile(PageViewProfile profile) {
		// Each existing page view gets the new profile as its tile manager and drops its cached
		// tiles, so pages render again with it.
		pageViewProfile = profile;
		for (int pageNum = 1; pageNum <= getPageCount(); pageNum++) {
			PageViewPanel pp = (PageViewPanel) getPageView(pageNum);
			pp.setTileManager(pageViewProfile);
			pp.clearTileCache();
		}
		
		ViewerClientProperties.storePageViewProfile(this, pageViewProfile);

		// handle any stored action
		Action curA = ViewerClientProperties.getCurrentAction(this);

		if (curA != null) {
			handleAction(curA);
			ViewerClientProperties.clearCurrentLocation(this);
		}
		
		getRootPane().getContentPane().repaint();
	}

	public void stopCompareOverlay() {
		if (compareOverlay != null) {
			// With no overlay running, the method still resets the profile to the default and
			// notifies listeners that it stopped.
			compareOverlay.stopOverlay();
		}

		compareOverlay = null;
		setPageViewProfile(PageViewProfile.getDefault());
		fireCompareOverlayStopped();
	}
	
	public boolean isCompareOverlay() {
		if (compareOverlay != null) {
			return true;
		}

		return false;
	}
	
	public PDFDocument getCompareDocument() {
		// The overlay takes precedence; with no comparison running the result is null.
		if (compareOverlay != null) {
			return compareOverlay.getCompareDocument();
		} else if (compareSideBySide != null) {
			return compareSideBySide.getCompareDocument();
		} 
		
		return null;
	}
	
	@Override
	protected PrintOptionsController getPrintOptionsController(final PrinterJob job, final PrintRequestAttributeSet attributes, final PrintSettings printSettings) {
		PrintOptionsController optionController = new PrintOptionsController(this, job, attributes, getDocument(), printSettings);

		// Only an overlay comparison passes the compare document and overlay options to printing.
		if (compareOverlay != null) { // Using compare overlay
			optionController.setCompareDocument(getCompareDocument());
			optionController.setOverlayOptions(getOverlayOptions());
		}

		return optionController;
	}

	private CompareView compareSideBySide;
	private DualNotesView compareSplitView;
	
	public boolean stopCompareSideBySide() {
		// Returns false if no view exists or the view declines to close, leaving the comparison
		// active. The current location is recorded before closing.
		if (compareSideBySide != null) {
			ViewerClientProperties.setCurrentLocation(this);
			
			if (compareSideBySide.closeView()) {
				compareSideBySide = null;
				setPageViewProfile(PageViewProfile.getDefault());
				fireCompareSideBySideStopped();
				return true;
			}
		}
		
		return false;
	}
	
	protected boolean stopCompareSplitView() {
		// Like stopCompareSideBySide, but no listeners are notified.
		if (compareSplitView != null && compareSplitView.closeView()) {
			compareSplitView = null;
			setPageViewProfile(PageViewProfile.getDefault());
			return true;
		}
		
		return false;
	}
	
	protected void setCompareOverlayVisible(boolean visibility) {
		compareOverlayVisible = visibility;
	}
	
	protected boolean isCompareSplitView() {
		if (compareSplitView != null) {
			return true;
		}
		
		return false;
	}
	
	public boolean isCompareSidebySide() {
		if (this.compareSideBySide != null) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean close(boolean allowCancel) {
		// If a side-by-side comparison refuses to close, the whole close is refused. The overlay
		// is stopped only when the document actually closed.
		if (compareSideBySide != null) {
			if (stopCompareSideBySide() == false) {
				return false;
			}
		}
		
		boolean closed = super.close(allowCancel);
		
		if (closed) {
			if (isCompareOverlay()) {
				stopCompareOverlay();
			}
		}
		
		return closed;
	}
	
	public void startCompare(final PDFDocument compareDocument, int comparisonMode, CompareOverlayOptions overlayOptions) {
		// Null options become defaults and are kept for getOverlayOptions and printing. Any
		// comparisonMode other than 0, 1 or 2 only stores the options.
		if (overlayOptions == null) {
			overlayOptions = new CompareOverlayOptions();
		}

		this.overlayOptions = overlayOptions;

		if (comparisonMode == MODE_COMPARE_OVERLAY) {
			if (isCompareSidebySide()) {
				ViewerClientProperties.setCurrentLocation(this);
				
				// A side-by-side view that refuses to close stops the overlay from starting.
				if (stopCompareSideBySide() == false) {
					return;
				}
			} else if (isCompareOverlay()) {
				stopCompareOverlay();
			} else if (isOutputPreviewActive()) {
				stopOutputPreview();
			} else if (isCompareSplitView()) {
				stopCompareSplitView();
			}

			// The new view starts later on the event thread, after the stop above has been
			// processed. Only the first active conflicting mode is stopped.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					startCompareOverlay(PDFEditorBean.this.overlayOptions, compareDocument);
				}
			});
		} else if (comparisonMode == MODE_COMPARE_SIDEBYSIDE) {
			// The location is captured before other modes stop, so the side-by-side view opens on
			// the same page.
			final GotoPageAction curPage = getCurrentLocation();

			if (isCompareOverlay()) {
				stopCompareOverlay();
			} else if (isCompareSidebySide()) {
				stopCompareSideBySide();
			} else if (isOutputPreviewActive()) {
				stopOutputPreview();
			} else if (isCompareSplitView()) {
				stopCompareSplitView();
			}

			// Inside the queued task the primary viewer's scale is published as a "viewerScale"
			// property change from 0, so listeners see the current zoom.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					startCompareSideBySide(compareDocument);
					// set the proper page number
					handleAction(curPage);
					// report the primary viewer's scale
					compareSideBySide.getPrimaryViewer().firePropertyChange("viewerScale", 0d, compareSideBySide.getPrimaryViewer().getScale2D()); //$NON-NLS-1$
				}
			});
			// Listeners are told the comparison started right away, before the queued task has
			// built the view.
			fireCompareSideBySideStarted();
		} else if (comparisonMode == 2) {
			if (isCompareOverlay()) {
				stopCompareOverlay();
			} else if (isCompareSidebySide()) {
				stopCompareSideBySide();
			} else if (isOutputPreviewActive()) {
				stopOutputPreview();
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					startCompareSplitView();
				}
			});
		}
	}

	private boolean isOutputPreviewActive() {
		// Preview is detected from the profile type, not from the outputPreview field.
		return pageViewProfile instanceof DefaultOverlay;
	}

	private void startCompareSideBySide(PDFDocument compareDoc) {
		// Both viewers get new Watermark profiles. The secondary viewer is cast to PDFEditorBean
		// so its private setPageViewProfile can be called.
		compareSideBySide = new CompareView(this, compareDoc);
		compareSideBySide.setOverlayVisible(compareOverlayVisible);
		
		setPageViewProfile(new Watermark());
		((PDFEditorBean)compareSideBySide.getSecondaryViewer()).setPageViewProfile(new Watermark());
	}
	
	private void startCompareSplitView() {
		// Same setup as side-by-side, applied to the split view's secondary bean.
		compareSplitView = new DualNotesView(this);
		
		setPageViewProfile(new Watermark());
		((PDFEditorBean)compareSplitView.getSecondaryBean()).setPageViewProfile(new Watermark());
	}

	public CompareOverlayOptions getOverlayOptions() {
		return overlayOptions;
	}

	public boolean addCompareListener(CompareListener l) {
		// Vector.add always returns true, and duplicates are kept.
		return compareListeners.add(l);
	}
	
	public boolean removeCompareListener(CompareListener l) {
		return compareListeners.remove(l);
	}
	
	public boolean addOutputPreviewListener(OutputPreviewListener l) {
		return outputPreviewListeners.add(l);
	}
	
	public boolean removeOutputPreviewListener(OutputPreviewListener l) {
		return outputPreviewListeners.remove(l);
	}
	
	private void fireCompareOverlayStarted() {
		// Called on the thread that started or stopped the mode. The overlay start runs through
		// invokeLater, so its listeners are notified on the event thread.
		for (int i = 0; i < compareListeners.size(); i++) {
			compareListeners.get(i).compareOverlayStarted();
		}
	}
	
	private void fireCompareOverlayStopped() {
		for (int i = 0; i < compareListeners.size(); i++) {
			compareListeners.get(i).compareOverlayStopped();
		}
	}
	
	private void fireCompareSideBySideStarted() {
		for (int i = 0; i < compareListeners.size(); i++) {
			compareListeners.get(i).compareSideBySideStarted();
		}
	}
	
	private void fireCompareSideBySideStopped() {
		for (int i = 0; i < compareListeners.size(); i++) {
			compareListeners.get(i).compareSideBySideStopped();
		}
	}
	
	private void fireOutputPreviewStarted() {
		for (int i = 0; i < outputPreviewListeners.size(); i++) {
			outputPreviewListeners.get(i).outputPreviewStarted();
		}
	}
	
	private void fireOutputPreviewStopped(OutputPreviewOptions opo) {
		for (int i = 0; i < outputPreviewListeners.size(); i++) {
			outputPreviewListeners.get(i).outputPreviewStopped(opo);
		}
	}
	
	@Override
	public void setGridSettings(GridSettings gs) {
		// Grid settings are also passed to any open comparison view, so both sides show the same
		// grid.
		super.setGridSettings(gs);

		if (compareSideBySide != null) {
			compareSideBySide.setGridSettings(gs);
		}

		if (compareSplitView != null) {
			compareSplitView.setGridSettings(gs);
		}
	}
	
	@Override
	public void setRulerSettings(RulerSettings rs) {
		// Ruler settings reach any open comparison view, the same way as grid settings.
		super.setRulerSettings(rs);

		if (compareSideBySide != null) {
			compareSideBySide.setRulerSettings(rs);
		}

		if (compareSplitView != null) {
			compareSplitView.setRulerSettings(rs);
		}
	}

	@Override
	protected void setDocument(IPDFDocument ndoc, boolean setRecent) {
		// a new document is only set once side by side and split view comparisons have been stopped
		if ((compareSideBySide == null || stopCompareSideBySide()) && (compareSplitView == null || stopCompareSplitView())) {
			super.setDocument(ndoc, setRecent);
		}
	}
	
	@Override
	protected int getThumbnailMargin() {
		return 85;
	}
	
	@Override
	protected AnnotPropertiesToolbarManager createPropertiesToolbarManager() {
		return new ForegroundColorTool(this);
	}

	public static class KeyInfoEditor extends KeyInfo {
		/**
		 * Command-line entry point that runs the key-info tool with the application name and the
		 * same (byte) 30 argument used by the key checks.
		 */
		public static void main(String[] args) {
			new KeyInfoEditor().process(args, appName, "v2022R1", "20", (byte) 30, "jPDFEditor.keyreq", "jPDFEditor.jar"); //$NON-NLS-1$
		}
	}

	@Override
	protected String getProducer() {
		// An unlicensed state yields the demo text as the producer.
		return getVersion();
	}
	
	@Override
	protected void pageChanged(int pageIndex) {
		// Calling getContentEditTool creates and registers the tool on the first page change, even
		// if content editing never started.
		super.pageChanged(pageIndex);

		// tell the content edit tool that we moved pages
		getContentEditTool().onPageChanged();
	}


	boolean applyRenderingIntent(int intent) {
		// The intent is stored before the reload, so it stays set if reloading fails. Errors are
		// handled the same way as in setOutputPreview.
		pageViewProfile.setRenderingIntent(intent);
		
		try {
			pageViewProfile.reload();
			for (int c = 1; c <= getPageCount(); c++) {
				((PageViewPanel) getPageView(c)).refreshTiles();
			}
			return true;
		} catch (Throwable t) {
			ErrorLogger.logError(t);
			showError(LocalizedStrings.bundle.get("ErrorApplyingProfile"), t); //$NON-NLS-1$
		}
		
		return false;
	}

}
