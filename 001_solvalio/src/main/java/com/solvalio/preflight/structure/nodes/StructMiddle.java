package com.solvalio.preflight.structure.nodes;

/**
 * An inner item of a sequence.
 */
public interface StructMiddle extends StructNode {
}
