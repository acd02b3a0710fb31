package com.solvalio.pdfPreflight.checks.base;

/**
 * The key under which a check stores a value for the rest of a run (compared by identity).
 */
public interface CheckKey {
}
