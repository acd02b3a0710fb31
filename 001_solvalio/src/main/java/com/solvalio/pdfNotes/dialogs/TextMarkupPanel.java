package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Properties dialog of text markups (highlight, underline, cross-out, squiggly): the kind of markup,
 * its colour, transparency and the annotation's details.
 */
public class TextMarkupPanel extends DialogBase {

	private static final long serialVersionUID = 1L;

	private JPanel panel;
	private JComboBox subtypeCombo;

	/**
	 * Only reachable through createDialog.
	 */
	private TextMarkupPanel(Frame owner) {
		super(owner);
	}

	private TextMarkupPanel(Dialog owner) {
		super(owner);
	}

	/** A dialog over a Frame or Dialog owner; any other owner gives a dialog without owner. */
	public static ToolDialogBase createDialog(Window owner) {
		// Frame and Dialog are unrelated AWT types, so at most one branch matches.
		if (owner instanceof Frame) {
			return new TextMarkupPanel((Frame) owner);
		} else if (owner instanceof Dialog) {
			return new TextMarkupPanel((Dialog) owner);
		}
		// The cast picks the Frame constructor; a bare null would be ambiguous between the two.
		return new TextMarkupPanel((Frame) null);
	}

	@Override
	protected JPanel getMainPanel() {
		// Built once and reused, so the controls are never added a second time.
		if (panel == null) {
			// hidemode 2 gives hidden controls zero size and no gaps; push keeps the last column
			// at the right edge.
			panel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[][]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(new JLabel(LocalizedStrings.getString("Type") + ":"), "right"); //$NON-NLS-1$ //$NON-NLS-2$
			// "sg" puts the combo and the transparency spinner in one size group, so both get the
			// same width.
			panel.add(getSubtypeCombo(), "sg, wrap"); //$NON-NLS-1$
			panel.add(getColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getColorChooser());
			panel.add(getTransparencyLabel(), "right"); //$NON-NLS-1$
			panel.add(getTransparencySpinner(), "sg, split 2"); //$NON-NLS-1$
			panel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			// Spans every column so the details fill the dialog's width.
			panel.add(getDetailsPanel(), "span, grow"); //$NON-NLS-1$
		}
		return panel;
	}

	/** The markup subtypes; the editor fills it with its choices. */
	public JComboBox getSubtypeCombo() {
		if (subtypeCombo == null) {
			subtypeCombo = new JComboBox();
		}
		return subtypeCombo;
	}
}
