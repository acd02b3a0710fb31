package com.solvalio.pdfEditor.contextmenus;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The context menu of page content items in the editor: clipboard, properties, redaction, image,
 * z-order, alignment and distribution items.
 */
public class ContentEditContextMenu {
	/**
	 * Items are built once for each menu; callers attach actions and show or hide items through
	 * the getters.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final JMenuItem jmiCut = item("Cut"); //$NON-NLS-1$
	private final JMenuItem jmiCopy = item("Copy"); //$NON-NLS-1$
	private final JMenuItem jmiPaste = item("Paste"); //$NON-NLS-1$
	private final JMenuItem jmiDelete = item("Delete"); //$NON-NLS-1$
	private final JMenuItem jmiProperties = item("Properties"); //$NON-NLS-1$
	private final JMenuItem jmiRedact = item("Redact"); //$NON-NLS-1$
	private final JMenuItem jmiMarkForRedaction = item("MarkForRedaction"); //$NON-NLS-1$
	private final JMenuItem jmiSaveImageAs = item("SaveImageAs"); //$NON-NLS-1$
	private final JMenuItem jmiReplaceImage = item("ReplaceImage"); //$NON-NLS-1$
	private final JMenuItem jmiReloadImage = item("ReloadImage"); //$NON-NLS-1$
	private final JMenuItem bringToFront = item("BringToFront"); //$NON-NLS-1$
	private final JMenuItem bringForward = item("BringForward"); //$NON-NLS-1$
	private final JMenuItem sendBackwards = item("SendBackwards"); //$NON-NLS-1$
	private final JMenuItem sendToBack = item("SendToBack"); //$NON-NLS-1$
	/**
	 * Submenu of alignment, distribution and size items; it is added as the popup's last entry.
	 */
	private final JMenu alignmentMenu = new JMenu(LocalizedStrings.get("Align")); //$NON-NLS-1$
	private final JMenuItem alignLeft = item("AlignLeft"); //$NON-NLS-1$
	private final JMenuItem alignCenter = item("AlignCenter"); //$NON-NLS-1$
	private final JMenuItem alignRight = item("AlignRight"); //$NON-NLS-1$
	private final JMenuItem alignTop = item("AlignTop"); //$NON-NLS-1$
	private final JMenuItem alignMiddle = item("AlignMiddle"); //$NON-NLS-1$
	private final JMenuItem alignBottom = item("AlignBottom"); //$NON-NLS-1$
	private final JMenuItem alignPageHorzCenter = item("AlignPageHorizontalCenter"); //$NON-NLS-1$
	private final JMenuItem alignPageVertCenter = item("AlignPageVerticalCenter"); //$NON-NLS-1$
	private final JMenuItem distributeHorizontally = item("DistributeHorizontally"); //$NON-NLS-1$
	private final JMenuItem distributeVertically = item("DistributeVertically"); //$NON-NLS-1$
	private final JMenuItem alignWidth = item("AlignWidth"); //$NON-NLS-1$
	private final JMenuItem alignHeight = item("AlignHeight"); //$NON-NLS-1$
	private final JMenuItem alignWidthAndHeight = item("AlignHeightAndWidth"); //$NON-NLS-1$
	/**
	 * Kept as fields, unlike the separator after Delete, so callers can hide them along with the
	 * items they divide.
	 */
	private final JPopupMenu.Separator jSep1 = new JPopupMenu.Separator();
	private final JPopupMenu.Separator jSep2 = new JPopupMenu.Separator();

	/**
	 * Popup order: properties, clipboard, redaction, image and z-order items, then the alignment
	 * submenu.
	 */
	public ContentEditContextMenu() {
		popupMenu.add(jmiProperties);
		popupMenu.add(jSep1);
		popupMenu.add(jmiCut);
		popupMenu.add(jmiCopy);
		popupMenu.add(jmiPaste);
		popupMenu.add(jmiDelete);
		// This separator has no getter, so callers cannot hide it with the items around it.
		popupMenu.addSeparator();
		popupMenu.add(jmiRedact);
		popupMenu.add(jmiMarkForRedaction);
		popupMenu.add(jSep2);
		popupMenu.add(jmiSaveImageAs);
		popupMenu.add(jmiReplaceImage);
		popupMenu.add(jmiReloadImage);
		// The z-order items follow the image items with no separator between them.
		popupMenu.add(bringToFront);
		popupMenu.add(bringForward);
		popupMenu.add(sendBackwards);
		popupMenu.add(sendToBack);
		alignmentMenu.add(alignLeft);
		alignmentMenu.add(alignCenter);
		alignmentMenu.add(alignRight);
		alignmentMenu.add(alignTop);
		alignmentMenu.add(alignMiddle);
		alignmentMenu.add(alignBottom);
		// Submenu groups: edge alignment, page centring, distribution, then size matching.
		alignmentMenu.addSeparator();
		alignmentMenu.add(alignPageHorzCenter);
		alignmentMenu.add(alignPageVertCenter);
		alignmentMenu.addSeparator();
		alignmentMenu.add(distributeHorizontally);
		alignmentMenu.add(distributeVertically);
		alignmentMenu.addSeparator();
		alignmentMenu.add(alignWidth);
		alignmentMenu.add(alignHeight);
		alignmentMenu.add(alignWidthAndHeight);
		popupMenu.add(alignmentMenu);
	}

	/**
	 * The label is the localized text for the key, and the action command defaults to that label.
	 * It therefore changes with the locale, so listeners should tell items apart by source, not by
	 * command.
	 */
	private static JMenuItem item(String key) {
		return new JMenuItem(LocalizedStrings.get(key));
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/** The separator under the properties item. */
	public JPopupMenu.Separator getJSep1() {
		return jSep1;
	}

	/** The separator under the redaction items. */
	public JPopupMenu.Separator getJSep2() {
		return jSep2;
	}

	public JMenuItem getJmiCut() {
		return jmiCut;
	}

	public JMenuItem getJmiCopy() {
		return jmiCopy;
	}

	public JMenuItem getJmiPaste() {
		return jmiPaste;
	}

	public JMenuItem getJmiDelete() {
		return jmiDelete;
	}

	public JMenuItem getJmiProperties() {
		return jmiProperties;
	}

	public JMenuItem getJmiRedact() {
		return jmiRedact;
	}

	public JMenuItem getJmiMarkForRedaction() {
		return jmiMarkForRedaction;
	}

	public JMenuItem getJmiSaveImageAs() {
		return jmiSaveImageAs;
	}

	public JMenuItem getJmiReplaceImage() {
		return jmiReplaceImage;
	}

	public JMenuItem getJmiReloadImage() {
		return jmiReloadImage;
	}

	public JMenuItem getBringToFrontMenuItem() {
		return bringToFront;
	}

	public JMenuItem getBringForwardMenuItem() {
		return bringForward;
	}

	public JMenuItem getSendBackwardsMenuItem() {
		return sendBackwards;
	}

	public JMenuItem getSendToBackMenuItem() {
		return sendToBack;
	}

	public JMenu getAlignmentMenu() {
		return alignmentMenu;
	}

	public JMenuItem getAlignLeft() {
		return alignLeft;
	}

	public JMenuItem getAlignCenter() {
		return alignCenter;
	}

	public JMenuItem getAlignRight() {
		return alignRight;
	}

	public JMenuItem getAlignTop() {
		return alignTop;
	}

	public JMenuItem getAlignMiddle() {
		return alignMiddle;
	}

	public JMenuItem getAlignBottom() {
		return alignBottom;
	}

	public JMenuItem getAlignPageHorzCenter() {
		return alignPageHorzCenter;
	}

	public JMenuItem getAlignPageVertCenter() {
		return alignPageVertCenter;
	}

	public JMenuItem getDistributeHorizontally() {
		return distributeHorizontally;
	}

	public JMenuItem getDistributeVertically() {
		return distributeVertically;
	}

	public JMenuItem getAlignWidth() {
		return alignWidth;
	}

	public JMenuItem getAlignHeight() {
		return alignHeight;
	}

	public JMenuItem getAlignWidthAndHeight() {
		return alignWidthAndHeight;
	}
}
