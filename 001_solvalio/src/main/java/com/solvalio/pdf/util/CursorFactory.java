package com.solvalio.pdf.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Sizes of icons and cursors scaled for the screen ({@link ScaleProvider#getScale()}), and custom
 * cursors made from icons or drawn by name.
 */
public class CursorFactory {

	/** The space, in pixels, that a button leaves around its icon. */
	public static final int margin = scale(6);

	/** The size scaled by the UI scale, rounded. */
	public static int scale(int size) {
		// Example: at scale 1.5, 16 becomes 24 and 6 becomes 9.
		return (int) Math.round(size * ScaleProvider.getScale());
	}

	/** The size scaled for a component of the viewer; the UI scale is the same for all of them. */
	public static int scale(int size, Component viewer) {
		// The component is ignored; this and the other overloads below all give the same result as
		// scale(int).
		return scale(size);
	}

	public static int scaleSize(int size) {
		return scale(size);
	}

	public static int scaleSize(int size, Component viewer) {
		return scale(size);
	}

	public static int getScaledSize(int size) {
		return scale(size);
	}

	public static int getScaledSize(int size, Component viewer) {
		return scale(size);
	}

	public static int scaledSize(int size) {
		return scale(size);
	}

	public static int iconSize(int size) {
		return scale(size);
	}

	public static int scaleIconSize(int size) {
		return scale(size);
	}

	public static int scaleImageSize(int size) {
		return scale(size);
	}

	public static int scaleToScreen(int size, Component viewer) {
		return scale(size);
	}

	public static int scaleToViewer(int size, Component viewer) {
		return scale(size);
	}

	/** The size rounded to the nearest multiple of <code>step</code>, at least one step. */
	public static int adjustSize(int size, int step) {
		// Example: size 20, step 8 gives 2.5, rounded to 3 steps, so 24; size 2 gives 0 steps,
		// raised to 8.
		return Math.max(step, (int) Math.round(size / (double) step) * step);
	}

	/** Sizes a toolbar button for an icon of the given size plus the margin. */
	public static void resizeButton(AbstractButton button, int size) {
		// Clearing the set size first makes getPreferredSize give the look and feel's natural
		// size, not the size set on an earlier call.
		button.setPreferredSize(null);
		Dimension d = button.getPreferredSize();
		int h = Math.max(d.height, size + margin);
		String text = button.getText();
		// A button without text is made square; one with text keeps its natural width.
		Dimension n = new Dimension(text == null || text.length() == 0 ? h : d.width, h);
		button.setPreferredSize(n);
		button.setMinimumSize(n);
		button.setMaximumSize(n);
	}

	/** A cursor showing the icon, with its hot spot at the point. */
	public static Cursor createCursor(Icon icon, Point hotSpot) {
		// Width and height are at least 1, since BufferedImage rejects a zero size from an empty
		// icon.
		BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return toCursor(image, hotSpot, "icon"); //$NON-NLS-1$
	}

	/**
	 * A text-selection cursor of the given size, drawn on a 24-pixel design: "SelectCursor" an
	 * I-beam whose middle is at (6, 10), "SelectCursorRot" the same turned a quarter (middle at
	 * (10, 6)), "SelectCursorRect" the I-beam with a dashed selection rectangle.
	 */
	public static Cursor createCursor(String name, int size, Point hotSpot) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Everything is drawn on the 24-pixel design and scaled to size; a 32-pixel cursor scales
		// by 4/3.
		g.scale(size / 24.0, size / 24.0);
		if ("SelectCursorRot".equals(name)) { //$NON-NLS-1$
			// swaps x and y: the symmetric I-beam lies across, its middle at (10, 6)
			g.transform(new java.awt.geom.AffineTransform(0, 1, 1, 0, 0, 0));
		}
		for (int pass = 0; pass < 2; pass++) {
			// a white outline under a black beam keeps it visible on any page
			g.setColor(pass == 0 ? Color.WHITE : Color.BLACK);
			g.setStroke(new BasicStroke(pass == 0 ? 3f : 1f));
			g.drawLine(6, 2, 6, 18);
			g.drawLine(3, 2, 9, 2);
			g.drawLine(3, 18, 9, 18);
		}
		if ("SelectCursorRect".equals(name)) { //$NON-NLS-1$
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 2f, 2f }, 0f));
			g.drawRect(12, 14, 10, 8);
		}
		g.dispose();
		return toCursor(image, hotSpot, name);
	}

	private static Cursor toCursor(BufferedImage image, Point hotSpot, String name) {
		// A custom cursor needs a display; without one the default cursor is returned.
		if (GraphicsEnvironment.isHeadless()) {
			return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		}
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension best = tk.getBestCursorSize(image.getWidth(), image.getHeight());
		// A best size of 0 by 0 means the system has no custom cursors; the image is then used as
		// it is.
		if (best.width > 0 && best.height > 0 && (best.width != image.getWidth() || best.height != image.getHeight())) {
			// the image goes top-left in a cursor of the size the system supports
			BufferedImage fit = new BufferedImage(best.width, best.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = fit.createGraphics();
			if (image.getWidth() > best.width || image.getHeight() > best.height) {
				// A larger image is shrunk by one factor on both axes, the hot spot with it; a
				// smaller one is not enlarged.
				double f = Math.min(best.width / (double) image.getWidth(), best.height / (double) image.getHeight());
				g.scale(f, f);
				hotSpot = new Point((int) (hotSpot.x * f), (int) (hotSpot.y * f));
			}
			g.drawImage(image, 0, 0, null);
			g.dispose();
			image = fit;
		}
		// The hot spot is kept inside the image, since createCustomCursor rejects a point outside
		// it.
		Point p = new Point(Math.min(Math.max(0, hotSpot.x), image.getWidth() - 1),
				Math.min(Math.max(0, hotSpot.y), image.getHeight() - 1));
		return tk.createCustomCursor(image, p, name);
	}
}
