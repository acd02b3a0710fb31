package com.solvalio.pdf.node;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdf.io.ContentReader;

/**
 * A check-tree node for a cross-reference section of the file: a reader at its start and the
 * number of entries it may hold.
 */
public interface ResourceNode extends CheckNode, ReportSink {
	/**
	 * The reader positioned at the start of the section.
	 */
	ContentReader getResource();
	
	/**
	 * The number of entries the section may hold.
	 */
	int getDepth();
}
