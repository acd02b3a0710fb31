/*
 * Turns user actions on the selected annotation components into undoable edits on the bean's undo
 * manager. The actions are clipboard copy and cut, delete, flatten, checkmark and review status,
 * arrow-key moves, ctrl-drag copies, z-order changes, align, distribute and resize. Every method
 * works on the inherited `selected`, `anchorList` and `components` lists and on `viewer`, which is
 * cast to PDFNotesBean to reach its undo manager. Most methods build EditCommands and group them
 * in a ContentChangeSet so one user action is one undo step. Some groups are run through
 * `execute`; others are applied first and then recorded with `addEdit`. Mouse press, drag and
 * release share the ctrl-drag fields across three events. Arrow-key moves build up in a MoveTimer
 * and are recorded once the keys go quiet.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.AnnotationCheckmarkStatus;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.CaretAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.InkAnnotation;
import com.solvalio.pdf.annotations.comments.LineComment;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.comments.NoteAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.PolygonCloudAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.QuadAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.comments.TextAnnotation;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.SelectionManager;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.IAnnotationManagerNotes;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AddAnnotationsEdit;
import com.solvalio.pdfNotes.edit.AnnotationEdit;
import com.solvalio.pdfNotes.edit.AnnotationPropertyEdit;
import com.solvalio.pdfNotes.edit.AnnotationZOrderEdit;
import com.solvalio.pdfNotes.edit.CheckmarkEdit;
import com.solvalio.pdfNotes.edit.CommandEdit;
import com.solvalio.pdfNotes.edit.ConvertPerimeterEdit;
import com.solvalio.pdfNotes.edit.DeleteAnnotationsEdit;
import com.solvalio.pdfNotes.edit.DetachAnnotationEdit;
import com.solvalio.pdfNotes.edit.GroupRepliesEdit;
import com.solvalio.pdfNotes.edit.LineGeometryEdit;
import com.solvalio.pdfNotes.edit.OffsetEdit;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.Timer;

public class AnnotationManager extends SelectionManager implements IAnnotationManagerNotes {
	/**
	 * Serves as the field name that holds checkmark state and as the flag value that sets it.
	 * UNMARKED is the flag that clears it. applyCheckmark compares both the field name and the
	 * flags against these.
	 */
	private static final String MARKED = "Marked";
	private static final String UNMARKED = "Unmarked";

	/**
	 * Set on a press that holds the menu shortcut key, but only when the ctrl-drag-copy preference
	 * is on. It is cleared by the first drag past DRAG_THRESHOLD or by the release, so one gesture
	 * makes at most one copy.
	 */
	private boolean ctrlDragCopy = false;
	/**
	 * True once a ctrl-drag copy has happened in the current gesture. mouseReleased then skips its
	 * toggle-deselect.
	 */
	private boolean dragged = false;
	/**
	 * Records that the shortcut-held press landed on a component that was already selected. A
	 * release without a drag then deselects it, which makes the click a toggle.
	 */
	private boolean pressedOnSelected = false;
	private boolean richTextEditable = true;
	/**
	 * Screen position of the press that armed a ctrl-drag copy. It is non-null only while a copy
	 * is armed, and dragSelection measures the drag delta from it.
	 */
	private Point dragStartPoint = null;
	/**
	 * Distance in screen pixels, compared with Point.distance. A press at (100,100) dragged to
	 * (106,108) is exactly 10 away and starts the copy.
	 */
	private static final int DRAG_THRESHOLD = 10;
	/**
	 * Null when no arrow-key move is pending. moveSelection creates it on the first arrow press,
	 * and its listener sets it back to null after recording the move.
	 */
	private MoveTimer moveTimer;


	public AnnotationManager(PDFNotesBean viewer) {
		// The superclass keeps the bean as `viewer`. Undo-related calls in this class cast it back
		// to PDFNotesBean.
		super(viewer);
		// Before the bean's own key listener, which leaves the arrow keys this consumes.
		viewer.getRootPane().getContentPane().addKeyListener(this);
	}

	/**
	 * Returns false only when canCopySelection refuses. It returns true even if nothing reached
	 * the clipboard, for example with an empty selection or when every copy() returned null.
	 * cutSelection relies on this result to decide whether to delete.
	 */
	public boolean copySelection() {

		if (!canCopySelection()) {
			return false;
		}

		// A single annotation goes on the clipboard with a null positions array, so there is no
		// relative layout to restore.
		if (selected.size() == 1) {
			Annotation2[] annotations = new Annotation2[selected.size()];

			Annotation2 annotcpy = selected.get(0).getAnnotation().copy();

			// Text annotations are not copied as annotations
			if (annotcpy != null && !(annotcpy instanceof AnnotationTreeItem)) {
				annotations[0] = annotcpy;
				Point2D.Double[] positions = null;
				Toolkit.getDefaultToolkit().getSystemClipboard()
						.setContents(new Annotation2.AnnotationTransferable(annotations, positions), null);
			}
		} else if (selected.size() > 1) {
			// For multiple annotations, copy them and calculate their positions relative to the common center.
			Annotation2 annot = selected.get(0).getAnnotation();
			// Seeds the union bounding box of all selected rectangles with the first one, then
			// widens it in the loop.
			double minx = annot.getRectangle().getX();
			double miny = annot.getRectangle().getY();
			double maxx = annot.getRectangle().getX() + annot.getRectangle().getWidth();
			double maxy = annot.getRectangle().getY() + annot.getRectangle().getHeight();
			for (int i = 1; i < selected.size(); i++) {
				annot = selected.get(i).getAnnotation();
				minx = Math.min(annot.getRectangle().getX(), minx);
				miny = Math.min(annot.getRectangle().getY(), miny);
				maxx = Math.max(annot.getRectangle().getX() + annot.getRectangle().getWidth(), maxx);
				maxy = Math.max(annot.getRectangle().getY() + annot.getRectangle().getHeight(), maxy);
			}

			// Each copy is stored with the offset of its center from this common center. For
			// rectangles (0,0,10,10) and (20,0,10,10) the box is 0..30 by 0..10 and the center is
			// (15,5). The two offsets are then (-10,0) and (10,0).
			Point2D.Double center = new Point2D.Double((minx + maxx) / 2, (miny + maxy) / 2);

			Annotation2[] annotations = new Annotation2[selected.size()];
			Point2D.Double[] positions = new Point2D.Double[selected.size()];
			// Counts the non-null copies, so the two arrays stay index-aligned: annotations[k]
			// goes with positions[k].
			int cnt = 0;
			for (int i = 0; i < selected.size(); i++) {
				Annotation2 copyAnnot = selected.get(i).getAnnotation().copy();
				if (copyAnnot != null) {
					Point2D.Double point = new Point2D.Double(
							copyAnnot.getRectangle().getCenterX() - center.getX(),
							copyAnnot.getRectangle().getCenterY() - center.getY());
					annotations[cnt] = copyAnnot;
					positions[cnt] = point;
					cnt++;
				}
			}

			// Both arrays are trimmed to the number of copies made. If every copy() returned null,
			// the clipboard is left unchanged.
			if (cnt > 0) {
				if (cnt < annotations.length) {
					annotations = Arrays.copyOf(annotations, cnt);
				}
				if (cnt < positions.length) {
					positions = Arrays.copyOf(positions, cnt);
				}
				Toolkit.getDefaultToolkit().getSystemClipboard()
						.setContents(new Annotation2.AnnotationTransferable(annotations, positions), null);
			}

			return true;
		}
		return true;
	}

	/**
	 * Deletes only after a successful copy. The delete ignores edit permissions because
	 * copySelection has already run the document-level modify checks.
	 */
	public void cutSelection() {
		if (copySelection()) {
			deleteSelected(true);
		}
	}

	/**
	 * Unlike cutSelection, the delete runs even when the copy was refused. Per-annotation
	 * permissions are honoured, and the result is the delete's result.
	 */
	public boolean copyAndDelete() {
		copySelection();
		return deleteIfPermitted();
	}

	/**
	 * Perform a delete on selected annotations taking into account user permissions to delete annotations
	 */
	public boolean deleteIfPermitted() {
		// Returns false when any selected annotation fails the edit-permission check, and true
		// otherwise.
		return deleteAnnotations(false, false);
	}

	/**
	 * Perform a delete on selected annotations, ignoring user permissions to delete annotations
	 * 
	 */
	public boolean deleteSelected(boolean ignorePermissions) {
		return deleteAnnotations(false, ignorePermissions);
	}

	/**
	 * All-or-nothing: one annotation that may not be edited returns false before any edit is
	 * built. An empty selection returns true. `cut` only changes the undo step's name.
	 */
	private boolean deleteAnnotations(boolean cut, boolean ignorePermissions) {
		if (!(selected.size() > 0))
			return true;

		// Parallel vectors: entry i of each pairs an annotation with the page index of its
		// component.
		Vector<Annotation2> annots = new Vector<Annotation2>();
		Vector<Integer> pgIndices = new Vector<Integer>();
		AnnotationComponent2 component;
		for (int i = 0; i < selected.size(); i++) {
			component = (AnnotationComponent2) selected.get(i);
			if (!PermissionChecks.canEditAnnotation(component.getAnnotation(), viewer.getDocument())
					&& !ignorePermissions) {
				return false;
			}
			annots.add(component.getAnnotation());
			pgIndices.add(component.getPageIndex());
		}

		DeleteAnnotationsEdit del = new DeleteAnnotationsEdit(annots, (PDFNotesBean) viewer, pgIndices);

		if (cut) {
			del.setPresentationName(ColorSpaces.strings.get("Cut"));
		}

		// A failed delete is reported, but the selection is still cleared and true is returned.
		try {
			((PDFNotesBean) viewer).getUndoManager().execute(del);
		} catch (PDFException e) {

			reportError(del.getPresentationName(), e);
		}

		clearSelection();
		return true;
	}

	/**
	 * Prints the stack trace and shows a dialog titled with the edit's presentation name. It is
	 * protected so subclasses can change how failures surface.
	 */
	protected void reportError(String name, PDFException e) {
		e.printStackTrace();
		ErrorDialog.showError(viewer, name, e.getMessage(), e);
	}

	/**
	 * Flattens each selected annotation into its page's content. When commandBefore is given, it
	 * is placed first in the same undo group and the step is named as adding content instead of
	 * "Flatten". Afterwards the selection is cleared and the top picked component is reselected if
	 * it was not flattened.
	 */
	public void flattenSelection(EditCommand commandBefore) {

		if (!(selected.size() > 0))
			return;

		AnnotationComponent topComp = pickComponent(true);
		// Iterates over a snapshot, because flattening and clearSelection change the live
		// selection.
		Vector<AnnotationComponent> flattened = new Vector<AnnotationComponent>(selected);

		// Clear any text selections
		for (int i = 0; i < viewer.getPageCount(); i++) {
			((PageViewPanel) viewer.getPageView(i + 1)).clearTextSelection();
		}

		AnnotationComponent2 component;
		Vector<EditCommand> commands = new Vector<EditCommand>();
		Vector<JComponent> parents = new Vector<JComponent>();
		PDFPage page;
		EditCommand command;
		boolean flattenedField = false;

		if (commandBefore != null) {
			commands.add(commandBefore);
		}

		for (AnnotationComponent annotationComponent : flattened) {
			component = (AnnotationComponent2) annotationComponent;

			// Widgets need permission to create or modify fields, and other annotations need
			// permission to modify annotations. Anything without the matching permission is
			// skipped silently.
			if (!((component.getAnnotation() instanceof Widget && PermissionChecks
					.canCreateModifyFields(viewer.getDocument()))
					|| (!(component.getAnnotation() instanceof Widget) && PermissionChecks
							.canModifyAnnots(viewer.getDocument())))) {
				continue;
			}

			// Only components on a PDFPage can be flattened, so others are skipped.
			if (!(component.getPage() instanceof PDFPage)) {
				continue;
			}

			try {
				JComponent parent = (JComponent) component.getParent();
				// Field components are flattened straight through the page and produce no undo
				// command. flattenedField marks that undo history must be dropped further down.
				if (component instanceof FieldComponent) {
					page = (PDFPage) component.getPage();
					page.flattenWidget((Widget) component.getAnnotation());
					flattenedField = true;

				} else {
					page = (PDFPage) component.getPage();
					// Regular annotations return a command when flattening changed the page. The
					// command is kept along with the component's parent container for CommandEdit.
					command = (EditCommand) page.flattenAnnotation(component.getAnnotation());

					if (command != null) {
						commands.add(command);
						parents.add(parent);
					}
				}
			} catch (PDFException e) {
				// A failure is shown for this component only, and the loop continues with the next
				// one.
				ErrorDialog.showError(component, LocalizedStrings.get("Flatten"), e.getMessage(), e);
			}

		}

		// The page has already applied the flattening, so the group is only recorded with addEdit
		// and not executed again.
		if (commands.size() > 0) {
			EditCommand edit = new CommandEdit(new ContentChangeSet(commands), parents);

			edit.setPresentationName(commandBefore == null ? LocalizedStrings.get("Flatten") : MessageFormat.format(
					LocalizedStrings.get("AddAnnotation"), ColorSpaces.strings.get("Content")));
			((PDFNotesBean) viewer).getUndoManager().addEdit(edit);

		}

		// After any field was flattened, the whole undo list is cleared, including the step just
		// added.
		if (flattenedField) {
			((PDFNotesBean) viewer).getUndoManager().clearUndoList();
		}

		clearSelection();

		// re-select the picked component if it was not flattened
		if (topComp != null && !flattened.contains(topComp)) {
			selectAnnotationComponent(topComp);
		}

	}

	/**
	 * Acts only when several components are selected and the given one is among them. The edit
	 * receives the other selected components along with the one being detached.
	 */
	public void detachComponent(AnnotationComponent component) {
		if (selected.size() > 1 && selected.contains(component)) {

			Vector<AnnotationComponent> propertyItems = new Vector<AnnotationComponent>();
			for (int i = 0; i < selected.size(); i++) {
				if (selected.get(i) != component) {
					propertyItems.add(selected.get(i));
				}
			}

			DetachAnnotationEdit edit = new DetachAnnotationEdit((AnnotationComponent2) component, propertyItems,
					(PDFNotesBean) viewer, autoAdvance);
			try {
				((PDFNotesBean) viewer).getUndoManager().execute(edit);
			} catch (PDFException e) {
				reportError(edit.getPresentationName(), e);
			}

		}
	}

	/**
	 * True only for two or more selected components that are all on one page, all TextAnnotations
	 * and none composite. The loop starts at 0, so the first item is also type-checked.
	 */
	public boolean canMergeSelection() {
		Vector<AnnotationComponent> items = getSelectedComponents();
		if (items.size() > 1) {
			int pgIndex = items.get(0).getPageIndex();
			for (int i = 0; i < items.size(); i++) {
				if (pgIndex != items.get(i).getPageIndex()) {
					return false;
				}
				if (!(items.get(i).getAnnotation() instanceof TextAnnotation)) {
					return false;
				}
				if (items.get(i).getAnnotation().isComposite()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Unlike canMergeSelection, an empty or single selection counts as all on one page.
	 */
	public boolean allOnSamePage() {
		Vector<AnnotationComponent> items = getSelectedComponents();
		if (items.size() > 1) {
			int pgIndex = items.get(0).getPageIndex();
			for (int i = 0; i < items.size(); i++) {
				if (pgIndex != items.get(i).getPageIndex()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * With viewMenu false, the method returns true without inspecting the selection. With viewMenu
	 * true, every `viewMenu != true` evaluates to false. True then comes only from a two-item
	 * selection whose first annotation is composite, or from a first item of text, form, note or
	 * popup type that every other item matches.
	 */
	public boolean canChangeProperties(boolean viewMenu) {

		if (viewMenu) {
			Vector<AnnotationComponent> items = getSelectedComponents();

			// If composite PDFAnnotation and composite annotation, skip comparing
			// the other annotation
			if (items.size() == 2 && items.get(0).getAnnotation().isComposite()) {
				return true;
			}

			AnnotationComponent item = items.get(0);

			// isLocked returns false in this class, so these status checks reduce to the
			// instanceof test unless a subclass overrides it.
			if (item.getAnnotation() instanceof StatusAnnotation && !isLocked()) {
				return viewMenu != true;
			}

			if (item.getAnnotation() instanceof TextAnnotation || item.getAnnotation() instanceof FormAnnotation
					|| item.getAnnotation() instanceof NoteAnnotation
					|| item.getAnnotation() instanceof PopupAnnotation) {
				for (int i = 1; i < items.size(); i++) {

					if ((items.get(i).getAnnotation() instanceof StatusAnnotation)
							&& !isLocked()) {
						return viewMenu != true;
					}

					// Each later item is compared against the first item only. One mismatch of
					// component kind, or of text type, gives the result for the whole selection.
					if (item instanceof FieldComponent
							&& !(items.get(i) instanceof FieldComponent)) {
						return viewMenu != true;
					} else if (item instanceof DistanceAnnotation
							&& !(items.get(i) instanceof DistanceAnnotation)) {
						return viewMenu != true;
					} else if (item instanceof PolylineTool2
							&& !(items.get(i) instanceof PolylineTool2)) {
						return viewMenu != true;
					} else if (item.getAnnotation() instanceof TextAnnotation
							&& !(items.get(i).getAnnotation() instanceof TextAnnotation)) {
						return viewMenu != true;
					}
				}
				return true;
			}
		}
		return viewMenu != true;
	}

	/**
	 * Always false here. canChangeProperties consults it for status annotations.
	 */
	public boolean isLocked() {
		return false;
	}

	/**
	 * Treats composite annotations as locked. It is false if any selected annotation is composite,
	 * and true for an empty selection.
	 */
	public boolean noneLocked() {
		Vector<AnnotationComponent> items = getSelectedComponents();
		boolean allUnlocked = true;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getAnnotation().isComposite()) {
				allUnlocked = false;
			}
		}

		return allUnlocked;
	}

	/**
	 * Replies are the selected annotations that have an in-reply-to target. The parent is the last
	 * selected one that has none, and it stays null if every selected annotation is a reply.
	 */
	public void groupReplies() {
		if (!(selected.size() > 0))
			return;

		Vector<AnnotationComponent> replies = new Vector<AnnotationComponent>();
		AnnotationComponent2 parent = null;
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).getAnnotation().getIRTAnnotation() != null) {
				replies.add(selected.get(i));
			} else {
				parent = (AnnotationComponent2) selected.get(i);
			}
		}

		GroupRepliesEdit edit = new GroupRepliesEdit(parent, replies, (PDFNotesBean) viewer, autoAdvance);
		try {
			((PDFNotesBean) viewer).getUndoManager().execute(edit);
		} catch (PDFException e) {
			reportError(edit.getPresentationName(), e);
		}

	}

	/**
	 * Returns the thread root only when two or more are selected and every selection is that root
	 * or one of its direct replies. Selecting root R with replies A and B gives R, and so does
	 * selecting just A and B, since A leads to R. Adding an unrelated top-level X gives null.
	 */
	public Annotation2 findRootAnnotation() {
		Annotation2 parent = null;
		if (selected.size() > 1) {
			parent = selected.get(0).getAnnotation();
			Vector<Annotation2> replies = null;

			if (parent.getIRTAnnotation() == null) {
				replies = parent.getReplies();
			} else {
				// Climbs one level from the first selected reply to its target, then takes that
				// target's replies.
				replies = (parent = parent.getIRTAnnotation()) != null ? parent.getReplies() : null;
			}

			if (replies == null || replies.size() == 0) {
				return null;
			}

			for (int i = 0; i < selected.size(); i++) {
				Annotation2 tempAnnot = ((AnnotationComponent2) selected.get(i)).getAnnotation();
				if (tempAnnot.getIRTAnnotation() == null) {
					if (tempAnnot == parent) {
						continue;
					} else {
						return null;
					}
				}
				if (replies.contains(tempAnnot)) {
					continue;
				}
				return null;
			}
			return parent;
		}
		return null;
	}

	/**
	 * Does nothing without permission to modify annotations. For the "Marked" field, when the
	 * annotation already holds a separate field object, that field is updated through a
	 * CheckmarkEdit. Every other case attaches a new field named fieldName through an
	 * AnnotationPropertyEdit.
	 */
	public void applyCheckmark(Annotation2 annot, String fieldName, String flags, PDFPage pg) {
		if (PermissionChecks.canModifyAnnots(viewer.getDocument())) {
			AnnotationField field;

			EditCommand edit;
			String title = null;

			try {
				if (MARKED.equals(fieldName) && annot.getField(fieldName) != annot) {
					field = (AnnotationField) annot.getField(fieldName);
					// Stamps the field with the current time, truncated to whole seconds.
					Calendar now = Calendar.getInstance();
					now.set(Calendar.MILLISECOND, 0);
					field.setModifiedDate(now.getTime());
					edit = new CheckmarkEdit(field, flags, viewer, pg.getPageIndex());

					// Flags other than MARKED or UNMARKED leave the edit's default name, and title
					// stays null. An error dialog then falls back to the "Status" title.
					if (MARKED.equals(flags)) {
						title = LocalizedStrings.get("MarkwithCheckmark");
						edit.setPresentationName(LocalizedStrings.get("MarkwithCheckmark"));
					} else if (UNMARKED.equals(flags)) {
						title = LocalizedStrings.get("RemoveCheckmark");
						edit.setPresentationName(LocalizedStrings.get("RemoveCheckmark"));
					}
					((PDFNotesBean) viewer).getUndoManager().execute(edit);
				} else {
					// The new field is hidden and non-printable, so it carries state without
					// showing on the page.
					field = new AnnotationField(0.0,
							(DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager());
					field.setHidden(true);
					field.setFieldName(fieldName);
					field.setPrintable(false);

					Vector<Annotation> fields = new Vector<Annotation>();
					fields.add(field);

					edit = new AnnotationPropertyEdit(fields, (PDFNotesBean) viewer, pg.getPageIndex(), true, annot,
							fieldName, flags);
					if (MARKED.equals(fieldName)) {
						title = LocalizedStrings.get("MarkwithCheckmark");
						edit.setPresentationName(LocalizedStrings.get("MarkwithCheckmark"));
					} else {
						title = LocalizedStrings.get("Status");
						edit.setPresentationName(LocalizedStrings.get("Status"));
					}

					((PDFNotesBean) viewer).getUndoManager().execute(edit);
				}
			} catch (PDFException e) {
				e.printStackTrace();
				ErrorDialog
						.showError(viewer, title == null ? LocalizedStrings.get("Status") : title, e.getMessage(), e);
			}

		}
	}

	/**
	 * Batch form of applyCheckmark over the selection, with all edits grouped into one undo step.
	 * Components without permission, that are not Annotation2, or that are not on a PDFPage are
	 * skipped. Unlike applyCheckmark, the step's name comes from flags and not from fieldName.
	 */
	public void applyCheckmarks(String fieldName, String flags) {
		// Works on a copy, so the loop does not depend on the live selection.
		Vector<AnnotationComponent> annotComps = new Vector<AnnotationComponent>();
		for (int i = 0; i < selected.size(); i++) {
			annotComps.add(selected.get(i));
		}

		AnnotationComponent2 component;
		AnnotationField field;
		PDFPage page;
		Vector<EditCommand> edits = new Vector<EditCommand>();
		for (int i = 0; i < annotComps.size(); i++) {
			component = (AnnotationComponent2) annotComps.get(i);

			if (!PermissionChecks.canModifyAnnots(viewer.getDocument())) {
				continue;
			}

			if (!(component.getAnnotation() instanceof Annotation2)) {
				continue;
			}

			if (!(component.getPage() instanceof PDFPage)) {
				continue;
			}

			page = (PDFPage) component.getPage();

			// Same split as applyCheckmark: an existing separate "Marked" field gets a
			// CheckmarkEdit, and any other case gets a new hidden field.
			if (MARKED.equals(fieldName) && component.getAnnotation().getField(fieldName) != component.getAnnotation()) {
				field = (AnnotationField) component.getAnnotation().getField(fieldName);
				Calendar now = Calendar.getInstance();
				now.set(Calendar.MILLISECOND, 0);
				field.setModifiedDate(now.getTime());
				edits.add(new CheckmarkEdit(field, flags, viewer, page.getPageIndex()));
			} else {
				field = new AnnotationField(0.0,
						(DocumentResourceManager) ((PDFDocument) viewer.getDocument()).getResourceManager());
				field.setHidden(true);
				field.setFieldName(fieldName);
				field.setPrintable(false);
				Vector<Annotation> fields = new Vector<Annotation>();
				fields.add(field);

				edits.add(new AnnotationPropertyEdit(fields, (PDFNotesBean) viewer, page.getPageIndex(), true,
						component.getAnnotation(), fieldName, flags));
			}
		}

		ContentChangeSet commandEdit = new ContentChangeSet(edits);

		if (MARKED.equals(flags)) {
			commandEdit.setPresentationName(LocalizedStrings.get("MarkwithCheckmark"));
		} else if (UNMARKED.equals(flags)) {
			commandEdit.setPresentationName(LocalizedStrings.get("RemoveCheckmark"));
		} else {
			commandEdit.setPresentationName(LocalizedStrings.get("Status"));
		}

		try {
			((PDFNotesBean) viewer).getUndoManager().execute(commandEdit);
		} catch (PDFException e) {
			ErrorDialog.showError(viewer, commandEdit.getPresentationName(), e.getMessage(), e);
		}

	}

	/**
	 * Returns the delta actually applied. Each selected component may shrink the requested delta
	 * through snapMove, and the reduced value is passed to the next component. Asking for dx 5,
	 * component A may return 3; B is then asked for 3 and may return 2, so all components move 2.
	 */
	public Point moveSelection(int dx, int dy, boolean byArrow, AnnotationComponent2 origComp) {

		if (!canMove() && (origComp != null || !selected.contains(origComp))) {
			return new Point(0, 0);
		}

		int[] offset = null;
		for (int i = 0; i < selected.size(); i++) {
			AnnotationComponent2 component = (AnnotationComponent2) selected.get(i);

			offset = component.snapMove(dx, dy);
			if (Math.abs(offset[0]) < Math.abs(dx)) {
				dx = offset[0];
			}

			if (Math.abs(offset[1]) < Math.abs(dy)) {
				dy = offset[1];
			}
		}

		// Arrow-key moves are not recorded one by one. The snapped delta is added to the timer,
		// and its listener later records one OffsetEdit for the total.
		if (byArrow) {
			if (moveTimer == null) {
				moveTimer = new MoveTimer(500, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {

						Vector<EditCommand> offsets = new Vector<EditCommand>();

						// An offset edit is built only if at least one selected component is moved
						// by this manager. Text markup shapes and annotations that handle their
						// own move do not count.
						if (selected.size() > 0) {
							boolean nonNullComps = false;

							// If none of the selected items are movable,
							// don't bother creating offset operations.
							for (int i = 0; i < selected.size(); i++) {
								if (!(selected.get(i) instanceof TextMarkupShape)
										&& !selected.get(i).getAnnotation()
												.handlesOwnMove()) {
									nonNullComps = true;
									break;
								}
							}

							if (nonNullComps) {
								// The components have already been translated below, so the edit
								// is recorded with addEdit. The selection is cloned so later
								// selection changes do not alter the recorded edit.
								EditCommand edit = new OffsetEdit((Vector<AnnotationComponent>) selected.clone(),
										moveTimer.deltaX, moveTimer.deltaY, viewer);
								offsets.add(edit);
							}
						}

						if (offsets.size() > 0) {
							ContentChangeSet commandEdit = new ContentChangeSet(offsets);

							((PDFNotesBean) viewer).getUndoManager().addEdit(commandEdit);
						}

						// Clearing the reference makes the next arrow press start a new timer and
						// a new undo step.
						moveTimer = null;
					}
				});
			}
			moveTimer.addOffset(dx, dy);
		}

		// get the original drawn location
		if (origComp instanceof AnnotationTool) {
			// The dragged component is moved first, and the delta is re-measured from how far it
			// really went. That measured delta is then applied to the others. If it did not move
			// at all, nothing else moves and (0,0) is returned.
			Point origPos = origComp.getLocation();
			((AnnotationTool) origComp).translateBy(dx, dy);
			dx = (int) (origComp.getLocation().getX() - origPos.getX());
			dy = (int) (origComp.getLocation().getY() - origPos.getY());
			if (dx == 0 && dy == 0) {
				return new Point(0, 0);
			}
			origComp.repaint();
		}

		// this is done for all other highlighted comps
		for (int i = 0; i < selected.size(); i++) {
			AnnotationComponent2 comp = (AnnotationComponent2) selected.get(i);
			if (comp != origComp && comp instanceof AnnotationTool) {
				((AnnotationTool) comp).translateBy(dx, dy);
				comp.repaint();
			}
		}

		return new Point(dx, dy);

	}

	/**
	 * Shift gives 20-pixel steps, otherwise 1. Passing a null component skips the re-measuring
	 * step in moveSelection.
	 */
	private void handleArrowKey(KeyEvent e) {
		int dist = e.isShiftDown() ? 20 : 1;

		if (e.getKeyCode() == KeyEvent.VK_UP) {
			moveSelection(0, -dist, true, null);
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			moveSelection(-dist, 0, true, null);
		} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			moveSelection(dist, 0, true, null);
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			moveSelection(0, dist, true, null);
		}

	}

	/**
	 * False for an empty selection, so arrow keys with nothing selected stay unconsumed.
	 */
	private boolean allEditable() {

		if (!(selected.size() > 0))
			return false;

		AnnotationComponent2 component;
		for (int i = 0; i < selected.size(); i++) {
			component = (AnnotationComponent2) selected.get(i);
			if (!PermissionChecks.canEditAnnotation(component.getAnnotation(), viewer.getDocument())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Branch order matters. Plain arrows are tested first, and isArrowKeyPress excludes Ctrl and
	 * Alt, so Ctrl+arrow reaches the z-order branches. Ctrl+Shift+Up and Ctrl+Shift+Down must come
	 * before Ctrl+Up and Ctrl+Down, or they would be taken as one-step changes.
	 */
	public void keyPressed(KeyEvent e) {
		if (isArrowKeyPress(e)) {
			// When any selected annotation may not be edited, the arrow key is left unconsumed for
			// later listeners and is not passed to the superclass.
			if (allEditable()) {
				handleArrowKey(e);
				e.consume();
			}
		} else if (e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				&& e.getKeyCode() == KeyEvent.VK_C) {
			copySelection();
			e.consume();
		} else if (e.getModifiers() == Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				&& e.getKeyCode() == KeyEvent.VK_X && AnnotationTools.isDeleteEnabled()) {
			cutSelection();
			e.consume();
		} else if (e.isControlDown() && e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_UP) {
			((AnnotationManager) viewer.getAnnotationManager()).bringToFront();
			e.consume();
		} else if (e.isControlDown() && e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_DOWN) {
			((AnnotationManager) viewer.getAnnotationManager()).sendToBack();
			e.consume();
		} else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_UP) {
			((AnnotationManager) viewer.getAnnotationManager()).changeZOrder(1);
			e.consume();
		} else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_DOWN) {
			((AnnotationManager) viewer.getAnnotationManager()).changeZOrder(-1);
			e.consume();
		} else if (AnnotationTools.isDeleteEnabled()
				&& (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
			// Unlike cut, Delete and Backspace honour per-annotation permissions.
			deleteSelected(false);
			e.consume();
		} else {
			super.keyPressed(e);
		}

	}

	/**
	 * Shift is allowed, because handleArrowKey uses it for larger steps.
	 */
	private boolean isArrowKeyPress(KeyEvent e) {
		int keyCode = e.getKeyCode();
		boolean arrowKeyPress = keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN
				|| keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_LEFT;

		if (arrowKeyPress && !e.isControlDown() && !e.isAltDown()) {
			return true;
		}

		return false;
	}

	/**
	 * Besides the permission checks, this has a side effect. A selected text tree item puts its
	 * text on the clipboard and returns false, so the annotation copy is skipped. Status
	 * annotations are never copied, and form annotations are refused when the AcroForm has XFA.
	 * The loop stops at the first such item, and dragSelection uses the same check.
	 */
	private boolean canCopySelection() {

		Annotation2 annot;
		AnnotationComponent2 component;
		boolean permission = true;
		for (int i = 0; i < selected.size(); i++) {
			annot = ((AnnotationComponent2) selected.get(i)).getAnnotation();

			if (!PermissionChecks.checkModifyAnnots(viewer.getDocument(), viewer)) {
				return false;
			}
			if (annot instanceof Widget && !PermissionChecks.checkCreateModifyFields(viewer.getDocument(), viewer)) {
				return false;
			}

			/*
			 * If a text annotation is selected, copy its text to the clipboard instead and go out of the loop
			 */
			if (annot instanceof AnnotationTreeItem) {
				permission = false;
				try {
					component = (AnnotationComponent2) selected.get(i);
					if (component.getPage() != null) {
						String strText = ((AnnotationTreeItem) component.getAnnotation()).getText(component.getPage());
						Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(strText), null);
					}
				} catch (PDFPermissionException ex) {
					// Show error
					ErrorDialog.showError(viewer, ex);
				}
				break;
			} else if (annot instanceof StatusAnnotation) {
				permission = false;
				break;
			} else if (annot instanceof FormAnnotation) {
				if (viewer.getDocument().getAcroForm() != null && viewer.getDocument().getAcroForm().hasXFA()) {
					permission = false;
					break;
				}
			}
		}

		return permission;
	}

	/**
	 * The undo step's name depends on the direction of the conversion. Success is confirmed with a
	 * "Done" message. A failure is printed only when debug logging is on, and no dialog is shown.
	 */
	public void convertPerimeter(DimensionAnnotation perimeter, boolean convertToPerimeter) {
		ConvertPerimeterEdit edit = new ConvertPerimeterEdit(perimeter, convertToPerimeter, (PDFNotesBean) viewer);
		if (convertToPerimeter) {
			edit.setPresentationName(LocalizedStrings.get("ConvertToPerimeter"));
		} else {
			edit.setPresentationName(LocalizedStrings.get("CreatePerimeter"));
		}

		try {
			((PDFNotesBean) viewer).getUndoManager().execute(edit);
			ErrorDialog.showMessage(viewer, ColorSpaces.strings.get("Done"));
		} catch (PDFException e) {
			if (ErrorLogger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copy the TreeItem annotation's text on to the clipboard
	 */
	public void copyText() {
		// Only the first selected component is considered, and nothing happens unless it is a text
		// tree item.
		if (selected.size() > 0) {
			AnnotationComponent component = selected.get(0);
			if (component.getAnnotation() instanceof AnnotationTreeItem) {
				try {
					String strText = ((AnnotationTreeItem) component.getAnnotation()).getText(component.getPage());
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(strText), null);
				} catch (PDFPermissionException ex) {
					// Show error
					ErrorDialog.showError(viewer, ex);
				}
			}
		}
	}

	/**
	 * Copy the annotation's contents (if any) on to the clipboard
	 */
	public void copyContents() {
		// Uses only the first selected component. When it has no contents, the clipboard is left
		// as it was.
		if (selected.size() > 0) {
			AnnotationComponent component = selected.get(0);
			String contents = component.getAnnotation().getContents();
			if (contents != null) {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(contents), null);
			}
		}
	}

	/**
	 * Asks each selected press-aware tool to refresh its state. Other component types are ignored.
	 */
	public void updateSelected() {
		Vector<AnnotationComponent> selectedItems = getSelectedComponents();
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i) instanceof PressAwareTool) {
				((PressAwareTool) selectedItems.get(i)).refreshState();
			}
		}
	}

	public void bringToFront() {
		if (getSelectedComponents().size() > 0) {

			// Creating links from URLs is switched off while the z-order edits run, and restored
			// in the finally block even when the edits fail.
			boolean origCreateLinksFromURL = viewer.isCreateLinksFromURLs();
			try {
				viewer.setCreateLinksFromURLs(false);
				Vector<AnnotationComponent> selected = new Vector<AnnotationComponent>(getSelectedComponents());
				Vector<EditCommand> commandList = new Vector<EditCommand>();
				for (int i = 0; i < selected.size(); i++) {
					PageViewPanel pageView = (PageViewPanel) viewer.getPageView(selected.get(i).getPageIndex() + 1);
					int size = pageView.getComponentCount();
					// Each component targets size - 1, the frontmost slot in the counting that
					// getZOrderIndex uses, where 0 is the back.
					commandList.add(new AnnotationZOrderEdit((PDFNotesBean) viewer, selected.get(i), size - 1));
				}

				((PDFNotesBean) viewer).getUndoManager()
						.execute(new ContentChangeSet(commandList));
				// The selection is restored afterwards, because z-order changes go through the
				// edits and the selection is set again from the snapshot.
				selectAnnotationComponents(selected.toArray(new AnnotationComponent[selected.size()]));
			} catch (PDFException e) {
				ErrorLogger.log(e);
			} finally {
				viewer.setCreateLinksFromURLs(origCreateLinksFromURL);
			}
		}
	}

	public void sendToBack() {
		if (getSelectedComponents().size() > 0) {

			boolean origCreateLinksFromURL = viewer.isCreateLinksFromURLs();
			try {
				viewer.setCreateLinksFromURLs(false);
				Vector<AnnotationComponent> selected = new Vector<AnnotationComponent>(getSelectedComponents());
				Vector<EditCommand> commandList = new Vector<EditCommand>();
				// Edits are built from the last selected component to the first, each targeting
				// slot 0 at the back.
				for (int i = selected.size() - 1; i >= 0; i--) {
					commandList.add(new AnnotationZOrderEdit((PDFNotesBean) viewer, selected.get(i), 0));
				}

				((PDFNotesBean) viewer).getUndoManager()
						.execute(new ContentChangeSet(commandList));
				selectAnnotationComponents(selected.toArray(new AnnotationComponent[selected.size()]));
			} catch (PDFException e) {
				ErrorLogger.log(e);
			} finally {
				viewer.setCreateLinksFromURLs(origCreateLinksFromURL);
			}
		}
	}

	/**
	 * moveAmount is a step in the front-counting order: positive raises and negative lowers.
	 * Targets are computed while the list is built, before any edit runs. Raising builds from last
	 * to first, and lowering from first to last.
	 */
	public void changeZOrder(int moveAmount) {
		if (getSelectedComponents().size() > 0) {
			Vector<AnnotationComponent> selected = new Vector<AnnotationComponent>(getSelectedComponents());

			Vector<EditCommand> commandList = new Vector<EditCommand>();
			boolean origCreateLinksFromURL = viewer.isCreateLinksFromURLs();
			try {
				viewer.setCreateLinksFromURLs(false);
				if (moveAmount > 0) {
					for (int i = selected.size() - 1; i >= 0; i--) {
						commandList.add(new AnnotationZOrderEdit((PDFNotesBean) viewer, selected.get(i),
								getZOrderIndex(selected.get(i), moveAmount)));
					}
				} else {
					for (int i = 0; i < selected.size(); i++) {
						commandList.add(new AnnotationZOrderEdit((PDFNotesBean) viewer, selected.get(i),
								getZOrderIndex(selected.get(i), moveAmount)));
					}
				}
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(commandList));
				selectAnnotationComponents(selected.toArray(new AnnotationComponent[selected.size()]));
			} catch (PDFException e) {
				ErrorLogger.log(e);
			} finally {
				viewer.setCreateLinksFromURLs(origCreateLinksFromURL);
			}
		}
	}

	/**
	 * Get the z-order index for the annotation
	 * 
	 * @param annotationComponent : annotation component
	 * @param deltaZOrder : The change in Z-Order. Can be either negative or positive.
	 * @return Returns the z-order index for the annotation
	 */
	private int getZOrderIndex(AnnotationComponent annotationComponent, int deltaZOrder) {

		// Page views are numbered from 1, so the zero-based page index is shifted.
		PageViewPanel pageView = (PageViewPanel) viewer.getPageView(annotationComponent.getPageIndex() + 1);
		int zOrderMin = 0;
		int zOrderMax = pageView.getComponentCount() - 1;
		// Swing gives index 0 to the topmost child, so the value is mirrored to count from the
		// back. With 5 children and a Swing index of 1, the result is 4 - 1 = 3. A step of +1
		// gives 4, and a further +1 would give 5, which is clamped back to 4.
		int zOrder = zOrderMax - pageView.getComponentZOrder((Component) annotationComponent);

		// Change the Z-order of this index by this much.
		zOrder += deltaZOrder;

		// Ensure the index is not lesser than the min index.
		if (zOrder < zOrderMin) {
			zOrder = zOrderMin;
		}

		// Ensure the index is not greater than the max index.
		if (zOrder > zOrderMax) {
			zOrder = zOrderMax;
		}

		return zOrder;
	}

	/**
	 * Cancels pending presses on every managed component, not only the selected ones, then clears
	 * the selection.
	 */
	public void cancelEdits() {
		for (int i = 0; i < components.size(); i++) {
			if (components.get(i) instanceof PressAwareTool) {
				((PressAwareTool) components.get(i)).cancelPress();
			}
		}

		clearSelection();
	}

	/**
	 * Three families of options: "Center…" moves the whole group inside the page view,
	 * "Distribute…" spaces components evenly, and the rest align each component to the first
	 * anchor. Any exception is caught at the bottom and only printed.
	 */
	public void alignSelection(String option) {
		try {
			Vector<AnnotationComponent> comps = getSelectedComponents();

			if (option.startsWith("Center")) {
				// Centering uses the page view of the first selected component for all components.
				int page = comps.get(0).getPageIndex();
				Component view = viewer.getPageView(page + 1);
				int dx = 0;
				int dy = 0;
				// The bounding box starts inverted, at the view size and 0, so the first component
				// always narrows it.
				int leftmost = view.getWidth();
				int rightmost = 0;
				;
				int topmost = view.getHeight();
				;
				int bottommost = 0;
				;

				int i;
				AnnotationComponent2 comp;

				for (i = 0; i < comps.size(); i++) {
					comp = (AnnotationComponent2) (comps.get(i));
					if (comp.getX() < leftmost) {
						leftmost = comp.getX();
					}
					if (comp.getX() + comp.getWidth() > rightmost) {
						rightmost = comp.getX() + comp.getWidth();
					}
					if (comp.getY() < topmost) {
						topmost = comp.getY();
					}
					if (comp.getY() + comp.getHeight() > bottommost) {
						bottommost = comp.getY() + comp.getHeight();
					}
				}

				if (ObjectUtils.areEqual(option, "CenterHorizontally")) {
					// For a view 600 wide and a group spanning x 100..300, dx = (600 - 300 + 100)
					// / 2 - 100 = 100. The group moves to 200..400, centered.
					dx = ((view.getWidth() - rightmost + leftmost) / 2) - leftmost;
				} else if (ObjectUtils.areEqual(option, "CenterVertically")) {
					// For a view 800 high and a group spanning y 100..300, dy = (800 - 100 + 300)
					// / 2 - 300 = 200. The group moves to 300..500, centered. Any other "Center…"
					// option leaves both offsets 0.
					dy = ((view.getHeight() - topmost + bottommost) / 2) - bottommost;
				}

				// Create one offset edit that moves all selected components
				OffsetEdit edit = new OffsetEdit(comps, dx, dy, viewer);
				if (viewer instanceof PDFNotesBean) {
					((PDFNotesBean) viewer).getUndoManager().execute(edit);
				}
				return;
			}

			int distance = 0;
			// distance first sums the sizes of all components along the axis, then becomes the gap
			// between neighbours. allComps is filled by insertion sort on x or y.
			if (option.startsWith("Distribute")) {
				Vector<AnnotationComponent> allComps = new Vector<AnnotationComponent>(comps.size());
				AnnotationComponent2 comp;
				int i, j;

				for (i = 0; i < comps.size(); i++) {
					comp = (AnnotationComponent2) comps.get(i);

					if (ObjectUtils.areEqual(option, "DistributeHorizontally")) {
						distance += comp.getWidth();
					} else {
						distance += comp.getHeight();
					}

					// Finds the first placed component with a strictly larger coordinate. Ties
					// stay in selection order.
					for (j = 0; j < i; j++) {
						AnnotationComponent2 check = (AnnotationComponent2) allComps.get(j);
						if ((comp.getX() < check.getX() && ObjectUtils.areEqual(option, "DistributeHorizontally"))
								|| (comp.getY() < check.getY() && ObjectUtils.areEqual(option, "DistributeVertically"))) {
							break;
						}
					}

					allComps.insertElementAt(comp, j);
				}

				AnnotationComponent2 comp2;
				if (ObjectUtils.areEqual(option, "DistributeHorizontally")) {
					comp = (AnnotationComponent2) allComps.get(allComps.size() - 1);
					comp2 = (AnnotationComponent2) allComps.get(0);
					// Gap = (span from first start to last end - total size) / (n - 1). Widths 10,
					// 20 and 10 at x 0, 50 and 100 give a span of 110 and a total of 40, so the
					// gap is 70 / 2 = 35. With only one component the divisor is 0, the
					// ArithmeticException lands in the outer catch, and nothing moves.
					distance = (comp.getX() + comp.getWidth() - comp2.getX() - distance) / (allComps.size() - 1);
				} else {
					comp = (AnnotationComponent2) allComps.get(allComps.size() - 1);
					comp2 = (AnnotationComponent2) allComps.get(0);
					distance = (comp.getY() + comp.getHeight() - comp2.getY() - distance) / (allComps.size() - 1);
				}

				comps = allComps;
			}

			// Each component gets its own OffsetEdit, applied at once and collected into one undo
			// step. For a given option only one of dx or dy is ever set, so the other stays 0.
			int tmp = 0;
			int dx = 0, dy = 0;
			AnnotationComponent2 comp;
			AnnotationComponent2 firstComp;
			Vector<EditCommand> moves = new Vector<EditCommand>(comps.size());
			boolean containsField = false;
			boolean containsNonField = false;

			for (int i = 0; i < comps.size(); i++) {
				comp = (AnnotationComponent2) comps.get(i);
				Vector<AnnotationComponent> alignList = new Vector<AnnotationComponent>(1);
				alignList.add(comp);

				if (comp instanceof FieldComponent) {
					containsField = true;
				} else {
					containsNonField = true;
				}

				if (ObjectUtils.areEqual(option, "DistributeHorizontally")) {
					// The last component already ends the span and is not moved. The first keeps
					// its position, since its dx is 0.
					if (i == comps.size() - 1) {
						break;
					}
					if (i != 0) {
						firstComp = (AnnotationComponent2) comps.get(i - 1);
						// tmp is the running start position: the previous component's start, plus
						// its size, plus the gap. In the example above the second component goes
						// to 0 + 10 + 35 = 45, so dx = -5.
						tmp += firstComp.getWidth() + distance;
					} else {
						tmp = comp.getX();
					}
					dx = tmp - comp.getX();
				} else if (ObjectUtils.areEqual(option, "DistributeVertically")) {
					if (i == comps.size() - 1) {
						break;
					}
					if (i != 0) {
						firstComp = (AnnotationComponent2) comps.get(i - 1);
						tmp += firstComp.getHeight() + distance;
					} else {
						tmp = comp.getY();
					}
					dy = tmp - comp.getY();
				} else if (comp == ((AnnotationComponent2) anchorList.get(0))
						|| comp.getAnnotation() instanceof AnnotationTreeItem) {
					continue;
				} else {
					if (ObjectUtils.areEqual(option, "Top")) {
						dy = ((AnnotationComponent2) anchorList.get(0)).getY() - comp.getY();
					} else if (ObjectUtils.areEqual(option, "Bottom")) {
						dy = ((AnnotationComponent2) anchorList.get(0)).getY()
								+ ((AnnotationComponent2) anchorList.get(0)).getHeight() - (comp.getY() + comp.getHeight());
					} else if (ObjectUtils.areEqual(option, "Left")) {
						dx = ((AnnotationComponent2) anchorList.get(0)).getX() - comp.getX();
					} else if (ObjectUtils.areEqual(option, "Right")) {
						dx = ((AnnotationComponent2) anchorList.get(0)).getX()
								+ ((AnnotationComponent2) anchorList.get(0)).getWidth() - (comp.getX() + comp.getWidth());
					} else if (ObjectUtils.areEqual(option, "Horizontally")) {
						// "Horizontally" lines up vertical centers, using integer halves. An
						// anchor at y 100 with height 40 has center 120; a component at y 200 with
						// height 20 has center 210, so dy = -90.
						dy = ((AnnotationComponent2) anchorList.get(0)).getY()
								+ ((AnnotationComponent2) anchorList.get(0)).getHeight() / 2 - (comp.getY() + comp.getHeight() / 2);
					} else if (ObjectUtils.areEqual(option, "Vertically")) {
						dx = ((AnnotationComponent2) anchorList.get(0)).getX()
								+ ((AnnotationComponent2) anchorList.get(0)).getWidth() / 2 - (comp.getX() + comp.getWidth() / 2);
					}
				}
				OffsetEdit alignChange = new OffsetEdit(alignList, dx, dy, viewer);
				alignChange.apply();
				moves.add(alignChange);
			}

			// A single move keeps the change set's default name. Several moves are named after
			// fields, mixed objects or annotations.
			if (viewer instanceof PDFNotesBean && moves.size() > 0) {
				ContentChangeSet change = new ContentChangeSet(moves);

				if (moves.size() > 1) {
					if (containsField && !containsNonField) {
						change.setPresentationName(MessageFormat.format(LocalizedStrings.get("ChangeAnnotation"),
								LocalizedStrings.get("Fields")));
					} else if (containsField) {
						change.setPresentationName(MessageFormat.format(LocalizedStrings.get("ChangeAnnotation"),
								LocalizedStrings.get("Objects")));
					} else {
						change.setPresentationName(LocalizedStrings.get("ChangeAnnotations"));
					}
				}

				((PDFNotesBean) viewer).getUndoManager().addEdit(change);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs at least two selected components, and the first anchor supplies the target size.
	 * "Height" copies height, "Both" copies both, and any other option copies width.
	 */
	public void resizeSelection(String option) {
		Vector<AnnotationComponent> allSelComps = getSelectedComponents();
		boolean applyHeight = ObjectUtils.areEqual(option, "Height");
		boolean applyBoth = ObjectUtils.areEqual(option, "Both");

		if (allSelComps.size() > 1) {
			AnnotationComponent annotBorder = anchorList.get(0);
			double width = applyHeight ? annotBorder.getBounds().getWidth() : annotBorder.getBounds().getWidth();
			double height = applyHeight ? annotBorder.getBounds().getHeight() : annotBorder.getBounds().getHeight();
			// For a line anchor, four border widths are taken off the rectangle size to get the
			// extent its endpoints span.
			double borderW = (anchorList.get(0).getAnnotation() instanceof LineComment) ? (anchorList.get(0)
					.getAnnotation().getRectangle().getWidth() - anchorList.get(0).getAnnotation().getBorderWidth() * 4) : anchorList
					.get(0).getAnnotation().getRectangle().getWidth();
			double borderH = (anchorList.get(0).getAnnotation() instanceof LineComment) ? (anchorList.get(0)
					.getAnnotation().getRectangle().getHeight() - anchorList.get(0).getAnnotation().getBorderWidth() * 4) : anchorList
					.get(0).getAnnotation().getRectangle().getHeight();

			double annotWidth = anchorList.get(0).getAnnotation().getRectangle().getWidth();
			double annotHeight = anchorList.get(0).getAnnotation().getRectangle().getHeight();

			// A quad anchor with a content rectangle supplies the content size that other quads'
			// content rectangles are set to.
			if (anchorList.get(0).getAnnotation() instanceof QuadAnnotation
					&& ((QuadAnnotation) anchorList.get(0).getAnnotation()).getContentRect() != null) {
				annotWidth = ((QuadAnnotation) anchorList.get(0).getAnnotation()).getContentRect().getWidth();
				annotHeight = ((QuadAnnotation) anchorList.get(0).getAnnotation()).getContentRect().getHeight();
			}

			AnnotationComponent2 currentComp;
			Vector<EditCommand> edits = new Vector<EditCommand>(allSelComps.size());
			boolean containsField = false;
			boolean containsNonField = false;

			EditCommand resize;
			for (int i = 0; i < allSelComps.size(); i++) {
				currentComp = (AnnotationComponent2) allSelComps.get(i);

				// Annotation types that are never resized this way, including typewriter-style
				// free text.
				if (currentComp.getAnnotation() instanceof PolygonCloudAnnotation
						|| currentComp.getAnnotation() instanceof DimensionAnnotation
						|| currentComp.getAnnotation() instanceof InkAnnotation
						|| currentComp.getAnnotation() instanceof AnnotationTreeItem
						|| currentComp.getAnnotation() instanceof CaretAnnotation
						|| currentComp.getAnnotation() instanceof FileAttachmentAnnotation
						|| currentComp.getAnnotation() instanceof NoteAnnotation
						|| currentComp.getAnnotation() instanceof NoteAnnotation
						|| currentComp.getAnnotation() instanceof PopupAnnotation
						|| (currentComp.getAnnotation() instanceof FreeTextAnnotation && ((FreeTextAnnotation) currentComp
								.getAnnotation()).isIntentTypeWriter())) {
					continue;
				}

				if (currentComp == anchorList.get(0)) {
					continue;
				}

				if (currentComp instanceof FieldComponent) {
					containsField = true;
				} else {
					containsNonField = true;
				}

				resize = null;
				if (currentComp.getAnnotation() instanceof LineComment) {
					// Records which way the line runs, so the resized line keeps the same start
					// side.
					boolean startOnLeft = ((LineComment) currentComp.getAnnotation()).getX1() < ((LineComment) currentComp
							.getAnnotation()).getX2();
					boolean startOnBtm = ((LineComment) currentComp.getAnnotation()).getY1() < ((LineComment) currentComp
							.getAnnotation()).getY2();
					double x1 = ((LineComment) currentComp.getAnnotation()).getX1();
					double y1 = ((LineComment) currentComp.getAnnotation()).getY1();
					// Width mode moves the end point to x1 + borderW. Height or both mode sets y2
					// to y1 - borderH. The unchanged coordinate is kept.
					double x2 = applyHeight ? ((LineComment) currentComp.getAnnotation()).getX2()
							: ((LineComment) currentComp.getAnnotation()).getX1() + borderW;
					double y2 = applyHeight || applyBoth ? ((LineComment) currentComp.getAnnotation()).getY1()
							- borderH : ((LineComment) currentComp.getAnnotation()).getY2();
					// The four values are endpoint coordinates, ordered so the start stays on the
					// same left or right, and bottom or top, side as before.
					resize = new LineGeometryEdit(currentComp.getAnnotation(), new Rectangle2D.Double(startOnLeft
							? Math.min(x1, x2) : Math.max(x1, x2), startOnBtm ? Math.min(y1, y2) : Math.max(y1, y2),
							startOnLeft ? Math.max(x1, x2) : Math.min(x1, x2), startOnBtm ? Math.max(y1, y2) : Math
									.min(y1, y2)), viewer);
				} else if (!(currentComp.getAnnotation() instanceof NoteAnnotation)) {
					// Width mode is the default: x, y and height are kept and the anchor's width
					// is taken.
					Rectangle2D.Double newRect = new Rectangle2D.Double(currentComp.getBounds().getX(), currentComp
							.getBounds().getY(), width, currentComp.getBounds().getHeight());

					if (applyHeight) {
						newRect = new Rectangle2D.Double(currentComp.getBounds().getX(), currentComp.getBounds().getY(),
								currentComp.getBounds().getWidth(), height);
					} else if (applyBoth) {
						newRect = new Rectangle2D.Double(currentComp.getBounds().getX(), currentComp.getBounds().getY(),
								width, height);
					}

					if (currentComp.getAnnotation() instanceof QuadAnnotation
							&& ((QuadAnnotation) currentComp.getAnnotation()).getContentRect() != null) {
						// Quad annotations also get their content rectangle resized, to the
						// anchor's content width, height, or both.
						Rectangle2D.Double newCapel = new Rectangle2D.Double(
								((QuadAnnotation) currentComp.getAnnotation()).getContentRect().getX(),
								((QuadAnnotation) currentComp.getAnnotation()).getContentRect().getY(),
								applyBoth || !applyHeight ? annotWidth : ((QuadAnnotation) currentComp.getAnnotation())
										.getContentRect().getWidth(), applyBoth || applyHeight ? annotHeight
										: ((QuadAnnotation) currentComp.getAnnotation()).getContentRect().getHeight());

						resize = new AnnotationEdit(currentComp.getAnnotation(), newRect, viewer, newCapel);
					} else {
						resize = new AnnotationEdit(currentComp.getAnnotation(), newRect, viewer);
					}
				}

				// Each resize is applied at once. A failure is reported and left out of the undo
				// group, and the loop continues.
				try {
					resize.apply();
				} catch (PDFException e) {
					reportError(resize.getPresentationName(), e);
					continue;
				}
				edits.add(resize);
			}

			if (viewer instanceof PDFNotesBean && edits.size() > 0) {
				ContentChangeSet change = new ContentChangeSet(edits);

				if (edits.size() > 1) {
					if (containsField && !containsNonField) {
						change.setPresentationName(MessageFormat.format(LocalizedStrings.get("ChangeAnnotation"),
								LocalizedStrings.get("Fields")));
					} else if (containsField) {
						change.setPresentationName(MessageFormat.format(LocalizedStrings.get("ChangeAnnotation"),
								LocalizedStrings.get("Objects")));
					} else {
						change.setPresentationName(LocalizedStrings.get("ChangeAnnotations"));
					}
				}

				((PDFNotesBean) viewer).getUndoManager().addEdit(change);
			}
		}
	}

	public boolean isAnySelected() {
		// Reports whether pickComponent finds a component, not whether `selected` is non-empty.
		if (pickComponent(true) != null) {
			return true;
		}

		return false;
	}

	public void setMarked(Annotation annot, boolean marked, PDFPage pg) {
		AnnotationCheckmarkStatus cmStatus = annot.getCheckmarkStatus();

		// Acts only when no checkmark status exists yet or the state differs. Marking an already
		// marked annotation makes no edit.
		if (cmStatus == null || cmStatus.isMarked() != marked) {
			String flags = marked ? MARKED : UNMARKED;
			applyCheckmark((Annotation2) annot, MARKED, flags, pg);
		}
	}

	public void setReviewStatus(Annotation annot, String reviewStatus, PDFPage pg) {
		// "Review" is not MARKED, so applyCheckmark always attaches a new hidden field for the
		// review status.
		applyCheckmark((Annotation2) annot, "Review", reviewStatus, pg);
	}

	public void mousePressed(MouseEvent evt) {
		if (evt.getSource() instanceof AnnotationComponent) {
			// The modifiers are masked here, so other keys may be held along with the shortcut.
			// This differs from the exact match in keyPressed.
			if ((evt.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit
					.getDefaultToolkit().getMenuShortcutKeyMask()) {
				if (evt.getButton() == MouseEvent.BUTTON1 && !evt.isPopupTrigger()) {
					ctrlDragCopy = AnnotationTools.isCtrlDragCopyAnnotationsEnabled();
					if (ctrlDragCopy) {
						dragStartPoint = evt.getLocationOnScreen();
					}
					if (selected.contains(evt.getSource())) {
						pressedOnSelected = true;
					}
				}
			}
		}
		// The superclass always handles the press after the ctrl-drag fields are set.
		super.mousePressed(evt);
	}

	public void mouseReleased(MouseEvent evt) {
		if (evt.getSource() instanceof AnnotationComponent) {
			if ((evt.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) == Toolkit
					.getDefaultToolkit().getMenuShortcutKeyMask()) {
				if (evt.getButton() == MouseEvent.BUTTON1 && !evt.isPopupTrigger()) {
					AnnotationComponent comp = (AnnotationComponent) evt.getSource();
					// A shortcut-held click on an already selected component, with no drag in
					// between, deselects it.
					if (selected.contains(comp) && !dragged) {
						if (pressedOnSelected) {
							deselectAnnotationComponent(comp);
						}
					}
				}
			}
		}
		// All gesture fields are reset on every release, whether or not the gesture was used.
		pressedOnSelected = false;
		ctrlDragCopy = false;
		dragged = false;
		dragStartPoint = null;
		super.mouseReleased(evt);
	}

	public void mouseDragged(MouseEvent e) {
		// The first drag past the threshold makes one copy. ctrlDragCopy is then cleared, so later
		// drag events in the same gesture do nothing.
		if (ctrlDragCopy && e.getLocationOnScreen().distance(dragStartPoint) >= DRAG_THRESHOLD) {
			dragSelection(e);
			ctrlDragCopy = false;
			dragged = true;
			// Cleared only after dragSelection, which needs the start point to compute the offset.
			dragStartPoint = null;
		}
	}
	
	public boolean isDragging() {
		// True only between an armed press and the first drag past the threshold.
		if (dragStartPoint != null) {
			return true;
		}

		return false;
	}

	public void mouseMoved(MouseEvent arg0) {
	}

	/**
	 * Adds copies of the selected annotations on the current page and moves the original
	 * components by the screen drag delta. Both happen in one undo step. The copies stay where the
	 * originals were, while the originals follow the pointer and stay selected. Text tree items
	 * and form annotations are not copied.
	 */
	private void dragSelection(MouseEvent e) {
		if (canCopySelection()) {
			try {
				AnnotationComponent[] clones = selected.toArray(new AnnotationComponent[selected.size()]);
				Vector<Annotation2> copyAnnotations = new Vector<Annotation2>();
				for (int i = 0; i < clones.length; i++) {
					Annotation2 annot = clones[i].getAnnotation();
					if (!(annot instanceof AnnotationTreeItem) && !(annot instanceof FormAnnotation)) {
						Annotation2 copy = annot.copy();
						if (copy != null) {
							copy.revalidate();
							copyAnnotations.add(copy);
						}
					}
				}
				Vector<EditCommand> edits = new Vector<EditCommand>();
				// Add the copies, then move the dragged components by the drag distance
				edits.add(new AddAnnotationsEdit(copyAnnotations, (PDFNotesBean) viewer, ((PDFNotesBean) viewer).getPageNumber() - 1, false));
				// The offset is the raw screen-pixel distance from the press to the current drag
				// point.
				edits.add(new OffsetEdit(new Vector<AnnotationComponent>(Arrays.asList(clones)), 
						e.getLocationOnScreen().x - dragStartPoint.x, 
						e.getLocationOnScreen().y - dragStartPoint.y, viewer));
				
				((PDFNotesBean) viewer).getUndoManager().execute(new ContentChangeSet(edits));
				
				selectAnnotationComponents(clones);
			} catch (PDFException e2) {
				e2.printStackTrace();
			}
		}
	}

	public void setRichTextEditable(boolean richTextEditable) {
		this.richTextEditable = richTextEditable;
	}

	public boolean isRichTextEditable() {
		return richTextEditable;
	}

	

	/**
	 * A one-shot Swing timer that adds up arrow-key deltas. Each press restarts the 500 ms delay,
	 * so three quick right presses fire once with deltaX 3, which is recorded as one undo step.
	 */
	private class MoveTimer extends Timer {
		private int deltaX;
		private int deltaY;

		public MoveTimer(int delay, ActionListener listener) {
			super(delay, listener);
			setRepeats(false);
		}

		private void addOffset(int dx, int dy) {
			deltaX += dx;
			deltaY += dy;
			// Restarting pushes firing back to a full delay after the latest press.
			restart();
		}
	}

	/** Records an edit that is already applied (a placed annotation) in the bean's undo list. */
	public void registerEdit(EditCommand edit) {
		((PDFNotesBean) viewer).getUndoManager().registerEdit(edit);
	}

	/** The same as registerEdit. */
	public void trackEdit(EditCommand edit) {
		registerEdit(edit);
	}

	/** Applies the edit and records it in the bean's undo list. */
	public void execute(EditCommand edit) throws PDFException {
		((PDFNotesBean) viewer).getUndoManager().execute(edit);
	}
}
