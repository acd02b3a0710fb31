package com.solvalio.pdfOptimizer;

import java.util.List;

/**
 * Space one kind of content takes in a file: how many items and how many bytes, or a group of
 * such entries whose totals are the sums of theirs.
 */
public class AuditResult {
	private final String description;
	private int count;
	private long bytes;
	private final List<AuditResult> children;

	public AuditResult(String description, int count, long bytes) {
		this.description = description;
		this.count = count;
		this.bytes = bytes;
		// A null child list marks a single entry.
		this.children = null;
	}

	public AuditResult(String description, List<AuditResult> children) {
		this.description = description;
		this.children = children;
		// Totals are summed once, here. A later setCount or setBytes on a child leaves the group
		// unchanged, and an empty list gives 0 and 0.
		for (AuditResult child : children) {
			count += child.getCount();
			bytes += child.getBytes();
		}
	}

	public String getDescription() {
		return description;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	/** The entries of a group, or null for a single entry. */
	public List<AuditResult> getChildren() {
		return children;
	}
}
