package com.solvalio.pdfNotes.panels;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.contextmenus.AnnotationContextMenu;
import com.solvalio.pdfNotes.contextmenus.annotation.AnnotationMenuController;
import com.solvalio.pdfNotes.dialogs.AnnotationTool;
import com.solvalio.pdfNotes.dialogs.MultiplePropertiesDialog;
import com.solvalio.pdfNotes.support.CommentTreeHandler;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdf.pageview.PaneToolBarBase;
import com.solvalio.pdf.pageview.ToolbarButton;
import com.solvalio.pdfViewer.panels.annotationtree.CommentTreePanel;
import com.solvalio.pdf.pageview.CollapsibleSplitPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The comment pane of the notes bean: the viewer's comment tree, with the context menu of the
 * annotations that the page views and the tree open, and a row of buttons (delete, properties,
 * checkmark, review status) that act on the comments selected in the tree through its
 * CommentTreeHandler.
 */
public class CommentPanelNotes extends CommentTreePanel {

	private final PDFNotesBean notesBean;
	private AnnotationContextMenu annotContextMenu;
	private JButton deleteButton, propertiesButton, checkMarkButton, reviewButton;
	private JCheckBoxMenuItem hideCommentsItem;

	public CommentPanelNotes(PDFNotesBean bean, PaneToolBarBase sideBar, JPanel cardPanel, CollapsibleSplitPane context) {
		// notesBean is assigned only after super returns, so an override run from the super
		// constructor would see it as null.
		super(bean, sideBar, cardPanel, context);
		notesBean = bean;

		// Leading alignment with zero gaps keeps the four buttons packed edge to edge.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		buttons.setOpaque(false);
		buttons.add(getjbDelete());
		buttons.add(getjbProperties());
		buttons.add(getjbCheckMark());
		buttons.add(getjbReview());
		// toolbar is the inherited one; the buttons take its centre region.
		toolbar.add(buttons, BorderLayout.CENTER);

		// Created once the buttons are already in the toolbar; the handler's reference is not kept
		// here.
		new CommentTreeHandler(this, bean);
	}

	/** The context menu of the selected annotations, its items acting through its controller. */
	public AnnotationContextMenu getAnnotContextMenu() {
		// Built on first request and reused afterwards, so every caller gets the same menu and
		// controller.
		if (annotContextMenu == null) {
			annotContextMenu = new AnnotationMenuController(notesBean).getContextMenu();
		}
		return annotContextMenu;
	}

	public JButton getjbDelete() {
		if (deleteButton == null) {
			// The key selects the localized label; the same lazy pattern keeps one instance per
			// button.
			deleteButton = createButton("Delete"); //$NON-NLS-1$
		}
		return deleteButton;
	}

	public JButton getjbProperties() {
		if (propertiesButton == null) {
			propertiesButton = createButton("Properties"); //$NON-NLS-1$
		}
		return propertiesButton;
	}

	public JButton getjbCheckMark() {
		if (checkMarkButton == null) {
			checkMarkButton = createButton("Checkmark"); //$NON-NLS-1$
		}
		return checkMarkButton;
	}

	public JButton getjbReview() {
		if (reviewButton == null) {
			reviewButton = createButton("Status"); //$NON-NLS-1$
		}
		return reviewButton;
	}

	/** The options menu's item that hides the comments on the pages. */
	@Override
	public JCheckBoxMenuItem getjmiHideComments() {
		if (hideCommentsItem == null) {
			// The item joins the options menu only on the first call, so repeated calls never add
			// it twice.
			hideCommentsItem = new JCheckBoxMenuItem(LocalizedStrings.get("HideComments")); //$NON-NLS-1$
			getjbOptions().getOptionsMenu().add(hideCommentsItem);
		}
		return hideCommentsItem;
	}

	/** A text button, disabled until comments are selected in the tree. */
	private static JButton createButton(String key) {
		JButton button = new ToolbarButton(null);
		button.setText(LocalizedStrings.get(key));
		// No horizontal margin, so the text buttons sit as tightly as the zero-gap layout places
		// them.
		button.setMargin(new Insets(2, 0, 2, 0));
		button.setEnabled(false);
		return button;
	}

	/** Whether the component opens a properties dialog of its own. */
	public boolean hasPropertiesDialog(JComponent component) {
		// Only AnnotationTool instances qualify; any other component, and null, give false.
		return component instanceof AnnotationTool;
	}

	/** The properties dialog shared by the components selected together. */
	public void showPropertiesDialog(Vector<?> components, PDFNotesBean bean) {
		// The dialog's owner is the window holding this panel; the bean passed in is used, not
		// notesBean.
		new MultiplePropertiesDialog().showDialog(SwingUtilities.windowForComponent(this), bean, components);
	}
}
