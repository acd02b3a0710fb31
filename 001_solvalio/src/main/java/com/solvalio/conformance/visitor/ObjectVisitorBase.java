package com.solvalio.conformance.visitor;

/**
 * A check that a conversion run calls for the check-tree nodes of the kinds it declares through
 * its sub-interfaces (fonts, colours, paths, ...).
 */
public interface ObjectVisitorBase {
}
