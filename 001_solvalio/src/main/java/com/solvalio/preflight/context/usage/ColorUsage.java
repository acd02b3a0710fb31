package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for a colour used on a page.
 */
public interface ColorUsage extends CheckNode, ReportSink {
}
