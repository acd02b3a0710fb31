/*
 * Runs the link properties dialog for a link annotation. showDialog fills the controls from the
 * annotation, routes their commands to actionPerformed, shows the dialog and returns result.
 * result is 0 after a save and -1 otherwise. A save collects only the changed properties, plus an
 * action list built from the chosen link type (URL, page, remote file or action list), into one
 * AnnotationPropertiesEdit. It applies that edit, optionally records it for undo, stores the
 * chosen appearance as LinkTool defaults and disposes the dialog. The type and destination radio
 * buttons pick the visible card and enable the matching destination controls.
 */
package com.solvalio.pdfNotes.dialogs;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.GotoPageRemoteAction;
import com.solvalio.pdf.actions.URLAction;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.pageview.LabelListRenderer;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.edit.AnnotationPropertiesEdit;
import com.solvalio.pdfNotes.settings.LinkTool;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.CardLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class LinkDialogController implements ActionListener, ActionListPanel.ActionChangeListener {
	private LinkPropertiesDialog linkDialog;
	private FileAttachmentAnnotation annotation;
	/**
	 * The file of the edited document, used to resolve a relative path typed into the file field.
	 */
	private File basefile;
	private IPDFDocument doc;

	private static final String CANCEL_ACTION = "Cancel"; //$NON-NLS-1$
	private static final String SAVE_ACTION = "Save"; //$NON-NLS-1$
	private static final String BROWSE_FILE_ACTION = "BrowseFile"; //$NON-NLS-1$
	private static final String OPTION_CHANGE_ACTION = "OptionChange"; //$NON-NLS-1$
	private static final String TOGGLE_ZOOM_ACTION = "ToggleZoom"; //$NON-NLS-1$
	private static final String SET_PAGE_ACTION = "SetPage"; //$NON-NLS-1$
	private static final String CHANGE_PAGE_DEST_ACTION = "ChangePageDest"; //$NON-NLS-1$

	private static final String SOLID_STYLE_LABEL = LocalizedStrings.getString("Solid"); //$NON-NLS-1$
	private static final String DASHED_STYLE_LABEL = LocalizedStrings.getString("Dashed"); //$NON-NLS-1$
	private static final String UNDERLINED_STYLE_LABEL = LocalizedStrings.getString("Underlined"); //$NON-NLS-1$
	
	/**
	 * Stays -1 until applyChanges sets 0. Cancel sets it back to -1.
	 */
	private int result = -1;
	private PDFViewerBean viewer = null;
	private int pageIndex = 0;
	/**
	 * Passed into the edit and also decides whether the edit is recorded with the undo manager.
	 */
	private boolean recordUndo = false;
	
	public int showDialog(Window parent, PDFViewerBean viewer, int pageIndex, boolean recordUndo, 
			FileAttachmentAnnotation annotation, boolean dynamicLinkEditing, IPDFDocument doc, String rawURL) {
		this.annotation = annotation;
		this.doc = doc;
		basefile = RichTextViewFactory.getFile(doc.getPDFSource());
		linkDialog = LinkPropertiesDialog.create(parent, dynamicLinkEditing);

		this.viewer = viewer;
		this.pageIndex = pageIndex;
		this.recordUndo = recordUndo;
		
		linkDialog.setLocationRelativeTo(parent);

		// The border combo holds the characters S, D and U as items, while the renderer shows the
		// localized labels. Selecting the annotation's border style character therefore picks the
		// matching entry.
		Vector<Character> keys = new Vector<Character>();
		keys.add(Character.valueOf('S'));
		keys.add(Character.valueOf('D'));
		keys.add(Character.valueOf('U'));

		Vector<String> values = new Vector<String>();
		values.add(SOLID_STYLE_LABEL);
		values.add(DASHED_STYLE_LABEL);
		values.add(UNDERLINED_STYLE_LABEL);

		linkDialog.borderStyleCombo().setModel(new DefaultComboBoxModel<Character>(keys));
		linkDialog.borderStyleCombo().setRenderer(new LabelListRenderer(keys, values));
		
		linkDialog.borderStyleCombo().setSelectedItem(Character.valueOf(annotation.getBorderStyle()));

		// The keys are the values stored as the annotation's highlight mode. The key Push is shown
		// with the Inset label.
		Vector<String> cbkeys = new Vector<String>();
		cbkeys.add("None"); //$NON-NLS-1$
		cbkeys.add("Invert"); //$NON-NLS-1$
		cbkeys.add("Outline"); //$NON-NLS-1$
		cbkeys.add("Push"); //$NON-NLS-1$

		Vector<String> cbvals = new Vector<String>();
		cbvals.add(ColorSpaces.messages.getString("None")); //$NON-NLS-1$
		cbvals.add(LocalizedStrings.getString("Invert")); //$NON-NLS-1$
		cbvals.add(LocalizedStrings.getString("Outline")); //$NON-NLS-1$
		cbvals.add(LocalizedStrings.getString("Inset")); //$NON-NLS-1$

		linkDialog.highlightModeCombo().setModel(new DefaultComboBoxModel(cbkeys));
		linkDialog.highlightModeCombo().setRenderer(new LabelListRenderer(cbkeys, cbvals));
		
		linkDialog.highlightModeCombo().setSelectedItem(annotation.getHighlightMode());

		linkDialog.borderWidthSpinner().setValue(annotation.getBorderWidth());
		linkDialog.colorButton().setColor(annotation.getColor());
		linkDialog.urlField().setText(rawURL);
		linkDialog.lockedCheckBox().setSelected(annotation.isLocked());
		// The actions panel starts with the annotation's existing actions.
		linkDialog.actionsPanel().load(linkDialog, viewer, annotation.getActions(), doc, null, -1);

		linkDialog.actionsPanel().addChangeListener(this);
		linkDialog.cancelButton().setActionCommand(CANCEL_ACTION);
		linkDialog.cancelButton().addActionListener(this);
		linkDialog.saveButton().setActionCommand(SAVE_ACTION);
		linkDialog.saveButton().addActionListener(this);
		linkDialog.browseButton().setActionCommand(BROWSE_FILE_ACTION);
		linkDialog.browseButton().addActionListener(this);
		linkDialog.urlRadio().addActionListener(this);
		linkDialog.urlRadio().setActionCommand(OPTION_CHANGE_ACTION);
		linkDialog.pageRadio().addActionListener(this);
		linkDialog.pageRadio().setActionCommand(OPTION_CHANGE_ACTION);
		linkDialog.fileRadio().addActionListener(this);
		linkDialog.fileRadio().setActionCommand(OPTION_CHANGE_ACTION);
		linkDialog.actionsRadio().addActionListener(this);
		linkDialog.actionsRadio().setActionCommand(OPTION_CHANGE_ACTION);

		linkDialog.destinationPanel().zoomToggle().setActionCommand(TOGGLE_ZOOM_ACTION);
		linkDialog.destinationPanel().zoomToggle().addActionListener(this);
		linkDialog.destinationPanel().setPageButton().setActionCommand(SET_PAGE_ACTION);
		linkDialog.destinationPanel().setPageButton().addActionListener(this);

		linkDialog.destinationPanel().pageDestRadio().setActionCommand(CHANGE_PAGE_DEST_ACTION);
		linkDialog.destinationPanel().pageDestRadio().addActionListener(this);
		linkDialog.destinationPanel().namedDestRadio().setActionCommand(CHANGE_PAGE_DEST_ACTION);
		linkDialog.destinationPanel().namedDestRadio().addActionListener(this);

		linkDialog.destinationPanel().remotePageRadio().setActionCommand(CHANGE_PAGE_DEST_ACTION);
		linkDialog.destinationPanel().remotePageRadio().addActionListener(this);
		linkDialog.destinationPanel().remoteNamedDestRadio().setActionCommand(CHANGE_PAGE_DEST_ACTION);
		linkDialog.destinationPanel().remoteNamedDestRadio().addActionListener(this);

		linkDialog.lockedCheckBox().addItemListener(new LockToggleListener());

		// The named-destination radio is disabled when the document has no destination names.
		populateDestinations();
		updateControlsEnabled();

		// With dynamic link editing the URL card is shown at once. Otherwise no card is chosen
		// here.
		if (dynamicLinkEditing) {
			linkDialog.urlRadio().setSelected(true);
			updateLayout();
		}

		GotoPageAction currentpage = viewer.getCurrentLocation();
		// The page field is 1-based, and the zoom is a truncated percent: a scale of 1.25 shows
		// 125, and 0.999 shows 99.
		linkDialog.pageField().setText(Integer.toString(currentpage.getPage().getPageIndex() + 1));
		linkDialog.zoomField().setText(Integer.toString((int) (currentpage.getScale() * 100.0)));

		ActionEditorDialog.populateFitModes(linkDialog.fitModeCombo());
		updateScaleFieldEnabled();
		linkDialog.fitModeCombo().setSelectedIndex(0);

		linkDialog.setVisible(true);
		return result;
	}

	private void populateDestinations() {
		Vector<String> destinations = null;
		// If reading the names fails, the exception is logged, destinations stays null and the
		// named-destination radio is disabled.
		try {
			destinations = ((PDFDocument) doc).getDestinationNames();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		linkDialog.destinationPanel().namedDestRadio().setEnabled(destinations != null && destinations.size() != 0);
		if (linkDialog.destinationPanel().namedDestRadio().isEnabled()) {
			// Sorted case-insensitively, with ties broken by the negated case-sensitive
			// comparison.
			Collections.sort(destinations, new Comparator<Object>() {

				@Override
				public int compare(Object o1, Object o2) {
					int res = ObjectUtils.compareIgnoreCase(o1.toString(), o2.toString());
					if (res == 0) {
						res = -ObjectUtils.compare(o1.toString(), o2.toString());
					}

					return res;
				}
			});

			linkDialog.destinationPanel().namedDestCombo().setModel(new DefaultComboBoxModel(destinations));
		}
	}
	
	private void updateControlsEnabled() {
		// Save depends on the document-level right to modify annotations. The style and action
		// controls depend on the edit permission for this annotation.
		linkDialog.saveButton().setEnabled(PermissionChecks.canModifyAnnots(viewer.getDocument()));
		
		setEditingEnabled(PermissionChecks.canEditAnnotation(annotation, viewer.getDocument()));
	}

	private void setEditingEnabled(boolean enabled) {
		// Only the appearance and action controls are toggled. The URL, page and file fields stay
		// as they are.
		linkDialog.borderWidthSpinner().setEnabled(enabled);
		linkDialog.colorButton().setEnabled(enabled);
		linkDialog.actionsPanel().setEnabled(enabled);
		linkDialog.borderStyleCombo().setEnabled(enabled);
		linkDialog.highlightModeCombo().setEnabled(enabled);
	}
	
	private void updateScaleFieldEnabled() {
		// The zoom field is editable only for fit mode item 4, the mode that also carries a scale.
		boolean enabled = (Integer) linkDialog.fitModeCombo().getSelectedItem() == 4;
		linkDialog.zoomField().setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand() == SAVE_ACTION)
			applyChanges();
		else if (ae.getActionCommand() == CANCEL_ACTION) {
			result = -1;
			linkDialog.dispose();
		} else if (ae.getActionCommand() == BROWSE_FILE_ACTION) {

			// Only PDF files are offered. The chosen file is opened to read its destination names,
			// and a PDFException is logged and treated as having no names.
			String file = FileDialogs.chooseFilePath(linkDialog, linkDialog.fileField().getText(), true, FileDialogs.OPEN_MODE, new String[] {"pdf"}, null); //$NON-NLS-1$

			if (file != null) {
				linkDialog.fileField().setText(file);

				Vector<String> destinations = null;
				try {
					destinations = new PDFDocument(file, null).getDestinationNames();
				} catch (PDFException e) {
					ErrorLogger.log(e);
				}

				linkDialog.destinationPanel().remoteNamedDestRadio().setEnabled(destinations != null && destinations.size() != 0);
				if (linkDialog.destinationPanel().remoteNamedDestRadio().isEnabled()) {
					Collections.sort(destinations, new Comparator<Object>() {

						@Override
						public int compare(Object o1, Object o2) {
							int res = ObjectUtils.compareIgnoreCase(o1.toString(), o2.toString());
							if (res == 0) {
								res = -ObjectUtils.compare(o1.toString(), o2.toString());
							}

							return res;
						}
					});

					linkDialog.destinationPanel().remoteNamedDestCombo().setModel(new DefaultComboBoxModel(destinations));
				} else {
					// With no names, the remote combo shows a single placeholder entry instead of
					// the previous file's list.
					linkDialog.destinationPanel().remoteNamedDestCombo().removeAllItems();
					linkDialog.destinationPanel().remoteNamedDestCombo().addItem(DialogMessages.NO_DESTINATIONS);
				}
			}
		}
		else if (ae.getActionCommand() == TOGGLE_ZOOM_ACTION)
			updateScaleFieldEnabled();
		else if (ae.getActionCommand() == SET_PAGE_ACTION)
			actionChanged(null, null);
		else if (ae.getActionCommand() == CHANGE_PAGE_DEST_ACTION) {
			// Each destination control is enabled only while its own radio is selected.
			linkDialog.destinationPanel().pageLabel().setEnabled(linkDialog.destinationPanel().pageDestRadio().isSelected());
			linkDialog.destinationPanel().zoomToggle().setEnabled(linkDialog.destinationPanel().pageDestRadio().isSelected());
			linkDialog.destinationPanel().zoomLabel().setEnabled(linkDialog.destinationPanel().pageDestRadio().isSelected());
			linkDialog.destinationPanel().setPageButton().setEnabled(linkDialog.destinationPanel().pageDestRadio().isSelected());
			linkDialog.destinationPanel().namedDestCombo().setEnabled(linkDialog.destinationPanel().namedDestRadio().isSelected());
			linkDialog.destinationPanel().remotePageControl().setEnabled(linkDialog.destinationPanel().remotePageRadio().isSelected());
			linkDialog.destinationPanel().remoteNamedDestCombo().setEnabled(linkDialog.destinationPanel().remoteNamedDestRadio().isSelected());
		} else
			updateLayout();
	}

	private boolean applyChanges() {
		HashMap<String, Object> modifications = new HashMap<String, Object>();

		// Each property is compared with the annotation and stored only when different. For
		// example, a spinner value of 2.0 against a width of 1.0 adds Width = 2.0.
		if (ObjectUtils.toFloat(linkDialog.borderWidthSpinner().getValue()) != annotation.getBorderWidth())
			modifications.put("Width", ObjectUtils.toFloat(linkDialog.borderWidthSpinner().getValue())); //$NON-NLS-1$

		if (!ObjectUtils.areEqual(Character.valueOf(annotation.getBorderStyle()), linkDialog.borderStyleCombo().getSelectedItem())) {
			modifications.put("BorderStyle", ObjectUtils.asString(linkDialog.borderStyleCombo().getSelectedItem()).charAt(0)); //$NON-NLS-1$
		}

		if (!ObjectUtils.areEqual(annotation.getHighlightMode(), linkDialog.highlightModeCombo().getSelectedItem()))
			modifications.put("HighlightMode", linkDialog.highlightModeCombo().getSelectedItem()); //$NON-NLS-1$

		if (!linkDialog.colorButton().getColor().equals(annotation.getColor()))
			modifications.put("OuterColor", linkDialog.colorButton().getColor()); //$NON-NLS-1$

		if (annotation.isLocked() != linkDialog.lockedCheckBox().isSelected())
			modifications.put("Locked", Boolean.valueOf(linkDialog.lockedCheckBox().isSelected())); //$NON-NLS-1$

		// A fresh action list is built on every save. Vector.equals compares it element by element
		// with the annotation's actions, so an unchanged target adds no Actions entry only if the
		// actions compare equal.
		Vector<Action> v = new Vector<Action>();
		Action action;
		if (linkDialog.urlRadio().isSelected()) {
			action = new URLAction(linkDialog.urlField().getText());
			v.add(action);
		} else if (linkDialog.pageRadio().isSelected()) {
			GotoPageAction gotopage;
			if (linkDialog.destinationPanel().namedDestRadio().isSelected()) {
				String s = linkDialog.destinationPanel().namedDestCombo().getSelectedItem().toString();
				gotopage = new GotoPageAction(s);
			} else {
				// An empty page field is set to 1. The field is 1-based, so entering 3 targets
				// page index 2. The local pageIndex hides the field of the same name, which is
				// still the annotation's own page passed to the edit.
				if (ObjectUtils.isEmpty(linkDialog.pageField().getValue()))
					linkDialog.pageField().setValue(Integer.valueOf(1));

				int pageIndex = ObjectUtils.toInt(linkDialog.pageField().getValue());

				int mode = (Integer) linkDialog.fitModeCombo().getSelectedItem();
				gotopage = new GotoPageAction(doc.getIPage(pageIndex - 1), mode);
				// This mode also carries the scale entered in the zoom field.
				if (mode == 4)
					gotopage.setScale((double) Integer.parseInt(linkDialog.zoomField().getText()) / 100.0);
			}
			v.add(gotopage);
		} else if (linkDialog.fileRadio().isSelected()) {
			// A relative path is resolved against the edited document's file.
			String file = RichTextViewFactory.resolvePath(linkDialog.fileField().getText(), basefile);
			String name = ""; //$NON-NLS-1$

			// An empty remote page field defaults to 1. The value is used only when no remote
			// named destination is selected, and it is passed on without subtracting 1.
			if (ObjectUtils.isEmpty(linkDialog.remotePageField().getValue()))
				linkDialog.remotePageField().setValue(Integer.valueOf(1));

			int pageindex = ObjectUtils.toInt(linkDialog.remotePageField().getValue());

			GotoPageRemoteAction remotepage;
			if (linkDialog.destinationPanel().remoteNamedDestRadio().isSelected()) {
				name = linkDialog.destinationPanel().remoteNamedDestCombo().getSelectedItem().toString();
				remotepage = new GotoPageRemoteAction(file, name);
			} else
				remotepage = new GotoPageRemoteAction(file, pageindex);

			// The new-window flag is 1 for a new window, 0 for the same window and 2 when neither
			// radio is selected.
			if (linkDialog.newWindowRadio().isSelected())
				remotepage.setNewWindow(1);
			else if (linkDialog.sameWindowRadio().isSelected())
				remotepage.setNewWindow(0);
			else
				remotepage.setNewWindow(2);

			v.add(remotepage);
		} else {
			// Reached whenever none of the first three types is selected. The actions panel's list
			// is then used in order.
			ListModel model = linkDialog.actionsPanel().getModel();

			for (int i = 0; i < model.getSize(); ++i)
				v.addElement((Action) model.getElementAt(i));
		}

		if (!v.equals(annotation.getActions()))
			modifications.put("Actions", v); //$NON-NLS-1$

		// No edit is created when nothing changed. When one is, it is applied regardless of
		// recordUndo and recorded only for a PDFNotesBean with recordUndo set.
		if (modifications.size() != 0) {
			AnnotationPropertiesEdit edit = new AnnotationPropertiesEdit(annotation, viewer, pageIndex, recordUndo, modifications);
			edit.apply();

			if (viewer instanceof PDFNotesBean && recordUndo)
				((PDFNotesBean) viewer).getUndoManager().recordEdit(edit);
		}

		// The defaults for new links are updated on every save, even when nothing changed.
		LinkTool.setDefaultBorderWidth2D(ObjectUtils.toFloat(linkDialog.borderWidthSpinner().getValue()));
		LinkTool.setDefaultBorderColor(linkDialog.colorButton().getColor());
		LinkTool.setDefaultBorderStyle(ObjectUtils.asString(linkDialog.borderStyleCombo().getSelectedItem()).charAt(0));
		LinkTool.setDefaultHighlightMode((String)linkDialog.highlightModeCombo().getSelectedItem());

		result = 0;
		linkDialog.dispose();

		// Tells actionChanged whether an edit was applied.
		return modifications.size() != 0;
	}

	private void updateLayout() {
		JPanel tpt = linkDialog.cardPanel();
		// The actions panel is taken out of the card panel each time and added back only for the
		// actions type.
		tpt.remove(linkDialog.actionsPanel());

		// The locked check box is hidden whenever the layout is updated.
		linkDialog.lockedCheckBox().setVisible(false);

		CardLayout cardlayout = (CardLayout) tpt.getLayout();
		if (linkDialog.urlRadio().isSelected()) {
			// Cards are named by the text of their radio buttons.
			cardlayout.show(linkDialog.cardPanel(), linkDialog.urlRadio().getText());
			
			linkDialog.urlField().requestFocusInWindow();
		} else if (linkDialog.pageRadio().isSelected()) {
			cardlayout.show(linkDialog.cardPanel(), linkDialog.pageRadio().getText());
			
			linkDialog.pageField().requestFocusInWindow();
		} else if (linkDialog.fileRadio().isSelected()) {
			cardlayout.show(linkDialog.cardPanel(), linkDialog.fileRadio().getText());
			
			linkDialog.fileField().requestFocusInWindow();
		} else if (linkDialog.actionsRadio().isSelected()) {
			tpt.add(linkDialog.actionsPanel(), linkDialog.actionsRadio().getText());
			cardlayout.show(linkDialog.cardPanel(), linkDialog.actionsRadio().getText());
		}

		// Resizes the dialog to fit the newly shown card.
		linkDialog.pack();
	}

	@Override
	public void actionChanged(Action selectedItem, String label) {
		// Saving here also disposes the dialog before the edit recorder opens.
		boolean modified = applyChanges();

		if (viewer instanceof PDFNotesBean) {
			LinkEditRecorder rec = LinkEditRecorder.create((PDFNotesBean) viewer);
			// The recorder receives the viewer's current location, the selected action and label,
			// and whether an edit was applied.
			rec.show(annotation, viewer.getCurrentLocation(), selectedItem, label, modified);
		}
	}
	
	/**
	 * Listens for changes to the locked check box.
	 */
	public class LockToggleListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent arg0) {
			// Editing is re-enabled only when the box is unchecked and the annotation is editable
			// for the viewer's document.
			setEditingEnabled(!linkDialog.lockedCheckBox().isSelected() && PermissionChecks.isAnnotationEditable(annotation, viewer.getDocument()));
			
		}	
	}

}
