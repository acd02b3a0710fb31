package com.solvalio.preflight.context.usage;

/**
 * A check-tree node for a shading pattern used on a page.
 */
public interface PatternUsage extends ContentUsage {
}
