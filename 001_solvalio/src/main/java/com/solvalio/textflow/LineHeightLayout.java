/*
 * Flow measure whose line height is the larger of two values: the header distance plus the parent
 * measure's height, or the section's top margin.
 */
package com.solvalio.textflow;

import com.solvalio.document.Section;

import java.awt.font.FontRenderContext;

public class LineHeightLayout extends FlowMeasure {

	private FlowMeasure parentMetrics;

	public LineHeightLayout(FontRenderContext fontCtx, Section docSection, FlowMeasure parentMetrics) {
		super(fontCtx, docSection);

		this.parentMetrics = parentMetrics;
	}

	/**
	 * Line height from the section's margins and the parent's height.
	 */
	@Override
	public float computeLineHeight() {
		// For example, header distance 36, parent height 20 and top margin 72 give max(56, 72) =
		// 72.
		return Math.max(section.getMargins().getHeaderDistance() + parentMetrics.getHeight(),
				section.getMargins().getTop());
	}
}
