package com.solvalio.preflight.structure.nodes;

/**
 * A block-level element, whose children are checked for nesting.
 */
public interface StructBlock extends StructNode {
}
