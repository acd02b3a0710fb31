package com.solvalio.pdfOptimizer;

import java.util.List;

/**
 * One line of an optimization report: a label key and a count, or a group of such lines whose
 * count is the sum of theirs.
 */
public class OptimizeResult {
	private final String description;
	private final int count;
	private final List<OptimizeResult> children;

	public OptimizeResult(String description, int count) {
		this.description = description;
		this.count = count;
		this.children = null;
	}

	/**
	 * The count is summed once, here, so changing the list later does not change it. An empty list
	 * gives 0, and the list must not be null.
	 */
	public OptimizeResult(String description, List<OptimizeResult> children) {
		this.description = description;
		this.children = children;
		int sum = 0;
		for (OptimizeResult child : children) {
			sum += child.getCount();
		}
		this.count = sum;
	}

	public String getDescription() {
		return description;
	}

	public int getCount() {
		return count;
	}

	/** The lines of a group, or null for a single line. */
	public List<OptimizeResult> getChildren() {
		return children;
	}
}
