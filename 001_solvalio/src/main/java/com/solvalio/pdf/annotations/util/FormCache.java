package com.solvalio.pdf.annotations.util;

/**
 * The form cache a viewer keeps as a client property.
 */
public interface FormCache {
}
