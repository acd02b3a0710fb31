package com.solvalio.pdfNotes.contextmenus;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * The context menu of annotations on the page and in the comment pane: its items and submenus,
 * which {@code AnnotationMenuController} gives their commands and shows or hides by selection.
 * The alignment menu holds the ten align and distribute items, then, after a separator and the
 * "Match size" heading, the three resize items, each item named after its label.
 */
public class AnnotationContextMenu {

	/**
	 * Items and dividers are fields so the controller can reach them through the getters below and
	 * hide a divider with its group.
	 */
	private final JPopupMenu popupMenu = new JPopupMenu();

	private final JMenuItem showNote = item(LocalizedStrings.get("OpenPopupNote")); //$NON-NLS-1$
	private final JSeparator noteDivider = new JSeparator();
	private final JCheckBoxMenuItem checkmark = new JCheckBoxMenuItem(LocalizedStrings.get("MarkwithCheckmark")); //$NON-NLS-1$
	private final JMenu review = new JMenu(LocalizedStrings.get("SetStatus")); //$NON-NLS-1$
	private final JSeparator reviewDivider = new JSeparator();
	private final JMenuItem group = item(ColorSpaces.strings.getString("Group")); //$NON-NLS-1$
	private final JSeparator groupDivider = new JSeparator();
	private final JMenuItem cut = item(ColorSpaces.strings.getString("Cut")); //$NON-NLS-1$
	private final JMenuItem copy = item(ColorSpaces.strings.getString("Copy")); //$NON-NLS-1$
	private final JMenuItem paste = item(ColorSpaces.strings.getString("Paste")); //$NON-NLS-1$
	private final JMenuItem delete = item(LocalizedStrings.get("Delete")); //$NON-NLS-1$
	private final JMenuItem copyText = item(LocalizedStrings.get("CopyText")); //$NON-NLS-1$
	private final JMenuItem copyNote = item(LocalizedStrings.get("CopyNote")); //$NON-NLS-1$
	private final JSeparator flattenDivider = new JSeparator();
	private final JMenuItem flatten = item(LocalizedStrings.get("Flatten")); //$NON-NLS-1$
	private final JMenuItem reset = item(LocalizedStrings.get("Reset")); //$NON-NLS-1$
	private final JMenuItem openAttachment = item(ColorSpaces.strings.getString("OpenAttachment")); //$NON-NLS-1$
	private final JMenuItem saveAttachment = item(ColorSpaces.strings.getString("SaveAttachment")); //$NON-NLS-1$
	private final JMenuItem sound = item(ColorSpaces.strings.getString("PlaySound")); //$NON-NLS-1$
	private final JMenuItem createPerimeter = item(LocalizedStrings.get("CreatePerimeter")); //$NON-NLS-1$
	private final JMenuItem convertToPerimeter = item(LocalizedStrings.get("ConvertToPerimeter")); //$NON-NLS-1$
	private final JSeparator moveAndAlignSeparator = new JSeparator();
	private final JMenu move = new JMenu(LocalizedStrings.get("Arrange")); //$NON-NLS-1$
	private final JMenuItem moveToFront = item(LocalizedStrings.get("BringToFront")); //$NON-NLS-1$
	private final JMenuItem bringForward = item(LocalizedStrings.get("BringForward")); //$NON-NLS-1$
	private final JMenuItem sendBackwards = item(LocalizedStrings.get("SendBackwards")); //$NON-NLS-1$
	private final JMenuItem moveToBack = item(LocalizedStrings.get("SendToBack")); //$NON-NLS-1$
	private final JMenu alignment = new JMenu(LocalizedStrings.get("Alignment")); //$NON-NLS-1$
	private final JSeparator propertiesSeparator = new JSeparator();
	private final JMenuItem properties = item(LocalizedStrings.get("Properties")); //$NON-NLS-1$

	public AnnotationContextMenu() {
		// The status items get neither name nor command here; their labels come from
		// ColorSpaces.strings by state key.
		for (String state : new String[] { "None", "Accepted", "Rejected", "Cancelled", "Completed" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			review.add(new JMenuItem(ColorSpaces.strings.getString(state)));
		}
		// Joined to the distribute and centre labels, giving for example "Distribute -
		// Horizontally".
		String horizontally = " - " + LocalizedStrings.getString("Horizontally"); //$NON-NLS-1$ //$NON-NLS-2$
		String vertically = " - " + LocalizedStrings.getString("Vertically"); //$NON-NLS-1$ //$NON-NLS-2$
		// The order here is the menu order: top, bottom, left, right, middle, centre, then the two
		// distribute and two centre-in-page items.
		String[] align = { LocalizedStrings.getString("Top"), LocalizedStrings.getString("Bottom"), //$NON-NLS-1$ //$NON-NLS-2$
				ColorSpaces.strings.getString("Left"), ColorSpaces.strings.getString("Right"), //$NON-NLS-1$ //$NON-NLS-2$
				LocalizedStrings.getString("Middle"), LocalizedStrings.getString("Center"), //$NON-NLS-1$ //$NON-NLS-2$
				LocalizedStrings.getString("Distribute") + horizontally, LocalizedStrings.getString("Distribute") + vertically, //$NON-NLS-1$ //$NON-NLS-2$
				ColorSpaces.strings.getString("CenterInPage") + horizontally, ColorSpaces.strings.getString("CenterInPage") + vertically }; //$NON-NLS-1$ //$NON-NLS-2$
		for (String label : align) {
			// Each item's name is its localized label, so the name depends on the language in use
			// and must be matched with the same strings.
			alignment.add(named(label));
		}
		alignment.addSeparator();
		JMenuItem matchSize = new JMenuItem(LocalizedStrings.getString("MatchSize")); //$NON-NLS-1$
		// Disabled, so it works as a heading for the resize items rather than a command.
		matchSize.setEnabled(false);
		alignment.add(matchSize);
		alignment.addSeparator();
		for (String key : new String[] { "AlignHeight", "AlignWidth", "AlignBoth" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			alignment.add(named(LocalizedStrings.getString(key)));
		}
		move.add(moveToFront);
		move.add(bringForward);
		move.add(sendBackwards);
		move.add(moveToBack);

		// The menu order follows these add calls, not the field order: flattenDivider comes after
		// the attachment, sound and perimeter items.
		popupMenu.add(showNote);
		popupMenu.add(noteDivider);
		popupMenu.add(checkmark);
		popupMenu.add(review);
		popupMenu.add(reviewDivider);
		popupMenu.add(group);
		popupMenu.add(groupDivider);
		popupMenu.add(cut);
		popupMenu.add(copy);
		popupMenu.add(paste);
		popupMenu.add(delete);
		popupMenu.add(copyText);
		popupMenu.add(copyNote);
		popupMenu.add(openAttachment);
		popupMenu.add(saveAttachment);
		popupMenu.add(sound);
		popupMenu.add(createPerimeter);
		popupMenu.add(convertToPerimeter);
		popupMenu.add(flattenDivider);
		popupMenu.add(flatten);
		popupMenu.add(reset);
		popupMenu.add(moveAndAlignSeparator);
		popupMenu.add(move);
		popupMenu.add(alignment);
		popupMenu.add(propertiesSeparator);
		popupMenu.add(properties);
	}

	/**
	 * Plain items get no name; only the alignment items are named.
	 */
	private static JMenuItem item(String label) {
		return new JMenuItem(label);
	}

	/**
	 * The name is set to the label so an item can be told apart without a command string.
	 */
	private static JMenuItem named(String label) {
		JMenuItem item = new JMenuItem(label);
		item.setName(label);
		return item;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/** True while the menu may be shown (it is enabled). */
	public boolean isActive() {
		// This tracks the popup's enabled state, not whether it is showing.
		return popupMenu.isEnabled();
	}

	/**
	 * The controller sets commands and visibility through these accessors.
	 */
	public JMenuItem getShowNoteMenuItem() { return showNote; }
	public JSeparator getNoteDivider() { return noteDivider; }
	public JCheckBoxMenuItem getCheckmarkMenuItem() { return checkmark; }
	public JMenu getReviewMenu() { return review; }
	public JSeparator getReviewDivider() { return reviewDivider; }
	public JMenuItem getGroupMenuItem() { return group; }
	public JSeparator getGroupDivider() { return groupDivider; }
	public JMenuItem getCutMenuItem() { return cut; }
	public JMenuItem getCopyMenuItem() { return copy; }
	public JMenuItem getPasteMenuItem() { return paste; }
	public JMenuItem getDeleteMenuItem() { return delete; }
	public JMenuItem getCopyTextMenuItem() { return copyText; }
	public JMenuItem getCopyNoteMenuItem() { return copyNote; }
	public JSeparator getFlattenDivider() { return flattenDivider; }
	public JMenuItem getFlattenMenuItem() { return flatten; }
	public JMenuItem getResetMenuItem() { return reset; }
	public JMenuItem getOpenAttachmentMenuItem() { return openAttachment; }
	public JMenuItem getSaveAttachmentMenuItem() { return saveAttachment; }
	public JMenuItem getSoundMenuItem() { return sound; }
	public JMenuItem getCreatePerimeterMenuItem() { return createPerimeter; }
	public JMenuItem getConvertToPerimeterMenuItem() { return convertToPerimeter; }
	public JSeparator getMoveAndAlignSeparator() { return moveAndAlignSeparator; }
	public JMenu getMoveMenu() { return move; }
	public JMenuItem getMoveToFrontMenuItem() { return moveToFront; }
	public JMenuItem getBringForwardMenuItem() { return bringForward; }
	public JMenuItem getSendBackwardsMenuItem() { return sendBackwards; }
	public JMenuItem getMoveToBackMenuItem() { return moveToBack; }
	public JMenu getAlignmentMenu() { return alignment; }
	public JSeparator getPropertiesSeparator() { return propertiesSeparator; }
	public JMenuItem getPropertiesMenuItem() { return properties; }
}
