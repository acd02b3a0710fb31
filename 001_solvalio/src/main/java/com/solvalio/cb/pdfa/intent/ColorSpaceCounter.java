/*
 * Counts the output-intent events it receives by resolved color space type and exposes the totals
 * through the GraphicsResources getters. Only OutputIntentHolder events are counted, and the
 * counts grow for the lifetime of the object without being reset here.
 */
package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.pdfa.intent.event.OutputIntentHolder;
import com.solvalio.conformance.rules.pdfa.color.intent.resources.GraphicsResources;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;

import java.awt.color.ColorSpace;

public class ColorSpaceCounter implements GraphicsResources, EventHandler {
    /**
     * flaggedRgbCount is a subset of rgbCount: each flagged RGB event increments both.
     */
    private int cmykCount, rgbCount, flaggedRgbCount, grayCount;

    @Override
    public int getCmykCount() {
        return cmykCount;
    }

    @Override
    public int getRgbCount() {
        return rgbCount;
    }

    @Override
    public void check(Event2 event) throws PDFException, PreflightException {
        // Events of any other type are logged as an error and ignored rather than thrown.
        if (!(event instanceof OutputIntentHolder)) {
            ErrorLogger.log(new RuntimeException("mismatched event encountered"));
            return;
        }
        OutputIntentHolder holder = (OutputIntentHolder) event;
        // Each branch resolves the color space again; a type other than RGB, CMYK or gray, such as
        // TYPE_Lab, is logged and counted nowhere.
        if (holder.getColorSpaceTarget().resolveColorSpace().getType() == ColorSpace.TYPE_RGB) {
            rgbCount++;
            if (holder.getColorSpaceTarget().getSource().isFlagged()) {
                flaggedRgbCount++;
            }
        } else if (holder.getColorSpaceTarget().resolveColorSpace().getType() == ColorSpace.TYPE_CMYK) {
            cmykCount++;
        } else if (holder.getColorSpaceTarget().resolveColorSpace().getType() == ColorSpace.TYPE_GRAY) {
            grayCount++;
        } else {
            ErrorLogger.log(new RuntimeException("Device CS should be CMYK or RGB"));
        }
    }

    @Override
    public Class<? extends Event2> getEventType() {
        return OutputIntentHolder.class;
    }

    @Override
    public int getGrayCount() {
        return grayCount;
    }

    @Override
    public int getFlaggedRgbCount() {
        return flaggedRgbCount;
    }


}
