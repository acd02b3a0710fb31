/*
 * Turns each OutputIntentProblem event into a result record in the result log of the color space's
 * source context, using that context's severity level and failure setting.
 */
package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.Event2;
import com.solvalio.preflight.context.usage.ColorSpaceContext;
import com.solvalio.cb.pdfa.intent.event.OutputIntentProblem;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

/**
 * reports color space problems to the result log.
 */
public class ColorSpaceReporter implements EventHandler {

    @Override
    public void check(Event2 event) throws PDFException {
        // Any other event type is ignored without logging.
        if (!(event instanceof OutputIntentProblem)) return;
        OutputIntentProblem problem = (OutputIntentProblem) event;
        ColorSpaceContext source = problem.getColorSpace().getSource();
        // The record is always titled Color Spaces; the message text comes from the problem
        // itself.
        source.getResultLog().addResult(new BasicResultRecord("Color Spaces",
                problem.describe(), source.getSeverity().getLevel(), source.allowsFailures(), true));
    }

    @Override
    public Class<? extends Event2> getEventType() {
        return OutputIntentProblem.class;
    }

}
