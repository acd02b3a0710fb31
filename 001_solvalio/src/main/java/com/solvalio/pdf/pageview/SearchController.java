/*
 * Runs a Swing find dialog over an open PDF and shows what it finds. It reads the query and option
 * checkboxes, then on a background thread walks each page's text and, when asked, annotation
 * comments and form-field values, streaming the hits into the result list page by page. Text hits
 * are also kept per document and page, so attachViewer can paint them as page highlights once the
 * search finishes or the viewer is reattached. Choosing a list entry selects and scrolls to the
 * match, or selects the annotation, in the viewer. The cancelled flag and the search tokens are
 * shared between the worker thread and the event thread; every UI update from the worker goes
 * through invokeAndWait or invokeLater.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.Callout;
import com.solvalio.pdf.annotations.Caret;
import com.solvalio.pdf.annotations.Circle;
import com.solvalio.pdf.annotations.FreeText;
import com.solvalio.pdf.annotations.Ink;
import com.solvalio.pdf.annotations.Line;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Polyline;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.annotations.RubberStamp;
import com.solvalio.pdf.annotations.Sound;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Text;
import com.solvalio.pdf.annotations.TextMarkup;
import com.solvalio.pdf.annotations.WidgetCombo;
import com.solvalio.pdf.annotations.WidgetList;
import com.solvalio.pdf.annotations.WidgetPushButton;
import com.solvalio.pdf.annotations.WidgetText;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FormFieldAnnotation;
import com.solvalio.pdf.annotations.impl.PushWidget;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.annotations.comments.TextFieldContext;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.ChoiceField;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.icons.AreaHighlightIcon;
import com.solvalio.pdfViewer.icons.ArrowIcon;
import com.solvalio.pdfViewer.icons.CalloutIcon;
import com.solvalio.pdfViewer.icons.CaretIcon;
import com.solvalio.pdfViewer.icons.CircleIcon;
import com.solvalio.pdfViewer.icons.CloudIcon;
import com.solvalio.pdfViewer.icons.ComboBoxIcon;
import com.solvalio.pdfViewer.icons.CursorImage;
import com.solvalio.pdfViewer.icons.FreeTextIcon;
import com.solvalio.pdfViewer.icons.HighlightIcon;
import com.solvalio.pdfViewer.icons.DimensionLineIcon;
import com.solvalio.pdfViewer.icons.LineIcon;
import com.solvalio.pdfViewer.icons.ListBoxIcon;
import com.solvalio.pdfViewer.icons.NoteIcon;
import com.solvalio.pdfViewer.icons.OctagonIcon;
import com.solvalio.pdfViewer.icons.DimensionPolygonIcon;
import com.solvalio.pdfViewer.icons.PolylineDimensionIcon;
import com.solvalio.pdfViewer.icons.PolylineIcon;
import com.solvalio.pdfViewer.icons.PushButtonIcon;
import com.solvalio.pdfViewer.icons.RedactionIcon;
import com.solvalio.pdfViewer.icons.RepliesIcon;
import com.solvalio.pdfViewer.icons.ReplaceIcon;
import com.solvalio.pdfViewer.icons.SoundIcon;
import com.solvalio.pdfViewer.icons.SquareIcon;
import com.solvalio.pdfViewer.icons.SquigglyIcon;
import com.solvalio.pdfViewer.icons.StampIcon;
import com.solvalio.pdfViewer.icons.StrikeOutIcon;
import com.solvalio.pdfViewer.icons.TextFieldIcon;
import com.solvalio.pdfViewer.icons.TextResultIcon;
import com.solvalio.pdfViewer.icons.TypewriterIcon;
import com.solvalio.pdfViewer.icons.UnderlineIcon;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.search.SearchOptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the dialog's buttons, to selection changes in the result list and to typing in the
 * search field. One instance owns one dialog host for its whole life.
 */
public class SearchController implements ActionListener,
		ListSelectionListener, KeyListener {

	/**
	 * Built by createHost in the constructor. It supplies the dialog window, its root pane and the
	 * SearchUi whose widgets the constructor wires up.
	 */
	protected SearchHost dialogHost; // Dialog host for the UI
	private SearchUi ui; // Search UI instance
	protected IPDFDocument document; // The document being searched
	protected PDFViewerBean viewerBean; // The current viewer bean
	/**
	 * Remembered so the next selection, or an empty selection, can clear the old highlight; open
	 * and setDocument reset it to null.
	 */
	private PageViewPanel currentPageView; // The page view holding the current selection
	/**
	 * Reset by resetCounts and incremented once per matching non-form, top-level annotation.
	 */
	protected int commentHits; // Number of annotations that match the search
	/**
	 * Incremented once per matching field; a choice field counts once even when several of its
	 * values match.
	 */
	protected int fieldHits; // Number of fields that match the search
	/**
	 * Holds the text hits of the current search across all pages, appended page by page, so its
	 * size is the running text-hit count shown in the dialog.
	 */
	protected Vector<TextPositionWithContext> results; // List of search
														// results

	// Commands for the actions in the dialog.
	private static final String closeCommand = "Close"; //$NON-NLS-1$
	private static final String cancelCommand = "Cancel"; //$NON-NLS-1$
	private static final String searchCommand = "Search"; //$NON-NLS-1$
	private static final String nextCommand = "Next"; //$NON-NLS-1$
	private static final String previousCommand = "Previous"; //$NON-NLS-1$
	private static final String escCommand = "Esc"; //$NON-NLS-1$

	// Icon for a result item.
	public static Icon defaultIcon = new TextResultIcon(CursorFactory.scale(16)); // The
																	// default
																	// icon

	// Icons for annotation types
	private static Icon circleIcon = new CircleIcon(CursorFactory.scale(16));
	/**
	 * Each icon is built once when the class loads and shared by every instance; iconFor picks
	 * among them.
	 */
	private static Icon lineIcon = new LineIcon(CursorFactory.scale(16));
	private static Icon arrowIcon = new ArrowIcon(CursorFactory.scale(16));
	private static Icon dimensionIcon = new DimensionLineIcon(CursorFactory.scale(16));
	private static Icon squareIcon = new SquareIcon(CursorFactory.scale(16));
	private static Icon inkIcon = new CursorImage(CursorFactory.scale(16));
	private static Icon polygonIcon = new OctagonIcon(CursorFactory.scale(16));
	private static Icon polylineIcon = new PolylineIcon(CursorFactory.scale(16));
	private static Icon cloudIcon = new CloudIcon(CursorFactory.scale(16));
	private static Icon polygonDimensionIcon = new DimensionPolygonIcon(CursorFactory.scale(16));
	private static Icon polylineDimensionIcon = new PolylineDimensionIcon(CursorFactory.scale(16));
	private static Icon freeTextIcon = new FreeTextIcon(CursorFactory.scale(16));
	private static Icon calloutIcon = new CalloutIcon(CursorFactory.scale(16));
	private static Icon noteIcon = new NoteIcon(CursorFactory.scale(16));
	private static Icon redactionIcon = new RedactionIcon(CursorFactory.scale(16));
	private static Icon caretIcon = new CaretIcon(CursorFactory.scale(16));
	private static Icon highlightIcon = new HighlightIcon(CursorFactory.scale(16));
	private static Icon strikeOutIcon = new StrikeOutIcon(CursorFactory.scale(16));
	private static Icon underlineIcon = new UnderlineIcon(CursorFactory.scale(16));
	private static Icon squigglyIcon = new SquigglyIcon(CursorFactory.scale(16));
	private static Icon replyIcon = new ReplaceIcon(CursorFactory.scale(16));
	private static Icon stampIcon = new StampIcon(CursorFactory.scale(16));
	private static Icon soundIcon = new SoundIcon(CursorFactory.scale(16));
	private static Icon typewriterIcon = new TypewriterIcon(CursorFactory.scale(16));
	private static Icon filledSquareIcon = new AreaHighlightIcon(CursorFactory.scale(16));
	private static Icon repliedIcon = new RepliesIcon(CursorFactory.scale(16));
	private static Icon textFieldIcon = new TextFieldIcon(CursorFactory.scale(16));
	private static Icon comboIcon = new ComboBoxIcon(CursorFactory.scale(16));
	private static Icon listIcon = new ListBoxIcon(CursorFactory.scale(16));
	private static Icon buttonIcon = new PushButtonIcon(CursorFactory.scale(16));

	/**
	 * Set by close and cancel and cleared by startSearch. The page loop only checks it before each
	 * page, so a cancel takes effect once the current page is done.
	 */
	protected boolean cancelled = false; // True when the current search was
											// cancelled
	protected PDFViewerBean viewer = null; // The viewer showing the highlights
	/**
	 * Compared with the viewer's current source in attachViewer to notice that a different
	 * document is now displayed.
	 */
	private PDFSource source = null; // The source of the document being
										// displayed
	protected Object previousToken = null; // Identifies the last search that
											// was displayed
	protected Object searchToken = null; // Identifies the current search results

	/**
	 * Text hits keyed first by the document source's toString, then by 1-based page number.
	 * attachViewer replays them as page highlights, so they last until resetResults or the next
	 * runSearch clears them.
	 */
	protected final Hashtable<String, Hashtable<Integer, Vector<TextPositionWithContext>>> resultsByDocument = new Hashtable<>();

	/**
	 * Loaded from saved settings when the dialog opens and written back from the checkboxes each
	 * time a search starts.
	 */
	protected SearchOptions searchOptions = new SearchOptions();

	/**
	 * Reached through F3 via the input map set up in the constructor.
	 */
	private AbstractAction nextAction = new AbstractAction(nextCommand) {
		@Override
		public void actionPerformed(ActionEvent e) {
			selectNext();
		}
	};

	private AbstractAction previousAction = new AbstractAction(previousCommand) {
		@Override
		public void actionPerformed(ActionEvent e) {
			selectPrevious();
		}
	};

	private AbstractAction escAction = new AbstractAction(escCommand) {
		@Override
		public void actionPerformed(ActionEvent e) {
			close();
		}
	};

	/**
	 * The host has to exist before anything else here, because every later step gets its widgets
	 * from the host's SearchUi.
	 */
	public SearchController(Window parent, PDFViewerBean viewer) {

		if (dialogHost == null) {
			dialogHost = createHost(parent);
		}

		ui = dialogHost.getSearchUi();

		if (parent != null) {
			dialogHost.getDialog().setLocation(parent.getX() + 40, parent.getY() + 40);
		}

		// Derives a plain and bold pair from the list font. For a plain font, f stays and bf
		// becomes its bold form; for a bold font, bf stays and f becomes plain. The renderer draws
		// the match in bold and its context in plain.
		Font f = ui.getResultList().getFont();
		Font bf = f;
		if (f.isBold()) {
			f = f.deriveFont(Font.PLAIN);
		} else {
			bf = f.deriveFont(Font.BOLD);
		}
		ui.getResultList().setCellRenderer(new ResultRenderer(f, bf));

		// WHEN_IN_FOCUSED_WINDOW makes F3, Shift+F3 and Esc work from any widget in the dialog,
		// not only from the focused one.
		InputMap im = ui.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), nextCommand);
		ui.getActionMap().put(nextCommand, nextAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), previousCommand);
		ui.getActionMap().put(previousCommand, previousAction);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escCommand);
		ui.getActionMap().put(escCommand, escAction);

		viewerBean = viewer;

		ui.getCloseButton().setActionCommand(closeCommand);
		ui.getCloseButton().addActionListener(this);
		ui.getCancelButton().setActionCommand(cancelCommand);
		ui.getCancelButton().addActionListener(this);
		ui.getSearchButton().setActionCommand(searchCommand);
		ui.getSearchButton().addActionListener(this);
		ui.getResultList().addListSelectionListener(this);
		ui.getNextButton().setActionCommand(nextCommand);
		ui.getNextButton().addActionListener(this);
		ui.getPreviousButton().setActionCommand(previousCommand);
		ui.getPreviousButton().addActionListener(this);
		ui.getSearchField().addKeyListener(this);
		// Selecting all on focus lets a new query replace the old one as soon as the user types.
		ui.getSearchField().addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				ui.getSearchField().selectAll();
			}
		});

		// Closing from the window frame goes through close, so a running search is cancelled and
		// highlights are removed just as with the Close button.
		dialogHost.getDialog().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/**
	 * Hook for a different host. It runs inside the constructor, so an override sees subclass
	 * fields that are not yet initialized.
	 */
	protected SearchHost createHost(Window parent) {
		return SearchHostFactory.create(parent);
	}

	/**
	 * Prepares and displays the search dialog. Includes attaching to a viewer
	 * 
	 * @param viewer
	 *            The viewer component to which this search should be attached
	 */
	public void open(PDFViewerBean viewer) {
		// Pre-fills the search field from the viewer's current text selection, reloads saved
		// options into the checkboxes and shows the dialog.
		String txt = null;

		TextSelection ts = null;
		// The selection is read from viewerBean, while the document and the highlight attachment
		// use the viewer passed in.
		if (viewerBean != null) {
			ts = viewerBean.getSelectedText();
			if (!ScaleProvider.isActive()) {
				attachViewer(viewer);
			}
		}

		if (ts != null) {
			// Only the first line of a selection is used, cut to 64 characters: for a selection
			// "Total due\nPage 2", the field gets "Total due".
			String s[] = ts.getText().split("\n"); //$NON-NLS-1$
			if (s.length > 0) {
				txt = s[0];
				if (txt.length() > 64)
					txt = txt.substring(0, 64);
			} else {
				txt = null;
			}
		}
		document = viewer != null ? viewer.getDocument() : null;
		// The default warnNoDocument returns false, so the dialog stays hidden. An override
		// returning true lets it open with a null document, and searchDocument then does nothing.
		if (document == null && !warnNoDocument())
			return;
		// Any remembered page view may belong to the previous document, so it is forgotten.
		currentPageView = null;

		// An empty or missing selection keeps whatever query is already in the field.
		if (!ObjectUtils.isEmpty((Object) txt))
			ui.getSearchField().setText(txt);

		SearchOptions.load(searchOptions);

		ui.getMatchCaseBox().setSelected(searchOptions.isMatchCase());
		ui.getWholeWordBox().setSelected(searchOptions.isWholeWord());
		ui.getCommentsBox().setSelected(searchOptions.isSearchComments());
		ui.getFieldsBox().setSelected(searchOptions.isSearchFields());
		ui.getSearchField().selectAll();
		ui.getSearchField().grabFocus();

		dialogHost.getDialogRootPane().setDefaultButton(ui.getSearchButton());
		// Results from an earlier search survive reopening the dialog, so Next and Previous are
		// disabled only when the list is empty.
		if (ui.getResultList().getModel().getSize() == 0) {
			ui.getNextButton().setEnabled(false);
			ui.getPreviousButton().setEnabled(false);
		}

		dialogHost.getDialog().setVisible(true);

		// Focus is requested again after the events queued by showing the dialog have run.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ui.getSearchField().requestFocusInWindow();
			}
		});
	}

	/**
	 * Show a dialog warning that no document has been loaded. This method may
	 * be overridden by subclass to do another action and return true
	 * 
	 * @return true if the search dialog should still be shown
	 */
	protected boolean warnNoDocument() {
		// Warns over the dialog and returns false, so open stops before showing it.
		ErrorDialog.showWarning(dialogHost.getDialog(), ColorSpaces.messages.get("NoDocumentOpen")); //$NON-NLS-1$
		return false;
	}

	/**
	 * Add the results to the UI
	 * 
	 * @param results
	 *            The results to add to the list
	 */
	protected void setResults(Vector<?> results) {
		((ResultListModel) ui.getResultList().getModel()).addResults(results);
	}

	/**
	 * Closes the dialog, clears the selection, and cancels any active searching
	 */
	public void close() {
		// The flag is set first so a running background search stops at its next page. The
		// selection and highlights are then removed before the dialog is disposed.
		cancelled = true;
		clearTextSelection();
		clearHighlights();
		ui.getResultList().clearSelection();
		dialogHost.getDialog().dispose();
	}

	/**
	 * Stops searching and resets the UI
	 */
	public void cancel() {
		// Only raises the flag and re-enables Search. The loop exits at the next page, and
		// finishSearch then hides the busy indicator.
		cancelled = true;
		ui.getSearchButton().setEnabled(true);
	}

	public void setDocument(IPDFDocument doc) {
		// Clears the stored hits of the old document as well as the list, so attachViewer has
		// nothing stale to replay.
		resetResults();
		document = doc;
		currentPageView = null;
	}

	/**
	 * Installs a fresh, empty model instead of emptying the old one, then zeroes the counters, the
	 * count label and the stored per-document hits.
	 */
	protected void resetResults() {
		// Clear the model
		ui.getResultList().setModel(new ResultListModel());

		// Clear the counts
		resetCounts();

		// Clear the count label
		ui.getTextCountLabel().setText("0 " + ColorSpaces.messages.get("TextOccurrences")); //$NON-NLS-1$ //$NON-NLS-2$

		resultsByDocument.clear();
	}

	public void resetCounts() {
		commentHits = 0;
		fieldHits = 0;
		// A new vector restarts the running text-hit count at zero.
		results = new Vector<>();
	}

	/**
	 * Go to the next search result
	 */
	public void selectNext() {
		// With no selection, i is -1 and s is 0, so the first result is selected whenever the list
		// is not empty. With 5 results and index 2 selected, index 3 is selected and scrolled into
		// view, and Enter then presses Next.
		int i = ui.getResultList().getSelectedIndex();
		int s = i + 1;
		if (ui.getResultList().getModel() != null && ui.getResultList().getModel().getSize() > 0
				&& (i + 1) < ui.getResultList().getModel().getSize()) {
			dialogHost.getDialogRootPane().setDefaultButton(null);
			dialogHost.getDialogRootPane().setDefaultButton(ui.getNextButton());
			ui.getResultList().requestFocusInWindow();
			ui.getResultList().setSelectedIndex(s);
			ui.getResultList().ensureIndexIsVisible(s);
		} else if (i >= 0) {
			Object o = ui.getResultList().getModel().getElementAt(i);
			if (o instanceof SearchResult)
				selectResult((SearchResult) o, viewerBean);
		} else {
			// Nothing is selected and the list is empty, so Enter goes back to starting a search.
			dialogHost.getDialogRootPane().setDefaultButton(ui.getSearchButton());
		}
	}

	/**
	 * Go to the previous search result
	 */
	public void selectPrevious() {
		// Mirrors selectNext. At index 0, the annotation hit is reapplied; with no selection, i is
		// -1 and nothing happens.
		int i = ui.getResultList().getSelectedIndex();
		int s = i - 1;
		if (ui.getResultList().getModel() != null && ui.getResultList().getModel().getSize() > 0 && (i - 1) >= 0) {
			dialogHost.getDialogRootPane().setDefaultButton(null);
			dialogHost.getDialogRootPane().setDefaultButton(ui.getPreviousButton());
			ui.getResultList().requestFocusInWindow();
			ui.getResultList().setSelectedIndex(s);
			ui.getResultList().ensureIndexIsVisible(s);
		} else if (i >= 0) {
			Object o = ui.getResultList().getModel().getElementAt(i);
			if (o instanceof SearchResult)
				selectResult((SearchResult) o, viewerBean);
		}
	}

	/**
	 * Entry point for running a search without the user typing into the dialog.
	 */
	public void searchFor(String searchText) {
		ui.getSearchField().setText(searchText);
		startSearch();
	}

	/**
	 * Runs on the event thread. It resets the model and counters before the worker starts, because
	 * the worker appends to results and to the model as soon as it runs.
	 */
	public void startSearch() {
		resetResults();
		clearTextSelection();
		cancelled = false;
		ui.getSearchButton().setEnabled(false);
		ui.getNextButton().setEnabled(false);
		ui.getPreviousButton().setEnabled(false);

		// Takes a snapshot of the checkboxes into searchOptions. The worker reads only this
		// snapshot, so toggling a box during a search does not change the running search.
		searchOptions.setMatchCase(ui.getMatchCaseBox().isSelected());
		searchOptions.setWholeWord(ui.getWholeWordBox().isSelected());
		searchOptions.setSearchComments(ui.getCommentsBox().isSelected());
		searchOptions.setSearchFields(ui.getFieldsBox().isSelected());
		searchOptions.setRegex(ui.getRegexBox().isSelected());

		SearchOptions.save(searchOptions);

		setProgressVisible(true);

		// The search runs off the event thread so the dialog stays responsive. Exceptions that
		// searchDocument does not report itself are only printed in debug mode.
		new Thread() {
			@Override
			public void run() {
				try {
					runSearch();
				} catch (Exception e) {
					if (ErrorLogger.isDebug()) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Starts and stops the progress animation. Default base implementation
	 * makes it visible in the UI
	 * 
	 * @param visible
	 *            True to show the animation
	 */
	protected void setProgressVisible(boolean visible) {
		// Subclasses may override this to show progress elsewhere.
		ui.getBusyIndicator().setVisible(visible);
	}

	/**
	 * Runs the search and updates the results
	 * 
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	protected synchronized void runSearch() throws InterruptedException, InvocationTargetException {
		// Synchronized, so a search started while another runs waits for it to finish. It searches
		// one document as the first one, which selects the first hit and may warn about missing
		// text, and then restores the UI.
		resultsByDocument.clear();
		searchDocument(true, document, true);
		finishSearch();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A fresh token differs from previousToken, which forces attachViewer past its
				// early return. New hits are then highlighted even when the viewer and document
				// have not changed.
				searchToken = new Object();
				attachViewer(getViewer());
			}
		});
	}

	/**
	 * Called after the search has completed. Default base implementation resets
	 * the UI
	 * 
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */
	protected void finishSearch() throws InvocationTargetException, InterruptedException {
		// invokeAndWait makes the worker wait until the button and indicator are restored before
		// runSearch schedules the attach step.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				ui.getSearchButton().setEnabled(true);
				setProgressVisible(false);
			}
		});
	}

	/**
	 * Searches every page of toSearch and returns true if any text, comment or field hit was
	 * found. It returns false for a null document or an empty query.
	 */
	protected boolean searchDocument(final boolean showWarning, IPDFDocument toSearch, boolean first)
			throws InvocationTargetException, InterruptedException {
		boolean anyResults = false;
		if (toSearch != null) {
			// The maximum is the page count, and showStatus sets the value to the 1-based page
			// number, so the bar is full after the last page.
			ui.getProgressBar().setMaximum(toSearch.getPageCount());

			try {
				String searchText = getSearchText();
				if (checkNotEmpty(searchText)) {
					Vector<TextPositionWithContext> pageResults = new Vector<>();
					int resultCount = 0;
					pageResults = new Vector<>();

					// Pages are checked for text only until one reports some, so the check stops
					// after the first page that has text.
					boolean anyPageHasText = false;

					Hashtable<Integer, Vector<TextPositionWithContext>> foundText = new Hashtable<>();
					BasePage page;
					// Cancellation is checked only here, between pages.
					for (int i = 0; i < toSearch.getPageCount() && !cancelled; i++) {
						if (!anyPageHasText) {
							page = (BasePage) toSearch.getIPage(i);
							anyPageHasText = page.hasText();
						}

						// First, search the document for text
						if (searchOptions.isRegex())
							pageResults = toSearch.getIPage(i).findTextWithContextUsingRegEx(searchText);
						else
							pageResults = toSearch.getIPage(i).findTextWithContext(searchText,
								searchOptions.isMatchCase(), searchOptions.isWholeWord());

						if (pageResults.size() > 0) {
							anyResults = true;
						}

						// The count is cumulative: pages with 2 and then 3 hits give resultCount 2
						// and then 5.
						results.addAll(pageResults);
						resultCount = results.size();

						// The key is 1-based to match getPageView. Pages without hits are stored
						// too, with an empty vector.
						foundText.put(Integer.valueOf(i + 1), pageResults);

						// updateStatus blocks until the event thread has appended this page's text
						// hits, so on each page the text hits appear in the list before the
						// annotation hits.
						updateStatus(i + 1, pageResults, resultCount, commentHits, fieldHits);

						if (searchOptions.isSearchComments() || searchOptions.isSearchFields()) {
							SearchResult sr;
							Vector<SearchResult> commentResults = new Vector<>();
							page = (BasePage) toSearch.getIPage(i);
							Vector<?> annotations = page.getAnnotations();
							for (int j = 0; j < annotations.size(); j++) {
								Annotation2 annotation = (Annotation2) annotations.get(j);
								String docText = ""; //$NON-NLS-1$
								Vector<String> choices = null;
								// For form fields, a text field gives its value unless it is
								// hidden or a password field. Other visible field annotations give
								// their choice values, and push buttons give their caption.
								if (annotation instanceof FormAnnotation && searchOptions.isSearchFields()) {
									if ((annotation instanceof TextFieldContext) && !annotation.isHidden()
											&& !((TextFieldContext) annotation).isPassword()) {
										docText = ((TextFieldContext) annotation).getField().getValue();
									} else if ((annotation instanceof FormFieldAnnotation) && !annotation.isHidden()) {
										choices = ((ChoiceField) ((FormFieldAnnotation) annotation).getField())
												.getValues();
									} else if (annotation instanceof PushWidget && !annotation.isHidden()) {
										docText = ((PushWidget) annotation).getCaption();
									} else
										continue;

									// The continue above skips hidden fields and annotations of
									// any other kind. Choice values are tested in order.
									if (annotation instanceof FormFieldAnnotation && choices != null) {
										// The loop stops at the first matching value, so each
										// field gives at most one hit: with values "Red" and
										// "Reddish" and the query "red", only "Red" is recorded.
										for (int ind = 0; ind < choices.size(); ind++) {
											sr = findMatch(choices.get(ind).toString(), searchText, searchOptions,
													i + 1, annotation);
											if (sr != null) {
												commentResults.add(sr);
												anyResults = true;
												fieldHits++;
												break;
											}
										}
										continue;
									} else {
										sr = findMatch(docText, searchText, searchOptions, i + 1, annotation);
										if (sr != null) {
											commentResults.add(sr);
											anyResults = true;
											fieldHits++;
										}
									}
								} else if (!(annotation instanceof FormAnnotation) && searchOptions.isSearchComments()
										&& isTopLevel(annotation)
										&& !ObjectUtils.isEmpty((Object) annotation.getCommentText())) {
									// Comments are searched only on non-form annotations that are
									// not replies and have non-empty comment text. findMatch
									// returns the first hit only, so each annotation counts once.
									sr = findMatch(annotation.getCommentText(), searchText, searchOptions, i + 1,
											annotation);
									if (sr != null) {
										commentResults.add(sr);
										anyResults = true;
										commentHits++;
									}
								}
							}
							// Annotation hits are appended after the page's text hits; resultCount
							// still passes the text-only total.
							updateStatus(i + 1, commentResults, resultCount, commentHits, fieldHits);
						}
					}

					// Stored even when the search was cancelled part-way, so the pages searched so
					// far are still highlighted.
					resultsByDocument.put(toSearch.getPDFSource().toString(), foundText);
					// A page of -1 blanks the status line, and a null result vector leaves the
					// list unchanged, so only the final counts are refreshed.
					updateStatus(-1, null, resultCount, commentHits, fieldHits);

					// With nothing selected yet, selectNext picks index 0 when there are any
					// results; with an empty list, it makes Search the default button again.
					if (first) {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								selectNext();
							}
						});
					}

					// If no page reported text, a NoTextHandler stored as a viewer client property
					// takes over; otherwise a plain warning is shown.
					if (!anyPageHasText && showWarning)
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								if (viewerBean.getClientProperty(NoTextHandler.PROPERTY_KEY) != null) {
									((NoTextHandler) viewerBean.getClientProperty(NoTextHandler.PROPERTY_KEY)).showDocumentHasNoText();
								} else {
									ErrorDialog.showWarning(viewerBean,
										ColorSpaces.messages.get("DocumentHasNoText")); //$NON-NLS-1$
								}
							}
						});

				}
			} catch (final Throwable t) {
				// Any Throwable during the search is shown in an error dialog on the event thread.
				// The method still returns whatever anyResults held at that point.
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						ErrorDialog.showError(viewerBean, dialogHost.getErrorTitle(), t.getMessage(), t);
					}
				});
			}
		}

		return anyResults;
	}

	/**
	 * Attaches to the viewer to make sure that search results are visible. Also
	 * makes sure to redisplay the search results if the document has changed.
	 *
	 * @param viewer
	 *            The viewer the document should listen to
	 */
	protected final void attachViewer(PDFViewerBean viewer) {
		// Re-applies stored hits as page highlights whenever the viewer, its document or the
		// search results have changed since the last call.
		PDFSource vSource = (viewer != null && viewer.getDocument() != null) ? viewer.getDocument().getPDFSource()
				: null;

		// Returns early when the viewer is the same, the source is the same and there is no newer
		// search to show.
		if (this.viewer == viewer && sameSource(vSource, source) && (searchToken == null || searchToken == previousToken))
			return;

		// Highlights are removed from the previously attached viewer before the new one is
		// recorded.
		clearHighlights();

		this.viewer = viewer;

		source = vSource;
		// Recording the token makes repeated calls without a new search hit the early return
		// above.
		previousToken = searchToken;
		if (source != null) {
			Hashtable<Integer, Vector<TextPositionWithContext>> results = resultsByDocument.get(source.toString());
			if (results != null) {
				// The stored keys are 1-based page numbers, which are passed straight to
				// getPageView.
				for (Integer page : results.keySet()) {
					((PageViewPanel) this.viewer.getPageView(page)).setHighlightedText(results.get(page));
				}
			}
		}
	}

	/**
	 * Null-aware equality, where two null sources count as the same.
	 */
	private boolean sameSource(PDFSource source1, PDFSource source2) {
		if (source1 == null && source2 == null)
			return true;
		if (source1 == null || source2 == null)
			return false;
		return source1.equals(source2);
	}

	/**
	 * Clears every page's highlight from 1 to the page count, then forgets the viewer and source.
	 * The next attachViewer call with a non-null viewer therefore does not return early.
	 */
	private void clearHighlights() {
		if (viewer != null) {
			for (int i = 1; i <= viewer.getPageCount(); i++)
				((PageViewPanel) viewer.getPageView(i)).setHighlightedText((Vector<TextPositionWithContext>) null);

			viewer = null;
			source = null;
		}
	}

	/**
	 * returns the search text based on the content of the search dialog
	 * 
	 * @return the search text based on the content of the search dialog
	 */
	protected String getSearchText() {
		// Subclasses may override this to take the query from elsewhere.
		return ui.getSearchField().getText();
	}

	/**
	 * Checks that the current search text is not empty or whitespace only.
	 * Shows a warning if it is empty. This method may be overridden.
	 * 
	 * @param searchText
	 *            The search text
	 * @return True if the search text is not empty
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */
	protected boolean checkNotEmpty(String searchText) throws InvocationTargetException, InterruptedException {
		// Whitespace-only text counts as empty: "   " trims to "" and is rejected.
		if (ObjectUtils.isEmpty((Object) searchText) || ObjectUtils.isEmpty((Object) searchText.trim())) {
			// This runs on the worker thread, so the warning, the refocus and the restored button
			// and indicator are handed to the event thread, and the worker waits for them.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					ErrorDialog.showWarning(dialogHost.getDialog(), ColorSpaces.messages.get("EmptySearch")); //$NON-NLS-1$
					ui.getSearchField().grabFocus();
					ui.getSearchButton().setEnabled(true);
					setProgressVisible(false);
				}
			});

			return false;
		}

		return true;
	}

	/**
	 * Search the supplied text for case and whole word as specified
	 */
	private SearchResult findMatch(String text, String term, SearchOptions searchOptions, int page,
			Annotation2 annotation) {
		// Returns the first occurrence of term in text as a SearchResult, honoring match case and
		// whole word, or null when there is none or text is null.
		if (text == null)
			return null;

		// Case folding applies only to the copies used for indexOf. The slices below are cut from
		// the original text, so the list shows the document's own casing.
		String testText = searchOptions.isMatchCase() ? text : text.toLowerCase();
		String searchTerm = searchOptions.isMatchCase() ? term : term.toLowerCase();

		// Example with whole word on, text "concat cat" and term "cat": indexOf gives 3, preceded
		// by 'n', so it is rejected and i becomes 6. indexOf from 6 gives 7, preceded by a space
		// and ending at the text's end, so it is accepted.
		int i = 0;
		while (i != -1) {
			i = testText.indexOf(searchTerm, i);

			// Found a match?
			if (i > -1) {
				// Found match is not whole word
				if (searchOptions.isWholeWord() && !isWholeWord(testText, searchTerm, i)) {
					// Inside this branch whole word is always on, so i moves past the rejected
					// occurrence and the search continues.
					i = searchOptions.isWholeWord() ? i + searchTerm.length() : -1;
					continue;
				} else {
					// Found a match, figure out which icon to use.
					Icon icon = iconFor(annotation);

					// The prefix is "(", the first character of the localized "Page" message, the
					// page number, ") ", then the text before the match. For "Please call Bob" on
					// page 2 with the term "call", the prefix ends in "2) Please ", the match is
					// "call" and the suffix is " Bob".
					String prefix = "(" + ColorSpaces.messages.get("Page").charAt(0) + page + ") " + text.substring(0, i); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					String suffix = text.substring(i + term.length(), text.length());
					String match = text.substring(i, i + term.length());

					return new SearchResult(annotation, prefix, suffix, match, page, icon);
				}
			}
		}

		return null;
	}

	/**
	 * An annotation without an in-reply-to annotation is not a reply, so only root annotations are
	 * searched for comments.
	 */
	private boolean isTopLevel(Annotation2 annotation) {
		if (annotation.getIRTAnnotation() == null)
			return true;
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Routes each button to its handler by the command string assigned in the constructor.
		if (e.getActionCommand() == closeCommand) {
			close();
		} else if (e.getActionCommand() == cancelCommand) {
			cancel();
		} else if (e.getActionCommand() == searchCommand) {
			startSearch();
		} else if (e.getActionCommand() == nextCommand) {
			selectNext();
		} else if (e.getActionCommand() == previousCommand) {
			selectPrevious();
		}
	}

	/**
	 * Builds the status line and delivers it, with the new hits, to showStatus on the event
	 * thread.
	 */
	private void updateStatus(int page, final Vector results, final int resultCount, final int commentCount,
			final int fieldCount) {
		String status = " "; //$NON-NLS-1$
		// Only real page numbers produce a status text, for example the localized form of
		// "Searching page 3 of 10". The -1 used at the end gives a single space.
		if (page >= 1 && document != null) {
			status = ColorSpaces.messages.get("SearchingPage") + ' ' + page + ' ' + ColorSpaces.messages.get("of") + ' ' //$NON-NLS-1$ //$NON-NLS-2$
					+ document.getPageCount();
		}
		final String h = status;
		final int p = page;
		// On the event thread, showStatus is called directly, because invokeAndWait throws an
		// Error there. Otherwise the worker blocks until the update is done, and any failure is
		// ignored.
		if (SwingUtilities.isEventDispatchThread()) {
			showStatus(h, p, resultCount, commentCount, fieldCount, results);
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						showStatus(h, p, resultCount, commentCount, fieldCount, results);
					}
				});
			} catch (Exception e) {
				// Do nothing
			}
		}
	}

	/**
	 * Displays the status message for this search
	 * 
	 * @param status
	 *            The status message
	 * @param page
	 *            The page that was just searched
	 * @param resultCount
	 *            The number of results found so far
	 * @param commentCount
	 *            The number of comments found so far
	 * @param fieldCount
	 *            The number of fields found so far
	 */
	protected void showStatus(String status, int page, int resultCount, int commentCount, int fieldCount,
			Vector results) {
		// The counts arrive as running totals from the worker, so each call replaces the label
		// text rather than adding to it.
		String count = resultCount + " " + ColorSpaces.messages.get("TextOccurrences"); //$NON-NLS-1$ //$NON-NLS-2$
		String comments = commentCount + " " + ColorSpaces.messages.get("AnnotationOccurrences"); //$NON-NLS-1$ //$NON-NLS-2$
		String fields = fieldCount + " " + ColorSpaces.messages.get("FieldOccurrences"); //$NON-NLS-1$ //$NON-NLS-2$

		ui.getStatusLabel().setText(status);
		ui.getProgressBar().setValue(page);
		ui.getTextCountLabel().setText(count);

		// Label visibility follows the checkboxes' current state, not the options snapshot taken
		// when the search started.
		if (ui.getCommentsBox().isSelected()) {
			ui.getCommentCountLabel().setText(comments);
			ui.getCommentCountLabel().setVisible(true);
		} else {
			ui.getCommentCountLabel().setText(" "); //$NON-NLS-1$
			ui.getCommentCountLabel().setVisible(false);
		}

		if (ui.getFieldsBox().isSelected()) {
			ui.getFieldCountLabel().setText(fields);
			ui.getFieldCountLabel().setVisible(true);
		} else {
			ui.getFieldCountLabel().setText(" "); //$NON-NLS-1$
			ui.getFieldCountLabel().setVisible(false);
		}

		// Appends the new hits; the model ignores a null or empty vector.
		setResults(results);
	}

	/**
	 * Replaces the current text selection with tpwc on its page, scrolls to the match and
	 * remembers the page view for later clearing.
	 */
	protected void selectText(TextPositionWithContext tpwc, PDFViewerBean viewer) {
		if (tpwc != null) {
			clearTextSelection();

			int page = tpwc.getPageNumber();
			PageViewPanel pvp = (PageViewPanel) viewer.getPageView(page);
			pvp.clearTextSelection();
			pvp.setTextSelection(tpwc);
			Rectangle curRect = tpwc.getViewSelectionShape().getBounds();
			// Scrolls so the center of the match's view bounds is shown.
			viewer.scrollToPage(page, (int) curRect.getCenterX(), (int) curRect.getCenterY(), true);
			pvp.repaint();
			currentPageView = pvp;
		}
	}

	/**
	 * Select the specified result and scroll it into view
	 * 
	 * @param result
	 *            The result to select
	 * @param viewer
	 *            The viewer displaying the result.
	 */
	public void selectResult(SearchResult result, PDFViewerBean viewer) {
		// Shows an annotation or field hit and forgets the previous text selection.
		if (result != null) {
			viewer.getAnnotationManager().clearSelection();
			PageViewPanel pvp = (PageViewPanel) viewer.getPageView(result.page);
			clearTextSelection();
			// Form fields get a focus highlight on their component instead of being selected as
			// annotations; this is skipped when the component is null.
			if (result.annotation instanceof FormAnnotation) {
				if (result.annotation.getComponent() != null) {
					((FieldComponent) result.annotation.getComponent()).setFocusHighlight(true);
				}
			} else {
				viewer.selectAnnotation(result.annotation);
			}
			// Clears the text selection on the previously used page when the result is on a
			// different page.
			if (currentPageView != null && currentPageView != pvp) {
				currentPageView.clearTextSelection();
			}
			currentPageView = pvp;
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are ignored; only the final selection is acted on.
		if (e.getValueIsAdjusting())
			return;
		// Deferred so the viewer is updated after the list has finished processing the selection
		// change.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ui.getResultList().repaint();
				Object selected = ui.getResultList().getSelectedValue();
				if (selected != null) {
					if (selected instanceof TextPositionWithContext)
						selectText((TextPositionWithContext) selected, viewerBean);
					else if (selected instanceof SearchResult)
						selectResult((SearchResult) selected, viewerBean);
					ui.getPreviousButton().setEnabled(true);
					ui.getNextButton().setEnabled(true);
					// With 3 results, index 0 disables Previous and index 2 disables Next; with a
					// single result, both end up disabled.
					if (ui.getResultList().getSelectedIndex() == 0)
						ui.getPreviousButton().setEnabled(false);
					if (ui.getResultList().getSelectedIndex() == ui.getResultList().getModel().getSize() - 1)
						ui.getNextButton().setEnabled(false);
				} else {
					// If no search result is selected, make sure all text
					// selections are removed.
					clearTextSelection();
				}
			}
		});
	}

	protected void clearTextSelection() {
		if (currentPageView != null)
			currentPageView.clearTextSelection();
	}

	// Return the correct icon for a given annotation.
	private Icon iconFor(Annotation2 a) {
		// Having replies takes precedence over the annotation type, and a caret with intent
		// "Replace" gets its own icon. Otherwise the first type test that matches decides the
		// icon.
		if (a.getReplies().size() > 0) {
			// an annotation with replies; intent "Replace" gets its own icon
			if ((a instanceof CaretAnnotation) && ((CaretAnnotation) a).getIntent().equals("Replace")) //$NON-NLS-1$
				return replyIcon;
			else
				return repliedIcon;
		} else if (a instanceof Circle)
			return circleIcon;
		else if (a instanceof Line) {
			// Arrow intent is checked before dimension intent, and a line with neither gets the
			// plain line icon.
			if (((Line) a).isIntentArrow())
				return arrowIcon;
			else if (((Line) a).isIntentDimension())
				return dimensionIcon;
			return lineIcon;

		} else if (a instanceof Square) {
			// Only SquareAnnotation can report an area highlight; other Square types get the
			// outline icon.
			if (a instanceof SquareAnnotation) {
				if (((SquareAnnotation) a).isAreaHighlight())
					return filledSquareIcon;
				else
					return squareIcon;
			}
			return squareIcon;
		} else if (a instanceof Ink) {
			return inkIcon;
		} else if (a instanceof Polygon) {
			if (((Polygon) a).isIntentDimension()) {
				return polygonDimensionIcon;
			}
			// The intent is checked for null before the cloud comparison; the dimension intent is
			// tested first.
			if (((Polygon) a).getIntent() != null && ((Polygon) a).getIntent().equals("PolygonCloud")) { //$NON-NLS-1$
				return cloudIcon;
			}
			return polygonIcon;
		} else if (a instanceof Polyline) {
			if (((Polyline) a).isIntentDimension()) {
				return polylineDimensionIcon;
			}
			return polylineIcon;
		} else if (a instanceof FreeText) {
			// The typewriter intent wins over Callout, so a typewriter callout shows the
			// typewriter icon.
			if (((FreeText) a).isIntentTypeWriter())
				return typewriterIcon;

			if (a instanceof Callout)
				return calloutIcon;
			else
				return freeTextIcon;

		} else if (a instanceof Redaction) {
			return redactionIcon;
		} else if (a instanceof Text) {
			return noteIcon;
		} else if (a instanceof Caret) {
			return caretIcon;
		} else if (a instanceof Sound) {
			return soundIcon;
		} else if (a instanceof RubberStamp) {
			return stampIcon;
		} else if (a instanceof TextMarkup) {
			// Only the four listed subtypes have icons; any other markup subtype falls through and
			// returns null.
			if (ObjectUtils.areEqual((Object) ((TextMarkup) a).getSubtype(), (Object) "Highlight")) //$NON-NLS-1$
				return highlightIcon;
			else if (ObjectUtils.areEqual((Object) ((TextMarkup) a).getSubtype(), (Object) "Underline")) //$NON-NLS-1$
				return underlineIcon;
			else if (ObjectUtils.areEqual((Object) ((TextMarkup) a).getSubtype(), (Object) "StrikeOut")) //$NON-NLS-1$
				return strikeOutIcon;
			else if (ObjectUtils.areEqual((Object) ((TextMarkup) a).getSubtype(), (Object) "Squiggly")) //$NON-NLS-1$
				return squigglyIcon;
		} else if (a instanceof WidgetText) {
			return textFieldIcon;
		} else if (a instanceof WidgetCombo) {
			return comboIcon;
		} else if (a instanceof WidgetList) {
			return listIcon;
		} else if (a instanceof WidgetPushButton) {
			return buttonIcon;
		}

		// A null result makes the renderer use defaultIcon outside debug mode.
		return null;
	}

	/**
	 * The term counts as a whole word when the characters just before and just after it are not
	 * word characters, or the term touches the start or end of the text. For example, "cat" at
	 * offset 0 of "cat food" passes, while "cat" at offset 0 of "category" fails because of 'e'.
	 */
	protected boolean isWholeWord(String content, String term, int offset) {
		boolean returnValue = false;

		if (offset == 0) {
			int end = offset + term.length();
			if (end >= content.length()) {
				returnValue = true;
			} else {
				if (!isWordChar(content.charAt(end))) {
					returnValue = true;
				}
			}
		} else {
			int start = offset - 1;
			int end = offset + term.length();
			if (end < content.length()) {
				if (!isWordChar(content.charAt(start)) && !isWordChar(content.charAt(end))) {
					returnValue = true;
				}
			} else {
				if (!isWordChar(content.charAt(start))) {
					returnValue = true;
				}
			}
		}
		return returnValue;
	}

	/**
	 * Only ASCII letters and digits count as word characters, so punctuation, spaces and accented
	 * letters all act as word boundaries.
	 */
	private boolean isWordChar(char c) {
		// a - z
		if ('a' <= c && c <= 'z') {
			return true;
			// A - Z
		} else if ('A' <= c && c <= 'Z') {
			return true;
			// 0 - 9
		} else if ('0' <= c && c <= '9') {
			return true;
		}

		return false;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// Any keystroke in the field re-enables Search and makes it the default button, so Enter
		// starts a new search.
		ui.getSearchButton().setEnabled(true);
		dialogHost.getDialogRootPane().setDefaultButton(null);
		dialogHost.getDialogRootPane().setDefaultButton(ui.getSearchButton());
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Not needed
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Not needed
	}

	/**
	 * Sets the viewer used for selecting and scrolling to results. This is separate from the
	 * viewer field that tracks highlights.
	 */
	public void setViewer(PDFViewerBean viewer) {
		viewerBean = viewer;
	}

	public PDFViewerBean getViewer() {
		return viewerBean;
	}

	/**
	 * Information about the search result made up of the match along with text
	 * before and after
	 * 
	 */
	public class SearchResult {
		/**
		 * Holds an annotation or field hit. prefix already includes the page marker, and match
		 * keeps the original casing of the source text.
		 */
		public Annotation2 annotation;
		public String match;
		public String prefix;
		public String suffix;
		/**
		 * 1-based page number, passed to getPageView when the result is selected.
		 */
		int page;
		public Icon icon;

		public SearchResult(Annotation2 a, String prefix, String suffix, String match, int page, Icon icon) {
			annotation = a;
			this.prefix = prefix;
			this.suffix = suffix;
			this.match = match;
			this.page = page;
			this.icon = icon;
		}
	}

	/**
	 * Renders an icon, the text before, the search result, and text after. Used
	 * as the cell renderer for the results list
	 */
	private class ResultRenderer extends JComponent implements ListCellRenderer {
		/**
		 * A single instance renders every cell: each getListCellRendererComponent call overwrites
		 * these fields before the list paints the cell.
		 */
		private String prefixText;
		private String matchText;
		private String suffixText;
		private Color foreground;

		private Font normalFont;
		private Font boldFont;
		private Color selectedBackground;

		private Icon icon;

		/**
		 * The paddings feed both the cell height and where the text and icon are drawn.
		 */
		private static final int topPadding = 3; // Padding between the top of
													// the cell and the text
		private static final int bottomPadding = 3; // Padding between the
													// bottom of the cell and
													// the text
		private static final int leftPadding = 2; // Padding between the left
													// of the cell and the icon

		private Dimension cellSize = new Dimension(0, 15);

		/**
		 * Creates a new result renderer
		 * 
		 * @param normalFont
		 *            The font used for the prefix and suffix
		 * @param boldFont
		 *            The font used for the match itself
		 */
		public ResultRenderer(Font normalFont, Font boldFont) {
			// The caller derives both fonts from the list font so the plain and bold text match in
			// size.
			this.normalFont = normalFont;

			this.boldFont = boldFont;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			// Text hits build their prefix the same way findMatch does and always use defaultIcon;
			// annotation hits carry their own prefix and icon.
			if (value instanceof TextPositionWithContext) {
				TextPositionWithContext tpwc = (TextPositionWithContext) value;

				prefixText = "(" + ColorSpaces.messages.get("Page").charAt(0) + tpwc.getPageNumber() + ") " + tpwc.getBeforeText(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				matchText = tpwc.getText();
				suffixText = tpwc.getAfterText();
				icon = defaultIcon;
			} else if (value instanceof SearchResult) {
				SearchResult result = (SearchResult) value;
				matchText = result.match;
				prefixText = result.prefix;
				suffixText = result.suffix;
				icon = result.icon;
			}

			// A null background means paint leaves the cell unfilled when it is not selected.
			if (isSelected) {
				selectedBackground = list.getSelectionBackground();
				foreground = list.getSelectionForeground();
			} else {
				selectedBackground = null;
				foreground = list.getForeground();
			}

			// Compute the cell size.
			FontMetrics normalFM = getFontMetrics(normalFont);
			FontMetrics boldFM = getFontMetrics(boldFont);

			// The height comes from the bold font: with an ascent of 11, a descent of 3 and no
			// leading, the height is 3 + 11 + 3 + 3 + 0 = 20.
			cellSize.height = topPadding + boldFM.getAscent() + boldFM.getDescent() + bottomPadding + boldFM.getLeading();
			// The width is the sum of the three text segments measured in their own fonts.
			cellSize.width = normalFM.stringWidth(prefixText) + boldFM.stringWidth(matchText)
					+ normalFM.stringWidth(suffixText);

			return this;
		}

		@Override
		public Dimension getPreferredSize() {
			return cellSize;
		}

		@Override
		public void paint(Graphics g) {
			if (selectedBackground != null) {
				g.setColor(selectedBackground);
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			g.setColor(foreground);

			// Outside debug mode, fall back to the default icon.
			if (!ErrorLogger.isDebug() && icon == null)
				icon = defaultIcon;

			// The text baseline is placed topPadding below the top of the cell, plus the current
			// font's ascent.
			int x = leftPadding;
			int y = topPadding + g.getFontMetrics().getAscent();
			// Centers the icon vertically: with a cell height of 20 and an icon 16 pixels high,
			// iconY is 10 - 8 = 2.
			int iconY = (int) (cellSize.getHeight() / 2 - (icon.getIconHeight() / 2));
			icon.paintIcon(this, g, x, iconY);

			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			g.setFont(normalFont);
			// Each text segment is shifted right by the icon width so the text starts after the
			// icon.
			g.drawString(prefixText, x + icon.getIconWidth(), y);

			int xOffset = x + g.getFontMetrics().stringWidth(prefixText);
			g.setFont(boldFont);
			g.drawString(matchText, xOffset + icon.getIconWidth(), y);

			xOffset += g.getFontMetrics().stringWidth(matchText);
			g.setFont(normalFont);
			g.drawString(suffixText, xOffset + icon.getIconWidth(), y);
		}
	}

	/**
	 * List model used to store the search results for the UI
	 * 
	 */
	private static class ResultListModel extends AbstractListModel {
		/**
		 * Only grows; resetResults installs a new model instead of removing items.
		 */
		private List items;

		public ResultListModel() {
			super();

			items = new ArrayList();
		}

		@Override
		public int getSize() {
			return items.size();
		}

		@Override
		public Object getElementAt(int index) {
			return items.get(index);
		}

		/**
		 * Adds all the results to the model
		 * 
		 * @param newItems
		 *            The results to add
		 */
		public void addResults(List newItems) {
			// Only the added range is announced: with 3 items and 2 new ones, the interval is 3 to
			// 4. Null or empty input changes nothing and fires no event.
			if (newItems != null && !newItems.isEmpty()) {
				int oldLength = items.size();
				items.addAll(newItems);
				fireIntervalAdded(this, oldLength, items.size() - 1);
			}
		}
	}
}
