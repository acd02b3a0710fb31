/*
 * Swing icon that draws a string turned a quarter turn so it reads vertically inside a button. The
 * constructor measures the text once with the component's font metrics: the text width becomes the
 * icon height and the line height becomes the width. paintIcon rotates a copy of the Graphics
 * about an edge of the icon and draws the text in black.
 */
package com.solvalio.pdf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Utility class to rotate and icon causing variable text to display vertical
 * within an iconic button.
 *
 */
public class RotatedTextIcon implements Icon {
    private String text;

    private FontMetrics fm;

    private int iconWidth;
    private int iconHeight;

    private int paddingX;
    private int paddingY;

    private boolean clockwise;

    public RotatedTextIcon(JComponent c, String text, boolean clockwise, int padding_x, int padding_y) {
        super();

        this.text = text;
        fm = c.getFontMetrics(c.getFont());
        this.paddingX = padding_x;
        this.paddingY = padding_y;

        iconHeight = SwingUtilities.computeStringWidth(fm, text);
        iconWidth = fm.getHeight();

        // padding_x pads along the text, which after rotation is the vertical extent; text 50 px
        // wide with padding_x 4 gives a height of 58.
        iconHeight += padding_x * 2;
        iconWidth += padding_y * 2;

        this.clockwise = clockwise;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    	// Works on a copy, so the translate and rotate do not carry over into the caller's
    	// Graphics.
    	Graphics2D g2 = (Graphics2D)g.create();
    	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        //	Use the component's font
        if (c != null) {
        	g2.setFont(c.getFont());
        }
        
        g2.setColor(Color.black);
        
        // Clockwise text starts near the top right and runs downward; otherwise it starts near the
        // bottom left and runs upward.
        if (clockwise) {
            g2.translate(x + getIconWidth() - paddingX, y + paddingY);
            g2.rotate(Math.PI / 2);
        } else {
            g2.translate(x + paddingY, y + getIconHeight() - paddingX);
            g2.rotate(-Math.PI / 2);
        }

        // The baseline sits leading plus ascent from the rotated origin, so the tops of the glyphs
        // start one leading from that edge.
        g2.drawString(text, 0, fm.getLeading() + fm.getAscent());
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }
}
