package com.solvalio.pdfViewer.contextmenus;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.solvalio.pdf.util.ColorSpaces;

/**
 * Context menu of embedded files: open, save, save all and convert to PDF. The menu of a single
 * file attachment annotation leaves out "save all".
 */
public class AttachmentContextMenu {

	/**
	 * The items are made once and handed out by the getters below, so the caller attaches their
	 * listeners.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final JMenuItem jmiOpenAttachment = new JMenuItem(ColorSpaces.strings.getString("OpenAttachment")); //$NON-NLS-1$
	private final JMenuItem jmiSaveAttachment = new JMenuItem(ColorSpaces.strings.getString("SaveAttachment")); //$NON-NLS-1$
	private final JMenuItem jmiSaveAllAttachments = new JMenuItem(ColorSpaces.strings.getString("SaveAllAttachments")); //$NON-NLS-1$
	private final JMenuItem jmiConvert = new JMenuItem(ColorSpaces.strings.getString("ConvertToPDF")); //$NON-NLS-1$

	public AttachmentContextMenu(boolean forAnnotation) {
		popupMenu.add(jmiOpenAttachment);
		popupMenu.add(jmiSaveAttachment);
		// A single annotation holds just one file, so only the embedded files list offers saving
		// them all.
		if (!forAnnotation) {
			popupMenu.add(jmiSaveAllAttachments);
		}
		// The separator sets the conversion apart from open and save.
		popupMenu.addSeparator();
		popupMenu.add(jmiConvert);
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public JMenuItem getjmiOpenAttachment() {
		return jmiOpenAttachment;
	}

	public JMenuItem getjmiSaveAttachment() {
		return jmiSaveAttachment;
	}

	public JMenuItem getjmiSaveAllAttachments() {
		return jmiSaveAllAttachments;
	}

	public JMenuItem getjmiConvert() {
		return jmiConvert;
	}
}
