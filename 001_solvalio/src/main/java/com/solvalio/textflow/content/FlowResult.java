package com.solvalio.textflow.content;

import com.solvalio.textflow.LayoutBlock;

/**
 * The part of a flow element placed in a measure: a block of the element's height at its offset.
 */
public abstract class FlowResult extends LayoutBlock {
	private float spaceAfter;

	protected FlowResult(float width, float height) {
		super(0, 0, width, height, 0, 1, null);
	}

	/** Sets the space below the result, which its height takes in. */
	public void setSpaceAfter(float spaceAfter) {
		// Replaces the earlier space rather than adding to it: setting 6 and then 4 leaves the
		// height 4 above its base, not 10.
		height += spaceAfter - this.spaceAfter;
		this.spaceAfter = spaceAfter;
	}

	@Override
	public boolean isFull() {
		return false;
	}
}
