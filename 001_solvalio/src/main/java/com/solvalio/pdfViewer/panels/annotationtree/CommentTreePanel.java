/*
 * Shows a document's comment annotations in a tree grouped by page, and lets the user filter them
 * by author, type, mark, review status and color, or narrow them by a text search. Rebuilding runs
 * from refreshAllPages or refreshPage into rebuildPage, which calls filterPageAnnotations; that
 * builds an AnnotationFilter from the current menu check states and the search field, flags each
 * exportable annotation as filtered out or not, and hands the accepted ones to
 * CommentTree.populatePage before the title count is redone. Selection is mirrored both ways
 * between the tree and the page view, and the shared syncingSelection flag makes each side ignore
 * the echo of a change the other side just pushed. Search first rebuilds every page so only
 * matching comments remain, then steps through the resulting tree nodes with searchIndex. The
 * filter submenus are refilled from the document's annotations each time the filter popup opens.
 */
package com.solvalio.pdfViewer.panels.annotationtree;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.AnnotationSelectionManager;
import com.solvalio.pdf.annotations.handles.HandleListener;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.FileDialogs;
import javax.swing.event.MouseInputAdapter;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PageFilter;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.CheckBoxPopupMenu;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;
import com.solvalio.pdf.pageview.SearchTextField;
import com.solvalio.pdf.pageview.RightPanesToolbar;
import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdf.pageview.ToolbarToggleButton;
import com.solvalio.pdf.pageview.VerticalSeparator;
import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTree;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.icons.CollapseIcon;
import com.solvalio.pdfViewer.icons.ExpandIcon;
import com.solvalio.pdfViewer.icons.FilterIcon;
import com.solvalio.pdfViewer.icons.NextIcon;
import com.solvalio.pdfViewer.icons.OptionsIcon;
import com.solvalio.pdfViewer.icons.PreviousIcon;
import com.solvalio.pdfViewer.icons.SearchIcon;
import com.solvalio.pdfViewer.icons.SearchOptionsIcon;
import com.solvalio.pdfViewer.page.AnnotationFilter;
import com.solvalio.pdfViewer.panels.CommentPanel;
import com.solvalio.pdfViewer.panels.PanelToolbar;
import com.solvalio.pdfViewer.search.SearchState;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Comments pane
 */
public class CommentTreePanel extends BasePanel implements ActionListener, TreeSelectionListener, CommentPanel, IAnnotSelectionListener,
		HandleListener, KeyListener, DocumentListener {
	/**
	 * Scaled once, when the class loads; with a scale of 1.5 the default width is 450 pixels.
	 */
	public static final int DEFAULT_WIDTH = (int) (300 * ScaleProvider.getScale());

	/**
	 * Width of the panel
	 */
	public int panelWidth = DEFAULT_WIDTH;

	/**
	 * Comment tree
	 */
	private CommentTree commentTree;
	/**
	 * Buttons and menus below are built on the first call to their getter; the constructor's
	 * getToolbar call creates most of them, so code should use the getters rather than assume a
	 * field is set.
	 */
	private ToolbarButton expandAllButton;
	private ToolbarButton collapseAllButton;
	protected OptionsButton optionsButton;
	private JToggleButton searchToggle;
	private JButton filterButton;
	/**
	 * Top-level filter popup: the master All item first, then one FilterMenu per category.
	 */
	private CheckBoxPopupMenu filterPopup;
	/**
	 * Master All item: choosing it resets every submenu; it is unchecked as soon as any value in a
	 * submenu is checked, and rechecked by syncAllFilterItem only when all five submenu All items
	 * are checked again.
	 */
	private CheckBoxPopupMenu.Item allFilterItem;
	/**
	 * Each FilterMenu keeps its own All item at index 0 and one item per value after it;
	 * selectAllInMenu, getValues and the sync methods all rely on that position.
	 */
	private FilterMenu authorMenu;
	private FilterMenu markedMenu;
	private FilterMenu statusMenu;
	private FilterMenu colorMenu;
	private FilterMenu typeMenu;

	/**
	 * Per-category All items; buildFilter reads their check state to decide whether a category
	 * limits anything.
	 */
	private CheckBoxPopupMenu.Item authorAllItem;
	private CheckBoxPopupMenu.Item markedAllItem;
	private CheckBoxPopupMenu.Item statusAllItem;
	private CheckBoxPopupMenu.Item colorAllItem;
	private CheckBoxPopupMenu.Item typeAllItem;

	/**
	 * NONE_LABEL stands in for an empty creator, so an author value exists for every annotation.
	 */
	public static final String NONE_LABEL = ColorSpaces.strings.get("None"); //$NON-NLS-1$
	public static final String ALL_LABEL = ColorSpaces.strings.get("All"); //$NON-NLS-1$
	/**
	 * Client property key on each filter item holding the value it filters on: a String in most
	 * menus, a Color in the color menu, ALL_LABEL on the All items.
	 */
	public static final String VALUE_KEY = "value"; //$NON-NLS-1$
	/**
	 * The two values getMarkStatus can return; the marked submenu is filled with them.
	 */
	public static final String MARKED_LABEL = ColorSpaces.strings.get("Marked"); //$NON-NLS-1$
	public static final String UNMARKED_LABEL = ColorSpaces.strings.get("Unmarked"); //$NON-NLS-1$

	/**
	 * Commands
	 */
	private String COLLAPSE_ALL_COMMAND = "CollapseAll"; //$NON-NLS-1$
	/**
	 * actionPerformed matches the SEARCH_* commands by reference, so each button must be given
	 * these same String instances through setActionCommand.
	 */
	private String EXPAND_ALL_COMMAND = "ExpandAll"; //$NON-NLS-1$
	protected String PRINT_COMMAND = "Print"; //$NON-NLS-1$
	private String SEARCH_TOGGLE_COMMAND = "SearchToggle"; //$NON-NLS-1$
	private String SEARCH_PREVIOUS_COMMAND = "SearchPrevious"; //$NON-NLS-1$
	private String SEARCH_NEXT_COMMAND = "SearchNext"; //$NON-NLS-1$
	private String SEARCH_OPTIONS_COMMAND = "SearchOptions"; //$NON-NLS-1$
	private String FILTER_COMMAND = "Filter"; //$NON-NLS-1$

	/**
	 * Shared by every filter check item: the check states are settled first because
	 * refreshAllPages builds its filter from them, then every page is rebuilt.
	 */
	private ActionListener filterItemListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			handleFilterItem((JCheckBoxMenuItem) e.getSource());
			refreshAllPages();

		}
	};

	/**
	 * Toolbar
	 */
	protected CommentToolbar toolbar;

	/**
	 * Search components
	 */
	private JToolBar searchBar;
	private ToolbarButton searchOptionsButton;
	private ToolbarButton searchPrevButton;
	private ToolbarButton searchNextButton;
	private JLabel resultsCountLabel;
	protected SearchTextField searchField;
	/**
	 * Top-level comment nodes gathered after the last new search; searchIndex points into it and
	 * is -1 after resetSearch.
	 */
	private Vector<DefaultMutableTreeNode> searchResults;
	private int searchIndex;
	private JCheckBoxMenuItem caseSensitiveItem;
	private JCheckBoxMenuItem wholeWordsItem;
	private JPopupMenu searchPopup;
	private CollapsibleSplitPane context;
	private JScrollPane treeScroll;
	/**
	 * Mirrors the last setTouchEnabled call; print uses it to switch touch mode off while printing
	 * and back on after.
	 */
	private boolean touchEnabled = false;
	/**
	 * True while this panel pushes a selection change to the tree or to the page view, so the
	 * listener on the other side returns early instead of echoing it back.
	 */
	private boolean syncingSelection = false;
	/**
	 * Text and options of the last search; searchComments compares against it to tell a repeated
	 * query, which steps through results, from a new one, which collects them again.
	 */
	private SearchState searchState = new SearchState();

	private static final int NEXT_DIRECTION = 1;
	private static final int PREVIOUS_DIRECTION = -1;

	/**
	 * The filter button shows filterIcon when nothing is filtered and filteredIcon otherwise;
	 * FilterMenu also paints filterIcon next to any submenu whose All item is unchecked.
	 */
	private static final Icon filterIcon = new FilterIcon(CursorFactory.iconSize(16));
	private static final Icon filteredIcon = new FilterIcon(CursorFactory.iconSize(16), FilterIcon.FILTERED);

	/**
	 * Creates a new comment tree panel.
	 */
	public CommentTreePanel(PDFViewerBean bean, PaneToolBarBase sideBar, JPanel cardPanel, CollapsibleSplitPane context) {
		// The tree and its scroll pane are created before the toolbar; touchListener and print
		// reach the tree through these fields.
		super(bean, sideBar, cardPanel);
		this.context = context;

		// Registers for annotation selection changes on the page view so they can be mirrored in
		// the tree.
		viewerBean.getAnnotationManager().addSelectionListener(this);

		setLayout(new BorderLayout());
		setFocusable(true);

		commentTree = new CommentTree();

		treeScroll = new JScrollPane(commentTree);
		commentTree.addTreeSelectionListener(this);
		this.add(treeScroll, BorderLayout.CENTER);

		// Building the toolbar also creates every toolbar button and the hidden search bar, so the
		// getters below return these same instances afterwards.
		add((JComponent) getToolbar(), BorderLayout.PAGE_START);

		// All three option items go to actionPerformed, which tells them apart by their action
		// commands.
		getjbOptions().getExportTextItem().addActionListener(this);
		getjbOptions().getExportXMLItem().addActionListener(this);
		getjbOptions().getPrintItem().addActionListener(this);

		// Changing an option no longer matches searchState, so searchComments runs a fresh search
		// instead of stepping.
		getCaseSensitiveItem().addItemListener(e -> {
			searchComments(NEXT_DIRECTION);
		});

		getWholeWordsItem().addItemListener(e -> {
			searchComments(NEXT_DIRECTION);
		});

	}
	
	/**
	 * With no tree the panel reports itself empty.
	 */
	public boolean isTreeEmpty() {
		if (commentTree != null) {
			return commentTree.isEmpty();
		}
		return true;
	}

	/**
	 * Like refreshPage, but passes the annotation on to populatePage instead of null.
	 */
	public void refreshAnnotation(Annotation2 commentAnnot, int pageIndex) {
		rebuildPage(pageIndex, commentAnnot);
	}

	/**
	 * Returns the page's exportable annotations that pass the current filter, in page order, and
	 * as a side effect flags each one, sets its component's visibility and repaints it; if reading
	 * the page fails the error is logged and an empty list is returned.
	 */
	private List<Annotation> filterPageAnnotations(int pageIndex) {
		Vector<Annotation> pageAnnots = new Vector<Annotation>();

		try {
			pageAnnots = viewerBean.getDocument().getIPage(pageIndex).getAnnotations();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		// Built once per page, so every annotation on the page is judged against the same menu
		// selections.
		AnnotationFilter filter = buildFilter();

		Vector<Annotation> filteredAnnots = new Vector<Annotation>();
		for (Annotation annotation : pageAnnots) {

			// Annotations that cannot be exported as comments are skipped before any flag is set,
			// so their filteredOut state is left as it was.
			if (!CommentExporter.isCommentExportable((Annotation2) annotation)) {
				continue;
			}

			boolean show = filter.accept(annotation);

			if (show) {
				filteredAnnots.add(annotation);
			}

			((Annotation2) annotation).setFilteredOut(!show);

			// When comment components are shown globally every component is made visible;
			// otherwise each keeps its current visibility, and an annotation without a component
			// is set hidden.
			if (viewerBean.isCommentComponentsVisible()) {
				((Annotation2) annotation).setComponentVisible(true);
			} else {
				((Annotation2) annotation).setComponentVisible(annotation.getAnnotationComponent() != null ? ((AnnotationComponent2) annotation
						.getAnnotationComponent()).isVisible() : false);
			}

			// Repaint so the page view picks up the new filteredOut flag.
			if (annotation.getAnnotationComponent() != null) {
				((AnnotationComponent2) annotation.getAnnotationComponent()).repaint();
			}

			// A caret's composite child has its own component; it is shown or hidden with the
			// caret's filter result.
			if (annotation instanceof CaretAnnotation && ((CaretAnnotation) annotation).getCompositeChild() != null
					&& ((CaretAnnotation) annotation).getCompositeChild().getAnnotationComponent() != null) {
				((AnnotationComponent2) ((CaretAnnotation) annotation).getCompositeChild().getAnnotationComponent())
						.setVisible(show);

			}

		}

		return filteredAnnots;
	}

	public void refreshPage(int inPageIndex) {
		rebuildPage(inPageIndex, null);
	}
	
	/**
	 * Counts are taken across the whole tree after the page is repopulated, so the title reflects
	 * every page, not just this one.
	 */
	public void rebuildPage(int inPageIndex, Annotation2 newComment) {
		if (commentTree != null) {
			commentTree.populatePage(inPageIndex, filterPageAnnotations(inPageIndex), newComment);
			updateToolbarTitle();
		}
	}

	/**
	 * After clearing, the count is 0 and the title falls back to the bare label.
	 */
	public void resetComments() {
		if (commentTree != null) {
			commentTree.clear();
			updateToolbarTitle();
		}
	}

	/**
	 * Lets the tree update the page without filtering again; only the title count is redone.
	 */
	public void updatePage(int inPageIndex) {
		if (commentTree != null) {
			commentTree.updatePage(inPageIndex);
			updateToolbarTitle();
		}
	}

	/**
	 * Only hands the document to the tree; the pages are not rebuilt here.
	 */
	public void setDocument(IPDFDocument inPDFDocument, PageFilter inPageFilter) {
		if (commentTree != null) {
			commentTree.setDocument(inPDFDocument, inPageFilter);
		}
	}

	/**
	 * Filters and search state are reset before rebuilding, so the rebuild sees every category
	 * unrestricted; resetSearch leaves the field text alone, so with the search toggle still on
	 * that text keeps narrowing the result.
	 */
	public void refreshAll() {
		resetFilterSelection();
		resetSearch();
		refreshAllPages();
	}

	/**
	 * Handle changes to the selected annotation in the tree
	 * 
	 * @param inEvent
	 *            An event representing a change in the annotation selection
	 */
	@Override
	public void valueChanged(TreeSelectionEvent inEvent) {

		// Ignores events not from the comment tree, events caused while this panel is syncing, and
		// events without paths.
		if (!(inEvent.getSource() instanceof CommentTree) || syncingSelection || inEvent.getPaths() == null) {
			return;
		}

		// Lock the annot selection change on the page view
		((AnnotationSelectionManager) viewerBean.getAnnotationManager()).setSelectionLocked(true);

		// A plain annotation node is added to its list; a group node replaces the whole list with
		// the group's annotations, so selecting a group of three gives a list of those three.
		List<Annotation2> deselected = new Vector<Annotation2>();
		List<Annotation2> selected = new Vector<Annotation2>();
		// Some annotations are now part of the selection and others are not
		// Iterate through the paths, determine if they are selected and then
		// mark it.
		for (int i = 0; i < inEvent.getPaths().length; i++) {
			Object userObj = ((DefaultMutableTreeNode) inEvent.getPaths()[i].getLastPathComponent()).getUserObject();
			if (userObj instanceof Annotation) {
				if (inEvent.isAddedPath(i)) {
					selected.add((Annotation2) userObj);
				} else {
					deselected.add((Annotation2) userObj);
				}
			} else if (userObj instanceof AnnotationGroup) {
				if (inEvent.isAddedPath(i)) {
					selected = ((AnnotationGroup) userObj).getAnnotations();
				} else {
					deselected = ((AnnotationGroup) userObj).getAnnotations();
				}

			}
		}

		// Guarded so the selection callbacks from the page view do not write back into the tree;
		// deselection runs first so the page ends with only the newly added annotations selected.
		syncingSelection = true;

		for (int i = 0; i < deselected.size(); i++) {
			viewerBean.deselectAnnotation((deselected.get(i)));
		}

		for (int i = 0; i < selected.size(); i++) {
			viewerBean.addAnnotationToSelection((selected.get(i)));
		}

		syncingSelection = false;

	}

	@Override
	public JButton getjbCollapseAll() {
		// Created on first call and wired to actionPerformed through COLLAPSE_ALL_COMMAND.
		if (collapseAllButton == null) {
			collapseAllButton = new ToolbarButton(CommentToolbar.BUTTON_STYLE);
			collapseAllButton.setToolTipText(ColorSpaces.strings.get("Collapse")); //$NON-NLS-1$
			collapseAllButton.setIcon(new CollapseIcon(CursorFactory.iconSize(16)));
			collapseAllButton.setActionCommand(COLLAPSE_ALL_COMMAND);
			collapseAllButton.addActionListener(this);
		}
		return collapseAllButton;
	}

	@Override
	public final JButton getjbExport() {
		return getjbOptions();
	}

	@Override
	public final AbstractButton getjbPrint() {
		return getjbOptions();
	}

	@Override
	public final JMenuItem getJmiPrint() {
		return getjbOptions().getPrintItem();
	}

	/**
	 * A single button whose menu holds the export text, export XML and print items that the
	 * constructor wires to actionPerformed.
	 */
	@Override
	public OptionsButton getjbOptions() {
		if (optionsButton == null) {
			optionsButton = new OptionsButton(CommentToolbar.BUTTON_STYLE, false);
			optionsButton.setToolTipText(ColorSpaces.strings.get("Options")); //$NON-NLS-1$
			optionsButton.setIcon(new OptionsIcon(CursorFactory.iconSize(16)));
		}
		return optionsButton;
	}

	@Override
	public JPopupMenu getJpmOptions() {
		return getjbOptions().getOptionsMenu();
	}

	@Override
	public JToggleButton getjbSearch() {
		// Selecting the toggle shows the search bar; search text only filters the tree while this
		// toggle is selected.
		if (searchToggle == null) {
			searchToggle = new ToolbarToggleButton(CommentToolbar.BUTTON_STYLE);
			searchToggle.setToolTipText(ColorSpaces.strings.get("Search")); //$NON-NLS-1$
			searchToggle.setIcon(new SearchIcon(CursorFactory.iconSize(16)));
			searchToggle.addActionListener(this);
			searchToggle.setActionCommand(SEARCH_TOGGLE_COMMAND);
		}
		return searchToggle;
	}

	@Override
	public JButton getjbFilter() {
		// Opens the filter popup below itself; its icon is switched by handleFilterItem and
		// resetFilterSelection.
		if (filterButton == null) {
			filterButton = new ToolbarButton(CommentToolbar.BUTTON_STYLE);
			filterButton.setIcon(filterIcon);
			filterButton.setToolTipText(ColorSpaces.strings.get("Filter")); //$NON-NLS-1$
			filterButton.addActionListener(this);
			filterButton.setActionCommand(FILTER_COMMAND);
		}
		return filterButton;
	}

	/**
	 * Submenus appear in the order added; the popup listener refreshes their value items from the
	 * document just before each showing, so newly added authors, colors and so on appear.
	 */
	public CheckBoxPopupMenu getFilterPopup() {
		if (filterPopup == null) {
			filterPopup = new CheckBoxPopupMenu();

			filterPopup.add(getAllFilterItem());
			filterPopup.add(getAuthorMenu());
			filterPopup.add(getTypeMenu());
			filterPopup.add(getMarkedMenu());
			filterPopup.add(getStatusMenu());
			filterPopup.add(getColorMenu());

			filterPopup.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					updateFilterItems();
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {

				}
			});
		}
		return filterPopup;
	}

	/**
	 * Unlike the submenu All items it has no VALUE_KEY; handleFilterItem recognizes it by
	 * identity.
	 */
	public CheckBoxPopupMenu.Item getAllFilterItem() {
		if (allFilterItem == null) {
			allFilterItem = new CheckBoxPopupMenu.Item(ALL_LABEL);

			allFilterItem.addActionListener(filterItemListener);
		}

		return allFilterItem;
	}

	/**
	 * The All item is handed to FilterMenu for its icon and then added, which places it at index
	 * 0.
	 */
	public FilterMenu getAuthorMenu() {
		if (authorMenu == null) {
			authorMenu = new FilterMenu(ColorSpaces.strings.get("Author"), getAuthorAllItem()); //$NON-NLS-1$
			authorMenu.add(getAuthorAllItem());
		}
		return authorMenu;
	}

	public FilterMenu getMarkedMenu() {
		if (markedMenu == null) {
			markedMenu = new FilterMenu(ColorSpaces.strings.get("Marked"), getMarkedAllItem()); //$NON-NLS-1$
			markedMenu.add(getMarkedAllItem());
		}

		return markedMenu;
	}

	public FilterMenu getStatusMenu() {
		if (statusMenu == null) {
			statusMenu = new FilterMenu(ColorSpaces.strings.get("Status"), getStatusAllItem()); //$NON-NLS-1$
			statusMenu.add(getStatusAllItem());
		}
		return statusMenu;
	}

	public FilterMenu getColorMenu() {
		if (colorMenu == null) {
			colorMenu = new FilterMenu(ColorSpaces.strings.get("Color"), getColorAllItem()); //$NON-NLS-1$
			colorMenu.add(getColorAllItem());
		}
		return colorMenu;
	}

	public FilterMenu getTypeMenu() {
		if (typeMenu == null) {
			typeMenu = new FilterMenu(ColorSpaces.strings.get("Type"), getTypeAllItem()); //$NON-NLS-1$
			typeMenu.add(getTypeAllItem());
		}
		return typeMenu;
	}

	/**
	 * All items start checked, so a new panel filters nothing out.
	 */
	public CheckBoxPopupMenu.Item getAuthorAllItem() {
		if (authorAllItem == null) {
			authorAllItem = new CheckBoxPopupMenu.Item(ALL_LABEL, true);
			authorAllItem.putClientProperty(VALUE_KEY, ALL_LABEL);
			authorAllItem.addActionListener(filterItemListener);
		}
		return authorAllItem;
	}

	public CheckBoxPopupMenu.Item getMarkedAllItem() {
		if (markedAllItem == null) {
			markedAllItem = new CheckBoxPopupMenu.Item(ALL_LABEL, true);
			markedAllItem.putClientProperty(VALUE_KEY, ALL_LABEL);
			markedAllItem.addActionListener(filterItemListener);
		}
		return markedAllItem;
	}

	public CheckBoxPopupMenu.Item getStatusAllItem() {
		if (statusAllItem == null) {
			statusAllItem = new CheckBoxPopupMenu.Item(ALL_LABEL, true);
			statusAllItem.putClientProperty(VALUE_KEY, ALL_LABEL);
			statusAllItem.addActionListener(filterItemListener);
		}
		return statusAllItem;
	}

	public CheckBoxPopupMenu.Item getColorAllItem() {
		if (colorAllItem == null) {
			colorAllItem = new CheckBoxPopupMenu.Item(ALL_LABEL, true);
			colorAllItem.putClientProperty(VALUE_KEY, ALL_LABEL);
			colorAllItem.addActionListener(filterItemListener);
		}
		return colorAllItem;
	}

	public CheckBoxPopupMenu.Item getTypeAllItem() {
		if (typeAllItem == null) {
			typeAllItem = new CheckBoxPopupMenu.Item(ALL_LABEL, true);
			typeAllItem.putClientProperty(VALUE_KEY, ALL_LABEL);
			typeAllItem.addActionListener(filterItemListener);
		}
		return typeAllItem;
	}

	/**
	 * Hidden until the search toggle is selected; once shown it moves focus to the search field.
	 */
	public JToolBar getSearchBar() {
		if (searchBar == null) {
			searchBar = new JToolBar();
			searchBar.setFloatable(false);
			searchBar.setLayout(new BoxLayout(searchBar, BoxLayout.X_AXIS));
			searchBar.setVisible(false);
			searchBar.add(Box.createRigidArea(new Dimension(1, 1)));
			searchBar.add(getSearchComponent());
			searchBar.add(getjbSearchOptions());
			searchBar.add(getjbSearchPrevious());
			searchBar.add(getjbSearchNext());
			searchBar.add(getjlSearchResultsCount());
			searchBar.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					getjtfSearchField().requestFocusInWindow();
				}
			});
		}
		return searchBar;
	}

	@Override
	public JPopupMenu getJpmExport() {
		return getjbOptions().getOptionsMenu();
	}

	@Override
	public JMenuItem getJmiExportXML() {
		return getjbOptions().getExportXMLItem();
	}

	@Override
	public JMenuItem getJmiExportText() {
		return getjbOptions().getExportTextItem();
	}

	@Override
	public JButton getjbExpandAll() {
		if (expandAllButton == null) {
			expandAllButton = new ToolbarButton(CommentToolbar.BUTTON_STYLE);
			expandAllButton.setToolTipText(ColorSpaces.strings.get("Expand")); //$NON-NLS-1$
			expandAllButton.setIcon(new ExpandIcon(CursorFactory.iconSize(16)));
			expandAllButton.setActionCommand(EXPAND_ALL_COMMAND);
			expandAllButton.addActionListener(this);
		}
		return expandAllButton;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Dispatches on the action command string set on each button or menu item.
		if (ObjectUtils.equal(ae.getActionCommand(), COLLAPSE_ALL_COMMAND)) {
			collapseAll();
		} else if (ObjectUtils.equal(ae.getActionCommand(), EXPAND_ALL_COMMAND)) {
			expandAll();
		} else if (ObjectUtils.equal(ae.getActionCommand(), PRINT_COMMAND)) {
			print();
		} else if (ae.getActionCommand() == SEARCH_TOGGLE_COMMAND) {
			// The search bar follows the toggle; switching search off also resets the search and
			// rebuilds every page, since buildFilter stops applying the search text once the
			// toggle is off.
			getSearchBar().setVisible(getjbSearch().isSelected());
			if (!searchToggle.isSelected()) {
				resetSearch();
				refreshAllPages();
			}
		} else if (ae.getActionCommand() == SEARCH_NEXT_COMMAND) {
			nextSearchResult();
		} else if (ae.getActionCommand() == SEARCH_PREVIOUS_COMMAND) {
			previousSearchResult();
		} else if (ae.getActionCommand() == SEARCH_OPTIONS_COMMAND) {
			// Opens the search options just below the search field.
			getSearchPopup().show(getjtfSearchField(), 0, getjtfSearchField().getHeight());
		} else if (ae.getActionCommand().equals(OptionsButton.EXPORT_TEXT_COMMAND)) {
			CommentExporter.exportTextComments(viewerBean);
		} else if (ae.getActionCommand().equals(OptionsButton.EXPORT_XML_COMMAND)) {
			CommentExporter.exportXmlComments(viewerBean);
		} else if (ae.getActionCommand().equals(OptionsButton.PRINT_COMMAND)) {
			print();
		} else if (ae.getActionCommand().equals(FILTER_COMMAND)) {
			getFilterPopup().show(getjbFilter(), 0, getjbFilter().getHeight());
		}
	}

	/**
	 * Return the toolbar for the panel
	 */
	@Override
	public PanelToolbar getToolbar() {
		// Built once: the expand, collapse, search, filter and options buttons in that order, with
		// the search bar below them.
		if (toolbar == null) {
			toolbar = new CommentToolbar(ColorSpaces.strings.get("Comments")); //$NON-NLS-1$
			toolbar.getButtonPanel().add(getjbExpandAll());
			toolbar.getButtonPanel().add(getjbCollapseAll());
			toolbar.getButtonPanel().add(new VerticalSeparator(VerticalSeparator.SMALL_SIZE));
			toolbar.getButtonPanel().add(getjbSearch());
			toolbar.getButtonPanel().add(getjbFilter());
			toolbar.getButtonPanel().add(new VerticalSeparator(VerticalSeparator.SMALL_SIZE));
			toolbar.getButtonPanel().add(getjbOptions());

			toolbar.add(getSearchBar(), BorderLayout.SOUTH);
		}
		return toolbar;
	}

	/**
	 * Return the comment tree
	 * 
	 * @return Comment tree
	 */
	@Override
	public JTree getCommentTree() {
		return commentTree;
	}

	@Override
	public void print() {
		// Only prints when the pane is showing; touch mode is turned off during printing and
		// restored afterwards, and the job title is the document name followed by " Comment".
		if (isPaneShowing() && commentTree != null) {
			if (touchEnabled) {
				setTouchEnabled(false);
				commentTree.printTree(0, FileDialogs.getDocumentName(viewerBean.getDocument()) + " Comment"); //$NON-NLS-1$
				setTouchEnabled(true);
			} else {
				commentTree.printTree(0, FileDialogs.getDocumentName(viewerBean.getDocument()) + " Comment"); //$NON-NLS-1$
			}
		}
	}

	@Override
	public void expandAll() {
		if (commentTree != null) {
			commentTree.expandAll();
		}
	}

	@Override
	public void collapseAll() {
		if (commentTree != null) {
			commentTree.collapseAll();
		}
	}

	/**
	 * The search bar adds whatever this returns, so an override can wrap or replace the field.
	 */
	protected Component getSearchComponent() {
		return getjtfSearchField();
	}

	/**
	 * @return The size of the search field
	 */
	protected Dimension getSearchFieldSize() {
		// 120 by 21 at scale 1; at scale 2 it becomes 240 by 42, and the field is pinned to that
		// size.
		return new Dimension((int) (120 * ScaleProvider.getScale()), (int) (21 * ScaleProvider.getScale()));
	}

	@Override
	public JTextField getjtfSearchField() {
		// The key listener handles Enter to step through results, and the text listener reruns the
		// search on every edit.
		if (searchField == null) {
			// Creates the search field for the panel
			searchField = new SearchTextField();
			searchField.setHintText(ColorSpaces.strings.get("Find")); //$NON-NLS-1$
			Dimension dim = getSearchFieldSize();
			searchField.setPreferredSize(dim);
			searchField.setMinimumSize(dim);
			searchField.setMaximumSize(dim);
			searchField.putClientProperty("JComponent.sizeVariant", "small"); //$NON-NLS-1$ //$NON-NLS-2$
			searchField.updateUI();
			searchField.addKeyListener(this);
			searchField.addTextListener(this);
		}
		return searchField;
	}

	@Override
	public JButton getjbSearchOptions() {
		if (searchOptionsButton == null) {
			// Unlike the other toolbar buttons it is given no style.
			searchOptionsButton = new ToolbarButton(null);
			searchOptionsButton.setToolTipText(ColorSpaces.strings.get("SearchOptions")); //$NON-NLS-1$
			searchOptionsButton.setIcon(new SearchOptionsIcon(CursorFactory.iconSize(16)));
			searchOptionsButton.setActionCommand(SEARCH_OPTIONS_COMMAND);
			searchOptionsButton.addActionListener(this);
		}

		return searchOptionsButton;
	}

	/**
	 * 
	 * @return Previous search result button
	 */
	@Override
	public JButton getjbSearchPrevious() {

		// Starts disabled; showSearchResult enables it only when there is an earlier result.
		if (searchPrevButton == null) {
			searchPrevButton = new ToolbarButton(CommentToolbar.BUTTON_STYLE);
			searchPrevButton.setToolTipText(ColorSpaces.strings.get("PreviousOccurrence")); //$NON-NLS-1$
			searchPrevButton.setIcon(new PreviousIcon(CursorFactory.iconSize(24)));
			searchPrevButton.setActionCommand(SEARCH_PREVIOUS_COMMAND);
			searchPrevButton.addActionListener(this);
			searchPrevButton.setEnabled(false);
		}
		return searchPrevButton;
	}

	/**
	 * 
	 * @return Next search result button
	 */
	@Override
	public JButton getjbSearchNext() {

		if (searchNextButton == null) {
			searchNextButton = new ToolbarButton(CommentToolbar.BUTTON_STYLE);
			searchNextButton.setToolTipText(ColorSpaces.strings.get("NextOccurrence")); //$NON-NLS-1$
			searchNextButton.setIcon(new NextIcon(CursorFactory.iconSize(24)));
			searchNextButton.setActionCommand(SEARCH_NEXT_COMMAND);
			searchNextButton.addActionListener(this);
			searchNextButton.setEnabled(false);
		}
		return searchNextButton;
	}

	/**
	 * Return the search results count label
	 * 
	 * @return Search results count label
	 */
	@Override
	public JLabel getjlSearchResultsCount() {

		// Hidden until a search finds at least one result.
		if (resultsCountLabel == null) {
			resultsCountLabel = new JLabel();
			resultsCountLabel.setVisible(false);
		}

		return resultsCountLabel;
	}

	/**
	 * Jump to the next search result
	 */
	private void nextSearchResult() {
		// No bounds check here: callers only step when showSearchResult has left the matching
		// button enabled.
		showSearchResult(searchIndex + 1);
	}

	/**
	 * Jump to the previous search result
	 */
	private void previousSearchResult() {
		showSearchResult(searchIndex - 1);
	}

	/**
	 * Show the search result at the index provided
	 */
	private void showSearchResult(int inSearchIndex) {
		// With three results, index 0 disables previous and enables next, and index 2 does the
		// reverse; selecting the node fires valueChanged, which selects the matching annotations
		// on the page.
		this.searchIndex = inSearchIndex;

		if (inSearchIndex > 0) {
			getjbSearchPrevious().setEnabled(true);
		} else {
			getjbSearchPrevious().setEnabled(false);
		}

		if (inSearchIndex + 1 < searchResults.size()) {
			getjbSearchNext().setEnabled(true);
		} else {
			getjbSearchNext().setEnabled(false);
		}

		TreePath nodeTPath = new TreePath(searchResults.get(inSearchIndex).getPath());

		commentTree.setSelectionPath(nodeTPath);
		commentTree.scrollPathToVisible(nodeTPath);
	}

	/**
	 * Does not clear the search field or the tree selection.
	 */
	private void resetSearch() {
		searchIndex = -1;
		searchResults = new Vector<DefaultMutableTreeNode>();
		searchState = new SearchState();
		getjbSearchPrevious().setEnabled(false);
		getjbSearchNext().setEnabled(false);
		getjlSearchResultsCount().setVisible(false);
	}

	/**
	 * Search the text of all of the comments for the search text provided When
	 * search is first called, it will collect the results. The next and
	 * previous buttons will traverse through the collected results.
	 * 
	 * @param searchDirection
	 *            1 for the next result, -1 for the previous one
	 */
	private void searchComments(int searchDirection) {

		// A repeated query only steps, and only if the direction's button is enabled; a changed
		// text or option stores the new query, rebuilds every page so the filter keeps only
		// matching comments, and takes the remaining top-level nodes as results.
		boolean searchCaseSensitive = getCaseSensitiveItem().isSelected();
		boolean searchWholeWord = getWholeWordsItem().isSelected();
		String searchText = getjtfSearchField().getText();

		if (ObjectUtils.equal(searchState.getText(), searchText) && searchState.isCaseSensitive() == searchCaseSensitive
				&& searchState.isWholeWord() == searchWholeWord) {

			if (searchResults.size() > 0) {
				// Got the same search, so increment the selected node
				if (searchDirection == NEXT_DIRECTION && getjbSearchNext().isEnabled()) {
					nextSearchResult();
				} else if (searchDirection == PREVIOUS_DIRECTION && getjbSearchPrevious().isEnabled()) {
					previousSearchResult();
				}
			}
		} else {
			resetSearch();

			// Collect all of the search results
			searchState.setCaseSensitive(searchCaseSensitive);
			searchState.setWholeWord(searchWholeWord);
			searchState.setText(searchText);

			refreshAllPages();

			searchResults = collectCommentNodes();

			// Empty search text matches every comment, so clearing the field selects the first
			// remaining comment.
			if (searchResults.size() > 0) {

				showSearchResult(0);

				// Shows the count in parentheses next to the navigation buttons, such as " (4)".
				getjlSearchResultsCount().setText(" (" + searchResults.size() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
				getjlSearchResultsCount().setVisible(true);
			} else {
				commentTree.setSelectionPath(null);
			}
		}
	}

	/**
	 * Check that the search text matches the word surrounding the index text.
	 * For words without spaces before and/or after, only need to check one
	 * character. For words surrounded by one or more spaces, need to check the
	 * characters before and after. Return true if the search word is not
	 * surrounded by a word character
	 */
	private boolean isWholeWordMatch(String fullText, String searchText, int index) {

		// In "cat category" searching "cat": index 0 has a space after it and matches; index 4 is
		// followed by 'e' and fails. Only ASCII letters and digits count as word characters, so
		// punctuation, underscores and accented letters act as boundaries.
		if (index == 0) {
			int nextIndex = index + searchText.length();

			if (nextIndex >= fullText.length()) {
				return true;
			}

			if (!isWordChar(fullText.charAt(nextIndex))) {
				return true;
			}
		} else {
			int prevIndex = index - 1;
			int nextIndex = index + searchText.length();

			if (nextIndex < fullText.length()) {
				if (!isWordChar(fullText.charAt(prevIndex)) && !isWordChar(fullText.charAt(nextIndex))) {
					return true;
				}
			} else {
				if (!isWordChar(fullText.charAt(prevIndex))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * ASCII letters and digits only.
	 */
	private boolean isWordChar(char inChar) {
		if (('a' <= inChar && inChar <= 'z') || ('A' <= inChar && inChar <= 'Z')) {
			return true;
		}

		if (('0' <= inChar && inChar <= '9')) {
			return true;
		}

		return false;
	}

	/**
	 * Built once, with the whole-words item above the case-sensitive item.
	 */
	public JPopupMenu getSearchPopup() {
		if (searchPopup == null) {
			searchPopup = new JPopupMenu();
			searchPopup.add(getWholeWordsItem());
			searchPopup.add(getCaseSensitiveItem());
		}
		return searchPopup;
	}

	public JCheckBoxMenuItem getCaseSensitiveItem() {

		if (caseSensitiveItem == null) {
			caseSensitiveItem = new JCheckBoxMenuItem(ColorSpaces.strings.get("CaseSensitive")); //$NON-NLS-1$
		}
		return caseSensitiveItem;
	}

	public JCheckBoxMenuItem getWholeWordsItem() {

		if (wholeWordsItem == null) {
			wholeWordsItem = new JCheckBoxMenuItem(ColorSpaces.strings.get("WholeWordsOnly")); //$NON-NLS-1$
		}

		return wholeWordsItem;
	}

	/**
	 * A threaded annotation is matched to its thread group node, any other to its own node; the
	 * node is added to the tree selection, and the tree scrolls only when it is the only
	 * selection, so multi-selection does not jump around.
	 */
	@Override
	public void componentSelected(AnnotationComponent inAnnotationComponent) {
		if (syncingSelection || isSelectionLocked()) {
			return;
		}

		DefaultMutableTreeNode selectNode = null;
		if (inAnnotationComponent.getAnnotation().isThreaded()) {
			selectNode = findThreadNode(inAnnotationComponent);
		} else {
			selectNode = findNode(inAnnotationComponent);
		}
		if (selectNode != null) {
			syncingSelection = true;
			commentTree.addSelectionPath(new TreePath(selectNode.getPath()));
			if (commentTree.getSelectionPaths().length == 1) {
				commentTree.scrollPathToVisible(new TreePath(selectNode.getPath()));
			}
			syncingSelection = false;
		}
	}

	/**
	 * Returns false here, so page-view selection changes are only blocked by syncingSelection; a
	 * subclass can override it to suppress syncing.
	 */
	public boolean isSelectionLocked() {
		return false;
	}

	/**
	 * Removes both the annotation's own node and its thread group node from the tree selection,
	 * under the syncingSelection guard.
	 */
	@Override
	public void componentsDeselected(Vector<AnnotationComponent> inAnnotationComponent) {
		if (syncingSelection || isSelectionLocked()) {
			return;
		}

		Vector<DefaultMutableTreeNode> toDeselect = new Vector<DefaultMutableTreeNode>();
		for (int i = 0; i < inAnnotationComponent.size(); i++) {
			DefaultMutableTreeNode selectNode = findNode(inAnnotationComponent.get(i));
			if (selectNode != null) {
				toDeselect.add(selectNode);
			}

			DefaultMutableTreeNode selectThreadNode = findThreadNode(inAnnotationComponent.get(i));

			if (selectThreadNode != null) {
				toDeselect.add(selectThreadNode);
			}
		}

		syncingSelection = true;
		for (int i = 0; i < toDeselect.size(); i++) {
			DefaultMutableTreeNode selectNode = toDeselect.get(i);
			commentTree.removeSelectionPath(new TreePath(selectNode.getPath()));
		}
		syncingSelection = false;
	}

	@Override
	public void onHandlesAdded(Vector<AnnotationComponent2> inHandledAnnotationsList) {
		// Only the first entry's page is rebuilt and only its thread node selected; selecting
		// without the syncingSelection guard lets valueChanged push the selection back to the page
		// view.
		if (inHandledAnnotationsList.size() > 0) {
			refreshPage(inHandledAnnotationsList.get(0).getAnnotation().getPageIndex());

			DefaultMutableTreeNode selectNode = findThreadNode(inHandledAnnotationsList.get(0));
			if (selectNode != null) {
				commentTree.addSelectionPath(new TreePath(selectNode.getPath()));
			}
		}
	}

	@Override
	public void onHandlesRemoved(Vector<AnnotationComponent2> inHandledAnnotationsList) {
		// Rebuilds the first entry's page, then reselects the node of each listed annotation that
		// can still be found.
		if (inHandledAnnotationsList.size() > 0) {
			refreshPage(inHandledAnnotationsList.get(0).getAnnotation().getPageIndex());

			for (int i = 0; i < inHandledAnnotationsList.size(); i++) {
				DefaultMutableTreeNode selectNode = findNode(inHandledAnnotationsList.get(i));
				if (selectNode != null) {
					commentTree.addSelectionPath(new TreePath(selectNode.getPath()));
				}
			}
		}
	}

	/**
	 * Page nodes hold a 1-based page number, so the node holding 3 matches pageIndex 2; inside it
	 * the annotation is matched by identity either directly or one level down inside a group node.
	 * Returns null when no page node or no match exists.
	 */
	private DefaultMutableTreeNode findNode(AnnotationComponent inAnnotationComponent) {
		DefaultMutableTreeNode selectedNode = null;
		Object node = commentTree.getModel().getRoot();

		if (node instanceof DefaultMutableTreeNode) {

			int pageIndex = inAnnotationComponent.getAnnotation().getPageIndex();

			DefaultMutableTreeNode pageNode = null;

			for (int i = 0; i < ((DefaultMutableTreeNode) node).getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getChildAt(i);
				// No break, so if two page nodes hold the same number the later one is used.
				if (pageIndex == ((Integer) child.getUserObject()).intValue() - 1) {
					pageNode = child;
				}
			}

			if (pageNode instanceof DefaultMutableTreeNode) {
				node = pageNode;
			} else {
				return selectedNode;
			}

			Annotation annot = inAnnotationComponent.getAnnotation();

			DefaultMutableTreeNode currNode = null;
			for (int i = 0; i < ((DefaultMutableTreeNode) node).getChildCount(); i++) {
				currNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getChildAt(i);
				if (annot == currNode.getUserObject()) {
					selectedNode = currNode;
					break;
				} else if (currNode.getUserObject() instanceof AnnotationGroup) {
					Enumeration<?> children = currNode.children();
					while (children.hasMoreElements()) {
						DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
						if (annot == child.getUserObject()) {
							return child;
						}
					}
				}

			}
		}

		return selectedNode;
	}

	/**
	 * Returns null for unthreaded annotations; a reply is resolved to the annotation it answers,
	 * whose group node is then searched for across the whole tree.
	 */
	private DefaultMutableTreeNode findThreadNode(AnnotationComponent inAnnotationComponent) {
		if (inAnnotationComponent.getAnnotation().isThreaded()) {
			Annotation2 rootAnnot = inAnnotationComponent.getAnnotation();

			if (inAnnotationComponent.getAnnotation().getIRTAnnotation() != null) {
				rootAnnot = inAnnotationComponent.getAnnotation().getIRTAnnotation();
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) commentTree.getModel().getRoot();
			return findNodeForAnnotation(node, rootAnnot);
		}

		return null;
	}

	/**
	 * Depth-first from the given node, returning the first group node equal to a group built from
	 * the annotation; this depends on AnnotationGroup equality matching groups with the same root.
	 */
	private DefaultMutableTreeNode findNodeForAnnotation(DefaultMutableTreeNode inSearchNode, Annotation2 inAnnot) {
		if (inSearchNode.getUserObject() instanceof AnnotationGroup) {
			if (inSearchNode.getUserObject().equals(new AnnotationGroup(inAnnot))) {
				return inSearchNode;
			}
		}

		Enumeration<?> children = inSearchNode.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode foundNode = findNodeForAnnotation((DefaultMutableTreeNode) children.nextElement(),
					inAnnot);

			if (foundNode != null) {
				return foundNode;
			}
		}

		return null;
	}

	/**
	 * Show or hide the comments pane.
	 */
	@Override
	public void setPaneVisible(boolean inVisible) {
		// Showing opens the right split, activates the panel, scrolls the side toolbar to this
		// pane's button and flips the card layout to this panel; hiding only closes the split and
		// leaves the panel active.
		if (inVisible) {
			viewerBean.setRightSplitVisible(true);
			viewerBean.setRightSplitOpen(true);
			if (!isActive()) {
				setActive(true);
			}

			// scroll sideToolBar
			sideToolBar.scrollToButton(getPaneButton());

			// Have side panel layout show this panel's card.
			CardLayout layout = (CardLayout) cardPanel.getLayout();
			layout.show(cardPanel, getCardName());
		} else {
			viewerBean.setRightSplitOpen(false);

		}
	}

	/**
	 * Set whether this panel is active.
	 */
	@Override
	public void setActive(boolean inActive) {
		// Comments are switched on only when both requested and enabled; the non-short-circuit &
		// evaluates both sides before the base class updates its own state.
		ViewerUtils.setCommentsActive(viewerBean, inActive & ViewerUtils.isCommentsEnabled(viewerBean));
		super.setActive(inActive);
	}

	@Override
	public JToggleButton getPaneButton() {
		// Expects the side toolbar to be a RightPanesToolbar.
		return ((RightPanesToolbar) sideToolBar).getCommentsToggle();
	}

	@Override
	protected String getCardName() {
		// CardLayout shows the card registered under this name; if none is, show changes nothing.
		return "Comments"; //$NON-NLS-1$
	}

	/**
	 * Group nodes count once, not once per reply.
	 */
	protected int getCommentCount() {
		return collectCommentNodes().size();
	}

	/**
	 * Only the root's grandchildren, that is each page's direct children: two pages with three and
	 * one node give four; a null root gives an empty list.
	 */
	protected Vector<DefaultMutableTreeNode> collectCommentNodes() {
		Vector<DefaultMutableTreeNode> commentNodes = new Vector<DefaultMutableTreeNode>();

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) commentTree.getModel().getRoot();
		for (int i = 0; rootNode != null && i < rootNode.getChildCount(); i++) {
			for (int j = 0; j < rootNode.getChildAt(i).getChildCount(); j++) {
				commentNodes.add((DefaultMutableTreeNode) rootNode.getChildAt(i).getChildAt(j));
			}
		}

		return commentNodes;
	}

	/**
	 * Shows the label followed by the count in parentheses, or the bare label when the count is 0.
	 */
	protected final void updateToolbarTitle() {
		int count = getCommentCount();
		String title = count > 0 ? ColorSpaces.strings.get("Comments") + " (" + count + ")" : ColorSpaces.strings.get("Comments"); //$NON-NLS-1$ //$NON-NLS-2$
		((CommentToolbar) getToolbar()).setTitle(title);
	}

	public JCheckBoxMenuItem getjmiHideComments() {
		return null;
	}

	/**
	 * 
	 * Enable or disable touch mode. If touch mode is enabled, the tree can be
	 * scrolled by dragging.
	 * 
	 */
	@Override
	public void setTouchEnabled(boolean inEnabled) {
		// Drag scrolling is attached to the tree itself; the flag is stored even when there is no
		// tree.
		if (commentTree != null) {
			if (inEnabled) {
				commentTree.addMouseListener(touchListener);
				commentTree.addMouseMotionListener(touchListener);
			} else {
				commentTree.removeMouseListener(touchListener);
				commentTree.removeMouseMotionListener(touchListener);
			}

			commentTree.setTouchEnabled(inEnabled);
		}
		this.touchEnabled = inEnabled;
	}

	/**
	 * MouseListener to enable touch scrolling within the tree.
	 */
	private MouseInputAdapter touchListener = new MouseInputAdapter() {

		// Set only on press, so every drag event offsets the scrollbar by the full distance from
		// the press point: value 100, pressed at y 200, dragged to y 150 gives 150, clamped to
		// between 0 and the scrollbar maximum.
		private Point lastPoint;

		@Override
		public void mouseDragged(MouseEvent e) {
			if (lastPoint != null) {
				int scroll = Math.min(
						Math.max(0, treeScroll.getVerticalScrollBar().getValue() + (int) (lastPoint.getY() - e.getY())),
						treeScroll.getVerticalScrollBar().getMaximum());
				treeScroll.getVerticalScrollBar().setValue(scroll);
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
			lastPoint = e.getPoint();
		}
	};

	/**
	 * @return the treeScroll
	 */
	public JScrollPane getTreeScroll() {
		return treeScroll;
	}

	public CollapsibleSplitPane getContext() {
		return context;
	}

	/**
	 * Enter steps to the next result and Shift+Enter to the previous one; since edits already ran
	 * the search, Enter normally just steps.
	 */
	@Override
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			if ((ke.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK) {
				searchComments(PREVIOUS_DIRECTION);
			} else {
				searchComments(NEXT_DIRECTION);
			}
		}
	}

	@Override
	public void keyTyped(KeyEvent ke) {
	}

	@Override
	public void keyReleased(KeyEvent ke) {
	}

	/**
	 * Every text change differs from searchState, so each keystroke collects the results again.
	 */
	@Override
	public void insertUpdate(DocumentEvent inE) {
		searchComments(NEXT_DIRECTION);
	}

	@Override
	public void removeUpdate(DocumentEvent inE) {
		searchComments(NEXT_DIRECTION);
	}

	@Override
	public void changedUpdate(DocumentEvent inE) {
		searchComments(NEXT_DIRECTION);
	}

	/**
	 * Scans the whole document for current values, then adds and removes submenu items so each
	 * menu lists just those values.
	 */
	private void updateFilterItems() {

		Set<String> userSet = new HashSet<String>();
		Set<Color> colorSet = new HashSet<Color>();
		Set<String> typesSet = new HashSet<String>();
		Set<String> markedSet = new HashSet<String>();
		Set<String> statusSet = new HashSet<String>();

		collectFilterValues(userSet, colorSet, typesSet, markedSet, statusSet);

		// Add new values to each menu and remove stale ones
		syncMenuItems(userSet, getAuthorMenu());
		syncColorItems(colorSet, getColorMenu());
		syncMenuItems(typesSet, getTypeMenu());
		syncMenuItems(markedSet, getMarkedMenu());
		syncMenuItems(statusSet, getStatusMenu());

	}

	/**
	 * Only resets check states and the button icon; callers rebuild pages themselves.
	 */
	private void resetFilterSelection() {
		getAllFilterItem().setSelected(true);

		selectAllInMenu(getAuthorMenu());
		selectAllInMenu(getMarkedMenu());
		selectAllInMenu(getColorMenu());
		selectAllInMenu(getStatusMenu());
		selectAllInMenu(getTypeMenu());

		getjbFilter().setIcon(filterIcon);
	}

	/**
	 * Expects index 0 to be the All item and every entry to be a check item.
	 */
	private void selectAllInMenu(FilterMenu menu) {
		((JCheckBoxMenuItem) menu.getMenuComponent(0)).setSelected(true);

		for (int i = 1; i < menu.getMenuComponentCount(); i++) {
			((JCheckBoxMenuItem) menu.getMenuComponent(i)).setSelected(false);
		}

		menu.repaint();
	}

	/**
	 * New values are appended after existing ones, then stale items are removed walking backwards
	 * to index 1, so removals never shift an unvisited item and the All item at index 0 stays.
	 * Menu [All, Ann, Bob] with values {Bob, Cy} becomes [All, Bob, Cy].
	 */
	private void syncMenuItems(Set<String> inInSet, FilterMenu inMenu) {

		List<Object> existing = inMenu.getValues();

		for (String item : inInSet) {
			if (!existing.contains(item)) {
				CheckBoxPopupMenu.Item filterItem = new CheckBoxPopupMenu.Item(item);
				filterItem.putClientProperty(VALUE_KEY, item);
				inMenu.add(filterItem);
				filterItem.addActionListener(filterItemListener);

			}
		}

		for (int i = inMenu.getPopupMenu().getComponentCount() - 1; i > 0; i--) {
			if (!inInSet.contains(((JComponent) inMenu.getPopupMenu().getComponent(i)).getClientProperty(VALUE_KEY))) {
				inMenu.remove(inMenu.getPopupMenu().getComponent(i));
			}
		}

	}

	/**
	 * Same add-then-prune steps as syncMenuItems, but items have no text and are told apart by
	 * their Color value.
	 */
	private void syncColorItems(Set<Color> inInSet, FilterMenu inMenu) {

		List<Object> colors = inMenu.getValues();

		for (final Color c : inInSet) {
			if (!colors.contains(c)) {
				CheckBoxPopupMenu.Item filterItem = new CheckBoxPopupMenu.Item() {
					@Override
					protected void paintComponent(Graphics g) {
						super.paintComponent(g);
						g.setColor(c);
						// Fills the right half with the color; on a 100-pixel item that is x 50 to
						// 100, leaving the left half for the check mark.
						g.fillRect(getWidth() / 2, 0, getWidth() / 2, getHeight() - 1);
					}
				};
				filterItem.putClientProperty(VALUE_KEY, c);

				inMenu.add(filterItem);
				filterItem.addActionListener(filterItemListener);
			}
		}

		for (int i = inMenu.getPopupMenu().getComponentCount() - 1; i > 0; i--) {
			if (!inInSet.contains(((JComponent) inMenu.getPopupMenu().getComponent(i)).getClientProperty(VALUE_KEY))) {
				inMenu.remove(inMenu.getPopupMenu().getComponent(i));
			}
		}
	}

	/**
	 * Only exportable annotations contribute; a page that throws PDFException is skipped after
	 * printing the trace, and the remaining pages are still scanned.
	 */
	private void collectFilterValues(Set<String> userSet, Set<Color> colorSet, Set<String> typesSet,
			Set<String> markedSet, Set<String> statusSet) {

		int pageCount = viewerBean.getDocument().getPageCount();

		for (int i = 0; i < pageCount; i++) {
			try {
				Vector<Annotation> pageAnnots = viewerBean.getDocument().getIPage(i).getAnnotations();

				for (Annotation annot : pageAnnots) {

					if (!CommentExporter.isCommentExportable((Annotation2) annot)) {
						continue;
					}

					userSet.add(getAuthorName(annot));
					typesSet.add(((Annotation2) annot).getTypeName());
					statusSet.addAll(getAnnotationLabels((Annotation2) annot));
					markedSet.add(getMarkStatus(annot));

					colorSet.add(getAnnotationColor((Annotation2) annot));
				}

			} catch (PDFException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Annotations without review states get the None label so they can still be selected in the
	 * status menu.
	 */
	private Vector<String> getAnnotationLabels(Annotation2 inAnnot) {
		Vector<String> rVector = CommentExporter.getReviewStates(inAnnot);

		if (rVector.size() == 0) {
			rVector.add(ColorSpaces.strings.get("None")); //$NON-NLS-1$
		}

		return rVector;
	}

	/**
	 * Free text annotations use their text color and all others their border color; the filter
	 * applies the same rule, so menu values and filter tests agree.
	 */
	private Color getAnnotationColor(Annotation2 inAnnot) {
		Color rColor = null;

		if (inAnnot instanceof FreeTextAnnotation) {
			rColor = inAnnot.getTextColor();
		} else {
			rColor = inAnnot.getBorderColor();
		}

		return rColor;
	}

	/**
	 * An empty creator maps to NONE_LABEL, both when filling the author menu and when filtering.
	 */
	private String getAuthorName(Annotation inAnnot) {
		String rValue = null;

		if (ObjectUtils.isEmpty((Object) inAnnot.getCreator())) {
			rValue = NONE_LABEL;
		} else {
			rValue = inAnnot.getCreator();
		}

		return rValue;
	}

	/**
	 * An annotation with no checkmark status counts as unmarked.
	 */
	private String getMarkStatus(Annotation inAnnot) {
		String rMarkStatus = null;

		if (inAnnot.getCheckmarkStatus() != null) {
			rMarkStatus = inAnnot.getCheckmarkStatus().isMarked() ? MARKED_LABEL : UNMARKED_LABEL;
		} else {
			rMarkStatus = UNMARKED_LABEL;
		}

		return rMarkStatus;
	}

	/**
	 * The owning submenu is found through the invoker of the popup the item sits in; the filter
	 * button then shows the filtered icon whenever the master All item is unchecked.
	 */
	private void handleFilterItem(JCheckBoxMenuItem inFilterItem) {

		if (inFilterItem == getAllFilterItem()) {
			resetFilterSelection();
		} else {
			if (((JPopupMenu) inFilterItem.getParent()).getInvoker() == getAuthorMenu()) {
				applyFilterItem(inFilterItem, getAuthorMenu());
			} else if (((JPopupMenu) inFilterItem.getParent()).getInvoker() == getColorMenu()) {
				applyFilterItem(inFilterItem, getColorMenu());
			} else if (((JPopupMenu) inFilterItem.getParent()).getInvoker() == getTypeMenu()) {
				applyFilterItem(inFilterItem, getTypeMenu());
			} else if (((JPopupMenu) inFilterItem.getParent()).getInvoker() == getMarkedMenu()) {
				applyFilterItem(inFilterItem, getMarkedMenu());
			} else if (((JPopupMenu) inFilterItem.getParent()).getInvoker() == getStatusMenu()) {
				applyFilterItem(inFilterItem, getStatusMenu());
			}
		}

		if (!getAllFilterItem().isSelected()) {
			getjbFilter().setIcon(filteredIcon);
		} else {
			getjbFilter().setIcon(filterIcon);
		}
	}

	/**
	 * Checking Bob under [All, Ann, Bob] unchecks that menu's All and the master All; unchecking
	 * Bob again leaves no value checked, so the menu's All is rechecked and the master follows if
	 * all five All items are checked. All items are recognized by their ALL_LABEL instance.
	 */
	private void applyFilterItem(JCheckBoxMenuItem inItem, FilterMenu inMenu) {
		if (inItem.getClientProperty(VALUE_KEY) == ALL_LABEL) {
			selectAllInMenu(inMenu);

			syncAllFilterItem();
		} else {
			if (inItem.isSelected() == false) {
				boolean noOthersSelected = true;

				for (int i = 1; i < inMenu.getMenuComponentCount(); i++) {
					if (((JCheckBoxMenuItem) inMenu.getMenuComponent(i)).isSelected()) {
						noOthersSelected = false;
						break;
					}
				}

				if (noOthersSelected) {
					((JCheckBoxMenuItem) (inMenu.getMenuComponent(0))).setSelected(true);
					syncAllFilterItem();
				}
			} else {
				((JCheckBoxMenuItem) (inMenu.getMenuComponent(0))).setSelected(false);
				getAllFilterItem().setSelected(false);
			}
		}

		inMenu.repaint();
	}

	/**
	 * Only ever checks the master item; unchecking it happens in applyFilterItem.
	 */
	private void syncAllFilterItem() {
		if (getAuthorAllItem().isSelected() && getMarkedAllItem().isSelected() && getColorAllItem().isSelected()
				&& getStatusAllItem().isSelected() && getTypeAllItem().isSelected()) {
			getAllFilterItem().setSelected(true);
		}
	}

	/**
	 * Menu check states are read once into flags and value sets; each loop stops at a checked All
	 * item, leaving its set empty, which the all-flag covers. Categories must all match, while any
	 * checked value within a category is enough.
	 */
	private AnnotationFilter buildFilter() {

		final Set<String> users = new HashSet<String>();
		final Set<Color> colors = new HashSet<Color>();
		final Set<String> types = new HashSet<String>();
		final Set<String> marked = new HashSet<String>();
		final Set<String> status = new HashSet<String>();

		final boolean allUsers = getAuthorAllItem().isSelected();
		for (Component item : getAuthorMenu().getMenuComponents()) {
			if (((JMenuItem) item).isSelected()) {
				if (((JMenuItem) item).getClientProperty(VALUE_KEY).equals(ALL_LABEL)) {
					break;
				} else {
					users.add((String) ((JComponent) item).getClientProperty(VALUE_KEY));
				}
			}
		}

		final boolean allTypes = getTypeAllItem().isSelected();
		for (Component item : getTypeMenu().getMenuComponents()) {
			if (((JMenuItem) item).isSelected()) {
				if (((JComponent) item).getClientProperty(VALUE_KEY).equals(ALL_LABEL)) {
					break;
				} else {
					types.add((String) ((JComponent) item).getClientProperty(VALUE_KEY));
				}
			}
		}

		final boolean allMarked = getMarkedAllItem().isSelected();

		for (Component item : getMarkedMenu().getMenuComponents()) {
			if (((JMenuItem) item).isSelected()) {
				if (((JComponent) item).getClientProperty(VALUE_KEY).equals(ALL_LABEL)) {
					break;
				} else {
					marked.add((String) ((JComponent) item).getClientProperty(VALUE_KEY));
				}
			}
		}

		final boolean allStatus = getStatusAllItem().isSelected();
		for (Component item : getStatusMenu().getMenuComponents()) {
			if (((JMenuItem) item).isSelected()) {
				if (((JComponent) item).getClientProperty(VALUE_KEY).equals(ALL_LABEL)) {
					break;
				} else {
					status.add((String) ((JComponent) item).getClientProperty(VALUE_KEY));
				}
			}
		}

		final boolean allColors = getColorAllItem().isSelected();
		for (Component item : getColorMenu().getMenuComponents()) {
			if (((JMenuItem) item).isSelected()) {
				if (((JComponent) item).getClientProperty(VALUE_KEY).equals(ALL_LABEL)) {
					break;
				} else {
					colors.add((Color) ((JComponent) item).getClientProperty(VALUE_KEY));
				}
			}
		}

		return new AnnotationFilter() {

			@Override
			public boolean accept(Annotation inAnnotation) {
				boolean userMatch = allUsers || users.contains(getAuthorName(inAnnotation));
				boolean typeMatch = allTypes || types.contains(((Annotation2) inAnnotation).getTypeName());
				boolean markedMatch = allMarked || marked.contains(getMarkStatus(inAnnotation));
				boolean colorMatch = allColors || colors.contains(getAnnotationColor((Annotation2) inAnnotation));

				// A status match needs only one of the annotation's labels to be checked.
				boolean statusMatch = allStatus;

				for (String lbl : getAnnotationLabels((Annotation2) inAnnotation)) {
					if (status.contains(lbl)) {
						statusMatch = true;
						break;
					}
				}

				// Search text and options are read each time accept runs, not when the filter is
				// built, and count only while the search toggle is selected.
				boolean searchMatch = !getjbSearch().isSelected() || matchesSearch((Annotation2) inAnnotation);

				if (userMatch && typeMatch && markedMatch && colorMatch && statusMatch && searchMatch) {
					return true;
				} else {
					return false;
				}
			}

			// Empty search text matches anything, while an annotation with empty contents never
			// matches non-empty text. For "scatter cat" searching "cat" with whole words: the hit
			// at 1 follows 's' and fails, scanning resumes at 4, and the hit at 8 follows a space
			// and ends the text, so it matches.
			private boolean matchesSearch(Annotation2 inAnnotation) {
				boolean searchCaseSensitive = getCaseSensitiveItem().isSelected();
				boolean searchWholeWord = getWholeWordsItem().isSelected();
				String searchText = getjtfSearchField().getText();

				if (ObjectUtils.isEmpty((Object) searchText)) {
					return true;
				}

				if (!ObjectUtils.isEmpty((Object) inAnnotation.getContentsText())) {
					String fullText = inAnnotation.getContentsText();

					if (!searchCaseSensitive) {
						fullText = fullText.toLowerCase();
						searchText = searchText.toLowerCase();
					}

					if (fullText.indexOf(searchText) > -1) {
						if (searchWholeWord) {
							int searchIndex = 0;

							while (searchIndex != -1) {
								int foundIndex = fullText.indexOf(searchText, searchIndex);
								if (foundIndex > -1) {
									if (isWholeWordMatch(fullText, searchText, foundIndex)) {
										return true;
									} else {
										searchIndex = foundIndex + searchText.length();
									}
								} else {
									searchIndex = foundIndex;
								}
							}

							return false;
						}

						return true;
					}
				}

				return false;
			}
		};
	}

	/**
	 * Rebuilds the page only when the filter's verdict disagrees with the stored flag: accepted
	 * yet flagged filtered out, or rejected yet shown.
	 */
	public void onAnnotationChanged(Annotation2 inAnnotation) {
		if (buildFilter().accept(inAnnotation) == inAnnotation.isFilteredOut()) {
			refreshPage(inAnnotation.getPageIndex());
		}
	}

	/**
	 * Each page rebuild also redoes the title count.
	 */
	private void refreshAllPages() {
		// Refresh all pages
		int pageCount = viewerBean.getDocument().getPageCount();
		for (int i = 0; i < pageCount; i++) {
			refreshPage(i);
		}
	}

	/**
	 * Submenu that paints the filter icon only while its All item is unchecked; the icon keeps its
	 * size when blank so menu labels stay aligned.
	 */
	public static class FilterMenu extends JMenu {
		final CheckBoxPopupMenu.Item allItem;

		public FilterMenu(String inTitle, final CheckBoxPopupMenu.Item inAllItem) {
			super(inTitle);
			this.allItem = inAllItem;

			setIcon(new Icon() {

				@Override
				public void paintIcon(Component c, Graphics g, int x, int y) {
					if (!allItem.isSelected()) {
						filterIcon.paintIcon(c, g, x, y);
					}

				}

				@Override
				public int getIconWidth() {
					return filterIcon.getIconWidth();
				}

				@Override
				public int getIconHeight() {
					return filterIcon.getIconHeight();
				}
			});

		}

		/**
		 * Skips index 0, the All item, matching the positions the sync methods prune.
		 */
		public List<Object> getValues() {
			List<Object> rList = new ArrayList<Object>();

			for (int i = 1; i < getPopupMenu().getComponentCount(); i++) {
				rList.add(((JComponent) getPopupMenu().getComponent(i)).getClientProperty(VALUE_KEY));
			}

			return rList;
		}

	}

	/**
	 * Depth-first; a node that is not expanded ends its branch, so expanded nodes under a
	 * collapsed ancestor are not collected.
	 */
	public void collectExpandedPaths(DefaultMutableTreeNode inNode, List<TreePath> rPaths) {
		TreePath path = new TreePath(inNode.getPath());

		if (!commentTree.isExpanded(path)) {
			return;
		}

		rPaths.add(path);

		Enumeration<?> treeEnum = inNode.children();
		while (treeEnum.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeEnum.nextElement();
			collectExpandedPaths(child, rPaths);
		}
	}
}
