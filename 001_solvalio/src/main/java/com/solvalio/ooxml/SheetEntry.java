/*
 * Pairs a text string with a ColorHolder for the same entry.
 */
package com.solvalio.ooxml;

public interface SheetEntry {

    String getText();

    ColorHolder getColorHolder();

}
