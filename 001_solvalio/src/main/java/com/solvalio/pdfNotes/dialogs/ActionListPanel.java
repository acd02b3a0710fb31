/*
 * Shows a list of PDF actions in a scrolling JList with Add, Edit and Remove buttons, and keeps
 * the list model and the ActionCellRenderer's entries in step, index for index. load fills the
 * model once an owner window is given and sets ready, which actionPerformed requires before any
 * button does anything. Add and Edit open an ActionEditorDialog. An accepted result inserts or
 * replaces a row at the slot findInsertIndex picks, so rows stay grouped in trigger-event order.
 * Result 3 is passed to the registered ActionChangeListeners instead. When triggerType is 2, the
 * Add button is switched off at six rows.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.controls.ActionCellRenderer;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

public class ActionListPanel extends JPanel implements ActionListener, MouseListener{
	private Window owner;
	protected IPDFDocument document;
	/**
	 * Set only by load when an owner is supplied; until then actionPerformed ignores every button.
	 */
	protected boolean ready = false;
	private PDFViewerBean viewer;
	private final String editCommand   = "Edit";
	private final String addCommand    = "Add";
	private final String removeCommand = "Remove";
	private JScrollPane listScroll     = null;
	private JList list                 = null;
	private JButton editButton         = null;
	private JButton addButton          = null;
	private JButton removeButton       = null;
	/**
	 * Stays null unless load received a non-null event. Every event-aware branch tests it, so null
	 * means the rows carry no trigger event and no renderer entries are maintained.
	 */
	private Vector<String> eventNames    = null;
	/**
	 * Stays -1 until load is given an event. findInsertIndex uses 0 for the annotation order, 1
	 * for the page order and any other value for the document order; 2 also caps the list at six
	 * rows.
	 */
	private int triggerType            = -1;
	/**
	 * Notified only when the editor returns result 3 from Add or Edit.
	 */
	private List<ActionChangeListener> changeListeners;

	public ActionListPanel(){
		super();
		changeListeners = new Vector<ActionChangeListener>();
		buildLayout();
	}

	/**
	 * Builds a fresh model from actions and gives the renderer a parallel listTriggers vector plus
	 * eventNames, where each action gets the same event string. For example, three actions with
	 * event MOUSE_UP give eventNames [MOUSE_UP, MOUSE_UP, MOUSE_UP]. With a null owner nothing is
	 * shown and ready stays false, although document, viewer and, for a non-null event, eventNames
	 * are still set.
	 */
	public void load(Window owner, PDFViewerBean viewer, List<Action> actions,
			         IPDFDocument document, String event, int triggerType) {
		this.document = document;
		this.viewer = viewer;
		Vector<Action> listTriggers = new Vector<Action>();

		// A null event leaves eventNames and triggerType as they were.
		if (event != null){
			eventNames = new Vector<String>();
			this.triggerType = triggerType;
		}

		if (owner != null){
			this.owner = owner;
			DefaultListModel model = new DefaultListModel();

			if (actions != null){
				for (int i=0; i<actions.size(); i++){
					model.addElement(actions.get(i));
					listTriggers.add(actions.get(i));

					if (eventNames != null)
						eventNames.add(event);
				}
			}
			getList().setModel(model);
			getList().setCellRenderer(new ActionCellRenderer(listTriggers, eventNames));

			// Edit and Remove start disabled, so they are enabled only once a row exists; the
			// first row is preselected.
			if (model.size() > 0){
				getList().setSelectedIndex(0);
				getEditButton().setEnabled(true);
				getRemoveButton().setEnabled(true);
			}

			ready = true;
		}
	}

	/**
	 * Appends actions at the end of the current model, giving the renderer eventNames.size() as
	 * the entry index each time, so each new entry follows the existing ones. load must already
	 * have installed a DefaultListModel and the ActionCellRenderer, or the casts fail. Selection
	 * resets to the first row, not to the appended ones.
	 */
	public void appendActions(List<Action> actions, String event){
		DefaultListModel model = (DefaultListModel)getList().getModel();

		if (actions != null){
			for (int i=0; i<actions.size(); i++){
				model.addElement(actions.get(i));

				if (eventNames != null)
					((ActionCellRenderer)getList().getCellRenderer()).insertEntry(actions.get(i), event, eventNames.size());
			}
		}
		if (model.size() > 0){
			getList().setSelectedIndex(0);
			getEditButton().setEnabled(true);
			getRemoveButton().setEnabled(true);
		}
		if (triggerType == 2)
			getAddButton().setEnabled(model.size() != 6);
	}

	protected void buildLayout(){
		setLayout(new MigLayout("fill, insets 0 0 0 0"));			
		
		// The list's minimum width scales with ScaleProvider; at scale 1.5 it is 250 × 1.5 = 375
		// pixels. The three buttons share the size group "buttons" so they get equal widths.
		add(getListScroll(), "w n:" + (int) (250.0 * ScaleProvider.getScale()) + ", h n:200, grow, wrap");
		add(getAddButton(),  "split, center, sg buttons");
		add(getEditButton(), "split, sg buttons");
		add(getRemoveButton(), "sg buttons, wrap");
	}

	private JScrollPane getListScroll(){
		if (listScroll == null){
			listScroll = new JScrollPane();
			listScroll.setViewportView(getList());
		}
		return listScroll;
	}

	/**
	 * Created lazily. The panel listens for double clicks, and single selection keeps
	 * getSelectedIndex meaningful for editing and removing.
	 */
	public JList getList() {
		if (list == null){
			list = new JList();
			list.addMouseListener(this);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return list;
	}

	protected JButton getEditButton(){
		if (editButton == null){
			editButton = new JButton(LocalizedStrings.getString("Edit"));
			editButton.setToolTipText(LocalizedStrings.getString("EditAction"));
			editButton.setActionCommand(editCommand);
			editButton.addActionListener(this);
			editButton.setEnabled(false);
		}
		return editButton;
	}

	protected JButton getAddButton(){
		if (addButton == null){
			addButton = new JButton(LocalizedStrings.getString("Add"));
			addButton.setToolTipText(LocalizedStrings.getString("AddAction"));
			addButton.setActionCommand(addCommand);
			addButton.addActionListener(this);
		}
		return addButton;
	}

	protected JButton getRemoveButton(){
		if (removeButton == null){
			removeButton = new JButton(LocalizedStrings.getString("Remove"));
			removeButton.setToolTipText(LocalizedStrings.getString("RemoveAction"));
			removeButton.setActionCommand(removeCommand);
			removeButton.addActionListener(this);
			removeButton.setEnabled(false);
		}
		return removeButton;
	}

	public void actionPerformed(ActionEvent e) {
		if (!ready)
			return;
		// Commands are compared by reference to the same constant strings the button getters set.
		if (e.getActionCommand() == addCommand){
			runAddDialog();
		}
		else if (e.getActionCommand() == editCommand){
			runEditDialog();
		}
		else if (e.getActionCommand() == removeCommand){
			removeSelected();
		}
	}

	/**
	 * Seeds the editor with a go-to-page action for the viewer's current location, with zoom mode
	 * 4. It passes null as the event and true where runEditDialog passes the Remove button's
	 * enabled state.
	 */
	protected void runAddDialog() {
		ActionEditorDialog dialog = new ActionEditorDialog();
		GotoPageAction action 	  = viewer.getCurrentLocation();
		action.setZoomMode(4); 
		int result = dialog.showDialog(owner, action, document, null, 
				                            triggerType, viewer, true, eventNames);

		// 0: accepted, 3: the trigger's action was changed
		if (result == 0){
			addItem(dialog, dialog.getAction());
		}
		else if (result == 3){			    
			// The old-action argument is null because no existing row was edited.
			for (ActionChangeListener listener : changeListeners){
				listener.actionChanged(null, dialog.getTriggerEvent());
			}				
		}
	}

	/**
	 * Without events the item goes at the end. With events, findInsertIndex chooses the slot, and
	 * the renderer entry is inserted at that index before the model row is added.
	 */
	protected void addItem(ActionEditorDialog dialog, Object listItem) {
		DefaultListModel model = (DefaultListModel)getList().getModel();

		//Insert the new trigger.
		int idx = model.getSize();			
		if (eventNames != null){
			idx = findInsertIndex(dialog.getTriggerEvent());
			((ActionCellRenderer)getList().getCellRenderer()).insertEntry(listItem, dialog.getTriggerEvent(), idx);
		}
		model.add(idx, listItem);
		// Selecting by value also scrolls the new row into view.
		getList().setSelectedValue(listItem, true);
		getEditButton().setEnabled(true);
		getRemoveButton().setEnabled(true);

		if (triggerType == 2)
			getAddButton().setEnabled(model.size() != 6);
	}

	/**
	 * Does nothing without a selection. The row's event is taken from eventNames at the same
	 * index, and whether Remove is enabled is passed to the dialog. Result 0 replaces the row;
	 * result 3 notifies listeners with the edited action as the old one.
	 */
	protected void runEditDialog() {
		int idx = getList().getSelectedIndex();
		if (idx != -1) {
			Action action = (Action) getList().getSelectedValue();
			ActionEditorDialog dialog = new ActionEditorDialog();
			String event = null;
			if (eventNames != null)
				event = eventNames.get(idx).toString();
			int result = dialog.showDialog(owner, action, document, event, 
					                            triggerType, viewer, getRemoveButton().isEnabled(), eventNames);

			if (result == 0) {
				replaceItem(dialog, dialog.getAction(), idx);
			}
			else if (result == 3){
				for (ActionChangeListener listener : changeListeners){
					listener.actionChanged(action, dialog.getTriggerEvent());
				}
			}
		}
	}

	/**
	 * Writes the new item in place. If the dialog's trigger event differs from the row's stored
	 * event, the row is removed from both the model and the renderer. It is then reinserted where
	 * findInsertIndex places the new event, and the selection follows it to that index.
	 */
	protected void replaceItem(ActionEditorDialog dialog, Object listItem, int idx) {
		DefaultListModel model = (DefaultListModel)getList().getModel();
		model.setElementAt(listItem, idx);

		//Update the event trigger if necessary.
		if (eventNames != null){					
			if (!ObjectUtils.areEqual((Object) eventNames.get(idx), (Object) dialog.getTriggerEvent())){
				model.remove(idx);
				((ActionCellRenderer)getList().getCellRenderer()).remove(idx);
				int newIdx = findInsertIndex(dialog.getTriggerEvent());
				model.add(newIdx, dialog.getAction());

				idx = newIdx;
				((ActionCellRenderer)getList().getCellRenderer()).insertEntry(listItem, dialog.getTriggerEvent(), newIdx);
			}
			else {
				((ActionCellRenderer)getList().getCellRenderer()).updateEntry(dialog.getAction(), dialog.getTriggerEvent(), idx);
			}
		}

		getList().setSelectedIndex(idx);
	}

	/**
	 * Selection moves to the row that took the removed one's place, or to the previous row when
	 * the last row was removed. Edit and Remove are turned off only when the list becomes empty.
	 * For example, removing index 2 of 3 rows leaves 2, so index 1 is selected.
	 */
	protected void removeSelected() {
		int idx = getList().getSelectedIndex();
		if (idx != -1){
			DefaultListModel model = (DefaultListModel)getList().getModel();
			model.remove(idx);
			if (eventNames != null)
				((ActionCellRenderer)getList().getCellRenderer()).remove(idx);
			if (model.size() > idx)
				getList().setSelectedIndex(idx);
			else if (idx > 0)
				getList().setSelectedIndex(idx-1);
			else if (model.size() == 0){
				getEditButton().setEnabled(false);
				getRemoveButton().setEnabled(false);
			}

			if (triggerType == 2)
				getAddButton().setEnabled(model.size() != 6);
		}		
	}
	
	/**
	 * With enable false, Remove is off and Edit is on only when forceEnableEditCond is set and
	 * rows exist. With enable true, Edit and Remove follow whether any row exists, and Add also
	 * needs canAddItem.
	 */
	public void updateButtons(boolean enable, boolean forceEnableEditCond){
		getAddButton().setEnabled(enable && canAddItem());
		
		if (!enable){
			getEditButton().setEnabled(forceEnableEditCond ? getModel().getSize() > 0 : false);
			getRemoveButton().setEnabled(false);
		}
		else {
			getEditButton().setEnabled(getModel().getSize() > 0);
			getRemoveButton().setEnabled(getModel().getSize() > 0);
		}
	}
	
	// Document triggers (type 2) allow at most six entries
	private boolean canAddItem(){
		if (triggerType == 2)
			return getList().getModel().getSize() != 6;
		else return true;
	}
	
	/**
	 * Overrides JPanel.setEnabled to act only on the buttons, never forcing Edit on; the panel's
	 * own enabled flag is left untouched.
	 */
	public void setEnabled(boolean b){
		updateButtons(b, false);
	}
	
	public ListModel getModel() {
		return getList().getModel();
	}
	
	/**
	 * @return the eventNames
	 */
	public Vector<String> getEventNames() {
		return eventNames;
	}
	
	/**
	 * Find the list index to insert the new trigger.
	 * @param eventName the trigger event.
	 * @return int index.
	 */
	private int findInsertIndex(String eventName){
		// An event that is already present goes right after its last occurrence. Otherwise the row
		// goes after the last row of any event earlier in a fixed order: MOUSE_UP, MOUSE_DOWN,
		// MOUSE_ENTERED, MOUSE_EXITED, BLUR for annotations; PAGE_OPEN first for pages;
		// OpenAction, DOC_CLOSE, DOC_WILL_SAVE, DOC_DID_SAVE, DOC_WILL_PRINT for documents.
		// Unlisted events go at the end. A missing predecessor counts as lastIndexOf -1 + 1 = 0.
		// Example: eventNames [MOUSE_UP, MOUSE_EXITED] with a new MOUSE_ENTERED gives max(0, 1) =
		// 1, between the two.
		if (eventNames.contains(eventName))
			return eventNames.lastIndexOf(eventName) + 1;
		else if (eventNames.size() == 0)
			return 0;
		else if (triggerType == 0){ //Annotation
			if (ObjectUtils.areEqual((Object) TriggerActions.MOUSE_UP, (Object) eventName))
				return 0;
			else if (ObjectUtils.areEqual((Object) TriggerActions.MOUSE_DOWN, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_UP) + 1, 0);
			else if (ObjectUtils.areEqual((Object) TriggerActions.MOUSE_ENTERED, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_DOWN) + 1,
						        Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_UP) + 1, 0));
			else if (ObjectUtils.areEqual((Object) TriggerActions.MOUSE_EXITED, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_ENTERED) + 1,
						        Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_DOWN) + 1,
						        Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_UP) + 1, 0)));
			else if (ObjectUtils.areEqual((Object) TriggerActions.BLUR, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_EXITED) + 1,
							Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_ENTERED) + 1,
						    Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_DOWN) + 1,
							Math.max(eventNames.lastIndexOf(TriggerActions.MOUSE_UP) + 1, 0))));
			else return eventNames.size();
		}
		else if (triggerType == 1) //Page
			return ObjectUtils.areEqual((Object) TriggerActions.PAGE_OPEN, (Object) eventName) ?
					0 : eventNames.size();
		else { //Document 
			// This branch is taken for any triggerType other than 0 and 1, including -1.
			if (ObjectUtils.areEqual((Object) "OpenAction", (Object) eventName))
				return 0;
			else if (ObjectUtils.areEqual((Object) TriggerActions.DOC_CLOSE, (Object) eventName))
				return Math.max(eventNames.lastIndexOf("OpenAction") + 1, 0);
			else if (ObjectUtils.areEqual((Object) TriggerActions.DOC_WILL_SAVE, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.DOC_CLOSE) + 1,
							Math.max(eventNames.lastIndexOf("OpenAction") + 1, 0));
			else if (ObjectUtils.areEqual((Object) TriggerActions.DOC_DID_SAVE, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.DOC_WILL_SAVE) + 1,
						Math.max(eventNames.lastIndexOf(TriggerActions.DOC_CLOSE) + 1,
								Math.max(eventNames.lastIndexOf("OpenAction") + 1, 0)));
			else if (ObjectUtils.areEqual((Object) TriggerActions.DOC_WILL_PRINT, (Object) eventName))
				return Math.max(eventNames.lastIndexOf(TriggerActions.DOC_DID_SAVE) + 1,
						Math.max(eventNames.lastIndexOf(TriggerActions.DOC_WILL_SAVE) + 1,
								Math.max(eventNames.lastIndexOf(TriggerActions.DOC_CLOSE) + 1,
								         Math.max(eventNames.lastIndexOf("OpenAction") + 1, 0))));
			else return eventNames.size();
		}		
	}

	/**
	 * Receives result-3 outcomes from the editor: oldAction is the edited row's action, or null
	 * after Add, along with the dialog's trigger event.
	 */
	public interface ActionChangeListener{
		public void actionChanged(Action oldAction, String triggerEvent);
	}

	/**
	 * A left double click opens the editor for the selected row, but only while Edit is enabled.
	 */
	public void mouseClicked(MouseEvent e) {
		if (((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) &&
			e.getClickCount() == 2 && getEditButton().isEnabled())
			runEditDialog();
	}

	public void mouseEntered(MouseEvent arg0) {}

	public void mouseExited(MouseEvent arg0) {}

	public void mousePressed(MouseEvent arg0) {}

	public void mouseReleased(MouseEvent arg0) {}
	
	public void addChangeListener(ActionChangeListener l){
		changeListeners.add(l);
	}
	
	public void removeChangeListener(ActionChangeListener l){
		changeListeners.remove(l);
	}
	
	/**
	 * Disables as well as hides the buttons, so the Edit check in mouseClicked also stops
	 * double-click editing.
	 */
	public void hideButtons(){
		getAddButton().setEnabled(false);
		getAddButton().setVisible(false);
		getEditButton().setEnabled(false);
		getEditButton().setVisible(false);
		getRemoveButton().setEnabled(false);	    
		getRemoveButton().setVisible(false);
	}
}
