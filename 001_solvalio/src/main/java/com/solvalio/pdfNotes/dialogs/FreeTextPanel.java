package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The properties dialog of a free text annotation: the typewriter controls plus border colour, width
 * and style, fill colour and the alignment of the text.
 */
public class FreeTextPanel extends TypewriterPanel {

	private static final long serialVersionUID = 1L;

	protected FreeTextPanel(Frame owner) {
		super(owner);
	}

	protected FreeTextPanel(Dialog owner) {
		super(owner);
	}

	/** A new dialog owned by the given window. */
	public static FreeTextPanel forWindow(Window owner) {
		// A Dialog owner is checked first and a Frame next; any other window, or null, gives a
		// dialog without owner.
		if (owner instanceof Dialog) {
			return new FreeTextPanel((Dialog) owner);
		}
		return new FreeTextPanel(owner instanceof Frame ? (Frame) owner : null);
	}

	@Override
	protected void addStyleRows(JPanel panel) {
		// The renderers are set each time the rows are added, replacing any renderer already on
		// these combos.
		getHorizontalAlignCombo().setRenderer(new AlignmentRenderer("Left", "Center", "Right")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		getVerticalAlignCombo().setRenderer(new AlignmentRenderer("Top", "Middle", "Bottom")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		panel.add(getAlignmentLabel());
		panel.add(getHorizontalAlignCombo(), "growx 0, split 2"); //$NON-NLS-1$
		panel.add(getVerticalAlignCombo(), "growx 0, wrap"); //$NON-NLS-1$
		panel.add(getFillColorLabel());
		panel.add(getFillColorButton(), "growx 0, wrap"); //$NON-NLS-1$
		panel.add(getBorderColorLabel());
		// The same button as getBorderColorButton.
		panel.add(getBorderColorChooser(), "growx 0, wrap"); //$NON-NLS-1$
		panel.add(getBorderWidthLabel());
		panel.add(getBorderWidthSpinner(), "growx 0, wrap"); //$NON-NLS-1$
		panel.add(new JLabel(LocalizedStrings.getString("BorderStyle") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
		// The same combo as getLineStyleCombo.
		panel.add(getBorderStyleCombo(), "growx 0, wrap"); //$NON-NLS-1$
	}

	public ColorButton getFillColorChooser() {
		return getFillColorButton();
	}

	/** Shows the alignment values 0, 1 and 2 by the wording of the three keys. */
	private static class AlignmentRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		private final String[] keys;

		AlignmentRenderer(String... keys) {
			this.keys = keys;
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Object shown = value;
			// Only an Integer from 0 to keys.length - 1 is replaced; with Left, Center and Right,
			// 1 shows the wording for "Center". Anything else is shown as it is.
			if (value instanceof Integer && (Integer) value >= 0 && (Integer) value < keys.length) {
				shown = LocalizedStrings.getString(keys[(Integer) value]);
			}
			return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
		}
	}
}
