package com.solvalio.textflow;

import com.solvalio.document.Section;
import com.solvalio.textflow.LayoutEngine.AbortException;

import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;

/**
 * The body area of a section's pages: from the top-left corner inside the margins (start) to the
 * bottom-right one (end). Margins set for both sides give odd, even and spread pages one area.
 */
public class PageMetrics {
	private final Point2D start;
	private final Point2D end;

	public PageMetrics(Section section, FontRenderContext fontContext, StateStore stateStore) {
		Margins m = section.getPageSettings();
		start = new Point2D.Float(m.left, m.top);
		end = new Point2D.Float(section.getPageWidth() - m.right, section.getPageHeight() - m.bottom);
		if (end.getX() <= start.getX() || end.getY() <= start.getY()) {
			throw new AbortException("The page margins leave no room for text"); //$NON-NLS-1$
		}
	}

	public Point2D getOddStart() {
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
