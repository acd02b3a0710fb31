/*
 * Shows a non-modal dialog asking the user to fix the current view as a destination, then, on OK,
 * adds notesBean.getCurrentLocation() to the actions of the target: an annotation (for one
 * trigger), a page (open or close trigger) or a bookmark node. Each change runs through an edit
 * object and is registered with the bean's undo manager, either alone or merged with the previous
 * edit when grouped is set. Call create to bind the dialog to a bean, then show to pass the target
 * and actions and display it. Cancel deletes a newly created file attachment annotation when no
 * source action was given. Both buttons then run gotoAction if set and dispose the dialog.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.pageview.ButtonBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.edit.BookmarkEdit;
import com.solvalio.pdfNotes.edit.PageActionsEdit;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.undo.ContentChangeSet;
import com.solvalio.pdfViewer.undo.EditCommand;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;

public class LinkEditRecorder extends JDialog implements ActionListener {
	private JButton okButton, cancelButton;
	private JPanel messagePanel;
	/**
	 * actionPerformed compares command strings with ==, so the buttons must be given exactly these
	 * constants as their action commands.
	 */
	private static final String okCommand = "Ok";
	private static final String cancelCommand = "Cancel";
	private Object target;
	private PDFNotesBean notesBean;
	private GotoPageAction gotoAction;
	private Action sourceAction;
	private String triggerType;
	private boolean grouped = false;

	public LinkEditRecorder() {

	}

	public LinkEditRecorder(Frame owner) {
		super(owner);
	}

	public LinkEditRecorder(Dialog owner) {
		super(owner);
	}

	/**
	 * Picks the constructor by the type of window holding the bean, so the dialog is owned by that
	 * frame or dialog; with neither it has no owner. notesBean must be set here because the OK and
	 * Cancel handlers use it.
	 */
	public static LinkEditRecorder create(PDFNotesBean notesBean) {
		LinkEditRecorder maw;
		Window owner = SwingUtilities.windowForComponent(notesBean);
		if (owner instanceof Frame) {
			maw = new LinkEditRecorder((Frame) owner);
		} else if (owner instanceof Dialog) {
			maw = new LinkEditRecorder((Dialog) owner);
		} else {
			maw = new LinkEditRecorder();
		}

		maw.notesBean = notesBean;
		maw.pack();
		return maw;
	}
	
	/**
	 * show this action dialog 
	 * @param target the annotation, page or bookmark that receives the new action
	 * @param gotoAction the action handled once the dialog is closed
	 * @param sourceAction the action that was responsible for raising the action dialog, which is removed from the target's actions if present
	 * @param trigAction the trigger for the owner annotation to assign for this new action record
	 * @param grouped true if grouping this event with the previous for undo 
	 */

	public void show(Object target, GotoPageAction gotoAction, Action sourceAction, String trigAction, boolean grouped) {
		// These fields are read only later, in actionPerformed, so they must be set before the
		// dialog becomes visible.
		this.target = target;
		this.gotoAction = gotoAction;
		this.sourceAction = sourceAction;
		this.triggerType = trigAction;
		this.grouped = grouped;
		
		initLayout();
		
		setVisible(true);
	}

	private void initLayout() {
		setLayout(new MigLayout("flowy"));
		add(getMessagePanel());
		add(createButtonPanel(), "center");

		getOkButton().setActionCommand(okCommand);
		getOkButton().addActionListener(this);

		getCancelButton().setActionCommand(cancelCommand);
		getCancelButton().addActionListener(this);

		// Non-modal, so setVisible returns at once and the change is made only when a button
		// fires.
		setModal(false);

		pack();

		// Centers on the owner; with no owner Swing centers the dialog on the screen.
		setLocationRelativeTo(getOwner());

		setTitle(LocalizedStrings.getString("SetLocation")); //$NON-NLS-1$

		// Gives the OK button focus once the window first opens.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				getOkButton().requestFocusInWindow();
			}
		});
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand() == okCommand) {
			if (target instanceof Annotation2){
				//create an AnnotationPropertiesEdit to apply the selected trigger action for this annotation into the trigger action set of the annot
				Annotation2 annot = (Annotation2)target;
				
				// Collects the chosen trigger's existing actions; it stays empty when the
				// annotation has no trigger set or no list for that trigger.
				List<Action> actions = new Vector<Action>();
				
				//pull out the trigger's current actions
				if (TriggerActions.MOUSE_DOWN.equals(triggerType)){
					// Each branch checks both the trigger set and the list for null before
					// copying.
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getMouseDownActions() != null)
						actions.addAll(annot.getTriggerActions().getMouseDownActions());
				}else if (TriggerActions.MOUSE_ENTERED.equals(triggerType)){
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getMouseEnteredActions() != null)
						actions.addAll(annot.getTriggerActions().getMouseEnteredActions());
				}else if (TriggerActions.MOUSE_EXITED.equals(triggerType)){
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getMouseExitedActions() != null)
						actions.addAll(annot.getTriggerActions().getMouseExitedActions());
				}else if (TriggerActions.BLUR.equals(triggerType)){
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getBlurActions() != null)
						actions.addAll(annot.getTriggerActions().getBlurActions());
				}else if (TriggerActions.FOCUS.equals(triggerType)){
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getFocusActions() != null)
						actions.addAll(annot.getTriggerActions().getFocusActions());
				}else{
					//add the classic action
					if (annot.getActions() != null)
						actions.addAll(annot.getActions());
					
					//add the mouse up trigger action
					if (annot.getTriggerActions() != null && annot.getTriggerActions().getMouseUpActions() != null)
						actions.addAll(annot.getTriggerActions().getMouseUpActions());
				}

				//strip the launch attachment action
				if (sourceAction != null)
					actions.remove(sourceAction);
				
				//add the current location goto action to the list
				actions.add(notesBean.getCurrentLocation());
				
				// The map holds the whole rebuilt list under the trigger's key: the existing
				// actions minus sourceAction, plus the current location at the end.
				HashMap<String, Object> propsMap = new HashMap<String, Object>();
				propsMap.put(AnnotationPropertiesEdit.keyForTriggerAction(triggerType), actions);
				
				// The page index comes from the annotation's component, which is expected to be an
				// AnnotationComponent2.
				AnnotationPropertiesEdit ape = new AnnotationPropertiesEdit(annot, notesBean, ((AnnotationComponent2)annot.getComponent()).getPageIndex(), true, propsMap);
				// apply makes the change now; the same edit object is then handed to the undo
				// manager.
				ape.apply();
				
				// When grouped, the previous undo entry is taken off the manager and stored with
				// this edit in one ContentChangeSet, so both are recorded as a single entry.
				if (grouped) {
					EditCommand lastEdit = notesBean.getUndoManager().takeLastEdit();
					ContentChangeSet changeSet = new ContentChangeSet(new Vector<EditCommand>(Arrays.asList(ape, lastEdit)));
					notesBean.getUndoManager().addEdit(changeSet);
				} else
					notesBean.getUndoManager().addEdit(ape);
				
			} if (target instanceof PDFPage) {
				// Only PAGE_OPEN and PAGE_CLOSE read existing actions; any other trigger starts
				// from an empty list.
				PDFPage page = (PDFPage)target;
				
				List<Action> actions = new Vector<Action>();
				
				//pull out the trigger's current actions
				if (TriggerActions.PAGE_OPEN.equals(triggerType)) {
					if (page.getAdditionalActions() != null && page.getAdditionalActions().getPageOpenActions() != null) {
						actions.addAll(page.getAdditionalActions().getPageOpenActions());
					}
				} else if (TriggerActions.PAGE_CLOSE.equals(triggerType)) {
					if (page.getAdditionalActions() != null && page.getAdditionalActions().getPageCloseActions() != null) {
						actions.addAll(page.getAdditionalActions().getPageCloseActions());
					}
				}

				//strip the launch attachment action
				if (sourceAction != null)
					actions.remove(sourceAction);
				
				//add the current location goto action to the list
				actions.add(notesBean.getCurrentLocation());
				
				HashMap<String, List<Action>> propsMap = new HashMap<String, List<Action>>();
				propsMap.put(PageActionsEdit.triggerKey(triggerType), actions);
				
				// Gives the page an empty TriggerActions when it has none, before PageActionsEdit
				// runs against that page index.
				if (page.getAdditionalActions() == null) {
					page.setAdditionalActions(new TriggerActions());
				}
				
				PageActionsEdit ape = new PageActionsEdit(notesBean, page.getPageIndex(), propsMap);
				// redoEdit applies the change the first time, before the edit is recorded.
				ape.redoEdit();
				
				if (grouped) {
					EditCommand lastEdit = notesBean.getUndoManager().takeLastEdit();
					ContentChangeSet changeSet = new ContentChangeSet(new Vector<EditCommand>(Arrays.asList(ape, lastEdit)));
					notesBean.getUndoManager().addEdit(changeSet);
				} else {
					notesBean.getUndoManager().addEdit(ape);
				}
			} else if (target instanceof ViewFactory) {
				try {
					ViewFactory node = (ViewFactory)target;
					Vector<Action> actions = new Vector<Action>();
					//pull out the bookmark's current actions
					if (node.getActions() != null)
						actions.addAll(node.getActions());
					
					//strip the launch attachment action
					if (sourceAction != null)
						actions.remove(sourceAction);
					
					//add the current location goto action to the list
					actions.add(notesBean.getCurrentLocation());
					
					// The edit works on the bookmark tree's model; its actions are set and applied
					// before it is recorded.
					BookmarkEdit be = new BookmarkEdit((DefaultTreeModel)notesBean.getBookmarkPanel().getBookmarkTree().getModel(), node, notesBean);
					be.setActions(actions);
					be.applyEdit();
					
					if (grouped) {
						EditCommand lastEdit = notesBean.getUndoManager().takeLastEdit();
						ContentChangeSet changeSet = new ContentChangeSet(new Vector<EditCommand>(Arrays.asList(be, lastEdit)));
						notesBean.getUndoManager().addEdit(changeSet);
					} else {
						notesBean.getUndoManager().addEdit(be);
					}
				} catch (PDFException ex) {
					// A PDFException thrown before addEdit leaves no undo entry, but the dialog
					// still runs gotoAction and closes.
					ErrorLogger.log(ex);
				}
			}
			
			// Runs after the edit, so the view change follows the recorded change.
			if (gotoAction != null)
				//finally go to the new view
				notesBean.handleAction(gotoAction);
			
			dispose();	
		} else if (e.getActionCommand() == cancelCommand) {
			//if nothing done by this launch attachment dialog, then delete the new annotation that was created earlier
			if (sourceAction == null && target instanceof FileAttachmentAnnotation) {
				try {
					// Removes the annotation from the page index held by its component; a failure
					// is only logged.
					notesBean.removeAnnotation((Annotation2)target, ((AnnotationComponent2)((Annotation2)target).getComponent()).getPageIndex());
				} catch (PDFException ex) {
					ErrorLogger.log(ex);
				}
			}
			
			// Cancel also runs gotoAction, so both buttons end with the same navigation.
			if (gotoAction != null)
				//finally return to the original view
				notesBean.handleAction(gotoAction);
			
			dispose();
		} 
	}

	private ButtonBar createButtonPanel() {
		ButtonBar ret = ButtonBar.create();
		// The tags tell ButtonBar which role each button has.
		ret.addComponent(getOkButton(), "tag ok"); //$NON-NLS-1$
		ret.addComponent(getCancelButton(), "tag cancel"); //$NON-NLS-1$

		return ret;
	}

	/**
	 * Built once and cached; later calls return the same panel.
	 */
	private JPanel getMessagePanel() {
		if (messagePanel == null) {
			messagePanel = new JPanel();
			messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
			messagePanel.add(new JLabel(LocalizedStrings.getString("SetZoomAndLocation"))); //$NON-NLS-1$
		}
		return messagePanel;
	}

	/**
	 * Lazy getters return one instance each, so the command and listener set in initLayout belong
	 * to the buttons actually shown.
	 */
	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(ColorSpaces.strings.getString("OK")); //$NON-NLS-1$
		}
		return okButton;
	}

	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(ColorSpaces.strings.getString("Cancel")); //$NON-NLS-1$
		}
		return cancelButton;
	}
}
