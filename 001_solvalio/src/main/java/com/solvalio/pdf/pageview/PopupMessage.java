package com.solvalio.pdf.pageview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * A short message shown for a few seconds over part of a window; a click closes it sooner.
 */
public class PopupMessage {
	/** Milliseconds the message stays. */
	private static final int DELAY = 3000;

	private PopupMessage() {
	}

	/** Shows the message centred in the area (root pane coordinates) of the root pane. */
	public static void show(JRootPane rootPane, String message, Rectangle area) {
		final JLayeredPane layers = rootPane.getLayeredPane();
		final JLabel label = new JLabel(message, SwingConstants.CENTER);
		label.setOpaque(true);
		label.setBackground(new Color(255, 255, 225));
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(4, 8, 4, 8)));
		Dimension d = label.getPreferredSize();
		// Width is capped to the area, at least 1 pixel; the height stays the preferred one and
		// may stick out of the area.
		int w = Math.min(d.width, Math.max(area.width, 1));
		label.setBounds(area.x + (area.width - w) / 2, area.y + (area.height - d.height) / 2, w, d.height);
		layers.add(label, JLayeredPane.POPUP_LAYER);

		final Timer timer = new Timer(DELAY, null);
		// Both the timer and a click run this; the parent check makes a second run do nothing.
		final Runnable close = () -> {
			timer.stop();
			if (label.getParent() != null) {
				layers.remove(label);
				// Removing a component does not repaint, so the bounds it covered are repainted.
				layers.repaint(label.getBounds());
			}
		};
		timer.addActionListener(e -> close.run());
		timer.setRepeats(false);
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				close.run();
			}
		});
		timer.start();
		label.repaint();
	}
}
