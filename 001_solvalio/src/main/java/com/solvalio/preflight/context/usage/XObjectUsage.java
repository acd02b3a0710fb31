package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for an XObject used on a page.
 */
public interface XObjectUsage extends CheckNode, ReportSink {
}
