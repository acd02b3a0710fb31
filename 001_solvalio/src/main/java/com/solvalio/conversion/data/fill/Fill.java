package com.solvalio.conversion.data.fill;

/**
 * How an area or text is filled.
 */
public interface Fill {
}
