package com.solvalio.pdfViewer.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Base of the painted icons: a square icon of a given size whose shapes are drawn on a design
 * grid of {@link #getDesignSize()} tenths of a unit (960 units by default). A button icon is drawn
 * in the highlight colour while the button is rolled over or selected. Painted images are cached
 * by {@link #getKey()}.
 */
public abstract class AnnotationIcon implements ScalableIcon, Cloneable {

	/** Colour of highlighted (rolled over or selected) icons. */
	public static Color highlight = new Color(25, 118, 210);

	/**
	 * Access-ordered, so beyond 256 images the least recently used one is dropped. Shared by all
	 * icons, so every access is synchronized on it.
	 */
	private static final Map<String, BufferedImage> images = new LinkedHashMap<String, BufferedImage>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, BufferedImage> eldest) {
			return size() > 256;
		}
	};

	protected int size;
	protected Color color = new Color(64, 64, 64);
	/**
	 * Copied from the static highlight when the icon is built, so a later change to highlight
	 * affects only icons built after it.
	 */
	protected Color highlightColor = highlight;

	protected AnnotationIcon() {
	}

	protected AnnotationIcon(int size, Color color) {
		this.size = size;
		if (color != null) {
			this.color = color;
		}
	}

	/** The design size in tenths of a unit; the shapes are drawn on a grid of a tenth of it. */
	protected int getDesignSize() {
		// 9600 tenths make a 960-unit grid: a 24-pixel icon is scaled by 10 * 24 / 9600 = 0.025.
		return 9600;
	}

	/** Key of the cached image; icons that paint differently have different keys. */
	public String getKey() {
		// Subclasses with extra drawing state add it here, or icons differing only in that state
		// would share one cached image.
		return getClass().getName() + '/' + size + '/' + color.getRGB() + '/' + highlightColor.getRGB();
	}

	/** Paints the icon on the design grid. */
	protected abstract void paintIcon(Graphics2D g2d, boolean highlighted);

	/** Strokes the shape with round caps and joins. */
	protected static void draw(Graphics2D g2d, Shape s, float width) {
		g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2d.draw(s);
	}

	@Override
	public int getIconWidth() {
		return size;
	}

	@Override
	public int getIconHeight() {
		return size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		boolean highlighted = c instanceof AbstractButton
				&& (((AbstractButton) c).getModel().isRollover() || ((AbstractButton) c).isSelected());
		// The highlighted image is cached apart from the normal one.
		String key = getKey() + (highlighted ? "/h" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		BufferedImage image;
		// The lock covers only lookup and store, so two threads may paint the same key at once;
		// the last put wins.
		synchronized (images) {
			image = images.get(key);
		}
		if (image == null) {
			// A size of zero or less still makes a 1 by 1 image, since BufferedImage rejects zero
			// sizes.
			image = new BufferedImage(Math.max(1, size), Math.max(1, size), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = image.createGraphics();
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			double scale = 10.0 * size / getDesignSize();
			g2d.scale(scale, scale);
			paintIcon(g2d, highlighted);
			g2d.dispose();
			synchronized (images) {
				images.put(key, image);
			}
		}
		g.drawImage(image, x, y, null);
	}

	@Override
	public Icon resize(int newSize) {
		try {
			// The clone keeps the colours and any subclass state; only the size differs, which
			// also gives it its own key.
			AnnotationIcon icon = (AnnotationIcon) clone();
			icon.size = newSize;
			return icon;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}
}
