package com.solvalio.pdf.annot;

import com.solvalio.cb.g.checks.CheckNode;

/**
 * A check-tree node whose content a fix may rewrite.
 */
public interface UpdatableNode extends CheckNode {
}
