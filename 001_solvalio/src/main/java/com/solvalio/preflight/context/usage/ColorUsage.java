package com.solvalio.preflight.context.usage;

/**
 * A check-tree node for a colour used on a page.
 */
public interface ColorUsage extends ContentUsage {
}
