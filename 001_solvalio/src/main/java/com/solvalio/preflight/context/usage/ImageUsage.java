package com.solvalio.preflight.context.usage;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for an image used on a page.
 */
public interface ImageUsage extends CheckNode, ReportSink {
}
