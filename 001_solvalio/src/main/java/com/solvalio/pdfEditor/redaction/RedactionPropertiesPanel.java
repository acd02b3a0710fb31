/*
 * Builds the content of the redaction properties dialog: a comment section with outline, fill and
 * transparency, and a redaction section with overlay fill, text, font, size, text colour,
 * alignment and a repeat option. Each control is created lazily by its getter, so the layout code
 * and the settings editor get the same instance whichever asks first. The content panel is built
 * once and cached. The alias getters at the end hand back those same controls under the names the
 * redaction dialog uses.
 */
package com.solvalio.pdfEditor.redaction;

import com.solvalio.pdf.pageview.AutoComboBox;
import com.solvalio.pdf.pageview.ElementSpan;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.dialogs.DialogBase;
import com.solvalio.pdfNotes.dialogs.ToolDialogBase;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.ui2.LabeledCheckBox;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RedactionPropertiesPanel extends DialogBase {
	private JPanel mainPanel;
	private ColorButton fillColorChooser;
	/**
	 * Backs the redaction fill; it is kept apart from fillColorChooser, which the settings editor
	 * watches for comment fill changes.
	 */
	private ColorButton interiorColorChooser;
	private JPanel commentPanel;
	private JPanel redactionPanel;
	private JLabel textLabel;
	private JTextField overlayTextField;
	private JLabel fontLabel;
	private ElementSpan fontComboBox;
	private JComboBox sizeComboBox;
	private JLabel alignmentLabel;
	private JComboBox alignmentComboBox;
	private LabeledCheckBox repeatTextCheckBox;

	private RedactionPropertiesPanel(Dialog parent) {
		super(parent);
	}
	
	private RedactionPropertiesPanel(Frame parent) {
		super(parent);
	}
	
	/**
	 * A Frame or Dialog parent becomes the owner of the matching type; any other Window, including
	 * null, gets a null Frame owner.
	 */
	public static ToolDialogBase create(Window parent) {
		if (parent instanceof Frame) {
			return new RedactionPropertiesPanel((Frame) parent);
		} else if (parent instanceof Dialog) {
			return new RedactionPropertiesPanel((Dialog) parent);
		} else {
			return new RedactionPropertiesPanel((Frame)null);
		}
	}
	
	@Override
	protected JPanel buildContentPanel() {
		// Later calls return the cached panel, so the lazily created controls are laid out only
		// once.
		if (mainPanel == null) {
			mainPanel = buildMainPanel();
		}
		
		return mainPanel;
	}

	private JPanel buildMainPanel() {
		// With MigLayout hidemode 2, a hidden component takes zero size and its gaps collapse, so
		// hiding a control closes up the row.
		commentPanel = new JPanel(new MigLayout("fill, hidemode 2")); //$NON-NLS-1$
		commentPanel.setBorder(BorderFactory.createTitledBorder(LocalizedStrings.getString("Comment"))); //$NON-NLS-1$
		commentPanel.add(new JLabel(LocalizedStrings.getString("OutlineColor") + ":"), "align right"); //$NON-NLS-1$ //$NON-NLS-2$
		commentPanel.add(getOutlineColorChooser(), ""); //$NON-NLS-1$
		commentPanel.add(new JLabel(LocalizedStrings.getString("FillColorL") + ":"), "align right"); //$NON-NLS-1$ //$NON-NLS-2$
		commentPanel.add(getFillColorChooser(), "wrap"); //$NON-NLS-1$
		commentPanel.add(new JLabel(LocalizedStrings.getString("Transparency") + ":"), "align right"); //$NON-NLS-1$ //$NON-NLS-2$
		// "split" puts the transparency field and the percent label in one cell.
		commentPanel.add(getTransparencyField(), "split"); //$NON-NLS-1$
		commentPanel.add(new JLabel("%"), "wrap"); //$NON-NLS-1$
		
		redactionPanel = new JPanel(new MigLayout("fill, hidemode 2")); //$NON-NLS-1$
		redactionPanel.setBorder(BorderFactory.createTitledBorder(LocalizedStrings.getString("Redaction"))); //$NON-NLS-1$
		redactionPanel.add(new JLabel(LocalizedStrings.getString("FillColorL") + ":"), "align right");     //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$		
		redactionPanel.add(getRedactionFillColorChooser(), "grow, wrap");		 //$NON-NLS-1$
		redactionPanel.add(getTextLabel(), "align right");		 //$NON-NLS-1$
		// The text field spans three columns so it stretches over the font, size and colour cells
		// of the next row.
		redactionPanel.add(getOverlayTextField(), "span 3, growx, wrap");		 //$NON-NLS-1$
		redactionPanel.add(getFontLabel(), "align right");		 //$NON-NLS-1$		
		redactionPanel.add(getFontComboBox(), "grow x"); //$NON-NLS-1$
		redactionPanel.add(getSizeComboBox());
		redactionPanel.add(getTextColorChooser(), "wrap"); //$NON-NLS-1$
		redactionPanel.add(getAlignmentLabel(), "align right");		 //$NON-NLS-1$
		// "span 2, split 2" places the alignment combo and the repeat checkbox together across two
		// columns.
		redactionPanel.add(getAlignmentComboBox(), "span 2, split 2");  //$NON-NLS-1$
		redactionPanel.add(getRepeatTextCheckBox(), "wrap");		 //$NON-NLS-1$
		
		// The insets are 15 top, 10 left, the default bottom and 10 right.
		mainPanel = new JPanel(new MigLayout("fill, hidemode 2, ins 15 10 n 10"));  //$NON-NLS-1$
		mainPanel.add(commentPanel, "grow, wrap");		 //$NON-NLS-1$
		mainPanel.add(redactionPanel, "grow, wrap");		 //$NON-NLS-1$
		// The base dialog's tool options panel spans the full width below both sections.
		mainPanel.add(getToolOptionsPanel(), "span, grow, wrap");		 //$NON-NLS-1$
		return mainPanel;
	}
	
	/**
	 * The redaction fill has a chooser of its own, not fillColorChooser, which
	 * fills the comment section.
	 */
	public ColorButton getRedactionFillColorChooser () {
		// The button is created on first call and reused afterwards, in the same way as the other
		// lazy getters.
		return interiorColorChooser != null ? interiorColorChooser : (interiorColorChooser = new ColorButton(true));
	}
	
	public ColorButton getOutlineColorChooser () {
		// There is no field for the outline; it is the base dialog's border colour button.
		return getBorderColorChooser();
	}
	
	public ColorButton getFillColorChooser() {
		if (fillColorChooser == null) {
			fillColorChooser = new ColorButton(true);
		}
		
		return fillColorChooser;
	}
	
	public JLabel getTextLabel() {
		if (textLabel == null) {
			textLabel = new JLabel(ColorSpaces.messages.getString("Text") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return textLabel;
	}
	
	public JTextField getOverlayTextField() {
		if (overlayTextField == null) {
			overlayTextField = new JTextField();
		}
		
		return overlayTextField;
	}
	
	public JLabel getFontLabel() {
		if (fontLabel == null) {
			fontLabel = new JLabel(LocalizedStrings.getString("Font") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return fontLabel;
	}
	
	public ElementSpan getFontComboBox() {
		if (fontComboBox == null) {
			fontComboBox = new ElementSpan();
		}
		
		return fontComboBox;
	}
	
	public JComboBox getSizeComboBox() {
		if (sizeComboBox == null) {
			// The "Auto" entry is mapped to size 0 by the settings editor.
			sizeComboBox = new AutoComboBox("Auto"); //$NON-NLS-1$
		}
		
		return sizeComboBox;
	}
	
	/**
	 * Overlay text color is the base dialog's text color button.
	 */
	public ColorButton getTextColorChooser () {
		// Overlay text colour and font colour both resolve to this one base button, so enabling or
		// setting either affects the same widget.
		return getTextColorButton();
	}

	public ColorButton getFontColorChooser() {
		return getTextColorChooser();
	}

	public JLabel getAlignmentLabel () {
		if (alignmentLabel == null) {
			alignmentLabel = new JLabel(LocalizedStrings.getString("Alignment") + ":"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return alignmentLabel;
	}
	
	public JComboBox getAlignmentComboBox() {
		if (alignmentComboBox == null) {
			alignmentComboBox = new JComboBox();
		}
		
		return alignmentComboBox;
	}
	
	public LabeledCheckBox getRepeatTextCheckBox() {
		if (repeatTextCheckBox == null) {
			repeatTextCheckBox = new LabeledCheckBox(LocalizedStrings.getString("RepeatText")); //$NON-NLS-1$
		}
		
		return repeatTextCheckBox;
	}

	// The names the redaction dialog uses for the controls above.
	public ColorButton getOutlineColorButton() {
		// Each alias returns the identical lazily created control, so reading or enabling through
		// either name acts on one widget.
		return getOutlineColorChooser();
	}

	public ColorButton getFillColorButton() {
		return getFillColorChooser();
	}

	public ColorButton getOverlayColorButton() {
		return getRedactionFillColorChooser();
	}

	public ElementSpan getFontCombo() {
		return getFontComboBox();
	}

	public JComboBox getFontSizeCombo() {
		return getSizeComboBox();
	}

	public JComboBox getAlignmentCombo() {
		return getAlignmentComboBox();
	}

	public LabeledCheckBox getRepeatCheckBox() {
		return getRepeatTextCheckBox();
	}
}
