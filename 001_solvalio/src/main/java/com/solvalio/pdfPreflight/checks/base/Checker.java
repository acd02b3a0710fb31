package com.solvalio.pdfPreflight.checks.base;

/**
 * A value that one check stores in the run's context for others to read.
 */
public interface Checker {
}
