package com.solvalio.j.render;

import com.solvalio.drawing.model.Annotation;
import com.solvalio.textflow.LayoutBlock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

/**
 * Lays a comment out as its mark: a box at the comment's place with the initials of its author.
 */
public class AnnotationRenderer {
	private static final Color MARK_FILL = new Color(255, 242, 179);
	private static final Color MARK_LINE = new Color(128, 128, 128);

	private final Annotation annotation;

	public AnnotationRenderer(Annotation annotation) {
		this.annotation = annotation;
	}

	public List<LayoutBlock> layout(Rectangle2D bounds) {
		// One block over the whole bounds; paint draws its box from 0,0 at the block's own width
		// and height.
		return Collections.<LayoutBlock>singletonList(new LayoutBlock((float) bounds.getX(), (float) bounds.getY(),
				(float) bounds.getWidth(), (float) bounds.getHeight(), 0, 1, null) {
			@Override
			public void paint(Graphics2D g) {
				Rectangle2D box = new Rectangle2D.Float(0, 0, width, height);
				g.setColor(MARK_FILL);
				g.fill(box);
				g.setColor(MARK_LINE);
				g.setStroke(new BasicStroke(0.5f));
				g.draw(box);
				String initials = initials(annotation.getAuthor());
				if (!initials.isEmpty()) {
					g.setColor(Color.BLACK);
					// The type is 60% of the box height and the baseline sits at 75%: a 20 pt box
					// gets 12 pt initials with the baseline 15 pt down.
					g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(height * 0.6f));
					g.drawString(initials, width * 0.1f, height * 0.75f);
				}
			}
		});
	}

	/**
	 * At most two letters, the upper-cased first letters of the first two words; "  red green
	 * blue" gives "RG". Null or blank gives "", which draws no text.
	 */
	private static String initials(String author) {
		StringBuilder b = new StringBuilder();
		if (author != null) {
			for (String word : author.trim().split("\\s+")) { //$NON-NLS-1$
				if (!word.isEmpty() && b.length() < 2) {
					b.append(Character.toUpperCase(word.charAt(0)));
				}
			}
		}
		return b.toString();
	}
}
