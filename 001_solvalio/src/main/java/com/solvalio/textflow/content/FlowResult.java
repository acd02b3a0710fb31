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

	public void setSpaceAfter(float spaceAfter) {
		this.spaceAfter = spaceAfter;
	}

	public float getSpaceAfter() {
		return spaceAfter;
	}

	@Override
	public boolean isFull() {
		return false;
	}
}
