package com.solvalio.textflow;

import com.solvalio.document.Section;
import com.solvalio.textflow.content.FlowResult;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

/**
 * An area of a given width and height that flow elements fill from the top: each placed result
 * goes below the one before it. {@link #getTop()} is how far the area is filled, {@link #getY()}
 * where the area starts.
 */
public class FlowMeasure extends LayoutBlock {
	protected Section section;
	private final FontRenderContext fontContext;
	protected final List<FlowResult> results = new ArrayList<FlowResult>();
	private float availableWidth;
	private float availableHeight;
	private float top;
	private float bottom;
	private boolean full;

	public FlowMeasure(FontRenderContext fontContext, Section section) {
		this.fontContext = fontContext;
		this.section = section;
	}

	public void setAvailableWidth(float w) {
		availableWidth = w;
		// LayoutBase's width is kept equal to the available width, so getWidth() and
		// getContentWidth() agree.
		width = w;
	}

	public void setAvailableHeight(float h) {
		availableHeight = h;
	}

	public float getAvailableWidth() {
		return availableWidth;
	}

	/** The height still free below what is placed. */
	public float getRemainingHeight() {
		// Can go negative, because addResult places a result whether or not it fits.
		return availableHeight - top;
	}

	public void setStartY(float y) {
		this.y = y;
	}

	@Override
	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
		// The block's height always equals how far the measure is filled.
		height = top;
	}

	@Override
	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	/** The height the placed content takes. */
	public float getHeight() {
		return top;
	}

	/** The height of a line of this measure: the height its content takes. */
	public float computeLineHeight() {
		return getHeight();
	}

	/** Whether nothing is placed above this point of the frame, so an element must place something. */
	public boolean isAtTop() {
		// True again after restart(), which sets top back to 0.
		return top == 0;
	}

	/** Whether the last gap (space after the last paragraph) is left out of the measure. */
	public boolean ignoresLastGap() {
		return false;
	}

	/** Places a result below what is placed. */
	public void addResult(FlowResult result) {
		result.setParent(this);
		// y is taken before top grows. For example, results 12 and 14 high get y 0 and 12, and top
		// becomes 26.
		result.setY(top);
		results.add(result);
		setTop(top + result.getHeight());
	}

	/** Marks the measure as full: the element that could not be placed whole waits for the next frame. */
	public void setFull() {
		full = true;
	}

	@Override
	public boolean isFull() {
		// Full once marked, or once top reaches the available height. With available height 100
		// and top 100, it is full even if never marked.
		return full || top >= availableHeight;
	}

	/** Drops what is placed, to fill the measure again from the top (the fragment that asked for it is handed to the page). */
	public void restart(FlowFragment fragment) {
		// Results, top and the full mark are all reset. A measure without a parent drops the
		// fragment.
		results.clear();
		setTop(0);
		full = false;
		if (parent != null) {
			parent.addFragment(fragment);
		}
	}

	@Override
	public List<FlowResult> getChildren() {
		return results;
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		// Uses its own context first, otherwise the parent's. It is null when neither is set.
		return fontContext != null || parent == null ? fontContext : parent.getFontRenderContext();
	}

	@Override
	public float getFrameWidth() {
		return availableWidth;
	}

	@Override
	public float getContentWidth() {
		return availableWidth;
	}

	@Override
	public boolean isRightToLeft() {
		// With no parent, text runs left to right.
		return parent != null && parent.isRightToLeft();
	}
}
