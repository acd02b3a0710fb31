package com.solvalio.pdf.node;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for a document part that has no node kind of its own.
 */
public interface GenericNode extends CheckNode, ReportSink {
}
