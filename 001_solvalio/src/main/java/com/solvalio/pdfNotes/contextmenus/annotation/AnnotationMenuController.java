/*
 * Connects an annotation context menu to the annotation manager. getContextMenu builds the menu on
 * its first call, tags each item with a command string and registers this controller as a
 * listener. Before the popup shows, popupMenuWillBecomeVisible scans the current selection once
 * and derives permission and type flags. It passes these flags to helpers that set the visibility,
 * enablement and label text of the items. When an item is chosen, actionPerformed dispatches on
 * its command string, and for toggling items also on the label text those helpers set, then
 * forwards the work to the annotation manager or to the selected component. When the popup closes,
 * its offset from the invoker is kept so a note opened from the menu can appear near it.
 */
package com.solvalio.pdfNotes.contextmenus.annotation;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationTreeItem;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.FreeTextAnnotation;
import com.solvalio.pdf.annotations.comments.DimensionAnnotation;
import com.solvalio.pdf.annotations.comments.PopupAnnotation;
import com.solvalio.pdf.annotations.comments.StatusAnnotation;
import com.solvalio.pdf.annotations.comments.TextAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdfNotes.dialogs.FileAttachmentComponent;
import com.solvalio.pdf.annotations.handles.EmptyAnnotationHandle;
import com.solvalio.pdf.annotations.handles.RestrictedComponent;
import com.solvalio.pdfNotes.dialogs.SoundComponent;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTree;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.AnnotationContextMenu;
import com.solvalio.pdfNotes.dialogs.AnnotationManager;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.MultiplePropertiesDialog;
import com.solvalio.pdfNotes.dialogs.NoteToolDialog;
import com.solvalio.pdfNotes.dialogs.PolygonAnnotation;
import com.solvalio.pdfNotes.dialogs.PressAwareTool;
import com.solvalio.pdfNotes.settings.AnnotationTools;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the interactions for the AnnotationContextMenu. Keeps logic for
 * that menu separate.
 */

public class AnnotationMenuController implements ActionListener, PopupMenuListener {
	
	/**
	 * Supplies the selection through its annotation manager, the document used for permission
	 * checks, and paste support. Most actions cast the manager to AnnotationManager before calling
	 * it.
	 */
	protected PDFNotesBean notesBean;
	/**
	 * Created lazily by getContextMenu. The popup listener methods and getInvokerComponent read it
	 * without a null check, so getContextMenu must have run before the menu is shown or closed.
	 */
	private AnnotationContextMenu contextMenu;
	
	/**
	 * actionPerformed compares command strings with ==. This matches because each item is tagged
	 * with the very same constant, or, for Align and Resize, with an identical literal, which Java
	 * interns.
	 */
	private static final String propsCommand = "Props";
	private static final String groupCommand = "Group";

	private static final String openNoteCommand = "OpenNote";
	
	private static final String copyCommand = "Copy";
	private static final String pasteCommand = "Paste";
	private static final String cutCommand = "Cut";
	private static final String deleteCommand = "Delete";
	private static final String flattenCommand = "Flatten";
	private static final String resetCommand = "Reset";

	private static final String linkEditCommand = "LinkEdit";

	private static final String openAttachmentCommand = "OpenAttachment";
	private static final String saveAttachmentCommand = "SaveAttachemnt";

	private static final String soundCommand = "Sound";

	private static final String createPerimeterCommand = "CreatePerimeter";
	private static final String convertToPerimeterCommand = "ConvertToPerimeter";

	private static final String copyTextCommand = "CopyText";
	private static final String copyNoteCommand = "CopyNote";

	private static final String moveToFrontCommand = "MoveToFront";
	private static final String moveToBackCommand = "MoveToBack";
	private static final String moveForward1Command = "MoveForward1";
	private static final String moveBack1Command = "MoveBack1";

	//The identifier used for the Review Category for Annotations
	private static final String reviewCommand = "Review";
	//The identifier used for the Marked Category for Annotations
	private static final String markedCommand = "Marked";

	/**
	 * Marked state getMarkedState returns when an annotation has no Marked states. actionPerformed
	 * also sends it whenever the checkmark item does not carry the mark label.
	 */
	private static final String unmarkedValue = "Unmarked";

	/**
	 * Review state getReviewState returns when an annotation has no Review states. It is also the
	 * fallback mapLabelToValue returns when no label matches.
	 */
	private static final String noneValue = "None";
	/**
	 * Localized labels, parallel by index to reviewStateValues: mapLabelToValue turns the label at
	 * index i into the value at index i. Both arrays must keep the same order and length of five.
	 */
	private static final String[] reviewStateLabels = new String[] {
		ColorSpaces.strings.getString("None"),
		ColorSpaces.strings.getString("Accepted"),
		ColorSpaces.strings.getString("Rejected"),
		ColorSpaces.strings.getString("Cancelled"),
		ColorSpaces.strings.getString("Completed")
		};

	private static final String[] reviewStateValues = new String[] {
		"None",
		"Accepted",
		"Rejected",
		"Cancelled",
		"Completed"
		};
	
	/**
	 * The index of the distribute horizontally command.
	 */
	private static final int distributeHorizontalIndex = 7;
	
	/**
	 * Position of the alignment menu's separator. updateAlignmentMenu skips this index and the
	 * next one when it toggles per-item visibility. With a value of 10, resizeStartIndex becomes
	 * 13, so items from index 13 on are tagged as resize commands.
	 */
	private static final int separatorIndex = 10;

	// menu items from this index on are resize commands
	public static final int resizeStartIndex = separatorIndex + 3;
	
	/**
	 * Ten labels, parallel to alignCommands. In actionPerformed they are matched against each
	 * item's component name, not its displayed text. For example, a name equal to the first label
	 * yields "Top".
	 */
	private static final String[] alignLabels = {
		LocalizedStrings.getString("Top"), 
		LocalizedStrings.getString("Bottom"), 
		ColorSpaces.strings.getString("Left"), 
		ColorSpaces.strings.getString("Right"), 
		LocalizedStrings.getString("Middle"), 
		LocalizedStrings.getString("Center"), 
		LocalizedStrings.getString("Distribute") + " - " + LocalizedStrings.getString("Horizontally"),
		LocalizedStrings.getString("Distribute") + " - " + LocalizedStrings.getString("Vertically"),
		ColorSpaces.strings.getString("CenterInPage") + " - " + LocalizedStrings.getString("Horizontally"),
		ColorSpaces.strings.getString("CenterInPage") + " - " + LocalizedStrings.getString("Vertically")
		};
	
	private static final String[] alignCommands = {
		"Top",
		"Bottom",
		"Left",
		"Right",
		"Horizontally",
		"Vertically",
		"DistributeHorizontally",
		"DistributeVertically",
		"CenterHorizontally",
		"CenterVertically",
		};
	
	/**
	 * Three labels, parallel to resizeCommands, matched against the component names of items from
	 * resizeStartIndex on. A name that matches none of them maps to "None".
	 */
	private static final String[] resizeLabels = {
		LocalizedStrings.getString("AlignHeight"), 
		LocalizedStrings.getString("AlignWidth"), 
		LocalizedStrings.getString("AlignBoth"),
		};
	
	private static final String[] resizeCommands = {
		"Height",
		"Width",
		"Both",
		};
	
	/**
	 * The group and ungroup labels also act as state. updateGroupItem writes one of them as the
	 * item text, and actionPerformed compares that text with groupLabel to choose between grouping
	 * and detaching.
	 */
	private static final String groupLabel = ColorSpaces.strings.getString("Group");
	private static final String ungroupLabel = LocalizedStrings.getString("UnGroup");
	/**
	 * updateReviewItems shows the mark label when any selected annotation is unmarked.
	 * actionPerformed then sends "Marked" only if the clicked item shows the mark label.
	 */
	private static final String removeCheckmarkLabel = LocalizedStrings.getString("RemoveCheckmark");
	private static final String markCheckmarkLabel = LocalizedStrings.getString("MarkwithCheckmark");
	/**
	 * updateSoundItem picks between these labels from the player state. actionPerformed plays when
	 * the item reads playSoundLabel and stops otherwise.
	 */
	private static final String stopSoundLabel = LocalizedStrings.getString("StopSound");
	private static final String playSoundLabel = ColorSpaces.strings.getString("PlaySound");
	
	/**
	 * Screen offset of the popup relative to its invoker, saved in popupMenuWillBecomeInvisible.
	 * It stays null until the menu has closed once over an AnnotationComponent2.
	 */
	private Point lastPopupLocation;
	
	public AnnotationMenuController(PDFNotesBean pdfViewerBean) {
		notesBean = pdfViewerBean;
	}
	
	/**
	 * Get the context menu, and make it ready for interaction by the user.
	 */
	public AnnotationContextMenu getContextMenu() {
		// Items are tagged and wired only on the first call. Later calls return the same menu and
		// only reorder the popup listener.
		if (contextMenu == null){
			contextMenu = new AnnotationContextMenu();
			contextMenu.getShowNoteMenuItem().setActionCommand(openNoteCommand);
			contextMenu.getShowNoteMenuItem().addActionListener(this);
			
			contextMenu.getCheckmarkMenuItem().setActionCommand(markedCommand);
			contextMenu.getCheckmarkMenuItem().addActionListener(this);
			// Every review submenu item gets the same reviewCommand. actionPerformed tells them
			// apart by their text.
			for(int i = 0; i < contextMenu.getReviewMenu().getItemCount(); i++){
				JMenuItem item = contextMenu.getReviewMenu().getItem(i);
				item.addActionListener(this);
				item.setActionCommand(reviewCommand);
			}
			contextMenu.getGroupMenuItem().setActionCommand(groupCommand);
			contextMenu.getGroupMenuItem().addActionListener(this);

			contextMenu.getCopyMenuItem().setActionCommand(copyCommand);
			contextMenu.getCopyMenuItem().addActionListener(this);
			contextMenu.getPasteMenuItem().setActionCommand(pasteCommand);
			contextMenu.getPasteMenuItem().addActionListener(this);
			contextMenu.getCutMenuItem().setActionCommand(cutCommand);
			contextMenu.getCutMenuItem().addActionListener(this);
			contextMenu.getDeleteMenuItem().setActionCommand(deleteCommand);
			contextMenu.getDeleteMenuItem().addActionListener(this);
			contextMenu.getFlattenMenuItem().setActionCommand(flattenCommand);
			contextMenu.getFlattenMenuItem().addActionListener(this);
			contextMenu.getResetMenuItem().setActionCommand(resetCommand);
			contextMenu.getResetMenuItem().addActionListener(this);

			// JMenu.getItem returns null for components that are not JMenuItems, such as
			// separators, so those are skipped. Items at resizeStartIndex or later get "Resize"
			// and earlier items get "Align".
			for(int i = 0; i < contextMenu.getAlignmentMenu().getItemCount(); i++){
				JMenuItem item = contextMenu.getAlignmentMenu().getItem(i);
				if(item != null){
					item.addActionListener(this);
					if(i >= resizeStartIndex){
						item.setActionCommand("Resize");
					}else{
						item.setActionCommand("Align");
					}
				}
			}

			contextMenu.getPropertiesMenuItem().setActionCommand(propsCommand);
			contextMenu.getPropertiesMenuItem().addActionListener(this);
			
			contextMenu.getOpenAttachmentMenuItem().setActionCommand(openAttachmentCommand);
			contextMenu.getOpenAttachmentMenuItem().addActionListener(this);
			
			contextMenu.getSaveAttachmentMenuItem().setActionCommand(saveAttachmentCommand);
			contextMenu.getSaveAttachmentMenuItem().addActionListener(this);
			
			contextMenu.getSoundMenuItem().setActionCommand(soundCommand);
			contextMenu.getSoundMenuItem().addActionListener(this);
			
			contextMenu.getCreatePerimeterMenuItem().setActionCommand(createPerimeterCommand);
			contextMenu.getCreatePerimeterMenuItem().addActionListener(this);

			contextMenu.getConvertToPerimeterMenuItem().setActionCommand(convertToPerimeterCommand);
			contextMenu.getConvertToPerimeterMenuItem().addActionListener(this);

			contextMenu.getCopyTextMenuItem().setActionCommand(copyTextCommand);
			contextMenu.getCopyTextMenuItem().addActionListener(this);

			contextMenu.getCopyNoteMenuItem().setActionCommand(copyNoteCommand);
			contextMenu.getCopyNoteMenuItem().addActionListener(this);
			
			contextMenu.getMoveToBackMenuItem().setActionCommand(moveToBackCommand);
			contextMenu.getMoveToBackMenuItem().addActionListener(this);
			
			contextMenu.getMoveToFrontMenuItem().setActionCommand(moveToFrontCommand);
			contextMenu.getMoveToFrontMenuItem().addActionListener(this);
			
			contextMenu.getBringForwardMenuItem().setActionCommand(moveForward1Command);
			contextMenu.getBringForwardMenuItem().addActionListener(this);
			
			contextMenu.getSendBackwardsMenuItem().setActionCommand(moveBack1Command);
			contextMenu.getSendBackwardsMenuItem().addActionListener(this);
		}
		
		// make sure we're the last thing to react when the menu opens
		PopupMenuListener [] pml = contextMenu.getPopupMenu().getPopupMenuListeners();
		// Runs on every call: if this controller is not already last in the listener array,
		// removing and re-adding it moves it to the end.
		if (pml != null && pml.length > 0 && pml[pml.length-1] != this) {
			contextMenu.getPopupMenu().removePopupMenuListener(this);
			contextMenu.getPopupMenu().addPopupMenuListener(this);
		}
		
		return contextMenu;
	}
	
	public void actionPerformed(ActionEvent event) {
		Vector<AnnotationComponent2> selection = notesBean.getAnnotationManager().getSelectedComponents();
		// The properties branch treats two selected components as a single one when the first
		// component's annotation has a popup. That first component is cast to AnnotationTool for
		// its own dialog.
		if(event.getActionCommand() == propsCommand){
			
			// A single selection shows the component's own properties dialog
			if (selection.size() == 1 || (selection.size() == 2 && selection.get(0).getAnnotation().hasPopup())) {
				AnnotationComponent2 comp = selection.get(0);
				((AnnotationTool)comp).showProperties(SwingUtilities.windowForComponent(comp), true);
				return;
			}
	
			// Several components: note tools handle the whole selection,
			// otherwise the shared properties dialog is shown
			AnnotationComponent2 parent = selection.get(0);
	
			// The first selected component decides the path. A NoteToolDialog receives the whole
			// selection, and any other component falls back to the shared multi-component dialog.
			if (parent instanceof NoteToolDialog) {
				((NoteToolDialog)parent).show(SwingUtilities.windowForComponent(parent), true, selection);
			} else {
				this.showPropertiesDialog(selection);
			}
		}else if(event.getActionCommand() == openNoteCommand){
			// Default offset (10,10), used when the invoker is not an AnnotationComponent2 (for
			// example the comment tree) or when no popup location has been saved yet.
			Point p = new Point(10,10);
			if(this.getInvokerComponent() instanceof AnnotationComponent2){
				if(lastPopupLocation != null){
					p = lastPopupLocation;
				}
			}
			selection.get(0).showPopup(p.x, p.y);
			
		}else if(event.getActionCommand() == copyCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).copySelection();
		}else if(event.getActionCommand() == pasteCommand){
			notesBean.paste();
		}else if(event.getActionCommand() == cutCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).cutSelection();
		}else if(event.getActionCommand() == deleteCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).deleteIfPermitted();
		}else if(event.getActionCommand() == groupCommand){
			// The label set by updateGroupItem decides the action. groupLabel groups the selection
			// through groupReplies, and any other text detaches the first selected component.
			if(contextMenu.getGroupMenuItem().getText().equals(groupLabel)){
				AnnotationComponent comp = (AnnotationComponent)selection.get(0);
				if(getInvokerComponent() instanceof AnnotationComponent){
					comp = (AnnotationComponent)getInvokerComponent();
				}else if(getInvokerComponent() instanceof CommentTree){
					Object invoker = this.contextMenu.getPopupMenu().getClientProperty("invoker");
					if(invoker instanceof Integer && (Integer)invoker != -1){
						TreePath tp = ((CommentTree)getInvokerComponent()).getPathForRow((Integer)invoker);
						Object o = tp.getLastPathComponent();
						if(o instanceof DefaultMutableTreeNode){
							DefaultMutableTreeNode n = ((DefaultMutableTreeNode)o);
							Object userObject = n.getUserObject();
							if(userObject instanceof Annotation2){
								comp = (AnnotationComponent)((Annotation2)userObject).getComponent();
							}
						}
					}
				}
				((AnnotationManager)notesBean.getAnnotationManager()).groupReplies();
			}else{
				((AnnotationManager)notesBean.getAnnotationManager()).detachComponent((AnnotationComponent)selection.get(0));
			}
		}else if(event.getActionCommand() == flattenCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).flattenSelection(null);
		}else if(event.getActionCommand() == resetCommand){
			// Every selected component is cast to FieldComponent. updateResetItem shows this item
			// only when all selected components are FieldComponents. A PDFException on one field
			// is ignored so the rest are still reset, and the document is recalculated once at the
			// end.
			Vector<AnnotationComponent2> components = notesBean.getAnnotationManager().getSelectedComponents();
			
			for(int i = 0; i < components.size(); i++){
				try {
					((FieldComponent)components.get(i)).getWidget().getField().reset();
				} catch (PDFException e) {
					//Try to reset all fields anyway
				}
			}
			
			((ViewerGraphicsContext)notesBean.getDocument()).calculateNow(null);
		}else if(event.getActionCommand() == reviewCommand){
			// The clicked item's text is mapped to a state value; for example, the localized
			// "Accepted" label yields "Accepted". An unmatched text yields "None".
			JMenuItem source = (JMenuItem)event.getSource();
			String value = mapLabelToValue(source.getText(), reviewStateLabels, reviewStateValues);
			
			((AnnotationManager)notesBean.getAnnotationManager()).applyCheckmarks(reviewCommand, value);
		}else if(event.getActionCommand() == markedCommand){
			// Starts as "Unmarked" and becomes "Marked" only when the item text equals
			// markCheckmarkLabel. The result is applied to the whole selection.
			String markedValue = unmarkedValue;
			String isMarked = ((JMenuItem)event.getSource()).getText();
			if(ObjectUtils.stringsEqual(isMarked, markCheckmarkLabel)){
				//Mark the annotation
				markedValue = "Marked";
			}

			((AnnotationManager)notesBean.getAnnotationManager()).applyCheckmarks(markedCommand, markedValue);
		}else if(event.getActionCommand() == "Align"){
			// Align and Resize read the source component's name rather than its text. Each item's
			// name must therefore equal an entry in alignLabels or resizeLabels, or the manager
			// receives "None".
			String cmd = ((Component)event.getSource()).getName();
			cmd = mapLabelToValue(cmd, alignLabels, alignCommands);
			((AnnotationManager)notesBean.getAnnotationManager()).alignSelection(cmd);
		}else if(event.getActionCommand() == "Resize"){
			String cmd = ((Component)event.getSource()).getName();
			cmd = mapLabelToValue(cmd, resizeLabels, resizeCommands);
			((AnnotationManager)notesBean.getAnnotationManager()).resizeSelection(cmd);
		}else if(event.getActionCommand() == soundCommand){
			// Casts the first selected component. updateSoundItem shows this item only for a
			// single SoundComponent selection.
			SoundComponent sound = (SoundComponent)selection.get(0);
			if(ObjectUtils.stringsEqual(contextMenu.getSoundMenuItem().getText(), playSoundLabel)){
				sound.play();
			}else{
				sound.stop();
			}
		}else if(event.getActionCommand() == openAttachmentCommand){
			// updateAttachmentItems shows both attachment items only when exactly one
			// FileAttachmentComponent is selected, which keeps this cast and the one below valid.
			FileAttachmentComponent a = (FileAttachmentComponent)selection.get(0);
			a.openAttachment();
		}else if(event.getActionCommand() == saveAttachmentCommand){
			FileAttachmentComponent a = (FileAttachmentComponent)selection.get(0);
			a.saveAttachment();
		}else if (event.getActionCommand() == linkEditCommand) {
			PressAwareTool lc = (PressAwareTool)getInvokerComponent();
			lc.editLink();
		}else if(event.getActionCommand() == createPerimeterCommand){
			// Both perimeter commands pass the first component's annotation to convertPerimeter.
			// They differ only in the boolean flag: false here and true for the convert command.
			PolygonAnnotation paf = (PolygonAnnotation)selection.get(0);
			DimensionAnnotation pa = (DimensionAnnotation)paf.getAnnotation();
			((AnnotationManager)notesBean.getAnnotationManager()).convertPerimeter(pa, false);
		}else if(event.getActionCommand() == convertToPerimeterCommand){
			PolygonAnnotation paf = (PolygonAnnotation)selection.get(0);
			DimensionAnnotation pa = (DimensionAnnotation)paf.getAnnotation();
			((AnnotationManager)notesBean.getAnnotationManager()).convertPerimeter(pa, true);
		}else if(event.getActionCommand() == copyTextCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).copyText();
		}else if(event.getActionCommand() == copyNoteCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).copyContents();
		}else if(event.getActionCommand() == moveToFrontCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).bringToFront();
		}else if(event.getActionCommand() == moveToBackCommand){
			((AnnotationManager)notesBean.getAnnotationManager()).sendToBack();
		}else if(event.getActionCommand() == moveForward1Command){
			((AnnotationManager)notesBean.getAnnotationManager()).changeZOrder(1);
		}else if(event.getActionCommand() == moveBack1Command){
			((AnnotationManager)notesBean.getAnnotationManager()).changeZOrder(-1);
		}
	}
	
	/**
	 * Reads contextMenu directly, so the menu must already have been built. Visibility and
	 * enablement are recomputed on every opening from the selection at that moment.
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		Vector<AnnotationComponent2> selection = notesBean.getAnnotationManager().getSelectedComponents();
		boolean multipleSelection = selection.size() > 1;
		Annotation2 groupAnnot = ((AnnotationManager)notesBean.getAnnotationManager()).findRootAnnotation();
		boolean grouped = groupAnnot != null;
		
		boolean hasFormField = false;
		boolean hasUnmodifiableFormField = false;
		// Each flag changes at most once while scanning. canEdit and cut_copy_enabled can only
		// turn false, and the two form-field flags can only turn true.
		boolean cut_copy_enabled = true;
		
		// Document-level permission comes first. Each selected annotation can then narrow it
		// through isAnnotationEditable.
		boolean canEdit = PermissionChecks.canModifyAnnots(notesBean.getDocument());
		
		for (int i = 0; i < selection.size(); i++){
			AnnotationComponent2 c = selection.get(i);
			if (canEdit)
				canEdit = PermissionChecks.isAnnotationEditable(c.getAnnotation(), notesBean.getDocument());
			if (cut_copy_enabled)
				cut_copy_enabled = !(c.getAnnotation() instanceof AnnotationTreeItem || c.getAnnotation() instanceof StatusAnnotation);
			if (!hasFormField)
				hasFormField = c.getAnnotation() instanceof FormAnnotation;
			// In this class isMenuAllowed always returns false, so any StatusAnnotation counts
			// here. A subclass can override it to exempt some components.
			if (!hasUnmodifiableFormField)
				hasUnmodifiableFormField = c.getAnnotation() instanceof StatusAnnotation && !isMenuAllowed(c);
			
			// Stops early once every flag has reached the value further items could not change.
			if (!canEdit && !cut_copy_enabled && hasFormField && hasUnmodifiableFormField) {
				break;
			}
		}
		
		// With an empty selection these updates are skipped and the items keep whatever state they
		// had from the last opening.
		if(selection.size() > 0){
			updateShowNoteItem(grouped, 
					groupAnnot,
					selection, hasFormField);
			
			updateReviewItems(selection, hasFormField);
				
			updateGroupItem(multipleSelection, grouped, hasFormField, hasUnmodifiableFormField, canEdit);
			
			// Paste needs both edit permission and something the bean reports as pasteable.
			contextMenu.getPasteMenuItem().setEnabled(canEdit && notesBean.canPaste());

			contextMenu.getCopyMenuItem().setEnabled(cut_copy_enabled && canEdit);
			updateDeleteItems(canEdit, cut_copy_enabled);
			
			updateFlattenItem(selection, canEdit, hasUnmodifiableFormField);

			updateResetItem(selection);

			updateAlignmentMenu(selection, canEdit, hasUnmodifiableFormField);

			updateMoveMenu(hasFormField, selection, canEdit);
			
			contextMenu.getPropertiesMenuItem().setEnabled(!hasUnmodifiableFormField && ((AnnotationManager)notesBean.getAnnotationManager()).canChangeProperties(multipleSelection));
			
			updateAttachmentItems(selection);
				
			updateSoundItem(selection);
				
			updatePerimeterItems(selection);

			// Copy Text and Copy are mutually exclusive. Copy Text appears only for a single
			// AnnotationTreeItem, and Copy appears otherwise.
			contextMenu.getCopyTextMenuItem().setVisible(selection.size() == 1 && selection.get(0).getAnnotation() instanceof AnnotationTreeItem);
			contextMenu.getCopyMenuItem().setVisible(!contextMenu.getCopyTextMenuItem().isVisible());
			// Copy Note appears only for a single selection whose annotation has non-empty
			// contents.
			contextMenu.getCopyNoteMenuItem().setVisible(selection.size() == 1 && !ObjectUtils.isEmpty((Object)selection.get(0).getAnnotation().getContents()));
			
		}
		
		// Dividers are recomputed after all item updates, so each divider shows only when the item
		// group it separates has at least one visible item.
		contextMenu.getNoteDivider().setVisible(contextMenu.getShowNoteMenuItem().isVisible());
		contextMenu.getReviewDivider().setVisible(contextMenu.getReviewMenu().isVisible() || contextMenu.getCheckmarkMenuItem().isVisible());
		contextMenu.getGroupDivider().setVisible(contextMenu.getGroupMenuItem().isVisible());
		contextMenu.getFlattenDivider().setVisible(contextMenu.getDeleteMenuItem().isVisible() || contextMenu.getFlattenMenuItem().isVisible()||contextMenu.getCopyMenuItem().isVisible() ||contextMenu.getPasteMenuItem().isVisible() || contextMenu.getCutMenuItem().isVisible() || contextMenu.getCopyTextMenuItem().isVisible());
		contextMenu.getMoveAndAlignSeparator().setVisible(contextMenu.getAlignmentMenu().isVisible() || contextMenu.getMoveMenu().isVisible());
		contextMenu.getPropertiesSeparator().setVisible(contextMenu.getPropertiesMenuItem().isVisible() && (contextMenu.getOpenAttachmentMenuItem().isVisible() || contextMenu.getSaveAttachmentMenuItem().isVisible() || contextMenu.getSoundMenuItem().isVisible()  || contextMenu.getCreatePerimeterMenuItem().isVisible()));
		
		// Runs after the copy item's enablement is set, so for a form field in a document whose
		// AcroForm has XFA it overrides that setting and disables copy.
		if (hasFormField) {
			//Check to see if we need to disable copy for XFA
			if (notesBean.getDocument().getAcroForm() != null && notesBean.getDocument().getAcroForm().hasXFA()){
				contextMenu.getCopyMenuItem().setEnabled(false);
			}
		}
		
		// Runs last, so a single RestrictedComponent in the selection hides the review and
		// checkmark items and their divider, whatever updateReviewItems decided.
		for (int i = 0; i < selection.size(); i++) {
			if (selection.get(i) instanceof RestrictedComponent) {
				contextMenu.getCheckmarkMenuItem().setVisible(false);
				contextMenu.getReviewMenu().setVisible(false);
				contextMenu.getReviewDivider().setVisible(false);
				break;
			}
		}
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		//Save the location the menu just showed at in case the user wants to
		//open an annotation note from the menu. In that case, we may want the
		//note to appear near the menu to stay near the mouse.
		if(getInvokerComponent() instanceof AnnotationComponent2){
			Point invokerPosition = ((AnnotationComponent2)getInvokerComponent()).getLocationOnScreen();
			Point popupWindowPosition = contextMenu.getPopupMenu().getLocationOnScreen();
			
			// Worked example: with the popup at screen (400,300) and the invoker at (350,260), the
			// saved offset is (50,40), which showPopup later receives.
			lastPopupLocation = new Point(popupWindowPosition.x - invokerPosition.x, popupWindowPosition.y - invokerPosition.y);
		}
	}
	
	
	/**
	 * The show-note item is hidden for form fields and when the root annotation is a
	 * FreeTextAnnotation. A single selection shows it only for a TextAnnotation that is neither
	 * free text nor a form annotation.
	 */
	private void updateShowNoteItem(boolean isGrouped, 
			Annotation2 groupAnnot,
			Vector<AnnotationComponent2> selection,
			boolean isFormField){
		if(!isFormField && !(groupAnnot instanceof FreeTextAnnotation)){
			if(selection.size() == 1){
				// if only one annotation is selected, show the "Show Note" for text annotations
				Annotation2 annot = selection.get(0).getAnnotation();
				if(!(annot instanceof FreeTextAnnotation) && annot instanceof TextAnnotation && !(annot instanceof FormAnnotation)){
					contextMenu.getShowNoteMenuItem().setVisible(true);
					contextMenu.getShowNoteMenuItem().setEnabled(true);
				}else{
					contextMenu.getShowNoteMenuItem().setVisible(false);
				}
			}else {
				// With several components selected the item is visible but enabled only when the
				// selection forms a group, meaning findRootAnnotation returned non-null.
				contextMenu.getShowNoteMenuItem().setVisible(true);
				contextMenu.getShowNoteMenuItem().setEnabled(isGrouped);
			}
		}else{			
			contextMenu.getShowNoteMenuItem().setVisible(false);
		}
	}
	
	/**
	 * Hook consulted while computing hasUnmodifiableFormField. Returning true would stop a
	 * StatusAnnotation from counting as unmodifiable.
	 */
	protected boolean isMenuAllowed(AnnotationComponent2 c) {
	    return false;
    }
	
	private void updateGroupItem(boolean multipleSelection, boolean grouped,
			boolean isFormField, boolean containsUnselectableFormFields, boolean canEdit){
		// Visibility first follows the grouping setting, then is forced off for single selections
		// and form fields.
		contextMenu.getGroupMenuItem().setVisible(AnnotationTools.isGroupingEnabled());
		// The text is reset to groupLabel even while the item is hidden, so actionPerformed never
		// reads a stale ungroup label.
		if (!multipleSelection || isFormField || containsUnselectableFormFields){
			contextMenu.getGroupMenuItem().setText(groupLabel);
			contextMenu.getGroupMenuItem().setVisible(false);
		}else{
			if(grouped){
				contextMenu.getGroupMenuItem().setText(ungroupLabel);
				// Ungrouping needs edit permission and no locked component. Grouping below instead
				// needs all selected components on the same page.
				contextMenu.getGroupMenuItem().setEnabled(((AnnotationManager)notesBean.getAnnotationManager()).noneLocked() && canEdit);
			}else{
				contextMenu.getGroupMenuItem().setText(groupLabel);
				contextMenu.getGroupMenuItem().setEnabled(((AnnotationManager)notesBean.getAnnotationManager()).allOnSamePage() && canEdit);
			}
		}
	}
	
	/**
	 * Delete and cut share the delete-enabled setting for visibility. Cut additionally requires
	 * that the selection contains no AnnotationTreeItem or StatusAnnotation.
	 */
	private void updateDeleteItems(boolean canEdit, boolean cut_copy_enabled){

		contextMenu.getDeleteMenuItem().setVisible(AnnotationTools.isDeleteEnabled());
		contextMenu.getDeleteMenuItem().setEnabled(canEdit);
		
		contextMenu.getCutMenuItem().setVisible(AnnotationTools.isDeleteEnabled());
		contextMenu.getCutMenuItem().setEnabled(cut_copy_enabled && canEdit);
	}
	
	private void updateFlattenItem(Vector<AnnotationComponent2> selection, boolean canEdit, boolean hasFormField){
		// hide flatten if any selected component cannot be flattened
		int flattenVisible = 0;
		// flattenVisible becomes 1 as soon as one component is restricted, is an attachment or
		// sound component, or has an editable annotation that blocks flattening. Any one of these
		// hides the item.
		for(int i = 0; i < selection.size(); i++){
			if(selection.get(i) instanceof RestrictedComponent ||
				selection.get(i) instanceof FileAttachmentComponent ||
				selection.get(i) instanceof SoundComponent ||
				(selection.get(i).getAnnotation() instanceof EditableAnnotation && 
						((EditableAnnotation)selection.get(i).getAnnotation()).blocksFlattening())){
				flattenVisible = 1;
				break;
			}
		}
		
		contextMenu.getFlattenMenuItem().setVisible(AnnotationTools.isFlatteningEnabled() && flattenVisible == 0);
		// Enablement needs annotation edit rights, the change-document permission, and the passed
		// hasFormField flag being false. The caller passes hasUnmodifiableFormField for that flag.
		contextMenu.getFlattenMenuItem().setEnabled(canEdit && notesBean.getDocument().getPDFPermissions().isChangeDocumentAllowed(true) && !hasFormField);
	}
	
	private void updateResetItem(Vector<AnnotationComponent2> selection){
		// toBeHiddenIndex becomes 1 once any component is not a FieldComponent. hideResetMenu
		// stays true only if every component is an EmptyAnnotationHandle, so reset shows only for
		// all-field selections with at least one real field.
		int toBeHiddenIndex = 0;
		boolean hideResetMenu = true;
		for(int i = 0; i < selection.size(); i++){
			if(!(selection.get(i) instanceof FieldComponent)){
				toBeHiddenIndex = 1;
				break;
			}
			if(!(selection.get(i) instanceof EmptyAnnotationHandle)){
				hideResetMenu = false;
			}
		}
		contextMenu.getResetMenuItem().setVisible(toBeHiddenIndex == 0 && !hideResetMenu);
		contextMenu.getResetMenuItem().setEnabled(PermissionChecks.canFillFormFields(notesBean.getDocument()));
	}
	
	private void updateAlignmentMenu(Vector<AnnotationComponent2> selection, boolean canEdit, boolean hasFormField){
		// Alignment requires that the manager allows moving, that the selection can be edited, and
		// that there are no unmodifiable form fields.
		boolean aligningEnabled = ((AnnotationManager)notesBean.getAnnotationManager()).canMove(); 
		contextMenu.getAlignmentMenu().setVisible(!hasFormField && aligningEnabled && canEdit);

		// Every alignment entry except the separator and the component after it is hidden for a
		// single selection. For example, one selected component leaves only those two visible.
		for(int i = 0; i < contextMenu.getAlignmentMenu().getMenuComponentCount(); i++){
			if(i != separatorIndex && i != separatorIndex + 1){
				contextMenu.getAlignmentMenu().getMenuComponent(i).setVisible(selection.size() != 1);
			}
		}
		
		//disable distribute selections if they wouldn't work
		contextMenu.getAlignmentMenu().getItem(distributeHorizontalIndex).setEnabled(selection.size() > 2 && contextMenu.getAlignmentMenu().isVisible());
		// Both distribute items need three or more selected components and a visible alignment
		// menu.
		contextMenu.getAlignmentMenu().getItem(distributeHorizontalIndex + 1).setEnabled(selection.size() > 2 && contextMenu.getAlignmentMenu().isVisible());
	}
	
	private void updateMoveMenu(boolean hasFormField, Vector<AnnotationComponent2> selection, boolean canEdit){
		boolean aligningEnabled = ((AnnotationManager)notesBean.getAnnotationManager()).canMove(); 
		// The move menu follows canMove and the form-field flag. Edit permission only affects
		// enablement of its items.
		contextMenu.getMoveMenu().setVisible(!hasFormField && selection.size() > 0 && aligningEnabled);
		if(contextMenu.getMoveMenu().isVisible()){
			try {
				// Z-order is judged from positions in the first component's page annotation list.
				// Any exception leaves the move items as previously set.
				Vector targets = notesBean.getDocument().getIPage(selection.get(0).getPageIndex()).getAnnotations();
				// Back is disabled when the last selected annotation already sits at index size-1,
				// and front when the first sits at targets.size()-size. For example, with 5
				// annotations and 2 selected, front is disabled when the first is at index 3.
				contextMenu.getMoveToBackMenuItem().setEnabled(canEdit && (targets.indexOf(selection.get(selection.size() - 1).getAnnotation()) != selection.size() - 1));
				contextMenu.getMoveToFrontMenuItem().setEnabled(canEdit && (targets.indexOf(selection.get(0).getAnnotation()) != targets.size() - selection.size()));
				
				contextMenu.getSendBackwardsMenuItem().setEnabled(canEdit && (targets.indexOf(selection.get(selection.size() - 1).getAnnotation()) != selection.size() - 1));
				contextMenu.getBringForwardMenuItem().setEnabled(canEdit && (targets.indexOf(selection.get(0).getAnnotation()) != targets.size() - selection.size()));
			} catch (Exception e) {
				
			}
		}
	}
	
	private void updateAttachmentItems(Vector<AnnotationComponent2> selection){
		boolean as = false;
		// This checks FileAttachmentComponent, as the attachment actions cast the component to
		// FileAttachmentComponent. The two must agree for the actions to work.
		if(selection.size() == 1 && 
			selection.get(0) instanceof FileAttachmentComponent){
			as = true;
		}
		
		// Open and save share one visibility flag.
		contextMenu.getOpenAttachmentMenuItem().setVisible(as);
		contextMenu.getSaveAttachmentMenuItem().setVisible(as);
	}
	
	private void updateSoundItem(Vector<AnnotationComponent2> selection){
		boolean hasSound = false;
		if(selection.size()	 == 1){
			AnnotationComponent c = (AnnotationComponent)selection.get(0);
			if(c instanceof SoundComponent){
				hasSound = true;
				// The label reflects the current player state, so a playing sound offers stop and
				// an idle one offers play.
				if(((SoundComponent)c).getPlayer().isPlaying()){
					contextMenu.getSoundMenuItem().setText(stopSoundLabel);
				}else{
					contextMenu.getSoundMenuItem().setText(playSoundLabel);
				}
			}
		}
		contextMenu.getSoundMenuItem().setVisible(hasSound);
	}
	
	/**
	 * Form-field selections hide both review controls. Otherwise visibility follows the review
	 * setting, and the radio state and checkmark label are derived from the selection.
	 */
	private void updateReviewItems(Vector<AnnotationComponent2> selection, boolean isFormField){
		if(isFormField){
			//Hide review and mark checkmark menu items for form fields
			contextMenu.getCheckmarkMenuItem().setVisible(false);
			contextMenu.getReviewMenu().setVisible(false);
		}else{
			contextMenu.getCheckmarkMenuItem().setVisible(AnnotationTools.isReviewEnabled());
			contextMenu.getReviewMenu().setVisible(AnnotationTools.isReviewEnabled());
			
			// The first component's state is the reference. If any later one differs, reviewState
			// becomes "", which no label maps to, so no review item is shown selected.
			String reviewState = getReviewState(((AnnotationComponent)selection.get(0)).getAnnotation());
			if (selection.size() > 1) {
				for (int i = 1; i < selection.size(); i++) {
					String newReviewState = getReviewState(((AnnotationComponent)selection.get(i)).getAnnotation());
					if (!reviewState.equals(newReviewState)) {
						reviewState = "";
						break;
					}
				}
			}
			Component[] menuComps = contextMenu.getReviewMenu().getMenuComponents();
			for (int i = 0; i < menuComps.length; i++) {
				JMenuItem jmi = (JMenuItem) menuComps[i];
				jmi.setSelected(ObjectUtils.stringsEqual(mapLabelToValue(
						jmi.getText(), reviewStateLabels, reviewStateValues), reviewState));
			}
	
			// isUnmarked ends true if any selected annotation is unmarked. For example, with three
			// annotations where the second is unmarked, the item offers to mark.
			boolean isUnmarked = getMarkedState(selection.get(0).getAnnotation()).equals(unmarkedValue);
			if (selection.size() > 1 && !isUnmarked) {
				for (int i = 1; i < selection.size(); i++) {
					isUnmarked = getMarkedState(selection.get(i).getAnnotation()).equals(unmarkedValue);
					if (isUnmarked)
						break;
				}
			}
			if (isUnmarked) {
				contextMenu.getCheckmarkMenuItem().setText(markCheckmarkLabel);
			} else {
				contextMenu.getCheckmarkMenuItem().setText(removeCheckmarkLabel);
			}
		}
	}

	/**
	 * Both perimeter items appear only for a single PolygonAnnotation whose DimensionAnnotation
	 * reports a dimension intent.
	 */
	private void updatePerimeterItems(Vector<AnnotationComponent2> selection){
		boolean containsPerimeter = false;
		if(selection.size() == 1){
			AnnotationComponent c = (AnnotationComponent)selection.get(0);
			if(c instanceof PolygonAnnotation){
				DimensionAnnotation p = (DimensionAnnotation)((PolygonAnnotation)c).getAnnotation();
				containsPerimeter = p.isIntentDimension();
			}
		}
		contextMenu.getCreatePerimeterMenuItem().setVisible(containsPerimeter);
		contextMenu.getConvertToPerimeterMenuItem().setVisible(containsPerimeter);
	}
	/**
	 * The last entry of the Marked state list wins. With no list or an empty list the result is
	 * "Unmarked".
	 */
	private String getMarkedState(Annotation2 n) {
		String value = unmarkedValue;
		
		Vector<Annotation2> fields = n.getStates(markedCommand);
		if(fields != null && fields.size() > 0){
			//Get the last one
			Annotation2 ocf = fields.get(fields.size() - 1);
			value = ocf.getState();
		}
		
		return value;
	}
	
	/**
	 * The last entry of the Review state list wins. With no list or an empty list the result is
	 * "None".
	 */
	private String getReviewState(Annotation2 n) {
		String value = noneValue;
		
		Vector<Annotation2> fields = n.getStates(reviewCommand);
		if(fields != null && fields.size() > 0){
			//Get the last one
			Annotation2 ocf = fields.get(fields.size() - 1);
			value = ocf.getState();
		}
		
		return value;
	}
	
	/**
	 * Linear lookup across two parallel arrays that returns the value at the first matching label.
	 * A null or unmatched label yields "None".
	 */
	private String mapLabelToValue(String label, String[] labels, String[] values){
		for(int i = 0; i < labels.length; i++){
			if(ObjectUtils.stringsEqual(label, labels[i])){
				return values[i];
			}
		}
		return noneValue;
	}
	
	/**
	 * Returns the component the popup was shown for, read from the popup menu, which must already
	 * exist.
	 */
	private Component getInvokerComponent(){
		return contextMenu.getPopupMenu().getInvoker();
	}
	

	/**
	 * The first component's window parents the dialog, so comps must not be empty. Subclasses may
	 * override this method to show a different dialog.
	 */
	protected void showPropertiesDialog(Vector<AnnotationComponent2> comps) {
		MultiplePropertiesDialog dlg = new MultiplePropertiesDialog();
		Window wnd = SwingUtilities.windowForComponent(comps.get(0));
		dlg.showDialog(wnd, notesBean, comps);
	}

	

}
