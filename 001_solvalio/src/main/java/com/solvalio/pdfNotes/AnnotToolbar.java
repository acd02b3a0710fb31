package com.solvalio.pdfNotes;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * The toolbar of the annotation tools. A right click on a tool button opens a menu with "Keep tool
 * selected", whose action command is "ToolSticky" followed by the button's action command.
 */
public class AnnotToolbar extends JToolBar {

	private JCheckBoxMenuItem jcbmToolSticky;
	private JPopupMenu toolMenu;
	private final Map<String, Boolean> stickyTools = new HashMap<String, Boolean>();

	private JButton jbUndo;
	private JButton jbRedo;

	public AnnotToolbar() {
		setFloatable(false);
		setRollover(true);
		add(getJbUndo());
		add(getJbRedo());
		addSeparator();
	}

	/** Takes back the last edit; the bean enables it while there is one. */
	public JButton getJbUndo() {
		if (jbUndo == null) {
			jbUndo = new JButton(LocalizedStrings.get("Undo")); //$NON-NLS-1$
			jbUndo.setActionCommand("Undo"); //$NON-NLS-1$
			jbUndo.setFocusable(false);
			jbUndo.setEnabled(false);
		}
		return jbUndo;
	}

	/** Applies again the edit undone last; the bean enables it while there is one. */
	public JButton getJbRedo() {
		if (jbRedo == null) {
			jbRedo = new JButton(LocalizedStrings.get("Redo")); //$NON-NLS-1$
			jbRedo.setActionCommand("Redo"); //$NON-NLS-1$
			jbRedo.setFocusable(false);
			jbRedo.setEnabled(false);
		}
		return jbRedo;
	}

	public JCheckBoxMenuItem getJcbmToolSticky() {
		if (jcbmToolSticky == null) {
			jcbmToolSticky = new JCheckBoxMenuItem(LocalizedStrings.get("KeepToolSelected")); //$NON-NLS-1$
			jcbmToolSticky.addActionListener(e -> stickyTools.put(
					jcbmToolSticky.getActionCommand().substring("ToolSticky".length()), jcbmToolSticky.isSelected())); //$NON-NLS-1$
		}
		return jcbmToolSticky;
	}

	/** Adds a tool button; its right-click menu sets whether the tool stays selected. */
	protected AbstractButton addTool(final AbstractButton button) {
		button.setFocusable(false);
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					String tool = button.getActionCommand();
					getJcbmToolSticky().setActionCommand("ToolSticky" + tool); //$NON-NLS-1$
					getJcbmToolSticky().setSelected(Boolean.TRUE.equals(stickyTools.get(tool)));
					if (toolMenu == null) {
						toolMenu = new JPopupMenu();
						toolMenu.add(getJcbmToolSticky());
					}
					toolMenu.show(button, e.getX(), e.getY());
				}
			}
		});
		add(button);
		return button;
	}
}
