package com.solvalio.pdfViewer.icons;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * A sheet with a folded corner and a coloured band naming the file type.
 */
public class FileTypeIcon extends AnnotationIcon {

	private final String label;

	public FileTypeIcon(int size, Color color, String label) {
		super(size, color);
		this.label = label;
	}

	/** The same icon at another size. */
	public FileTypeIcon scale(int newSize) {
		// The cast holds only while resize returns a FileTypeIcon for this class.
		return (FileTypeIcon) resize(newSize);
	}

	@Override
	public String getKey() {
		// The label is part of the key, so icons that differ only in label get distinct keys.
		return super.getKey() + label;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		Path2D.Double sheet = new Path2D.Double();
		sheet.moveTo(160, 40); sheet.lineTo(600, 40); sheet.lineTo(800, 240); sheet.lineTo(800, 920); sheet.lineTo(160, 920); sheet.closePath();
		g2d.setPaint(Color.white);
		g2d.fill(sheet);
		g2d.setPaint(Color.gray);
		draw(g2d, sheet, 30);
		Path2D.Double fold = new Path2D.Double();
		fold.moveTo(600, 40); fold.lineTo(600, 240); fold.lineTo(800, 240);
		draw(g2d, fold, 30);
		g2d.setPaint(highlighted ? highlightColor : color);
		// The band starts at 60, left of the sheet's edge at 160, so it sticks out past the sheet.
		g2d.fill(new Rectangle2D.Double(60, 480, 640, 300));
		g2d.setPaint(Color.white);
		g2d.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 200));
		float w = (float) g2d.getFontMetrics().getStringBounds(label, g2d).getWidth();
		// Centred on the band's middle, 60 + 640 / 2 = 380. A label 300 wide starts at 230.
		g2d.drawString(label, 380 - w / 2, 700);
	}
}
