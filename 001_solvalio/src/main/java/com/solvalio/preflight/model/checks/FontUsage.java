package com.solvalio.preflight.model.checks;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;

/**
 * A check-tree node for a font used on a page.
 */
public interface FontUsage extends CheckNode, ReportSink {
}
