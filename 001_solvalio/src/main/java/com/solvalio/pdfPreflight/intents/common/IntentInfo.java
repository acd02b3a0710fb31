package com.solvalio.pdfPreflight.intents.common;

/**
 * What one of the document's intents accepts.
 */
public interface IntentInfo {
}
