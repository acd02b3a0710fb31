package com.solvalio.textflow;

/**
 * What ends a frame before it is full: an element hands it back (as a finished layout outcome)
 * and the page keeps it.
 */
public class FlowFragment {

	/** The pages a setting applies to. */
	public enum Sides {
		BOTH_SIDES
	}

	/**
	 * Read back only through toString(), for instance "page break".
	 */
	private final String reason;

	public FlowFragment(String reason) {
		this.reason = reason;
	}

	/** What ended the frame, such as "page break". */
	@Override
	public String toString() {
		return reason;
	}
}
