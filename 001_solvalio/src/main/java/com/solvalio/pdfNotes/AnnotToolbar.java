package com.solvalio.pdfNotes;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.icons.ArrowIcon;
import com.solvalio.pdfViewer.icons.CalloutIcon;
import com.solvalio.pdfViewer.icons.CircleIcon;
import com.solvalio.pdfViewer.icons.DimensionLineIcon;
import com.solvalio.pdfViewer.icons.DimensionPolygonIcon;
import com.solvalio.pdfViewer.icons.FileAttachmentIcon;
import com.solvalio.pdfViewer.icons.FreeTextIcon;
import com.solvalio.pdfViewer.icons.LineIcon;
import com.solvalio.pdfViewer.icons.NoteIcon;
import com.solvalio.pdfViewer.icons.OctagonIcon;
import com.solvalio.pdfViewer.icons.PolylineDimensionIcon;
import com.solvalio.pdfViewer.icons.PolylineIcon;
import com.solvalio.pdfViewer.icons.SoundIcon;
import com.solvalio.pdfViewer.icons.SquareIcon;
import com.solvalio.pdfViewer.icons.StampIcon;
import com.solvalio.pdfViewer.icons.TypewriterIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The toolbar of the annotation tools. A right click on a tool button opens a menu with "Keep tool
 * selected", whose action command is "ToolSticky" followed by the button's action command. The
 * action command of a tool button is the tool's name, one of {@link #TOOLS}.
 */
public class AnnotToolbar extends JToolBar {

	/**
	 * One menu item is shared by all tool buttons. Its action command names the tool it was last
	 * opened for.
	 */
	private JCheckBoxMenuItem jcbmToolSticky;
	private JPopupMenu toolMenu;
	/**
	 * Tool name to whether the tool stays selected; a tool never set counts as not sticky.
	 */
	private final Map<String, Boolean> stickyTools = new HashMap<String, Boolean>();

	private JButton jbUndo;
	private JButton jbRedo;

	/** The annotation tools, in the order of their buttons. */
	public static final String[] TOOLS = { "StickyNote", "FreeText", "Callout", "Typewriter", "Line", "Arrow", "Square", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Circle", "Polygon", "Polyline", "Pencil", "Link", "Distance", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"Perimeter", "Area", "RubberStamp", "FileAttachment", "Sound" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/**
	 * A linked map, so getToolButtons returns the buttons in the order they were first requested.
	 */
	private final Map<String, JToggleButton> toolButtons = new LinkedHashMap<String, JToggleButton>();

	public AnnotToolbar() {
		setFloatable(false);
		setRollover(true);
		add(getJbUndo());
		add(getJbRedo());
		addSeparator();
		// Undo and redo come first, then the tools in TOOLS order; subclasses add their tools
		// after these.
		for (String tool : TOOLS) {
			addTool(getToolButton(tool));
		}
	}

	/** The button that starts the tool of the given name, with the tool's icon (or name) and its name as tooltip. */
	public JToggleButton getToolButton(String tool) {
		JToggleButton button = toolButtons.get(tool);
		if (button == null) {
			Icon icon = createToolIcon(tool);
			// Tools with no icon, such as Pencil and Link, show their name as text.
			button = icon != null ? new JToggleButton(icon) : new JToggleButton(ColorSpaces.messages.get(tool));
			button.setToolTipText(ColorSpaces.messages.get(tool));
			// The action command is the tool name, which the sticky menu item reads back.
			button.setActionCommand(tool);
			toolButtons.put(tool, button);
		}
		return button;
	}

	/** The buttons of the annotation tools. */
	public Collection<JToggleButton> getToolButtons() {
		return toolButtons.values();
	}

	private static Icon createToolIcon(String tool) {
		// A switch on a string, so a null tool throws NullPointerException here.
		switch (tool) {
		case "StickyNote": return new NoteIcon(16); //$NON-NLS-1$
		case "FreeText": return new FreeTextIcon(16); //$NON-NLS-1$
		case "Callout": return new CalloutIcon(16); //$NON-NLS-1$
		case "Typewriter": return new TypewriterIcon(16); //$NON-NLS-1$
		case "Line": return new LineIcon(16); //$NON-NLS-1$
		case "Arrow": return new ArrowIcon(16); //$NON-NLS-1$
		case "Square": return new SquareIcon(16); //$NON-NLS-1$
		case "Circle": return new CircleIcon(16); //$NON-NLS-1$
		case "Polygon": return new OctagonIcon(16); //$NON-NLS-1$
		case "Polyline": return new PolylineIcon(16); //$NON-NLS-1$
		case "Distance": return new DimensionLineIcon(16); //$NON-NLS-1$
		case "Perimeter": return new PolylineDimensionIcon(16); //$NON-NLS-1$
		case "Area": return new DimensionPolygonIcon(16); //$NON-NLS-1$
		case "RubberStamp": return new StampIcon(16); //$NON-NLS-1$
		case "FileAttachment": return new FileAttachmentIcon(16); //$NON-NLS-1$
		case "Sound": return new SoundIcon(16); //$NON-NLS-1$
		default: return null;
		}
	}

	/** Takes back the last edit; the bean enables it while there is one. */
	public JButton getJbUndo() {
		if (jbUndo == null) {
			jbUndo = new JButton(LocalizedStrings.get("Undo")); //$NON-NLS-1$
			jbUndo.setActionCommand("Undo"); //$NON-NLS-1$
			// Not focusable, so a click leaves keyboard focus where it was.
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
			// Strips the "ToolSticky" prefix to get the tool name, e.g. "ToolStickyLine" stores
			// the state under Line. The prefix must match the one set in addTool.
			jcbmToolSticky.addActionListener(e -> stickyTools.put(
					jcbmToolSticky.getActionCommand().substring("ToolSticky".length()), jcbmToolSticky.isSelected())); //$NON-NLS-1$
		}
		return jcbmToolSticky;
	}

	/** Adds a tool button; its right-click menu sets whether the tool stays selected. */
	protected AbstractButton addTool(final AbstractButton button) {
		// Not focusable, so a click leaves keyboard focus where it was.
		button.setFocusable(false);
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Checked on press. Where the popup trigger comes on release instead, the
				// right-button check still opens the menu.
				if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
					String tool = button.getActionCommand();
					getJcbmToolSticky().setActionCommand("ToolSticky" + tool); //$NON-NLS-1$
					// Loads this tool's stored state into the shared item before the menu shows.
					getJcbmToolSticky().setSelected(Boolean.TRUE.equals(stickyTools.get(tool)));
					// Built on the first right click; it holds only the shared item.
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
