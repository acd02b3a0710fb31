package com.solvalio.pdf.visit;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for one page.
 */
public interface PageVisit extends CheckNode, ReportSink {
}
