package com.solvalio.pdf.annotations.handles;

/**
 * Marks a handle that stays visible when the annotations of its page are hidden.
 */
public interface AlwaysVisibleHandle {
}
