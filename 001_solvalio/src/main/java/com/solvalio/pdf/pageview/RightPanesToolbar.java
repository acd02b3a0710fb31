/*
 * A vertical toolbar of toggle buttons that switch the right-side panes held in a card panel.
 * getToolBar lazily creates the toolbar, the Comments toggle and the buttons vector; the
 * tool-chest and action-sequence panes can be added later and rely on both. Selecting a toggle
 * makes its pane visible. Deselecting one sends HIDE_RIGHT_PANES to the viewer. syncSelectedPane
 * moves the toggle selection to match whichever pane reports itself selected.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.icons.ToolbarIcon;
import com.solvalio.pdfViewer.panels.annotationtree.BasePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class RightPanesToolbar extends PaneToolBarBase implements ActionListener {
	/**
	 * Action command sent to the viewer bean's actionPerformed when a toggle is deselected.
	 */
	public static final String HIDE_RIGHT_PANES = "HideRightPanes";
	private JToolBar toolBar;
	private JToggleButton commentsToggle, toolChestToggle;
	private BasePanel toolChestPanel;
	private JPanel cardPanel;
	private JToggleButton actionSequenceToggle;
	private BasePanel actionSequencePanel;
	/**
	 * Kept so that removeActionSequencePane can take the same separator back out of the toolbar.
	 */
	private ToolbarSeparator separator;	
	
	public RightPanesToolbar (PDFViewerBean parentComp, JPanel cardPanel) {		
		super(parentComp);
		this.cardPanel = cardPanel;
	}
	
	/**
	 * Precondition: getToolBar has been called, since toolBar and buttons are used here. The pane
	 * is registered in the card panel under "ToolChest".
	 */
	public void addToolChestPane(JToggleButton tcToggle, BasePanel tcPanel) {
		toolChestToggle = tcToggle;
		toolChestPanel = tcPanel;
		toolChestToggle.addActionListener(this);
		toolBar.add(new ToolbarSeparator(12));
		toolBar.add(toolChestToggle);
		buttons.add(toolChestToggle);
		cardPanel.add(toolChestPanel, "ToolChest");
	}
	
	@Override
	public JToolBar getToolBar() {
		// Created only on first call; later calls return the same toolbar without adding the
		// Comments toggle again.
		if (toolBar == null) {
			toolBar = new JToolBar(SwingConstants.VERTICAL);
			toolBar.setFloatable(false);
			commentsToggle = addToggleButton(ColorSpaces.strings.getString("Comments"), toolBar, true, new ToolbarIcon(CursorFactory.scale(16)));
			buttons = new Vector<JToggleButton> ();
			buttons.add(commentsToggle);
		}
		return toolBar;
	}
	
	
	public JToggleButton getCommentsToggle() {
		return commentsToggle;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (viewerBean == null)
			return;
		
		if (e.getSource() == commentsToggle) {
			boolean paneVisible = commentsToggle.isSelected();
			if (paneVisible) {
				viewerBean.getCommentPanel().setPaneVisible(true);
			} else {
				// The source toggle is passed along so the viewer can tell which pane's toggle was
				// turned off.
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, HIDE_RIGHT_PANES));
			}
		} else if (toolChestToggle != null && e.getSource() == toolChestToggle) {
			boolean paneVisible = toolChestToggle.isSelected();
			if (paneVisible) {
				toolChestPanel.setPaneVisible(true);
			} else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, HIDE_RIGHT_PANES));
			}
		} else if (actionSequenceToggle != null && e.getSource() == actionSequenceToggle) {
	    	boolean paneVisible = actionSequenceToggle.isSelected();
	    	if (paneVisible) {
	    		actionSequencePanel.setPaneVisible(true);
	    	} else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, HIDE_RIGHT_PANES));
	    	}
		}

		// Old and new values differ, so listeners are notified after every handled action, even
		// when no toggle matched.
		firePropertyChange("paneselected", true, false);
	}
	
	/**
	 * Comments takes priority, then the tool chest, then the action sequence. If none reports
	 * itself selected, no button is changed.
	 */
	public void syncSelectedPane() {
		if (viewerBean == null)
			return;
		
		if (viewerBean.getCommentPanel().isPaneSelected()) {
			selectButton(commentsToggle);
		} else if (toolChestPanel != null && toolChestPanel.isPaneSelected()) {
			selectButton(toolChestToggle);
		} else if (actionSequenceToggle != null && actionSequencePanel.isPaneSelected()) {
			selectButton(actionSequenceToggle);
		}
	}

	public JPanel getCardPanel() {
		
		cardPanel.getLayout();
		return cardPanel;
	}

	public JToggleButton getToolChestToggle() {
		return toolChestToggle;
	}

	public BasePanel getToolChestPanel() {
		return toolChestPanel;
	}

	/**
	 * Same precondition as addToolChestPane. The pane is registered under "ActionSequence", and
	 * the listener is attached only after the button is in the toolbar.
	 */
	public void addActionSequencePane(JToggleButton toggleButton, BasePanel asPanel) {
		this.actionSequenceToggle = toggleButton;
		actionSequencePanel = asPanel;
		separator = new ToolbarSeparator(12);
		toolBar.add(separator);
		toolBar.add(toggleButton);
		buttons.add(toggleButton);
		cardPanel.add(actionSequencePanel, "ActionSequence");
		actionSequenceToggle.addActionListener(this);
	}

	public BasePanel getActionSequencePanel() {
		return actionSequencePanel;
	}

	public JToggleButton getActionSequenceToggle() {
		return actionSequenceToggle;
	}

	/**
	 * Precondition: the action-sequence pane has been added. Undoes each step of
	 * addActionSequencePane, then nulls the fields so actionPerformed and syncSelectedPane skip
	 * this pane.
	 */
	public void removeActionSequencePane() {
		actionSequenceToggle.removeActionListener(this);
		cardPanel.remove(actionSequencePanel);
		buttons.remove(actionSequenceToggle);
		toolBar.remove(actionSequenceToggle);
		toolBar.remove(separator);
		separator = null;
		actionSequencePanel = null;
		actionSequenceToggle = null;
	}

	/** The right pane was opened: the toggle of the shown pane is selected. */
	public void panelOpened() {
		syncSelectedPane();
	}

}
