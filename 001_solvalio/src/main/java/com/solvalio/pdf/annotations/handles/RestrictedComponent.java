package com.solvalio.pdf.annotations.handles;

/**
 * Marks an annotation component whose annotation takes no review or checkmark state and is not
 * flattened into the page; the annotation context menu hides those items for it.
 */
public interface RestrictedComponent {
}
