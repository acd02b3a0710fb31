package com.solvalio.preflight.structure.nodes;

/**
 * The last item of a sequence.
 */
public interface StructTail extends StructNode {
}
