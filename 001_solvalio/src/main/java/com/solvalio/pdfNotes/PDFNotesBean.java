package com.solvalio.pdfNotes;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CircleAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextCalloutAnnotation;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.PolylineComment;
import com.solvalio.pdf.annotations.comments.SquareAnnotation;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.info.ProductInfo;
import com.solvalio.pdf.pageview.DrawingTool;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdfNotes.actions.AnnotationPlacer;
import com.solvalio.pdfNotes.actions.MeasurementController;
import com.solvalio.pdfNotes.actions.VertexAnnotationTool;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.controls.PageView;
import com.solvalio.pdfNotes.dialogs.PolygonAnnotation;
import com.solvalio.pdfNotes.dialogs.PolylineAnnotation;
import com.solvalio.pdfNotes.settings.AreaHighlightTool;
import com.solvalio.pdfNotes.settings.AreaTool;
import com.solvalio.pdfNotes.settings.ArrowTool;
import com.solvalio.pdfNotes.settings.CalloutTool;
import com.solvalio.pdfNotes.settings.CaretTool;
import com.solvalio.pdfNotes.settings.CircleTool;
import com.solvalio.pdfNotes.settings.CloudTool;
import com.solvalio.pdfNotes.settings.DistanceTool;
import com.solvalio.pdfNotes.settings.FileAttachmentTool;
import com.solvalio.pdfNotes.settings.FreeTextTool;
import com.solvalio.pdfNotes.settings.LineTool;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfNotes.settings.PencilTool;
import com.solvalio.pdfNotes.settings.PerimeterTool;
import com.solvalio.pdfNotes.settings.PolygonTool;
import com.solvalio.pdfNotes.settings.PolylineTool;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfNotes.settings.RubberStampTool;
import com.solvalio.pdfNotes.settings.SoundTool;
import com.solvalio.pdfNotes.settings.SquareTool;
import com.solvalio.pdfNotes.settings.StickyNoteTool;
import com.solvalio.pdfNotes.settings.TypewriterTool;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.edit.CreateBookmarkEdit;
import com.solvalio.pdfNotes.panels.CommentPanelNotes;
import com.solvalio.pdfNotes.support.DocumentSaver;
import com.solvalio.pdfNotes.support.NotesUndoManager;
import com.solvalio.pdfNotes.support.ThumbnailEditor;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTree;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The viewer bean with annotation authoring: documents open as mutable {@link PDFDocument}s, and
 * {@link IPDFListener}s hear when a document opens or closes and when annotations are added to or
 * removed from its pages.
 */
public class PDFNotesBean extends PDFViewerBean {

	private final Vector<IPDFListener> pdfListeners = new Vector<IPDFListener>();
	private final NotesUndoManager undoManager = new NotesUndoManager();
	private AnnotToolbar annotToolbar;
	private com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager propertiesToolbarManager;
	private GridSettings gridSettings = new GridSettings();
	private RulerSettings rulerSettings = new RulerSettings();
	private ThumbnailEditor thumbnailEditor;

	/**
	 * The annotation toolbar takes the row under the viewer's toolbar.
	 */
	public PDFNotesBean() {
		// getAnnotToolbar() runs the overridable createAnnotToolbar() during construction, before
		// any subclass field initialisers have run. The same holds for
		// createPropertiesToolbarManager().
		getToolbar().getParent().add(getAnnotToolbar(), BorderLayout.SOUTH);
		// the style toolbars of the selected annotation take the row between them
		propertiesToolbarManager = createPropertiesToolbarManager();
		JPanel styles = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));
		styles.add(propertiesToolbarManager.getPropsToolbar());
		styles.add(propertiesToolbarManager.getTextPropsToolbar());
		getToolbar().getParent().add(styles, BorderLayout.CENTER);
		// The menu shortcut mask is Ctrl or Command depending on the platform. Shift with Z is a
		// second key for Redo.
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "Undo"); //$NON-NLS-1$
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "Redo"); //$NON-NLS-1$
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | InputEvent.SHIFT_DOWN_MASK), "Redo"); //$NON-NLS-1$
		// The toolbar's undo and redo buttons follow every change of the undo list.
		undoManager.addChangeListener(e -> {
			getAnnotToolbar().getJbUndo().setEnabled(undoManager.canUndo());
			getAnnotToolbar().getJbRedo().setEnabled(undoManager.canRedo());
		});
		thumbnailEditor = new ThumbnailEditor(this, getThumbnailPanel());
		// bookmarks are made from the bookmark tree's menu and renamed in place
		JTree tree = getBookmarkPanel().getBookmarkTree();
		// Editable so that the title of a new bookmark can be edited in place.
		tree.setEditable(true);
		JPopupMenu bookmarkMenu = new JPopupMenu();
		JMenuItem create = bookmarkMenu.add(LocalizedStrings.getString("CreateBookmark")); //$NON-NLS-1$
		create.setActionCommand("CreateBookmark"); //$NON-NLS-1$
		// The item's command reaches actionPerformed like a toolbar command.
		create.addActionListener(this);
		tree.setComponentPopupMenu(bookmarkMenu);
	}

	/**
	 * Adds a bookmark that goes to the page and place shown, as the last one of the outline, and
	 * starts editing its title; the edit enters the undo list.
	 */
	public void createBookmark() {
		PDFDocument doc = getMutableDocument();
		// With no mutable document, nothing is created and no message is shown.
		if (doc == null) {
			return;
		}
		try {
			// The cast needs the document's outline nodes to be ViewFactory instances.
			ViewFactory root = (ViewFactory) doc.getRootBookmark();
			if (root == null) {
				// A document without an outline gets a root first. The panel is then given the
				// document again so that its tree shows the new root.
				root = (ViewFactory) doc.createRootBookmark();
				((BookmarkPanelImpl) getBookmarkPanel()).setDocument(doc);
			}
			// Index getChildCount() places the bookmark after all existing top-level ones.
			undoManager.execute(new CreateBookmarkEdit(root, root.getChildCount(), LocalizedStrings.getString("Untitled"), //$NON-NLS-1$
					getCurrentLocation(), getBookmarkPanel().getBookmarkTree()));
		} catch (PDFException e) {
			ErrorDialog.showError(this, LocalizedStrings.get("CreateBookmark"), e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/** The page operations of the thumbnail pane (its context menu, keys and drags). */
	public ThumbnailEditor getThumbnailEditor() {
		return thumbnailEditor;
	}

	/** Binds the key, anywhere in the bean's window, to the bean's command of the given name. */
	private void bindKey(KeyStroke key, final String command) {
		// WHEN_IN_FOCUSED_WINDOW fires the key while any component of the bean's window has the
		// focus.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(key, command);
		getActionMap().put(command, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The key sends the same command as the toolbar, with the bean as source, so keys
				// and buttons take one path.
				PDFNotesBean.this.actionPerformed(new ActionEvent(PDFNotesBean.this, ActionEvent.ACTION_PERFORMED, command));
			}
		});
	}

	/**
	 * Handles the commands of the annotation toolbar: "Undo", "Redo", "Tool" followed by a tool's
	 * name (starts the tool), "ToolSticky" and "ToolProperties" followed by a tool's name; other
	 * commands go to the viewer.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// command may be null: the literals are compared first and startsWith is guarded, so a
		// null command ends up in super.actionPerformed.
		String command = e.getActionCommand();
		if ("Undo".equals(command)) { //$NON-NLS-1$
			undo();
		} else if ("Redo".equals(command)) { //$NON-NLS-1$
			redo();
		} else if ("CreateBookmark".equals(command)) { //$NON-NLS-1$
			createBookmark();
		} else if (command != null && command.startsWith("ToolSticky")) { //$NON-NLS-1$
			// The tool name follows the prefix, so "ToolStickySquare" gives "Square". The sticky
			// state is read from the toolbar's check box, not from the event.
			setToolSticky(command.substring("ToolSticky".length()), getAnnotToolbar().getJcbmToolSticky().isSelected()); //$NON-NLS-1$
		} else if (java.util.Arrays.asList(AnnotToolbar.TOOLS).contains(command)) {
			startTool(command);
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Takes back the last edit of the undo list (annotations added, deleted, moved or changed).
	 */
	public void undo() {
		// Pending edits are committed before the undo list moves. A failure is shown in a dialog,
		// and the view is repainted either way.
		commitEdits();
		try {
			undoManager.undo();
		} catch (PDFException e) {
			ErrorDialog.showError(this, LocalizedStrings.get("Undo"), e.getMessage(), e); //$NON-NLS-1$
		}
		repaint();
	}

	/**
	 * Applies again the edit undone last.
	 */
	public void redo() {
		// As in undo(), pending edits are committed first, and the view is repainted even after a
		// failure.
		commitEdits();
		try {
			undoManager.redo();
		} catch (PDFException e) {
			ErrorDialog.showError(this, LocalizedStrings.get("Redo"), e.getMessage(), e); //$NON-NLS-1$
		}
		repaint();
	}

	/**
	 * The toolbar of the annotation tools, made by {@link #createAnnotToolbar()} on first use.
	 */
	public AnnotToolbar getAnnotToolbar() {
		if (annotToolbar == null) {
			// The listeners are added only on creation, so each control calls actionPerformed once
			// per action.
			annotToolbar = createAnnotToolbar();
			annotToolbar.getJcbmToolSticky().addActionListener(this);
			annotToolbar.getJbUndo().addActionListener(this);
			annotToolbar.getJbRedo().addActionListener(this);
			for (JToggleButton button : annotToolbar.getToolButtons()) {
				button.addActionListener(this);
				getToolbarButtonGroup().add(button);
			}
		}
		return annotToolbar;
	}

	/**
	 * Override this method to supply your own annotation toolbar.
	 */
	protected AnnotToolbar createAnnotToolbar() {
		return new AnnotToolbar();
	}

	/** The manager of the style toolbars that change the selected annotations. */
	public com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager getPropertiesToolbarManager() {
		return propertiesToolbarManager;
	}

	/** Override this method to supply your own manager of the annotation properties toolbar. */
	protected com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager createPropertiesToolbarManager() {
		return new com.solvalio.pdfNotes.dialogs.AnnotPropertiesToolbarManager(this);
	}

	/** The page view's context menus: the notes bean's page and text selection menus. */
	@Override
	public com.solvalio.pdfNotes.panels.NotesPageViewPanel getPageViewPanel() {
		// The cast holds only while initPageViewPane() creates a NotesPageViewPanel; an override
		// that makes another panel breaks this getter.
		return (com.solvalio.pdfNotes.panels.NotesPageViewPanel) super.getPageViewPanel();
	}

	@Override
	protected void initPageViewPane() {
		pageViewPanel = new com.solvalio.pdfNotes.panels.NotesPageViewPanel(this);
	}

	/** Text selection in the notes bean also marks up, links and bookmarks the selected text. */
	@Override
	protected com.solvalio.pdf.pageview.TextSelectTool getSelectTextTool() {
		if (selectTextTool == null) {
			// Made on first use and kept.
			selectTextTool = new com.solvalio.pdfNotes.actions.TextSelectionActions(this);
		}
		return selectTextTool;
	}

	/** The mini toolbar shown beside the edited annotation, or null while there is none. */
	protected AnnotMiniBar annotMiniBar;

	/** A small toolbar that keeps its place along the pages as the page layout changes. */
	public static class AnnotMiniBar extends javax.swing.JToolBar {
		public void setLayout(boolean continuous, boolean facing) {
			revalidate();
		}
	}

	/** The toolbar holding the view's zoom buttons (actual size, fit width, fit page). */
	public com.solvalio.pdfViewer.PDFToolbar getEditToolbar() {
		return getToolbar();
	}

	/**
	 * Starts editing the annotation: selects it, scrolls it into view when scrollToAnnot is true,
	 * and gives its component the focus when requestFocus is true.
	 */
	public void startEdit(Annotation annot, boolean scrollToAnnot, boolean requestFocus) {
		if (scrollToAnnot) {
			// With scrollToAnnot, the viewer's selectAnnotation is used. Otherwise only an
			// annotation whose component is an AnnotationComponent is selected, and others stay
			// unselected.
			selectAnnotation(annot);
		} else if (annot.getComponent() instanceof com.solvalio.pdf.annotations.AnnotationComponent) {
			getAnnotationManager().selectAnnotationComponent((com.solvalio.pdf.annotations.AnnotationComponent) annot.getComponent());
		}
		// Focus needs a component; an annotation without one is not focused.
		if (requestFocus && annot.getComponent() != null) {
			annot.getComponent().requestFocusInWindow();
		}
	}

	/**
	 * Sets whether the tool of the given name stays selected after it placed an annotation.
	 */
	protected void setToolSticky(String toolName, boolean sticky) {
		// Names without a case, among them Link, FileAttachment and Sound, are ignored.
		switch (toolName) {
		case "StickyNote": StickyNoteTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Square": SquareTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Circle": CircleTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Line": LineTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Arrow": ArrowTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Pencil": PencilTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Cloud": CloudTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Polygon": PolygonTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Polyline": PolylineTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Typewriter": TypewriterTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "FreeText": FreeTextTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Callout": CalloutTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "RubberStamp": RubberStampTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Distance": DistanceTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Perimeter": PerimeterTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Area": AreaTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "AreaHighlight": AreaHighlightTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Caret": CaretTool.setToolSticky(sticky); break; //$NON-NLS-1$
		case "Redaction": RedactionTool.setToolSticky(sticky); break; //$NON-NLS-1$
		default: break;
		}
	}

	/**
	 * Starts the annotation tool of the given name (one of {@link AnnotToolbar#TOOLS}) with a new
	 * annotation that has the tool's defaults; the tool stays on after each annotation while it is
	 * set to stay selected.
	 */
	public void startTool(String toolName) {
		// Without a mutable document, the tool is reset and no annotation is made.
		PDFDocument doc = getMutableDocument();
		if (doc == null) {
			toolReset();
			return;
		}
		// Starting a tool by name cancels the active drawing tool unless the name is in the
		// "ToolNoCancel" list.
		checkCancelDrawTools(toolName, null);
		getPageViewPanel().getPageContextMenu().clearSelection();
		// Made once per bean and kept as a client property for all later tools.
		if (getClientProperty("DimensionController") == null) { //$NON-NLS-1$
			// the measuring tools and measure annotations find the controller of the measuring
			// dialog of the bean's window here
			putClientProperty("DimensionController", new MeasurementController(this)); //$NON-NLS-1$
		}
		DocumentResourceManager rm = (DocumentResourceManager) doc.getResourceManager();
		Annotation2 annot;
		boolean sticky;
		switch (toolName) {
		case "StickyNote": //$NON-NLS-1$
			annot = new AnnotationField(rm, null, StickyNoteTool.isDefaultInitiallyOpen(), StickyNoteTool.getDefaultIconName());
			annot.setColor(StickyNoteTool.getDefaultColor());
			// Same percent-to-opacity rule as style(): a transparency of 40 gives an opacity of
			// 0.6.
			annot.setOpacity((100f - StickyNoteTool.getDefaultTransparency()) / 100f);
			sticky = StickyNoteTool.isToolSticky();
			break;
		case "FreeText": //$NON-NLS-1$
			annot = style(new FreeTextAnnotation(0, rm), FreeTextTool.getDefaultBorderColor(), FreeTextTool.getDefaultFillColor(),
					FreeTextTool.getDefaultBasicStroke(), FreeTextTool.getDefaultTransparency());
			annot.setTextColor(FreeTextTool.getDefaultColor());
			sticky = FreeTextTool.isToolSticky();
			break;
		case "Callout": //$NON-NLS-1$
			annot = style(new FreeTextCalloutAnnotation(0, rm), CalloutTool.getDefaultBorderColor(), CalloutTool.getDefaultFillColor(),
					CalloutTool.getDefaultBasicStroke(), CalloutTool.getDefaultTransparency());
			((FreeTextAnnotation) annot).setIntent("FreeTextCallout"); //$NON-NLS-1$
			annot.setTextColor(CalloutTool.getDefaultColor());
			sticky = CalloutTool.isToolSticky();
			break;
		case "Typewriter": //$NON-NLS-1$
			// The typewriter takes only its text colour from its tool; no border, fill, stroke or
			// transparency is applied.
			annot = new FreeTextAnnotation(0, rm);
			((FreeTextAnnotation) annot).setIntent("FreeTextTypewriter"); //$NON-NLS-1$
			annot.setTextColor(TypewriterTool.getDefaultColor());
			sticky = TypewriterTool.isToolSticky();
			break;
		case "Line": //$NON-NLS-1$
			// All points start at 0; the placing tool sets them.
			annot = line(new LineComment(null, 0, 0, 0, 0, null, rm), LineTool.getDefaultBorderColor(), LineTool.getDefaultFillColor(),
					LineTool.getDefaultBasicStroke(), LineTool.getDefaultTransparency(), LineTool.getDefaultLineStartStyle(), LineTool.getDefaultLineEndStyle());
			sticky = LineTool.isToolSticky();
			break;
		case "Arrow": //$NON-NLS-1$
			annot = line(new LineComment("LineArrow", 0, 0, 0, 0, null, rm), ArrowTool.getDefaultBorderColor(), ArrowTool.getDefaultFillColor(), //$NON-NLS-1$
					ArrowTool.getDefaultBasicStroke(), ArrowTool.getDefaultTransparency(), ArrowTool.getDefaultLineStartStyle(), ArrowTool.getDefaultLineEndStyle());
			sticky = ArrowTool.isToolSticky();
			break;
		case "Distance": //$NON-NLS-1$
			annot = line(new LineComment("LineDimension", 0, 0, 0, 0, null, rm), DistanceTool.getDefaultBorderColor(), DistanceTool.getDefaultFillColor(), //$NON-NLS-1$
					DistanceTool.getDefaultBasicStroke(), DistanceTool.getDefaultTransparency(), DistanceTool.getDefaultLineStartStyle(), DistanceTool.getDefaultLineEndStyle());
			sticky = DistanceTool.isToolSticky();
			break;
		case "Square": //$NON-NLS-1$
			annot = style(new SquareAnnotation("Square", rm), SquareTool.getDefaultBorderColor(), SquareTool.getDefaultFillColor(), //$NON-NLS-1$
					SquareTool.getDefaultBasicStroke(), SquareTool.getDefaultTransparency());
			sticky = SquareTool.isToolSticky();
			break;
		case "Circle": //$NON-NLS-1$
			annot = style(new CircleAnnotation(0, rm), CircleTool.getDefaultBorderColor(), CircleTool.getDefaultFillColor(),
					CircleTool.getDefaultBasicStroke(), CircleTool.getDefaultTransparency());
			sticky = CircleTool.isToolSticky();
			break;
		case "Polygon": //$NON-NLS-1$
		case "Area": //$NON-NLS-1$
			// Area and Polygon build the same DimensionAnnotation and differ only by the
			// "PolygonDimension" intent and by whose tool defaults are used.
			boolean area = "Area".equals(toolName); //$NON-NLS-1$
			annot = area ? style(new DimensionAnnotation(0, rm), AreaTool.getDefaultBorderColor(), AreaTool.getDefaultFillColor(), AreaTool.getDefaultBasicStroke(), AreaTool.getDefaultTransparency())
					: style(new DimensionAnnotation(0, rm), PolygonTool.getDefaultBorderColor(), PolygonTool.getDefaultFillColor(), PolygonTool.getDefaultBasicStroke(), PolygonTool.getDefaultTransparency());
			((DimensionAnnotation) annot).setIntentName(area ? "PolygonDimension" : null); //$NON-NLS-1$
			sticky = area ? AreaTool.isToolSticky() : PolygonTool.isToolSticky();
			break;
		case "Polyline": //$NON-NLS-1$
		case "Perimeter": //$NON-NLS-1$
			// Perimeter and Polyline differ only by the "PolyLineDimension" intent and their
			// tool's defaults; neither gets a fill colour.
			boolean perimeter = "Perimeter".equals(toolName); //$NON-NLS-1$
			annot = perimeter ? style(new PolylineComment(0, rm), PerimeterTool.getDefaultBorderColor(), null, PerimeterTool.getDefaultBasicStroke(), PerimeterTool.getDefaultTransparency())
					: style(new PolylineComment(0, rm), PolylineTool.getDefaultBorderColor(), null, PolylineTool.getDefaultBasicStroke(), PolylineTool.getDefaultTransparency());
			((PolylineComment) annot).setIntentName(perimeter ? "PolyLineDimension" : null); //$NON-NLS-1$
			sticky = perimeter ? PerimeterTool.isToolSticky() : PolylineTool.isToolSticky();
			break;
		case "Pencil": //$NON-NLS-1$
			// The pencil's stroke is built from its tool's border width, cast to float for
			// BasicStroke.
			annot = style(new InkAnnotation(0, rm), PencilTool.getDefaultBorderColor(), null, new BasicStroke((float) PencilTool.getDefaultBorderWidth2D()),
					PencilTool.getDefaultTransparency());
			sticky = PencilTool.isToolSticky();
			break;
		case "Link": //$NON-NLS-1$
			annot = new FileAttachmentAnnotation(rm);
			annot.setColor(LinkTool.getDefaultBorderColor());
			annot.setBorderWidth(LinkTool.getDefaultBorderWidth2D());
			// Link, FileAttachment and Sound are never sticky, and setToolSticky has no case for
			// them either.
			sticky = false;
			break;
		case "RubberStamp": //$NON-NLS-1$
			annot = new EditableAnnotation("Draft", rm); // the default icon of a stamp //$NON-NLS-1$
			sticky = RubberStampTool.isToolSticky();
			break;
		case "FileAttachment": //$NON-NLS-1$
			annot = new PopupAnnotation(0, rm);
			// An icon-sized rectangle at the origin; placing moves it.
			annot.setRectangle(new Rectangle2D.Double(0, 0, AnnotationField.ICON_SIZE, AnnotationField.ICON_SIZE));
			annot.setOpacity((100f - FileAttachmentTool.getDefaultTransparency()) / 100f);
			sticky = false;
			break;
		case "Sound": //$NON-NLS-1$
			annot = new NoteAnnotation(0, rm);
			annot.setRectangle(new Rectangle2D.Double(0, 0, AnnotationField.ICON_SIZE, AnnotationField.ICON_SIZE));
			annot.setColor(SoundTool.getDefaultColor());
			annot.setOpacity((100f - SoundTool.getDefaultTransparency()) / 100f);
			sticky = false;
			break;
		default:
			// An unknown name resets the tool and starts nothing.
			toolReset();
			return;
		}
		startTool(annot, sticky, null);
	}

	/** The annotation with the colours, stroke and transparency (percent) of its tool. */
	private static Annotation2 style(Annotation2 annot, Color color, Color fill, BasicStroke stroke, int transparency) {
		// stroke must not be null, since the border width is taken from its line width so the two
		// agree. fill may be null, as the polyline and pencil tools pass it.
		annot.setColor(color);
		annot.setInternalColor(fill);
		annot.setStroke(stroke);
		annot.setBorderWidth(stroke.getLineWidth());
		// Transparency in percent becomes opacity: 25 gives (100 - 25) / 100 = 0.75, and 0 gives
		// 1.0, fully opaque.
		annot.setOpacity((100f - transparency) / 100f);
		return annot;
	}

	private static Annotation2 line(LineComment line, Color color, Color fill, BasicStroke stroke, int transparency, String start, String end) {
		// The line end styles are set first; style() then applies the colours, stroke and opacity.
		line.setLineStartStyle(start);
		line.setLineEndStyle(end);
		return style(line, color, fill, stroke, transparency);
	}

	/**
	 * Starts placing the annotation on the page: the active drawing tool ends, and the annotation's
	 * component is drawn on the page at start (or where the mouse is pressed when start is null). Lines
	 * for measuring, polygons and polylines are drawn point by point; the others with a drag. With
	 * sticky, the tool goes on with a new annotation of the same kind after each one.
	 */
	protected void startTool(Annotation annot, boolean sticky, Point2D start) {
		// Any active drawing tool ends first, so only one tool works on the glass pane.
		DrawingTool tool = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		if (tool != null) {
			tool.cancel();
		}
		// A null start becomes (0, 0).
		Point2D at = start != null ? start : new Point2D.Double(0, 0);
		// When no component can be made for the annotation, nothing is placed, and the earlier
		// tool stays cancelled.
		AnnotationTool comp = PageView.createTool(annot, at, this);
		if (comp == null) {
			return;
		}
		((com.solvalio.pdf.annotations.handles.AnnotationComponent2) comp).setScale(getScale2D() / 100d);
		ViewerPanel glassPane = (ViewerPanel) getRootPane().getGlassPane();
		// Polygons, polylines and measuring lines are placed vertex by vertex; every other
		// annotation is placed with a drag.
		if (comp instanceof PolygonAnnotation || comp instanceof PolylineAnnotation
				|| (annot instanceof LineComment && ((LineComment) annot).isIntentDimension())) {
			new VertexAnnotationTool(comp, sticky).attach(this, glassPane);
		} else {
			new AnnotationPlacer(comp, sticky).attach(this, glassPane);
		}
	}

	/**
	 * Cancels the active drawing tool before the command runs, unless the command is one of the
	 * "ToolNoCancel" client property (page and zoom commands). True when a tool was cancelled.
	 */
	protected boolean checkCancelDrawTools(String command, Object source) {
		DrawingTool tool = ((ViewerPanel) getRootPane().getGlassPane()).getActiveTool();
		// With no active tool, nothing is cancelled and false comes back.
		if (tool == null) {
			return false;
		}
		// Runs before the "ToolNoCancel" property is read.
		initToolNoCancelList();
		Object noCancel = getClientProperty("ToolNoCancel"); //$NON-NLS-1$
		// A missing property, or one that is not a Vector, cancels the tool for every command.
		if (noCancel instanceof Vector<?> && ((Vector<?>) noCancel).contains(command)) {
			return false;
		}
		tool.cancel();
		return true;
	}

	public GridSettings getGridSettings() {
		return gridSettings;
	}

	public void setGridSettings(GridSettings gs) {
		gridSettings = gs;
		repaint();
	}

	public RulerSettings getRulerSettings() {
		return rulerSettings;
	}

	public void setRulerSettings(RulerSettings rs) {
		rulerSettings = rs;
		repaint();
	}

	/**
	 * True when a document is open and the clipboard holds annotations copied in this program.
	 */
	public boolean canPaste() {
		if (getMutableDocument() == null) {
			return false;
		}
		try {
			// Only the annotation flavor counts; text or images on the clipboard do not enable
			// pasting.
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			return t != null && t.isDataFlavorSupported(Annotation2.AnnotationTransferable.annotationFlavor);
		} catch (IllegalStateException e) {
			// the clipboard is in use by another program
			return false;
		}
	}

	/**
	 * Adds copies of the annotations on the clipboard to the current page, centred on the page and
	 * placed around each other as they were copied.
	 */
	public void paste() {
		if (!canPaste()) {
			return;
		}
		try {
			Annotation2.AnnotationTransferable t = (Annotation2.AnnotationTransferable) Toolkit.getDefaultToolkit()
					.getSystemClipboard().getData(Annotation2.AnnotationTransferable.annotationFlavor);
			// getPageNumber() counts from 1; page indexes count from 0.
			int pageIndex = getPageNumber() - 1;
			PDFPage page = getMutableDocument().getPage(pageIndex);
			Rectangle2D media = page.getMediaBox();
			// Example: a media box at (0, 100) sized 612 by 792 gives pageTop 892, cx 306 and cy
			// 892 - 496 = 396.
			double pageTop = media.getY() + media.getHeight();
			// the page centre in page space (y down from the page top)
			double cx = media.getCenterX();
			double cy = pageTop - media.getCenterY();
			Annotation2[] annots = t.getAnnotations();
			Point2D.Double[] positions = t.getPositions();
			// An exception ends the loop, and annotations pasted before it stay on the page and in
			// the undo list.
			for (int i = 0; i < annots.length; i++) {
				// Each paste adds copies, so the clipboard keeps its annotations for further
				// pastes.
				Annotation2 annot = annots[i].copy();
				annot.initPageTop(pageTop);
				Rectangle2D r = annot.getRectangle();
				// positions holds each annotation's offset from the group centre and, when
				// present, needs an entry for every annotation. Without it, every annotation is
				// centred on the page.
				double dx = cx + (positions != null ? positions[i].x : 0) - r.getCenterX();
				double dy = cy + (positions != null ? positions[i].y : 0) - r.getCenterY();
				// PDF space has y up
				annot.transform(AffineTransform.getTranslateInstance(dx, -dy), pageTop);
				Vector<Annotation> added = new Vector<Annotation>();
				added.add(annot);
				// One edit per annotation, so undo removes pasted annotations one at a time. The
				// last argument is true only when a single annotation is pasted.
				AddAnnotationEdit edit = new AddAnnotationEdit(added, this, pageIndex, annots.length == 1);
				edit.setPresentationName(LocalizedStrings.get("Paste")); //$NON-NLS-1$
				undoManager.execute(edit);
			}
		} catch (UnsupportedFlavorException | IOException | PDFException e) {
			ErrorDialog.showError(this, ColorSpaces.strings.getString("Paste"), e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/**
	 * The producer written into documents this bean saves.
	 */
	protected String getProducer() {
		String version = "jPDFNotes " + ProductInfo.VERSION; //$NON-NLS-1$
		// An unlicensed copy adds the localized demo note to the producer.
		return NotesUtils.isLicensed() ? version : version + " - " + LocalizedStrings.get("DemoVersion"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Saves the open document to the file it came from; a document from elsewhere is saved with
	 * {@link #saveAs()}. True when the document was written.
	 */
	public boolean save() {
		PDFDocument doc = getMutableDocument();
		if (doc == null) {
			return false;
		}
		// Only a FilePDFSource names a file to save back to; any other source goes through
		// saveAs().
		File file = doc.getPDFSource() instanceof FilePDFSource ? ((FilePDFSource) doc.getPDFSource()).getFile() : null;
		if (file == null) {
			return saveAs();
		}
		return saveTo(file, doc);
	}

	/**
	 * Asks for a file and saves the open document to it. True when the document was written.
	 */
	public boolean saveAs() {
		PDFDocument doc = getMutableDocument();
		if (doc == null) {
			return false;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(ColorSpaces.strings.getString("SaveAs")); //$NON-NLS-1$
		chooser.setFileFilter(new FileNameExtensionFilter("PDF", "pdf")); //$NON-NLS-1$ //$NON-NLS-2$
		if (doc.getPDFSource() instanceof FilePDFSource) {
			// The chooser starts at the document's own file when it has one.
			chooser.setSelectedFile(((FilePDFSource) doc.getPDFSource()).getFile());
		}
		// Cancelling or closing the chooser writes nothing and returns false.
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File file = chooser.getSelectedFile();
		// The check ignores case: "Report.PDF" is kept, and "report" becomes "report.pdf".
		if (!file.getName().toLowerCase().endsWith(".pdf")) { //$NON-NLS-1$
			file = new File(file.getParentFile(), file.getName() + ".pdf"); //$NON-NLS-1$
		}
		return saveTo(file, doc);
	}

	/**
	 * Writes the document to the file through a temporary file beside it, since the document may
	 * still read from the file it replaces; then the document reads from the saved file.
	 */
	private boolean saveTo(File file, PDFDocument doc) {
		// When prepareSave refuses, nothing is written and the listeners are not told.
		if (!DocumentSaver.prepareSave(this, file, doc, true, true)) {
			return false;
		}
		File temp = null;
		try {
			doc.getDocumentInfo().setProducer(getProducer());
			File dir = file.getAbsoluteFile().getParentFile();
			// Created beside the target rather than in the system temp directory, so the move
			// stays within one directory.
			temp = File.createTempFile("save", ".pdf", dir); //$NON-NLS-1$ //$NON-NLS-2$
			doc.saveDocument(temp.getPath());
			// The temporary file lies in the target's directory, and only this move replaces the
			// target, so a failed write leaves the old file as it was and the document can still
			// read from it.
			java.nio.file.Files.move(temp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			// Cleared after the move so the finally block does not delete the file just saved.
			temp = null;
			DocumentSaver.reloadAfterSave(this, file, doc);
		} catch (IOException | PDFException e) {
			ErrorDialog.showError(this, ColorSpaces.strings.getString("SaveAs"), e.getMessage(), e); //$NON-NLS-1$
			return false;
		} finally {
			if (temp != null) {
				temp.delete();
			}
		}
		// Listeners hear of the save only after the write and the reload succeeded. The loop runs
		// over a copy, so a listener may add or remove listeners while it is called.
		for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
			l.afterDocSaved(this, file.getName(), file);
		}
		return true;
	}

	/**
	 * Closes the open document, first asking whether to save its changes. With allowCancel the
	 * user may also cancel, and false comes back. True when no document is open afterwards.
	 */
	public boolean close(boolean allowCancel) {
		// Having nothing open counts as closed.
		if (getDocument() == null) {
			return true;
		}
		commitEdits();
		// The user is not asked when the document has no unsaved changes.
		if (isModified()) {
			int answer = JOptionPane.showConfirmDialog(this, LocalizedStrings.get("SavetheDocument"), //$NON-NLS-1$
					ColorSpaces.strings.getString("Close"), //$NON-NLS-1$
					allowCancel ? JOptionPane.YES_NO_CANCEL_OPTION : JOptionPane.YES_NO_OPTION);
			// CLOSED_OPTION means the dialog's window was closed. Without allowCancel, it closes
			// the document without saving, just like No.
			if (allowCancel && (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)) {
				return false;
			}
			// Without allowCancel, a failed or cancelled save still lets the document close.
			if (answer == JOptionPane.YES_OPTION && !save() && allowCancel) {
				return false;
			}
		}
		clearDocument();
		// True only if clearDocument() left no document.
		return getDocument() == null;
	}

	/**
	 * The comment pane of the notes bean, with the annotations' context menu.
	 */
	@Override
	public CommentPanelNotes getCommentPanel() {
		// The cast depends on initCommentPane() creating a CommentPanelNotes.
		return (CommentPanelNotes) super.getCommentPanel();
	}

	@Override
	protected void initCommentPane() {
		commentPanel = new CommentPanelNotes(this, rightButtonPanel, rightCards, rightSplitPane);
	}

	/**
	 * The notes bean's annotation manager: selection with copy, delete, review and arrange commands.
	 */
	@Override
	public com.solvalio.pdf.annotations.IAnnotationManager getAnnotationManager() {
		if (annotationManager == null) {
			annotationManager = new com.solvalio.pdfNotes.dialogs.AnnotationManager(this);
		}
		return annotationManager;
	}

	/** The pages show their annotations through the notes components that select and edit them. */
	@Override
	protected PageViewPanel createPageView(IPDFPage page) {
		return new PageView(page, this, isCommentComponentsVisible(), pageViewProfile);
	}

	/**
	 * The undo list of the open document; it is emptied whenever the document changes.
	 */
	public NotesUndoManager getUndoManager() {
		return undoManager;
	}

	public void addPDFListener(IPDFListener listener) {
		// A listener that is already present is not added again.
		if (!pdfListeners.contains(listener)) {
			pdfListeners.add(listener);
		}
	}

	public void removePDFListener(IPDFListener listener) {
		pdfListeners.remove(listener);
	}

	/**
	 * The open document as a mutable document, or null when none is open.
	 */
	public PDFDocument getMutableDocument() {
		// A document of another IPDFDocument type counts as no document for the notes operations.
		return getDocument() instanceof PDFDocument ? (PDFDocument) getDocument() : null;
	}

	/**
	 * True when the open document has changes that are not saved.
	 */
	public boolean isModified() {
		return getMutableDocument() != null && getMutableDocument().isDocumentModified();
	}

	/**
	 * Adds the annotation to the page with the given index of the open document. Called from
	 * outside an edit, the addition enters the undo list as an edit of its own.
	 */
	public void addAnnotation(Annotation annot, int pageIndex) throws PDFException {
		// While the undo manager applies an edit, the page is changed directly, so an edit that
		// adds annotations does not create a nested edit of its own.
		if (undoManager.isApplying()) {
			addAnnotation(annot, pageIndex, false);
			return;
		}
		Vector<Annotation> added = new Vector<Annotation>();
		added.add(annot);
		AddAnnotationEdit edit = new AddAnnotationEdit(added, this, pageIndex, false);
		// The cast needs an Annotation2; any other Annotation type throws ClassCastException here.
		edit.setPresentationName(MessageFormat.format(LocalizedStrings.get("AddAnnotation"), ((Annotation2) annot).getDisplayName())); //$NON-NLS-1$
		undoManager.execute(edit);
	}

	/**
	 * Adds the annotation to the page with the given index of the open document, and selects it
	 * when select is true.
	 */
	public void addAnnotation(Annotation annot, int pageIndex, boolean select) throws PDFException {
		// Needs an open mutable document: with none, getMutableDocument() is null and this throws
		// NullPointerException.
		getMutableDocument().getPage(pageIndex).addAnnotation(annot);
		if (select) {
			selectAnnotation(annot);
		}
	}

	/**
	 * Removes the annotation from the page with the given index of the open document, and its
	 * component from the page view.
	 */
	public void removeAnnotation(Annotation annot, int pageIndex) throws PDFException {
		// Same precondition as addAnnotation: a mutable document must be open.
		getMutableDocument().getPage(pageIndex).removeAnnotation(annot);
		// the page view drops the annotation's component with it
		JComponent component = annot.getAnnotationComponent();
		if (component != null && component.getParent() != null) {
			JComponent view = (JComponent) component.getParent();
			view.remove(component);
			// Only the area the component covered is repainted.
			view.repaint(component.getBounds());
		}
	}

	/**
	 * Opens the PDF file at the given path.
	 */
	public void loadDocument(String path) throws PDFException {
		loadPDF(path);
	}

	@Override
	public void loadPDF(URL url) throws PDFException {
		try {
			// A PDFException passes unchanged. Any other Throwable, Errors included, becomes a
			// PDFException carrying the localized loading message; the other loadPDF variants do
			// the same.
			setDocument(new PDFDocument(url, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	public void loadPDF(PDFSource source) throws PDFException {
		try {
			setDocument(new PDFDocument(source, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	public void loadPDF(InputStream in) throws PDFException {
		try {
			setDocument(new PDFDocument(in, getPasswordHandler()));
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	@Override
	protected void loadPDF(String path, boolean addToHistory) throws PDFException {
		try {
			// addToHistory goes to setDocument as its second argument.
			setDocument(new PDFDocument(path, getPasswordHandler()), addToHistory);
		} catch (PDFException e) {
			throw e;
		} catch (Throwable e) {
			throw loadError(e);
		}
	}

	private static PDFException loadError(Throwable e) {
		// The message is the localized text, a space and the cause's message; the cause is kept.
		return new PDFException(ColorSpaces.strings.getString("ErrorloadingPDF") + " " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Sets the document and tells the listeners that the former one closed and the new one opened.
	 */
	@Override
	protected void setDocument(IPDFDocument newDoc, boolean applyDocProps) {
		// oldDoc is read before super runs. Afterwards the undo list and the listeners go by what
		// getDocument() returns, so a document that super does not take changes nothing here.
		IPDFDocument oldDoc = getDocument();
		super.setDocument(newDoc, applyDocProps);

		if (getDocument() != oldDoc) {
			// Edits name the old document's pages, so the list is emptied on every change,
			// including a change to no document.
			undoManager.clearUndoList();
		}

		// afterDocClosed is sent before afterDocOpened, and only when a document was open before.
		if (oldDoc != null && getDocument() != oldDoc) {
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.afterDocClosed(this);
			}
		}

		// Opened is announced only when newDoc is the document now set. name is null for a
		// document without a source, and file is null unless the source is a FilePDFSource.
		if (newDoc != null && getDocument() == newDoc) {
			PDFSource source = newDoc.getPDFSource();
			String name = source != null ? source.getName() : null;
			File file = source instanceof FilePDFSource ? ((FilePDFSource) source).getFile() : null;

			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.afterDocOpened(this, name, file);
			}
		}
	}

	/**
	 * Handles the document's event as the viewer does, then tells the listeners of an annotation
	 * that was added (event 8) or removed (event 10, or 9 for several).
	 */
	@Override
	public void documentChanged(DocumentEvent evt) {
		// The viewer handles the event first; the notes listeners hear of it afterwards.
		super.documentChanged(evt);

		int pageIndex = evt.getPageIndex();
		if (evt.getEventType() == 8 && evt.getObject() instanceof Annotation) {
			// page is null when no document is open or the index is outside the page range;
			// listeners still get the index.
			IPDFPage page = getDocument() != null && pageIndex >= 0 && pageIndex < getDocument().getPageCount()
					? getDocument().getIPage(pageIndex) : null;
			// The loops run over a copy of the listener list, so a listener may unregister itself
			// while it is called.
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.annotAdded(this, (Annotation) evt.getObject(), page, pageIndex);
			}
		} else if (evt.getEventType() == 10 && evt.getObject() instanceof Annotation) {
			for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
				l.annotDeleted(this, (Annotation) evt.getObject(), pageIndex);
			}
		} else if ((evt.getEventType() == 12 || evt.getEventType() == 17) && pageIndex >= 0 && pageIndex < getPageCount()) {
			// An annotation was changed or moved: its page's thumbnail is drawn again.
			annotationsPanel.updatePage(getDocument().getIPage(pageIndex), pageIndex);
			refreshPanAndZoomTool(pageIndex);
		} else if (evt.getEventType() == 19 && evt.getObject() instanceof Annotation2) {
			// A checkmark or status was set: the comment's row in the comment pane is measured again to show it.
			((CommentTree) commentPanel.getCommentTree()).rebuildPage((Annotation2) evt.getObject(), pageIndex);
		} else if (evt.getEventType() == 3 || evt.getEventType() == 4) {
			// A page went in or out (a move is both): the edits name pages by index, and page
			// changes are not on the undo list, so the list is emptied as after a flatten.
			undoManager.clearUndoList();
		} else if (evt.getEventType() == 9 && evt.getObject() instanceof List<?>) {
			// Every element of the list is cast to Annotation, and listeners hear of each removal
			// separately, in list order.
			for (Object annot : (List<?>) evt.getObject()) {
				for (IPDFListener l : new Vector<IPDFListener>(pdfListeners)) {
					l.annotDeleted(this, (Annotation) annot, pageIndex);
				}
			}
		}
	}
}
