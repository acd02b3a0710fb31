package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * The form of the link properties dialog that LinkDialogController runs: the link's border and
 * highlight, and what it does, a web address, a page of this document, a page of another file, or
 * a list of actions (one card each). A link being made (dynamic link editing) offers the four
 * choices; an existing link shows its action list.
 */
public class LinkPropertiesDialog extends JDialog {
	private final JComboBox borderStyleCombo = new JComboBox();
	private final JComboBox highlightModeCombo = new JComboBox();
	/**
	 * Width starts at 1 and steps by 1 between 0 and 12.
	 */
	private final JSpinner borderWidthSpinner = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 12.0, 1.0));
	private final ColorButton colorButton = new ColorButton(true);
	private final JCheckBox lockedCheckBox = new JCheckBox(LocalizedStrings.getString("Locked")); //$NON-NLS-1$
	private final JRadioButton urlRadio = new JRadioButton(LocalizedStrings.getString("OpenWebPage")); //$NON-NLS-1$
	private final JRadioButton pageRadio = new JRadioButton(LocalizedStrings.getString("GoToPage")); //$NON-NLS-1$
	private final JRadioButton fileRadio = new JRadioButton(LocalizedStrings.getString("OpenFile")); //$NON-NLS-1$
	private final JRadioButton actionsRadio = new JRadioButton(LocalizedStrings.getString("Actions")); //$NON-NLS-1$
	private final JPanel cardPanel = new JPanel(new CardLayout());
	private final JTextField urlField = new JTextField(30);
	/**
	 * The Integer value makes this an integer field that starts at page 1; remotePageField is set
	 * up the same way.
	 */
	private final JFormattedTextField pageField = new JFormattedTextField(Integer.valueOf(1));
	private final JTextField zoomField = new JTextField(5);
	private final JComboBox fitModeCombo = new JComboBox();
	private final JTextField fileField = new JTextField(24);
	private final JButton browseButton = new JButton(LocalizedStrings.getString("Browse")); //$NON-NLS-1$
	private final JFormattedTextField remotePageField = new JFormattedTextField(Integer.valueOf(1));
	private final JRadioButton newWindowRadio = new JRadioButton(LocalizedStrings.getString("NewWindow")); //$NON-NLS-1$
	private final JRadioButton sameWindowRadio = new JRadioButton(LocalizedStrings.getString("SameWindow")); //$NON-NLS-1$
	private final ActionListPanel actionsPanel = new ActionListPanel();
	/**
	 * OK, Cancel and the Page, Zoom and File labels take their text from ColorSpaces.strings; the
	 * other labels take theirs from LocalizedStrings.
	 */
	private final JButton saveButton = new JButton(ColorSpaces.strings.getString("OK")); //$NON-NLS-1$
	private final JButton cancelButton = new JButton(ColorSpaces.strings.getString("Cancel")); //$NON-NLS-1$
	private final DestinationPanel destinationPanel = new DestinationPanel();

	/** The choices of where a go-to goes: a page (fit mode and zoom) or a named destination, here or in the other file. */
	public class DestinationPanel {
		/**
		 * Both page radios start selected. They are in separate button groups, so each destination
		 * choice starts on "page".
		 */
		private final JRadioButton pageDestRadio = new JRadioButton(ColorSpaces.strings.getString("Page"), true); //$NON-NLS-1$
		private final JRadioButton namedDestRadio = new JRadioButton(LocalizedStrings.getString("NamedDestination")); //$NON-NLS-1$
		private final JComboBox namedDestCombo = new JComboBox();
		private final JRadioButton remotePageRadio = new JRadioButton(ColorSpaces.strings.getString("Page"), true); //$NON-NLS-1$
		private final JRadioButton remoteNamedDestRadio = new JRadioButton(LocalizedStrings.getString("NamedDestination")); //$NON-NLS-1$
		private final JComboBox remoteNamedDestCombo = new JComboBox();
		private final JLabel pageLabel = new JLabel(ColorSpaces.strings.getString("Page")); //$NON-NLS-1$
		private final JLabel zoomLabel = new JLabel(ColorSpaces.strings.getString("Zoom")); //$NON-NLS-1$
		private final JButton setPageButton = new JButton(LocalizedStrings.getString("SetZoomAndLocation")); //$NON-NLS-1$

		/** The fit mode choice: a change of it enables the zoom field for the mode that takes a zoom. */
		public JComboBox zoomToggle() { return fitModeCombo; }
		public JButton setPageButton() { return setPageButton; }
		public JRadioButton pageDestRadio() { return pageDestRadio; }
		public JRadioButton namedDestRadio() { return namedDestRadio; }
		public JComboBox namedDestCombo() { return namedDestCombo; }
		public JRadioButton remotePageRadio() { return remotePageRadio; }
		public JRadioButton remoteNamedDestRadio() { return remoteNamedDestRadio; }
		public JComboBox remoteNamedDestCombo() { return remoteNamedDestCombo; }
		public JFormattedTextField remotePageControl() { return remotePageField; }
		public JLabel pageLabel() { return pageLabel; }
		public JLabel zoomLabel() { return zoomLabel; }
	}

	/**
	 * Private: create() is the only way to get a dialog, and it lays the dialog out.
	 */
	private LinkPropertiesDialog(Window owner) {
		super(owner, LocalizedStrings.getString("LinkProperties"), ModalityType.APPLICATION_MODAL); //$NON-NLS-1$
	}

	public static LinkPropertiesDialog create(Window parent, boolean dynamicLinkEditing) {
		// Only a Frame or a Dialog is taken as the owner; any other Window, or null, gives a
		// dialog without an owner.
		LinkPropertiesDialog d = new LinkPropertiesDialog(parent instanceof Frame || parent instanceof Dialog ? parent : null);
		d.layOut(dynamicLinkEditing);
		return d;
	}

	private void layOut(boolean dynamicLinkEditing) {
		DestinationPanel dp = destinationPanel;
		// Four separate groups: the action choice, the local destination, the remote destination
		// and the window choice are each exclusive, and none of them affects the others.
		group(urlRadio, pageRadio, fileRadio, actionsRadio);
		group(dp.pageDestRadio, dp.namedDestRadio);
		group(dp.remotePageRadio, dp.remoteNamedDestRadio);
		group(newWindowRadio, sameWindowRadio);
		zoomField.setColumns(5);

		// No insets and two columns: labels on the left, and the second column grows.
		JPanel url = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		url.add(new JLabel(LocalizedStrings.getString("Url"))); //$NON-NLS-1$
		url.add(urlField, "growx"); //$NON-NLS-1$
		JPanel page = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		page.add(dp.pageDestRadio, "wrap"); //$NON-NLS-1$
		page.add(dp.pageLabel);
		page.add(pageField, "w 60!, wrap"); //$NON-NLS-1$
		page.add(new JLabel(LocalizedStrings.getString("FitMode"))); //$NON-NLS-1$
		page.add(fitModeCombo, "wrap"); //$NON-NLS-1$
		page.add(dp.zoomLabel);
		// The zoom field and the set-page button share one cell.
		page.add(zoomField, "split 2"); //$NON-NLS-1$
		page.add(dp.setPageButton, "wrap"); //$NON-NLS-1$
		page.add(dp.namedDestRadio);
		page.add(dp.namedDestCombo, "growx"); //$NON-NLS-1$
		JPanel file = new JPanel(new MigLayout("ins 0", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		file.add(new JLabel(ColorSpaces.strings.getString("File"))); //$NON-NLS-1$
		file.add(fileField, "growx, split 2"); //$NON-NLS-1$
		file.add(browseButton, "wrap"); //$NON-NLS-1$
		file.add(dp.remotePageRadio);
		file.add(remotePageField, "w 60!, wrap"); //$NON-NLS-1$
		file.add(dp.remoteNamedDestRadio);
		file.add(dp.remoteNamedDestCombo, "growx, wrap"); //$NON-NLS-1$
		file.add(newWindowRadio, "span, split 2"); //$NON-NLS-1$
		file.add(sameWindowRadio);
		// Each card is named by its radio's text, so a card can be shown by the selected radio's
		// getText(). The four texts must stay distinct and must not change after layout.
		cardPanel.add(url, urlRadio.getText());
		cardPanel.add(page, pageRadio.getText());
		cardPanel.add(file, fileRadio.getText());
		// The actions card is empty. In this mode the action list panel is not added anywhere.
		cardPanel.add(new JPanel(), actionsRadio.getText());

		JPanel content = new JPanel(new MigLayout("ins dialog", "[][grow]")); //$NON-NLS-1$ //$NON-NLS-2$
		content.add(new JLabel(LocalizedStrings.getString("BorderStyle"))); //$NON-NLS-1$
		content.add(borderStyleCombo, "split 2"); //$NON-NLS-1$
		content.add(borderWidthSpinner, "wrap"); //$NON-NLS-1$
		content.add(new JLabel(LocalizedStrings.getString("BorderColor"))); //$NON-NLS-1$
		content.add(colorButton, "wrap"); //$NON-NLS-1$
		content.add(new JLabel(LocalizedStrings.getString("HighlightMode"))); //$NON-NLS-1$
		content.add(highlightModeCombo, "wrap"); //$NON-NLS-1$
		content.add(lockedCheckBox, "span, wrap"); //$NON-NLS-1$
		// A new link gets the four choices and their cards. An existing link gets only the action
		// list, and the radios and cards stay off the dialog, although their getters still return
		// them.
		if (dynamicLinkEditing) {
			content.add(urlRadio, "span, split 4"); //$NON-NLS-1$
			content.add(pageRadio);
			content.add(fileRadio);
			content.add(actionsRadio, "wrap"); //$NON-NLS-1$
			content.add(cardPanel, "span, grow, wrap"); //$NON-NLS-1$
		} else {
			content.add(actionsPanel, "span, grow, wrap"); //$NON-NLS-1$
		}
		// The ok and cancel tags let MigLayout order the two buttons the way the platform does.
		content.add(saveButton, "span, split 2, tag ok"); //$NON-NLS-1$
		content.add(cancelButton, "tag cancel"); //$NON-NLS-1$
		setContentPane(content);
		// Enter presses OK.
		getRootPane().setDefaultButton(saveButton);
		// Sizes the dialog to its content; this must stay after every add.
		pack();
	}

	private static void group(JRadioButton... buttons) {
		ButtonGroup g = new ButtonGroup();
		for (JRadioButton b : buttons)
			g.add(b);
	}

	public JComboBox borderStyleCombo() { return borderStyleCombo; }
	public JComboBox highlightModeCombo() { return highlightModeCombo; }
	public JSpinner borderWidthSpinner() { return borderWidthSpinner; }
	public ColorButton colorButton() { return colorButton; }
	public JTextField urlField() { return urlField; }
	public JCheckBox lockedCheckBox() { return lockedCheckBox; }
	public ActionListPanel actionsPanel() { return actionsPanel; }
	public JButton cancelButton() { return cancelButton; }
	public JButton saveButton() { return saveButton; }
	public JButton browseButton() { return browseButton; }
	public JRadioButton urlRadio() { return urlRadio; }
	public JRadioButton pageRadio() { return pageRadio; }
	public JRadioButton fileRadio() { return fileRadio; }
	public JRadioButton actionsRadio() { return actionsRadio; }
	public DestinationPanel destinationPanel() { return destinationPanel; }
	public JFormattedTextField pageField() { return pageField; }
	public JTextField zoomField() { return zoomField; }
	public JComboBox fitModeCombo() { return fitModeCombo; }
	public JTextField fileField() { return fileField; }
	public JFormattedTextField remotePageField() { return remotePageField; }
	public JRadioButton newWindowRadio() { return newWindowRadio; }
	public JRadioButton sameWindowRadio() { return sameWindowRadio; }
	public JPanel cardPanel() { return cardPanel; }
}
