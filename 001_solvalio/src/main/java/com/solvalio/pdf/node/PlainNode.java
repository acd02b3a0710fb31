package com.solvalio.pdf.node;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for a painted path.
 */
public interface PlainNode extends CheckNode, ReportSink {
}
