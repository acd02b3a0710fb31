package com.solvalio.preflight.structure.nodes;

/**
 * An inline group, holding text only.
 */
public interface StructGroup extends StructNode {
}
