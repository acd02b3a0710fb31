package com.solvalio.textflow;

import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.textflow.LayoutEngine.AbortException;

import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The body area of a section's pages: from the top-left corner inside the margins (start) to the
 * bottom-right one (end). A header taller than the room above the top margin pushes the body down,
 * a footer likewise pushes it up. Margins set for both sides give odd, even and spread pages one
 * area.
 */
public class PageMetrics {
	private final Point2D start;
	private final Point2D end;

	public PageMetrics(Section section, FontRenderContext fontContext, StateStore stateStore) throws OfficeException {
		Margins m = section.getPageSettings();
		float bodyWidth = section.getPageWidth() - m.left - m.right;
		float top = new LineHeightLayout(fontContext, section, fill(section, section.getHeader(), bodyWidth, fontContext))
				.computeLineHeight();
		// The body's bottom edge is set by whichever is greater: the footer distance plus the
		// footer's height, or the bottom margin. For example, 36 + 30 = 66 beats a bottom margin
		// of 54.
		float bottom = Math.max(m.footerDistance + fill(section, section.getFooter(), bodyWidth, fontContext).getHeight(), m.bottom);
		start = new Point2D.Float(m.left, top);
		// In page coordinates. For example, a page 842 high with a bottom of 66 ends the body at y
		// 776.
		end = new Point2D.Float(section.getPageWidth() - m.right, section.getPageHeight() - bottom);
		// Margins that leave no positive width or height abort layout, since retrying cannot help.
		if (end.getX() <= start.getX() || end.getY() <= start.getY()) {
			throw new AbortException("The page margins leave no room for text"); //$NON-NLS-1$
		}
	}

	/** A header's or footer's blocks filled into a measure of the body's width (at most half the page high). */
	static FlowMeasure fill(Section section, java.util.List<com.solvalio.model.ContentSource> blocks, float width,
			FontRenderContext fontContext) throws OfficeException {
		FlowMeasure measure = new FlowMeasure(fontContext, section);
		new ContentFiller(blocks).fill(measure, fontContext,
				new Rectangle2D.Float(0, 0, Math.max(1, width), section.getPageHeight() / 2), section);
		return measure;
	}

	public Point2D getOddStart() {
		// All six getters return the same two Point2D objects, so changing one through setLocation
		// changes the area for every side.
		return start;
	}

	public Point2D getOddEnd() {
		return end;
	}

	public Point2D getEvenStart() {
		return start;
	}

	public Point2D getEvenEnd() {
		return end;
	}

	public Point2D getSpreadStart() {
		return start;
	}

	public Point2D getSpreadEnd() {
		return end;
	}
}
