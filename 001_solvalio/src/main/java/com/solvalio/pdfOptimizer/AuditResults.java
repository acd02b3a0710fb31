package com.solvalio.pdfOptimizer;

import java.util.List;

/**
 * The space each kind of content takes in a file, and the size of the file.
 */
public class AuditResults {
	private final List<AuditResult> results;
	private final long fileSize;

	public AuditResults(List<AuditResult> results, long fileSize) {
		// The list is kept as passed, not copied, so later changes to it show in getResults.
		this.results = results;
		this.fileSize = fileSize;
	}

	public List<AuditResult> getResults() {
		return results;
	}

	public long getFileSize() {
		return fileSize;
	}
}
