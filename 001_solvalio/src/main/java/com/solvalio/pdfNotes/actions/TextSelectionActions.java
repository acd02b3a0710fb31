/*
 * Turns text selected on PDF pages into annotations, links, bookmarks, exports and searches, and
 * applies a chosen markup tool as soon as a drag selection ends. Context-menu items and the paste
 * shortcut both lead into actionPerformed, which sends each command to one worker method;
 * mouseReleased instead uses the tool name stored by setToolName. Most workers walk the inherited
 * per-page selection map and build annotations for each valid page. They show a property dialog at
 * most once and carry its values on to later pages. They then run every page's edit through the
 * undo manager as one change set. State shared between calls is the tool name, its optional colour
 * override, the annotation being edited (cleared on activate) and a listener told when the tool
 * deactivates.
 */
package com.solvalio.pdfNotes.actions;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.components.CaretShape;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.text.table.TableSelection;
import com.solvalio.pdf.text.table.TableUtils;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.TextSelectTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.EmailValidator;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.UrlUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.TextSelectionContextMenuNotes;
import com.solvalio.pdfNotes.dialogs.CaretComponent;
import com.solvalio.pdfNotes.dialogs.PressAwareTool;
import com.solvalio.pdfNotes.dialogs.TextMarkupShape;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.edit.AddBookmarkEdit;
import com.solvalio.pdfNotes.bookmarks.BookmarkPropertiesDialog;
import com.solvalio.pdfNotes.panels.CommentPanelNotes;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.BookmarkTool;
import com.solvalio.pdfNotes.settings.CaretTool;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfNotes.settings.TextMarkupTools;
import com.solvalio.pdfNotes.support.CsvExporter;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds on the inherited TextSelectTool, whose selections map, hasSelectedText, isValidSelection
 * and clearSelectionState supply the selected text that every action here consumes.
 */
public class TextSelectionActions extends TextSelectTool {
	/**
	 * Command strings are compared with == throughout, so a match needs the very same String
	 * instance. The literals here, the menu items given them and the interned name from
	 * setToolName all share that instance.
	 */
	public static final String HIGHLIGHT_COMMAND = "Highlight";
	public static final String UNDERLINE_COMMAND = "Underline";
	public static final String STRIKEOUT_COMMAND = "StrikeOut";
	public static final String SQUIGGLY_COMMAND = "Squiggly";
	public static final String STRIKEOUT_TEXT_EDIT_COMMAND = "StrikeOutTextEdit";
	public static final String CARET_COMMAND = "Caret";
	public static final String LINK_COMMAND = "Link";
	public static final String EXPORT_CSV_COMMAND = "ExportCsv";
	public static final String COPY_TABLE_COMMAND = "CopyTable";
	/**
	 * Key under which activate stores pasteAction in the container's ActionMap. The same key is
	 * bound to the menu-shortcut V stroke.
	 */
	private static final String PASTE_COMMAND = "Paste";
	private static final String GOOGLE_COMMAND = "Google";
	public static final String EXTRACT_TEXT_COMMAND = "ExtractText";
	public static final String BOOKMARK_COMMAND = "Bookmark";

	/**
	 * When non-null, a left-button release that leaves text selected applies this tool right away.
	 * With three or more clicks it also stops the press from resetting the selection.
	 */
	private String toolName = null;
	/**
	 * Colour parsed from a prefixed tool name. It beats the tool defaults in every path that reads
	 * it. replaceText ignores it while an annotation is being edited.
	 */
	private Color overrideColor = null;
	/**
	 * Called back after deactivate, so an owner can reset its own tool state.
	 */
	private ResetListener listener = null;
	/**
	 * When set, new markups take colour and opacity from this annotation instead of the tool
	 * defaults. activate clears it.
	 */
	private AnnotationTreeItem editingAnnotation = null;

	/**
	 * Callback run from deactivate once the inherited deactivation has finished.
	 */
	public interface ResetListener {
		void reset();
	}

	/**
	 * Gives each context-menu item its command and routes it here. "Redact" has no constant, so
	 * actionPerformed compares against that literal too. Bookmark and text extraction get no menu
	 * item here, but they are still handled when their commands arrive.
	 */
	public TextSelectionActions(PDFNotesBean pdfNotesBean) {
		super(pdfNotesBean);

		TextSelectionContextMenuNotes popup = pdfNotesBean.getPageViewPanel().getTextSelectionContextMenuNotes();

		popup.getHighlightMenuItem().setActionCommand(HIGHLIGHT_COMMAND);
		popup.getUnderlineMenuItem().setActionCommand(UNDERLINE_COMMAND);
		popup.getCrossoutMenuItem().setActionCommand(STRIKEOUT_COMMAND);
		popup.getSquigglyMenuItem().setActionCommand(SQUIGGLY_COMMAND);
		popup.getReplaceTextMenuItem().setActionCommand(STRIKEOUT_TEXT_EDIT_COMMAND);
		popup.getInsertMenuItem().setActionCommand(CARET_COMMAND);
		popup.getRedactMenuItem().setActionCommand("Redact");
		popup.getCreateLinkMenuItem().setActionCommand(LINK_COMMAND);
		popup.getExtractCsvMenuItem().setActionCommand(EXPORT_CSV_COMMAND);
		popup.getCopyTableMenuItem().setActionCommand(COPY_TABLE_COMMAND);
		popup.getSearchGoogleMenuItem().setActionCommand(GOOGLE_COMMAND);

		// All eleven items share this listener, so the action command is the only thing that tells
		// them apart.
		popup.getHighlightMenuItem().addActionListener(this);
		popup.getUnderlineMenuItem().addActionListener(this);
		popup.getCrossoutMenuItem().addActionListener(this);
		popup.getSquigglyMenuItem().addActionListener(this);
		popup.getReplaceTextMenuItem().addActionListener(this);
		popup.getInsertMenuItem().addActionListener(this);
		popup.getRedactMenuItem().addActionListener(this);
		popup.getCreateLinkMenuItem().addActionListener(this);
		popup.getExtractCsvMenuItem().addActionListener(this);
		popup.getCopyTableMenuItem().addActionListener(this);
		popup.getSearchGoogleMenuItem().addActionListener(this);
	}
	
	@Override
	public void activate(PDFViewerBean viewer, ViewerPanel pageContainer) {
		// The paste binding goes on after the inherited activation, in the focused-window map, so
		// Cmd/Ctrl+V reaches pasteAction while any component in the window has focus.
		super.activate(viewer, pageContainer);
		
		InputMap inputMap = pageContainer.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Fills the inherited shortcutMask field; it is Ctrl on most platforms and Command on
		// macOS.
		shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, shortcutMask), PASTE_COMMAND);
		pageContainer.getActionMap().put(PASTE_COMMAND, pasteAction);
		
		editingAnnotation = null;	//Clear the editing annotation reference.
	}

	/**
	 * Accepts either a plain command name or one prefixed by a Color's toString text. For
	 * "java.awt.Color[r=255,g=0,b=0]Highlight", the text between the brackets goes to
	 * ObjectUtils.toRgb and the rest becomes "Highlight". That rest is interned so it is == to the
	 * constant. A plain name or null drops any earlier override colour.
	 */
	public void setToolName(String toolName) {
		if (toolName != null && toolName.startsWith(Color.class.getName())) {
			overrideColor = new Color(ObjectUtils.toRgb(toolName.substring(toolName.indexOf('[') + 1, toolName.indexOf(']'))));
			this.toolName = toolName.substring(toolName.indexOf(']') + 1).intern();
		} else {
			this.toolName = toolName;
			overrideColor = null;
		}
	}
	
	/**
	 * Must be called after activate to take effect, because activate resets it to null.
	 */
	public void setEditingAnnotation(AnnotationTreeItem editingAnnotation) {
		this.editingAnnotation = editingAnnotation;
	}
	
	/**
	 * The text-using commands do nothing when no text is selected. Paste has its own branch, and
	 * every other command goes to the inherited handler.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == STRIKEOUT_COMMAND || e.getActionCommand() == HIGHLIGHT_COMMAND
				|| e.getActionCommand() == UNDERLINE_COMMAND || e.getActionCommand() == "Redact"
				|| e.getActionCommand() == SQUIGGLY_COMMAND || e.getActionCommand() == STRIKEOUT_TEXT_EDIT_COMMAND
				|| e.getActionCommand() == CARET_COMMAND || e.getActionCommand() == LINK_COMMAND
				|| e.getActionCommand() == EXPORT_CSV_COMMAND || e.getActionCommand() == COPY_TABLE_COMMAND
				|| e.getActionCommand() == GOOGLE_COMMAND || e.getActionCommand() == BOOKMARK_COMMAND
				|| e.getActionCommand() == EXTRACT_TEXT_COMMAND) {
			if (hasSelectedText()) {
				if (e.getActionCommand() == STRIKEOUT_TEXT_EDIT_COMMAND) {					
					replaceText(true, false);
				} else if (e.getActionCommand() == CARET_COMMAND) {					
					insertTextNote();
				} else if (e.getActionCommand() == "Redact") {					
					redactText();
				} else if (e.getActionCommand() == LINK_COMMAND) {					
					createLink();
				} else if (e.getActionCommand() == EXPORT_CSV_COMMAND) {					
					exportCsv();
				} else if (e.getActionCommand() == COPY_TABLE_COMMAND) {					
					copyTable();
				} else if (e.getActionCommand() == GOOGLE_COMMAND) {					
					searchGoogle();
				} else if (e.getActionCommand() == BOOKMARK_COMMAND) {					
					addBookmark();
				} else if (e.getActionCommand() == EXTRACT_TEXT_COMMAND) {
					extractText();
				} else {
					// Reached only by Highlight, Underline, StrikeOut and Squiggly. Menu use keeps
					// the tool active and clears the annotation selection afterwards.
					applyTextMarkup(e.getActionCommand(), true, false);
				}
			}
		} else if (e.getActionCommand() == PASTE_COMMAND) {
			((PDFNotesBean) viewer).paste();
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * Builds one markup annotation per selected page and runs them as a single undoable change.
	 * keepChanges clears the annotation selection afterwards. deactivateAfter switches the tool
	 * off unless it is sticky. Menu use passes true,false and the auto-apply path passes
	 * false,true.
	 */
	private void applyTextMarkup(String type, boolean keepChanges, boolean deactivateAfter) {

		// Get initial values from defaults
		Color color = TextMarkupTools.getDefaultUnderlineColor();
		// Underline values are the starting point; the type checks below replace them for the
		// other markups, so Underline keeps these.
		int transparency = TextMarkupTools.getDefaultUnderlineTransparency();
		boolean setContentFrom = TextMarkupTools.isSetContentsFromTextUnderline();
		String author = null;
		String subject = null;
		
		// A fresh markup takes author and style from the tool settings. An edited annotation
		// supplies colour and opacity, and the author comes from ScaleProvider.
		if (editingAnnotation == null) {
			author = AnnotationTools.getDefaultAuthor();

			if (type == HIGHLIGHT_COMMAND) {
				color = TextMarkupTools.getDefaultHighlightColor();
				transparency = TextMarkupTools.getDefaultHighlightTransparency();
				setContentFrom = TextMarkupTools.isSetContentsFromTextHighlight();
			} else if (type == STRIKEOUT_COMMAND) {
				color = TextMarkupTools.getDefaultCrossoutColor();
				transparency = TextMarkupTools.getDefaultCrossoutTransparency();
				setContentFrom = TextMarkupTools.isSetContentsFromTextCrossout();
			} else if (type == SQUIGGLY_COMMAND) {
				color = TextMarkupTools.getDefaultSquigglyColor();
				transparency = TextMarkupTools.getDefaultSquigglyTransparency();
				setContentFrom = TextMarkupTools.isSetContentsFromTextSquiggly();
			}		
		} else {
			// Editing an annotation, get values from that
			color = editingAnnotation.getColor();
			// Opacity becomes a percent transparency: 0.75 gives (1-0.75)*100 = 25. The int cast
			// truncates, so 0.333 gives 66.
			transparency = (int) ((1.0f - editingAnnotation.getOpacity()) * 100.0f);
			author = ScaleProvider.getUserName();
			
			if (type == HIGHLIGHT_COMMAND) {
				setContentFrom = TextMarkupTools.isSetContentsFromTextHighlight();
			} else if (type == STRIKEOUT_COMMAND) {
				setContentFrom = TextMarkupTools.isSetContentsFromTextCrossout();
			} else if (type == SQUIGGLY_COMMAND) {
				setContentFrom = TextMarkupTools.isSetContentsFromTextSquiggly();
			}
		}
		
		// Applied after both branches, so a colour-prefixed tool name outranks even the edited
		// annotation's colour.
		if (overrideColor != null) {
			color = overrideColor;
		}

		try {
			
			boolean propDialogShown = false;
			// Zero means accepted or no dialog was shown. Any other value stops the loop and skips
			// running the edits, so nothing is added.
			int DialogResult = 0;
			
			// for undo
			Vector<UndoableEdit> edits = new Vector<UndoableEdit>();
			
			// For each selected Shape
			for (Integer i : getSelections().keySet()) {
				// Pages whose selection fails the inherited validity check are skipped; they get
				// no annotation and their highlight stays.
				if (!isValidSelection(getSelections().get(i)))
					continue;
				
				IPDFPage page = viewer.getDocument().getIPage(i);
				// Selections are keyed by zero-based page index: getIPage takes it directly, while
				// getPageView takes it plus one.
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(i + 1);
				// The page's display origin, used by the property dialog to place the annotation
				// on screen.
				Point2D.Double topleft = new Point2D.Double(page.getDisplayX(), page.getDisplayY());
				List<Point2D[]> selections = getSelections().get(i).getPDFQuadrilaterals();
				// The selection's PDF-space quadrilaterals become the markup's regions, and type
				// chooses the markup kind.
				AnnotationTreeItem markupAnnot = new AnnotationTreeItem(null, selections, type, "",
						(DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				if (setContentFrom) {
					try {
						// If extracting is not permitted, the contents stay the empty string given
						// to the constructor.
						markupAnnot.initContents(markupAnnot.getText(page));
					} catch (PDFPermissionException ex) {
						// Ignore the extract text, not permission to get the text. Using empty string instead.
					}
				}
				markupAnnot.setColor(color);
				// Reverses the percent conversion: 25 gives 1 - 25/100 = 0.75.
				markupAnnot.setOpacity(1.0f - transparency / 100.0f);
				markupAnnot.setCreator(author);
				if (subject != null)
					markupAnnot.setSubject(subject);

				// Only the first valid page can open the dialog. Its result (colour, transparency,
				// author, subject and even a changed subtype) is copied back into the locals.
				// Later pages therefore reuse it, and the popup, error-title and sticky checks see
				// the new type.
				if (!propDialogShown && ((type == HIGHLIGHT_COMMAND && TextMarkupTools.isShowPropDialogHighlight())
						|| (type == STRIKEOUT_COMMAND && TextMarkupTools.isShowPropDialogCrossout())
						|| (type == UNDERLINE_COMMAND && TextMarkupTools.isShowPropDialogUnderline())
						|| (type == SQUIGGLY_COMMAND && TextMarkupTools.isShowPropDialogSquiggly()))) {
					propDialogShown = true;
					DialogResult = new TextMarkupShape(markupAnnot, topleft, viewer).showProperties(SwingUtilities.windowForComponent(viewer), false);
					if (DialogResult != 0)
						break;
					color = markupAnnot.getColor();
					transparency = (int) ((1.0f - markupAnnot.getOpacity()) * 100.0f);
					author = markupAnnot.getCreator();
					type = markupAnnot.getSubtype();
					subject = markupAnnot.getSubject();
				}

				// Final copy so the deferred popup Runnable below can reach this page's
				// annotation.
				final AnnotationTreeItem annotation = markupAnnot;
				Vector<Annotation> annotations = new Vector<Annotation>();
				annotations.add(annotation);
				// Each page gets its own edit, but none runs until all pages are gathered and
				// executed together.
				UndoableEdit edit = new AddAnnotationEdit(annotations, (PDFNotesBean) viewer, i, true);
				edit.setName(annotation.getTypeName());
				edits.add(edit);

				// Clears the on-screen selection highlight for this page now that its markup
				// exists.
				pv.clearTextSelection();

				if (((type == HIGHLIGHT_COMMAND && TextMarkupTools.getShowOptionHighlight() == TextMarkupTools.SHOW_POPUP)
						|| (type == STRIKEOUT_COMMAND && TextMarkupTools.getShowOptionCrossout() == TextMarkupTools.SHOW_POPUP)
						|| (type == UNDERLINE_COMMAND && TextMarkupTools.getShowOptionUnderline() == TextMarkupTools.SHOW_POPUP)
						|| (type == SQUIGGLY_COMMAND && TextMarkupTools.getShowOptionSquiggly() == TextMarkupTools.SHOW_POPUP))) {
					// Deferred with invokeLater, so on the event thread it runs after this method,
					// once the edits below have been executed. The popup is sized from the
					// component's bounds.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							Rectangle ar = annotation.getComponent().getBounds();
							((AnnotationComponent2) annotation.getAnnotationComponent()).showPopup((int) ar.getWidth(), (int) ar.getHeight());
						}
					});
				}
			}

			// A ContentChangeSet groups the per-page edits, so one undo removes the markups on all
			// pages at once.
			if (DialogResult == 0) {
				// for undo
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
				
				if (keepChanges) {					
					viewer.getAnnotationManager().clearSelection();
				}
				// Resets the inherited selection state only when edits ran; a cancelled dialog
				// leaves it untouched.
				clearSelectionState();
			}
		} catch (PDFException ex) {
			// The error dialog title follows the possibly dialog-changed type; Squiggly and
			// unknown types use the default title.
			String title = type == HIGHLIGHT_COMMAND ? AnnotationTreeItem.HIGHLIGHT_TITLE : type == STRIKEOUT_COMMAND ? AnnotationTreeItem.STRIKEOUT_TITLE
					: type == UNDERLINE_COMMAND ? AnnotationTreeItem.UNDERLINE_TITLE : AnnotationTreeItem.DEFAULT_TITLE;
			ErrorDialog.show(viewer, title, ex.getMessage(), ex);
		} finally {
			// Runs on success, cancel and error alike, so an auto-applied non-sticky tool always
			// ends after one use.
			if (deactivateAfter && !isStickyTool(type)) {
				deactivate();
			}
		}
	}
	
	/**
	 * Looks up the per-tool "sticky" setting. Unlike elsewhere it uses equals, so non-interned
	 * strings match too. Caret and any other type give false.
	 */
	private boolean isStickyTool(String type) {
		if (type.equals(HIGHLIGHT_COMMAND)) {
			return TextMarkupTools.isHighlightSticky();
		}
		if (type.equals(STRIKEOUT_COMMAND)) {
			return TextMarkupTools.isCrossoutSticky();
		}
		if (type.equals(UNDERLINE_COMMAND)) {
			return TextMarkupTools.isUnderlineSticky();
		}
		if (type.equals(SQUIGGLY_COMMAND)) {
			return TextMarkupTools.isSquigglySticky();
		}
		if (type.equals(STRIKEOUT_TEXT_EDIT_COMMAND)) {
			return TextMarkupTools.isReplacementSticky();
		}
		
		return false;
	}
	
	/**
	 * Replacement is a strike-out markup grouped under a caret annotation placed at the end of the
	 * last selected row. Both are added in one edit per page, and the flags work as in
	 * applyTextMarkup.
	 */
	private void replaceText(boolean keepChanges, boolean deactivateAfter) {
		// The edited annotation's colour comes first, then the override colour, then the
		// replacement default.
		Color color = (editingAnnotation == null)
				? (overrideColor == null) ? TextMarkupTools.getDefaultReplacementColor() : overrideColor
				: editingAnnotation.getColor();
		int transparency = (editingAnnotation == null)
				? TextMarkupTools.getDefaultReplacementTransparency()
				: (int) ((1.0f - editingAnnotation.getOpacity()) * 100.0f);
		String author = (editingAnnotation == null)
				? AnnotationTools.getDefaultAuthor() : ScaleProvider.getUserName();
		String subject = null;

		try {
			boolean propDialogShown = false;
			int DialogResult = 0;
			
			// for undo
			Vector<UndoableEdit> edits = new Vector<UndoableEdit>();
			
			// For each selected Shape
			for (Integer i : getSelections().keySet()) {
				if (!isValidSelection(getSelections().get(i)))
					continue;

				IPDFPage page = viewer.getDocument().getIPage(i);
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(i + 1);
				Point2D.Double topleft = new Point2D.Double(page.getDisplayX(), page.getDisplayY());
				List<Point2D[]> selections = getSelections().get(i).getPDFQuadrilaterals();
				// Built like a strike-out markup, with the StrikeOutTextEdit command as the fourth
				// constructor argument where plain markups pass "".
				AnnotationTreeItem markupAnnot = new AnnotationTreeItem(null, selections, STRIKEOUT_COMMAND, STRIKEOUT_TEXT_EDIT_COMMAND,
						(DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				if (TextMarkupTools.isSetContentsFromTextReplacement()) {
					try {
						markupAnnot.initContents(markupAnnot.getText(page));
					} catch (PDFPermissionException ex) {
						// A permission failure is only printed, and the contents stay empty.
						ex.printStackTrace();
					}
				}
				// The caret is placed at the end of the last selected row
				Point2D[] lastRow = selections.get(selections.size() - 1); 
				// Row height is the distance between corners 1 and 3 of the last quadrilateral;
				// the caret icon is two thirds of it, so a 12-unit row gives 8.
				double rowHeight = lastRow[1].distance(lastRow[3]);
				int iconSize = (int) (rowHeight / 1.5);
				CaretAnnotation caret = new CaretAnnotation("", "Replace", iconSize, (DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				CaretShape size = CaretShape.forWidth(iconSize);
				// Centres the caret on corner 3's x and puts it half a row below corner 1's y.
				// With p3.x 200, a shape 8 wide, p1.y 700 and row height 12, that is x = 200-4+1 =
				// 197 and y = 700-6-1 = 693.
				caret.setBounds(lastRow[3].getX() - size.getWidth() / 2 + 1.0, lastRow[1].getY() - rowHeight / 2.0 - 1.0, size.getWidth(), size.getHeight());
				markupAnnot.setColor(color);
				markupAnnot.setOpacity(1.0f - transparency / 100.0f);
				markupAnnot.setCreator(author);
				if (subject != null)
					markupAnnot.setSubject(subject);
				// Here the dialog and the popup exclude each other: the popup is scheduled only
				// when no dialog is shown for this page.
				if (!propDialogShown && TextMarkupTools.isShowPropDialogReplacement()) {
					propDialogShown = true;
					DialogResult = new TextMarkupShape(markupAnnot, topleft, viewer).showProperties(SwingUtilities.windowForComponent(viewer), false);
					if (DialogResult != 0)
						break;
					color = markupAnnot.getColor();
					transparency = (int) ((1.0f - markupAnnot.getOpacity()) * 100.0f);
					author = markupAnnot.getCreator();
					subject = markupAnnot.getSubject();
				}
				else if (TextMarkupTools.getShowOptionReplacement() == TextMarkupTools.SHOW_POPUP) {
					final AnnotationTreeItem annotation = markupAnnot;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							Rectangle ar = annotation.getComponent().getBounds();
							((AnnotationComponent2) annotation.getAnnotationComponent()).showPopup((int) ar.getWidth(), (int) ar.getHeight());
						}
					});
				}
				// Contents and creator are copied after the dialog, so a user's changes reach the
				// caret that stands for the pair.
				caret.setComposite(true);
				caret.initContents(markupAnnot.getContents());
				caret.setCreator(markupAnnot.getCreator());
				caret.setSubject(LocalizedStrings.getString("ReplaceText"));
				// The markup is grouped under the caret (/IRT the caret, /RT /Group), as a file
				// holds a replacement, so the caret stands for both; the caret is given its object
				// number now, which its page then keeps, for /IRT to be saved as a reference.
				caret.getDictionary().setReference(((DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager()).getObjectStore().addObject(caret.getDictionary()));
				// Needs the reference set on the line above; without it /IRT would have no object
				// to point at.
				markupAnnot.getDictionary().put("IRT", caret.getReference());
				markupAnnot.getDictionary().put("RT", new PdfName(Annotation2.GROUP));
				// Links both directions of the group: the caret lists the markup as a grouped
				// reply, and the markup names the caret as its parent.
				caret.addGroupedReply(markupAnnot);
				markupAnnot.setParentAnnotation(caret, false);
				caret.setColor(markupAnnot.getColor());
				caret.setOpacity(markupAnnot.getOpacity());
				// The markup and the caret share one edit, so undo and redo always add or remove
				// the pair together.
				Vector<Annotation> annotations = new Vector<Annotation>();
				annotations.add(markupAnnot);
				annotations.add(caret);
				UndoableEdit edit = new AddAnnotationEdit(annotations, (PDFNotesBean) viewer, i, true);
				edit.setName(LocalizedStrings.getString("ReplaceText"));
				edits.add(edit);
				
				pv.clearTextSelection();
			}
						
			if (DialogResult == 0) {
				// for undo
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
				
				if (keepChanges) {			
					viewer.getAnnotationManager().clearSelection();
				}
				clearSelectionState();
			}
		} catch (PDFException ex) {
			ErrorDialog.show(viewer, LocalizedStrings.getString("ReplaceText"), ex.getMessage(), ex);
		} finally {
			// Stickiness is read from the replacement setting no matter which markup setting
			// applied.
			if (deactivateAfter && !isStickyTool(STRIKEOUT_TEXT_EDIT_COMMAND)) {
				deactivate();
			}
		}
	}

	/**
	 * Adds a redaction-marking StatusAnnotation over each valid page's selection. It uses
	 * RedactionTool's outline, fill, overlay colour and overlay text, and shows no dialog. It
	 * always clears the annotation selection afterwards.
	 */
	private void redactText() {
		try {
			int DialogResult = 0;
			Vector<UndoableEdit> edits = new Vector<UndoableEdit>();
			for (Integer i : getSelections().keySet()) {
				if (!isValidSelection(getSelections().get(i))) 
					continue;
				
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(i + 1);
				List<Point2D[]> selections = getSelections().get(i).getPDFQuadrilaterals();
				StatusAnnotation redaction = new StatusAnnotation(null, (DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager(), selections);
				
				redaction.setColor(RedactionTool.getDefaultOutlineColor());
				redaction.setFillColor(RedactionTool.getCurrentFillColor());
				redaction.setOpacity(RedactionTool.getDefaultFillOpacity());
				redaction.setInternalColor(RedactionTool.getCurrentOverlayFillColor());
				redaction.setOverlayText(RedactionTool.getOverlayText());

				Vector<Annotation> annotations = new Vector<Annotation>();
				annotations.add(redaction);
				UndoableEdit edit = new AddAnnotationEdit(annotations, (PDFNotesBean) viewer, i, true);
				edit.setName(redaction.getTypeName());
				edits.add(edit);
				pv.clearTextSelection();
			}
			if (DialogResult == 0) {
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
				viewer.getAnnotationManager().clearSelection();
				clearSelectionState();
			}
		} catch (PDFException ex) {
			ErrorDialog.show(viewer, "Redact", ex.getMessage(), ex);
		}
	}


	/**
	 * Places a caret annotation at the right end of each valid page's selection, using CaretTool
	 * defaults that the first page's dialog can change. A strike-out item is built only to measure
	 * its /Rect and is never added.
	 */
	private void insertTextNote() {
		Color color = overrideColor != null ? overrideColor : CaretTool.getDefaultColor();
		int transparency = CaretTool.getDefaultTransparency();
		double size = CaretTool.getDefaultSize();
		String author = AnnotationTools.getDefaultAuthor();
		String subject = null;
		try {
			boolean propDialogShown = false;
			int DialogResult = 0;
			Vector<UndoableEdit> edits = new Vector<UndoableEdit>();
			for (Integer i : getSelections().keySet()) {
				if (!isValidSelection(getSelections().get(i)))
					continue;
				
				IPDFPage page = viewer.getDocument().getIPage(i);
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(i + 1);
				Point2D.Double topleft = new Point2D.Double(page.getDisplayX(), page.getDisplayY());
				List<Point2D[]> selections = getSelections().get(i).getPDFQuadrilaterals();
				// Skips selections that do not start with a four-point quadrilateral.
				if (selections.size() < 1 || selections.get(0).length < 4) 
					continue;
				// Created with size 10; the configured size is applied through setWidth further
				// down.
				CaretAnnotation caret = new CaretAnnotation(0.0, "", 10, (DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				AnnotationTreeItem markupAnnot = new AnnotationTreeItem(null, selections, STRIKEOUT_COMMAND, STRIKEOUT_TEXT_EDIT_COMMAND,
						(DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				// its /Rect: the bounds in PDF space, as the caret's are set
				Rectangle2D cr = PdfConverter.toRectangle((PdfArray) markupAnnot.getDictionary().get("Rect"));
				CaretShape shape = CaretShape.forWidth((int) Math.round(size));
				// Puts the caret 5 units in from the right edge at mid-height. A /Rect at x 100,
				// width 80, y 500, height 12 puts it at x 175, y 506.
				caret.setBounds(cr.getX() + cr.getWidth() - 5, cr.getY() + cr.getHeight() / 2, shape.getWidth(), shape.getHeight());
				caret.setColor(color);
				caret.setOpacity(1.0f - transparency / 100.0f);
				caret.setWidth((int) Math.round(size));
				caret.setCreator(author);
				if (subject != null)
					caret.setSubject(subject);
				// The dialog result is read back so later pages reuse colour, transparency,
				// author, subject and size; a non-zero result adds nothing.
				if (!propDialogShown && CaretTool.isShowPropDialog()) {
					propDialogShown = true;
					DialogResult = new CaretComponent(caret, topleft, viewer).showProperties(SwingUtilities.windowForComponent(viewer), false);
					if (DialogResult != 0)
						break;
					color = caret.getColor();
					transparency = (int) ((1.0f - caret.getOpacity()) * 100.0f);
					author = caret.getCreator();
					subject = caret.getSubject();
					size = caret.getWidth();
				}
				Vector<Annotation> annotations = new Vector<Annotation>();
				annotations.add(caret);
				UndoableEdit edit = new AddAnnotationEdit(annotations, (PDFNotesBean) viewer, i, true);
				edit.setName(ColorSpaces.strings.getString("InsertText"));
				edits.add(edit);
				pv.clearTextSelection();				
			}
			// Unlike the markup paths, the annotation manager's selection is left alone here.
			if (DialogResult == 0) {
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
				clearSelectionState();
			}
		} catch (PDFException ex) {
			ErrorDialog.show(viewer, ColorSpaces.strings.getString("InsertText"), ex.getMessage(), ex);
		}
	}

	/**
	 * Creates a link annotation over each valid page's selection, grown by the border width, with
	 * border and highlight from LinkTool. The first page's dialog sets the actions that later
	 * pages reuse.
	 */
	private void createLink() {
		Color color = LinkTool.getDefaultBorderColor();
		char style = LinkTool.getDefaultBorderStyle();
		String highlightMode = LinkTool.getDefaultHighlightMode();
		double width = LinkTool.getDefaultBorderWidth2D();
		// Stays null unless the property dialog is shown and returns actions.
		List actions = null;
		boolean propDialogShown = false;
		int DialogResult = 0;
		Vector<UndoableEdit> edits = new Vector<UndoableEdit>();
		for (Integer i : getSelections().keySet()) {
			if (!isValidSelection(getSelections().get(i))) continue;
			
			IPDFPage page = viewer.getDocument().getIPage(i);
			PageViewPanel pv = (PageViewPanel) viewer.getPageView(i + 1);
			Point2D.Double topleft = new Point2D.Double(page.getDisplayX(), page.getDisplayY());
			List<Point2D[]> selections = getSelections().get(i).getPDFQuadrilaterals();
			if (selections.isEmpty()) continue;
			FileAttachmentAnnotation link = new FileAttachmentAnnotation(0.0, (DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager());
				link.setColor(color);
				// A failure in these setters shows an error and returns at once. Edits already
				// gathered for earlier pages are never executed, and the selection state is kept.
				try {
					link.setBorderStyle(style);
					link.setBorderWidth(width);
					link.setActions(actions);
				} catch (PDFException ex) {
					ErrorDialog.show(viewer, ColorSpaces.strings.getString("Link"), ex.getMessage(), ex);
					return;
				}
				link.setHighlightMode(highlightMode);
			// Prefills the dialog's address: selected text that passes the email check gets a
			// "mailto:" prefix, text that looks like a URL is used as is, and anything else leaves
			// it unset.
			if (!propDialogShown && LinkTool.isShowPropDialog()) {
				propDialogShown = true;
				PressAwareTool tool = new PressAwareTool(link, topleft, viewer);
				if (EmailValidator.isValidEmail(getSelections().get(i).getText()))					
					tool.setAddress("mailto:" + getSelections().get(i).getText());
				else if (UrlUtils.isUrl(getSelections().get(i).getText())) {					
					tool.setAddress(getSelections().get(i).getText());
				}
				DialogResult = tool.showProperties(SwingUtilities.windowForComponent(viewer), false);
				if (DialogResult != 0) break;
				
				color = link.getColor();
				style = link.getBorderStyle();
				width = link.getBorderWidth();
				actions = link.getActions();
				
			}
			
				// Grow the selection bounds by the border width on every side
				Rectangle2D bound = getSelections().get(i).getPDFSelectionShape().getBounds2D();
				double x = bound.getX();
				double y = bound.getY();
				double w = bound.getWidth();
				double h = bound.getHeight();
				// A bound at x 100, y 500, width 80, height 12 with border width 1 becomes (99,
				// 499, 82, 14).
				link.setRectangle(new Rectangle2D.Double(x - width, y - width, w + width * 2, h + width * 2));
				Vector<Annotation> annotations = new Vector<Annotation>();
				annotations.add(link);
				UndoableEdit edit = new AddAnnotationEdit(annotations, (PDFNotesBean) viewer, i, true);
				edit.setName(link.getTypeName());
				edits.add(edit);
				pv.clearTextSelection();		
		}
		// The selection state is cleared even when running the edits fails and shows an error.
		if (DialogResult == 0) {
			try {
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
			} catch (PDFException ex) {
				ErrorDialog.show(viewer, ColorSpaces.strings.getString("Link"), ex.getMessage(), ex);
			}
			
			clearSelectionState();
		}
	}

	/**
	 * Writes table-shaped selections to a comma-separated file and opens it. Only TableSelection
	 * entries add rows; other selections are skipped. Nothing happens without text-extraction
	 * permission or when the save dialog returns null.
	 */
	private void exportCsv() {
		if (!PermissionChecks.checkExtractText(viewer.getDocument(), viewer)) {
			return;
		}
		List<String> rows = new ArrayList<String>();
		for (TextSelection sel : selections.values()) {
			if (sel instanceof TableSelection) {
				rows.addAll(((TableSelection) sel).getRows());
			}
		}
		// Rows from every table selection are merged into one table in map order.
		LinkedList<List<String>> table = TableUtils.buildTable(rows);

		File file = FileDialogs.saveFile(viewer, "table.csv", true, FileDialogs.FILTER, new String[] { "csv" }, "csv");
		if (file != null) {
			try {
				CsvExporter e = new CsvExporter(table);
				e.export(new CsvExporter.FileSink(file), ",");
			} catch (FileNotFoundException e) {
				viewer.showError(e.getLocalizedMessage(), e);
				e.printStackTrace();
			}
			try {
				// Opening with the desktop's default application is tried after the export;
				// failures here are only printed.
				Desktop.getDesktop().open(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Copies table-shaped selections to the system clipboard as tab-separated text, which
	 * spreadsheets split into cells on paste. Extraction permission is checked first.
	 */
	private void copyTable() {
		if (!PermissionChecks.checkExtractText(viewer.getDocument(), viewer)) {
			return;
		}
		if (hasSelectedText()) {
			List<String> rows = new ArrayList<String>();
			for (TextSelection sel : selections.values()) {
				if (sel instanceof TableSelection) {
					rows.addAll(((TableSelection) sel).getRows());
				}
			}
			LinkedList<List<String>> table = TableUtils.buildTable(rows);

			CsvExporter.StringSink sink = new CsvExporter.StringSink();
			CsvExporter e = new CsvExporter(table);
			e.export(sink, "\t");
			Transferable transferable = new TextSelectTool.SelectionTransferable(sink.getText());
			Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// This tool is passed as the clipboard owner, so the inherited ownership callback
			// hears when the contents are replaced.
			systemClipboard.setContents(transferable, this);
		}
	}
	
	/**
	 * Joins every selection's text, each followed by a space ("foo" and "bar" give "foo bar "),
	 * turns CRLF breaks into spaces and opens a web search for it. Any failure is shown in an
	 * error dialog.
	 */
	private void searchGoogle() {
		String words = "";
		
		for(TextSelection sel:selections.values()) {
			words += sel.getText() + " ";
		}
		
		if (!ObjectUtils.isEmpty(words)) {
			try {		
				ScaleProvider.openUrl("https://www.google.com/search?q=" + words.replace("\r\n", " "));
			} catch (Exception e) { 
				ErrorDialog.show(viewer, LocalizedStrings.getString("SearchGoogle"), e.getMessage(), e);
				
			}
		}
	}
	
	/**
	 * Asks for a .txt path on the calling thread, then writes the text on a background thread so
	 * the UI stays responsive. The name defaults to the document file's base name, or "out_text"
	 * when there is no file. A null path makes the thread do nothing.
	 */
	private void extractText() {
		PDFDocument document = (PDFDocument) viewer.getDocument();
		if (!PermissionChecks.checkExtractText(document, viewer)) {
			return;
		}
		String name = "out_text";
		if (document.getFile() != null) {
			name = FileDialogs.getBaseName(document.getFile(), true);
		}
		final String path = FileDialogs.savePathName(viewer, name + ".txt", true, FileDialogs.FILTER, new String[] { "txt" }, "txt");
		
		new Thread() {
			@Override
			public void run() {
				if (path != null) {
					BufferedWriter writer = null;
					try {
						OutputStream outputStream = new FileOutputStream(path);
						// The UTF-16LE encoder writes no byte-order mark, so the little-endian
						// mark FF FE is written raw before the writer wraps the stream.
						outputStream.write(0xFF);  // BOM
						outputStream.write(0xFE);
						OutputStreamWriter w = new OutputStreamWriter(outputStream, "UTF-16LE");
						writer = new BufferedWriter(w);
		
						// Each valid page's selected text becomes one line, in the map's key
						// order.
						for (final Integer i : getSelections().keySet()) {
							if (isValidSelection(getSelections().get(i))) {
								writer.write(getSelections().get(i).getText());
								writer.newLine();
							}
						}
		
					} catch (final Throwable t) {
						com.solvalio.logging.ErrorLogger.log(t);
						
						// Errors are logged on the worker thread and shown on the event thread,
						// since Swing dialogs must not be opened from the worker.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								ErrorDialog.show(viewer, ColorSpaces.strings.getString("ExtractText"), t.getMessage(), t);
							}
						});
					} finally {
						if (writer != null) {
							try {
								writer.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Adds at most one bookmark, for the first valid page with quadrilaterals, and creates the
	 * root bookmark if the document has none. Its title is the selected text, the localized "Page"
	 * word and the one-based page number. It targets that selection's first point at the current
	 * zoom.
	 */
	private void addBookmark() {
		for (Integer i : getSelections().keySet()) {
			if (!isValidSelection(getSelections().get(i)))
				continue;
			
			// for undo
			final Vector<UndoableEdit> edits = new Vector<UndoableEdit>();			
			
			ViewFactory rootForUpdate = (ViewFactory) viewer.getDocument().getRootBookmark();
			Color color = BookmarkTool.getDefaultColor();
			// italic = 1, bold = 2
			int style = (BookmarkTool.isDefaultStyleItalic() ? 1 : 0) |
					(BookmarkTool.isDefaultStyleBold() ? 2 : 0);
			IPDFPage page = viewer.getDocument().getIPage(i);
			
			TextSelection shape = getSelections().get(i);		
			List<Point2D[]> selections = shape.getPDFQuadrilaterals();
			if (selections.isEmpty()) {
				continue;
			} else {
				if (rootForUpdate == null) {
					try {
						// create the root
						rootForUpdate = (ViewFactory) ((PDFDocument)viewer.getDocument()).createRootBookmark();
					} catch (PDFException ex) {
						ErrorDialog.show(viewer, LocalizedStrings.getString("CreateBookmark"), ex.getMessage(), ex);
						return;
					}
				}		
			}
			// to refresh the tree panel in the redo method
			final ViewFactory myNodeForUpdate = rootForUpdate;
			// Added ahead of the bookmark edit so that redoing refreshes the bookmark tree under
			// the root.
			edits.add(new UndoableEdit() {
				@Override
				public void undo() throws PDFException {					
				}
				
				@Override
				public void redo() throws PDFException {					
					((DefaultTreeModel)viewer.getBookmarkPanel().getBookmarkTree().getModel()).nodeStructureChanged(myNodeForUpdate);					
				}
			});
			
			BookmarkPropertiesDialog dialog = new BookmarkPropertiesDialog();
			int res = dialog.showDialog((PDFNotesBean) viewer, null);
			// Only a zero result accepts the dialog's colour and style; anything else ends the
			// loop with no bookmark added.
			if (res == 0) {
				color = dialog.getColor();
				style = dialog.getStyle();
			}
			else {
				break;
			}	
			final ViewFactory root = rootForUpdate;
			// For page index 2 the title ends in "Page 3". A 150 percent viewer scale gives the
			// action a zoom of 1.5.
			AddBookmarkEdit addBookmarkEdit = new AddBookmarkEdit(root, root.getChildCount(), shape.getText() + " " +
					ColorSpaces.strings.getString("Page") + " " + (i + 1), 
					new GotoPageAction(page, (int)selections.get(0)[0].getX(), (int)selections.get(0) [0].getY(), viewer.getScale2D() / 100.0), color, style);
			addBookmarkEdit.setName(LocalizedStrings.getString("CreateBookmark"));
			edits.add(addBookmarkEdit);
			
			try {					
				
				edits.add(new UndoableEdit() {
					@Override
					public void undo() throws PDFException {
						// Added after the bookmark edit so that undoing the bookmark also tells
						// the viewer the document changed.
						viewer.documentChanged(new DocumentEvent(null, 16, -1));
					}
					@Override
					public void redo() throws PDFException {
					}
				});				
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));			
			} catch (PDFException ex) {
				ErrorDialog.show(viewer, LocalizedStrings.getString("CreateBookmark"), ex.getMessage(), ex);
			}
			// Ends after the first handled page, so any further selected pages are ignored.
			break;
		}		
	}


	
	@Override
	public void mousePressed(MouseEvent e) {
		// Popup-trigger presses always reach the inherited handler; only plain presses with three
		// or more clicks are swallowed while a tool is set.
		if (e.isPopupTrigger()) {
			super.mousePressed(e);
		} else if (toolName != null && e.getClickCount() >= 3) {
			// Don't reset selection if user triple-clicks
			return;
		} else {
			super.mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// A release that is the popup trigger goes to the inherited press handling, which deals
		// with popups.
		if (e.isPopupTrigger()) {
			super.mousePressed(e);
		} else {
			super.mouseReleased(e);
			// Auto-apply runs only after the inherited release has completed the selection: left
			// button, some text selected and a tool set. Markup and replacement then deactivate
			// non-sticky tools, and a caret insert keeps the tool on.
			if (!e.isPopupTrigger() && e.getButton() == MouseEvent.BUTTON1 && hasSelectedText() && toolName != null) {
				if (toolName == STRIKEOUT_TEXT_EDIT_COMMAND) {
					replaceText(false, true);
				} else if (toolName == CARET_COMMAND) {
					insertTextNote();
				} else {
					applyTextMarkup(toolName, false, true);
				}
			}
		}
	}

	@Override
	protected void showContextMenu(MouseEvent e) {
		// With no text selected and the click on an annotation, that annotation is selected and
		// the comment panel's annotation menu is shown. Otherwise the text menu appears with its
		// text actions hidden when nothing is selected.
		TextSelectionContextMenuNotes popup = ((PDFNotesBean) viewer).getPageViewPanel().getTextSelectionContextMenuNotes();
		boolean hasSelectedText = hasSelectedText();
		if (!hasSelectedText && getComponentAt(e.getX(), e.getY()) instanceof AnnotationComponent2) {
			viewer.getAnnotationManager().selectAnnotationComponent((AnnotationComponent) getComponentAt(e.getX(), e.getY()));
			((CommentPanelNotes) viewer.getCommentPanel()).getAnnotContextMenu().getPopupMenu().show(pageContainer, e.getX(), e.getY());
		} else {
			popup.getCopyMenuItem().setVisible(hasSelectedText);
			popup.getHighlightMenuItem().setVisible(hasSelectedText);
			popup.getUnderlineMenuItem().setVisible(hasSelectedText);
			popup.getCrossoutMenuItem().setVisible(hasSelectedText);
			popup.getSquigglyMenuItem().setVisible(hasSelectedText);
			popup.getReplaceTextMenuItem().setVisible(hasSelectedText);
			popup.getInsertMenuItem().setVisible(hasSelectedText);
			popup.getRedactMenuItem().setVisible(hasSelectedText);
			popup.getInsertSeparator().setVisible(hasSelectedText);
			// "Open link" is offered only for a single selection whose text passes the email or
			// URL check.
			popup.getOpenLinkMenuItem().setVisible(hasSelectedText && selections.size() == 1 && (EmailValidator.isValidEmail(selections.values().iterator().next().getText()) || UrlUtils.isUrl(selections.values().iterator().next().getText())));
			popup.getCreateLinkMenuItem().setVisible(hasSelectedText);
			popup.getLinkSeparator().setVisible(hasSelectedText);
			popup.getExtractCsvMenuItem().setVisible(hasSelectedText);
			popup.getCopyTableMenuItem().setVisible(hasSelectedText);
			popup.getCsvSeparator().setVisible(hasSelectedText);
			popup.getSearchGoogleMenuItem().setVisible(hasSelectedText);
			popup.getSearchSeparator().setVisible(hasSelectedText);
			popup.getPopupMenu().show(pageContainer, e.getX(), e.getY());
		}
	}

	@Override
	public void deactivate() {
		// The listener is told only after the inherited deactivation has run.
		super.deactivate();

		if (listener != null) {
			listener.reset();
		}
	}

	public void setListener(ResetListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports editing only while drawing overlapping annotations is turned off in the annotation
	 * settings.
	 */
	@Override
	public boolean isEditing() {
		return !AnnotationTools.isDrawOverlappingAnnotationsEnabled();
	}

	@Override
	public boolean hitTest(int x, int y) {
		// Points outside the container never hit, and points over an annotation component are
		// refused so that component gets the event. Otherwise the point hits when it lies on a
		// page.
		if (x < 0 || x >= pageContainer.getWidth() || y < 0 || y >= pageContainer.getHeight()) {
			return false;
		}
		
		Component componentAt = getComponentAt(x, y);
		if (isAnnotationComponent(componentAt)) {
			return false;
		}
		
		return pageContainer.isOnPage(x, y);
	}
	
	/**
	 * Stored in the container's ActionMap by activate; assumes the viewer is a PDFNotesBean.
	 */
	private AbstractAction pasteAction = new AbstractAction() {

		@Override
		public void actionPerformed(ActionEvent e) {
			((PDFNotesBean) viewer).paste();			
		}		
	};

}
