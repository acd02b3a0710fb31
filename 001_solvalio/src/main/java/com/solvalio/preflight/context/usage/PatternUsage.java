package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for a shading pattern used on a page.
 */
public interface PatternUsage extends CheckNode, ReportSink {
}
