/*
 * Empty type used as the cache key for per-font subset verdicts.
 */
package com.solvalio.cb.k.d.c.fonts;

public interface FontKey {
}
