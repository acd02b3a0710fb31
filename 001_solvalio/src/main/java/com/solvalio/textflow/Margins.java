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
}
