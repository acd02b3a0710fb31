/*
 * Keeps the content handles selected on one page view of the PDF editor and edits them: moves,
 * deletes, clipboard copies, redaction, z-order, alignment, distribution and size matching.
 * createItemFor builds a handle for each content object, filtered by the selectionFlags bits. When
 * content on another page is selected, clearSelectionOnOtherPage empties the selection first, so
 * later code can take the page from any one item. Each edit collects EditCommand entries and wraps
 * them in a ContentChangeSet, CommandEdit and PageUpdate for the undo manager, then informs the
 * listeners. Editable overlays are held per page in an LRU cache, and anything it evicts also
 * leaves the selection.
 */
package com.solvalio.clipboard;

import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.annotation.editor.DocumentFile;
import com.solvalio.annotation.editor.EditableAnnotation;
import com.solvalio.annotation.editor.ProcessStyleHandler;
import com.solvalio.annotation.editor.TextAnnotationEditor;
import com.solvalio.annotation.editor.TextAnnotationEditor3;
import com.solvalio.annotation.editor.TextSelectionOverlay;
import com.solvalio.annotation.editor.TransformEditPanel;
import com.solvalio.annotation.editor.ImageInfoDialogController;
import com.solvalio.annotation.editor.LineWidthPropertiesEditor;
import com.solvalio.annotation.editor.PropertiesDialogController;
import com.solvalio.undo.PageUpdate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.TIFFOptions;
import com.solvalio.pdf.annotations.comments.ResizableAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.filters.JpegImageWriter;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.pageview.PageViewComponent;
import com.solvalio.pdf.content.GraphicsState;
import com.solvalio.pdf.content.extraction.ExtractedItem;
import com.solvalio.pdf.content.extraction.QuadrilateralExtractor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.settings.RedactionTool;
import com.solvalio.pdfNotes.edit.AddAnnotationEdit;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.panels.impl.ThumbnailPanelImpl;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.support.GifWriter;
import com.solvalio.pdfProcess.support.PngWriter;
import com.solvalio.pdfProcess.support.TiffWriter;
import com.solvalio.pdfProcess.redaction.FlattenListener;
import com.solvalio.pdfProcess.redaction.FormXObjectFlattener;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfProcess.redaction.ObjectContent;
import com.solvalio.pdfProcess.redaction.ObjectSource;
import com.solvalio.pdfProcess.redaction.PageContext;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.ShapeContent;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

public class SelectionManager {
	/**
	 * Capacity handed to the LruCache of overlays; the eviction listener set up in the constructor
	 * runs when the cache drops a page's overlay list.
	 */
	private static final int CACHE_SIZE = 20;

	private PDFEditorBean editor;
	/**
	 * Maps each page view to the editable overlays that addOverlay attached to it;
	 * removeOverlayFor and clearOverlays keep it in step with the components on the pages.
	 */
	private LruCache<PageViewPanel, Vector<EditableAnnotation>> overlayCache;
	/**
	 * Handles currently selected; the selection calls keep them on a single page, and most edits
	 * read that page from one of them.
	 */
	private Vector<AnnotationHandle> selectedItems;

	// Listeners notified after edits and selection changes
	private Vector<TargetListener> selectionListeners = new Vector<TargetListener>();
	/**
	 * Receives onRefresh from notifyChanged and onClear from notifyCleared; the TargetListener
	 * list above instead gets a TargetHolder after edits, with code 0 after moves, reorders and
	 * alignment and code 1 after deletion, redaction and marking.
	 */
	private Vector<EditorEventListener> changeListeners = new Vector<EditorEventListener>();

	/**
	 * Selected items that are resizable annotations
	 */
	private Vector<ResizableAnnotation> selectedAnnotations;

	// Selectable types are an additive set of bit flags. The flag values are defined below
	private static final int ALL_FLAGS = 0x0F;
	/**
	 * ALL_FLAGS above is 0x0F, the union of text, image, shape and stamp; it leaves out FLAG_FORM
	 * (0x10), so the generic AnnotationHandle branch of createItemFor, which needs the flags to
	 * equal 0x0F exactly, is never reached while FLAG_FORM is set.
	 */
	public static final int FLAG_TEXT = 0x01;
	public static final int FLAG_IMAGE = 0x02;
	public static final int FLAG_SHAPE = 0x04;
	public static final int FLAG_STAMP = 0x08;
	public static final int FLAG_FORM = 0x10;
	/**
	 * Starts as FLAG_FORM alone, which isSelectionLocked reads as the locked mode;
	 * setSelectionFlags falls back to this value on null or empty input.
	 */
	private int selectionFlags = FLAG_FORM;
	private static final int MODE_NONE = 0;
	private static final int MODE_SINGLE = 1;
	/**
	 * True between setDragging(true) and setDragging(false); only that falling edge triggers
	 * notifyChanged.
	 */
	private boolean dragging;

	/**
	 * Construct manager for objects associated with the editor
	 * 
	 * @param editor
	 */
	public SelectionManager(PDFEditorBean editor) {
		this.editor = editor;
		selectedItems = new Vector<AnnotationHandle>();
		selectedAnnotations = new Vector<ResizableAnnotation>();
		// The listener below runs for each entry the cache evicts: every overlay of that page is
		// removed from the panel and from both selection lists, so no selected handle refers to a
		// component that has left its page.
		overlayCache = new LruCache<PageViewPanel, Vector<EditableAnnotation>>(CACHE_SIZE);
		overlayCache.addListener(new LruCache.EvictionListener<PageViewPanel, Vector<EditableAnnotation>>() {
			@Override
			public void onEvict(LruCache.CacheEntry<PageViewPanel, Vector<EditableAnnotation>> obj) {
				for (Iterator<EditableAnnotation> i = obj.value.iterator(); i.hasNext();) {
					EditableAnnotation annot = i.next();
					obj.key.remove((Component) annot);
					obj.key.repaint();

					// Drop the annotation from the selection as well
					selectedItems.remove(annot);
					selectedAnnotations.remove(annot);
				}
			}
		});
	}

	/**
	 * Set selection filter. Determine which type's of objects can be selected
	 * 
	 * @param flags
	 */
	public void setSelectionFlags(String flags) {
		// When the parsed value has the FLAG_FORM bit, isSelectionLocked is true and the overlays
		// stay; for any other value, for example 6 (image and shape), all cached overlays are
		// removed from their pages.
		if (!ObjectUtils.isNullOrEmpty(flags)) {
			selectionFlags = ObjectUtils.toInt(flags);
			if (!isSelectionLocked()) {
				clearOverlays();
			}
		} else {
			// Null or empty input falls back to FLAG_FORM and always clears the overlays, unlike
			// the branch above.
			selectionFlags = FLAG_FORM;
			clearOverlays();
		}
	}

	/**
	 * Returns bitflags of currently selectable object types.
	 * 
	 * @return bitflags of currently selectable object types.
	 */
	public int getSelectionFlags() {
		return selectionFlags;
	}

	/**
	 * Move all selected items by the given offsets, clamped to their page bounds.
	 * 
	 * @param moveX
	 * @param moveY
	 */
	public int[] moveSelectionClamped(int moveX, int moveY) {
		// First pass only shrinks the offsets: an item's clampToBounds result replaces moveX or
		// moveY when it is smaller in magnitude, and later items are clamped against the already
		// reduced values, so every item ends inside its parent. For example, a request of 10 with
		// one item 5 pixels from the right edge becomes 5 for all items.
		for (int i = 0; i < selectedItems.size(); i++) {
			AnnotationHandle item = selectedItems.get(i);
			int[] clamped = clampToBounds(moveX, moveY, item.getParent().getBounds(), item.getBounds());
			if (Math.abs(clamped[0]) < Math.abs(moveX)) {
				moveX = clamped[0];
			}
			if (Math.abs(clamped[1]) < Math.abs(moveY)) {
				moveY = clamped[1];
			}
		}

		// Second pass moves every item by the same shared offset, so their relative layout is
		// kept, and scrolls an item into view when its new bounds leave the visible part of the
		// scroll pane.
		for (int i = 0; i < selectedItems.size(); i++) {
			AnnotationHandle item = selectedItems.get(i);
			item.moveBy(moveX, moveY);
			if (!editor.getScrollPane().getViewport().getViewRect().contains(item.getBounds())) {
				// The rectangle is given in the item's own coordinates, origin 0,0, as
				// scrollRectToVisible expects.
				item.scrollRectToVisible(new Rectangle(0, 0, item.getBounds().width, item.getBounds().height));
			}
		}
		// Returns the offsets actually applied, which may be smaller than those requested.
		return new int[] { moveX, moveY };
	}

	/**
	 * Moves the content behind each selected handle by the given offsets without clamping; each
	 * PaintObject appends its change commands to one shared vector, and the handle then refreshes
	 * its bounds from the editor.
	 */
	public void moveSelection(double moveX, double moveY) {
		if (selectedItems.size() > 0) {
			PageViewPanel page = null;
			Vector<EditCommand> changes = new Vector<EditCommand>();
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle item = selectedItems.get(i);
				for (PaintObject paintObj : item.getAnnotations()) {
					paintObj.move(moveX, moveY, changes);
				}
				item.updateBounds(editor);

				// The undo entry is tied to the first item's page; by the one-page rule that page
				// holds every selected item.
				if (page == null) {
					page = ((PageViewPanel) item.getParent());
				}
			}

			// No undo entry is recorded when no object reported a change, but the selection
			// listeners below are told in either case, with code 0.
			if (changes.size() > 0) {
				EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), page), editor,
						(PDFPage) page.getPDFPage());
				undoable.setDescription(LocalizedStrings.getString("MoveContent"));
				editor.getUndoManager().record(undoable);
			}

			for (TargetListener listener : selectionListeners) {
				listener.accept(new TargetHolder(0, page));
			}
		}
	}

	/**
	 * Returns the live vector, not a copy; callers that change it bypass selectedAnnotations and
	 * the listeners.
	 */
	public Vector<AnnotationHandle> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Alias of getSelectedItems returning the same live vector.
	 */
	public Vector<AnnotationHandle> getSelected() {
		return getSelectedItems();
	}

	public void clear() {
		clearSelection3();
	}

	/** True in selection mode, where the overlays stay on the pages. */
	public boolean isActive() {
		return isSelectionLocked();
	}

	/** Marks a drag of the selected items; when it ends, the change listeners are told. */
	public void setDragging(boolean dragging) {
		// Computed before the field changes so that a true-to-false transition can be seen;
		// repeated false calls notify nothing.
		boolean ended = this.dragging && !dragging;
		this.dragging = dragging;
		if (ended) {
			notifyChanged();
		}
	}

	/**
	 * Walks each page in the cache, removing its overlay components and repainting, then empties
	 * the cache in one step.
	 */
	public void clearOverlays() {
		for (PageViewPanel page : overlayCache.keys()) {
			for (EditableAnnotation a : overlayCache.get(page)) {
				page.remove((Component) a);
				page.repaint();
			}
		}
		overlayCache.clear();
	}

	/**
	 * Called when clearing the current selection.
	 */
	public void clearSelection3() {
		// EditableAnnotation handles are only unmarked and stay on the page as overlays; every
		// other handle is detached from its parent and the parent repainted.
		for (int i = 0; i < selectedItems.size(); i++) {
			AnnotationHandle annotation = selectedItems.get(i);
			JComponent p = (JComponent) annotation.getParent();
			if (annotation instanceof EditableAnnotation) {
				((EditableAnnotation) annotation).setSelected(false);
			} else if (p != null) {
				p.remove(annotation);
				p.repaint();
			}
		}

		// Both lists are emptied together and change listeners receive onClear, even when the
		// selection was already empty.
		selectedItems.clear();
		selectedAnnotations.clear();
		notifyCleared();
	}

	/**
	 * Keeps the one-page rule: if any selected item has a parent other than page, the whole
	 * selection is cleared; when all match, or nothing is selected, nothing happens.
	 */
	private void clearSelectionOnOtherPage(PageViewPanel page) {
		// Just verify all items are on the same page.
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i).getParent() != page) {
				clearSelection3();
				break;
			}
		}
	}

	/**
	 * Linear search for the handle whose content list contains this object; null means the content
	 * is not selected yet, which selectContent treats as a new selection.
	 */
	private AnnotationHandle findSelectableFor(PaintObject content) {
		for (AnnotationHandle item : selectedItems) {
			if (item.getAnnotations().contains(content)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Branch order decides the handle type: image, shape and stamp content each need their flag
	 * bit, text is checked against FLAG_FORM before FLAG_TEXT, and the generic handle is the last
	 * resort. Returns null when no branch applies, for example text under flags 0x02.
	 */
	private AnnotationHandle createItemFor(PaintObject obj, PageViewPanel pageView) throws PDFException {
		AnnotationHandle item = null;
		if (obj instanceof ImageRedaction && (selectionFlags & FLAG_IMAGE) != 0) {
			item = new DocumentFile((ImageRedaction) obj);
		} else if (obj instanceof ShapeContent && (selectionFlags & FLAG_SHAPE) != 0) {
			item = new ProcessStyleHandler((ShapeContent) obj);
		} else if (obj instanceof ObjectContent && (selectionFlags & FLAG_STAMP) != 0) {
			item = new TransformEditPanel((ObjectContent) obj);
		} else if (obj instanceof TextContent && (selectionFlags & FLAG_FORM) != 0 && isSelectable(obj)) {
			// No handle is created for filled or stroked text in this mode
		} else if (obj instanceof TextContent && (selectionFlags & FLAG_TEXT) != 0) {
			// Reached for text when FLAG_FORM is off, or when FLAG_FORM is on but isSelectable
			// fails (render mode 3 or 7); FLAG_TEXT must be set as well.
			item = new TextAnnotationEditor3((TextContent) obj);
		} else if (selectionFlags == ALL_FLAGS) {
			// Only when the flags equal ALL_FLAGS exactly; all four type bits are then set, so
			// this catches content that is neither image, shape, stamp nor text.
			item = new AnnotationHandle(obj);
		}
		return item;
	}

	/**
	 * Detaches the handle from its parent and drops it from both lists and from the page's overlay
	 * list. The parent must be a PageViewPanel, and for an EditableAnnotation the page must
	 * already have an overlay list in the cache, because removeOverlayFor removes from that list
	 * directly. No listener is notified.
	 */
	public void removeSelectedItem(AnnotationHandle item) {
		JComponent p = (JComponent) item.getParent();
		p.remove(item);
		selectedItems.remove(item);
		selectedAnnotations.remove(item);

		removeOverlayFor((PageViewPanel) p, item);
	}

	/**
	 * An unselected annotation is always added and marked, firing onRefresh; a selected one is
	 * removed, firing onClear, only when multiSelect is true; a selected annotation with
	 * multiSelect false is left as it is. The annotation must also be an AnnotationHandle and sit
	 * on a PageViewPanel for the casts.
	 */
	public void toggleAnnotationSelection(EditableAnnotation annot, boolean multiSelect) {
		clearSelectionOnOtherPage((PageViewPanel) annot.getParent());
		if (!annot.isSelectedForEdit()) {
			selectedItems.add((AnnotationHandle) annot);
			annot.setSelected(true);
			if (annot instanceof ResizableAnnotation) {
				// Resizable annotations are tracked in the second list as well and refreshed once
				// they are marked selected.
				selectedAnnotations.add((ResizableAnnotation) annot);
				((ResizableAnnotation) annot).refresh();
			}
			notifyChanged();
		} else if (multiSelect) {
			selectedItems.remove(annot);
			selectedAnnotations.remove(annot);
			annot.setSelected(false);

			notifyCleared();
		}
	}

	/**
	 * Select the specified content on the page, creating and attaching an editing
	 * handle for it. With multi-select, content that is already selected is
	 * deselected instead.
	 * 
	 * @param contentRef
	 * @param pageView
	 * @param multiSelect
	 * @return the handle for the content, or null if it cannot be selected
	 * @throws PDFException
	 */
	public AnnotationHandle selectContent(PaintObject contentRef, PageViewPanel pageView, boolean multiSelect)
			throws PDFException {
		// Selecting on a new page drops the old selection first, so all handles stay on pageView.
		clearSelectionOnOtherPage(pageView);
		// An existing handle is reused rather than creating a second one for the same content.
		AnnotationHandle item = findSelectableFor(contentRef);
		if (item == null) {
			item = createItemFor(contentRef, pageView);
			if (item != null) {
				// The handle is listed before attachTo runs, and a resizable one is refreshed only
				// after it has been attached to pageView.
				selectedItems.add(item);
				if (item instanceof ResizableAnnotation) {
					selectedAnnotations.add((ResizableAnnotation) item);
				}
				item.attachTo(pageView, editor);

				if (item instanceof ResizableAnnotation) {
					((ResizableAnnotation) item).refresh();
				}
			}
		} else if (multiSelect) {
			// Already selected plus multiSelect toggles it off, yet the removed handle is still
			// returned, so callers cannot tell a toggle-off from a selection by a null result;
			// without multiSelect the existing handle is returned unchanged.
			removeSelectedItem(item);
		}
        return item;
	}

	/**
	 * Replaces the handle of an edited object by handles of the objects the edit made: the old
	 * handle leaves its page, the new objects are selected.
	 */
	public List<AnnotationHandle> createHandles(AnnotationHandle old, List<? extends PaintObject> targets, PageViewPanel pageView) throws PDFException {
		// old is dropped from the selection and detached from its page before the new targets are
		// selected.
		selectedItems.remove(old);
		if (old.getParent() != null) {
			old.getParent().remove(old);
		}
		// Copied into a new list because selectContents takes a List<PaintObject>, not a wildcard
		// list. multiSelect true means a target that already has a handle is deselected instead,
		// and listeners then get onClear rather than onRefresh.
		return selectContents(new ArrayList<PaintObject>(targets), pageView, true);
	}

	/** Drops the selection (an edit ended without a change). */
	public void reset() {
		// Same as clear: handles other than overlays are detached and listeners get onClear.
		clear();
	}

	/**
	 * Select every content object in the list and notify the change listeners.
	 * 
	 * @param toReplace
	 * @param pageView
	 * @param multiSelect
	 * @return the handles of the selected content
	 * @throws PDFException
	 */
	public List<AnnotationHandle> selectContents(List<PaintObject> toReplace, PageViewPanel pageView,
			boolean multiSelect) throws PDFException {
		// Collects only non-null handles, so the result is shorter than the input when
		// createItemFor rejects some content; handles that were toggled off are still included.
		List<AnnotationHandle> result = new ArrayList<AnnotationHandle>();
		for (PaintObject paintObj : toReplace) {
			AnnotationHandle item = selectContent(paintObj, pageView, multiSelect);
			if (item != null) {
				result.add(item);
			}
		}

		// One notification for the whole batch: onClear after a multi-select pass, onRefresh
		// otherwise.
		if (multiSelect) {
			notifyCleared();
		} else {
			notifyChanged();
		}
		return result;
	}

	/**
	 * Remove the handle of the replaced item before returning the handles for the
	 * result of the replacement.
	 * 
	 * @param oldItem
	 * @param addList
	 * @param pageView
	 * @return the handles of the new content
	 * @throws PDFException
	 */
	public List<AnnotationHandle> replaceWithContents(AnnotationHandle oldItem, List<PaintObject> addList,
			PageViewPanel pageView) throws PDFException {
		// oldItem has the same preconditions as in removeSelectedItem. The loop passes multiSelect
		// false, so content that is already selected is kept rather than toggled off, and no
		// listener is notified here.
		removeSelectedItem(oldItem);

		List<AnnotationHandle> result = new Vector<AnnotationHandle>();
		for (PaintObject paintObj : addList) {
			AnnotationHandle item = selectContent(paintObj, pageView, false);
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Tell listeners the current selection has changed.
	 */
	public void notifyChanged() {
		for (EditorEventListener listener : changeListeners) {
			listener.onRefresh();
		}
	}

	/**
	 * Tell listeners all items have been cleared from the current selection.
	 */
	public void notifyCleared() {
		for (EditorEventListener listener : changeListeners) {
			listener.onClear();
		}
	}

	public void cut() {
		copyToClipboard(true);
	}

	/**
	 * Deletion failures are swallowed; the stack trace is printed only when ErrorLogger is in
	 * debug mode.
	 */
	public void deleteSelected() {
		try {
			deleteSelectedContent();
		} catch (PDFException e1) {
			if (ErrorLogger.isDebug()) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Each content object's updateState adds its commands to changes, and every handle is detached
	 * and its overlay entry removed. page ends up as the last item's parent, which by the one-page
	 * rule is also the page of all the others.
	 */
	private void deleteSelectedContent() throws PDFException {
		if (selectedItems.size() > 0) {
			PageViewPanel page = null;

			Vector<EditCommand> changes = new Vector<EditCommand>();
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle item = selectedItems.get(i);
				for (PaintObject paintObj : item.getAnnotations()) {
					paintObj.updateState(changes);
				}

				page = (PageViewPanel) item.getParent();
				page.remove(item);
				removeOverlayFor(page, item);
			}

			// The DeleteContent undo entry is recorded only if some object reported a change; the
			// selection is cleared either way.
			if (changes.size() > 0) {
				EditCommand undoable = new PageUpdate(
						new CommandEdit(new ContentChangeSet(changes), page),
						editor, (PDFPage) page.getPDFPage());
				undoable.setDescription(LocalizedStrings.getString("DeleteContent"));
				editor.getUndoManager().record(undoable);
			}

			selectedItems.clear();
			selectedAnnotations.clear();

			notifyCleared();

			// Selection listeners get code 1 here, as after redaction, while moves, reorders and
			// alignment use code 0.
			for (TargetListener listener : selectionListeners) {
				listener.accept(new TargetHolder(1, page));
			}

			for (EditorEventListener listener : changeListeners) {
				listener.onClear();
			}
		}
	}

	/**
	 * Only editable annotations are kept in the overlay cache; other handle types are ignored.
	 */
	private void removeOverlayFor(PageViewPanel p, AnnotationHandle item) {
		if (item instanceof EditableAnnotation) {
			overlayCache.get(p).remove(item);
		}
	}

	public void copy(boolean removeContent) {
		copyToClipboard(removeContent);
	}

	// Copy the selected content to the system clipboard, removing it from the page when cutting
	public void copyToClipboard(boolean removeContent) {
		// Raw list of the source objects behind ObjectSource content; handles with no such content
		// add nothing.
		List content = new ArrayList();
		for (int i = 0; i < selectedItems.size(); i++) {
			AnnotationHandle item = selectedItems.get(i);
			for (PaintObject paintObj : item.getAnnotations()) {
				if (paintObj instanceof ObjectSource) {
					content.add(((ObjectSource) paintObj).getSourceObject());
				}
			}
		}

		// With nothing copyable, the clipboard is left untouched and, when cutting, nothing is
		// deleted.
		if (content.isEmpty()) {
			return;
		}

		// The source page is taken from the first selected handle; by the one-page rule it holds
		// them all.
		PageViewPanel p = (PageViewPanel) selectedItems.get(0).getParent();
		PDFPage page = (PDFPage) p.getPDFPage();
		// The transferable carries the source objects, the cut flag and the source page together
		// with the image or text transferable from buildTransferable, which may be null.
		Transferable transfer = new StatefulCopyTransferable(content, removeContent, page, buildTransferable());

		// A null owner means no callback when another application later takes the clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transfer, null);

		// Deletion runs only after the clipboard is set, so a failing delete still leaves the
		// copied content available.
		if (removeContent) {
			try {
				deleteSelectedContent();
			} catch (PDFException e) {
				if (ErrorLogger.isDebug()) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The flavor comes from the last selected handle's main content: an image gives an
	 * ImageTransferable, text gives a StringSelection built from every selected handle's text run,
	 * and anything else, or an image read failure, gives null. The selection must not be empty,
	 * which copyToClipboard ensures.
	 */
	private Transferable buildTransferable() {
		PaintObject sel = selectedItems.get(selectedItems.size() - 1).getAnnotation();
		if (sel instanceof ImageRedaction) {
			try {
				return new ImageTransferable(((Image) ((ImageRedaction) sel).getImageData()));
			} catch (PDFException e) {
				ErrorLogger.logError(e);
			}
		} else if (sel instanceof TextContent) {
			// Each run becomes an ExtractedItem with a fresh GraphicsState carrying a copy of the
			// text state only, plus the object's transform; handles whose main content is not a
			// TextRunContent add nothing, and the last handle only decides whether this branch
			// runs.
			Vector<ExtractedItem> items = new Vector<ExtractedItem>();
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle item = selectedItems.get(i);
				PaintObject paintObj = item.getAnnotation();
				Operation pdfObj = paintObj.getPdfObject();
				ElementState state = paintObj.getGraphicsState();
				GraphicsState gstate = new GraphicsState();
				gstate.textState = state.textState.copy();

				if (pdfObj instanceof TextRunContent) {
					ExtractedItem itm = new ExtractedItem((TextRunContent) pdfObj, gstate, state.transform);
					items.add(itm);
				}
			}
			// Both transforms are identity here, whereas createRedactionAnnotation passes a flip
			// and the page transform.
			QuadrilateralExtractor ext = new QuadrilateralExtractor(items, new AffineTransform(), new AffineTransform());
			String selText = ext.extractText();
			return new StringSelection(selText);
		}
		return null;
	}

	public void paste() {
		editor.paste();
	}

	public boolean canPaste() {
		return editor.canPaste();
	}

	/**
	 * Redact selected text content.
	 */
	public void redactText() {
		redactContent(1);
	}

	/**
	 * Redact selected image content.
	 */
	public void redactImages() {
		redactContent(0);
	}

	// type 1 redacts text, type 0 redacts images
	private void redactContent(int type) {
		try {
			if (selectedItems.size() > 0) {
				// The page comes from the first item through PageViewComponent; every handle is
				// later removed from that page.
				PageViewPanel page = (PageViewPanel) ((PageViewComponent) selectedItems.get(0)).getParent();
				Vector<EditCommand> changes = new Vector<EditCommand>();
				for (int i = 0; i < selectedItems.size(); i++) {
					AnnotationHandle item = selectedItems.get(i);
					PaintObject paintObj = item.getAnnotation();

					// A text selection overlay can span several text objects, so each TextContent
					// part is removed and the overlay leaves the cache; other handles are judged
					// only by their main content.
					if (type == 1 && item instanceof TextSelectionOverlay) {
						for (PaintObject p : item.getAnnotations()) {
							if (p instanceof TextContent) {
								((TextContent) p).removeContent(changes);
							}
						}
						PageViewPanel p = (PageViewPanel) item.getParent();
						removeOverlayFor(p, item);
					} else if (type == 1 && paintObj instanceof TextContent) {
						((TextContent) paintObj).removeContent(changes);
					} else if (type == 0 && paintObj instanceof ImageRedaction) {
						((ImageRedaction) paintObj).replace(changes);
						PageViewPanel p = (PageViewPanel) item.getParent();
						removeOverlayFor(p, item);
					}
					// Every handle leaves the page here, including those whose content matched no
					// branch and so was not redacted.
					page.remove(item);
				}

				if (changes.size() > 0) {
					EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), page), editor,
							(PDFPage) page.getPDFPage());
					undoable.setDescription(LocalizedStrings.getString("RedactContent"));
					editor.getUndoManager().record(undoable);
				}

				selectedItems.clear();
				selectedAnnotations.clear();

				notifyCleared();

				for (TargetListener listener : selectionListeners) {
					listener.accept(new TargetHolder(1, page));
				}
			}
		} catch (PDFException e) {
			// A PDFException anywhere in the loop is only logged; the commands gathered so far are
			// then not recorded and the selection lists are not cleared.
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Works only for exactly one selected handle whose main content is an image; otherwise it does
	 * nothing. The image is written with the screen resolution reported by the toolkit as its
	 * density.
	 */
	public void exportImage() {
		Vector<AnnotationHandle> items = getSelectedItems();
		if (items.size() == 1) {
			AnnotationHandle item = items.get(0);
			if (item.getAnnotation() instanceof ImageRedaction) {
				File saveAs = FileDialogs.chooseFile(editor, "", true, FileDialogs.IMAGE_FILTER,
						FileUtil.getFileFilters(true), FileUtil.getFileFilters(true)[0],
						"gif");
				if (saveAs != null) {
					try {
						float resolution = Toolkit.getDefaultToolkit().getScreenResolution();

						// The chosen file's extension picks the writer: png, tiff or tif, gif, and
						// anything else goes to the JPEG writer with a final argument of 1.0. For
						// example, a file named photo.bmp receives JPEG data.
						String ext = FileUtil.getExtension(saveAs);
						FileOutputStream saveStream = new FileOutputStream(saveAs);
						BufferedImage buffImage = (BufferedImage) ((ImageRedaction) item.getAnnotation())
								.getImageData();

						if (ObjectUtils.areEqual("png", ext)) {
							PngWriter.write(saveStream, buffImage, resolution, resolution);
						} else if (ObjectUtils.areEqual("tiff", ext) || ObjectUtils.areEqual("tif", ext)) {
							// TIFF gets the resolution truncated to an int and PackBits as its
							// compression name.
							TiffWriter.write(saveStream, buffImage, new TIFFOptions((int) resolution, "PackBits"));
						} else if (ObjectUtils.areEqual("gif", ext)) {
							GifWriter.write(saveStream, buffImage, resolution, resolution);
						} else {
							JpegImageWriter.writeJpegWithDensity(saveStream, buffImage, (int) resolution,
									(int) resolution, 1.0f);
							saveStream.flush();
						}

						if (saveStream != null) {
							saveStream.close();
						}
					} catch (Exception e) {
						// Any failure, including the cast of the image data to BufferedImage, is
						// reported in an error dialog with the exception message.
						ErrorDialog.showError(editor, LocalizedStrings.getString("ErrorSavingImage"), e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Replace the selected image with one chosen from a file.
	 */
	public void replaceImageFromFile() {
		// Acts only on a single DocumentFile handle. After loadFile takes the new image, the
		// page's tiles and its thumbnail are refreshed so both views show it; errors go to an
		// error dialog.
		Vector<AnnotationHandle> items = getSelectedItems();
		if (items.size() == 1) {
			AnnotationHandle item = items.get(0);
			if (item instanceof DocumentFile) {
				File replacement = FileDialogs.chooseFile(editor, "", true, FileDialogs.REPLACE_IMAGE_FILTER,
						FileUtil.getFileFilters(true), FileUtil.getFileFilters(true)[0],
						null);
				if (replacement != null) {
					try {
						DocumentFile image = (DocumentFile) item;

						image.loadFile(replacement);

						// Refresh tiles for the page where this image resides
						if (item.getParent() instanceof PageViewPanel) {
							PageViewPanel p = (PageViewPanel) item.getParent();
							// Page tiles first, then the thumbnail at the same page index; the
							// thumbnail panel must be a ThumbnailPanelImpl for the cast.
							p.refreshTiles();
							((ThumbnailPanelImpl) editor.getThumbnailPanel()).refreshPage(p.getPage(),
									p.getPage().getPageIndex());
						}
					} catch (Exception e) {
						ErrorDialog.showError(editor, LocalizedStrings.getString("ErrorReplacingImage"), e.getMessage(), e);
					}
				}
			}
		}
	}

	/**
	 * Reload the selected image.
	 */
	public void reloadImage() {
		// Same flow as replaceImageFromFile, but reload takes no file, so no dialog is shown.
		Vector<AnnotationHandle> items = getSelectedItems();
		if (items.size() == 1) {
			AnnotationHandle item = items.get(0);
			if (item instanceof DocumentFile) {
				try {
					DocumentFile image = (DocumentFile) item;
					image.reload();

					// Refresh tiles for the page where this image resides
					if (item.getParent() instanceof PageViewPanel) {
						PageViewPanel p = (PageViewPanel) item.getParent();
						p.refreshTiles();
						((ThumbnailPanelImpl) editor.getThumbnailPanel()).refreshPage(p.getPage(), p.getPage()
								.getPageIndex());
					}
				} catch (Exception e) {
					ErrorDialog.showError(editor, LocalizedStrings.getString("ErrorReloadingImage"), e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * setSelected2 goes to every selected handle; only the first handle's parent is repainted,
	 * which by the one-page rule covers them all.
	 */
	public void setAllHighlighted(boolean highlighted) {
		JComponent page = null;

		for (int i = 0; i < selectedItems.size(); i++) {
			selectedItems.get(i).setSelected2(highlighted);
			if (page == null) {
				page = (JComponent) selectedItems.get(i).getParent();
			}
		}

		if (page != null) {
			page.repaint();
		}
	}

	/**
	 * Dispatch is first on the item's main content, shape then text, and only then on the handle
	 * class, so the image or stamp branches are reached only when the content is neither. Shape
	 * and text editing gather every selected object of that kind, not just item.
	 */
	public void editItem(final AnnotationHandle item) {
		if (item.getAnnotation() instanceof ShapeContent) {
			PageViewPanel page = null;
			Vector<ShapeContent> items = new Vector<ShapeContent>();
			// page ends as the parent of the last selected handle that sits on a PageViewPanel, or
			// null when none does.
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle shape = selectedItems.get(i);
				if (shape.getParent() instanceof PageViewPanel) {
					page = (PageViewPanel) shape.getParent();
				}
				if (shape.getAnnotation() instanceof ShapeContent) {
					items.add((ShapeContent) shape.getAnnotation());
				}
			}

			LineWidthPropertiesEditor lineProps = new LineWidthPropertiesEditor(editor);
			lineProps.open(items, page, false, null);
		} else if (item.getAnnotation() instanceof TextContent) {
			List<TextContent> toEdit = new Vector<TextContent>();
			List<AnnotationHandle> deleteOriginals = new Vector<AnnotationHandle>();
			// Collect the selected text content together with its handles
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle handle = selectedItems.get(i);
				if (handle.getAnnotation() instanceof TextContent) {
					toEdit.add((TextContent) handle.getAnnotation());
					deleteOriginals.add(handle);
				}
			}

			TextAnnotationEditor modifyAnnotation = new TextAnnotationEditor(editor);
			// Select each piece of content the editor produces
			FlattenListener onFlatten = new FlattenListener() {
				// Every object the text editor produces is selected on item's page with
				// multiSelect true, so a result that already has a handle is toggled off instead;
				// each returned handle is repainted, and errors are only logged.
				@Override
				public void accept(PaintObject result) {
					try {
						AnnotationHandle handle = selectContent(result, (PageViewPanel) item.getParent(), true);
						if (handle != null) {
							handle.repaint();
						}
					} catch (PDFException e) {
						ErrorLogger.logError(e);
					}
				}
			};
			PageViewPanel pageView = null;
            if (item.getParent() instanceof PageViewPanel) {
                pageView = (PageViewPanel) item.getParent();
            }

            // The flag tells the editor whether item is a text selection overlay; pageView is null
            // when item is not on a PageViewPanel.
            modifyAnnotation.setAnnotations(toEdit, deleteOriginals, pageView, item instanceof TextSelectionOverlay,
                    onFlatten);
        } else if (item instanceof DocumentFile) {
            PageViewPanel pageView = null;
            if (item.getParent() instanceof PageViewPanel) {
                pageView = (PageViewPanel) item.getParent();
            }
            // Image handles open the info dialog for their ImageRedaction; pageView may be null,
            // as above.
            new ImageInfoDialogController(editor).show((ImageRedaction) item.getAnnotation(), pageView);
        } else if (item instanceof TransformEditPanel) {
            // Stamp handles open the properties dialog for their ObjectContent.
            new PropertiesDialogController(editor).show((ObjectContent) item.getAnnotation());
		}
	}

	/**
	 * Reduces each axis offset so the item stays inside a box from 0 to the parent's width and
	 * height; item must be in the parent's coordinates. Example: parent width 100 and an item at x
	 * 80 with width 15; moveX 10 gives 105 > 100, so moveX becomes 100 - 95 = 5, while an item at
	 * x 3 with moveX -10 gets -3.
	 */
	public int[] clampToBounds(int moveX, int moveY, Rectangle parent, Rectangle item) {
		if (item.x + moveX < 0) {
			moveX = -item.x;
		} else if (item.getMaxX() + moveX > parent.getBounds().width) {
			moveX = parent.getBounds().width - (int) item.getMaxX();
		}

		if (item.y + moveY < 0) {
			moveY = -item.y;
		} else if (item.getMaxY() + moveY > parent.getBounds().height) {
			moveY = parent.getBounds().height - (int) item.getMaxY();
		}
		return new int[] { moveX, moveY };
	}

	public boolean isDocumentEditable() {
		return PermissionChecks.checkChangeAndExtract(editor.getDocument(), null);
	}

	// Hook listeners for cleanup after changes & trigger refreshes

	public void addSelectionListener(TargetListener listener) {
		// Duplicates are ignored, so each listener is called once per event.
		if (!selectionListeners.contains(listener)) {
			selectionListeners.add(listener);
		}
	}

	public void removeSelectionListener(TargetListener listener) {
		selectionListeners.remove(listener);
	}

	public void addChangeListener(EditorEventListener listener) {
		// Duplicates are ignored here as well.
		if (!changeListeners.contains(listener)) {
			changeListeners.add(listener);
		}
	}

	public void removeChangeListener(EditorEventListener listener) {
		changeListeners.remove(listener);
	}

	/**
	 * Live list of the selected handles that are ResizableAnnotation instances, kept alongside
	 * selectedItems by the add and remove paths.
	 */
	public List<ResizableAnnotation> getSelectedAnnotations() {
		return selectedAnnotations;
	}

	/**
	 * Uses the text render mode modulo 4: modes 3 and 7 give 3 and are rejected, the PDF modes
	 * that neither fill nor stroke; 0 to 2 and 4 to 6 pass. The graphics state must carry a text
	 * state.
	 */
	public boolean isSelectable(PaintObject obj) {
		return obj.getGraphicsState().textState.renderMode % 4 != 3;
	}

	/**
	 * Move the object forward within its parent's list, to the first later
	 * object it overlaps, searching from the given index.
	 * 
	 * @param pSelected
	 * @param changes
	 * @param lastModified
	 * @return the new index, or the current index if it was not moved
	 */
	private int moveForwardPastOverlap(PaintObject pSelected, Vector<EditCommand> changes, int lastModified) {
		// parents is the ordered list holding pSelected and its siblings, the list that the
		// reordering works on.
		Vector<PaintObject> parents = pSelected.getParents();
		int selectedIndex = parents.indexOf(pSelected);
		// Not found: logged as an illegal state and -1 returned; callers add one to it, so the
		// next search then starts from 0.
		if (selectedIndex < 0) {
			ErrorLogger
					.logError(new RuntimeException(
							"PGOStateful not a member of it's memeber statefuls: illegal state/argument"));
			return selectedIndex;
		}

		// Already last: there is nothing to pass, so the index is returned unchanged and no
		// command is added.
		if (selectedIndex + 1 == parents.size()) {
			return selectedIndex;
		}

		// The start index is lastModified clamped into the range selectedIndex + 1 to size - 1.
		// For example, size 5, selectedIndex 1 and lastModified 0 give min(4, 0) = 0, then max(0,
		// 2) = 2.
		int newIndex = Math.min(parents.size() - 1, lastModified);
		newIndex = Math.max(newIndex, selectedIndex + 1);

		Shape selectionOutline = pSelected.getOutline();
		Area selectionArea = new Area(selectionOutline);

		// Scans forward for the first sibling whose outline intersects pSelected; if none does,
		// newIndex keeps the clamped start. In the example above, an overlap first found at index
		// 3 gives 3.
		for (int i = newIndex; i < parents.size(); i++) {
			Shape itemOutline = parents.get(i).getOutline();
			Area itemArea = new Area(itemOutline);
			itemArea.intersect(selectionArea);
			if (!itemArea.isEmpty()) {
				newIndex = i;
				break;
			}
		}

		// clipTo receives the target index and adds its commands to changes; the index is returned
		// so callers can start the next search after it.
		pSelected.clipTo(newIndex, changes);
		return newIndex;
	}

	/**
	 * Groups the objects by getContext. For each object inside a FormXObjectFlattener, the
	 * container itself, as a PaintObject, is also added to the group of its own context, climbing
	 * until a context is not such a container. A container is appended once for each selected
	 * object beneath it, so it can appear more than once in a group.
	 */
	private static Map<PageContext, List<PaintObject>> groupByParent(List<PaintObject> selected) {
		Map<PageContext, List<PaintObject>> groups = new HashMap<PageContext, List<PaintObject>>();
		for (PaintObject selectable : selected) {
			PageContext parent = selectable.getContext();
			List<PaintObject> group = groups.get(parent);
			if (group == null) {
				group = new ArrayList<PaintObject>();
				groups.put(parent, group);
			}
			group.add(selectable);

			// Also add each nested container to the group of its own parent
			while (parent instanceof FormXObjectFlattener) {
				PaintObject lastParent = (PaintObject) parent;
				parent = lastParent.getContext();
				group = groups.get(parent);
				if (group == null) {
					group = new ArrayList<PaintObject>();
					groups.put(parent, group);
				}
				group.add(lastParent);
			}
		}
		return groups;
	}

	/**
	 * Gathers the content of every handle, takes the page from the first, and delegates; an empty
	 * selection leaves pageView null and the delegate returns early.
	 */
	public void bringForward() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}
		bringItemsForward(selectables, pageView);
	}

	/**
	 * Move the specified items on the specified page forward in z-order, past
	 * the next item they overlap.
	 * 
	 * @param selectables
	 * @param pageView
	 */
	public void bringItemsForward(List<PaintObject> selectables, PageViewPanel pageView) {
		// Without content or a page there is nothing to do, and listeners are not told.
		if (selectables.isEmpty() || pageView == null) {
			return;
		}

		// Group all selected paint objects by their parent before reordering
		// within each parent
		Map<PageContext, List<PaintObject>> groups = groupByParent(selectables);

		Vector<EditCommand> changes = new Vector<EditCommand>();
		// Each group is reordered within its own list while all commands land in one shared
		// vector, so the whole operation is a single undo step.
		for (PageContext parent : groups.keySet()) {
			reorderForward(groups.get(parent), changes);
		}

		if (changes.size() > 0) {
			EditCommand edit = new CommandEdit(new ContentChangeSet(changes), pageView);
			edit = new PageUpdate(edit, editor, (PDFPage) pageView.getPDFPage());
			edit.setDescription(LocalizedStrings.getString("BringForward"));

			editor.getUndoManager().record(edit);
		}

		// Listeners get code 0 even when no command was produced.
		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Reorder the items within their parent's list.
	 * 
	 * @param selected
	 * @param changes
	 */
	private void reorderForward(List<PaintObject> selected, Vector<EditCommand> changes) {
		// All objects in a group share one context, so the first object's list serves for all.
		// Each object must be in that list, since an object left with a null index would fail to
		// unbox in the comparator below.
		List<PaintObject> parents = selected.get(0).getParents();

		final Map<PaintObject, Integer> indexMap = new HashMap<PaintObject, Integer>();
		for (PaintObject g : selected) {
			indexMap.put(g, null);
		}

		// Indexes are taken once, before any move, and afterwards only decide the sort order and
		// where each search starts.
		for (int i = 0; i < parents.size(); i++) {
			if (indexMap.containsKey(parents.get(i))) {
				indexMap.put(parents.get(i), i);
			}
		}

		// Ascending by original index, so the object earliest in the list is moved first.
		Collections.sort(selected, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return indexMap.get(o1).intValue() - indexMap.get(o2).intValue();
			}
		});

		// Handle reordering one item at a time.
		int lastModified = 0;
		// Each search starts after the previous object's new position, or right after the object
		// itself if that is later. Example: objects at 1 and 3 in a list of 6; if the first
		// overlaps at 2 it lands there, lastModified becomes 3, and the second starts at max(3, 4)
		// = 4.
		for (PaintObject g : selected) {
			int selectedIndex = indexMap.get(g);
			int newIndex = Math.max(lastModified, selectedIndex + 1);
			int rangeModified = moveForwardPastOverlap(g, changes, newIndex);
			lastModified = rangeModified + 1;
		}
	}

	/**
	 * Batch the editing action of moving the selected elements to the front of
	 * their page.
	 */
	public void bringToFront() {
		// Same gathering as bringForward, then bringItemsToFront.
		List<PaintObject> selectables = new ArrayList<PaintObject>();
		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}
		bringItemsToFront(selectables, pageView);
	}

	/**
	 * Bring all selected items to front.
	 * 
	 * @param selectables
	 * @param pageView
	 */
	public void bringItemsToFront(List<PaintObject> selectables, PageViewPanel pageView) {
		if (selectables.isEmpty() || pageView == null) {
			return;
		}

		// Group all selected paint objects by their parent before reordering
		// within each parent
		Map<PageContext, List<PaintObject>> groups = groupByParent(selectables);

		Vector<EditCommand> changes = new Vector<EditCommand>();

		for (PageContext parent : groups.keySet()) {
			reorderToFront(groups.get(parent), changes);
		}

		if (changes.size() > 0) {
			EditCommand edit = new CommandEdit(new ContentChangeSet(changes), pageView);
			edit = new PageUpdate(edit, editor, (PDFPage) pageView.getPDFPage());
			// Labelled BringToFront; otherwise recorded and announced exactly as in
			// bringItemsForward.
			edit.setDescription(LocalizedStrings.getString("BringToFront"));

			editor.getUndoManager().record(edit);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Reorder the items within their parent's list.
	 * 
	 * @param selected
	 * @param changes
	 */
	private void reorderToFront(List<PaintObject> selected, Vector<EditCommand> changes) {
		// Same index map and ascending sort as reorderForward; only where each search starts
		// differs.
		List<PaintObject> parents = selected.get(0).getParents();

		final Map<PaintObject, Integer> indexMap = new HashMap<PaintObject, Integer>();
		for (PaintObject g : selected) {
			indexMap.put(g, null);
		}

		for (int i = 0; i < parents.size(); i++) {
			if (indexMap.containsKey(parents.get(i))) {
				indexMap.put(parents.get(i), i);
			}
		}

		Collections.sort(selected, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return indexMap.get(o1).intValue() - indexMap.get(o2).intValue();
			}
		});

		// Handle reordering one item at a time but only scaning for new index
		// past the last item we moved.
		int lastModified = parents.size() - 1;
		// Starting from the last index makes every search begin at size - 1, and lastModified =
		// result + 1 stays at or past size - 1, which moveForwardPastOverlap clamps back to size -
		// 1. Example: a list of 5 with objects at 1 and 3; clipTo is handed index 4 for both, the
		// first object then the second.
		for (PaintObject g : selected) {
			int selectedIndex = indexMap.get(g);
			int newIndex = Math.max(lastModified, selectedIndex + 1);
			int rangeModified = moveForwardPastOverlap(g, changes, newIndex);
			lastModified = rangeModified + 1;
		}
	}

	public void sendToBack() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}
		sendItemsToBack(selectables, pageView);
	}

	/**
	 * Mirror of bringItemsToFront: groups the objects, reorders each group toward index 0, records
	 * one SendToBack undo entry and sends code 0 to listeners.
	 */
	public void sendItemsToBack(List<PaintObject> selectables, PageViewPanel pageView) {
		if (selectables.isEmpty() || pageView == null) {
			return;
		}

		// Group all selected paint objects by their parent before reordering
		// within each parent
		Map<PageContext, List<PaintObject>> groups = groupByParent(selectables);

		Vector<EditCommand> changes = new Vector<EditCommand>();
		for (PageContext parent : groups.keySet()) {
			reorderToBack(groups.get(parent), changes);
		}

		if (changes.size() > 0) {
			EditCommand edit = new CommandEdit(new ContentChangeSet(changes), pageView);
			edit = new PageUpdate(edit, editor, (PDFPage) pageView.getPDFPage());
			edit.setDescription(LocalizedStrings.getString("SendToBack"));

			editor.getUndoManager().record(edit);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Sorted by descending index, so the object nearest the end is handled first; an object
	 * missing from the list would fail to unbox, as in reorderForward.
	 */
	private void reorderToBack(List<PaintObject> selected, Vector<EditCommand> changes) {
		List<PaintObject> parents = selected.get(0).getParents();

		final Map<PaintObject, Integer> indexMap = new HashMap<PaintObject, Integer>();
		for (PaintObject g : selected) {
			indexMap.put(g, null);
		}

		for (int i = 0; i < parents.size(); i++) {
			if (indexMap.containsKey(parents.get(i))) {
				indexMap.put(parents.get(i), i);
			}
		}

		Collections.sort(selected, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return indexMap.get(o2).intValue() - indexMap.get(o1).intValue();
			}
		});

		// Handle reordering one item at a time but only scaning for new index
		// up to the selected index of the current item we are reordering.
		int lastModified = 0;
		// lastModified starts at 0 and then becomes result - 1, so each start is clamped to 0 and
		// moveBackOneStep looks only at index 0. Example: objects at 2 and 4 in a list of 5;
		// clipTo is handed index 0 for both, the one at 4 first.
		for (PaintObject g : selected) {
			int selectedIndex = indexMap.get(g);
			int newIndex = Math.min(lastModified, selectedIndex - 1);
			newIndex = Math.max(newIndex, 0);

			int rangeModified = moveBackOneStep(g, changes, newIndex);
			lastModified = rangeModified - 1;
		}
	}

	public void sendBackward() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		sendItemsBackward(selectables, pageView);
	}

	/**
	 * Mirror of sendItemsToBack, using reorderBackward and the SendBackwards label.
	 */
	public void sendItemsBackward(List<PaintObject> selectables, PageViewPanel pageView) {
		if (selectables.isEmpty() || pageView == null) {
			return;
		}

		// Group all selected paint objects by their parent before reordering
		// within each parent
		Map<PageContext, List<PaintObject>> groups = groupByParent(selectables);

		Vector<EditCommand> changes = new Vector<EditCommand>();
		for (PageContext parent : groups.keySet()) {
			reorderBackward(groups.get(parent), changes);
		}

		if (changes.size() > 0) {
			EditCommand edit = new CommandEdit(new ContentChangeSet(changes), pageView);
			edit = new PageUpdate(edit, editor, (PDFPage) pageView.getPDFPage());
			edit.setDescription(LocalizedStrings.getString("SendBackwards"));

			editor.getUndoManager().record(edit);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Reorder the items backward within their parent's list.
	 * 
	 * @param selected
	 * @param changes
	 */
	private void reorderBackward(List<PaintObject> selected, Vector<EditCommand> changes) {
		List<PaintObject> parents = selected.get(0).getParents();

		final Map<PaintObject, Integer> indexMap = new HashMap<PaintObject, Integer>();
		for (PaintObject g : selected) {
			indexMap.put(g, null);
		}

		for (int i = 0; i < parents.size(); i++) {
			if (indexMap.containsKey(parents.get(i))) {
				indexMap.put(parents.get(i), i);
			}
		}

		Collections.sort(selected, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return indexMap.get(o2).intValue() - indexMap.get(o1).intValue();
			}
		});

		// Handle reordering one item at a time.
		int lastModified = parents.size() - 1;
		// Each search starts one below the object, or below the previous object's new position if
		// that is lower, and runs toward 0. Example: a list of 6 with objects at 4 and 3; 4 starts
		// at min(5, 3) = 3, goes to 2 if index 2 is the first overlap, lastModified becomes 1, and
		// 3 starts at min(1, 2) = 1.
		for (PaintObject g : selected) {
			int selectedIndex = indexMap.get(g);
			int newIndex = Math.min(lastModified, selectedIndex - 1);
			newIndex = Math.max(newIndex, 0);

			int rangeModified = moveBackOneStep(g, changes, newIndex);
			lastModified = rangeModified - 1;
		}
	}

	/**
	 * Backward twin of moveForwardPastOverlap: returns -1 when pSelected is missing and its index
	 * unchanged when it is already first; otherwise it clamps lastModified into 0 to selectedIndex
	 * - 1, scans down to 0 for the first overlapping sibling, and keeps the start if none
	 * overlaps.
	 */
	private int moveBackOneStep(PaintObject pSelected, Vector<EditCommand> changes, int lastModified) {
		Vector<PaintObject> parents = pSelected.getParents();
		int selectedIndex = parents.indexOf(pSelected);
		if (selectedIndex < 0) {
			ErrorLogger
					.logError(new RuntimeException(
							"PGOStateful not a member of it's memeber statefuls: illegal state/argument"));
			return selectedIndex;
		}

		if (selectedIndex == 0) {
			return selectedIndex;
		}

		int newIndex = Math.max(0, lastModified);
		newIndex = Math.min(newIndex, selectedIndex - 1);

		Shape selectionOutline = pSelected.getOutline();
		Area selectionArea = new Area(selectionOutline);

		// Example: selectedIndex 4 and lastModified 3 scan indexes 3, 2, 1 and 0; an outline
		// overlap first found at 1 makes 1 the target.
		for (int i = newIndex; i >= 0; i--) {
			Shape itemOutline = parents.get(i).getOutline();
			Area itemArea = new Area(itemOutline);
			itemArea.intersect(selectionArea);
			if (!itemArea.isEmpty()) {
				newIndex = i;
				break;
			}
		}

		pSelected.clipTo(newIndex, changes);
		return newIndex;
	}

	/**
	 * Attaches the overlay to the page and appends it to that page's cached list, creating the
	 * list on first use. If attachTo fails, the trace is printed and the overlay is not cached.
	 */
	public void addOverlay(EditableAnnotation annot, PageViewPanel page) {
		try {
			annot.attachTo(page, editor);
			Vector<EditableAnnotation> overlays = overlayCache.get(page);
			if (overlays == null) {
				overlays = new Vector<EditableAnnotation>();
				overlayCache.put(page, overlays);
			}
			overlays.add(annot);
		} catch (PDFException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists are created only by addOverlay, so a page that never received an overlay has no entry
	 * here.
	 */
	public List<EditableAnnotation> getOverlays(PageViewPanel page) {
		if (page == null) {
			System.out.print("");
		}

		return overlayCache.get(page);
	}

	public boolean isSelectionLocked() {
		// Locked whenever the FLAG_FORM bit is set, whatever other bits come with it; for example,
		// 0x11 and 0x10 are both locked, while 0x0F is not.
		if ((getSelectionFlags() & FLAG_FORM) == FLAG_FORM) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Apply the given string to every selected content object and refresh the
	 * page.
	 * 
	 * @param script
	 * @throws PDFException
	 */
	public void applyScript(String script) throws PDFException {
		// Uses the first handle's page for the rotation and the refresh, and wraps each handle's
		// main content in marked content carrying script. No undo entry is recorded and listeners
		// are not told.
		if (selectedItems != null && selectedItems.size() > 0) {
			PDFPage p = selectedItems.get(0).getPage();
			for (AnnotationHandle selected : selectedItems) {
				selected.getAnnotation().wrapMarkedContent(PdfGraphicsFactory.getRotation(p), script);
			}

			// A single page refresh after all wrappers are inserted.
			PdfGraphicsFactory.refreshPage(p);
		}
	}

	public void markForRedaction() {
		if (selectedItems.size() > 0) {
			// The page comes from the first handle; redaction annotations are built for the parts
			// of text selection overlays and for text or image main content, while other handles
			// add nothing.
			PageViewPanel page = (PageViewPanel) ((PageViewComponent) selectedItems.get(0)).getParent();
			Vector<EditCommand> changes = new Vector<EditCommand>();
			for (int i = 0; i < selectedItems.size(); i++) {
				AnnotationHandle item = selectedItems.get(i);
				PaintObject paintObj = item.getAnnotation();

				// Selected text choices
				if (item instanceof TextSelectionOverlay) {
					for (PaintObject part : item.getAnnotations()) {
						// One edit per text part, so a selection over several runs yields several
						// redaction annotations.
						EditCommand undoable = createRedactionAnnotation(part, page);
						changes.add(undoable);
					}
				} else if (paintObj instanceof TextContent || paintObj instanceof ImageRedaction) {
					EditCommand undoable = createRedactionAnnotation(paintObj, page);
					changes.add(undoable);
				}
			}

			// Unlike the other edits in this class, which go to record, this one is passed to
			// execute; the adding edits built by createRedactionAnnotation have not been run
			// before this call. A PDFException here is printed and the rest of the method still
			// runs.
			if (changes.size() > 0) {
				EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), page), editor,
						(PDFPage) page.getPDFPage());
				undoable.setDescription(LocalizedStrings.getString("MarkForRedaction"));
				try {
					editor.getUndoManager().execute(undoable);
				} catch (PDFException e) {
					e.printStackTrace();
				}
			}

			// Every handle leaves the page and the selection, and afterwards the annotation
			// manager's selection and the page's text selection are cleared as well.
			for (AnnotationHandle item : selectedItems) {
				page.remove(item);
			}
			selectedItems.clear();
			selectedAnnotations.clear();

			notifyCleared();

			for (TargetListener listener : selectionListeners) {
				listener.accept(new TargetHolder(1, page));
			}

			editor.getAnnotationManager().clearSelection();
			page.clearTextSelection();
		}
	}

	/**
	 * Create a redaction annotation covering the specified content and return
	 * the edit that adds it to the page.
	 * 
	 * @param obj
	 * @param pageView
	 * @return
	 */
	private EditCommand createRedactionAnnotation(PaintObject obj, PageViewPanel pageView) {
		// A text run gives one ExtractedItem with a copied text state and the object's transform;
		// for other content the list stays empty.
		Vector<ExtractedItem> extractedItems = new Vector<ExtractedItem>();
		Operation pdfObj = obj.getPdfObject();
		ElementState state = obj.getGraphicsState();
		GraphicsState gstate = new GraphicsState();
		gstate.textState = state.textState.copy();
		if (pdfObj instanceof TextRunContent) {
			ExtractedItem itm = new ExtractedItem((TextRunContent) pdfObj, gstate, state.transform);
			extractedItems.add(itm);
		}
		// Quadrilaterals are computed with a flip to top-down page coordinates and the page
		// transform, then restricted to a rectangle the size of the page view panel.
		QuadrilateralExtractor quadExt = new QuadrilateralExtractor(extractedItems, createFlipTransform(pageView
				.getPage()), ((BasePage) pageView.getPage()).getPageTransform());
		List lines = quadExt.restrictTo(
				(new Rectangle2D.Double(0, 0, pageView.getWidth(), pageView.getHeight())).getBounds())
				.getPDFQuadrilaterals();

		// Built with a null first argument, the document's resource manager and the
		// quadrilaterals; colors, opacity and overlay text come from the current RedactionTool
		// settings.
		StatusAnnotation annot = new StatusAnnotation(null,
				(DocumentResourceManager) editor.getDocument().getResourceManager(), lines);
		annot.setColor(RedactionTool.getDefaultOutlineColor());
		annot.setFillColor(RedactionTool.getCurrentFillColor());
		annot.setOpacity(RedactionTool.getDefaultFillOpacity());
		annot.setInternalColor(RedactionTool.getCurrentOverlayFillColor());
		annot.setOverlayText(RedactionTool.getOverlayText());

		Vector annots = new Vector();
		annots.add(annot);
		// The edit is only built here, with the page index and the true flag; markForRedaction
		// gathers and executes it.
		EditCommand undoable = new AddAnnotationEdit(annots, editor, pageView.getPage().getPageIndex(), true);
		undoable.setDescription(annot.getDisplayName());
		return undoable;
	}

	/**
	 * Create a transform for which Y=0 is at the top of the page rather than the
	 * PDF coordinate system where y=0 is the bottom of the page media box.
	 * 
	 * @param page
	 * @return
	 */
	private AffineTransform createFlipTransform(IPDFPage page) {
		// The matrix (1, 0, 0, -1, 0, top) keeps x and maps y to top - y. With a media box from y
		// 0 to 792, y 0 becomes 792 and y 792 becomes 0.
		return new AffineTransform(1, 0, 0, -1, 0, getPageTop(page));
	}

	/**
	 * Return the y coordinate of the top of the page's media box.
	 * 
	 * @param page
	 * @return
	 */
	private double getPageTop(IPDFPage page) {
		// Media box height plus its origin y; a box starting at y 10 with height 100 has its top
		// at 110.
		return page.getMediaBox().getHeight() + page.getMediaBox().getY();
	}

	/**
	 * Align the bottoms of the selected items with the last selected item,
	 * keeping them within the page.
	 */
	public void alignBottom() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		// With fewer than two objects there is nothing to align; returning here also keeps
		// pageView from being used when the selection is empty.
		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// The reference is the last object gathered, the last content of the last selected handle;
		// its device minY is the target, and the page limit is display height plus display y.
		double minY = selectables.get(selectables.size() - 1).getDeviceBounds().getMinY();
		double marginMaxY = pageView.getPage().getDisplayHeight() + pageView.getPage().getDisplayY();
		for (PaintObject paintObj : selectables) {
			double outsideMargin = paintObj.getDeviceBounds().getMaxY() - marginMaxY;
			double outSideGroup = paintObj.getDeviceBounds().getMinY() - minY;
			// The offset is the larger of the margin overflow and the gap to the reference.
			// Example: reference minY 100, object minY 130 and maxY 180, limit 800: max(180 - 800,
			// 130 - 100) = 30 is passed to move. The reference itself gets 0 unless it passes the
			// limit.
			double moveY = Math.max(outsideMargin, outSideGroup);
			if (moveY != 0) {
				paintObj.move(0, moveY, changes);
			}
		}

		// Handles reread their bounds after the moves so the frames on screen follow the content.
		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignBottom"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Align the tops of the selected items with the last selected item, keeping
	 * them within the page.
	 */
	public void alignTop() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// The reference top is the last object's device maxY; the margin is the page's display y.
		double maxY = selectables.get(selectables.size() - 1).getDeviceBounds().getMaxY();
		double marginMinY = pageView.getPage().getDisplayY();
		for (PaintObject paintObj : selectables) {
			double outsideMargin = marginMinY - paintObj.getDeviceBounds().getMinY();
			double outSideGroup = maxY - paintObj.getDeviceBounds().getMaxY();
			// The larger of margin overflow and gap, passed negated. Example: reference maxY 200,
			// object minY 100 and maxY 150, margin 0: max(0 - 100, 200 - 150) = 50, so move gets
			// -50.
			double moveY = Math.max(outsideMargin, outSideGroup);
			if (moveY != 0) {
				paintObj.move(0, -moveY, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignTop"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Align the left edges of the selected items with the last selected item,
	 * keeping them within the page.
	 */
	public void alignLeft() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// The reference is the last object's device minX; the limit is display x plus display
		// width.
		double minX = selectables.get(selectables.size() - 1).getDeviceBounds().getMinX();
		double marginMaxX = pageView.getPage().getDisplayX() + pageView.getPage().getDisplayWidth();
		for (PaintObject paintObj : selectables) {
			double outsideMargin = marginMaxX - paintObj.getDeviceBounds().getMaxX();
			double outsideGroup = minX - paintObj.getDeviceBounds().getMinX();
			// The smaller of the room to the right limit and the gap to the reference. Example:
			// reference minX 50, object minX 80 and maxX 120, limit 600: min(600 - 120, 50 - 80) =
			// -30 is passed to move.
			double moveX = Math.min(outsideMargin, outsideGroup);
			if (moveX != 0) {
				paintObj.move(moveX, 0, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignLeft"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Align the right edges of the selected items with the last selected item,
	 * keeping them within the page.
	 */
	public void alignRight() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		double maxX = selectables.get(selectables.size() - 1).getDeviceBounds().getMaxX();
		double marginMinX = pageView.getPage().getDisplayX();
		for (PaintObject paintObj : selectables) {
			double outsideMargin = marginMinX - paintObj.getDeviceBounds().getMinX();
			double outsideGroup = maxX - paintObj.getDeviceBounds().getMaxX();
			// Example: reference maxX 300, object minX 200 and maxX 250, margin 0: max(0 - 200,
			// 300 - 250) = 50 is passed to move.
			double moveX = Math.max(outsideMargin, outsideGroup);
			if (moveX != 0) {
				paintObj.move(moveX, 0, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignRight"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Align the horizontal centers of the selected items with the center of the
	 * last selected item, keeping them within the page.
	 */
	public void alignHorizontalCenter() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// The reference center is the middle of the last object's device x range.
		double centerOfExtents = (selectables.get(selectables.size() - 1).getDeviceBounds().getMinX() + selectables
				.get(selectables.size() - 1).getDeviceBounds().getMaxX()) / 2;
		double marginMinX = pageView.getPage().getDisplayX();
		double marginMaxX = pageView.getPage().getDisplayX() + pageView.getPage().getDisplayWidth();
		for (PaintObject paintObj : selectables) {
			double maxMove = marginMinX - paintObj.getDeviceBounds().getMinX();
			double minMove = marginMaxX - paintObj.getDeviceBounds().getMaxX();
			// The gap to the center is clamped between the two margin limits. Example: center 300,
			// object 100 to 200, margins 0 to 600: max(0 - 100, 300 - 150) = 150, then min(150,
			// 600 - 200) = 150.
			double moveDist = Math.min(Math.max(maxMove, centerOfExtents - paintObj.getDeviceBounds().getCenterX()),
					minMove);

			if (moveDist != 0) {
				paintObj.move(moveDist, 0, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignWithHorzCenter"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Align the vertical centers of the selected items with the center of the
	 * last selected item, keeping them within the page.
	 */
	public void alignVerticalCenter() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		double centerOfExtents = (selectables.get(selectables.size() - 1).getDeviceBounds().getMaxY() + selectables
				.get(selectables.size() - 1).getDeviceBounds().getMinY()) / 2;
		double marginMinY = pageView.getPage().getDisplayY();
		double marginMaxY = pageView.getPage().getDisplayY() + pageView.getPage().getDisplayHeight();
		for (PaintObject paintObj : selectables) {
			double maxMove = paintObj.getDeviceBounds().getMaxY() - marginMaxY;
			double minMove = paintObj.getDeviceBounds().getMinY() - marginMinY;
			// The same clamp with the signs reversed, and move takes the result as it is. Example:
			// reference center 300, object 100 to 200, margins 0 to 800: max(200 - 800, 150 - 300)
			// = -150, then min(100 - 0, -150) = -150.
			double moveDist = Math.min(minMove, Math.max(maxMove, paintObj.getDeviceBounds().getCenterY() - centerOfExtents));

			if (moveDist != 0) {
				paintObj.move(0, moveDist, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignWithVertCenter"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Move the selected items together so their combined extent is centered
	 * horizontally on the page.
	 */
	public void centerHorizontallyOnPage() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.isEmpty()) {
			return;
		}

		// The page middle is half the display width, measured without the display x offset.
		double middle = pageView.getPage().getDisplayWidth() / 2;

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// Takes the union of all device x ranges and shifts its center, so every object moves by
		// the same amount and their spacing is kept. Example: width 600 gives a middle of 300, a
		// union of 100 to 200 gives a center of 150, and each object moves 150.
		double maxX = selectables.get(0).getDeviceBounds().getMaxX();
		double minX = selectables.get(0).getDeviceBounds().getMinX();
		for (PaintObject paintObj : selectables) {
			maxX = Math.max(maxX, paintObj.getDeviceBounds().getMaxX());
			minX = Math.min(minX, paintObj.getDeviceBounds().getMinX());
		}

		double center = (maxX + minX) / 2;

		for (PaintObject paintObj : selectables) {
			double moveX = middle - center;
			if (moveX != 0) {
				paintObj.move(moveX, 0, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignWithHorizontalCenterOfPage"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Move the selected items together so their combined extent is centered
	 * vertically on the page.
	 */
	public void centerVerticallyOnPage() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.isEmpty()) {
			return;
		}

		double middle = pageView.getPage().getDisplayHeight() / 2;

		Vector<EditCommand> changes = new Vector<EditCommand>();

		double maxY = selectables.get(0).getDeviceBounds().getMaxY();
		double minY = selectables.get(0).getDeviceBounds().getMinY();
		for (PaintObject paintObj : selectables) {
			maxY = Math.max(maxY, paintObj.getDeviceBounds().getMaxY());
			minY = Math.min(minY, paintObj.getDeviceBounds().getMinY());
		}

		double center = (maxY + minY) / 2;

		for (PaintObject paintObj : selectables) {
			// Example: display height 800 gives a middle of 400, a union of 100 to 300 gives a
			// center of 200, and center - middle = -200 is passed to every move.
			double moveY = center - middle;
			if (moveY != 0) {
				paintObj.move(0, moveY, changes);
			}
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignWithVerticalCenterOfPage"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Distribute the selected items horizontally, sorted by their left edges, so
	 * the gaps between them are even. Needs at least three items.
	 */
	public void distributeHorizontally() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 3) {
			return;
		}

		// Sorted by clipped left edge; the first object gets newMinX equal to minX and so keeps
		// its place.
		Collections.sort(selectables, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return Double.compare(o1.getClippedBounds().getMinX(), o2.getClippedBounds().getMinX());
			}
		});

		double minX = selectables.get(0).getClippedBounds().getMinX();
		double maxX = selectables.get(0).getClippedBounds().getMaxX();
		double totalWidth = 0;
		for (PaintObject paintObj : selectables) {
			maxX = Math.max(maxX, paintObj.getClippedBounds().getMaxX());
			totalWidth += paintObj.getClippedBounds().getWidth();
		}

		// The even gap is the free space in the span divided by the number of gaps. Example:
		// widths 20, 30 and 10 spanning 0 to 100 give (100 - 0 - 60) / 2 = 20, placing the objects
		// at 0 to 20, 40 to 70 and 90 to 100.
		double fixedSpace = (maxX - minX - totalWidth) / (selectables.size() - 1);

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// Offsets are relative to minX
		double lastStart = 0;
		double lastEnd = 0;
		double nextSpace = 0;
		for (PaintObject paintObj : selectables) {
			double lastSpace = 0;
			// When the gap is negative enough that the next start would fall before the previous
			// start, the object is placed at that previous start instead and the difference is
			// added to the following gap through lastSpace.
			if (lastEnd + nextSpace < lastStart) {
				lastSpace += nextSpace - lastEnd + lastStart;
				paintObj.move(lastStart + minX - paintObj.getClippedBounds().getMinX(), 0, changes);
				lastEnd = paintObj.getClippedBounds().getWidth() + lastStart;
			} else {
				// The normal case starts right after the previous end plus the gap, with offsets
				// kept relative to minX.
				double newMinX = minX + lastEnd + nextSpace;
				paintObj.move(newMinX - paintObj.getClippedBounds().getMinX(), 0, changes);
				lastStart = newMinX - minX;
				lastEnd = lastStart + paintObj.getClippedBounds().getWidth();
			}
			nextSpace = fixedSpace + lastSpace;
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("DistributeHorizontally"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Distribute the selected items vertically, sorted by their top edges, so
	 * the gaps between them are even. Needs at least three items.
	 */
	public void distributeVertically() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 3) {
			return;
		}

		Collections.sort(selectables, new Comparator<PaintObject>() {
			@Override
			public int compare(PaintObject o1, PaintObject o2) {
				return Double.compare(o1.getClippedBounds().getMinY(), o2.getClippedBounds().getMinY());
			}
		});

		double minY = selectables.get(0).getClippedBounds().getMinY();
		double maxY = selectables.get(0).getClippedBounds().getMaxY();
		double totalHeight = 0;
		for (PaintObject paintObj : selectables) {
			maxY = Math.max(maxY, paintObj.getClippedBounds().getMaxY());
			totalHeight += paintObj.getClippedBounds().getHeight();
		}

		// Example: heights 10, 20 and 10 spanning 0 to 70 give (70 - 40) / 2 = 15, so the starts
		// become 0, 25 and 60.
		double fixedSpace = (maxY - minY - totalHeight) / (selectables.size() - 1);

		// Offsets are relative to minY
		double lastStart = 0;
		double lastEnd = 0;
		double nextSpace = 0;

		Vector<EditCommand> changes = new Vector<EditCommand>();

		for (PaintObject paintObj : selectables) {
			double lastSpace = 0;
			if (lastEnd + nextSpace < lastStart) {
				lastSpace += nextSpace - lastEnd + lastStart;
				// Same walk as distributeHorizontally, but the offset is passed to move negated.
				paintObj.move(0, -(lastStart + minY - paintObj.getClippedBounds().getMinY()), changes);
				lastEnd = paintObj.getClippedBounds().getHeight() + lastStart;
			} else {
				double newMinY = minY + lastEnd + nextSpace;
				paintObj.move(0, -(newMinY - paintObj.getClippedBounds().getMinY()), changes);
				lastStart = newMinY - minY;
				lastEnd = lastStart + paintObj.getClippedBounds().getHeight();
			}
			nextSpace = fixedSpace + lastSpace;
		}

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("DistributeVertically"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Scale the width of the image and shape items to the width of the target.
	 * Items that grow are moved back inside the page's horizontal margins.
	 * 
	 * @param changes
	 * @param selectables
	 * @param target
	 * @param pageView
	 */
	private void matchWidthTo(Vector<EditCommand> changes, List<PaintObject> selectables, PaintObject target,
			PageViewPanel pageView) {
		// Only images and shapes are scaled, and other content is left as it is. The factor is
		// target width over own width; for example, 200 over 100 gives 2.
		double targetWidth = target.getDeviceBounds().getWidth();
		double marginMinX = pageView.getPage().getDisplayX();
		double marginMaxX = pageView.getPage().getDisplayX() + pageView.getPage().getDisplayWidth();

		for (PaintObject paintObj : selectables) {
			if (paintObj instanceof ImageRedaction) {
				ImageRedaction image = (ImageRedaction) paintObj;
				double xFactor = targetWidth / image.getDeviceBounds().getWidth();
				// The factor goes to insertTransformOps as the x scale with a y scale of 1.0; the
				// bounds are read again afterwards, so the checks below see the scaled size.
				image.insertTransformOps(6, xFactor, 1.0, changes, 0.0);

				// Only a grown object is pushed back: off the right limit by its overflow,
				// otherwise inside the left margin. Example: limit 600 and a new maxX of 650 give
				// maxXOutside -50, so move gets -50.
				if (xFactor > 1) {
					// Translate with new width
					double maxXOutside = marginMaxX - image.getDeviceBounds().getMaxX();
					if (maxXOutside < 0) {
						image.move(maxXOutside, 0, changes);
					} else {
						double minXOutside = image.getDeviceBounds().getMinX() - marginMinX;
						if (minXOutside < 0) {
							image.move(-minXOutside, 0, changes);
						}
					}
				}
			} else if (paintObj instanceof ShapeContent) {
				ShapeContent shape = (ShapeContent) paintObj;
				double xFactor = targetWidth / shape.getDeviceBounds().getWidth();
				// The same scale and margin steps applied to shapes.
				shape.insertTransformOps(6, xFactor, 1.0, changes, 0.0);

				if (xFactor > 1) {
					// Translate with new width
					double maxXOutside = marginMaxX - shape.getDeviceBounds().getMaxX();
					if (maxXOutside < 0) {
						shape.move(maxXOutside, 0, changes);
					} else {
						double minXOutside = shape.getDeviceBounds().getMinX() - marginMinX;
						if (minXOutside < 0) {
							shape.move(-minXOutside, 0, changes);
						}
					}
				}
			}
		}
	}

	/**
	 * Match the width of the selected items to the width of the last selected
	 * item.
	 */
	public void matchWidth() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		// The last object is the target and leaves the list, so it is not scaled itself.
		PaintObject target = selectables.remove(selectables.size() - 1);
		Vector<EditCommand> changes = new Vector<EditCommand>();

		matchWidthTo(changes, selectables, target, pageView);

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}

		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignWidth"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Scale the height of the image and shape items to the height of the target.
	 * Items that grow are moved back inside the page's vertical margins.
	 * 
	 * @param changes
	 * @param selectables
	 * @param target
	 * @param pageView
	 */
	private void matchHeightTo(Vector<EditCommand> changes, List<PaintObject> selectables, PaintObject target,
			PageViewPanel pageView) {
		double targetHeight = target.getDeviceBounds().getHeight();
		double marginMinY = pageView.getPage().getDisplayY();
		double marginMaxY = pageView.getPage().getDisplayY() + pageView.getPage().getDisplayHeight();

		for (PaintObject paintObj : selectables) {
			// The factor is computed for every object, but only images and shapes get the scale;
			// the margin correction below runs for any object whose factor exceeds 1.
			double yFactor = targetHeight / paintObj.getDeviceBounds().getHeight();
			if (paintObj instanceof ImageRedaction) {
				((ImageRedaction) paintObj).insertTransformOps(6, 1.0, yFactor, changes, 0.0);
			} else if (paintObj instanceof ShapeContent) {
				((ShapeContent) paintObj).insertTransformOps(6, 1.0, yFactor, changes, 0.0);
			}

			// Example: limit 800 and a new maxY of 830 give maxYOutside -30, so move gets +30; a
			// minY of -20 against a margin of 0 gives move -20.
			if (yFactor > 1) {
				// Translate with new height
				double maxYOutside = marginMaxY - paintObj.getDeviceBounds().getMaxY();
				if (maxYOutside < 0) {
					paintObj.move(0, -maxYOutside, changes);
				} else {
					double minYOutside = paintObj.getDeviceBounds().getMinY() - marginMinY;
					if (minYOutside < 0) {
						paintObj.move(0, minYOutside, changes);
					}
				}
			}
		}
	}

	/**
	 * Match the height of the selected items to the height of the last selected
	 * item.
	 */
	public void matchHeight() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		// The target is removed from the list, as in matchWidth.
		PaintObject target = selectables.remove(selectables.size() - 1);

		matchHeightTo(changes, selectables, target, pageView);

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignHeight"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}

	/**
	 * Match the width and height of the selected items to those of the last
	 * selected item.
	 */
	public void matchBoth() {
		List<PaintObject> selectables = new ArrayList<PaintObject>();

		PageViewPanel pageView = null;
		for (AnnotationHandle item : selectedItems) {
			if (pageView == null) {
				pageView = (PageViewPanel) item.getParent();
			}
			selectables.addAll(item.getAnnotations());
		}

		if (selectables.size() < 2) {
			return;
		}

		Vector<EditCommand> changes = new Vector<EditCommand>();

		PaintObject target = selectables.remove(selectables.size() - 1);

		// Width first, then height; the height pass reads the bounds left by the width pass and
		// uses the same target.
		matchWidthTo(changes, selectables, target, pageView);
		matchHeightTo(changes, selectables, target, pageView);

		for (AnnotationHandle item : selectedItems) {
			item.updateBounds(editor);
		}
		if (changes.size() > 0) {
			EditCommand undoable = new PageUpdate(new CommandEdit(new ContentChangeSet(changes), pageView), editor,
					(PDFPage) pageView.getPDFPage());
			undoable.setDescription(LocalizedStrings.getString("AlignBoth"));

			editor.getUndoManager().record(undoable);
		}

		for (TargetListener listener : selectionListeners) {
			listener.accept(new TargetHolder(0, pageView));
		}
	}
}
