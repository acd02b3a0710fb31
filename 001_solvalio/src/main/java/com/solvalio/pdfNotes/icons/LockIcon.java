package com.solvalio.pdfNotes.icons;

import com.solvalio.pdfViewer.icons.AnnotationIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

/**
 * A padlock, closed (locked) or with its shackle open (unlocked).
 */
public class LockIcon extends AnnotationIcon {
	private final boolean locked;

	public LockIcon(int size, boolean locked) {
		super(size, null);
		this.locked = locked;
	}

	@Override
	public String getKey() {
		// The lock state is part of the key, so the locked and unlocked icons of one size are kept
		// apart.
		return super.getKey() + '/' + locked;
	}

	@Override
	protected void paintIcon(Graphics2D g2d, boolean highlighted) {
		g2d.setPaint(highlighted ? highlightColor : color);
		g2d.fill(new RoundRectangle2D.Double(180, 420, 600, 460, 60, 60));
		// The shackle: both legs in the body when locked; raised, with the right leg out, when not
		double top = locked ? 120 : 0;
		draw(g2d, new Arc2D.Double(300, top, 360, 420, 0, 180, Arc2D.OPEN), 90);
		draw(g2d, new Line2D.Double(300, top + 210, 300, 420), 90);
		if (locked)
			draw(g2d, new Line2D.Double(660, top + 210, 660, 420), 90);
	}
}
