/*
 * Callback interface that is handed one paint object per accept call.
 */
package com.solvalio.pdfProcess.redaction;

public interface FlattenListener {
    public void accept(PaintObject paintObject);
}
