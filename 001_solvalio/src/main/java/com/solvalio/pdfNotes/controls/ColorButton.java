package com.solvalio.pdfNotes.controls;

import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfNotes.dialogs.HighlightPainter;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A button showing a colour swatch; a click lets the user pick another colour (or none, where allowed)
 * and tells the listeners. "Unspecified" shows that the selection holds several colours.
 */
public class ColorButton extends JButton implements ActionListener {

	private static final int SWATCH = 16;

	private boolean allowNone;
	private Color color;
	private boolean unspecified;
	private final Vector<ColorChangeListener> listeners = new Vector<ColorChangeListener>();

	/**
	 * @param allowNone whether the user may choose "no colour" (null)
	 */
	public ColorButton(boolean allowNone) {
		this.allowNone = allowNone;
		setIcon(new SwatchIcon());
		setMargin(new java.awt.Insets(CursorFactory.margin / 2, CursorFactory.margin / 2, CursorFactory.margin / 2, CursorFactory.margin / 2));
		addActionListener(this);
	}

	/** Whether the user may choose "no colour" (null). */
	public void setAllowNoColor(boolean allowNone) {
		this.allowNone = allowNone;
	}

	public Color getColor() {
		return color;
	}

	/** Sets the colour shown, without telling the listeners. */
	public void setColor(Color color) {
		// This does not clear the unspecified state, so the swatch stays blank until
		// setUnspecified(false).
		this.color = color;
		repaint();
	}

	public void setUnspecified(boolean unspecified) {
		this.unspecified = unspecified;
		repaint();
	}

	/** Whether the selection holds several colours (shown as unspecified). */
	public boolean isMixed() {
		return unspecified;
	}

	public void setMixed(boolean mixed) {
		setUnspecified(mixed);
	}

	public Color getSelectedColor() {
		return getColor();
	}

	public void setSelectedColor(Color color) {
		setColor(color);
	}

	public void addColorChangeListener(ColorChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without "no colour", a click opens the chooser at once; with it, a menu offers none or
		// more colours.
		if (!allowNone) {
			chooseColor();
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem none = new JMenuItem(LocalizedStrings.getString("NoColor"));
		// Choosing "no colour" reports null to the listeners.
		none.addActionListener(ev -> pick(null));
		menu.add(none);
		JMenuItem more = new JMenuItem(LocalizedStrings.getString("MoreColors"));
		more.addActionListener(ev -> chooseColor());
		menu.add(more);
		menu.show(this, 0, getHeight());
	}

	private void chooseColor() {
		// showDialog returns null when cancelled, so a cancel changes nothing and tells no one.
		Color c = JColorChooser.showDialog(this, LocalizedStrings.getString("MoreColors"), color);
		if (c != null) {
			pick(c);
		}
	}

	private void pick(Color c) {
		color = c;
		// A user's pick always ends the unspecified state.
		unspecified = false;
		repaint();
		// The loop runs over a copy, so a listener may add listeners while being told without
		// breaking the loop.
		for (ColorChangeListener l : new Vector<ColorChangeListener>(listeners)) {
			l.colorChanged(this);
		}
	}

	@Override
	public void paint(Graphics g) {
		// The highlight is painted after the button so it lies on top.
		super.paint(g);
		if (unspecified) {
			HighlightPainter.paintHighlight(g);
		}
	}

	/** The swatch: the colour, a red stroke for no colour, nothing while unspecified. */
	private class SwatchIcon implements Icon {

		public int getIconWidth() {
			return SWATCH;
		}

		public int getIconHeight() {
			return SWATCH;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.gray);
			// The frame is drawn in every state, even while unspecified.
			g.drawRect(x, y, SWATCH - 1, SWATCH - 1);
			if (unspecified) {
				return;
			}
			if (color == null) {
				g.setColor(Color.red);
				// A diagonal from the top right to the bottom left inside the frame.
				g.drawLine(x + SWATCH - 2, y + 1, x + 1, y + SWATCH - 2);
			} else {
				g.setColor(color);
				g.fillRect(x + 1, y + 1, SWATCH - 2, SWATCH - 2);
			}
		}
	}
}
