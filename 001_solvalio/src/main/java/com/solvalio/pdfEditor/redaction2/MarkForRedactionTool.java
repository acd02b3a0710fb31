/*
 * Turns mouse and key input on a PDF viewer into new StatusAnnotation redaction marks styled from
 * the RedactionTool settings. The cursorActive flag selects the mode: while true, drags draw a
 * rectangle through the base PageTool; while false, drags build a text selection from startPoint
 * and endPoint. Key presses and hovering over text switch the cursor, and with it that flag. On
 * release, createRedaction picks one of four paths: a double-clicked word, Shift plus area text, a
 * plain area, or the dragged text. completeRedaction then styles the mark, can show a properties
 * dialog, and adds it through the undo manager.
 */
package com.solvalio.pdfEditor.redaction2;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.IAnnotationManager;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.panels.AnnotationPanel;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.pageview.LayoutPanel;
import com.solvalio.pdf.pageview.PageComponent;
import com.solvalio.pdf.pageview.PageTool;
import com.solvalio.pdf.pageview.ViewerPanel;
import com.solvalio.pdf.text.layout.PageTextLayout;
import com.solvalio.pdf.render.text.TextModel;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfEditor.redaction.RedactionAnnotationComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class MarkForRedactionTool extends PageTool {

	/**
	 * Text selection built by updateTextSelection from startPoint and endPoint; read by
	 * createRedaction and repaintSelection, and set back to null by resetSelectionState.
	 */
	private TextSelection selection;

	/**
	 * Page-space point taken from dragEnd when a text-mode drag begins.
	 */
	private Point2D startPoint;

	private Point2D endPoint;
	
	/**
	 * Text model cached for textModelPageView only; getTextModelFor drops it when a different page
	 * view is asked for.
	 */
	private TextModel textModel;
	private PageComponent textModelPageView;

	/**
	 * Word layout of one page, kept until a double click lands on a page with a different index.
	 */
	protected PageTextLayout pageTextCache;

	/**
	 * View area last invalidated for the selection highlight; the next repaint covers its union
	 * with the new area.
	 */
	protected Rectangle repaintRegion;

	/**
	 * Last rectangle handed to applySelection; createRedaction uses it for the minimum-size check
	 * and for both area modes.
	 */
	protected Rectangle2D dragArea;
	
	/**
	 * True while the draw cursor is shown and drags make area redactions; false while the select
	 * cursor is shown and drags select text.
	 */
	protected Cursor redactCursor = ViewerPanel.DRAW_CURSOR;
	protected boolean cursorActive = false;
	protected boolean shortcutKeyDown = false;
	protected boolean shiftKeyDown = false;
	protected boolean mouseDown = false;

	private int shortcutKeyMask;
	/**
	 * Set on each mouse move while no key or button is held, from isNearText with a tolerance of
	 * 10.
	 */
	private boolean overTextSelection;

	private boolean stayActive;

	public static final String REDACT_LABEL = "Redact"; //$NON-NLS-1$

	/**
	 * One-shot template: its settings are copied onto the next redaction, then the field is
	 * cleared.
	 */
	private StatusAnnotation annotationCustomizer;
	/**
	 * When non-null, this overrides both the fill and the internal color of each new redaction.
	 */
	private Color overlayColor = null;
	
	/**
	 * 
	 * @param stayActive
	 *            If true, this tool stays active after creating an annotation.
	 *            If false, it deactivates after annotation creation
	 */
	public MarkForRedactionTool(PDFNotesBean notes, boolean stayActive) {
		this.stayActive = stayActive;
	}
	
	public void setTemplate(StatusAnnotation redactAnnotationCustomizer) {
		annotationCustomizer = redactAnnotationCustomizer;
	}
	
	public void setFillColor(Color overlayColor) {
		this.overlayColor = overlayColor;
	}
	
	/**
	 * A drag whose width and height both clamp to 1 (e.g. 0.4 by 0) counts as a click. The click
	 * selects the first StatusAnnotation whose component contains the point, converted to
	 * page-component coordinates. The method always returns null.
	 */
	@Override
	protected Rectangle applySelection(IPDFPage page, JComponent pageComp, Rectangle2D rect, boolean toggleSelection) throws PDFException {
		this.dragArea = rect;
		
		double x = rect.getX() - pageComp.getX();
		double y = rect.getY() - pageComp.getY();
		double w = Math.max(1, rect.getWidth());
		double h = Math.max(1, rect.getHeight());
		
		if (w == 1 && h == 1) {
			IAnnotationManager notesMgr = viewer.getAnnotationManager();
			
			// Ctrl-style toggle clicks keep the current selection; plain clicks start a new one.
			if (!toggleSelection)
				notesMgr.clearSelection();
			
			
			Vector<Annotation2> annots = (Vector) page.getAnnotations();
			for (Annotation2 annot : annots) {
				if (annot instanceof StatusAnnotation) {
					AnnotationComponent2 comp = (AnnotationComponent2) annot.getComponent();
					if (comp != null && comp.getBounds().contains(x, y)) {
						notesMgr.addComponentToSelection(comp);
						// Only the first matching annotation is added, even if components overlap.
						break;
					}
				}
			}
		}
		
		return null;
	}

	@Override
	public void attach(PDFViewerBean viewer, ViewerPanel panelToTrack) {
		super.attach(viewer, panelToTrack);
		// Platform menu shortcut mask (Ctrl or Cmd), later tested against key event modifiers.
		shortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		
		// The tool starts in area mode with the draw cursor, until a mouse move over text switches
		// it.
		cursorActive = true;
		panelToTrack.setCursor(redactCursor);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		shortcutKeyDown = false;
		shiftKeyDown = false;
		mouseDown = false;
		
		resetSelectionState();
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Popup triggers start a drag and are forwarded to an annotation under the point. Non-left
		// buttons only start a drag. A left press clears text selections on every page first.
		if (event.isPopupTrigger()) {
			beginDrag(event);
			dispatchToAnnotation(event);
		} else if (event.getButton() != MouseEvent.BUTTON1){
			beginDrag(event);
		} else {
			clearAllTextSelections();
			super.mousePressed(event);
		}
	}
	
	private void clearAllTextSelections() {
		// Page views are numbered from 1, hence i + 1.
		for (int i = 0; i < this.viewer.getPageCount(); i++)
			((PageComponent)viewer.getPageView(i + 1)).clearTextSelection();
		resetSelectionState();
	}


	@Override
	protected void beginDrag(MouseEvent event) {
		mouseDown = true;
		super.beginDrag(event);
		// In area mode the base class tracks the rectangle, so no text start point is recorded.
		if (cursorActive)
			return;
		
		// -1 means the press was not over any page.
		if (dragPage == -1)
			return;
		
		updateStartPoint();
		
		clearRepaintRegion();
	}

	private void resetSelectionState() {
		textModel = null;
		selection = null;
	}

	/**
	 * dragPage counts from 0 while getPageView counts from 1.
	 */
	private PageComponent currentPageView() {
		return (PageComponent) viewer.getPageView(dragPage + 1);
	}

	private IPDFPage currentPage() {
		return viewer.getDocument().getIPage(dragPage);
	}

	private void clearRepaintRegion() {
		if (repaintRegion != null)
			currentPageView().repaint(repaintRegion);
		repaintRegion = null;
	}

	private void updateStartPoint() {
		startPoint = toPagePoint(currentPage(), currentPageView(), dragEnd);
	}

	/**
	 * A press counts only when the key is Ctrl or Meta and the shortcut mask is set in the
	 * modifiers; isShortcutKeyUp checks the same key with the mask cleared.
	 */
	private boolean isShortcutKeyDown(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_META) && (event.getModifiers() & shortcutKeyMask) != 0)
				return true;
		
		return false;
	}
	
	public boolean isShiftKey(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_SHIFT)
			return true;
		return false;
	}

	@Override
	public void onKeyPressed(KeyEvent event) {
		// The cursor switches to draw mode only when no button is held, so a key press during a
		// drag does not change modes.
		if (isShortcutKeyDown(event)) {
			shortcutKeyDown = true;
			if (isModifierSelectionActive())
				showRedactCursor();
		} else if (isShiftKey(event)) {
			shiftKeyDown = true;
			if (isModifierSelectionActive())
				showRedactCursor();
		} else
			super.onKeyPressed(event);
	}

	private boolean isModifierSelectionActive() {
		if ((shortcutKeyDown || shiftKeyDown) && !mouseDown)
			return true;
		
		return false;
	}
	
	// true when no key or button is held and the mouse is over text
	private boolean isHoveringWithoutModifiers() {
		if (!mouseDown && !shortcutKeyDown && !shiftKeyDown && overTextSelection)
			return true;
		
		return false;
	}

	/**
	 * Only changes the cursor when it actually switches, so repeated key or move events do not
	 * reset it.
	 */
	private void showRedactCursor() {
		if (!cursorActive) {
			cursorActive = true;
			pageContainer.setCursor(redactCursor);
		}
	}
	
	private boolean isShortcutKeyUp(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_META) && (event.getModifiers() & shortcutKeyMask) == 0)
				return true;
		
		return false;
	}
	
	private boolean isShiftKeyUp(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_SHIFT && (event.getModifiers() & shortcutKeyMask) == 0) 
			return true;
		
		return false;
	}

	/**
	 * The else binds only to the Shift check, so a shortcut-key release also reaches the base
	 * handler.
	 */
	@Override
	public void onKeyReleased(KeyEvent event) {
		if (isShortcutKeyUp(event)) {
			shortcutKeyDown = false;
			if (isHoveringWithoutModifiers())
				showSelectCursor();
		}
		if (isShiftKeyUp(event)) {
			shiftKeyDown = false;
			if (isHoveringWithoutModifiers())
				showSelectCursor();
		} else
			super.onKeyReleased(event);
	}

	private void showSelectCursor() {
		if (cursorActive) {
			cursorActive = false;
			// Base size 24 is scaled to the screen; the hotspot stays at 6/24 and 10/24 of the
			// size, e.g. size 48 gives hotspot (12, 20).
			int size = CursorFactory.adjustSize(CursorFactory.scaleToScreen(24, viewer), 6);
			pageContainer.setCursor(CursorFactory.createCursor("SelectCursor", size, new Point((int)(6 * size / 24.0), (int)(10 * size / 24.0)))); //$NON-NLS-1$
		}
	}
	
	/**
	 * The result is also left in the textModel field, which several callers read instead of the
	 * return value.
	 */
	private TextModel getCurrentTextModel() {
		PageComponent pageView = currentPageView();
		if(pageView != null){
			return getTextModelFor(pageView);
		}
		return null;
	}

	@Override
	public void onMouseMoved(MouseEvent e) {
		// Mode switching by hover only happens with no key or button held; being near text selects
		// text mode, otherwise area mode.
		if (!(shortcutKeyDown || shiftKeyDown || mouseDown)) { 
			// This also moves dragPage to the page under the mouse, which later page lookups rely
			// on.
			if (!updateCurrentPageForEvent(e))
				return;
			
			getCurrentTextModel();
			if (textModel == null)
				return;

			Point2D point = toPagePoint(e);
			overTextSelection = textModel.isNearText(point, 10);
			if (overTextSelection)
				showSelectCursor();
			else
				showRedactCursor();
		}
		
	}

	private Point2D toPagePoint(MouseEvent e) {
		return toPagePoint(currentPage(), currentPageView(), e.getPoint());
	}

	/**
	 * Looks for a selected annotation component under the point; if none is found, it ends the
	 * drag and looks again. A hit gets the event as a release in its own coordinates; otherwise
	 * the base release handler runs.
	 */
	private void dispatchToAnnotation(MouseEvent event) {
		PageComponent view = currentPageView();
		int pageX = event.getX() - view.getX();
		int pageY = event.getY() - view.getY();

		AnnotationComponent2 comp = findComponentAt(pageX, pageY);
		if (comp == null) {
			endDrag(event);
			comp = findComponentAt(pageX, pageY);
		}

		if (comp != null) {
			// Converts to component-local coordinates by removing both the component's offset
			// within the page and the page's offset within the container.
			event.translatePoint(-(comp.getX() + view.getX()), -(comp.getY() + view.getY()));
			comp.mouseReleased(event);
		} else
			super.mouseReleased(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Cleared first so the hover check at the end can switch back to the select cursor.
		mouseDown = false;
		if (event.isPopupTrigger()) {
			dispatchToAnnotation(event);
		} else {
			super.mouseReleased(event);
			createRedaction(event);
		}
		
		if (isHoveringWithoutModifiers())
			showSelectCursor();
	}

	/**
	 * Only currently selected annotation components are searched; the first whose bounds contain
	 * the point wins.
	 */
	private AnnotationComponent2 findComponentAt(int x, int y) {
		Iterator iter = viewer.getAnnotationManager().getSelectedComponents().iterator();
		while (iter.hasNext()) {
			AnnotationComponent2 comp = (AnnotationComponent2) iter.next();
			if (comp.getBounds().contains(x, y))
				return comp;
		}
		return null;
	}

	private DocumentResourceManager getRedactResourceManager() {
		return (DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager();
	}

	private Rectangle2D getPageBounds() {
		return viewer.getPageView(dragPage + 1).getBounds();
	}
	
	private void createRedaction(MouseEvent evt) {
		StatusAnnotation annotation = null;

		// A double click on an existing StatusAnnotation does nothing, so marks are not stacked on
		// the same word.
		if (evt.getClickCount() == 2) {
			if (isOverExistingRedaction(evt)) {
				return;
			}

			// Double click: redact the word under the cursor
			List<Point2D[]> quads = getQuadsAtPoint(evt);
			if (quads != null) {
				annotation = new StatusAnnotation(getRedactResourceManager(), quads);
			} else {
				
				if (currentPageView() == null)
					return;
				
				// no word from the text model, fall back to the page text layout
				if (pageTextCache == null || pageTextCache.getPageIndex() != currentPageView().getPDFPage().getPageIndex()) {
					try {
						pageTextCache = new PageTextLayout(currentPageView());
					} catch (Exception e) {
						// we just could not get the text data.
						return;
					}
				}

				Rectangle2D rect = pageTextCache.getWordBoundsAt(evt, currentPageView());
				if (rect != null) {

					BasePage page = (BasePage) currentPage();
					// Top of the media box; y is flipped from top-down to PDF space, e.g. box y 0,
					// height 792, word y 100, height 12 gives 792 - 100 - 12 = 680.
					double pageHeight = page.getMediaBox().getHeight() + page.getMediaBox().getY();
					Rectangle2D.Double area = new Rectangle2D.Double(rect.getX(), pageHeight - rect.getY() - rect.getHeight(), rect.getWidth(), rect.getHeight());

					annotation = new StatusAnnotation(getRedactResourceManager(), area);
				}
			}
		} else if (cursorActive && shiftKeyDown) {
			// Shift drag: redact the text inside the dragged area
			assert (dragArea != null);
			// A drag is ignored only if it is under 4 in both dimensions, so a 3 by 10 drag still
			// redacts.
			if (dragArea.getWidth() < 4 && dragArea.getHeight() < 4)
				return;

			// Clipped to the page view bounds so the mark cannot extend past the page.
			dragArea = dragArea.createIntersection(getPageBounds());

			Rectangle2D selectedArea = toRotatedPageRect(currentPage(), currentPageView(), dragArea);

			try {
				TextSelection selection = currentPageView().selectTextInArea(selectedArea);
				List<Point2D[]> selectionQuads = selection.getPDFQuadrilaterals();

				annotation = new StatusAnnotation(null, (DocumentResourceManager) ((ViewerGraphicsContext)viewer.getDocument()).getResourceManager(), selectionQuads);

				// The page selection was only needed for its quadrilaterals and is cleared at
				// once.
				currentPageView().clearTextSelection();
			} catch (PDFException e) {
				ErrorLogger.logException(e);
			}
		} else if (cursorActive) {
			// Area drag: redact the dragged rectangle
			assert (dragArea != null);
			if (dragArea.getWidth() < 4 && dragArea.getHeight() < 4)
				return;
			
			dragArea = dragArea.createIntersection(getPageBounds());

			Rectangle2D selectedArea = toRotatedPageRect(currentPage(), currentPageView(), dragArea);

			double displayX = currentPage().getDisplayX();
			double displayY = currentPage().getDisplayY();
			
			// The area is shifted by the page display offset, and its y axis flipped from the view's
			// top-down layout to PDF space (as for a clicked word above).
			double pageHeight = ((BasePage) currentPage()).getMediaBox().getHeight() + ((BasePage) currentPage()).getMediaBox().getY();
			// Example: display offset (10, 20), area y 50, height 30, page top 792 gives new y 792
			// - 70 - 30 = 692, and x shifted by 10.
			selectedArea.setRect(selectedArea.getX()+displayX, pageHeight - (selectedArea.getY()+displayY) - selectedArea.getHeight(), selectedArea.getWidth(), selectedArea.getHeight());
			
			annotation = new StatusAnnotation(getRedactResourceManager(), selectedArea);
			// Marks the annotation as covering a rectangle rather than text quadrilaterals.
			annotation.setAreaBased(true);
		} else {
			// dragArea may still be null here if applySelection never ran, so the size check is
			// skipped then.
			if (dragArea != null && dragArea.getWidth() < 4 && dragArea.getHeight() < 4)
				return;

			// Both points are needed to build a range; the end point exists only after at least
			// one text-mode dragTo.
			if (startPoint == null || endPoint == null)
				return;

			updateTextSelection();
			
			List<Point2D[]> quads = selection.getPDFQuadrilaterals();
			// A drag that covers no text creates nothing.
			if (quads.isEmpty())
				return;

			// Normal drag selection
			annotation = new StatusAnnotation(getRedactResourceManager(), quads);
		}

		if (annotation != null) {
			completeRedaction(annotation);
			
			// One-shot use: the tool turns itself off after the first redaction unless set to stay
			// active.
			if (!stayActive)
				deactivate();
		}

	}

	private void completeRedaction(final StatusAnnotation annotation) {
		// Order matters: tool defaults first, then the template, then overlayColor, so each later
		// step overrides the earlier ones.
		applyRedactionStyle(annotation);
		
		if (annotationCustomizer != null) {
			annotationCustomizer.copySettingsTo(annotation);
			annotationCustomizer = null;
		}
		
		if (overlayColor != null) {
			annotation.setFillColor(overlayColor);
			annotation.setInternalColor(overlayColor);
		}

		annotation.setCreator(AnnotationTools.getDefaultAuthor());

		int annotationRotation = viewer.getRotation();
		// Viewer and page rotations are added without wrapping, e.g. 270 + 90 gives 360.
		annotation.setRotation(annotationRotation + (((PDFPage) viewer.getDocument().getIPage(dragPage)).getPageRotation()));
		
		// Stays 0 when no dialog is shown, so the annotation is added directly; a dialog returning
		// non-zero skips adding it.
		int result = 0;
		if (RedactionTool.getShowOption() == RedactionTool.SHOW_PROPS_DIALOG) {
			IPDFPage page = viewer.getDocument().getIPage(dragPage);
			Point2D.Double displayOffset = new Point2D.Double(page.getDisplayX(), page.getDisplayY());
			RedactionAnnotationComponent rac = new RedactionAnnotationComponent(annotation, displayOffset, viewer);
			result = rac.showPropertiesDialog(SwingUtilities.windowForComponent(viewer), false, false);
		}
		
		if (result == 0) {
			addAnnotationWithUndo(annotation);
		}
		
		// The popup is opened later on the event thread, after the current event has been handled.
		if (RedactionTool.getShowOption() == RedactionTool.SHOW_POPUP)
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					Rectangle bounds = annotation.getComponent().getBounds();
					((AnnotationComponent2) annotation.getAnnotationComponent()).showPopup((int) bounds.getWidth(), (int) bounds.getHeight());
				}
			});
	}

	/**
	 * Applies the tool settings to the redaction annotation.
	 * @param annotation the newly created redaction annotation
	 */
	private void applyRedactionStyle(StatusAnnotation annotation) {
		annotation.setColor(RedactionTool.getDefaultOutlineColor());
		annotation.setFillColor(RedactionTool.getCurrentFillColor());
		annotation.setOpacity(RedactionTool.getDefaultFillOpacity());
		annotation.setInternalColor(RedactionTool.getCurrentOverlayFillColor());
		annotation.setOverlayText(RedactionTool.getOverlayText());

		// If the font cannot be loaded, the error is logged and the size, color, alignment and
		// repeat settings below are skipped; the colors and text set above remain.
		try {
			annotation.setOverlayFont(loadOverlayFont(RedactionTool.getOverlayTextFont()));
			annotation.setOverlayFontSize(RedactionTool.getOverlayTextSize());
			annotation.setOverlayTextColor(RedactionTool.getOverlayTextColor());
			annotation.setOverlayTextAlignment(RedactionTool.getOverlayTextAlignment());
			annotation.setOverlayTextRepeats(RedactionTool.isOverlayTextRepeat());
		} catch (PDFException e) {
			ErrorLogger.logException(e);
		}
	}

	private PdfFont loadOverlayFont(String overlayTextFont) throws PDFException {
		// Resolves the setting name to a standard font code, loads it with WinAnsiEncoding, and
		// derives it at the overlay text size.
		return ((DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager()).getFontCache().getStandardFont(FontEmbedder.getStandardFontCode(overlayTextFont), "WinAnsiEncoding").getFont().deriveFont(RedactionTool.getOverlayTextSize()); //$NON-NLS-1$
	}

	/**
	 * Wraps the single annotation in an AddAnnotationEdit so it can be undone. Failures are shown
	 * in an error dialog. Annotation and text selections are cleared either way.
	 */
	private void addAnnotationWithUndo(StatusAnnotation annotation) {
		Vector<Annotation2> vAnnots = new Vector<Annotation2>();
		vAnnots.add(annotation);
		EditCommand cmd = new AddAnnotationEdit((Vector) vAnnots, (PDFNotesBean) viewer, dragPage, true);

		cmd.setName(annotation.getDisplayName());

		try {
			((PDFNotesBean) viewer).getUndoManager().execute(cmd);
		} catch (PDFException e) {
			ErrorDialog.showError(viewer, annotation.getDisplayName(), e.getMessage(), e);
		}
		viewer.getAnnotationManager().clearSelection();
		currentPageView().clearTextSelection();
	}
	
	private boolean updateCurrentPageForEvent(MouseEvent event) {
		dragPage = viewer.getPageByLocation(event.getX(), event.getY());
		// prevent things breaking if they move the mouse off page
		if (dragPage == -1)
			return false;
		
		return true;
	}

	/**
	 * Stores the event position in dragEnd, which currentMousePagePoint and scrollToStart then
	 * read.
	 */
	private void recordStartPoint(MouseEvent event) {
		dragEnd.x = event.getX();
		dragEnd.y = event.getY();
	}

	private void scrollToStart() {
		if (autoScroll)
			pageContainer.scrollRectToVisible(new Rectangle(dragEnd.x, dragEnd.y, 1, 1));
	}

	private Point2D currentMousePagePoint() {
		return toPagePoint(currentPage(), currentPageView(), dragEnd);
	}

	private void repaintSelection() {
		// A null selection is logged only in debug mode and nothing is repainted.
		if (selection == null) {
			if (ErrorLogger.isDebugEnabled()) {
				ErrorLogger.log("text selection in redaction tool is null, which seems like a bug"); //$NON-NLS-1$
			}
			return;
		}
		
		Rectangle rect = selection.getViewSelectionShape().getBounds();
		Rectangle invalidRegion = toViewRect(currentPageView(), rect).getBounds();
		
		// Grown by 2 on each side, so edges drawn slightly outside the bounds are also repainted.
		invalidRegion.grow(2, 2);
		if (repaintRegion != null) {
			// Union with the previous region so a shrinking selection also erases its old
			// highlight.
			currentPageView().repaint(invalidRegion.union(repaintRegion));
		} else {
			currentPageView().repaint(invalidRegion);
		}
		
		repaintRegion = invalidRegion;
	}

	private void updateTextSelection() {
		getCurrentTextModel();
		if (textModel == null)
			return;
		
		// The selection is replaced each time rather than extended, so it always spans startPoint
		// to the latest endPoint.
		selection = textModel.selectRange(startPoint, endPoint);
		currentPageView().setTextSelection(selection);
	}

	private void updateEndPoint() {
		endPoint = currentMousePagePoint();
		updateTextSelection();
	}

	private boolean hasCurrentPage() {
		if (dragPage != -1)
			return true;
		return false;
	}

	@Override
	public void dragTo(MouseEvent event) {
		// In area mode the base class handles the drag rectangle.
		if (cursorActive) {
			super.dragTo(event);
			return;
		}
		
		// No drag has begun, e.g. the press was routed elsewhere.
		if (dragStart == null)
			return;
		
		if (!hasCurrentPage()) {
			if (!updateCurrentPageForEvent(event))
				return;
		}

		recordStartPoint(event);
		scrollToStart();
		
		updateEndPoint();

		repaintSelection();
	}

	@Override
	public void paintOverlay(Graphics2D g) {
		// The base overlay is drawn only in area mode while the button is held.
		if (cursorActive && mouseDown)
			super.paintOverlay(g);
	}
	
	private List<Point2D[]> getQuadsAtPoint(MouseEvent event) {
		Point2D point = toPagePoint(viewer.getDocument().getIPage(dragPage), viewer.getPageView(dragPage + 1), new Point(event.getX(), event.getY()));
		
		getCurrentTextModel();

		if (textModel == null)
			return null;

		// Uses the same 10 tolerance as hover detection; the whole word near the point is
		// selected.
		if (textModel.isNearText(point, 10)) {
			TextSelection ts = textModel.selectWord(point);
			return ts.getPDFQuadrilaterals();
		}

		return null;
	}
	
	private boolean isOverExistingRedaction(MouseEvent event) {
		try {
			Vector<Annotation2> annots = (Vector) currentPage().getAnnotations();
			
			Point2D point = toPagePoint(currentPage(), currentPageView(), new Point(event.getX(), event.getY()));
			
			for (int a = 0; a < annots.size(); a++) {
				if (annots.get(a) instanceof StatusAnnotation) {
					StatusAnnotation statusAnnot = (StatusAnnotation) annots.get(a);
					// Containment is tested in page space, matching toPagePoint; a PDFException is
					// logged and treated as no hit.
					if (statusAnnot.getPDFShape().contains(point))
						return true;
				}
			}
		} catch (PDFException e) {
			ErrorLogger.logException(e);
		}
		
		return false;
	}

	public void setSticky(boolean stayActive) {
		this.stayActive = stayActive;
	}

	public boolean isStayActive() {
		return stayActive;
	}

	private TextModel getTextModelFor(PageComponent pageView) {
		// Switching page views invalidates the cache, so one page's text model is never used for
		// another page.
		if (pageView != textModelPageView) {
			textModelPageView = pageView;
			textModel = null;
		}
		
		if (textModel == null) {
			try {
				textModel = pageView.getTextModel2();
			} catch (PDFException e) {
				ErrorLogger.log("failed to create text model: " + e); //$NON-NLS-1$
			}
		}
		return textModel;
	}

	@Override
	public boolean isEditing() {
		return !AnnotationTools.isDrawOverlappingAnnotationsEnabled();
	}
	
	@Override
	public boolean hitTest(int x, int y) {
		// Returns false over redaction components, annotation panels (up to the grandparent) and
		// layout panels, so those components get the mouse; elsewhere it depends on being over a
		// page.
		if (x >= 0 && x < pageContainer.getWidth() && y >= 0 && y < pageContainer.getHeight()) {
			Component comp = getComponentAt(x, y);
			if (comp != null &&
					(comp instanceof RedactionAnnotationComponent ||  (comp.getParent() instanceof RedactionAnnotationComponent) || // over an annotation
					(comp instanceof AnnotationPanel ||  (comp.getParent() instanceof AnnotationPanel) || (comp.getParent().getParent() instanceof AnnotationPanel)) || // over an annotation 
					(comp instanceof LayoutPanel) || (comp.getParent() instanceof LayoutPanel)))
				return false;
			return pageContainer.isOverPage(x, y);
		}

		return false;
	}
	
	@Override
	protected String getActionName() {
		return LocalizedStrings.getString("MarkForRedaction"); //$NON-NLS-1$
	}

	@Override
	public void clear() {
		// Rebuilds the select cursor at the current screen scale, but only if it is the cursor
		// currently shown.
		if (pageContainer.getCursor().getName().contains("SelectCursor")) { //$NON-NLS-1$
			int size = CursorFactory.adjustSize(CursorFactory.scaleToScreen(24, viewer), 6);
			pageContainer.setCursor(CursorFactory.createCursor("SelectCursor", size, new Point((int)(6 * size / 24.0), (int)(10 * size / 24.0)))); //$NON-NLS-1$
		}
	}
}
