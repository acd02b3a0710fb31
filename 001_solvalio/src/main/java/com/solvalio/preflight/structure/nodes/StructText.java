package com.solvalio.preflight.structure.nodes;

/**
 * Text content.
 */
public interface StructText extends StructNode {
}
