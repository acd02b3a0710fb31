/*
 * Implements the viewer's text-selection tool on top of the drag-select base. A plain press
 * anchors a point on the page under the mouse. Dragging then asks that page's text model for the
 * range from the anchor to the mouse, following the mouse across page boundaries, and double or
 * triple clicks select a word or a line. Holding the menu shortcut key switches to rectangle
 * selection, which selects the text inside the dragged area on every page it spans. Selections are
 * kept per zero-based page index and shared by painting, the context menu, clipboard copy and link
 * opening.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.EmailValidator;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.UrlUtils;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.text.model.RtfSerializer;
import com.solvalio.pdf.text.model.RtfTextSelection;
import com.solvalio.pdf.text.model.TextEditSelection;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.ViewerUtils;
import com.solvalio.pdfViewer.contextmenus.TextSelectionContextMenu;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.page.DocumentHelper;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The tool for handling text selection
 * 
 */
public class TextSelectTool extends DragSelectTool implements ActionListener, ClipboardOwner
{
	public static final String SELECT_CURSOR = "SelectCursor"; //$NON-NLS-1$
	public static final String SELECT_CURSOR_RECT = "SelectCursorRect"; //$NON-NLS-1$
	public static final String SELECT_CURSOR_ROT = "SelectCursorRot"; //$NON-NLS-1$
	/**
	 * Current selection per zero-based page index. A value may be null when a page yielded no
	 * selection; hasSelectedText and isValidSelection skip such entries.
	 */
	protected HashMap<Integer, TextSelection> selections = new HashMap<Integer, TextSelection>();
	/**
	 * Bounds of the last painted highlight, repainted together with the next one so that the old
	 * highlight is erased.
	 */
	protected Rectangle dirtyRect;

	private static final String COPY_COMMAND = "Copy"; //$NON-NLS-1$
	private static final String OPEN_LINK_COMMAND = "OpenLink"; //$NON-NLS-1$

	/**
	 * True while rectangle selection handles the current gesture instead of text-range selection.
	 */
	protected boolean rectActive = false;
	/**
	 * Set when rectangle selection was started as a lasting mode, so releasing the shortcut key or
	 * the mouse brings it back instead of dropping it.
	 */
	protected boolean rectMode = false;
	/**
	 * modifierDown tracks the shortcut key and mouseDown the primary button between press and
	 * release; both together decide when the rectangle cursor is dropped.
	 */
	protected boolean modifierDown = false;
	protected boolean mouseDown = false;
	/**
	 * Platform menu shortcut modifier, read in activate and tested by the key handlers.
	 */
	protected int shortcutMask;

	/**
	 * Bound to shortcut+C in activate, so copying works from the keyboard as well as from the
	 * context menu.
	 */
	private AbstractAction copyAction = new AbstractAction() {
		@Override
		public void actionPerformed(ActionEvent e) {
			copySelection();
		}
	};

	/**
	 * Page index and page-space point where the current text drag began; -1 before any press.
	 * dragSelection returns to anchorPoint when the drag re-enters the anchor page.
	 */
	private int anchorPage = -1;
	private Point2D anchorPoint;
	/**
	 * Start, in page space, of the range being selected on the current page; moved to a page edge
	 * when a drag crosses pages.
	 */
	private Point2D pagePoint;
	/**
	 * Text model cached for cachedPageView. textModelFor reloads it when a different page view is
	 * asked for, and clearSelectionState drops it.
	 */
	private TextModel textModel;
	private PageViewPanel cachedPageView;

	/**
	 * Create an instance for the given viewer.
	 * 
	 * @param viewer
	 *            PDF viewer bean
	 */
	public TextSelectTool(PDFViewerBean viewer) {
		this.viewer = viewer;
		TextSelectionContextMenu textSelectionContextMenu = this.viewer.getPageViewPanel().getTextSelectionContextMenu();
		// Both context menu items are routed to actionPerformed by their command strings.
		textSelectionContextMenu.getCopyMenuItem().setActionCommand(COPY_COMMAND);
		textSelectionContextMenu.getCopyMenuItem().addActionListener(this);
		textSelectionContextMenu.getOpenLinkMenuItem().setActionCommand(OPEN_LINK_COMMAND);
		textSelectionContextMenu.getOpenLinkMenuItem().addActionListener(this);
		scrollMargin = 8;
	}

	@Override
	public void activate(PDFViewerBean viewer, ViewerPanel view) {
		super.activate(viewer, view);
		this.viewer.getPageViewPanel().getTextSelectionContextMenu().getTextSelMenuItem().setSelected(true);
		// Each activation begins in text mode with the text cursor.
		rectActive = false;
		this.view.setCursor(createSelectCursor());
		shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		// The keyboard copy binding is installed only when the copy menu item is enabled.
		// WHEN_IN_FOCUSED_WINDOW lets the shortcut fire while any component in the window has
		// focus.
		if (this.viewer.getPageViewPanel().getTextSelectionContextMenu().getCopyMenuItem().isEnabled()) {
			InputMap inputMap = view.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutMask), COPY_COMMAND);
			view.getActionMap().put(COPY_COMMAND, copyAction);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e);
		} else if (e.getButton() == MouseEvent.BUTTON1) {
			// A primary press clears the painted selection on every page, the stored selections
			// and any annotation selection before the base class starts a new gesture.
			int numPages = viewer.getPageCount();
			for (int n = 0; n < numPages; ++n) {
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(n + 1);
				pv.clearTextSelection();
			}
			clearAllSelections();
			viewer.getAnnotationManager().clearSelection();

			super.mousePressed(e);
		}
	}

	@Override
	protected void selectOnPress(MouseEvent e) {
		mouseDown = true;

		// The base press handling runs before pageIndex and dragPoint are read here.
		super.selectOnPress(e);
		// In rectangle mode the base class handles the whole gesture, so no text anchor is set.
		if (rectActive)
			return;

		if (pageIndex == -1)
			return;

		IPDFPage page = viewer.getDocument().getIPage(pageIndex);
		JComponent pv = viewer.getPageView(pageIndex + 1);

		pagePoint = toPagePoint(page, pv, dragPoint);

		// The press point becomes the anchor for later drags, both on this page and on pages the
		// drag crosses back to.
		anchorPoint = pagePoint;
		anchorPage = pageIndex;

		// Old selection data is dropped and the old highlight area is repainted before a new word
		// or line is chosen.
		clearSelectionState();

		((PageViewPanel) pv).setTextSelection(null);
		if (dirtyRect != null)
			pv.repaint(dirtyRect);
		dirtyRect = null;

		// A page without selectable text shows a message and stops here. Otherwise two clicks
		// select the word under the mouse, three or more select the line, and a single click sets
		// only the anchor.
		if (checkPageHasText(page, true)) {
			return;
		} else if (e.getClickCount() == 2) {
			selectWord(e);
		} else if (e.getClickCount() > 2) {
			selectLine(e);
		}
	}

	/**
	 * @param page
	 * @return Return true if page has no text that can be selected, false otherwise or if checking the page fails
	 */
	protected boolean checkPageHasText(IPDFPage page, boolean showMessage) {
		// The message goes to a NoTextHandler stored as a viewer client property when one is
		// present, and to a dialog otherwise. Any exception, including a failed cast to BasePage,
		// is printed and the method returns false.
		try {
			if (((BasePage) page).pageHasNoText()) {
				if (showMessage) {
					if (viewer.getClientProperty(NoTextHandler.PROPERTY_KEY) != null)
						((NoTextHandler) viewer.getClientProperty(NoTextHandler.PROPERTY_KEY)).showPageHasNoText();
					else
						ErrorDialog.showMessage(viewer, ColorSpaces.strings.getString("PageHasNoText")); //$NON-NLS-1$
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void showContextMenu(MouseEvent e) {
		TextSelectionContextMenu txt = viewer.getPageViewPanel().getTextSelectionContextMenu();

		// Copy and its separator are shown only when some stored selection has non-empty text and
		// at least one quadrilateral.
		boolean hasText = hasSelectedText();

		txt.getCopyMenuItem().setVisible(hasText);
		txt.getCopySeparator().setVisible(hasText);

		// Open link is offered only when exactly one page selection is stored and its text is an
		// e-mail address or a URL; with several pages selected it stays hidden.
		boolean forOpenURL = hasText && selections.size() == 1
				&& (EmailValidator.isValidEmail(selections.values().iterator().next().getText())
						|| UrlUtils.isUrl(selections.values().iterator().next().getText()));

		txt.getOpenLinkMenuItem().setVisible(forOpenURL);
		txt.getLinkSeparator().setVisible(forOpenURL);

		txt.getPopupMenu().show(view, e.getX(), e.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showContextMenu(e);
		} else if (rectActive) {
			super.mouseReleased(e);
		}

		mouseDown = false;

		// When neither the mouse nor the shortcut key is down and rectangle mode is not lasting,
		// the text cursor returns.
		if (isIdle() && !rectMode)
			clearRectangleCursor();

		// Clearing pressPoint makes later drag, word and line calls return early until the next
		// press.
		pressPoint = null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatches the two menu commands set in the constructor.
		if (e.getActionCommand() == COPY_COMMAND) {
			copySelection();
		} else if (e.getActionCommand() == OPEN_LINK_COMMAND) {
			openSelectedLink();
		}
	}

	@Override
	public void deactivate() {
		// A tool that was never activated has no view, so there is nothing to reset.
		if (view == null)
			return;

		// Mode flags are reset before the base deactivation, and all page highlights and stored
		// selections are cleared after it.
		mouseDown = false;
		rectMode = false;
		rectActive = false;
		super.deactivate();
		clearAllSelections();
		view.getInputMap().remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
	}

	public void clearAllSelections() {
		// Only pages holding a stored selection are cleared. A failure on one page is ignored, so
		// the other pages and the stored state are still cleared.
		for (Integer pageIndex : getSelections().keySet()) {
			try {
				PageViewPanel pv = (PageViewPanel) viewer.getPageView(pageIndex + 1);
				pv.clearTextSelection();
			} catch (Throwable t) {
				// a page that fails to clear is skipped
			}
		}
		clearSelectionState();
	}

	protected void clearSelectionState() {
		// Drops the stored selections and the cached text model without repainting any page.
		selections.clear();
		textModel = null;
	}

	/**
	 * Nothing needs releasing when another owner takes the clipboard.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	protected void copySelection() {
		// Copies nothing when the permission check for text extraction fails.
		if (!PermissionChecks.checkExtractText(viewer.getDocument(), viewer))
			return;

		if (hasSelectedText()) {
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();

			String str = ""; //$NON-NLS-1$

			// The texts of all stored page selections are joined with no separator, in the map's
			// iteration order.
			for (TextSelection sel : selections.values()) {
				str += sel.getText();
			}

			// The tool registers as the clipboard owner. The transferable serves this string as
			// plain text and builds RTF from the tool's selections at the moment it is asked.
			clip.setContents(new SelectionTransferable(str), this);
		}
	}

	private void openSelectedLink() {
		// An e-mail address gets a mailto: prefix, and any other text is used only if it is a URL.
		// The URL action is sent even when nothing matched, carrying an empty string.
		String url = ""; //$NON-NLS-1$
		if (hasSelectedText()) {
			String str = selections.values().iterator().next().getText();
			if (EmailValidator.isValidEmail(str)) {
				url = "mailto:" + str; //$NON-NLS-1$
			} else if (UrlUtils.isUrl(str)) {
				url = str;
			}
		}

		viewer.handleAction(new URLAction(url));
	}

	@Override
	protected void completeDragSelection(MouseEvent e) {
		// Without a start page or both gesture points there is nothing to select, so the gesture
		// is cancelled.
		if (pageIndex == -1 || dragPoint == null || pressPoint == null) {
			cancelSelection();
			return;
		}

		try {
			// The page under the release point ends the range; a release outside any page keeps
			// only the start page.
			int endPage = viewer.getPageByLocation(e.getX(), e.getY());
			if (endPage == -1)
				endPage = pageIndex;

			Rectangle dirtyRect = null;
			// Every page from the lower to the higher index gets the same rectangle spanned by the
			// press and drag points, and selectTextInPage converts it for each page. Example: a
			// press at (40,300) and a drag to (10,120) give x=10, y=120, width 30 and height 180.
			for (int p = Math.min(pageIndex, endPage); p <= Math.max(pageIndex, endPage); p++) {
				IPDFPage page = viewer.getDocument().getIPage(p);
				JComponent pv = viewer.getPageView(p + 1);

				Rectangle2D.Double selRect = new Rectangle2D.Double(Math.min(pressPoint.x, dragPoint.x),
						Math.min(pressPoint.y, dragPoint.y), Math.abs(dragPoint.x - pressPoint.x),
						Math.abs(dragPoint.y - pressPoint.y));

				// append is true when Ctrl or the platform menu shortcut key is held at release.
				boolean append = e.isControlDown()
						|| (e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit
								.getDefaultToolkit().getMenuShortcutKeyMask();

				Rectangle pageDirty = selectTextInPage(page, pv, selRect, append);
				// The dirty bounds of all pages are united, skipping pages without a selection, so
				// there is a single repaint.
				if (dirtyRect == null)
					dirtyRect = pageDirty;
				else if (pageDirty != null)
					dirtyRect = dirtyRect.union(pageDirty);
			}

			repaintSelection(dirtyRect);
		} catch (PDFException pe) {
			// A failure on any page reports the error and cancels the whole gesture.
			ErrorDialog.showError(viewer, getToolName(), pe.getMessage(), pe);
			cancelSelection();
		}
	}

	@Override
	protected Rectangle selectTextInPage(IPDFPage page, JComponent pv, Rectangle2D r, boolean append) throws PDFException {
		// Only rectangle mode selects by area; in text mode this returns null and stores nothing.
		if (rectActive == false) {
			return null;
		}

		Rectangle2D pageRect = toPageRect(page, pv, r);
		TextSelection sel = ((PageViewPanel) pv).selectTextInArea(pageRect);

		// The result is stored even when null, which replaces any earlier selection on that page.
		selections.put(page.getPageIndex(), sel);

		if (sel != null) {
			// Bounds are mapped through the page transform and shifted by the page view's
			// position, so the caller can unite the bounds of several pages in one coordinate
			// space.
			Rectangle r1 = ((PageViewPanel) pv).getPageTransform().createTransformedShape(sel.getViewSelectionShape())
					.getBounds();
			r1.x += pv.getX();
			r1.y += pv.getY();
			return r1;
		} else {
			return null;
		}
	}

	private void selectLine(MouseEvent e) {
		// Needs a press and text mode. If no page was found at press time, the page under the
		// mouse is looked up.
		if (pressPoint == null || rectActive) {
			return;
		}

		if (pageIndex == -1) {
			pageIndex = viewer.getPageByLocation(e.getX(), e.getY());
		}

		if (pageIndex == -1) {
			return;
		}

		dragPoint.x = e.getX();
		dragPoint.y = e.getY();

		IPDFPage page = viewer.getDocument().getIPage(pageIndex);
		JComponent pv = viewer.getPageView(pageIndex + 1);

		pagePoint = toPagePoint(page, pv, dragPoint);

		// The text model is cached per page view. Without one, nothing is selected and the earlier
		// state remains.
		textModelFor((PageViewPanel) pv);
		if (textModel == null) {
			return;
		}
		// Selects only when isNearText accepts the point with a tolerance of 10; otherwise the
		// stored selections are dropped.
		if (textModel.isNearText(pagePoint, 10)) {
			TextSelection s = textModel.selectLine(pagePoint);
			selections.put(pageIndex, s);
			((PageViewPanel) pv).setTextSelection(s);

			// The new bounds, grown by 2 on each side, are repainted together with the previous
			// highlight and then kept for the next change.
			Rectangle r = transformBounds(pv, s.getViewSelectionShape().getBounds()).getBounds();
			r.grow(2, 2);

			if (dirtyRect != null)
				pv.repaint(r.union(dirtyRect));
			else
				pv.repaint(r);
			dirtyRect = r;

			// An empty line stays painted but is dropped from the stored state, so copy and the
			// context menu ignore it.
			if (s.getText().length() == 0)
				clearSelectionState();
		} else {
			clearSelectionState();
		}
	}

	private void selectWord(MouseEvent e) {
		if (pressPoint == null || rectActive) {
			return;
		}

		if (pageIndex == -1) {
			pageIndex = viewer.getPageByLocation(e.getX(), e.getY());
		}

		if (pageIndex == -1) {
			return;
		}

		dragPoint.x = e.getX();
		dragPoint.y = e.getY();

		IPDFPage page = viewer.getDocument().getIPage(pageIndex);
		JComponent pv = viewer.getPageView(pageIndex + 1);

		pagePoint = toPagePoint(page, pv, dragPoint);

		textModelFor((PageViewPanel) pv);
		if (textModel == null) {
			return;
		}
		// Same steps as selectLine, but for the word at the point.
		if (textModel.isNearText(pagePoint, 10)) {
			TextSelection s = textModel.selectWord(pagePoint);
			selections.put(pageIndex, textModel.selectWord(pagePoint));
			((PageViewPanel) pv).setTextSelection(s);

			Rectangle r = transformBounds(pv, s.getViewSelectionShape().getBounds()).getBounds();
			r.grow(2, 2);

			if (dirtyRect != null)
				pv.repaint(r.union(dirtyRect));
			else
				pv.repaint(r);
			dirtyRect = r;

			if (s.getText().length() == 0)
				clearSelectionState();
		} else {
			clearSelectionState();
		}
	}

	private TextModel textModelFor(PageViewPanel pv) {
		// A different page view invalidates the cached model.
		if (pv != cachedPageView) {
			textModel = null;
			cachedPageView = pv;
		}

		if (textModel == null) {
			// A failed load is logged and leaves the model null, so callers skip selection and the
			// next call tries again.
			try {
				textModel = pv.getTextModel2();
			} catch (PDFException exc) {
				ErrorLogger.logError("failed to create text model: " + exc); //$NON-NLS-1$
			}
		}
		return textModel;
	}

	@Override
	public void dragSelection(MouseEvent e) {
		// Rectangle drags are left entirely to the base class.
		if (rectActive) {
			super.dragSelection(e);
			return;
		}

		if (pressPoint == null) {
			return;
		}

		if (pageIndex == -1) {
			pageIndex = viewer.getPageByLocation(e.getX(), e.getY());
		}

		if (pageIndex == -1) {
			return;
		}

		dragPoint.x = e.getX();
		dragPoint.y = e.getY();

		// With autoScroll set, the view scrolls to keep a 1x1 area at the mouse visible.
		if (autoScroll) {
			view.scrollRectToVisible(new Rectangle(dragPoint.x, dragPoint.y, 1, 1));
		}

		IPDFPage page = viewer.getDocument().getIPage(pageIndex);
		JComponent pv = viewer.getPageView(pageIndex + 1);

		textModelFor((PageViewPanel) pv);
		if (textModel == null) {
			return;
		}

		// endPage is the page now under the mouse, or -1 between pages.
		int endPage = viewer.getPageByLocation(e.getX(), e.getY());

		// When the mouse has left the current page, the range end is clamped to this page's
		// top-left corner when moving to an earlier page, or its bottom-right corner when moving
		// to a later one. The current page then selects up to its edge. dragPoint is replaced, not
		// changed in place.
		if (pageIndex != endPage && endPage != -1) {
			dragPoint = new Point(endPage < pageIndex ? pv.getX() : pv.getX() + pv.getWidth(),
					endPage < pageIndex ? pv.getY() : pv.getY() + pv.getHeight());
		}

		// The range runs from pagePoint, which is the anchor or the entry point on this page, to
		// the mouse point mapped into page space.
		TextSelection sel = textModel.selectRange(pagePoint, toPagePoint(page, pv, dragPoint));

		selections.put(pageIndex, sel);
		((PageViewPanel) pv).setTextSelection(sel);

		Rectangle r = transformBounds(pv, sel.getViewSelectionShape().getBounds()).getBounds();
		r.grow(2, 2);

		if (dirtyRect != null)
			pv.repaint(r.union(dirtyRect));
		else
			pv.repaint(r);
		dirtyRect = r;

		// On a page change, the start point on the new page is the anchor if the drag is back on
		// the anchor page. Otherwise it is the edge nearest the anchor: top-left for pages after
		// it, bottom-right for pages before it.
		if (pageIndex != endPage && endPage != -1) {
			if (endPage == anchorPage) {
				pagePoint = anchorPoint;
			} else {
				page = viewer.getDocument().getIPage(endPage);
				pv = viewer.getPageView(endPage + 1);
				pagePoint = toPagePoint(
						page,
						pv,
						new Point(endPage > anchorPage ? pv.getX() : pv.getX() + pv.getWidth(),
								endPage > anchorPage ? pv.getY() : pv.getY() + pv.getHeight()));
			}

			// An earlier selection on the entered page becomes the dirty area, so its old
			// highlight is repainted on the next move.
			if (selections.containsKey(endPage)) {
				r = transformBounds(pv, selections.get(endPage).getViewSelectionShape().getBounds()).getBounds();
				r.grow(2, 2);
				dirtyRect = r;
			}

			// Later moves treat the entered page as current, and the page just left keeps its
			// selection.
			pageIndex = endPage;
		}
	}

	@Override
	public void paintOverlay(Graphics2D g2) {
		// The base overlay is painted only while a rectangle gesture has the mouse down.
		if (rectActive && mouseDown) {
			super.paintOverlay(g2);
		}
	}

	private boolean isShortcutPressed(KeyEvent e) {
		// True only for a press of Ctrl or Meta itself while the menu shortcut modifier is set.
		// Where the shortcut is Meta, pressing Ctrl alone does not count.
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_META) {
			if ((e.getModifiers() & shortcutMask) != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void keyPressed(KeyEvent e) {

		// Shortcut+T is passed over here and in keyReleased, which leaves the mode unchanged.
		if ((e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
				&& (e.getKeyCode() == KeyEvent.VK_T)) {
			return;
		}

		// Pressing the shortcut key in lasting rectangle mode brings back the text cursor.
		// Otherwise, while the mouse is up, it starts rectangle selection as a temporary mode.
		if (isShortcutPressed(e)) {
			modifierDown = true;
			if (rectMode) {
				clearRectangleCursor();
			} else if (isModifierSelecting()) {
				startRectangleSelect(false);
			}
		} else {
			// Any other key drops a temporary rectangle mode.
			if (!rectMode)
				clearRectangleCursor();

			// Escape deactivates this tool unless it is the viewer's default tool, compared by the
			// toString name.
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE
					&& !ObjectUtils.isEqual(toString(), ViewerUtils.getDefaultToolName(viewer)))
				deactivate();
		}
	}

	private boolean isModifierSelecting() {
		return modifierDown && !mouseDown;
	}

	private boolean isIdle() {
		return !mouseDown && !modifierDown;
	}

	public void startRectangleSelect(boolean bRectSelectMode) {
		// Does nothing if rectangle selection is already on, so rectMode keeps its earlier value.
		if (!rectActive) {
			rectActive = true;
			rectMode = bRectSelectMode;

			// Create a rectangular cursor
			int zoomFactor = CursorFactory.scaleSize(24, viewer);
			// The cursor size is 24 scaled for the viewer and then adjusted by CursorFactory. The
			// hotspot sits at 6/24 across and 10/24 down; for example, size 48 gives hotspot
			// (12,20).
			int defCursorSize = CursorFactory.adjustSize(zoomFactor, 6);

			view.setCursor(CursorFactory.createCursor(SELECT_CURSOR_RECT, defCursorSize, new Point(
					(int) (6d * defCursorSize / 24d), (int) (10d * defCursorSize / 24d))));
		}
	}

	public boolean isRectangleMode() {
		return rectMode;
	}

	public void cancelRectangleMode() {
		// Only clears the flags; the cursor is not changed here.
		rectMode = false;
		rectActive = false;
	}

	/**
	 * Select all text in all pages in viewer.
	 * 
	 */
	public void selectAll() {
		// pageIndex is set to the viewer's current page, zero-based.
		pageIndex = viewer.getPageNumber() - 1;
		boolean bTextWarning = false;
		// Each page is selected with a rectangle covering its whole view. Pages without text are
		// skipped and only noted for one warning at the end, and earlier selections are
		// overwritten page by page.
		for (int p = 0; p < viewer.getDocument().getPageCount(); p++) {
			JComponent pv = viewer.getPageView(p + 1);
			Rectangle2D selRect = new Rectangle2D.Double(pv.getX(), pv.getY(), pv.getWidth(), pv.getHeight());
			IPDFPage page = viewer.getDocument().getIPage(p);
			if (checkPageHasText(page, false)) {
				bTextWarning = true;
			} else {
				try {
					Rectangle2D pageRect = toPageRect(page, pv, selRect);
					selections.put(p, ((PageViewPanel) pv).selectTextInArea(pageRect));
				} catch (PDFException pexc) {
					// An error on one page reports it and stops. Pages already selected keep their
					// selections, and no warning about pages without text is shown.
					ErrorDialog.showError(viewer, getToolName(), pexc.getMessage(), pexc);
					return;
				}
				// A page whose area yields no selection is stored as null and is not repainted.
				if (selections.get(p) == null)
					continue;
				Rectangle r = transformBounds(pv, selections.get(p).getViewSelectionShape().getBounds()).getBounds();
				r.grow(2, 2);
				pv.repaint(r);
			}
		}

		// The warning about pages without text appears only through a NoTextHandler; with none
		// installed, nothing is shown.
		if (bTextWarning && viewer.getClientProperty(NoTextHandler.PROPERTY_KEY) != null)
			((NoTextHandler) viewer.getClientProperty(NoTextHandler.PROPERTY_KEY)).showSomePagesHaveNoText();
	}

	private boolean isShortcutReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_META) {
			// Counts a Ctrl or Meta release once the shortcut modifier is no longer set.
			if ((e.getModifiers() & shortcutMask) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void keyReleased(KeyEvent e) {

		if ((e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
				&& (e.getKeyCode() == KeyEvent.VK_T)) {
			return;
		}

		// Releasing the shortcut re-enters lasting rectangle mode, which was left on press.
		// Otherwise the text cursor returns once the mouse is also up. Other keys go to the base
		// class.
		if (isShortcutReleased(e)) {
			modifierDown = false;
			if (rectMode) {
				startRectangleSelect(rectMode);
			} else if (isIdle()) {
				clearRectangleCursor();
			}
		} else {
			super.keyReleased(e);
		}
	}

	private void clearRectangleCursor() {
		// Acts only while rectangle selection is on, and leaves rectMode as it is.
		if (rectActive) {
			rectActive = false;
			view.setCursor(createSelectCursor());
		}
	}

	private Cursor createSelectCursor() {
		// Uses the same size and hotspot rule as the rectangle cursor.
		int zoomFactor = CursorFactory.scaleSize(24, viewer);
		int defCursorSize = CursorFactory.adjustSize(zoomFactor, 6);

		return CursorFactory.createCursor(SELECT_CURSOR, defCursorSize,
				new Point((int) (6d * defCursorSize / 24d), (int) (10d * defCursorSize / 24d)));
	}

	protected HashMap<Integer, TextSelection> getSelections() {
		return selections;
	}

	protected boolean hasSelectedText() {
		for (TextSelection selection : selections.values()) {
			if (isValidSelection(selection))
				return true;
		}

		return false;
	}

	protected boolean isValidSelection(TextSelection selection) {
		// A selection counts only with non-null, non-empty text and at least one quadrilateral.
		return selection != null && selection.getText() != null && selection.getText().length() > 0
				&& selection.getPDFQuadrilaterals().size() > 0;
	}

	/**
	 * Clipboard content for one copy: the joined text for the string and plain-text flavors, and
	 * RTF built from the tool's current selections.
	 */
	protected class SelectionTransferable implements Transferable {
		private String text;

		/**
		 * The order matters because getTransferData tells flavors apart by index, with RTF first.
		 */
		private final DataFlavor[] flavors = { new DataFlavor("text/rtf;charset=unicode;class=java.io.InputStream", "RTF In"), //$NON-NLS-1$ //$NON-NLS-2$
				DataFlavor.stringFlavor, DataFlavor.plainTextFlavor, };

		public SelectionTransferable(String text) {
			this.text = text;
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
			// RTF is written at request time from only those selections that are RtfTextSelection
			// instances. getBytes uses the platform default charset.
			if (flavor.equals(flavors[0])) {

				RtfSerializer ser = new RtfSerializer();

				for (TextSelection selection : selections.values()) {
					if (selection instanceof RtfTextSelection) {
						((RtfTextSelection) selection).writeRtf(ser);
					}
				}

				return new ByteArrayInputStream(ser.toString().getBytes());
			} else if (flavor.equals(flavors[1])) {
				return new String(text);
			} else if (flavor.equals(flavors[2])) {
				return new String(text);
			} else {
				throw new UnsupportedFlavorException(flavor);
			}
		}

		public DataFlavor[] getTransferDataFlavors() {
			// Returns a copy, so callers cannot reorder the array used for index lookups.
			return flavors.clone();
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			for (int i = 0; i < flavors.length; i++) {
				if (flavor.equals(flavors[i]))
					return true;
			}

			return false;
		}
	}

	@Override
	protected String getToolName() {
		return ColorSpaces.strings.getString("SelectText"); //$NON-NLS-1$
	}

	public String toString() {
		// keyPressed compares this name with the viewer's default tool name.
		return "StartSelect"; //$NON-NLS-1$
	}

	@Override
	public void refreshCursor() {
		int zoomFactor = CursorFactory.scaleSize(24, viewer);
		int defCursorSize = CursorFactory.adjustSize(zoomFactor, 6);
		// Rebuilds the cursor at the current size, choosing its kind by the current cursor's name.
		// The rectangle name is tested first because it contains the plain select name; other
		// cursors are left alone.
		if (view.getCursor().getName().contains(SELECT_CURSOR_RECT)) {
			view.setCursor(CursorFactory.createCursor(SELECT_CURSOR_RECT, defCursorSize,
					new Point((int) (6d * defCursorSize / 24d), (int) (10d * defCursorSize / 24d))));
		} else if (view.getCursor().getName().contains(SELECT_CURSOR)) {
			view.setCursor(CursorFactory.createCursor(SELECT_CURSOR, defCursorSize,
					new Point((int) (6d * defCursorSize / 24d), (int) (10d * defCursorSize / 24d))));
		}
	}
}
