package com.solvalio.pdf.pageview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A short message shown for a few seconds in the middle of an area of a component.
 */
public class MessagePopup {
	private static final int SHOW_MILLIS = 3000;

	/**
	 * @param owner the component the area is relative to
	 * @param message the text
	 * @param area the area, in the owner's coordinates, to centre the message in
	 */
	public static void showMessage(Component owner, String message, Rectangle area) {
		JLabel label = new JLabel(message);
		label.setOpaque(true);
		Color bg = UIManager.getColor("ToolTip.background"); //$NON-NLS-1$
		// This colour is the fallback when the look and feel has no tool tip background.
		label.setBackground(bg != null ? bg : new Color(255, 255, 225));
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(6, 10, 6, 10)));
		Dimension size = label.getPreferredSize();
		// A message larger than the area lies partly left of or above the area's origin.
		Point p = new Point(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
		// Popups take screen coordinates.
		SwingUtilities.convertPointToScreen(p, owner);
		final Popup popup = PopupFactory.getSharedInstance().getPopup(owner, label, p.x, p.y);
		popup.show();
		// The one-shot timer hides the popup after SHOW_MILLIS on the event thread, whatever the
		// message's length.
		Timer timer = new Timer(SHOW_MILLIS, e -> popup.hide());
		timer.setRepeats(false);
		timer.start();
	}
}
