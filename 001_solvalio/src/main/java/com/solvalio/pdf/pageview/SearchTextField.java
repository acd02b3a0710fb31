package com.solvalio.pdf.pageview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * A search field that shows a hint while empty and unfocused, and tells document listeners of
 * every change of its text.
 */
public class SearchTextField extends JTextField {

	private String hintText;

	public SearchTextField() {
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Whether the hint shows depends on focus, so gaining or losing it repaints the
				// field.
				repaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				repaint();
			}
		});
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
		repaint();
	}

	/** The listener is told of each change of the field's text. */
	public void addTextListener(DocumentListener listener) {
		getDocument().addDocumentListener(listener);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawn after the field's own painting, on a copy of the graphics so the hint's colour and
		// antialiasing don't carry over.
		if (hintText != null && getText().isEmpty() && !isFocusOwner()) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(Color.gray);
			Insets ins = getInsets();
			// Baseline that centres the text vertically: height 24, ascent 12 and descent 4 give
			// (24 + 12 - 4) / 2 = 16.
			g2.drawString(hintText, ins.left + 2, (getHeight() + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2);
			g2.dispose();
		}
	}
}
