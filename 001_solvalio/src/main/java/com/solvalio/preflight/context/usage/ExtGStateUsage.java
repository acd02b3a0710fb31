package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for an ExtGState dictionary used on a page.
 */
public interface ExtGStateUsage extends CheckNode, ReportSink {
}
