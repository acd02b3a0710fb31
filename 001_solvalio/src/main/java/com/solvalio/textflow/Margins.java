package com.solvalio.textflow;

/**
 * Four page margins plus which sides they apply to, both sides by default.
 */
public class Margins {
	public float top;
	public float right;
	public float bottom;
	public float left;

	public FlowFragment.Sides alignment = FlowFragment.Sides.BOTH_SIDES;
	/** From the page's top edge to the header, and from its bottom edge to the footer. */
	public float headerDistance = 36;
	public float footerDistance = 36;

	public float getTop() {
		return top;
	}

	public float getHeaderDistance() {
		return headerDistance;
	}
}
