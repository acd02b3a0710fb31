package com.solvalio.pdfNotes;

import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.ListItem;
import com.solvalio.pdfNotes.controls.ListPopupButton;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfViewer.ui.ButtonIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * The toolbar for the outline of the selected annotations: border colour, fill colour, line width and
 * transparency. The properties toolbar manager wires the controls to the selection.
 */
public class AnnotPropertiesToolbar extends JToolBar {

	private static final long serialVersionUID = 1L;

	/** Icon size of the toolbar buttons, before scaling. */
	static final int ICON_SIZE = 16;

	private final ColorButton jbColor = new ColorButton(true);
	private final ColorButton jbFillColor = new ColorButton(true);
	private final ChoiceButton jbLineWidth;
	private final ChoiceButton jbTransparency;

	public AnnotPropertiesToolbar(PDFNotesBean notesBean) {
		super(LocalizedStrings.getString("Properties"));
		jbColor.setToolTipText(LocalizedStrings.getString("BorderColor"));
		jbFillColor.setToolTipText(LocalizedStrings.getString("FillColor"));

		// Widths in points offered by the line width list. The 0 item's icon draws no line.
		double[] widths = { 0, 0.5, 1, 2, 3, 4, 5, 6, 8, 10, 12 };
		ListItem[] widthItems = new ListItem[widths.length];
		for (int i = 0; i < widths.length; i++) {
			// The item value is a Double; findItem also matches an Integer or Float width by its
			// numeric value.
			widthItems[i] = new ListItem(Double.valueOf(widths[i]), ChoiceButton.format(widths[i]) + " pt", new LineIcon((float) widths[i]));
		}
		jbLineWidth = new ChoiceButton(widthItems, new PictureIcon(PictureIcon.LINE_WIDTH, 1));
		jbLineWidth.setToolTipText(LocalizedStrings.getString("LineWidthL"));

		// Ten steps from 0% to 90% in tens; each value is the Integer percent.
		ListItem[] alphaItems = new ListItem[10];
		for (int i = 0; i < alphaItems.length; i++) {
			alphaItems[i] = new ListItem(Integer.valueOf(i * 10), (i * 10) + "%", null);
		}
		jbTransparency = new ChoiceButton(alphaItems, new PictureIcon(PictureIcon.TRANSPARENCY, 1));
		jbTransparency.setToolTipText(LocalizedStrings.getString("Transparency"));

		add(jbColor);
		add(jbFillColor);
		add(jbLineWidth);
		add(jbTransparency);
	}

	public JButton getJbColor() {
		return jbColor;
	}

	public JButton getJbFillColor() {
		return jbFillColor;
	}

	public AbstractButton getJbLineWidth() {
		return jbLineWidth;
	}

	public AbstractButton getJbTransparency() {
		return jbTransparency;
	}

	/**
	 * Whether the toolbar floats in a window of its own; that window is then packed to the controls
	 * the selection needs and hidden without a selection.
	 */
	public boolean isPackWindowOnSelection() {
		return getUI() instanceof BasicToolBarUI && ((BasicToolBarUI) getUI()).isFloating();
	}

	/**
	 * A popup button choosing one of numeric values; a value that is not in the list is shown as its
	 * number.
	 */
	public static class ChoiceButton extends ListPopupButton {

		private static final long serialVersionUID = 1L;

		private final ListItem[] items;

		public ChoiceButton(ListItem[] items, ButtonIcon icon) {
			super(items, icon);
			this.items = items;
			// The button is square: the scaled icon size plus the margin.
			int size = CursorFactory.scale(ICON_SIZE) + CursorFactory.margin;
			setButtonSize(new Dimension(size, size));
		}

		@Override
		protected ListItem findItem(Object value) {
			// Matches by equals first, then by numeric value, so Integer 2 finds the Double 2.0
			// item.
			for (ListItem item : items) {
				if (item.getValue().equals(value)
						|| (value instanceof Number && ObjectUtils.toDouble(item.getValue()) == ((Number) value).doubleValue())) {
					return item;
				}
			}
			// An unlisted value gets a new item with no icon and no unit, e.g. 2.5 is shown as
			// "2.5".
			return new ListItem(value, value instanceof Number ? format(((Number) value).doubleValue()) : String.valueOf(value), null);
		}

		static String format(double d) {
			// At most two decimals and no trailing zeros: 0.5 gives "0.5", 2.0 gives "2", 1.234
			// gives "1.23".
			return new DecimalFormat("0.##").format(d);
		}
	}

	/** The pictures of the toolbar's popup buttons. */
	public static class PictureIcon extends ButtonIcon {

		public static final int LINE_WIDTH = 0, TRANSPARENCY = 1, ALIGN_LEFT = 2, ALIGN_CENTER = 3, ALIGN_RIGHT = 4;

		private final int kind;

		public PictureIcon(int kind, int size) {
			super(size);
			this.kind = kind;
		}

		@Override
		public ButtonIcon createIcon(int size) {
			// Keeps the kind, so a resized icon draws the same picture.
			return new PictureIcon(kind, size);
		}

		@Override
		protected void paintShape(Graphics2D g, Component c) {
			// Lighter gray while the button is disabled.
			g.setColor(c != null && !c.isEnabled() ? Color.gray : Color.darkGray);
			int s = size;
			if (kind == LINE_WIDTH) {
				for (int i = 0; i < 3; i++) {
					// Three lines getting thicker. At size 16 their widths are 1, 2.6 and 4.2, at
					// y 4, 8 and 12.
					g.setStroke(new BasicStroke(1 + i * s / 10f));
					int y = s / 4 + i * s / 4;
					g.drawLine(s / 8, y, s - s / 8, y);
				}
			} else if (kind == TRANSPARENCY) {
				// A 4 by 4 checkerboard; a cell is at least 1 pixel so small sizes still draw. At
				// size 16 each cell is 4 pixels.
				int cell = Math.max(1, s / 4);
				for (int x = 0; x < 4; x++) {
					for (int y = 0; y < 4; y++) {
						if ((x + y) % 2 == 0) {
							g.fillRect(x * cell, y * cell, cell, cell);
						}
					}
				}
				g.drawRect(0, 0, cell * 4 - 1, cell * 4 - 1);
			} else {
				// Four bars of full, two-thirds, full and half length, each shortened by s/8. Any
				// kind not handled above is drawn as an alignment, and any kind other than left or
				// centre as right.
				int[] lengths = { s, s * 2 / 3, s, s / 2 };
				for (int i = 0; i < lengths.length; i++) {
					int len = lengths[i] - s / 8;
					int x = kind == ALIGN_LEFT ? 0 : kind == ALIGN_CENTER ? (s - len) / 2 : s - len;
					g.fillRect(x, s / 8 + i * s / 4, len, Math.max(1, s / 10));
				}
			}
		}
	}

	/** A line of a width, for the line width list. */
	private static class LineIcon implements Icon {

		private final float width;

		LineIcon(float width) {
			this.width = width;
		}

		public int getIconWidth() {
			return CursorFactory.scale(40);
		}

		public int getIconHeight() {
			return CursorFactory.scale(14);
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// A zero width paints nothing but keeps the icon's size.
			if (width <= 0) {
				return;
			}
			// Draws on a copy, so the stroke and colour do not carry over to the caller's
			// graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.black);
			g2.setStroke(new BasicStroke(width));
			g2.drawLine(x, y + getIconHeight() / 2, x + getIconWidth(), y + getIconHeight() / 2);
			g2.dispose();
		}
	}
}
