package com.solvalio.pdfProcess.redaction;

/**
 * Receiver for text; the default implementation ignores it.
 */
public class TextSink {

    /**
     * Subclasses override this to receive text. Here each call is discarded.
     */
    public void handleText(String text) {
    }

}
