package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Properties dialog of shapes (square, circle, polygon, cloud, area): border colour, fill colour, border
 * style and width, transparency, and the annotation's details.
 */
public class AnnotationPropertiesDialog extends DialogBase {

	private static final long serialVersionUID = 1L;

	private JPanel panel;

	private AnnotationPropertiesDialog(Frame owner) {
		super(owner);
	}

	private AnnotationPropertiesDialog(Dialog owner) {
		super(owner);
	}

	/** A dialog over a Frame or Dialog owner; any other owner gives a dialog without owner. */
	public static ToolDialogBase createDialog(Window owner) {
		if (owner instanceof Frame) {
			return new AnnotationPropertiesDialog((Frame) owner);
		} else if (owner instanceof Dialog) {
			return new AnnotationPropertiesDialog((Dialog) owner);
		}
		return new AnnotationPropertiesDialog((Frame) null);
	}

	@Override
	protected JPanel getMainPanel() {
		if (panel == null) {
			// Five columns: label, control, a 10-pixel gap, label, control, then a push column
			// that takes the spare width so the pairs stay at the left.
			panel = new JPanel(new MigLayout("fill, hidemode 2, ins 20 10 n 10", "[][]10[][]push[]")); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getBorderColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getBorderColorButton());
			panel.add(getFillColorLabel(), "right"); //$NON-NLS-1$
			panel.add(getFillColorButton(), "wrap"); //$NON-NLS-1$
			panel.add(new JLabel(LocalizedStrings.getString("Style") + ":"), "right"); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add(getBorderStyleCombo(), "sg"); //$NON-NLS-1$
			panel.add(getBorderWidthLabel(), "right"); //$NON-NLS-1$
			panel.add(getBorderWidthSpinner(), "sg, wrap"); //$NON-NLS-1$
			panel.add(getTransparencyLabel(), "right"); //$NON-NLS-1$
			// The spinner and the percent label share one cell.
			panel.add(getTransparencySpinner(), "sg, split 2"); //$NON-NLS-1$
			panel.add(getPercentLabel(), "wrap"); //$NON-NLS-1$
			panel.add(getDetailsPanel(), "span, grow"); //$NON-NLS-1$
			// The renderer is set once, when the panel is first built; the combo is the one
			// getLineStyleCombo returns, so that combo gets this renderer too.
			getBorderStyleCombo().setRenderer(new BorderStyleOptions());
		}
		return panel;
	}
}
