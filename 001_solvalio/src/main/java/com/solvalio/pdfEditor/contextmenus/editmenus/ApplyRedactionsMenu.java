/*
 * Adds an "apply all redactions" item to the annotation context menu and shows it only while the
 * selection holds a redaction annotation. The constructor inserts the item just above the flatten
 * divider and registers this controller as the popup listener. On every popup opening,
 * popupMenuWillBecomeVisible rescans the selection and sets the item's visibility. The item hides
 * flatten whenever it is shown. Choosing it runs the editor bean's applyAllRedactions on a new
 * thread behind a progress dialog. The properties action opens a RedactionSettingsEditor for the
 * chosen components.
 */
package com.solvalio.pdfEditor.contextmenus.editmenus;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.AnnotationComponent;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfEditor.redaction.RedactionAnnotationComponent;
import com.solvalio.pdfEditor.redaction.RedactionSettingsEditor;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.AnnotationContextMenu;
import com.solvalio.pdfNotes.contextmenus.annotation.AnnotationMenuController;
import com.solvalio.pdfViewer.icons.RedactionIcon;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

public class ApplyRedactionsMenu extends AnnotationMenuController {
	private static final String ACTION_APPLY_ALL_REDACTIONS = "ApplyAllRedactions";
	private JMenuItem applyAllMenuItem;
	
	public ApplyRedactionsMenu(PDFNotesBean notesBean) {
		super(notesBean);

		AnnotationContextMenu contextMenu = getContextMenu();

		// Inserting at the divider's own index puts the new item directly above the divider and
		// shifts the divider down one slot.
		int jmiApplyIndex = contextMenu.getPopupMenu().getComponentIndex(contextMenu.getFlattenDivider());
		contextMenu.getPopupMenu().add(getApplyAllMenuItem(), jmiApplyIndex++);
		contextMenu.getPopupMenu().addPopupMenuListener(this);
		// The item starts hidden until a popup opening finds a redaction in the selection.
		setApplyAllVisible(false);
	}

	public void showPopup(AnnotationComponent2 ann, MouseEvent me) {
		getContextMenu().getPopupMenu().show(ann, me.getX(), me.getY());
	}

	@Override
	protected boolean isMenuAllowed(AnnotationComponent2 anHandle) {
		// Only redaction components get this menu; any other handle type is refused.
		if (anHandle instanceof RedactionAnnotationComponent) {
			return true;
		}
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand() == ACTION_APPLY_ALL_REDACTIONS) {
			// The redactions are applied on a separate thread so the event thread stays free while
			// the progress dialog is shown.
			new Thread(new Runnable() {
				public void run() {
					ProgressDialog dlg = ProgressDialog.create(SwingUtilities.windowForComponent(notesBean), LocalizedStrings.getString(ACTION_APPLY_ALL_REDACTIONS), true);
					
					// This cast requires notesBean to be a PDFEditorBean; any other bean type
					// throws ClassCastException here.
					try {
						((PDFEditorBean) notesBean).applyAllRedactions(dlg);
					} catch (PDFException e) {
						ErrorDialog.showError(notesBean, LocalizedStrings.getString(ACTION_APPLY_ALL_REDACTIONS), e.getMessage(), e);
						e.printStackTrace();
					} finally {
						// The dialog is disposed in finally, so it closes whether applying
						// succeeds or raises PDFException.
						dlg.dispose();
					}
				}
				}).start();
				
		} else {
			// Every command other than apply-all goes to the base controller's handling.
			super.actionPerformed(ae);
		}
	}
	
	/**
	 * The item is built once and reused, so the constructor and every visibility update act on the
	 * same instance.
	 */
	private JMenuItem getApplyAllMenuItem() {
		if (applyAllMenuItem == null) {
			applyAllMenuItem = new JMenuItem(LocalizedStrings.getString(ACTION_APPLY_ALL_REDACTIONS), new RedactionIcon(CursorFactory.getScaledSize(16)));
			applyAllMenuItem.setActionCommand(ACTION_APPLY_ALL_REDACTIONS);
			applyAllMenuItem.addActionListener(this);
		}
		
		return applyAllMenuItem;
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		super.popupMenuWillBecomeVisible(e);
		
		boolean bWithRedactions = false;
		// One redaction component anywhere in the selection is enough, so the scan stops at the
		// first match.
		for (AnnotationComponent ac_ : notesBean.getAnnotationManager().getSelectedComponents()) {
			if (ac_ instanceof RedactionAnnotationComponent) {
				bWithRedactions = true;
				break;
			}
		}

		setApplyAllVisible(bWithRedactions);
	}

	private void setApplyAllVisible(boolean bVisible) {
		getApplyAllMenuItem().setVisible(bVisible);
		
		// Flatten is hidden only while apply-all is shown; when bVisible is false, flatten keeps
		// whatever visibility the base controller gave it.
		if (bVisible) {
			getContextMenu().getFlattenMenuItem().setVisible(false);
		}
	}

	@Override
	protected void showPropertiesDialog(Vector vAnnotComps) {
		// The dialog's parent window comes from the first component, so the vector must be
		// non-empty and its first element an AnnotationComponent2.
		new RedactionSettingsEditor().showDialog(SwingUtilities.windowForComponent((AnnotationComponent2) vAnnotComps.get(0)), notesBean, vAnnotComps);
	}
}
