/*
 * A list cell renderer that draws a preview of each BorderStyleItem instead of text. Items with a
 * stroke are drawn as a horizontal line, type 'C' items as a wavy cloud line, and the rest as a
 * rounded rectangle. createStrokeStyles builds the list: seven stroke styles, then optionally two
 * cloud intensities and a stroke-less entry.
 */
package com.solvalio.pdfNotes.dialogs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.solvalio.pdf.util.ScaleProvider;

public class BorderStyleOptions extends DefaultListCellRenderer {
	private BorderStyleItem style = null;
	private boolean selected = false;
	private Color selectionBackground = Color.white;
	private Color selectionForeground = Color.black;
	private static final double WAVE_SPACING = 7.0;
	private static final double WAVE_HEIGHT = 4.0;

	public BorderStyleOptions() {
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		// The renderer instance is reused for every cell; paint reads the item and selection
		// stored here.
		style = (BorderStyleItem) value;
		selected = isSelected;
		selectionBackground = list.getSelectionBackground();
		selectionForeground = list.getSelectionForeground();

		return this;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		if (selected) {
			// Fills the clip area with the list's selection colours when the cell is selected.
			Rectangle r = g.getClipBounds();
			g.setColor(selectionBackground);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(selectionForeground);
		}

		if (style != null) {
			if (style.getStroke() != null) {
				BasicStroke bs = style.getStroke();
				if (bs.getDashArray() != null) {
					// Dash lengths are scaled with the display; at scale 1.5, {2,2} becomes {3,3}.
					// The stroke is rebuilt with butt caps and the scaled width.
					float[] dashArray = new float[bs.getDashArray().length];
					for (int i = 0; i < bs.getDashArray().length; i++)
						dashArray[i] = (float) (bs.getDashArray()[i] * ScaleProvider.getScale());
					bs = new BasicStroke((float) ScaleProvider.getScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
							10f, dashArray, (float) 0);
				}
				g2.setStroke(bs);
				// Integer division centres the line; a height of 16 puts it at y = 7.
				g2.draw(new Line2D.Double(1, (getHeight() - 1) / 2, getWidth() - 2,
						(getHeight() - 1) / 2));
			} else if (style.getType() == 'C' ) {
				BasicStroke bs = new BasicStroke((float)ScaleProvider.getScale());
				g2.setStroke(bs);
				GeneralPath curve = new GeneralPath();
				// The baseline sits below the middle by half the wave height; height 16 and value
				// 1 give (16 + 4) / 2 = 10.
				curve.moveTo(1f, (float)(getHeight()+(WAVE_HEIGHT*style.getValue()))/2);
				drawWave(1, getWidth() - 2, (getHeight()+(WAVE_HEIGHT*style.getValue()))/2,
						curve, style.getValue());
				g2.draw(curve);
			} else {
				BasicStroke bs = new BasicStroke((float)ScaleProvider.getScale());
				g2.setStroke(bs);
				// Reached by items with no stroke that are not clouds, such as the entry with a
				// null stroke.
				g2.draw(new RoundRectangle2D.Double(2*ScaleProvider.getScale(), (getHeight()-5)/2,
						getWidth()-4*ScaleProvider.getScale(), getHeight(), 8, 8));
			}
		}
	}

	public Dimension getPreferredSize() {
		// 50x16 pixels at scale 1, grown with the display scale.
		return new Dimension((int) (50 * ScaleProvider.getScale()), (int) (16 * ScaleProvider.getScale()));
	}

	/**
	 * Appends a wavy line from startx to stopx at height y to the path.
	 */
	private void drawWave(double startx, double stopx, double y, GeneralPath path, double radius) {
		// The wavelength is rounded so a whole number of waves fills the range. For a range of 48
		// at value 1 and scale 1, wl = 7 gives 7 waves of about 6.86 pixels each. A range below
		// half a wavelength rounds to zero waves and appends nothing.
		double rangex = stopx - startx;
		double wl = radius * WAVE_SPACING * ScaleProvider.getScale();
		double hh = radius * WAVE_HEIGHT * ScaleProvider.getScale();

		double numWaves = (double) Math.round(rangex / wl);
		double effwl = rangex / numWaves;

		double curx = startx;
		for (int cnt = 0; cnt < numWaves; cnt++) {
			curx += effwl;
			// Each curve rises hh above the baseline and ends back on it at curx, making one hump
			// per wave.
			path.curveTo((float)path.getCurrentPoint().getX(), (float)(path.getCurrentPoint().getY() - hh),
					(float)curx, (float)(y - hh), (float)curx, (float) y);
		}
	}
	
	/**
	 * Creates the available border styles, optionally with cloud styles and a "none" entry.
	 */
	public static Vector<BorderStyleItem> createStrokeStyles(boolean includeNone, boolean includeCloud) {
		Vector<BorderStyleItem> styles = new Vector<BorderStyleItem>();
		// solid
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_SQUARE, 
				BasicStroke.JOIN_MITER), 'S'));
		// dotted
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {2,2}, 0), 'D'));	
		// dotted
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {3,3}, 0), 'D'));
		// dotted
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {4,4}, 0), 'D'));
		//dash dot
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {4,3,2,3}, 0), 'D'));
		//dash dot
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {4,3,16,3}, 0), 'D'));	
		//dash dash
		styles.add(new BorderStyleItem(new BasicStroke((float)ScaleProvider.getScale(),BasicStroke.CAP_BUTT, 
				BasicStroke.JOIN_MITER, 10, new float[] {8,4,4,4}, 0), 'D'));
		
		// Two cloud entries with intensities 1 and 2, which scale both wave length and height.
		if (includeCloud) {
			styles.add(new BorderStyleItem(1.0, 'C'));
			styles.add(new BorderStyleItem(2.0, 'C'));
		}
		
		//none
		if (includeNone)
			styles.add(new BorderStyleItem(null, 'S'));
		return styles;
	}

	/**
	 * Both names return the same new list as createStrokeStyles.
	 */
	public static Vector<BorderStyleItem> createItems(boolean includeNone, boolean includeCloud) { return createStrokeStyles(includeNone, includeCloud); }
	public static Vector<BorderStyleItem> getBorderStyleItems(boolean includeNone, boolean includeCloud) { return createStrokeStyles(includeNone, includeCloud); }

	/**
	 * Holds either a stroke or a numeric value, together with a type character; the unset field
	 * keeps its default.
	 */
	public static class BorderStyleItem {
		private char type = 'S';
		private double value = 0;
		private BasicStroke stroke = null;

		public BorderStyleItem(BasicStroke stroke, char type) {
			this.stroke = stroke;
			this.type = type;
		}
		
		public BorderStyleItem(double value, char type) {
			this.value = value;
			this.type = type;
		}

		public BasicStroke getStroke() {
			return stroke;
		}
		
		public double getValue() {
			return value;
		}
		
		public char getType() {
			return type;
		}

		/**
		 * Aliases of getType and getValue.
		 */
		public char getStyle() { return type; }
		public char getBorderStyle() { return type; }
		public double getIntensity() { return value; }
	}
}
