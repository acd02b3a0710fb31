package com.solvalio.preflight.structure.nodes;

/**
 * The first item of a sequence.
 */
public interface StructHead extends StructNode {
}
