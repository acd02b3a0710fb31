/*
 * Drives the right-click menu for selected page content such as text, images and shapes. It builds
 * a ContentEditContextMenu once, ties each item to a command string, and sends each chosen command
 * to the matching SelectionManager operation. showMenu records the handle under the mouse before
 * it shows the popup. Showing the popup fires popupMenuWillBecomeVisible, which uses that handle's
 * content type, the document's editability and the selection size to relabel items and to show,
 * hide, enable or disable them. The clicked handle is shared state: showMenu writes it, and the
 * properties and redact commands read it later.
 */
package com.solvalio.pdfEditor.contextmenus.editmenus;

import com.solvalio.clipboard.SelectionManager;
import com.solvalio.annotation.editor.AnnotationHandle;
import com.solvalio.annotation.editor.DocumentFile;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfEditor.contextmenus.ContentEditContextMenu;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.redaction.ImageRedaction;
import com.solvalio.pdfProcess.redaction.ObjectContent;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfProcess.redaction.ShapeContent;
import com.solvalio.pdfProcess.redaction.TextContent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ContentEditMenuController implements ActionListener, PopupMenuListener {
	/**
	 * Every command in actionPerformed delegates here, and the popup listener also asks it for
	 * editability and the current selection.
	 */
	private SelectionManager selectionManager;
	/**
	 * Null until getContextMenu first runs; the popup listener reads this field directly.
	 */
	private ContentEditContextMenu contextMenu;
	/**
	 * The handle right-clicked at the last showMenu call; it stays null until then and is not
	 * cleared when the menu closes.
	 */
	private AnnotationHandle clickedComponent;
	
	/**
	 * Each command string links one menu item to one branch of actionPerformed, so the constants
	 * must stay distinct.
	 */
	private static final String CMD_DELETE = "delete";
	private static final String CMD_PROPERTIES = "properties";
	private static final String CMD_REDACT = "redact";
	private static final String CMD_MARK_FOR_REDACTION = "markforredaction";
	private static final String CMD_SAVE_IMAGE_AS = "saveimageas";
	private static final String CMD_REPLACE_IMAGE = "ReplaceImage";
	private static final String CMD_RELOAD_IMAGE = "ReloadImage";
	private static final String CMD_CUT = "cut";
	private static final String CMD_COPY = "copy";
	private static final String CMD_PASTE = "paste";
	private static final String CMD_BRING_TO_FRONT = "bringfront";
	private static final String CMD_BRING_FORWARD = "bringforward";
	private static final String CMD_SEND_TO_BACK = "sendtoback";
	private static final String CMD_SEND_BACKWARDS = "sendbackwards";
	
	/**
	 * Alignment, distribution and size-matching commands for multi-object layout.
	 */
	private static final String CMD_ALIGN_LEFT = "AlignLeft";
	private static final String CMD_ALIGN_CENTER = "AlignCenter";
	private static final String CMD_ALIGN_RIGHT = "AlignRight";
	private static final String CMD_ALIGN_TOP = "AlignTop";
	private static final String CMD_ALIGN_BOTTOM = "AlignBottom";
	private static final String CMD_ALIGN_MIDDLE = "AlignMiddle";
	private static final String CMD_ALIGN_PAGE_HORIZONTAL_CENTER = "AlignPageHorizontalCenter";
	private static final String CMD_ALIGN_PAGE_VERTICAL_CENTER = "AlignPageVerticalCenter";
	private static final String CMD_DISTRIBUTE_HORIZONTALLY = "DistributeHorizontally";
	private static final String CMD_DISTRIBUTE_VERTICALLY = "DistributeVertically";
	private static final String CMD_ALIGN_WIDTH = "AlignWidth";
	private static final String CMD_ALIGN_HEIGHT = "AlignHeight";
	private static final String CMD_ALIGN_HEIGHT_AND_WIDTH = "AlignHeightAndWidth";
	
	public ContentEditMenuController(SelectionManager selectionManager) {
		this.selectionManager = selectionManager;
	}

	/**
	 * The handle must be stored before show, because show fires popupMenuWillBecomeVisible and
	 * that listener reads clickedComponent to configure the items.
	 */
	public void showMenu(AnnotationHandle selectedObject, MouseEvent me) {
		this.clickedComponent = selectedObject;
		// The popup is anchored to the component that produced the mouse event, at the event's
		// coordinates.
		getContextMenu().getPopupMenu().show(me.getComponent(), me.getX(), me.getY());
	}
	
	public ContentEditContextMenu getContextMenu() {
		if (contextMenu == null) {
			// Each item gets this controller as listener plus its own command; actionPerformed
			// tells items apart only by that command.
			contextMenu = new ContentEditContextMenu();
			
			contextMenu.getJmiDelete().addActionListener(this);
			contextMenu.getJmiDelete().setActionCommand(CMD_DELETE);
			contextMenu.getJmiProperties().addActionListener(this);
			contextMenu.getJmiProperties().setActionCommand(CMD_PROPERTIES);
			contextMenu.getJmiRedact().addActionListener(this);
			contextMenu.getJmiRedact().setActionCommand(CMD_REDACT);

			contextMenu.getJmiMarkForRedaction().addActionListener(this);
			contextMenu.getJmiMarkForRedaction().setActionCommand(CMD_MARK_FOR_REDACTION);
			
			contextMenu.getJmiSaveImageAs().addActionListener(this);
			contextMenu.getJmiSaveImageAs().setActionCommand(CMD_SAVE_IMAGE_AS);
			
			contextMenu.getJmiReplaceImage().addActionListener(this);
			contextMenu.getJmiReplaceImage().setActionCommand(CMD_REPLACE_IMAGE);
			
			contextMenu.getJmiReloadImage().addActionListener(this);
			contextMenu.getJmiReloadImage().setActionCommand(CMD_RELOAD_IMAGE);

			contextMenu.getJmiCopy().addActionListener(this);
			contextMenu.getJmiCopy().setActionCommand(CMD_COPY);
			contextMenu.getJmiPaste().addActionListener(this);
			contextMenu.getJmiPaste().setActionCommand(CMD_PASTE);
			contextMenu.getJmiCut().addActionListener(this);
			contextMenu.getJmiCut().setActionCommand(CMD_CUT);

			contextMenu.getBringToFrontMenuItem().setActionCommand(CMD_BRING_TO_FRONT);
			contextMenu.getBringToFrontMenuItem().addActionListener(this);
			contextMenu.getBringForwardMenuItem().setActionCommand(CMD_BRING_FORWARD);
			contextMenu.getBringForwardMenuItem().addActionListener(this);
			
			contextMenu.getSendBackwardsMenuItem().addActionListener(this);
			contextMenu.getSendBackwardsMenuItem().setActionCommand(CMD_SEND_BACKWARDS);
			
			contextMenu.getSendToBackMenuItem().setActionCommand(CMD_SEND_TO_BACK);
			contextMenu.getSendToBackMenuItem().addActionListener(this);
			
			contextMenu.getAlignBottom().addActionListener(this);
			contextMenu.getAlignBottom().setActionCommand(CMD_ALIGN_BOTTOM);
			contextMenu.getAlignCenter().addActionListener(this);
			contextMenu.getAlignCenter().setActionCommand(CMD_ALIGN_CENTER);
			contextMenu.getAlignLeft().addActionListener(this);
			contextMenu.getAlignLeft().setActionCommand(CMD_ALIGN_LEFT);
			contextMenu.getAlignMiddle().addActionListener(this);
			contextMenu.getAlignMiddle().setActionCommand(CMD_ALIGN_MIDDLE);
			contextMenu.getAlignRight().addActionListener(this);
			contextMenu.getAlignRight().setActionCommand(CMD_ALIGN_RIGHT);
			contextMenu.getAlignTop().addActionListener(this);
			contextMenu.getAlignTop().setActionCommand(CMD_ALIGN_TOP);
			
			contextMenu.getAlignPageHorzCenter().addActionListener(this);
			contextMenu.getAlignPageHorzCenter().setActionCommand(CMD_ALIGN_PAGE_HORIZONTAL_CENTER);
			contextMenu.getAlignPageVertCenter().addActionListener(this);
			contextMenu.getAlignPageVertCenter().setActionCommand(CMD_ALIGN_PAGE_VERTICAL_CENTER);
			
			contextMenu.getDistributeHorizontally().addActionListener(this);
			contextMenu.getDistributeHorizontally().setActionCommand(CMD_DISTRIBUTE_HORIZONTALLY);
			contextMenu.getDistributeVertically().addActionListener(this);
			contextMenu.getDistributeVertically().setActionCommand(CMD_DISTRIBUTE_VERTICALLY);
			
			contextMenu.getAlignHeight().addActionListener(this);
			contextMenu.getAlignHeight().setActionCommand(CMD_ALIGN_HEIGHT);
			contextMenu.getAlignWidth().addActionListener(this);
			contextMenu.getAlignWidth().setActionCommand(CMD_ALIGN_WIDTH);
			contextMenu.getAlignWidthAndHeight().addActionListener(this);
			contextMenu.getAlignWidthAndHeight().setActionCommand(CMD_ALIGN_HEIGHT_AND_WIDTH);
			
			// The popup listener is registered only here, on creation, so
			// popupMenuWillBecomeVisible can use the contextMenu field without a null check.
			contextMenu.getPopupMenu().addPopupMenuListener(this);
		}
		return contextMenu;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Commands are matched by string equality in order; a command with no branch does nothing.
		if (ae.getActionCommand().equals(CMD_DELETE)) {
			selectionManager.deleteSelected();
		} else if (ae.getActionCommand().equals(CMD_PROPERTIES)) {
			// Properties edits only the clicked handle, while most other commands act on the whole
			// selection.
			selectionManager.editItem(clickedComponent);
		} else if (ae.getActionCommand().equals(CMD_REDACT)) {
			// The clicked object's type chooses the redaction path: an ImageRedaction uses
			// redactImages, and anything else uses redactText.
			if (clickedComponent.getAnnotation() instanceof ImageRedaction) {
				selectionManager.redactImages();
			} else {
				selectionManager.redactText();
			}
		} else if (ae.getActionCommand().equals(CMD_MARK_FOR_REDACTION)) {
			selectionManager.markForRedaction();
		} else if (ae.getActionCommand().equals(CMD_SAVE_IMAGE_AS)) {
			selectionManager.exportImage();
		} else if (ae.getActionCommand().equals(CMD_REPLACE_IMAGE)) {
			selectionManager.replaceImageFromFile();
		} else if (ae.getActionCommand().equals(CMD_RELOAD_IMAGE)) {
			selectionManager.reloadImage();
		} else if (ae.getActionCommand().equals(CMD_CUT)) {
			selectionManager.cut();
		} else if (ae.getActionCommand().equals(CMD_COPY)) {
			selectionManager.copy(false);
		} else if (ae.getActionCommand().equals(CMD_PASTE)) {
			selectionManager.paste();
		} else if (ae.getActionCommand().equals(CMD_BRING_FORWARD)) {
			selectionManager.bringForward();
		} else if (ae.getActionCommand().equals(CMD_BRING_TO_FRONT)) {
			selectionManager.bringToFront();
		} else if (ae.getActionCommand().equals(CMD_SEND_TO_BACK)) {
			selectionManager.sendToBack();
		} else if (ae.getActionCommand().equals(CMD_SEND_BACKWARDS)) {
			selectionManager.sendBackward();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_BOTTOM)) {
			selectionManager.alignBottom();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_TOP)) {
			selectionManager.alignTop();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_LEFT)) {
			selectionManager.alignLeft();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_RIGHT)) {
			selectionManager.alignRight();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_CENTER)) {
			// AlignCenter maps to the horizontal center and AlignMiddle to the vertical center.
			selectionManager.alignHorizontalCenter();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_MIDDLE)) {
			selectionManager.alignVerticalCenter();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_PAGE_HORIZONTAL_CENTER)) {
			selectionManager.centerHorizontallyOnPage();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_PAGE_VERTICAL_CENTER)) {
			selectionManager.centerVerticallyOnPage();
		} else if (ae.getActionCommand().equals(CMD_DISTRIBUTE_HORIZONTALLY)) {
			selectionManager.distributeHorizontally();
		} else if (ae.getActionCommand().equals(CMD_DISTRIBUTE_VERTICALLY)) {
			selectionManager.distributeVertically();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_WIDTH)) {
			// The AlignWidth, AlignHeight and AlignHeightAndWidth commands map to the
			// size-matching operations, not to positioning.
			selectionManager.matchWidth();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_HEIGHT)) {
			selectionManager.matchHeight();
		} else if (ae.getActionCommand().equals(CMD_ALIGN_HEIGHT_AND_WIDTH)) {
			selectionManager.matchBoth();
		}
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// With no clicked handle, annotation stays null and fails every instanceof test below, so
		// the defaults apply and the items gated on annotation != null are hidden.
		PaintObject annotation = null;
		if (clickedComponent != null) {
			annotation = clickedComponent.getAnnotation(); 
		}
		// PathProperties is the fallback label for any type the chain does not match, including
		// null; the first matching branch wins.
		String propertiesLabel = LocalizedStrings.getString("PathProperties");
		if (annotation instanceof ImageRedaction) {
			propertiesLabel = LocalizedStrings.getString("ImageProperties");
		} else if (annotation instanceof TextContent) {
			propertiesLabel = LocalizedStrings.getString("TextProperties");
		} else if (annotation instanceof ObjectContent) {
			propertiesLabel = LocalizedStrings.getString("ShadeProperties");
		}
		contextMenu.getJmiProperties().setText(propertiesLabel);
		contextMenu.getJmiProperties().setVisible(annotation != null);
		contextMenu.getJSep1().setVisible(annotation != null);
		// The generic Redact label stays for anything that is neither an image nor text.
		String redactLabel = ColorSpaces.strings.getString("Redact");
		if (annotation instanceof ImageRedaction) {
			redactLabel = LocalizedStrings.getString("RedactImage");
		} else if (annotation instanceof TextContent) {
			redactLabel = LocalizedStrings.getString("RedactText");
		}
		contextMenu.getJmiRedact().setText(redactLabel);
		
		// Shape content can never be redacted through this menu, so the redact item is disabled
		// for it.
		if (annotation instanceof ShapeContent) {
			contextMenu.getJmiRedact().setEnabled(false);
			contextMenu.getJmiMarkForRedaction().setEnabled(false);
		} else {
			contextMenu.getJmiRedact().setEnabled(true);
		}
		
		// Whatever the branch above set, mark-for-redaction ends enabled only for TextContent.
		contextMenu.getJmiMarkForRedaction().setEnabled(annotation instanceof TextContent);

		// Editability gates redact, copy, cut, delete and the alignment submenu. Paste is only
		// disabled when the document cannot be edited, not hidden.
		boolean documentEditable = selectionManager.isDocumentEditable();
		contextMenu.getJmiRedact().setVisible(annotation != null && documentEditable);
		contextMenu.getJSep2().setVisible(annotation != null  && documentEditable);

		// The selection size drives the image single-selection check, the distribute items and the
		// position-alignment items.
		Vector selectedComponents = selectionManager.getSelectedItems();
		
		// itemHasRedaction turns true when a scanned handle holds an ImageRedaction or
		// ShapeContent paint object. The outer condition and the inner break stop the scan at the
		// first hit.
		boolean itemHasRedaction = false;
		// With one selected item the bound is 0, so the body never runs and itemHasRedaction stays
		// false.
		for (int i = 0; i < selectedComponents.size() - 1 && !itemHasRedaction; i++) {
			AnnotationHandle ah = (AnnotationHandle) selectedComponents.get(i);
			for (PaintObject paintObject : ah.getAnnotations()) {
				if (paintObject instanceof ImageRedaction || paintObject instanceof ShapeContent) {
					itemHasRedaction= true;
					break;
				}
			}
		}
		if (annotation instanceof ImageRedaction) { 
			// Image specific menus
			boolean singleSelected = selectedComponents.size() == 1 && documentEditable;
			contextMenu.getJmiSaveImageAs().setVisible(singleSelected);
			contextMenu.getJmiReplaceImage().setVisible(singleSelected);
			// Reload also needs the clicked handle to be a DocumentFile whose file is non-null.
			contextMenu.getJmiReloadImage().setVisible(singleSelected && clickedComponent instanceof DocumentFile && ((DocumentFile)clickedComponent).getFile() != null);
			
			contextMenu.getJmiProperties().setVisible(singleSelected);
			contextMenu.getJSep1().setVisible(singleSelected);

		} else {
			// Non-image content, or nothing clicked, hides all three image actions.
			contextMenu.getJmiSaveImageAs().setVisible(false);
			contextMenu.getJmiReplaceImage().setVisible(false);
			contextMenu.getJmiReloadImage().setVisible(false);
		}
		
		contextMenu.getJmiCopy().setVisible(annotation != null && documentEditable);
		contextMenu.getJmiCut().setVisible(annotation != null && documentEditable);
		contextMenu.getJmiDelete().setVisible(annotation != null && documentEditable);
		// Paste is only enabled or disabled, never hidden, so it stays visible even when no object
		// was clicked.
		contextMenu.getJmiPaste().setEnabled(documentEditable);
		contextMenu.getAlignmentMenu().setVisible(annotation != null  && documentEditable);
		
		// Distributing needs at least three objects: with two selected, both distribute items are
		// disabled.
		contextMenu.getDistributeHorizontally().setEnabled(selectedComponents.size() >= 3);
		contextMenu.getDistributeVertically().setEnabled(selectedComponents.size() >= 3);
		
		// Position alignment needs at least two selected objects, but size matching depends only
		// on itemHasRedaction, not on the count.
		setAlignmentEnabled(selectedComponents.size() >= 2, itemHasRedaction);
	}
	
	/**
	 * bEnabled controls the six position alignments; bEnableRedaction controls the three
	 * size-matching items.
	 */
	private void setAlignmentEnabled(boolean bEnabled, boolean bEnableRedaction) {
		contextMenu.getAlignBottom().setEnabled(bEnabled);
		contextMenu.getAlignCenter().setEnabled(bEnabled);
		contextMenu.getAlignHeight().setEnabled(bEnableRedaction);
		contextMenu.getAlignLeft().setEnabled(bEnabled);
		contextMenu.getAlignMiddle().setEnabled(bEnabled);
		contextMenu.getAlignRight().setEnabled(bEnabled);
		contextMenu.getAlignTop().setEnabled(bEnabled);
		contextMenu.getAlignWidth().setEnabled(bEnableRedaction);
		contextMenu.getAlignWidthAndHeight().setEnabled(bEnableRedaction);
	}
}
