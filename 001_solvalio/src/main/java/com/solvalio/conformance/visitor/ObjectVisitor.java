package com.solvalio.conformance.visitor;

import com.solvalio.cb.g.checks.CheckVisitor;

/**
 * The visitor a conversion pass walks the check tree with.
 */
public interface ObjectVisitor extends CheckVisitor {
}
